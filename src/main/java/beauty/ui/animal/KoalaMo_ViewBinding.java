/*
 * Wires the views of KoalaMo's layout into its fields, attaches its click handlers and later
 * undoes both. The constructor looks up each id in source and casts it, failing if a required view
 * is missing or has another type. The retry button and the download overlay each get a debouncing
 * listener that calls onViewClicked with the clicked view. unbind nulls the fields and detaches
 * the listeners, and it may run only once.
 */
package beauty.ui.animal;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.editor.beauty.photo.effect.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.yz.view.RobotoTextView;

import west.view.LeafLoadView;

public class KoalaMo_ViewBinding<T extends KoalaMo> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listener from the same view.
   */
  private View retryBtnView;

  private View downloadContainerView;

  public KoalaMo_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.hv, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.hu, "field 'mRecyclerView'", RecyclerView.class);
    target.mNoNetworkView = Utils.findRequiredViewAsType(source, R.id.oe, "field 'mNoNetworkView'", LinearLayout.class);
    // The description names both the field and the method, so the error for a missing view
    // mentions both.
    view = Utils.findRequiredView(source, R.id.oh, "field 'mRetryBtn' and method 'onViewClicked'");
    target.mRetryBtn = Utils.castView(view, R.id.oh, "field 'mRetryBtn'", RobotoTextView.class);
    retryBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.oi, "field 'mLoadingView'", LinearLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ht, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.downloadProgressV = Utils.findRequiredViewAsType(source, R.id.i5, "field 'downloadProgressV'", LeafLoadView.class);
    target.downloadProgressTv = Utils.findRequiredViewAsType(source, R.id.i6, "field 'downloadProgressTv'", TextView.class);
    target.downloadRotateImg = Utils.findRequiredViewAsType(source, R.id.i7, "field 'downloadRotateImg'", ImageView.class);
    // The overlay also routes to onViewClicked, where KoalaMo's switch has no case for its id.
    view = Utils.findRequiredView(source, R.id.i4, "field 'downloadViewContainer' and method 'onViewClicked'");
    target.downloadViewContainer = Utils.castView(view, R.id.i4, "field 'downloadViewContainer'", FrameLayout.class);
    downloadContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mNoNetworkView = null;
    target.mRetryBtn = null;
    target.mLoadingView = null;
    target.mRefreshLayout = null;
    target.downloadProgressV = null;
    target.downloadProgressTv = null;
    target.downloadRotateImg = null;
    target.downloadViewContainer = null;

    // Detaching the listeners stops these views from calling into the activity after unbind.
    retryBtnView.setOnClickListener(null);
    retryBtnView = null;
    downloadContainerView.setOnClickListener(null);
    downloadContainerView = null;

    this.target = null;
  }
}
