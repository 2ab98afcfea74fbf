/*
 * Fills a Koala's view fields from a root view and routes clicks from four views to the target's
 * onViewClicked(View). That method receives the clicked view, so the target can tell the four
 * apart. Each required lookup fails with an exception when its id is absent, so the layout must
 * contain every id used here. The private view fields exist only so unbind() can remove the
 * listeners. unbind() then drops the target, and calling it twice throws IllegalStateException.
 */
package beauty.ui.animal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import beauty.ui.traffic.YuTongDHV;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.editor.beauty.photo.effect.R;
import com.yz.view.RobotoTextView;

import team.uptech.motionviews.widget.MotionView;

public class Koala_ViewBinding <T extends Koala> implements Unbinder {
  protected T target;

  /**
   * Click-only views with no matching field on the target, held here so their listeners can be
   * removed in unbind().
   */
  private View viewMz;

  private View savingLayoutView;

  private View viewN1;

  private View viewHw;

  public Koala_ViewBinding(final T target, View source) {
    this.target = target;

    target.loadingView = Utils.findRequiredView(source, R.id.hy, "field 'loadingView'");
    target.mEffectLoading = Utils.findRequiredViewAsType(source, R.id.i0, "field 'mEffectLoading'", ImageView.class);
    target.motionView = Utils.findRequiredViewAsType(source, R.id.hx, "field 'motionView'", MotionView.class);
    target.editActionName = Utils.findRequiredViewAsType(source, R.id.n0, "field 'editActionName'", RobotoTextView.class);
    target.mSceneListContainer = Utils.findRequiredView(source, R.id.i1, "field 'mSceneListContainer'");
    target.mSceneRecyclerView = Utils.findRequiredViewAsType(source, R.id.i2, "field 'mSceneRecyclerView'", RecyclerView.class);
    target.editBottomOperationLayout = Utils.findRequiredViewAsType(source, R.id.my, "field 'editBottomOperationLayout'", RelativeLayout.class);
    View view;
    // mSavingLayout is both a field and a click source, so the found view is assigned to the field
    // and to the local in one expression.
    view = target.mSavingLayout = Utils.findRequiredView(source, R.id.nb, "field 'mSavingLayout' and method 'onViewClicked'");
    savingLayoutView = view;
    // Clicks pass through a debouncing listener before reaching the target, and the listener hands
    // over the clicked view itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.mSaveSuccessLayout = Utils.findRequiredView(source, R.id.nd, "field 'mSaveSuccessLayout'");
    target.mSaveProgressbar = Utils.findRequiredViewAsType(source, R.id.nc, "field 'mSaveProgressbar'", CircleProgressBar.class);
    target.mYuTongDHV = Utils.findRequiredViewAsType(source, R.id.ne, "field 'mYuTongDHV'", YuTongDHV.class);
    // This view and the next two are looked up only for their click listeners, so the description
    // string mentions just the method.
    view = Utils.findRequiredView(source, R.id.mz, "method 'onViewClicked'");
    viewMz = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.n1, "method 'onViewClicked'");
    viewN1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.hw, "method 'onViewClicked'");
    viewHw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  /**
   * Fields are nulled before listeners are removed. The listener views come from this binding's
   * own fields, so they stay reachable after the target's fields are cleared.
   */
  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadingView = null;
    target.mEffectLoading = null;
    target.motionView = null;
    target.editActionName = null;
    target.mSceneListContainer = null;
    target.mSceneRecyclerView = null;
    target.editBottomOperationLayout = null;
    target.mSavingLayout = null;
    target.mSaveSuccessLayout = null;
    target.mSaveProgressbar = null;
    target.mYuTongDHV = null;

    savingLayoutView.setOnClickListener(null);
    savingLayoutView = null;
    viewMz.setOnClickListener(null);
    viewMz = null;
    viewN1.setOnClickListener(null);
    viewN1 = null;
    viewHw.setOnClickListener(null);
    viewHw = null;

    this.target = null;
  }
}
