/*
 * Records a user's path through the app and forwards categorized events to AnalyticsTracker.
 * recordBehavior appends ">name-action" to a string kept in a private preference file.
 * getBehaviorSequence reads that string, wipes the whole file and prefixes any stored ad_set
 * value. flushBehavior sends the result as a "path" event. Most track methods ignore a null
 * context and swallow exceptions, so analytics errors do not reach callers.
 */
package west.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import west.resource.PrefUtils;

public class UserBehaviorTracker {
    public static void recordBehavior(Context context, String name, String action) {
        try {
            SharedPreferences pref = context.getSharedPreferences("track_user_behavior", Context.MODE_PRIVATE);
            String sequence = pref.getString("track_user_behavior_sequence", "");
            SharedPreferences.Editor editor = pref.edit();

            // The start time is written only on the first record. Clearing the file removes it
            // too, so the next record after a flush sets a new start.
            long time = pref.getLong("user_behavior_start_time", 0L);
            if (time == 0L) {
                editor.putLong("user_behavior_start_time", System.currentTimeMillis());
            }

            // Starting empty, recording ("home","open") then ("edit","save") gives
            // ">home-open>edit-save".
            sequence += ">" + name + "-" + action;
            editor.putString("track_user_behavior_sequence", sequence);
            // apply writes in the background; a read right after still sees the new value from
            // memory.
            editor.apply();

        } catch (Exception e) {
        }
    }

    public static String getBehaviorSequence(Context context) {
        SharedPreferences pref = context.getSharedPreferences("track_user_behavior", Context.MODE_PRIVATE);
        String sequence = pref.getString("track_user_behavior_sequence", "");
        if (TextUtils.isEmpty(sequence)) {
            sequence = "";
        } else {
            // Reading drains the store, so a second call returns "" until more behavior is
            // recorded.
            clearBehavior(pref);
            String ad_set = PrefUtils.getString(context, "ad_set");
            if (!TextUtils.isEmpty(ad_set)) {
                // With ad_set "A" the result is "A:>home-open".
                sequence = ad_set + ":" + sequence;
            }
        }
        return sequence;
    }

    public static void flushBehavior(Context context) {
        String sequence = getBehaviorSequence(context);
        if (!TextUtils.isEmpty(sequence)) {
            trackPath(context, sequence);
        }
    }

    private static void clearBehavior(SharedPreferences pref) {
        try {
            // commit writes synchronously, so the clear is on disk before the sequence is
            // returned.
            pref.edit().clear().commit();
        } catch (Exception e) {
        }
    }

    public static void trackPath(Context context, String path) {
        if (context == null) {
            return;
        }

        try {
            // The path is passed as the action and sent with isOnce set to true.
            AnalyticsTracker.getInstance(context).trackEventImpl("path", path, null, true);
        } catch (Exception e) {
        }
    }

    public static void trackClick(Context context, String action, String param) {
        if (context == null) {
            return;
        }

        try {
            AnalyticsTracker.getInstance(context).trackEvent("click", action, param);
        } catch (Exception e) {
        }
    }

    public static void trackDisabled(Context context, String action, String param) {
    }

    public static void trackLayout(Context context, String action, String param) {
        if (context == null) {
            return;
        }

        try {
            AnalyticsTracker.getInstance(context).trackEvent("layout", action, param);
        } catch (Exception e) {
        }
    }

    public static void trackFeedback(Context context, String action, String param) {
        if (context == null) {
            return;
        }

        try {
            AnalyticsTracker.getInstance(context).trackEvent("feedback", action, param);
        } catch (Exception e) {
        }
    }

    public static void trackSelectSticker(Context context, String action, String param) {
        if (context == null) {
            return;
        }

        try {
            AnalyticsTracker.getInstance(context).trackEvent("selectsticker", action, param);
        } catch (Exception e) {
        }
    }

    public static void trackTime(Context context, String action, String param) {
        if (context == null) {
            return;
        }

        try {
            AnalyticsTracker.getInstance(context).trackEvent("time", action, param);
        } catch (Exception e) {
        }
    }

    public static void trackCollage(Context context, String action, String param) {
        if (context == null) {
            return;
        }

        try {
            AnalyticsTracker.getInstance(context).trackEvent("collage", action, param);
        } catch (Exception e) {
        }
    }

    public static void trackGif(Context context, String action, String param) {
        if (context == null) {
            return;
        }

        try {
            AnalyticsTracker.getInstance(context).trackEvent("gif", action, param);
        } catch (Exception e) {
        }
    }

    public static void trackNotification(Context context, String action, String param) {
        if (context == null) {
            return;
        }

        try {
            AnalyticsTracker.getInstance(context).trackEvent("notificaiton", action, param);
        } catch (Exception e) {
        }
    }

    public static final void trackStore(Context context, String action, String param) {
        if (context == null) {
            return;
        }

        try {
            AnalyticsTracker.getInstance(context).trackEvent("store", action, param);
        } catch (Exception e) {
        }
    }

    public static void trackResourceTest(Context context, String action, String param) {
        if (context == null) {
            return;
        }

        try {
            AnalyticsTracker.getInstance(context).trackEvent("resource_test", action, param);
        } catch (Exception e) {
        }
    }

    /**
     * The click is tracked first, then appended to the stored sequence with action as the name and
     * param as the action.
     */
    public static void trackClickAndRecord(Context context, String action, String param) {
        trackClick(context, action, param);
        recordBehavior(context, action, param);
    }

    public static void trackDisabledAlt(Context context, String action, String param) {
    }

    public static void trackNetworkError(Context context, String action, String type, String param) {
        if (context == null) {
            return;
        }

        // This adds ">type-network_error" to the sequence even if the event call below fails.
        recordBehavior(context, type, "network_error");

        try {
            // Type and action are joined with one space into the event action, for example "http
            // load".
            AnalyticsTracker.getInstance(context).trackEvent("network_error", type + " " + action, param);
        } catch (Exception e) {
        }
    }

    public static void trackImageError(Context context, String action, String param) {
        if (context == null) {
            return;
        }

        // Unlike the other methods this call has no try, so an exception here reaches the caller.
        AnalyticsTracker.getInstance(context).trackEvent("image_error", action, param);
    }

    public static void trackSceneTest(Context context, long id, String param) {
        if (context == null) {
            return;
        }

        try {
            // The id is sent as its decimal string, for example 42 becomes "42".
            AnalyticsTracker.getInstance(context).trackEvent("SceneTest", String.valueOf(id), param);
        } catch (Exception e) {
        }
    }
}
