/*
 * Connects CamelList's view fields to the views found by id in the source view, and sends
 * retry-button clicks to onViewClicked. The constructor fills every field. unbind clears those
 * fields and the click listener, after which this binding can't be used again.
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

public class CamelList_ViewBinding<T extends CamelList> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View retryView;

  public CamelList_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.hv, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.hu, "field 'mRecyclerView'", RecyclerView.class);
    target.mNoNetworkView = Utils.findRequiredViewAsType(source, R.id.oe, "field 'mNoNetworkView'", LinearLayout.class);
    // One lookup serves both the field and the click handler, so the view is fetched untyped and
    // cast separately.
    view = Utils.findRequiredView(source, R.id.oh, "field 'mRetryBtn' and method 'onViewClicked'");
    target.mRetryBtn = Utils.castView(view, R.id.oh, "field 'mRetryBtn'", RobotoTextView.class);
    retryView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // starts only one retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.oi, "field 'mLoadingView'", LinearLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ht, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mNoNetworkView = null;
    target.mRetryBtn = null;
    target.mLoadingView = null;
    target.mRefreshLayout = null;

    // Removing the listener drops the anonymous listener's reference to the target activity.
    retryView.setOnClickListener(null);
    retryView = null;

    this.target = null;
  }
}
