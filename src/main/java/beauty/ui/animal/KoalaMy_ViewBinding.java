/*
 * Binds the KoalaMy screen's toolbar, list, refresh layout, no-network panel, loading panel and
 * retry button from a root view into the target's fields. It also wires the retry button to the
 * target's no-argument onViewClicked(). unbind() reverses this: it clears each field and the retry
 * listener, then drops the target, so a second unbind() throws IllegalStateException.
 */
package beauty.ui.animal;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.editor.beauty.photo.effect.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.yz.view.RobotoTextView;

public class KoalaMy_ViewBinding <T extends KoalaMy> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.mRetryBtn so unbind() can still detach the click listener after the
   * target's field has been nulled.
   */
  private View retryBtnView;

  public KoalaMy_ViewBinding(final T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.hv, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.hu, "field 'mRecyclerView'", RecyclerView.class);
    target.mNoNetworkView = Utils.findRequiredViewAsType(source, R.id.oe, "field 'mNoNetworkView'", LinearLayout.class);
    View view;
    // One lookup serves both the field and the click handler, and the description string names
    // both uses so a missing view reports each of them.
    view = Utils.findRequiredView(source, R.id.oh, "field 'mRetryBtn' and method 'onViewClicked'");
    target.mRetryBtn = Utils.castView(view, R.id.oh, "field 'mRetryBtn'", RobotoTextView.class);
    retryBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked();
      }
    });
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.oi, "field 'mLoadingView'", LinearLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ht, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mNoNetworkView = null;
    target.mRetryBtn = null;
    target.mLoadingView = null;
    target.mRefreshLayout = null;

    retryBtnView.setOnClickListener(null);
    retryBtnView = null;

    this.target = null;
  }
}
