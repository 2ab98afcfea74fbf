/*
 * Connects FoxStk's annotated fields and its click handler to the views of the inflated layout,
 * and undoes that link in unbind. The constructor looks up each required view by id and assigns it
 * to the target. The four clickable ids all route to onViewClicked through debouncing listeners,
 * and the view2131755345 style fields keep those views so unbind can remove the listeners.
 */
package beauty.ui.animal;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import beauty.ui.traffic.GridViewWithHeaderAndFooter;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.editor.beauty.photo.effect.R;

public class FoxStk_ViewBinding<T extends FoxStk> implements Unbinder {
  protected T target;

  private View view2131755345;

  private View view2131755623;

  private View view2131755619;

  private View view2131755620;

  /**
   * findRequiredView throws when an id is missing from the layout, so each of these ids must
   * exist. The message string names the field or method for that error.
   */
  public FoxStk_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.dg, "field 'mToolbar'", Toolbar.class);
    // R.id.ze is both a bound field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.ze, "field 'mDownloadBtn' and method 'onViewClicked'");
    target.mDownloadBtn = Utils.castView(view, R.id.ze, "field 'mDownloadBtn'", TextView.class);
    view2131755345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.ij, "field 'mGridView'", GridViewWithHeaderAndFooter.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.oi, "field 'mLoadingView'");
    target.mEmptyView = Utils.findRequiredView(source, R.id.oe, "field 'mEmptyView'");
    view = Utils.findRequiredView(source, R.id.oh, "method 'onViewClicked'");
    view2131755623 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.g3, "method 'onViewClicked'");
    view2131755619 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ie, "method 'onViewClicked'");
    view2131755620 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mDownloadBtn = null;
    target.mGridView = null;
    target.mLoadingView = null;
    target.mEmptyView = null;

    view2131755345.setOnClickListener(null);
    view2131755345 = null;
    view2131755623.setOnClickListener(null);
    view2131755623 = null;
    view2131755619.setOnClickListener(null);
    view2131755619 = null;
    view2131755620.setOnClickListener(null);
    view2131755620 = null;

    this.target = null;
  }
}
