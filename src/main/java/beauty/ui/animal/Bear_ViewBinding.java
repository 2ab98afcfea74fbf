/*
 * Binds the Bear screen's views by resource id onto the target's fields. It routes clicks on eight
 * views, three of which are also stored as fields, to the target's single onViewClicked handler.
 * The constructor needs an inflated layout that contains every id. unbind later clears the fields,
 * removes the listeners and drops the target, and it may be called only once.
 */
package beauty.ui.animal;

import android.support.design.widget.TabLayout;
import android.view.View;

import beauty.ui.traffic.CustomViewpager;
import beauty.ui.traffic.YuTongDHV;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.editor.beauty.photo.effect.R;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.xiaopo.flying.puzzle.PuzzleView;

public class Bear_ViewBinding<T extends Bear> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can detach this view's listener; the same holds for the seven view fields
   * below.
   */
  private View backBtnView;

  private View saveBtnView;

  private View floatingActionButtonView;

  private View firstOperationView;

  private View secondOperationView;

  private View thirdOperationView;

  private View fourthOperationView;

  private View fifthOperationView;

  public Bear_ViewBinding(final T target, View source) {
    this.target = target;

    // The findRequired helpers fail when the id is missing or the view has the wrong type, and the
    // quoted text names the field in that error.
    target.mPuzzleView = Utils.findRequiredViewAsType(source, R.id.mm, "field 'mPuzzleView'", PuzzleView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fo, "field 'mBackBtn' and method 'onViewClicked'");
    target.mBackBtn = view;
    backBtnView = view;
    // All eight listeners call the same onViewClicked, so the target must tell views apart by the
    // View argument, such as its id. DebouncingOnClickListener drops a click that comes too soon
    // after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.n3, "field 'mSaveBtn' and method 'onViewClicked'");
    target.mSaveBtn = view;
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSaveProgressbar = Utils.findRequiredViewAsType(source, R.id.nc, "field 'mSaveProgressbar'", CircleProgressBar.class);
    target.mSavingLayout = Utils.findRequiredView(source, R.id.nb, "field 'mSavingLayout'");
    target.mSaveSuccessLayout = Utils.findRequiredView(source, R.id.nd, "field 'mSaveSuccessLayout'");
    target.mDrawHookView = Utils.findRequiredViewAsType(source, R.id.ne, "field 'mDrawHookView'", YuTongDHV.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.g9, "field 'mViewPager'", CustomViewpager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.g5, "field 'mTabLayout'", TabLayout.class);
    target.mPuzzleViewControlLayout = Utils.findRequiredView(source, R.id.n2, "field 'mPuzzleViewControlLayout'");
    target.mImageOperationLayout = Utils.findRequiredView(source, R.id.o8, "field 'mImageOperationLayout'");
    target.mEditControlLayout = Utils.findRequiredView(source, R.id.f5, "field 'mEditControlLayout'");
    view = Utils.findRequiredView(source, R.id.mp, "field 'mFloatingActionButton' and method 'onViewClicked'");
    // The view is first found as a plain View so it can take the listener, and is then cast to
    // FloatingActionButton for the typed field.
    target.mFloatingActionButton = Utils.castView(view, R.id.mp, "field 'mFloatingActionButton'", FloatingActionButton.class);
    floatingActionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mPuzzleLoading = Utils.findRequiredView(source, R.id.mn, "field 'mPuzzleLoading'");
    // The five operation views have no field on the target; only the listener and this local
    // reference, kept for unbind, are set.
    view = Utils.findRequiredView(source, R.id.o9, "method 'onViewClicked'");
    firstOperationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.o_, "method 'onViewClicked'");
    secondOperationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.oa, "method 'onViewClicked'");
    thirdOperationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ob, "method 'onViewClicked'");
    fourthOperationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.oc, "method 'onViewClicked'");
    fifthOperationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields lets the views be released while the target itself lives on.
    target.mPuzzleView = null;
    target.mBackBtn = null;
    target.mSaveBtn = null;
    target.mSaveProgressbar = null;
    target.mSavingLayout = null;
    target.mSaveSuccessLayout = null;
    target.mDrawHookView = null;
    target.mViewPager = null;
    target.mTabLayout = null;
    target.mPuzzleViewControlLayout = null;
    target.mImageOperationLayout = null;
    target.mEditControlLayout = null;
    target.mFloatingActionButton = null;
    target.mPuzzleLoading = null;

    // Each listener holds the target, so removing the listeners keeps the views from holding the
    // target after unbind.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
    floatingActionButtonView.setOnClickListener(null);
    floatingActionButtonView = null;
    firstOperationView.setOnClickListener(null);
    firstOperationView = null;
    secondOperationView.setOnClickListener(null);
    secondOperationView = null;
    thirdOperationView.setOnClickListener(null);
    thirdOperationView = null;
    fourthOperationView.setOnClickListener(null);
    fourthOperationView = null;
    fifthOperationView.setOnClickListener(null);
    fifthOperationView = null;

    this.target = null;
  }
}
