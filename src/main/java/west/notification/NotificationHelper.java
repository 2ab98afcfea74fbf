package west.notification;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

import west.analytics.UserBehaviorTracker;

/**
 * The new-picture notification.
 */
public class NotificationHelper {

    /** Removes the notification; byApp false means the user dismissed it, which is reported. */
    public static void cancel(Context context, int notificationId, boolean byApp) {
        NotificationManagerCompat.from(context).cancel(notificationId);
        if (!byApp) {
            UserBehaviorTracker.trackNotification(context, "new_pic", "cancel");
        }
    }
}
