/*
 * Runs the advanced filter screen once for each effect type from 7 to 12 on one solid-colour
 * photo. For each type it checks the preset count, the slider label, the effect of a swipe and the
 * save. The parallel arrays presets and sliders are read at index type - 7, so type 7 expects 6
 * presets and "Brightness", and type 12 expects 12 and "Contrast". ToolScreens supplies the shared
 * user steps, and loaded must come before any tap.
 */
package beauty.ui.animal;

import android.app.Application;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.editor.beauty.photo.effect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import beauty.ui.PhoneMediaStore;
import jp.co.cyberagent.android.gpuimage.gpu.a.GPUImageAdjustFilter;
import west.filter.GroupFilterBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TigerFitAdvTest {

    /**
     * B&W (7), noir (8), retrolux (9), glamour glow (10), grunge (11) and vintage (12) list their
     * presets; a tapped preset and the random button (retrolux, grunge, vintage) show the effect's
     * slider, a swipe moves it, and Apply saves the picture and opens the share screen.
     */
    @Test
    public void eachEffectListsItsPresetsAndSaves() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PhoneMediaStore.install();
        File photo = PhoneMediaStore.photo("DCIM/Camera", "effect.jpg", 0xff3366cc);
        int[] presets = {6, 3, 9, 5, 4, 12};
        String[] sliders = {"Brightness", "Tint", "Contrast", "Vignette", "Grain", "Contrast"};
        for (int type = 7; type <= 12; type++) {
            TigerFitAdv fit = Robolectric.buildActivity(TigerFitAdv.class, TigerFitAdv.createIntent(app, photo.getPath(), type)).setup().get();
            ToolScreens.loaded(fit);
            RecyclerView list = fit.findViewById(R.id.o5);
            TextView label = fit.findViewById(R.id.o2);
            assertEquals(View.VISIBLE, fit.findViewById(R.id.o4).getVisibility());
            // The preset count comes from the list's adapter, not from the rows on screen, so rows
            // scrolled out of view still count.
            assertEquals(presets[type - 7], list.getAdapter().getItemCount());

            ToolScreens.row(list, 1).findViewById(R.id.lb).performClick();
            assertEquals(View.VISIBLE, ToolScreens.row(list, 1).findViewById(R.id.le).getVisibility());
            // Only the label's first word is compared, so a label such as "Contrast 12" matches
            // "Contrast" whatever its value.
            assertEquals(sliders[type - 7], label.getText().toString().split(" ")[0]);
            View random = fit.findViewById(R.id.lh);
            // The random button must show exactly for types 9, 11 and 12. The click below runs
            // only there and must keep the same slider name.
            assertEquals(type == 9 || type == 11 || type == 12, random.getVisibility() == View.VISIBLE);
            if (random.getVisibility() == View.VISIBLE) {
                random.performClick();
                assertEquals(sliders[type - 7], label.getText().toString().split(" ")[0]);
            }
            String before = label.getText().toString();
            // An 80 px leftward swipe from the centre, in four moves, must change the label text,
            // so the slider's value moved.
            ToolScreens.swipe(fit.findViewById(R.id.nu), -80, 0);
            assertNotEquals(before, label.getText().toString());
            if (type == 12) { // an upward swipe picks Saturation, and a swipe moves it
                ToolScreens.swipe(fit.findViewById(R.id.nu), 0, -30);
                ToolScreens.swipe(fit.findViewById(R.id.nu), -80, 0);
                assertEquals("Saturation", label.getText().toString().split(" ")[0]);
                // Reflection reads the private filterEngine field. The first filter's saturation
                // must differ from 1 by more than 0.01, which shows the swipe reached the filter
                // and not just the label.
                GroupFilterBase engine = ReflectionHelpers.getField(fit, "filterEngine");
                assertNotEquals(1f, ((GPUImageAdjustFilter) engine.filters.get(0)).saturation, 0.01f);
            }

            BitmapFactory.Options saved = ToolScreens.applyAndShare(fit);
            // The saved picture must have a 4:3 width to height: 800 by 600 gives 80 × 600 = 60 ×
            // 800 = 48000. Cross-multiplying avoids integer division.
            assertEquals(80 * saved.outHeight, 60 * saved.outWidth);
        }
    }
}
