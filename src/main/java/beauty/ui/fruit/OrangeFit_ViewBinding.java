/*
 * Assigns the RecyclerView with id h0 to OrangeFit.mRecycleView, failing if it is missing or not a
 * RecyclerView. unbind clears that field and the target, and a second unbind throws.
 */
package beauty.ui.fruit;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.editor.beauty.photo.effect.R;

public class OrangeFit_ViewBinding<T extends OrangeFit> implements Unbinder {
  protected T target;

  public OrangeFit_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.h0, "field \'mRecycleView\'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecycleView = null;

    this.target = null;
  }

}
