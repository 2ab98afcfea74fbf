/*
 * Reports reach at most once per hour. Each broadcast compares now with the last send time, which
 * is cached in a static field and persisted in preferences. When more than an hour has passed, it
 * stores the new time in both places, runs SyncService's online check, which has its own 10-minute
 * limit, and tracks a reach event.
 */
package beauty.ptoer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import beauty.ptoes.SyncService;

import west.analytics.AnalyticsTracker;
import west.resource.PrefUtils;

public class AnalyticsNetworkChangeReceiver extends BroadcastReceiver {
    public static long lastActiveSendTime = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The static value is 0 after a process start, so the persisted time is read instead; for
        // example, a time stored 61 minutes ago passes and one stored 30 minutes ago is skipped.
        long lastTime = lastActiveSendTime == 0
                ? PrefUtils.getLong(context, "SEND_ACTIVE_LASTTIME") : lastActiveSendTime;
        long curTime = System.currentTimeMillis();
        if(curTime - lastTime > 3600000 /* 1h */){
            lastActiveSendTime = System.currentTimeMillis();
            PrefUtils.putLong(context, "SEND_ACTIVE_LASTTIME", lastActiveSendTime);

            SyncService.logOnlineIfDue(context);

            AnalyticsTracker.getInstance(context).trackReach();
        }
    }
}
