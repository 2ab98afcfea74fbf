/*
 * Checks the SheepSet settings screen. Clicking its i8 view pins exactly one launcher shortcut,
 * labelled with the i8 string, that starts SheepGuide with ACTION_MAIN. Clicking its ia view
 * starts SheepAbout, whose version text is checked along with the two clickable link spans in its
 * ev text.
 */
package beauty.ui.animal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.editor.beauty.photo.effect.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import beauty.ui.PhoneMediaStore;

@RunWith(RobolectricTestRunner.class)
public class SettingsAboutTest {

    @Test
    public void settingsPinsTheLauncherShortcutAndOpensAboutWithVersionAndLinks() {
        Application app = RuntimeEnvironment.getApplication();
        PhoneMediaStore.install();
        SheepSet set = Robolectric.buildActivity(SheepSet.class, new Intent(app, SheepSet.class)).setup().get();
        assertEquals(View.GONE, set.findViewById(R.id.i9).getVisibility());

        set.findViewById(R.id.i8).performClick();
        // Idles the main looper so the work queued by the click has run before the pinned list is
        // read.
        ShadowLooper.idleMainLooper();
        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals(app.getString(R.string.i8), pinned.get(0).getShortLabel().toString());
        Intent launch = pinned.get(0).getIntent();
        assertEquals(Intent.ACTION_MAIN, launch.getAction());
        assertEquals(SheepGuide.class.getName(), launch.getComponent().getClassName());

        set.findViewById(R.id.ia).performClick();
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity removes the Intent it returns, so each link click below reads
        // only its own Intent.
        Intent next = shadowOf(app).getNextStartedActivity();
        SheepAbout about = Robolectric.buildActivity(SheepAbout.class, next).setup().get();
        assertEquals("Version 1.1.2", ((TextView) about.findViewById(R.id.et)).getText().toString());
        TextView links = about.findViewById(R.id.ev);
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        // Both spans lead to the same privacy page with ACTION_VIEW, each click checked in turn.
        for (ClickableSpan span : spans) {
            span.onClick(links);
            Intent view = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("http://www.app-site.example/privacy.html", view.getDataString());
        }
    }
}
