// Stand-in for Google Play services' ConnectionResult: why a connection failed, and the
// resolution (a PendingIntent) that may fix it. The stand-in GoogleApiClient never fails; a
// test makes one to drive MainActivity.onConnectionFailed.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public final class ConnectionResult {
    private final int statusCode;
    private final PendingIntent resolution;

    public ConnectionResult(int statusCode, PendingIntent resolution) {
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        // Without a resolution this stub throws NullPointerException, while the Play services
        // version does nothing then.
        activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
    }

    public int getErrorCode() {
        return statusCode;
    }
}
