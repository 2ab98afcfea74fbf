/*
 * Tests the app's background work under Robolectric: the sync service and its periodic job, which
 * write an online time into the "mhp" preferences, the connectivity and install-referrer
 * broadcasts, and the notification receiver's actions for a new picture. Each test sends a
 * broadcast or builds a service, then reads back preferences, started intents, the media store or
 * the notification manager. Static fields on the receivers are set first because they keep their
 * values between broadcasts and between tests run in one process.
 */
package beauty.ptoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;

import beauty.ptoes.SyncService;
import beauty.ptoes.SyncServiceJbS;
import beauty.ui.PhoneMediaStore;
import beauty.ui.animal.TigerDisplay;
import beauty.ui.animal.TigerShare;
import beauty.ui.animal.TigerWest;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import west.analytics.AnalyticsTracker;
import west.resource.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class BackgroundWorkTest {

    /**
     * Robolectric's application, taken fresh in setUp; it is the context for every broadcast,
     * preference and system service below.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Idling the main looper after the send lets receivers handle the intent before the caller
     * asserts; without it the broadcast would still be queued.
     */
    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void syncServiceAndItsJobLogOnlineAtMostEveryTenMinutes() {
        // The test schedules nothing itself, so the sync job must already be pending when the test
        // body runs; an empty list would make get(0) throw.
        JobInfo scheduled = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().get(0);
        assertEquals(SyncServiceJbS.class.getName(), scheduled.getService().getClassName());
        assertTrue(scheduled.isPeriodic());
        SharedPreferences mhp = app.getSharedPreferences("mhp", Context.MODE_PRIVATE);
        // A timestamp at or after this one shows that the run wrote the current time.
        long before = System.currentTimeMillis();
        // handleIntent runs the IntentService's work on the test thread, so the preference is
        // written when the call returns.
        Robolectric.buildIntentService(SyncService.class, new Intent(app, SyncService.class)).create().handleIntent();
        long logged = mhp.getLong("ONLINE_LOG_LAST_TIME", 0);
        assertTrue(logged >= before);
        assertTrue(AnalyticsTracker.lastReachTime >= before);

        SyncServiceJbS job = Robolectric.buildService(SyncServiceJbS.class).create().get();
        // The last log is only moments old, so the job must leave the stored time unchanged; false
        // from onStartJob means no work is left running.
        assertFalse(job.onStartJob(null));
        assertEquals(logged, mhp.getLong("ONLINE_LOG_LAST_TIME", 0));

        // Pushes the stored time back ten minutes and one millisecond: logged = T becomes T −
        // 600001, just outside the window, so the next start must log again.
        mhp.edit().putLong("ONLINE_LOG_LAST_TIME", logged - 10 * 60 * 1000 - 1).commit();
        job.onStartJob(null);
        // The new value is the current time, so it is at least the original T and not the
        // pushed-back value.
        assertTrue(mhp.getLong("ONLINE_LOG_LAST_TIME", 0) >= logged);
    }

    @Test
    public void networkChangeIsStoredAtMostHourlyAndTheReferrerOnce() {
        // The static last-send time survives between tests; zero makes the first broadcast count
        // as long overdue.
        AnalyticsNetworkChangeReceiver.lastActiveSendTime = 0;
        long before = System.currentTimeMillis();
        broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        long stored = PrefUtils.getLong(app, "SEND_ACTIVE_LASTTIME");
        assertTrue(stored >= before);
        assertTrue(app.getSharedPreferences("mhp", Context.MODE_PRIVATE).getLong("ONLINE_LOG_LAST_TIME", 0) >= before);
        // stored − 3 600 000 + 60 000 places the last send 59 minutes back, still inside the hour,
        // so the second broadcast must leave the stored time as it was.
        AnalyticsNetworkChangeReceiver.lastActiveSendTime = stored - 3600000 + 60000; // 59 minutes ago
        broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(stored, PrefUtils.getLong(app, "SEND_ACTIVE_LASTTIME"));

        SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(app);
        String action = "com.android.vending.INSTALL_REFERRER";
        AppsflyerReceiver.referrerHandled = false;
        // An empty referrer must store nothing under INST_SRC_BP.
        broadcast(new Intent(action).putExtra("referrer", ""));
        assertFalse(defaults.contains("INST_SRC_BP"));
        // The flag is cleared again so that whatever the empty referrer left in it does not decide
        // the result; of the two referrers sent next, only the first may be stored.
        AppsflyerReceiver.referrerHandled = false;
        broadcast(new Intent(action).putExtra("referrer", "utm_source=store"));
        broadcast(new Intent(action).putExtra("referrer", "utm_source=other"));
        assertEquals("utm_source=store", defaults.getString("INST_SRC_BP", null));
    }

    /**
     * Names NotificationReceiver explicitly and passes the picture's path as "image_path", which
     * is the extra startNext checks on the screen that gets started.
     */
    private Intent notificationAction(String action, File picture) {
        return new Intent(app, NotificationReceiver.class).setAction(action).putExtra("image_path", picture.getPath());
    }

    /** Starts the screen the receiver started, as the system would. */
    private Activity startNext(Class<? extends Activity> screen, File picture) {
        // Takes the start off the queue, so each call sees the next start. FLAG_ACTIVITY_NEW_TASK
        // is required for a start from a receiver's context, which is not an activity.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(picture.getPath(), next.getStringExtra("image_path"));
        assertEquals("notification_bar", next.getStringExtra("notify_type"));
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void newPictureNotificationActionsEditDeleteShareAndDismiss() throws Exception {
        // Two photos, so that deleting the first leaves exactly one row to count.
        PhoneMediaStore.install();
        File picture = PhoneMediaStore.photo("DCIM/Camera", "IMG_1.jpg", 0xff3366cc);
        PhoneMediaStore.photo("DCIM/Camera", "IMG_2.jpg", 0xffcc6633);

        broadcast(notificationAction("new_pic_edit", picture));
        assertFalse(startNext(TigerWest.class, picture).isFinishing());
        broadcast(notificationAction("new_pic_share", picture));
        assertFalse(startNext(TigerShare.class, picture).isFinishing());

        broadcast(notificationAction("new_pic_delete", picture));
        Activity display = startNext(TigerDisplay.class, picture);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the dialog click posted before the file and the row are checked.
        ShadowLooper.idleMainLooper();
        assertFalse(picture.exists());
        assertTrue(display.isFinishing());
        // The query has no selection, so it counts every image row; only IMG_2 should remain.
        try (Cursor rows = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            assertEquals(1, rows.getCount());
        }

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts notification 7 so the cancel actions have something to remove.
        notifications.notify(7, new NotificationCompat.Builder(app, "new_pic")
                .setSmallIcon(android.R.drawable.ic_menu_camera).build());
        // Without a "notification_id" extra, nothing is cancelled and the count stays at 1.
        broadcast(new Intent(app, NotificationReceiver.class).setAction("notification_cancelled"));
        assertEquals(1, shadowOf(notifications).size());
        broadcast(new Intent(app, NotificationReceiver.class).setAction("notification_cancelled")
                .putExtra("notification_id", 7));
        assertEquals(0, shadowOf(notifications).size());
    }
}
