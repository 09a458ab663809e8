package net.wequick.small;

import android.app.Activity;
import android.net.Uri;

/**
 * Stand-in for the Small plug-in framework, which is not served.
 */
public class Small {
    /**
     * The URI that the activity was opened with, or null.
     */
    public static Uri getUri(Activity activity) {
        return activity.getIntent().getData();
    }
}
