// Stand-in for the Facebook SDK's AppEventsLogger: events are kept in loggedEvents (in order,
// for tests to read and clear) instead of being sent to Facebook. logEvent queues on the logger
// and flush hands the queue over, as the SDK sends on flush; activateApp logs the SDK's
// app-activation event.
package com.facebook.appevents;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {
    public static final List<String> loggedEvents = new ArrayList<String>();

    private final List<String> pending = new ArrayList<String>();

    public static void activateApp(Context context, String applicationId) {
        loggedEvents.add("fb_mobile_activate_app");
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        // Events are held per logger until its own flush, while the SDK's single app-wide queue
        // also flushes by itself.
        pending.add(eventName);
    }

    public void flush() {
        loggedEvents.addAll(pending);
        pending.clear();
    }
}
