/*
 * Assigns Lion's @BindView fields from the inflated layout. It also attaches a debounced click
 * listener to each of the five views listed in Lion's @OnClick handler, and all five call
 * onViewClick(View) so Lion can switch on the view id. The flash icon and gallery preview are both
 * fields and click sources, so each is found once and cast. The capture, close and switch-camera
 * views are click-only. unbind() nulls the fields, detaches every listener and clears the target,
 * after which a second call throws.
 */
package beauty.ui.animal;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.editor.beauty.photo.effect.R;
import com.joooonho.SelectableRoundedImageView;

public class Lion_ViewBinding <T extends Lion> implements Unbinder {
  protected T target;

  /**
   * One private reference per clickable view, kept only so unbind() can clear listeners even after
   * the target's fields are nulled.
   */
  private View flashIconView;

  private View galleryPreviewView;

  private View captureView;

  private View closeView;

  private View switchCameraView;

  public Lion_ViewBinding(final T target, View source) {
    this.target = target;

    target.mGLSurfaceView = Utils.findRequiredViewAsType(source, R.id.mi, "field 'mGLSurfaceView'", GLSurfaceView.class);
    target.mFaceContour = Utils.findRequiredView(source, R.id.h4, "field 'mFaceContour'");
    target.mWindowBolder = Utils.findRequiredViewAsType(source, R.id.mj, "field 'mWindowBolder'", ImageView.class);
    target.mFramePreview = Utils.findRequiredViewAsType(source, R.id.f4, "field 'mFramePreview'", ImageView.class);
    target.mFrameImageView = Utils.findRequiredViewAsType(source, R.id.mk, "field 'mFrameImageView'", ImageView.class);
    target.mCameraLayout = Utils.findRequiredView(source, R.id.mh, "field 'mCameraLayout'");
    View view;
    view = Utils.findRequiredView(source, R.id.f3, "field 'mFlashIcon' and method 'onViewClick'");
    // castView checks the found view against the field's declared type, so changing the layout to
    // a different widget class fails at bind time rather than later inside Lion.
    target.mFlashIcon = Utils.castView(view, R.id.f3, "field 'mFlashIcon'", ImageView.class);
    flashIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ml, "field 'mGalleryPreview' and method 'onViewClick'");
    target.mGalleryPreview = Utils.castView(view, R.id.ml, "field 'mGalleryPreview'", SelectableRoundedImageView.class);
    galleryPreviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
    // The capture, close and switch-camera ids reach onViewClick only through these listeners,
    // because Lion holds no field for them.
    view = Utils.findRequiredView(source, R.id.h8, "method 'onViewClick'");
    captureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.f2, "method 'onViewClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.h7, "method 'onViewClick'");
    switchCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    // Guards against a second unbind(), which would otherwise reach listener views this binding
    // has already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGLSurfaceView = null;
    target.mFaceContour = null;
    target.mWindowBolder = null;
    target.mFramePreview = null;
    target.mFrameImageView = null;
    target.mCameraLayout = null;
    target.mFlashIcon = null;
    target.mGalleryPreview = null;

    flashIconView.setOnClickListener(null);
    flashIconView = null;
    galleryPreviewView.setOnClickListener(null);
    galleryPreviewView = null;
    captureView.setOnClickListener(null);
    captureView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    switchCameraView.setOnClickListener(null);
    switchCameraView = null;

    this.target = null;
  }
}
