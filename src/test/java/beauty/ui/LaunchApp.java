/*
 * Walks the app from its launch intent, or from a named screen, one started screen at a time,
 * until nothing more is started or an intent resolves to no activity of this app. Each screen is
 * built and resumed, any permission it requested is granted and answered, and the main looper is
 * drained so posted work can start the next screen. The last screen left open is printed as its
 * visible texts and clickable views, then drawn with native graphics into a PNG.
 */
package beauty.ui;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start, on Robolectric: sends the launcher intent (or the screen named by
 * -Dlaunch=<activity class>), answers permission prompts as a user who allows, starts each screen
 * the app starts, then prints the resumed screen and saves a picture of it as target/screen.png.
 * Run by README's start command; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Code that checks the external storage state then sees it mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Picasso obtains its Context through this provider, so screens that load pictures need it
        // registered first.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // An empty property means the package's launcher intent is used.
        String screen = System.getProperty("launch", "");
        Intent intent = screen.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, screen);

        // Holds the newest screen that did not finish itself; it stays null when every screen
        // finishes.
        Activity resumed = null;
        while (intent != null) {
            // Null means no activity declared by this app handles the intent, so the walk ends.
            ComponentName component = intent.resolveActivity(app.getPackageManager());
            if (component == null) {
                System.out.println("Handed to another app: " + intent);
                break;
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(component.getClassName()).asSubclass(Activity.class), intent);
            // setup() takes the activity through create, start and resume and makes it visible.
            Activity activity = controller.setup().get();
            // Answering before the idle lets permission-gated work run in this same pass.
            answerPermissionPrompt(activity);
            // Runs tasks posted during creation and by the permission callback, which may start
            // the next screen or finish this one.
            ShadowLooper.idleMainLooper();
            // A screen that finishes, such as one that starts another and closes, leaves the
            // previous value of resumed in place.
            if (!activity.isFinishing()) {
                resumed = activity;
            }
            intent = shadowOf(app).getNextStartedActivity();
            // requestPermissions is recorded as a start of ACTION_REQUEST_PERMISSIONS; since that
            // prompt was already answered, it is skipped, and only one such start is skipped per
            // pass.
            if (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                intent = shadowOf(app).getNextStartedActivity(); // the prompt answered above
            }
        }
        if (resumed == null) {
            System.out.println("No screen left open.");
            return;
        }
        // The decor view covers the whole window, so the printout and the picture include the bars
        // as well as the content.
        View root = resumed.getWindow().getDecorView();
        System.out.println("Screen: " + resumed.getClass().getName());
        print(root);
        saveScreen(root, new File("target/screen.png"));
    }

    /**
     * Reads only the last recorded request and does nothing when there is none. It grants every
     * requested permission before the callback, so permission checks made inside
     * onRequestPermissionsResult already pass, and it reports PERMISSION_GRANTED for each, in the
     * request's order.
     */
    private static void answerPermissionPrompt(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * Walks depth first and skips a view that is not VISIBLE together with its whole subtree.
     * Non-empty TextViews print their text, marked [button] when clickable; other clickable views
     * that are not groups print their class and id; a clickable group prints nothing for itself
     * but its children are still visited.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only positive ids are looked up, since View.NO_ID is -1 and has no entry name.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println((view.isClickable() ? "  [button] " : "  ") + ((TextView) view).getText());
        } else if (view.isClickable() && !(view instanceof ViewGroup)) {
            System.out.println("  [button] " + view.getClass().getSimpleName() + " " + id);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void saveScreen(View root, File file) throws Exception {
        // The root must be laid out to a non-zero size, because Bitmap.createBitmap rejects a zero
        // width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // for the stream to open.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }
}
