package beauty.ptoer;

import android.content.Context;

import west.resource.PrefUtils;

/**
 * Book-keeping of the repeating alarm in the app's preferences: when it last fired and its count.
 */
public class AlarmHelper {

    public static void recordTrigger(Context context) {
        PrefUtils.putLong(context, "alarm_trigger_time", System.currentTimeMillis());
    }

    public static void setCount(Context context, int count) {
        PrefUtils.putInt(context, "alarm_count", count);
    }
}
