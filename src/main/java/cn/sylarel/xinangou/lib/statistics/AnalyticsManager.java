package cn.sylarel.xinangou.lib.statistics;

import android.content.Context;
import android.util.Log;

/**
 * Records user events. No analytics service is reachable here, so an event is logged.
 */
public class AnalyticsManager {
    public static void onEvent(Context context, String eventId) {
        Log.i("AnalyticsManager", eventId);
    }
}
