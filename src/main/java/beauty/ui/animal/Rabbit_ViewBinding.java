/*
 * Connects Rabbit's five bound view fields to views found by id in the inflated layout, and clears
 * them again in unbind.
 */
package beauty.ui.animal;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.editor.beauty.photo.effect.R;

import pl.droidsonroids.gif.GifImageView;

public class Rabbit_ViewBinding<T extends Rabbit> implements Unbinder {
  protected T target;

  /**
   * The findRequired calls fail if an id is missing from the layout or points to a view of the
   * wrong type.
   */
  public Rabbit_ViewBinding(T target, View source) {
    this.target = target;

    target.mGifImageView = Utils.findRequiredViewAsType(source, R.id.fc, "field 'mGifImageView'", GifImageView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.dg, "field 'mToolbar'", Toolbar.class);
    target.mSaveCover = Utils.findRequiredView(source, R.id.oj, "field 'mSaveCover'");
    target.mSaveProgressText = Utils.findRequiredViewAsType(source, R.id.ok, "field 'mSaveProgressText'", TextView.class);
    target.mShowAdText = Utils.findRequiredViewAsType(source, R.id.ol, "field 'mShowAdText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGifImageView = null;
    target.mToolbar = null;
    target.mSaveCover = null;
    target.mSaveProgressText = null;
    target.mShowAdText = null;
  }
}
