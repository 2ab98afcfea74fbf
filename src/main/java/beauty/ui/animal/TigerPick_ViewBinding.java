/*
 * Connects TigerPick's annotated fields to views found by id under the given root, failing if a
 * required view is absent, and passes create-button clicks to onViewClicked through a debouncing
 * listener. unbind undoes all of this once; a second call throws.
 */
package beauty.ui.animal;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.editor.beauty.photo.effect.R;

public class TigerPick_ViewBinding<T extends TigerPick> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener after the target's mBtnCreate field has been
   * nulled.
   */
  private View createButtonView;

  public TigerPick_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mSelectedTitle = Utils.findRequiredViewAsType(source, R.id.ga, "field 'mSelectedTitle'", TextView.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.g_, "field 'mFrameLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.gb, "field 'mBtnCreate' and method 'onViewClicked'");
    target.mBtnCreate = view;
    createButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.f1, "field 'mRootLayout'", RelativeLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.dg, "field 'mToolbar'", Toolbar.class);
    target.mBottomActionLayout = Utils.findRequiredView(source, R.id.ex, "field 'mBottomActionLayout'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target also serves as the bound flag: nulling it first makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectedTitle = null;
    target.mFrameLayout = null;
    target.mBtnCreate = null;
    target.mRootLayout = null;
    target.mToolbar = null;
    target.mBottomActionLayout = null;

    createButtonView.setOnClickListener(null);
    createButtonView = null;
  }
}
