/*
 * Schedules a repeating 15-minute wake-up alarm that broadcasts back to this receiver. On a
 * delivery it records the trigger, resets a count through AlarmHelper and cancels the alarm, all
 * on a background thread. The static lastTriggerTime is set by scheduleAlarm, and onReceive
 * ignores deliveries within 60 seconds of it. So the fire right after scheduling is skipped, and
 * the next one, about 15 minutes later, does the work.
 */
package beauty.ptoer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Zero until scheduleAlarm runs in this process, so after a process restart every delivery
     * passes the 60-second check.
     */
    public static long lastTriggerTime = 0;
    @Override
    public void onReceive(final Context context, Intent intent) {
        //距上次设置定时器不足1分钟时不处理
        if(System.currentTimeMillis() - lastTriggerTime >= 60 * 1000){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AlarmHelper.recordTrigger(context);
                    AlarmHelper.setCount(context, 0);
                    // This cancel matches the scheduled alarm because PendingIntent matching
                    // ignores extras, so the missing is_set_alarm extra makes no difference.
                    cancelAlarm(context);
                }
            }).start();
        }
    }

    public void scheduleAlarm(Context context){
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("is_set_alarm", true);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        // The first trigger time is now, so without the 60-second window in onReceive the alarm
        // would cancel itself almost at once.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 15 * 60 * 1000, pendingIntent);
        lastTriggerTime = System.currentTimeMillis();
    }

    public void cancelAlarm(Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }
}
