package com.lzh.nonview.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Stand-in for the router library, which is not served: a route is the activity that answers a
 * view intent for the URL.
 */
public class Router {
    private final Uri mUri;

    private Router(Uri uri) {
        mUri = uri;
    }

    public static Router create(String url) {
        return new Router(Uri.parse(url));
    }

    public ActivityRoute getActivityRoute() {
        return new ActivityRoute(new Intent(Intent.ACTION_VIEW, mUri));
    }

    public static class ActivityRoute {
        private final Intent mIntent;
        private int mRequestCode = -1;

        ActivityRoute(Intent intent) {
            mIntent = intent;
        }

        public ActivityRoute requestCode(int requestCode) {
            mRequestCode = requestCode;
            return this;
        }

        public ActivityRoute addExtras(Bundle extras) {
            mIntent.putExtras(extras);
            return this;
        }

        /**
         * Starts the route's activity, for a result when a request code was given.
         */
        public void open(Context context) {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(mIntent, mRequestCode);
            } else {
                context.startActivity(mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }
}
