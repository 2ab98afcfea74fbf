/*
 * Binds ElephantImgTool's annotated fields and click handler to the views under a source view. The
 * constructor looks up each view by id, with the Utils.findRequired calls failing when an id is
 * missing. It routes both the cancel (ey) and apply (f0) buttons to onViewClick through debouncing
 * listeners. unbind reverses this: it clears the fields and removes both click listeners, and it
 * works only once.
 */
package beauty.ui.animal;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import beauty.ui.traffic.YuTongDHV;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.editor.beauty.photo.effect.R;

public class ElephantImgTool_ViewBinding<T extends ElephantImgTool> implements Unbinder {
  protected T target;

  /**
   * The button views are kept so unbind can remove their listeners.
   */
  private View cancelButton;

  private View applyButton;

  public ElephantImgTool_ViewBinding(final T target, View source) {
    this.target = target;

    target.mImageContentLayout = Utils.findRequiredViewAsType(source, R.id.ew, "field 'mImageContentLayout'", RelativeLayout.class);
    target.mActionContainerLayout = Utils.findRequiredViewAsType(source, R.id.ez, "field 'mActionContainerLayout'", FrameLayout.class);
    target.mSavingLayout = Utils.findRequiredView(source, R.id.nb, "field 'mSavingLayout'");
    target.mSaveSuccessLayout = Utils.findRequiredView(source, R.id.nd, "field 'mSaveSuccessLayout'");
    target.mSaveProgressbar = Utils.findRequiredViewAsType(source, R.id.nc, "field 'mSaveProgressbar'", CircleProgressBar.class);
    target.mYuTongDHV = Utils.findRequiredViewAsType(source, R.id.ne, "field 'mYuTongDHV'", YuTongDHV.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ey, "method 'onViewClick'");
    cancelButton = view;
    // DebouncingOnClickListener drops a repeat click that arrives before it re-enables itself on
    // the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.f0, "method 'onViewClick'");
    applyButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.onViewClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // target is cleared by the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageContentLayout = null;
    target.mActionContainerLayout = null;
    target.mSavingLayout = null;
    target.mSaveSuccessLayout = null;
    target.mSaveProgressbar = null;
    target.mYuTongDHV = null;

    cancelButton.setOnClickListener(null);
    cancelButton = null;
    applyButton.setOnClickListener(null);
    applyButton = null;
  }
}
