/*
 * Connects SheepSet's views to its fields and listeners, and undoes that in unbind. The
 * constructor looks each view up in the given root and keeps the three listener-bearing views so
 * unbind can clear their listeners. The target is nulled last, which makes a second unbind fail.
 */
package beauty.ui.animal;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.editor.beauty.photo.effect.R;

public class SheepSet_ViewBinding<T extends SheepSet> implements Unbinder {
  protected T target;

  private View cameraCheckView;
private  View aboutView;
private 
View shortcutView;

  public SheepSet_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredView fails with the given description if the id is absent from the layout, so a
    // mismatch between layout and fields surfaces here.
    target.mTopToolBar = Utils.findRequiredViewAsType(source, R.id.dg, "field 'mTopToolBar'", Toolbar.class);
    target.mCameraShortcutLayout = Utils.findRequiredView(source, R.id.i9, "field 'mCameraShortcutLayout'");
    View checkView;
    checkView = Utils.findRequiredView(source, R.id.i_, "field 'mCameraShortcutCheck' and method 'onCheckChanged'");
    target.mCameraShortcutCheck = Utils.castView(checkView, R.id.i_, "field 'mCameraShortcutCheck'", CheckBox.class);
    // Kept so unbind can detach the checked-change listener after the field on the target is
    // cleared.
    cameraCheckView = checkView;
    ((CompoundButton) checkView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
         target.onCheckChanged(button, isChecked);
      }
    });
    aboutView = Utils.findRequiredView(source, R.id.ia, "method 'aboutUs'");
    // The debouncing listener collapses rapid repeated taps into one call.
    aboutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
         target.aboutUs();
      }
    });
    shortcutView = Utils.findRequiredView(source, R.id.i8, "method 'createShortcut'");
    shortcutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
         target.createShortcut();
      }
    });
  }

  
  public void unbind() {
    // target is null only after an earlier unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopToolBar = null;
    target.mCameraShortcutLayout = null;
    target.mCameraShortcutCheck = null;

    
    aboutView.setOnClickListener(null);
    aboutView = null;
    shortcutView.setOnClickListener(null);
    shortcutView = null;

    ((CompoundButton) cameraCheckView).setOnCheckedChangeListener(null);

    // Clearing target last makes any further unbind throw the state error above.
    target = null;
    cameraCheckView = null;
  }
}
