/*
 * Robolectric tests of the quiz flow across CamelList, CamelInit, CamelCam and CamelResult. The
 * tests run under BaseApplication with native graphics, so composed bitmaps have real pixels. A
 * local ContentServer, started in setUp and stopped in tearDown, serves the list pages and the
 * result frame and counts reported events; PhoneMediaStore provides device photos. Each step
 * builds the next screen from the intent the previous one started. The tests then check the
 * composed result's pixel colours, the share and save outputs, and that a dead server, a timeout
 * or a failed write leave the user on the screen.
 */
package beauty.ui.animal;

import static beauty.ui.animal.UserSteps.assertColour;
import static beauty.ui.animal.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.editor.beauty.photo.effect.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import beauty.ui.BaseApplication;
import beauty.ui.PhoneMediaStore;
import retrofit2.http.parcelable.QuizResult;
import server.ContentServer;

/** The quiz: list, sign-in or selfie, the composed result shared and saved. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuizTest {
    private static final int FRAME = 0xFFFADC78; // result.png outside its face window

    private Application app;
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PhoneMediaStore.install();
        // ContentScreens.server() returns a running server; the server-down test stops it and
        // assigns a fresh one.
        server = ContentScreens.server();
    }

    @After
    public void tearDown() throws Exception {
        ShadowLooper.idleMainLooper(); // reopens ButterKnife's click guard for the next test
        // server stays null if setUp failed before assigning it.
        if (server != null) {
            server.stop();
        }
    }

    /** The result of a blue face in result.png's 160 px window at 180,150, as a local photo. */
    private CamelResult openResult(long quizId) throws Exception {
        // Builds the quiz by hand: the frame is result.png on the server_url host, with a 160 px
        // face window at 180,150. The photo is a solid 0xFF3366CC, so pixel checks can tell face
        // from frame.
        QuizResult quiz = new QuizResult();
        quiz.setBgImageUrl(app.getString(R.string.server_url) + "files/quiz/img/result.png");
        quiz.setHeadSize(160);
        quiz.setHeadCoord("180,150");
        File photo = PhoneMediaStore.photo("DCIM/Camera", "face.jpg", 0xFF3366CC);
        return Robolectric.buildActivity(CamelResult.class,
                CamelResult.newIntent(app, quizId, photo.getPath(), "Which animal are you?", quiz, true)).setup().get();
    }

    /**
     * Waits until the result image has a drawable, and expects it to be a BitmapDrawable.
     */
    private Bitmap composed(CamelResult result) throws Exception {
        final ImageView image = result.findViewById(R.id.hc);
        waitFor(() -> image.getDrawable() != null);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    @Test
    public void listPagesThenSelfieIsComposedIntoTheResultWhichIsSharedAndSaved() throws Exception {
        CamelList list = Robolectric.buildActivity(CamelList.class, CamelList.newIntent(app)).setup().get();
        RecyclerView cards = list.findViewById(R.id.hu);
        waitFor(() -> cards.getAdapter().getItemCount() == 4); // 105, the header, 104, 103
        cards.scrollToPosition(3);
        ShadowLooper.idleMainLooper();
        // Swiping past the end loads the next page of quizzes.
        ToolScreens.swipe(list.findViewById(R.id.ht), 0, -300); // pulls the list up past its end
        waitFor(() -> cards.getAdapter().getItemCount() == 6); // + 102, 101
        cards.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        // After scrolling back, position 0 is laid out, so its holder is not null.
        View first = cards.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("How old do you look?", ((TextView) first.findViewById(R.id.nm)).getText().toString());
        first.performClick();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CamelInit.class.getName(), next.getComponent().getClassName());
        CamelInit init = Robolectric.buildActivity(CamelInit.class, next).setup().get();
        // After h_ is clicked, CamelInit finishes and its started intent, read at the CamelCam
        // step, opens that activity.
        init.findViewById(R.id.h_).performClick();
        assertTrue(init.isFinishing());

        // A front camera with orientation 270 must be registered before CamelCam opens.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, front);
        CamelCam cam = Robolectric.buildActivity(CamelCam.class, shadowOf(app).getNextStartedActivity()).setup().get();
        SurfaceView preview = cam.findViewById(R.id.h3);
        // Calls the fake surface's callbacks so the preview sees a created surface sized 320x470.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
            callback.surfaceChanged(preview.getHolder(), 0, 320, 470);
        }
        // Waits for the server's counter for (5, 105) to reach one before the shot is taken.
        waitFor(() -> server.counter(5, 105) == 1);
        cam.findViewById(R.id.h8).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(cam.isFinishing());

        Intent toResult = shadowOf(app).getNextStartedActivity();
        assertEquals(CamelResult.class.getName(), toResult.getComponent().getClassName());
        Bitmap face = BitmapFactory.decodeFile(toResult.getStringExtra("quiz_res_photo_path"));
        assertEquals(face.getWidth(), face.getHeight()); // the centre square of the picture
        ActivityController<CamelResult> resultController = Robolectric.buildActivity(CamelResult.class, toResult).setup();
        CamelResult result = resultController.get();
        shadowOf(result).setIsTaskRoot(false); // CamelList stays below it
        Bitmap picture = composed(result);
        // 360 px frame at 288 px wide: the face (160 px at 180,150) is 128 px at 144,120.
        assertEquals(288, picture.getWidth());
        // (100,100) lies above and left of the scaled window, which starts at 144,120, so it shows
        // the frame colour; (200,180) lies inside 144..272 by 120..248.
        assertEquals(FRAME, picture.getPixel(100, 100));
        assertEquals(0xFF000000, picture.getPixel(200, 180)); // the emulated camera's dark picture

        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("image/*"), shareApp());
        result.findViewById(R.id.hk).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The share intent is wrapped inside a chooser.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.share", share.getPackage());
        Uri shared = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertColour(FRAME, BitmapFactory.decodeFile(shared.getPath()).getPixel(100, 100));
        // The share also makes the counter for (6, 105) reach one.
        waitFor(() -> server.counter(6, 105) == 1);

        // Idling reopens the click guard before the next click.
        ShadowLooper.idleMainLooper();
        result.findViewById(R.id.hl).performClick();
        waitFor(result::isFinishing); // back to the list below it
        assertNull(shadowOf(app).getNextStartedActivity());
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "BeautyPhoto/quiz");
        assertEquals(folder, new File(shared.getPath()).getParentFile());
        // One file in the folder: saving reuses the file already written for sharing.
        assertEquals(1, folder.list().length); // the save keeps the shared picture
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(shared.getPath()));
        assertEquals(app.getString(R.string.gd, shared.getPath()), ShadowToast.getTextOfLatestToast());

        // Destroying the result screen deletes the selfie file it was given.
        resultController.destroy();
        waitFor(() -> !new File(toResult.getStringExtra("quiz_res_photo_path")).exists()); // the selfie is dropped
    }

    /**
     * A scan that times out after the frame came, retried while the server has no details for the
     * quiz, places the photo as a first try would; a save that cannot be written keeps the result.
     */
    @Test
    public void aRetryAfterATimeoutPlacesThePhotoAsBeforeAndAFailedSaveKeepsTheResult() throws Exception {
        CamelResult result = openResult(999);
        // Reflection reads the private contentHeight. A positive value means the frame has loaded
        // and face placement has begun.
        Field frameHeight = CamelResult.class.getDeclaredField("contentHeight");
        frameHeight.setAccessible(true);
        waitFor(() -> frameHeight.getInt(result) > 0); // the frame is in: the face is being placed
        // Advancing ten seconds lets the scan time out before hs is clicked to retry.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        result.findViewById(R.id.hs).performClick();
        Bitmap picture = composed(result);
        assertColour(0xFF3366CC, picture.getPixel(260, 240)); // the window's lower right (144..272, 120..248)

        ShadowLooper.idleMainLooper();
        // blockPictures makes the save folder unwritable, so the save fails.
        ToolScreens.blockPictures("BeautyPhoto/quiz");
        result.findViewById(R.id.hl).performClick();
        // Once the dialog closes, the screen stays open and no toast appears.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(result.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    private static ResolveInfo shareApp() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.share";
        info.activityInfo.name = "com.example.share.Send";
        return info;
    }

    @Test
    public void signInReportsCancelAndStaysThenSkipCloses() {
        QuizResult quiz = new QuizResult();
        CamelInit init = Robolectric.buildActivity(CamelInit.class,
                CamelInit.createIntent(app, 103, "Which animal are you?", "", quiz)).setup().get();
        // After h9 is clicked, the kj toast shows, the screen stays open and nothing starts.
        init.findViewById(R.id.h9).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.kj), ShadowToast.getTextOfLatestToast());
        assertFalse(init.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Clicking ha finishes CamelInit without starting anything.
        init.findViewById(R.id.ha).performClick();
        assertTrue(init.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withTheServerDownTheListAndTheResultOfferRetryWhichLoadsOnceItIsUp() throws Exception {
        // Stopping the server before the list builds makes its first load fail.
        server.stop();
        CamelList list = Robolectric.buildActivity(CamelList.class, CamelList.newIntent(app)).setup().get();
        View noNetwork = list.findViewById(R.id.oe);
        waitFor(() -> noNetwork.getVisibility() == View.VISIBLE);

        CamelResult result = openResult(103);
        View retry = result.findViewById(R.id.hs);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        // The result screen's hr text is the g2 string while loading fails.
        assertEquals(app.getString(R.string.g2), ((TextView) result.findViewById(R.id.hr)).getText().toString());

        // A fresh server is started so that clicking oh and retry can load.
        server = ContentScreens.server();
        list.findViewById(R.id.oh).performClick();
        RecyclerView cards = list.findViewById(R.id.hu);
        waitFor(() -> cards.getAdapter().getItemCount() == 4);
        assertEquals(View.GONE, noNetwork.getVisibility());
        // Retrying composes the photo into the frame without reopening the screen.
        retry.performClick();
        Bitmap picture = composed(result);
        assertEquals(FRAME, picture.getPixel(100, 100));
        assertColour(0xFF3366CC, picture.getPixel(200, 180)); // the photo through the frame's window
    }
}
