// Stand-in for the Facebook SDK's ShareDialog: it can always show, and keeps what it was given
// in shared (in order, for tests to read and clear) instead of showing Facebook's share screen.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareContent;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog {
    public static final List<ShareContent> shared = new ArrayList<ShareContent>();

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return true;
    }

    public static void show(Activity activity, ShareContent content) {
        shared.add(content);
    }
}
