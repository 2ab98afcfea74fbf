/*
 * Binds CamelInit's login button as a field and wires debounced click listeners on three views to
 * onFacebookBtnClick, onSelfBtnClick and onSkipBtnClick. unbind clears the field and the
 * listeners, and it throws if the bindings were already cleared.
 */
package beauty.ui.animal;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.editor.beauty.photo.effect.R;
import com.facebook.login.widget.LoginButton;

public class CamelInit_ViewBinding<T extends CamelInit> implements Unbinder {
  protected T target;

  private View loginView;

  private View selfPhotoView;

  private View skipView;

  public CamelInit_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The login button is both the bound field and the click target that records the login tap.
    view = Utils.findRequiredView(source, R.id.h9, "field 'loginButton' and method 'onFacebookBtnClick'");
    target.loginButton = Utils.castView(view, R.id.h9, "field 'loginButton'", LoginButton.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFacebookBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.h_, "method 'onSelfBtnClick'");
    selfPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSelfBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ha, "method 'onSkipBtnClick'");
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSkipBtnClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loginButton = null;

    // Listeners are cleared before the view references so that no click reaches the activity after
    // unbinding.
    loginView.setOnClickListener(null);
    loginView = null;
    selfPhotoView.setOnClickListener(null);
    selfPhotoView = null;
    skipView.setOnClickListener(null);
    skipView = null;

    this.target = null;
  }
}
