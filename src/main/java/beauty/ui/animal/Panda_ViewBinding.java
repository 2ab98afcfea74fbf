/*
 * Connects Panda's annotated fields to views in the inflated layout and sends seven clickable
 * views to onViewClicked. The constructor looks up each view by id and fails if a required one is
 * missing. It assigns the fields and attaches debouncing listeners that call target.onViewClicked.
 * Each clickable view is kept in its own field so unbind can detach its listener. unbind nulls
 * every field and listener and throws if it is called a second time.
 */
package beauty.ui.animal;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import beauty.ui.traffic.GifView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.editor.beauty.photo.effect.R;
import com.skyfishjy.library.RippleBackground;

public class Panda_ViewBinding<T extends Panda> implements Unbinder {
  /**
   * Held until unbind; null means the bindings have been cleared.
   */
  protected T target;

  /**
   * Clickable views are kept here so unbind can remove their listeners, including those for gj,
   * gi, gm, gn and gf, which have no field in Panda.
   */
  private View sceneView;

  private View editView;

  private View collageView;

  private View albumView;

  private View quizView;

  private View effectView;

  private View cameraView;

  public Panda_ViewBinding(final T target, View source) {
    this.target = target;

    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.gd, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.ge, "field 'mRootLayout'", RelativeLayout.class);
    target.mBg = Utils.findRequiredViewAsType(source, R.id.da, "field 'mBg'", ImageView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.dg, "field 'mToolbar'", Toolbar.class);
    // The chained assignment stores the view both in Panda.mQuizBtn and locally for unbind.
    quizView = target.mQuizBtn = Utils.findRequiredView(source, R.id.gk, "field 'mQuizBtn' and method 'onViewClicked'");
    // DebouncingOnClickListener drops further clicks until its re-enable post runs, so one quick
    // double tap starts only one screen.
    quizView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mQuizBtnSeg = Utils.findRequiredView(source, R.id.gl, "field 'mQuizBtnSeg'");
    target.mSceneEntryImage = Utils.findRequiredViewAsType(source, R.id.gg, "field 'mSceneEntryImage'", ImageView.class);
    target.mSceneEntryGif = Utils.findRequiredViewAsType(source, R.id.gh, "field 'mSceneEntryGif'", GifView.class);
    target.mChristmasEntry = Utils.findRequiredViewAsType(source, R.id.go, "field 'mChristmasEntry'", ImageView.class);
    target.mEffectGuide = Utils.findRequiredViewAsType(source, R.id.gq, "field 'mEffectGuide'", RippleBackground.class);
    effectView = target.mEffectBtn = Utils.findRequiredView(source, R.id.gp, "field 'mEffectBtn' and method 'onViewClicked'");
    effectView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mEffectImage = Utils.findRequiredViewAsType(source, R.id.gr, "field 'mEffectImage'", ImageView.class);
    // No Panda field for this view; the description string names only the method, for the error
    // thrown when the view is missing.
    editView = Utils.findRequiredView(source, R.id.gj, "method 'onViewClicked'");
    editView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    collageView = Utils.findRequiredView(source, R.id.gi, "method 'onViewClicked'");
    collageView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    albumView = Utils.findRequiredView(source, R.id.gm, "method 'onViewClicked'");
    albumView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    cameraView = Utils.findRequiredView(source, R.id.gn, "method 'onViewClicked'");
    cameraView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    sceneView = Utils.findRequiredView(source, R.id.gf, "method 'onViewClicked'");
    sceneView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call nulled target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDrawerLayout = null;
    target.mRootLayout = null;
    target.mBg = null;
    target.mToolbar = null;
    target.mQuizBtn = null;
    target.mQuizBtnSeg = null;
    target.mSceneEntryImage = null;
    target.mSceneEntryGif = null;
    target.mChristmasEntry = null;
    target.mEffectGuide = null;
    target.mEffectBtn = null;
    target.mEffectImage = null;

    // Detaching the listeners releases the closures that hold the target activity.
    quizView.setOnClickListener(null);
    quizView = null;
    effectView.setOnClickListener(null);
    effectView = null;
    editView.setOnClickListener(null);
    editView = null;
    collageView.setOnClickListener(null);
    collageView = null;
    albumView.setOnClickListener(null);
    albumView = null;
    cameraView.setOnClickListener(null);
    cameraView = null;
    sceneView.setOnClickListener(null);
    sceneView = null;

    this.target = null;
  }
}
