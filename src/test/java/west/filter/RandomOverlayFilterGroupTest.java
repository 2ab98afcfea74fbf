/*
 * Checks that RandomOverlayFilterGroup, given parameters with a preset overlay resource, builds a
 * chain of one two-input filter holding that resource's decoded bitmap, and that destroy clears
 * it.
 */
package west.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.cyberagent.android.gpuimage.gpu.GPUImageTwoInputFilter;
import west.filter.model.FilterParams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RandomOverlayFilterGroupTest {

    @Test
    public void presetOverlayIsTheChainsTextureUntilDestroyed() {
        Context context = RuntimeEnvironment.getApplication();
        RandomOverlayFilterGroup group = new RandomOverlayFilterGroup(context);
        FilterParams params = new FilterParams();
        // Any drawable will do; a platform icon keeps the test free of resources of its own.
        params.overlayRes = android.R.drawable.ic_dialog_alert;

        group.applyParams(params);

        assertEquals(1, group.filters.size());
        GPUImageTwoInputFilter overlay = (GPUImageTwoInputFilter) group.filters.get(0);
        Bitmap expected = BitmapFactory.decodeResource(context.getResources(), params.overlayRes);
        // sameAs compares size, config and pixels, so a bitmap decoded separately from the same
        // resource matches the filter's own.
        assertTrue(expected.sameAs(overlay.bitmap));

        group.destroy();
        assertNull(overlay.bitmap);
    }
}
