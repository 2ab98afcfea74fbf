/*
 * Fills a scene holder's view fields from its item layout and later clears them. The constructor
 * looks up each required child of the source view by id and stores it on the target. unbind then
 * nulls every field and the target reference. A holder must be bound once before unbind, and
 * unbind may run only once.
 */
package west.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.editor.beauty.photo.effect.R;

public class SceneMyAdapter$MySceneHolder_ViewBinding<T extends SceneMyAdapter.MySceneHolder> implements Unbinder {
  protected T target;

  public SceneMyAdapter$MySceneHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing view or one of the wrong class makes the lookup fail; the quoted field text is
    // used in that error message.
    target.image = Utils.findRequiredViewAsType(source, R.id.dm, "field 'image'", ImageView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, android.support.v7.appcompat.R.id.checkbox, "field 'checkBox'", ImageView.class);
    target.btnLike = Utils.findRequiredViewAsType(source, R.id.m9, "field 'btnLike'", ImageView.class);
    target.btnUnlike = Utils.findRequiredViewAsType(source, R.id.m_, "field 'btnUnlike'", ImageView.class);
    target.rateContainer = Utils.findRequiredViewAsType(source, R.id.m8, "field 'rateContainer'", LinearLayout.class);
    target.btnAction = Utils.findRequiredViewAsType(source, R.id.ma, "field 'btnAction'", TextView.class);
    // The cover is kept as a plain View, so no type check is made.
    target.cover = Utils.findRequiredView(source, R.id.m7, "field 'cover'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image = null;
    target.checkBox = null;
    target.btnLike = null;
    target.btnUnlike = null;
    target.rateContainer = null;
    target.btnAction = null;
    target.cover = null;

    // Clearing target is what marks this binding as released for the check above.
    this.target = null;
  }
}
