/*
 * Fills Duck's three bound view fields by id from the source view; findRequiredViewAsType throws,
 * naming the field, if a view is missing or has the wrong type.
 */
package beauty.ui.animal;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.editor.beauty.photo.effect.R;

public class Duck_ViewBinding<T extends Duck> implements Unbinder {
  protected T target;

  public Duck_ViewBinding(T target, View source) {
    this.target = target;

    target.mTopToolBar = Utils.findRequiredViewAsType(source, R.id.dg, "field 'mTopToolBar'", Toolbar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.g9, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.g5, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears the target reference at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopToolBar = null;
    target.mViewPager = null;
    target.mTabLayout = null;

    this.target = null;
  }
}
