/*
 * Connects Zebra's view fields to views found by id under a source view, and forwards clicks on
 * R.id.h1 to onViewClicked through a debouncing listener. The constructor does every lookup at
 * once. unbind reverses it by clearing the fields and the click listener; a second unbind throws
 * because target is already null.
 */
package beauty.ui.animal;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.editor.beauty.photo.effect.R;
import com.getbase.floatingactionbutton.FloatingActionButton;

public class Zebra_ViewBinding<T extends Zebra> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View createButtonView;

  public Zebra_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTopToolBar = Utils.findRequiredViewAsType(source, R.id.dg, "field 'mTopToolBar'", Toolbar.class);
    target.mToolbarShadow = Utils.findRequiredView(source, R.id.h2, "field 'mToolbarShadow'");
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.h0, "field 'mRecycleView'", RecyclerView.class);
    // One lookup serves both the field and the click binding, so the view is found once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.h1, "field 'mBtnCreate' and method 'onViewClicked'");
    target.mBtnCreate = Utils.castView(view, R.id.h1, "field 'mBtnCreate'", FloatingActionButton.class);
    createButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mTimeLine = Utils.findRequiredView(source, R.id.gz, "field 'mTimeLine'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopToolBar = null;
    target.mToolbarShadow = null;
    target.mRecycleView = null;
    target.mBtnCreate = null;
    target.mTimeLine = null;

    createButtonView.setOnClickListener(null);
    createButtonView = null;

    this.target = null;
  }
}
