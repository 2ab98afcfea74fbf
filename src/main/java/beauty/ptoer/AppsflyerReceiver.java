/*
 * Handles the Play install-referrer broadcast once per process. A non-empty referrer is stored in
 * default shared preferences under INST_SRC_BP and is sent to StatsReporter after a three-second
 * delay on its own thread. The install is reported through BaseSyncService on a pool thread. The
 * preference write and the install report do not wait for the delayed referrer report.
 */
package beauty.ptoer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.yz.base.ptoes.BaseSyncService;
import com.yz.common.stats.StatsReporter;

import java.util.concurrent.Executors;

public class AppsflyerReceiver extends BroadcastReceiver {

    private Handler handler = new Handler();

    /**
     * Static, so it lasts only as long as the process. It is set before the emptiness check, so a
     * broadcast with an empty referrer also blocks any later one in the same process.
     */
    public static boolean referrerHandled = false;

    @Override
    public void onReceive(final Context context, Intent intent) {
        if ("com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
            if (referrerHandled) {
                return;
            }
            referrerHandled = true;

            final String referrer = intent.getStringExtra("referrer");
            if (TextUtils.isEmpty(referrer)) {
                return;
            }

            // 延迟3秒后上报来源
            new Thread() {
                @Override
                public void run() {
                    try {
                        // An interrupt cuts the wait short, but the report below still runs.
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }


                    StatsReporter.report(context, referrer);
                }
            }.start();

            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            sp.edit().putString("INST_SRC_BP", referrer).apply();

            reportInstallAsync(context);
        }
    }


    private void reportInstallAsync(final Context context) {
        // Moves the install report off the main thread, where onReceive runs.
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                BaseSyncService.reportInstall(context);
            }
        });
    }
}
