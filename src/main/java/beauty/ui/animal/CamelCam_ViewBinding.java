/*
 * Binds CamelCam's views and clicks. The constructor looks up each required view by id in the
 * source layout, stores the views CamelCam uses as fields, and gives five views debounced
 * listeners that all forward to onViewClick. The flash button serves as both a field and a click
 * target. unbind reverses this by clearing the fields and listeners, and it may run only once,
 * because a second call finds no target and throws.
 */
package beauty.ui.animal;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.editor.beauty.photo.effect.R;

public class CamelCam_ViewBinding<T extends CamelCam> implements Unbinder {
  protected T target;

  private View switchFlashView;

  private View takePhotoView;

  private View closeView;

  private View switchCameraView;

  private View otherClickView;

  /**
   * A missing id or a view of the wrong type fails here at bind time rather than later in the
   * activity.
   */
  public CamelCam_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mCaptureView = Utils.findRequiredViewAsType(source, R.id.h3, "field 'mCaptureView'", SurfaceView.class);
    view = Utils.findRequiredView(source, R.id.f3, "field 'mSwitchFlashBtn' and method 'onViewClick'");
    target.mSwitchFlashBtn = Utils.castView(view, R.id.f3, "field 'mSwitchFlashBtn'", ImageView.class);
    switchFlashView = view;
    // Debouncing drops further clicks until the current one has been handled, which keeps a quick
    // double tap from reaching onViewClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.z, "field 'mTvTitle'", TextView.class);
    target.mTvSubtitle = Utils.findRequiredViewAsType(source, R.id.h5, "field 'mTvSubtitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.h8, "method 'onViewClick'");
    takePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.f2, "method 'onViewClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.h7, "method 'onViewClick'");
    switchCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.h6, "method 'onViewClick'");
    otherClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCaptureView = null;
    target.mSwitchFlashBtn = null;
    target.mTvTitle = null;
    target.mTvSubtitle = null;

    // Each listener is removed before its reference is dropped, so the views stop forwarding
    // clicks to the activity.
    switchFlashView.setOnClickListener(null);
    switchFlashView = null;
    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    switchCameraView.setOnClickListener(null);
    switchCameraView = null;
    otherClickView.setOnClickListener(null);
    otherClickView = null;

    this.target = null;
  }
}
