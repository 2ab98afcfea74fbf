/*
 * Connects Carrot's view fields to the views with the matching ids under source and sends clicks
 * from six of them to Carrot.onViewClick. Utils.findRequiredView fails when a view is missing, so
 * every listed id must exist in the layout. Clicks pass through DebouncingOnClickListener, which
 * drops a click that follows another too closely. unbind undoes all of this and can run only once.
 */
package beauty.ui.animal;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import beauty.ui.traffic.PrivatePhotoViewpager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.editor.beauty.photo.effect.R;
import com.wang.newversion.NAVLoadingIndicatorView;

public class Carrot_ViewBinding<T extends Carrot> implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * The clickable views are kept so unbind can remove their listeners after the target's own
   * fields are cleared.
   */
  private View viewToolbarTitle;

  private View viewArrowIcon;

  private View viewMultiSelectClose;

  private View viewLockBtn;

  private View viewDelBtn;

  private View viewBannerLoadingIndicator;

  public Carrot_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view, so the view that is cast into a field is the same one that
    // gets the listener.
    View view;
    target.mTopToolBar = Utils.findRequiredViewAsType(source, R.id.dg, "field 'mTopToolBar'", Toolbar.class);
    target.mSwipeViewPager = Utils.findRequiredViewAsType(source, R.id.g9, "field 'mSwipeViewPager'", PrivatePhotoViewpager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.g5, "field 'mTabLayout'", TabLayout.class);
    // Found as a plain View first so the one instance can be both cast into mToolbarTitle and
    // given the click listener.
    view = Utils.findRequiredView(source, R.id.fx, "field 'mToolbarTitle' and method 'onViewClick'");
    target.mToolbarTitle = Utils.castView(view, R.id.fx, "field 'mToolbarTitle'", TextView.class);
    viewToolbarTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fy, "field 'mArrowIcon' and method 'onViewClick'");
    target.mArrowIcon = Utils.castView(view, R.id.fy, "field 'mArrowIcon'", ImageView.class);
    viewArrowIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // Bound with no listener and no cast, as the field is typed View.
    target.mMultiSelectActionbar = Utils.findRequiredView(source, R.id.fz, "field 'mMultiSelectActionbar'");
    view = Utils.findRequiredView(source, R.id.g0, "field 'mMultiSelectClose' and method 'onViewClick'");
    // Typed as View in Carrot, so no cast is needed before storing it.
    target.mMultiSelectClose = view;
    viewMultiSelectClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mMultiSelectTitle = Utils.findRequiredViewAsType(source, R.id.g1, "field 'mMultiSelectTitle'", TextView.class);
    target.mLockGuide = Utils.findRequiredViewAsType(source, R.id.g6, "field 'mLockGuide'", TextView.class);
    view = Utils.findRequiredView(source, R.id.g2, "field 'mLockBtn' and method 'onViewClick'");
    target.mLockBtn = Utils.castView(view, R.id.g2, "field 'mLockBtn'", ImageView.class);
    viewLockBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.g3, "field 'mDelBtn' and method 'onViewClick'");
    target.mDelBtn = Utils.castView(view, R.id.g3, "field 'mDelBtn'", ImageView.class);
    viewDelBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mBannerContainer = Utils.findRequiredViewAsType(source, R.id.g7, "field 'mBannerContainer'", ViewGroup.class);
    // The loading indicator's clicks are also routed to onViewClick.
    view = Utils.findRequiredView(source, R.id.g8, "field 'mBannerLoadingIndicator' and method 'onViewClick'");
    target.mBannerLoadingIndicator = Utils.castView(view, R.id.g8, "field 'mBannerLoadingIndicator'", NAVLoadingIndicatorView.class);
    viewBannerLoadingIndicator = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  /**
   * Throws IllegalStateException on a second call. The target's fields are nulled, and each saved
   * clickable view loses its listener before being dropped.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopToolBar = null;
    target.mSwipeViewPager = null;
    target.mTabLayout = null;
    target.mToolbarTitle = null;
    target.mArrowIcon = null;
    target.mMultiSelectActionbar = null;
    target.mMultiSelectClose = null;
    target.mMultiSelectTitle = null;
    target.mLockGuide = null;
    target.mLockBtn = null;
    target.mDelBtn = null;
    target.mBannerContainer = null;
    target.mBannerLoadingIndicator = null;

    viewToolbarTitle.setOnClickListener(null);
    viewToolbarTitle = null;
    viewArrowIcon.setOnClickListener(null);
    viewArrowIcon = null;
    viewMultiSelectClose.setOnClickListener(null);
    viewMultiSelectClose = null;
    viewLockBtn.setOnClickListener(null);
    viewLockBtn = null;
    viewDelBtn.setOnClickListener(null);
    viewDelBtn = null;
    viewBannerLoadingIndicator.setOnClickListener(null);
    viewBannerLoadingIndicator = null;

    this.target = null;
  }
}
