/*
 * Connects TigerWest's view fields and click handling to its layout. The constructor finds each
 * required view by id in source, casts it where a type is needed, stores it in the target's field,
 * and gives 17 views a DebouncingOnClickListener that forwards every click to
 * target.onViewClicked. unbind undoes this once: it clears the target's view fields and removes
 * every listener it set.
 */
package beauty.ui.animal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import beauty.ui.traffic.YuTongDHV;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.editor.beauty.photo.effect.R;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.github.chrisbanes.photoview.PhotoView;
import com.yz.view.RobotoTextView;

public class TigerWest_ViewBinding<T extends TigerWest> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks bindings already cleared.
   */
  protected T target;

  /**
   * Each view field here keeps one clicked view so unbind can remove its listener; ids that are
   * also bound fields share the same View object.
   */
  private View viewSave;

  private View viewFabEdit;

  private View viewToolsRoot;

  private View viewBack;

  private View viewTune;

  private View viewCrop;

  private View viewDetails;

  private View viewWhiteBalance;

  private View viewGlamourGlow;

  private View viewVintage;

  private View viewBlackWhite;

  private View viewPreset;

  private View viewGrunge;

  private View viewRetrolux;

  private View viewNoir;

  private View viewStickers;

  private View viewCloseCover;

  /**
   * Utils.findRequiredView throws with the quoted description when an id is missing from source,
   * so a layout lacking any of these ids fails here rather than at first use.
   */
  public TigerWest_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.z, "field 'mTitle'", TextView.class);
    target.imagePreview = Utils.findRequiredViewAsType(source, R.id.ik, "field 'imagePreview'", PhotoView.class);
    // saveBtn is both a field and a click source, so the view is found once, cast for the field,
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.il, "field 'saveBtn' and method 'onViewClicked'");
    target.saveBtn = Utils.castView(view, R.id.il, "field 'saveBtn'", RobotoTextView.class);
    viewSave = view;
    // ButterKnife's DebouncingOnClickListener drops repeat clicks that arrive before its reset
    // runs on the main thread, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
         target.onViewClicked(v);
      }
    });
    target.actionBarLayout = Utils.findRequiredViewAsType(source, R.id.fn, "field 'actionBarLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.in, "field 'fabEdit' and method 'onViewClicked'");
    target.fabEdit = Utils.castView(view, R.id.in, "field 'fabEdit'", FloatingActionButton.class);
    viewFabEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
         target.onViewClicked(v);
      }
    });
    target.fabLayout = Utils.findRequiredViewAsType(source, R.id.im, "field 'fabLayout'", RelativeLayout.class);
    // The two layout fields are plain View, so no cast is needed.
    target.mSavingLayout = Utils.findRequiredView(source, R.id.nb, "field 'mSavingLayout'");
    target.mSaveSuccessLayout = Utils.findRequiredView(source, R.id.nd, "field 'mSaveSuccessLayout'");
    target.mSaveProgressbar = Utils.findRequiredViewAsType(source, R.id.nc, "field 'mSaveProgressbar'", CircleProgressBar.class);
    target.mYuTongDHV = Utils.findRequiredViewAsType(source, R.id.ne, "field 'mYuTongDHV'", YuTongDHV.class);
    // The tools panel also gets a click listener; onViewClicked has no case for its id.
    view = Utils.findRequiredView(source, R.id.io, "field 'toolsRootLayout' and method 'onViewClicked'");
    target.toolsRootLayout = Utils.castView(view, R.id.io, "field 'toolsRootLayout'", ViewGroup.class);
    viewToolsRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
         target.onViewClicked(v);
      }
    });
    // Views bound only for clicks have no field on the target, so the View is kept here for
    // unbind.
    view = Utils.findRequiredView(source, R.id.fo, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
         target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.it, "method 'onViewClicked'");
    viewTune = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
         target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ir, "method 'onViewClicked'");
    viewCrop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
         target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.is, "method 'onViewClicked'");
    viewDetails = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
         target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iu, "method 'onViewClicked'");
    viewWhiteBalance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
         target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iz, "method 'onViewClicked'");
    viewGlamourGlow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
         target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iy, "method 'onViewClicked'");
    viewVintage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
         target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iw, "method 'onViewClicked'");
    viewBlackWhite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
         target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv, "method 'onViewClicked'");
    viewPreset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
         target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ix, "method 'onViewClicked'");
    viewGrunge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
         target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.j1, "method 'onViewClicked'");
    viewRetrolux = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
         target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.j0, "method 'onViewClicked'");
    viewNoir = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
         target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iq, "method 'onViewClicked'");
    viewStickers = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
         target.onViewClicked(v);
      }
    });
    // The close button is the last of the 17 click sources, matching the ids listed in TigerWest's
    // @OnClick.
    view = Utils.findRequiredView(source, R.id.j2, "method 'onViewClicked'");
    viewCloseCover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
         target.onViewClicked(v);
      }
    });
  }

  /**
   * A second call throws because target is already null.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from reaching views of a layout that is being
    // discarded.
    target.mTitle = null;
    target.imagePreview = null;
    target.saveBtn = null;
    target.actionBarLayout = null;
    target.fabEdit = null;
    target.fabLayout = null;
    target.mSavingLayout = null;
    target.mSaveSuccessLayout = null;
    target.mSaveProgressbar = null;
    target.mYuTongDHV = null;
    target.toolsRootLayout = null;

    // Removing each listener drops the anonymous class, which holds the target, from the view, and
    // nulling the field drops the view from this binding.
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewFabEdit.setOnClickListener(null);
    viewFabEdit = null;
    viewToolsRoot.setOnClickListener(null);
    viewToolsRoot = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewTune.setOnClickListener(null);
    viewTune = null;
    viewCrop.setOnClickListener(null);
    viewCrop = null;
    viewDetails.setOnClickListener(null);
    viewDetails = null;
    viewWhiteBalance.setOnClickListener(null);
    viewWhiteBalance = null;
    viewGlamourGlow.setOnClickListener(null);
    viewGlamourGlow = null;
    viewVintage.setOnClickListener(null);
    viewVintage = null;
    viewBlackWhite.setOnClickListener(null);
    viewBlackWhite = null;
    viewPreset.setOnClickListener(null);
    viewPreset = null;
    viewGrunge.setOnClickListener(null);
    viewGrunge = null;
    viewRetrolux.setOnClickListener(null);
    viewRetrolux = null;
    viewNoir.setOnClickListener(null);
    viewNoir = null;
    viewStickers.setOnClickListener(null);
    viewStickers = null;
    viewCloseCover.setOnClickListener(null);
    viewCloseCover = null;
  }
}
