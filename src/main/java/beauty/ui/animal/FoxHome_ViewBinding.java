/*
 * Sets FoxHome's four annotated view fields from the layout, throwing when an id is missing or has
 * the wrong type. unbind nulls them and throws on a second call. No click listeners are wired
 * here, because FoxHome sets its own in setupFragments.
 */
package beauty.ui.animal;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.editor.beauty.photo.effect.R;

public class FoxHome_ViewBinding<T extends FoxHome> implements Unbinder {
    protected T target;

    public FoxHome_ViewBinding(T target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.dg, "field 'mToolbar'", Toolbar.class);
        target.mLineInTitle = Utils.findRequiredView(source, R.id.bh, "field 'mLineInTitle'");
        target.mStickerBtn = Utils.findRequiredViewAsType(source, R.id.ig, "field 'mStickerBtn'", TextView.class);
        target.mFilterBtn = Utils.findRequiredViewAsType(source, R.id.ih, "field 'mFilterBtn'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbar = null;
        target.mLineInTitle = null;
        target.mStickerBtn = null;
        target.mFilterBtn = null;

        this.target = null;
    }
}
