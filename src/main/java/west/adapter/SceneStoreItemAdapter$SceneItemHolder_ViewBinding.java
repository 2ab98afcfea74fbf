/*
 * Connects the views of one scene package card to a SceneItemHolder. The constructor finds each of
 * the seven views by id and assigns it, checking image as an ImageView and hotNum and btnAction as
 * TextViews. unbind sets every field back to null. A missing id or a view of the wrong type fails
 * at construction with an error naming the field.
 */
package west.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.editor.beauty.photo.effect.R;

public class SceneStoreItemAdapter$SceneItemHolder_ViewBinding<T extends SceneStoreItemAdapter.SceneItemHolder> implements Unbinder {
  protected T target;

  public SceneStoreItemAdapter$SceneItemHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.left = Utils.findRequiredView(source, R.id.bc, "field 'left'");
    target.right = Utils.findRequiredView(source, R.id.bd, "field 'right'");
    target.imageContainer = Utils.findRequiredView(source, R.id.mb, "field 'imageContainer'");
    target.image = Utils.findRequiredViewAsType(source, R.id.dm, "field 'image'", ImageView.class);
    target.hotNum = Utils.findRequiredViewAsType(source, R.id.mc, "field 'hotNum'", TextView.class);
    target.btnAction = Utils.findRequiredViewAsType(source, R.id.ma, "field 'btnAction'", TextView.class);
    target.cover = Utils.findRequiredView(source, R.id.md, "field 'cover'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the target is dropped after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.left = null;
    target.right = null;
    target.imageContainer = null;
    target.image = null;
    target.hotNum = null;
    target.btnAction = null;
    target.cover = null;

    this.target = null;
  }
}
