/*
 * Keeps the application context in a static field for code that has no context at hand, and routes
 * Logger output to Android's log at startup.
 */
package cn.sylarel.xinangou.lib.base;

import android.app.Application;
import android.content.Context;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

public class BaseApplication extends Application {
    /**
     * Null until onCreate runs, so getContext returns null if it is called earlier.
     */
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        Logger.addLogAdapter(new AndroidLogAdapter());
    }

    public static Context getContext() {
        return sContext;
    }
}
