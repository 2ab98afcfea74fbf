package west.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.editor.beauty.photo.effect.R;

public class SceneMyAdapter$MySceneHolder_ViewBinding<T extends SceneMyAdapter.MySceneHolder> implements Unbinder {
  protected T target;

  public SceneMyAdapter$MySceneHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.image = butterknife.a.b.a(source, R.id.dm, "field 'image'", ImageView.class);
    target.checkBox = butterknife.a.b.a(source, android.support.v7.appcompat.R.id.checkbox, "field 'checkBox'", ImageView.class);
    target.btnLike = butterknife.a.b.a(source, R.id.m9, "field 'btnLike'", ImageView.class);
    target.btnUnlike = butterknife.a.b.a(source, R.id.m_, "field 'btnUnlike'", ImageView.class);
    target.rateContainer = butterknife.a.b.a(source, R.id.m8, "field 'rateContainer'", LinearLayout.class);
    target.btnAction = butterknife.a.b.a(source, R.id.ma, "field 'btnAction'", TextView.class);
    // cover is bound without a class argument because the field is a plain View.
    target.cover = butterknife.a.b.a(source, R.id.m7, "field 'cover'");
  }
}
