/*
 * Binds KoalaLs's view fields to views found by id in the inflated layout. It gives three of them
 * a debounced click listener that calls onViewClicked. The constructor fills the fields and keeps
 * the three clickable views in private fields; unbind clears the fields and detaches those
 * listeners. It must be called at most once per binding.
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
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.yz.view.RobotoTextView;

import west.view.LeafLoadView;

/**
 * T lets the binding serve KoalaLs or a subclass of it while writing the same fields.
 */
public class KoalaLs_ViewBinding<T extends KoalaLs> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach this view's click listener.
   */
  private View retryBtnView;

  private View myDownloadBtnView;

  private View downloadContainerView;

  /**
   * The findRequired calls stop binding with an error naming the quoted field when a view is
   * missing or has the wrong type.
   */
  public KoalaLs_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.hv, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.hu, "field 'mRecyclerView'", RecyclerView.class);
    target.mNoNetworkView = Utils.findRequiredViewAsType(source, R.id.oe, "field 'mNoNetworkView'", LinearLayout.class);
    // The retry view is looked up once and used for both the typed field and the click listener.
    view = Utils.findRequiredView(source, R.id.oh, "field 'mRetryBtn' and method 'onViewClicked'");
    target.mRetryBtn = Utils.castView(view, R.id.oh, "field 'mRetryBtn'", RobotoTextView.class);
    retryBtnView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap on retry does
    // not restart the refresh twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.oi, "field 'mLoadingView'", LinearLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ht, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    // Looked up by the same id that onViewClicked switches on for opening the downloads screen.
    view = Utils.findRequiredView(source, R.id.i3, "field 'mBtnMyDownload' and method 'onViewClicked'");
    target.mBtnMyDownload = Utils.castView(view, R.id.i3, "field 'mBtnMyDownload'", FloatingActionButton.class);
    myDownloadBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.downloadProgressV = Utils.findRequiredViewAsType(source, R.id.i5, "field 'downloadProgressV'", LeafLoadView.class);
    target.downloadProgressTv = Utils.findRequiredViewAsType(source, R.id.i6, "field 'downloadProgressTv'", TextView.class);
    target.downloadRotateImg = Utils.findRequiredViewAsType(source, R.id.i7, "field 'downloadRotateImg'", ImageView.class);
    // The overlay gets a listener too; onViewClicked takes no action for it.
    view = Utils.findRequiredView(source, R.id.i4, "field 'downloadViewContainer' and method 'onViewClicked'");
    target.downloadViewContainer = Utils.castView(view, R.id.i4, "field 'downloadViewContainer'", FrameLayout.class);
    downloadContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, since target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mNoNetworkView = null;
    target.mRetryBtn = null;
    target.mLoadingView = null;
    target.mRefreshLayout = null;
    target.mBtnMyDownload = null;
    target.downloadProgressV = null;
    target.downloadProgressTv = null;
    target.downloadRotateImg = null;
    target.downloadViewContainer = null;

    // Removing the listeners ends the views' hold on the target through the anonymous classes.
    retryBtnView.setOnClickListener(null);
    retryBtnView = null;
    myDownloadBtnView.setOnClickListener(null);
    myDownloadBtnView = null;
    downloadContainerView.setOnClickListener(null);
    downloadContainerView = null;

    this.target = null;
  }
}
