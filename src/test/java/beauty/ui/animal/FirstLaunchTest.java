/*
 * Follows the first launch through SheepGuide. launch() builds the guide from the package's launch
 * intent, answer() plays the user's reply to its permission prompt, and nextScreen() names the
 * next started screen. The first test covers terms then home, each home button and drawer item, a
 * later launch going straight home, and a launch after the permissions are revoked; the second
 * covers a refusal.
 */
package beauty.ui.animal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.TextView;

import com.editor.beauty.photo.effect.R;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import beauty.ui.PhoneMediaStore;
import west.resource.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PhoneMediaStore.install();
    }

    private SheepGuide launch() {
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SheepGuide.class, main).setup().get();
    }

    /** Answers the guide's permission prompt as a user who allows or refuses. */
    private static void answer(Activity activity, int result) {
        // Every requested permission gets the same result. Only a grant is recorded in the shadow
        // application, so later checks by the app see it. The reply then goes straight to
        // onRequestPermissionsResult with the request's own code.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, result);
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private String nextScreen() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Permission prompts are recorded as started activities with ACTION_REQUEST_PERMISSIONS,
        // so they are skipped; the result is null when no other screen was started.
        while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void termsThenHomeWhoseEntriesOpenTheirScreensAndLaterLaunchesGoStraightHome() {
        SheepGuide guide = launch();
        // The guide shows text containing "Privacy"; after a grant, ff opens Panda, the guide
        // finishes and first_time_install_launcher is stored as false.
        assertTrue(((TextView) guide.findViewById(R.id.ev)).getText().toString().contains("Privacy"));
        answer(guide, PackageManager.PERMISSION_GRANTED);
        guide.findViewById(R.id.ff).performClick();
        assertEquals(Panda.class.getName(), nextScreen());
        assertTrue(guide.isFinishing());
        assertFalse(PrefUtils.getBoolean(guide, "first_time_install_launcher", true));

        Panda panda = Robolectric.buildActivity(Panda.class, Panda.newIntent(app)).setup().get();
        // buttons[i] must open screens[i]; the arrays are paired by index.
        int[] buttons = {R.id.gf, R.id.gi, R.id.gm, R.id.gn, R.id.gp};
        Class<?>[] screens = {KoalaLs.class, TigerPick.class, Carrot.class, Lion.class, FoxHome.class};
        for (int i = 0; i < buttons.length; i++) {
            panda.findViewById(buttons[i]).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(screens[i].getName(), nextScreen());
        }
        DrawerLayout drawer = panda.findViewById(R.id.gd);
        int[] items = {R.id.gs, R.id.gt, R.id.gu, R.id.gv, R.id.gw};
        screens = new Class<?>[]{Zebra.class, Giraffe.class, TigerPick.class, CamelList.class, SheepSet.class};
        for (int i = 0; i < items.length; i++) {
            drawer.openDrawer(Gravity.LEFT, false);
            panda.findViewById(items[i]).performClick();
            drawer.closeDrawer(Gravity.LEFT, false); // where the closing slide ends
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(screens[i].getName(), nextScreen());
        }

        // A second launch, with the first-launch flag cleared, opens Panda without any answer to a
        // prompt.
        launch();
        assertEquals(Panda.class.getName(), nextScreen());

        // without the permissions now, the grant opens home
        shadowOf(app).denyPermissions(SheepGuide.permissions);
        // With the permissions revoked, the guide prompts again, and granting opens Panda.
        answer(launch(), PackageManager.PERMISSION_GRANTED);
        assertEquals(Panda.class.getName(), nextScreen());
    }

    @Test
    public void refusingThePermissionsClosesTheGuide() {
        SheepGuide guide = launch();
        // A refusal must finish the guide without starting any other screen.
        answer(guide, PackageManager.PERMISSION_DENIED);
        assertTrue(guide.isFinishing());
        assertEquals(null, nextScreen());
    }
}
