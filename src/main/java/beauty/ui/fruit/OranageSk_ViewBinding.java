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

    target.mNoNetworkView = Utils.a(source, R.id.oe, "field \'mNoNetworkView\'", LinearLayout.class);
    target.mRetryBtn = Utils.a(source, R.id.oh, "field \'mRetryBtn\'", RobotoTextView.class);
    target.mLoadingView = Utils.a(source, R.id.oi, "field \'mLoadingView\'", LinearLayout.class);
    target.mRecycleView = Utils.a(source, R.id.h0, "field \'mRecycleView\'", RecyclerView.class);
  }

}
