/*
 * Connects the views of one scene group row to a ViewHolderSceneGroup. The constructor looks each
 * view up by id and stores it on the holder's fields, and unbind sets those fields back to null. A
 * missing id fails with an error naming the field.
 */
package west.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.editor.beauty.photo.effect.R;

public class SceneStoreHomeAdapter$ViewHolderSceneGroup_ViewBinding<T extends SceneStoreHomeAdapter.ViewHolderSceneGroup> implements Unbinder {
  protected T target;

  public SceneStoreHomeAdapter$ViewHolderSceneGroup_ViewBinding(T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.p1, "field 'title'", TextView.class);
    target.toMore = Utils.findRequiredViewAsType(source, R.id.p2, "field 'toMore'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.p3, "field 'recyclerView'", RecyclerView.class);
    target.bottom = Utils.findRequiredView(source, R.id.p4, "field 'bottom'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target is dropped after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.toMore = null;
    target.recyclerView = null;
    target.bottom = null;

    this.target = null;
  }
}
