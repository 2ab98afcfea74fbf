/*
 * Runs the periodic sync, either as an IntentService or when a caller invokes syncAll directly;
 * syncAll checks whether an online log is due and then tracks a reach event. logOnlineIfDue keeps
 * its last-run time in the private mhp preferences and sends the online report at most once per 10
 * minutes, while StatsReporter.report runs on every call.
 */
package beauty.ptoes;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.yz.common.stats.StatsReporter;
import com.yz.common.util.TaskRunner;

import west.analytics.AnalyticsTracker;

public class SyncService extends IntentService {

    public SyncService() {
        super("SyncService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        syncAll(this);
    }

    public static void syncAll(Context context) {
        //检查是否需要上报在线日志
        logOnlineIfDue(context);

        AnalyticsTracker.getInstance(context.getApplicationContext()).trackReach();
    }

    public static void logOnlineIfDue(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("mhp", Context.MODE_PRIVATE);
        final String LAST_ONLINE_LOG_TIME_KEY = "ONLINE_LOG_LAST_TIME";
        long lastTime = prefs.getLong(LAST_ONLINE_LOG_TIME_KEY, 0);
        if(System.currentTimeMillis() - lastTime > 10 * 60 * 1000){
            // The time is saved before the task runs, so a report that fails still blocks retries
            // for 10 minutes; for example, a time saved 5 minutes ago skips the report and one
            // saved 11 minutes ago sends it.
            prefs.edit().putLong(LAST_ONLINE_LOG_TIME_KEY, System.currentTimeMillis()).apply();
            TaskRunner.run(context, new TaskRunner.Callback() {
                @Override
                public void onDone() {
                    StatsReporter.reportOnline(context);
                }
            });
        }
        StatsReporter.report(context, null);
    }
}
