/*
 * Attaches a MangoManager to its inflated layout. The constructor looks up the recycler, retry
 * button, empty-state view and loading view by id and stores them in the fragment's fields. unbind
 * clears them along with this binding's own reference.
 */
package beauty.ui.fruit;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.editor.beauty.photo.effect.R;
import com.yz.view.RobotoTextView;

public class MangoManager_ViewBinding<T extends MangoManager> implements Unbinder {
    protected T target;

    public MangoManager_ViewBinding(T target, View source) {
        this.target = target;

        // Throws with the quoted field name if the id is missing or the view's type differs.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.lr, "field 'mRecyclerView'", RecyclerView.class);
        target.mRetryBtn = Utils.findRequiredViewAsType(source, R.id.oh, "field 'mRetryBtn'", RobotoTextView.class);
        target.mNoNetworkView = Utils.findRequiredViewAsType(source, R.id.oe, "field 'mNoNetworkView'", LinearLayout.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.oi, "field 'mLoadingView'", LinearLayout.class);
    }

    /**
     * A second call to unbind throws, since the first call leaves target null.
     */
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mRetryBtn = null;
        target.mNoNetworkView = null;
        target.mLoadingView = null;
    }


}
