/*
 * Connects an AppleBorder to its inflated layout. The constructor looks up both seek bars by id
 * and writes them into the fragment's fields. unbind clears those fields and this binding's own
 * reference, so a second unbind throws.
 */
package beauty.ui.fruit;

import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.editor.beauty.photo.effect.R;

public class AppleBorder_ViewBinding<T extends AppleBorder> implements Unbinder {
    protected T target;

    public AppleBorder_ViewBinding(T target, View source) {
        this.target = target;

        // Fails with an error naming the field when the view is missing or has another type.
        target.mBorderSeekBar = Utils.findRequiredViewAsType(source, R.id.ln, "field 'mBorderSeekBar'", SeekBar.class);
        target.mCornerRadiusSeekBar = Utils.findRequiredViewAsType(source, R.id.lo, "field 'mCornerRadiusSeekBar'", SeekBar.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBorderSeekBar = null;
        target.mCornerRadiusSeekBar = null;
    }



}
