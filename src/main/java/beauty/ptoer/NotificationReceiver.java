/*
 * Dispatches notification broadcasts by action. A cancellation passes the notification id to
 * NotificationHelper. Edit, delete and share each open the matching screen for the image_path
 * extra, with notification_bar as the source, and then broadcast ACTION_CLOSE_SYSTEM_DIALOGS so
 * that the notification shade closes over the new screen. Any other action is ignored.
 */
package beauty.ptoer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import beauty.ui.animal.TigerDisplay;
import beauty.ui.animal.TigerShare;
import beauty.ui.animal.TigerWest;

import west.notification.NotificationHelper;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String imagePath = intent.getStringExtra("image_path");
        switch (action){
            case "notification_cancelled":
                // -1 marks a missing id, so nothing is cancelled when the extra is absent.
                int notificationId = intent.getIntExtra("notification_id", -1);
                if(notificationId != -1){
                    NotificationHelper.cancel(context, notificationId, false);
                }
                break;
            case "new_pic_edit":
                context.startActivity(TigerWest.createIntent(context, imagePath, "notification_bar"));
                closeSystemDialogs(context);
                waitBeforeDismiss(context);
                break;
            case "new_pic_delete":
                context.startActivity(TigerDisplay.createIntent(context, imagePath, "notification_bar", "clickdelete"));
                closeSystemDialogs(context);
                waitBeforeDismiss(context);
                break;
            case "new_pic_share":
                Intent intentToShare = TigerShare.createIntent(context, imagePath, "notification_bar");
                // Only the share launch adds these flags here: the screen starts in a new task and
                // any existing task for it is cleared, so going back from sharing does not land in
                // an older stack.
                intentToShare.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intentToShare);
                closeSystemDialogs(context);
                waitBeforeDismiss(context);
                break;
            default:
                break;
        }
    }

    private void closeSystemDialogs(Context context) {
        // Closes the notification shade so the screen just started is visible instead of hidden
        // behind it.
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    private void waitBeforeDismiss(Context context) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 1000);
    }
}
