// Stand-in for Google Play services' GooglePlayServicesUtil: there is no Play services app to
// offer its error dialog, so getErrorDialog has none (null) and callers show their own.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;

public final class GooglePlayServicesUtil {
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return null;
    }
}
