package beauty.ui.animal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import beauty.ui.traffic.YuTongDHV;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.editor.beauty.photo.effect.R;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.github.chrisbanes.photoview.PhotoView;
import com.yz.view.RobotoTextView;

public class TigerWest_ViewBinding<T extends TigerWest> implements Unbinder {
  protected T target;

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

  public TigerWest_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitle = b.a(source, R.id.z, "field 'mTitle'", TextView.class);
    target.imagePreview = b.a(source, R.id.ik, "field 'imagePreview'", PhotoView.class);
    // saveBtn, fabEdit and toolsRootLayout are both fields and click targets, so their blocks set
    // the field and the listener from the same view.
    view = b.a(source, R.id.il, "field 'saveBtn' and method 'onViewClicked'");
    target.saveBtn = b.b(view, R.id.il, "field 'saveBtn'", RobotoTextView.class);
    viewSave = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
         target.onViewClicked(v);
      }
    });
    target.actionBarLayout = b.a(source, R.id.fn, "field 'actionBarLayout'", LinearLayout.class);
    view = b.a(source, R.id.in, "field 'fabEdit' and method 'onViewClicked'");
    target.fabEdit = b.b(view, R.id.in, "field 'fabEdit'", FloatingActionButton.class);
    viewFabEdit = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
         target.onViewClicked(v);
      }
    });
    target.fabLayout = b.a(source, R.id.im, "field 'fabLayout'", RelativeLayout.class);
    target.mSavingLayout = b.a(source, R.id.nb, "field 'mSavingLayout'");
    target.mSaveSuccessLayout = b.a(source, R.id.nd, "field 'mSaveSuccessLayout'");
    target.mSaveProgressbar = b.a(source, R.id.nc, "field 'mSaveProgressbar'", CircleProgressBar.class);
    target.mYuTongDHV = b.a(source, R.id.ne, "field 'mYuTongDHV'", YuTongDHV.class);
    // onViewClicked has no case for this id, so a tap on the panel itself does nothing. The
    // listener still makes the panel clickable, so such taps do not pass to views beneath it.
    view = b.a(source, R.id.io, "field 'toolsRootLayout' and method 'onViewClicked'");
    target.toolsRootLayout = b.b(view, R.id.io, "field 'toolsRootLayout'", ViewGroup.class);
    viewToolsRoot = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
         target.onViewClicked(v);
      }
    });
    // The remaining ids have no field in TigerWest; only their listener is set, and the view is
    // kept here.
    view = b.a(source, R.id.fo, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
         target.onViewClicked(v);
      }
    });
    view = b.a(source, R.id.it, "method 'onViewClicked'");
    viewTune = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
         target.onViewClicked(v);
      }
    });
    view = b.a(source, R.id.ir, "method 'onViewClicked'");
    viewCrop = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
         target.onViewClicked(v);
      }
    });
    view = b.a(source, R.id.is, "method 'onViewClicked'");
    viewDetails = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
         target.onViewClicked(v);
      }
    });
    view = b.a(source, R.id.iu, "method 'onViewClicked'");
    viewWhiteBalance = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
         target.onViewClicked(v);
      }
    });
    view = b.a(source, R.id.iz, "method 'onViewClicked'");
    viewGlamourGlow = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
         target.onViewClicked(v);
      }
    });
    view = b.a(source, R.id.iy, "method 'onViewClicked'");
    viewVintage = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
         target.onViewClicked(v);
      }
    });
    view = b.a(source, R.id.iw, "method 'onViewClicked'");
    viewBlackWhite = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
         target.onViewClicked(v);
      }
    });
    view = b.a(source, R.id.iv, "method 'onViewClicked'");
    viewPreset = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
         target.onViewClicked(v);
      }
    });
    view = b.a(source, R.id.ix, "method 'onViewClicked'");
    viewGrunge = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
         target.onViewClicked(v);
      }
    });
    view = b.a(source, R.id.j1, "method 'onViewClicked'");
    viewRetrolux = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
         target.onViewClicked(v);
      }
    });
    view = b.a(source, R.id.j0, "method 'onViewClicked'");
    viewNoir = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
         target.onViewClicked(v);
      }
    });
    view = b.a(source, R.id.iq, "method 'onViewClicked'");
    viewStickers = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
         target.onViewClicked(v);
      }
    });
    view = b.a(source, R.id.j2, "method 'onViewClicked'");
    viewCloseCover = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
         target.onViewClicked(v);
      }
    });
  }

}
