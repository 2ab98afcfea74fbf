/*
 * Checks AlarmReceiver under Robolectric in one sequence. scheduleAlarm sets a 15-minute repeating
 * RTC wakeup alarm whose intent targets the receiver with is_set_alarm set. A delivery right after
 * scheduling leaves the stored trigger time and the alarm untouched. Once lastTriggerTime is moved
 * back 61 seconds, a delivery stores the trigger time, resets alarm_count to 0 and cancels the
 * alarm. The test waits after each delivery before checking.
 */
package beauty.ptoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import west.resource.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    @Test
    public void schedulesIgnoresAnEarlyTriggerThenRecordsATriggerAndCancels() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // Seeds a non-zero count so the final assertion shows that the receiver reset it.
        PrefUtils.putInt(context, "alarm_count", 3);
        AlarmReceiver receiver = new AlarmReceiver();

        receiver.scheduleAlarm(context);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(15 * 60 * 1000, alarm.getIntervalMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
        assertTrue(fired.getBooleanExtra("is_set_alarm", false));

        // the repeating alarm fires at once; within the first minute that changes nothing
        receiver.onReceive(context, fired);
        // A fixed wait; the checks after it only show that nothing happened within 300 ms.
        Thread.sleep(300);
        assertEquals(0L, PrefUtils.getLong(context, "alarm_trigger_time"));
        assertEquals(1, alarms.getScheduledAlarms().size());

        // Moves the static last trigger time back past the one-minute window so the next delivery
        // counts. Being static, the field carries over between receiver instances.
        AlarmReceiver.lastTriggerTime -= 61 * 1000;
        long before = System.currentTimeMillis();
        receiver.onReceive(context, fired);
        // Polls up to about 5 seconds (100 × 50 ms) for the alarm to be cancelled before
        // asserting.
        for (int i = 0; i < 100 && !alarms.getScheduledAlarms().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // before is read ahead of the delivery, so the stored trigger time must be at or after it.
        assertTrue(PrefUtils.getLong(context, "alarm_trigger_time") >= before);
        assertEquals(0, PrefUtils.getInt(context, "alarm_count", -1));
    }
}
