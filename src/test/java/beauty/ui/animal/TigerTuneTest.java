/*
 * Drives the tune screen for types 3 to 5 on one photo. For each type it swipes both parameters,
 * compares the filter's fields before and after each swipe, checks the label and value, and then
 * saves. names is read at [type - 3][option], so type 5 with option 1 expects "Tint".
 */
package beauty.ui.animal;

import android.app.Application;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import com.editor.beauty.photo.effect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import beauty.ui.PhoneMediaStore;
import jp.co.cyberagent.android.gpuimage.gpu.a.GPUImageAdjustFilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TigerTuneTest {

    /**
     * Joins nine filter fields into one string, so a change in any of them makes the before and
     * after strings differ.
     */
    private static String state(GPUImageAdjustFilter f) {
        return f.brightness + " " + f.contrast + " " + f.saturation + " " + f.vignette + " " + f.tint + " "
                + f.temperature + " " + f.sharpness + " " + f.whiteBalanceTint + " " + f.soften;
    }

    /**
     * Tone (3), details (4) and white balance (5): a sideways swipe moves the first parameter, an
     * upward swipe picks the next one and a swipe moves it too; each move shows in the label and the
     * filter, and Apply saves the picture and opens the share screen.
     */
    @Test
    public void eachModeMovesItsParametersAndSaves() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PhoneMediaStore.install();
        File photo = PhoneMediaStore.photo("DCIM/Camera", "tune.jpg", 0xff3366cc);
        String[][] names = {{"Brightness", "Contrast"}, {"Sharpening", "Structure"}, {"Temperature", "Tint"}};
        for (int type = 3; type <= 5; type++) {
            TigerTune tune = Robolectric.buildActivity(TigerTune.class, TigerTune.createIntent(app, photo.getPath(), type)).setup().get();
            ToolScreens.loaded(tune);
            View overlay = tune.findViewById(R.id.nu);
            TextView label = tune.findViewById(R.id.o2);
            for (int option = 0; option < 2; option++) {
                // Option 0 is the first parameter. Before option 1, an upward 30 px swipe selects
                // the next one.
                if (option == 1) {
                    ToolScreens.swipe(overlay, 0, -30);
                }
                String before = state(tune.filter);
                ToolScreens.swipe(overlay, 100, 0);
                // The failure message names the parameter, so a failing pass shows which one did
                // not move the filter.
                assertNotEquals(names[type - 3][option], before, state(tune.filter));
                // The label must read the parameter name, a space, then that item's value.
                assertEquals(names[type - 3][option] + " " + tune.filterItems.get(option).value, label.getText().toString());
                // A 100 px rightward swipe must leave the value above 0.
                assertTrue(tune.filterItems.get(option).value > 0);
            }
            if (type == 5) { // auto white balance sets each of its two options
                UserSteps.click(tune.findViewById(R.id.p6));
                // After the tap the first item must hold 10 and the second 20.
                assertEquals(10, tune.filterItems.get(0).value);
                assertEquals(20, tune.filterItems.get(1).value);
            }
            BitmapFactory.Options saved = ToolScreens.applyAndShare(tune);
            // As in the other tool tests, the saved picture is 4:3: a width of 800 needs a height
            // of 600.
            assertEquals(80 * saved.outHeight, 60 * saved.outWidth);
        }
    }
}
