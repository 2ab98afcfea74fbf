/*
 * Binds SheepAbout's four view fields and sends clicks on the feedback view to feedbackClick
 * through a debouncing listener.
 */
package beauty.ui.animal;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.editor.beauty.photo.effect.R;

public class SheepAbout_ViewBinding<T extends SheepAbout> implements Unbinder {
  protected T target;

  private View feedbackView;

  public SheepAbout_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTopToolBar = Utils.findRequiredViewAsType(source, R.id.dg, "field 'mTopToolBar'", Toolbar.class);
    target.mVersion = Utils.findRequiredViewAsType(source, R.id.et, "field 'mVersion'", TextView.class);
    // The feedback view is both a field and the click source. It is found once, cast for the
    // field, and kept in feedbackView so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.eu, "field 'mFeedback' and method 'feedbackClick'");
    target.mFeedback = Utils.castView(view, R.id.eu, "field 'mFeedback'", TextView.class);
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feedbackClick();
      }
    });
    target.mTermsAndPrivacy = Utils.findRequiredViewAsType(source, R.id.ev, "field 'mTermsAndPrivacy'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind throws if called twice. Otherwise the fields and the listener are cleared before
    // target is released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopToolBar = null;
    target.mVersion = null;
    target.mFeedback = null;
    target.mTermsAndPrivacy = null;

    feedbackView.setOnClickListener(null);
    feedbackView = null;

    this.target = null;
  }
}
