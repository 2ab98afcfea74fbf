/*
 * Keeps one lazily created tracker holding the application context. It also keeps a static time of
 * the last reach event. trackPage and trackEventImpl have empty bodies, so the only lasting effect
 * of tracking calls is the update to lastReachTime. trackLogin first records a reach when
 * isNewSession finds more than ten minutes since the last reach, or a different calendar day.
 */
package west.analytics;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

public class AnalyticsTracker {
    private static AnalyticsTracker instance = null;
    public static long lastReachTime = 0L;

    private Context context;

    public static AnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsTracker(context);
            // Later calls return the first instance whatever context they pass. A null context
            // throws in the constructor before this line.
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    private AnalyticsTracker(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context cannot be null");
        }
    }

    public void trackPage(String page) {
    }

    public void trackEvent(String event, String action, String param) {
        trackEventImpl(event, action, param, false);
    }

    public void trackEventImpl(String event, String action, String param, boolean isOnce) {
    }

    public void trackReach() {
        trackPage("reach");
        lastReachTime = System.currentTimeMillis();
    }

    public void trackLogin() {
        if (isNewSession()) {
            trackReach();
        }
        trackPage("login");
    }

    private static boolean isNewSession() {
        long cur = System.currentTimeMillis();
        // 10 * 60 * 1000 is 600000 ms. Because lastReachTime starts at 0, the first login always
        // counts as a new session.
        if (cur - lastReachTime > 10 * 60 * 1000) {
            return true;
        }
        if (!isSameDay(cur, lastReachTime)) {
            return true;
        }
        return false;
    }

    /**
     * Compares the year and day of year in the default time zone. For example, 23:59 and 00:01 the
     * next day are two minutes apart but return false.
     */
    public static boolean isSameDay(long day1, long day2) {
        try {
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(new Date(day1));

            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(new Date(day2));

            if (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                    && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
