/*
 * Checks the two feedback entries and the feedback form. mail() takes the next started activity,
 * requires a chooser that wraps an ACTION_SENDTO mailto: intent with the i8 subject, and returns
 * that inner intent so the test can read its body. The first test reaches it from Panda's drawer
 * and from SheepAbout; the second drives SheepFeed through tap(), which idles the looper after
 * each click.
 */
package beauty.ui.animal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.EditText;

import com.editor.beauty.photo.effect.R;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import beauty.ui.PhoneMediaStore;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PhoneMediaStore.install();
    }

    /** The mail app's part of the chooser that a feedback entry starts. */
    private Intent mail() {
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals(app.getString(R.string.i8), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        return mail;
    }

    @Test
    public void drawerAndAboutFeedbackEntriesMailTheAppsVersionAndDevice() {
        Panda panda = Robolectric.buildActivity(Panda.class, Panda.newIntent(app)).setup().get();
        // Clears whatever Panda started during setup, so mail() reads the chooser that the
        // feedback entry starts.
        shadowOf(app).clearNextStartedActivities();
        DrawerLayout drawer = panda.findViewById(R.id.gd);
        // The drawer is opened and closed with no animation; idling one second of looper time lets
        // delayed work after the close run.
        drawer.openDrawer(Gravity.LEFT, false);
        panda.findViewById(R.id.gy).performClick();
        drawer.closeDrawer(Gravity.LEFT, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        String body = mail().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.startsWith("Feedback on 1.1.2(robolectric robolectric_"));

        SheepAbout about = Robolectric.buildActivity(SheepAbout.class).setup().get();
        about.findViewById(R.id.eu).performClick();
        ShadowLooper.idleMainLooper();
        body = mail().getStringExtra(Intent.EXTRA_TEXT);
        // The About entry's body carries the version code in parentheses after the version name,
        // which the drawer entry's body does not.
        assertTrue(body, body.startsWith("Feedback on 1.1.2(112)(robolectric robolectric_"));
    }

    private static void tap(SheepFeed feed, int id) {
        feed.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(); // the bound listeners take one tap per frame
    }

    @Test
    public void formKeepsOneChoiceAndSendsOnlyTextOfMoreThanFourLetters() {
        SheepFeed feed = Robolectric.buildActivity(SheepFeed.class).setup().get();
        assertFalse(feed.btnSend.isEnabled());
        // Tapping f9 after f8 leaves only btnComplaint selected, and tapping f9 again deselects
        // it, so at most one choice is held.
        tap(feed, R.id.f8);
        tap(feed, R.id.f9);
        assertFalse(feed.btnQuestion.isSelected());
        assertTrue(feed.btnComplaint.isSelected());
        tap(feed, R.id.f9);
        assertFalse(feed.btnComplaint.isSelected());

        EditText text = feed.findViewById(R.id.fa);
        // Four letters leave Send disabled and five enable it; tapping fb then finishes the
        // screen.
        text.setText("abcd");
        assertFalse(feed.btnSend.isEnabled());
        text.setText("abcde");
        assertTrue(feed.btnSend.isEnabled());
        tap(feed, R.id.fb);
        assertTrue(feed.isFinishing());
    }
}
