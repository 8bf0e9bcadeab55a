// Stand-in for the Facebook SDK's FacebookSdk: keeps the application id, for which the stand-in
// Graph (GraphRequestAsyncTask) answers "<app_id>/scores". The SDK reads the id from the manifest
// meta-data com.facebook.sdk.ApplicationId; the stand-in reads the app's string resource app_id,
// the id the game itself hands to the SDK (AppEventsLogger.activateApp).
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static String applicationId;

    public static void sdkInitialize(Context applicationContext) {
        applicationId = applicationContext.getString(applicationContext.getResources()
                .getIdentifier("app_id", "string", applicationContext.getPackageName()));
    }

    public static String getApplicationId() {
        // This stub gives null before sdkInitialize, where the SDK throws instead.
        return applicationId;
    }
}
