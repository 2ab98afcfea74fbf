package beauty.ui.animal;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.editor.beauty.photo.effect.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

import beauty.ptoes.ResourceDownloadService;
import beauty.ui.PhoneMediaStore;
import de.greenrobot.event.EventBus;
import server.ContentServer;
import west.db.DataManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the store, pack manager and scene tests share: the content server, a fresh start, tapping. */
final class ContentScreens {
    private ContentScreens() {
    }

    /**
     * Mounted storage and the media store, an empty database, no screen of an earlier test on the
     * event bus (both singletons outlive a test), and the content server.
     */
    static ContentServer start() throws Exception {
        PhoneMediaStore.install();
        for (Field field : new Field[]{DataManager.class.getDeclaredField("instance"),
                EventBus.class.getDeclaredField("defaultInstance")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        return server();
    }

    /** The content server on the port of the app's server setting. */
    static ContentServer server() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int port = Uri.parse(app.getString(R.string.server_url)).getPort();
        return new ContentServer(new File("stubs/server/data"), port);
    }

    /**
     * Stops the server, and waits until its port refuses connections: an accept under way when
     * the socket closes can still take one, and a download sent there would wait for ever.
     */
    static void stop(ContentServer server) throws Exception {
        server.stop();
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
        for (int i = 0; i < 100; i++) {
            try (Socket probe = new Socket(InetAddress.getLoopbackAddress(), port)) {
                Thread.sleep(50);
            } catch (SocketException refused) { // refused, or reset by the closing socket
                return;
            }
        }
    }

    static boolean shows(Activity screen, String text) {
        return text(screen.getWindow().getDecorView(), text) != null;
    }

    /** The shown text view under root whose text is text, or null. */
    static TextView text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view with id in the list item (a parent) showing text. */
    static View itemView(Activity screen, String text, int id) {
        View v = text(screen.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        return v.findViewById(id);
    }

    /** Taps the nearest view from the text up that reacts to a tap. */
    static void tap(Activity screen, String text) {
        View v = text(screen.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Runs the download the screen started, as the system does: the service on its own thread. */
    static void runStartedDownload() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ResourceDownloadService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(ResourceDownloadService.class, started).create().startCommand(0, 1);
    }

    static Intent nextScreen() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
