/*
 * Connects OranageSk's four @BindView fields to their views and releases them. The constructor
 * looks up each view by id in the inflated layout and assigns it to the fragment, failing if the
 * view is missing or of another type. unbind nulls those fields and then drops the target, so a
 * second unbind throws.
 */
package beauty.ui.fruit;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.editor.beauty.photo.effect.R;
import com.yz.view.RobotoTextView;

public class OranageSk_ViewBinding<T extends OranageSk> implements Unbinder {
  protected T target;

  public OranageSk_ViewBinding(T target, View source) {
    this.target = target;

    target.mNoNetworkView = Utils.findRequiredViewAsType(source, R.id.oe, "field \'mNoNetworkView\'", LinearLayout.class);
    target.mRetryBtn = Utils.findRequiredViewAsType(source, R.id.oh, "field \'mRetryBtn\'", RobotoTextView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.oi, "field \'mLoadingView\'", LinearLayout.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.h0, "field \'mRecycleView\'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNoNetworkView = null;
    target.mRetryBtn = null;
    target.mLoadingView = null;
    target.mRecycleView = null;

    this.target = null;
  }

}
