/*
 * Binds a TigerEdit target's view fields by looking each one up by resource id in the given source
 * view, and routes clicks on three of those views to the target's onViewClick. The constructor
 * does every lookup and listener hookup in one pass. unbind undoes this: it nulls each bound field
 * on the target, drops the target reference, then detaches the three click listeners. Calling
 * unbind a second time throws, because the target reference is already null by then.
 */
package beauty.ui.animal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import beauty.ui.traffic.CustomViewpager;
import beauty.ui.traffic.YuTongDHV;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.editor.beauty.photo.effect.R;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.jiang.android.scalabletabindicator.library.ScalableTabIndicator;

import jp.co.cyberagent.android.gpuimage.gpu.GPUImageView;

import team.uptech.motionviews.widget.MotionView;

public class TigerEdit_ViewBinding<T extends TigerEdit> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings were already released.
   */
  protected T target;

  /**
   * Held apart from target.mApplyBtn so unbind can still detach this listener after the target
   * field has been nulled.
   */
  private View applyBtnView;

  /**
   * Bound only for its click handler; the target has no field for this view, so this reference is
   * the only way to detach the listener later.
   */
  private View clickViewMz;

  private View clickViewNj;

  public TigerEdit_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found under source or the view has another
    // class; the quoted text names the field in that error.
    target.mStickerView = Utils.findRequiredViewAsType(source, R.id.n8, "field 'mStickerView'", MotionView.class);
    target.mViewPageContainer = Utils.findRequiredView(source, R.id.ni, "field 'mViewPageContainer'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.g9, "field 'mViewPager'", CustomViewpager.class);
    target.mTabIndicator = Utils.findRequiredViewAsType(source, R.id.nk, "field 'mTabIndicator'", ScalableTabIndicator.class);
    target.mStickerLoadingLayout = Utils.findRequiredView(source, R.id.na, "field 'mStickerLoadingLayout'");
    target.mPreviewImageLayout = Utils.findRequiredView(source, R.id.mu, "field 'mPreviewImageLayout'");
    target.mStkColorsRecycleView = Utils.findRequiredViewAsType(source, R.id.ng, "field 'mStkColorsRecycleView'", RecyclerView.class);
    target.mStickerOperationLayout = Utils.findRequiredView(source, R.id.nf, "field 'mStickerOperationLayout'");
    target.mEditActionName = Utils.findRequiredViewAsType(source, R.id.n0, "field 'mEditActionName'", TextView.class);
    // The chained assignment stores the same view in the target field and in applyBtnView, so both
    // refer to one instance.
    applyBtnView = target.mApplyBtn = Utils.findRequiredView(source, R.id.n1, "field 'mApplyBtn' and method 'onViewClick'");
    // DebouncingOnClickListener ignores a click that follows another before the main thread
    // re-enables it; doClick passes the clicked view on, so onViewClick can tell the three sources
    // apart by id.
    applyBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mImageLayout = Utils.findRequiredView(source, R.id.n6, "field 'mImageLayout'");
    target.mStickerImage = Utils.findRequiredViewAsType(source, R.id.n9, "field 'mStickerImage'", ImageView.class);
    target.mFilterListContainer = Utils.findRequiredView(source, R.id.n4, "field 'mFilterListContainer'");
    target.mFilterRecyclerView = Utils.findRequiredViewAsType(source, R.id.n5, "field 'mFilterRecyclerView'", RecyclerView.class);
    target.mGPUImage = Utils.findRequiredViewAsType(source, R.id.n7, "field 'mGPUImage'", GPUImageView.class);
    target.mLoadingText = Utils.findRequiredViewAsType(source, R.id.hz, "field 'mLoadingText'", TextView.class);
    target.mOriginImage = Utils.findRequiredViewAsType(source, R.id.n_, "field 'mOriginImage'", ImageView.class);
    target.mEffectLoading = Utils.findRequiredViewAsType(source, R.id.i0, "field 'mEffectLoading'", ImageView.class);
    target.mShowOrignImgBtn = Utils.findRequiredViewAsType(source, R.id.fw, "field 'mShowOrignImgBtn'", FloatingActionButton.class);
    target.mBottomOperationLayout = Utils.findRequiredView(source, R.id.my, "field 'mBottomOperationLayout'");
    target.mSavingLayout = Utils.findRequiredView(source, R.id.nb, "field 'mSavingLayout'");
    target.mSaveSuccessLayout = Utils.findRequiredView(source, R.id.nd, "field 'mSaveSuccessLayout'");
    target.mSaveProgressbar = Utils.findRequiredViewAsType(source, R.id.nc, "field 'mSaveProgressbar'", CircleProgressBar.class);
    target.mYuTongDHV = Utils.findRequiredViewAsType(source, R.id.ne, "field 'mYuTongDHV'", YuTongDHV.class);
    // The description mentions only the method because no target field receives this view.
    clickViewMz = Utils.findRequiredView(source, R.id.mz, "method 'onViewClick'");
    clickViewMz.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    clickViewNj = Utils.findRequiredView(source, R.id.nj, "method 'onViewClick'");
    clickViewNj.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind reaches this line with target already null and fails here instead of
    // touching the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mStickerView = null;
    target.mViewPageContainer = null;
    target.mViewPager = null;
    target.mTabIndicator = null;
    target.mStickerLoadingLayout = null;
    target.mPreviewImageLayout = null;
    target.mStkColorsRecycleView = null;
    target.mStickerOperationLayout = null;
    target.mEditActionName = null;
    target.mApplyBtn = null;
    target.mImageLayout = null;
    target.mStickerImage = null;
    target.mFilterListContainer = null;
    target.mFilterRecyclerView = null;
    target.mGPUImage = null;
    target.mLoadingText = null;
    target.mOriginImage = null;
    target.mEffectLoading = null;
    target.mShowOrignImgBtn = null;
    target.mBottomOperationLayout = null;
    target.mSavingLayout = null;
    target.mSaveSuccessLayout = null;
    target.mSaveProgressbar = null;
    target.mYuTongDHV = null;
    // The three view fields below are still set at this point, so removing their listeners still
    // works after the target is dropped.
    this.target = null;

    // Removing the listeners stops the views from keeping the anonymous classes, and through them
    // the captured target, reachable.
    applyBtnView.setOnClickListener(null);
    applyBtnView = null;
    clickViewMz.setOnClickListener(null);
    clickViewMz = null;
    clickViewNj.setOnClickListener(null);
    clickViewNj = null;
  }
}
