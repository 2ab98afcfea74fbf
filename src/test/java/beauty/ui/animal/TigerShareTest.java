/*
 * Checks the share screen against the apps the fake package manager reports. With none installed,
 * the three app buttons are gone and only R.id.hk shows. Once send-capable packages are installed,
 * those buttons show, and each tap starts a send of the picture's file Uri to one package. A
 * package that takes no images falls back to the chooser with a toast. install builds the fake
 * apps, tap clicks and collects the started intent, and assertSends checks each send.
 */
package beauty.ui.animal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;

import com.editor.beauty.photo.effect.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import beauty.ui.PhoneMediaStore;

@RunWith(RobolectricTestRunner.class)
public class TigerShareTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PhoneMediaStore.install();
    }

    /** An installed app whose activity takes the action (and, for a send, images). */
    private void install(String pkg, String activity, String action) throws Exception {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName component = new ComponentName(pkg, activity);
        pm.addActivityIfNotPresent(component);
        if (action != null) {
            IntentFilter filter = new IntentFilter(action);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            if (action.equals(Intent.ACTION_SEND)) {
                filter.addDataType("image/*");
            }
            pm.addIntentFilterForActivity(component, filter);
        }
    }

    private Intent tap(TigerShare share, int button) {
        share.findViewById(button).performClick();
        ShadowLooper.idleMainLooper(); // the click ends: the next one counts
        // Returns the oldest started intent not yet taken, or null if none was started, so each
        // tap is checked against the intent it alone started.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void assertSends(Intent send, String pkg, Uri picture) {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(pkg, send.getPackage());
        assertEquals("image/*", send.getType());
        assertEquals(picture, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void thePictureGoesToTheInstalledAppsNamedAndToTheChooser() throws Exception {
        File picture = PhoneMediaStore.photo("Pictures/BeautyPhoto", "IMG_1.jpg", Color.RED);
        Uri uri = Uri.fromFile(picture);
        ActivityController<TigerShare> bare = Robolectric.buildActivity(TigerShare.class,
                TigerShare.createIntent(app, picture.getPath())).setup();
        for (int button : new int[]{R.id.hg, R.id.hh, R.id.hj}) {
            assertEquals(View.GONE, bare.get().findViewById(button).getVisibility());
        }
        assertEquals(View.VISIBLE, bare.get().findViewById(R.id.hk).getVisibility());
        // The first screen is torn down before any package is installed, so the second screen
        // reads the new package list.
        bare.pause().stop().destroy();

        install("com.facebook.katana", "com.facebook.Share", Intent.ACTION_SEND);
        install("com.whatsapp", "com.whatsapp.Share", Intent.ACTION_SEND);
        install("com.instagram.android", "com.instagram.Main", null); // takes no shared picture
        install("com.example.mail", "com.example.mail.Send", Intent.ACTION_SEND);
        install("android", "com.android.internal.app.ChooserActivity", Intent.ACTION_CHOOSER);
        // From here on, starting an intent that no registered activity resolves throws, which is
        // why the chooser activity is installed under the package android.
        shadowOf(app).checkActivities(true);
        TigerShare share = Robolectric.buildActivity(TigerShare.class,
                TigerShare.createIntent(app, picture.getPath())).setup().get();
        for (int button : new int[]{R.id.hg, R.id.hh, R.id.hj}) {
            assertEquals(View.VISIBLE, share.findViewById(button).getVisibility());
        }
        assertSends(tap(share, R.id.hg), "com.facebook.katana", uri);
        assertSends(tap(share, R.id.hh), "com.whatsapp", uri);

        // Instagram cannot take it: a toast, then the chooser.
        assertEquals(Intent.ACTION_CHOOSER, tap(share, R.id.hj).getAction());
        // The toast must carry string fj, checked after the chooser intent was taken.
        assertEquals(app.getString(R.string.fj), ShadowToast.getTextOfLatestToast());

        // The chooser leaves out Facebook, Instagram and this app (TigerWest takes images).
        Intent chooser = tap(share, R.id.hk);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser's main intent must be the send to the mail package.
        Intent first = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertSends(first, "com.example.mail", uri);
        Parcelable[] others = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        // Exactly one initial intent remains beside the main one.
        assertEquals(1, others.length);
        assertSends((Intent) others[0], "com.whatsapp", uri);
        // Nothing was started beyond the intents already taken by tap, so each tap started exactly
        // one activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
