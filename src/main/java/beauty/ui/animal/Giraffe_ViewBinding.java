/*
 * Links Giraffe's five annotated views to the layout and routes clicks on R.id.lx to its
 * no-argument onCreate. It keeps that view so unbind can remove the listener.
 */
package beauty.ui.animal;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.editor.beauty.photo.effect.R;

public class Giraffe_ViewBinding<T extends Giraffe> implements Unbinder {
  protected T target;

  private View view2131755510;

  public Giraffe_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTopToolBar = Utils.findRequiredViewAsType(source, R.id.dg, "field 'mTopToolBar'", Toolbar.class);
    target.mSelectedTitle = Utils.findRequiredViewAsType(source, R.id.z, "field 'mSelectedTitle'", TextView.class);
    target.mFragmentContainer = Utils.findRequiredView(source, R.id.d2, "field 'mFragmentContainer'");
    // The create button is bound as a field and as the click target from one lookup, which throws
    // if the id is missing.
    view = Utils.findRequiredView(source, R.id.lx, "field 'mBtnCreate' and method 'onCreate'");
    target.mBtnCreate = Utils.castView(view, R.id.lx, "field 'mBtnCreate'", TextView.class);
    view2131755510 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreate();
      }
    });
    target.mEmptyLayout = Utils.findRequiredView(source, R.id.lt, "field 'mEmptyLayout'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopToolBar = null;
    target.mSelectedTitle = null;
    target.mFragmentContainer = null;
    target.mBtnCreate = null;
    target.mEmptyLayout = null;

    view2131755510.setOnClickListener(null);
    view2131755510 = null;

    this.target = null;
  }
}
