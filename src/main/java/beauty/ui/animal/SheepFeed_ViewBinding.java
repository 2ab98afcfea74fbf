/*
 * Binds SheepFeed's six view fields and wires six ids to onViewClicked through debouncing
 * listeners. Each clicked view is kept so that unbind can detach its listener.
 */
package beauty.ui.animal;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.editor.beauty.photo.effect.R;
import com.yz.view.RobotoTextView;

public class SheepFeed_ViewBinding<T extends SheepFeed> implements Unbinder {
  protected T target;

  private View adviceView;

  private View questionView;

  private View complaintView;

  private View otherView;

  private View sendView;

  private View closeView;

  public SheepFeed_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each category button is found, cast to RobotoTextView for its field, and given a listener
    // that passes the clicked view on, so onViewClicked can switch on its id.
    view = Utils.findRequiredView(source, R.id.f7, "field 'btnAdvice' and method 'onViewClicked'");
    target.btnAdvice = Utils.castView(view, R.id.f7, "field 'btnAdvice'", RobotoTextView.class);
    adviceView = view;
    // DebouncingOnClickListener drops clicks that arrive too close together, so a quick double tap
    // reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.f8, "field 'btnQuestion' and method 'onViewClicked'");
    target.btnQuestion = Utils.castView(view, R.id.f8, "field 'btnQuestion'", RobotoTextView.class);
    questionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.f9, "field 'btnComplaint' and method 'onViewClicked'");
    target.btnComplaint = Utils.castView(view, R.id.f9, "field 'btnComplaint'", RobotoTextView.class);
    complaintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_, "field 'btnOther' and method 'onViewClicked'");
    target.btnOther = Utils.castView(view, R.id.f_, "field 'btnOther'", RobotoTextView.class);
    otherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The text field gets no click listener, so no view is kept for it.
    target.detailTxt = Utils.findRequiredViewAsType(source, R.id.fa, "field 'detailTxt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fb, "field 'btnSend' and method 'onViewClicked'");
    target.btnSend = Utils.castView(view, R.id.fb, "field 'btnSend'", RobotoTextView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The close id f6 has only a click handler. It has no field on SheepFeed and is kept only as
    // closeView here.
    view = Utils.findRequiredView(source, R.id.f6, "method 'onViewClicked'");
    closeView = view;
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
    // A second unbind throws. Otherwise the six fields are nulled, all six listeners are removed,
    // and the target is released last.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnAdvice = null;
    target.btnQuestion = null;
    target.btnComplaint = null;
    target.btnOther = null;
    target.detailTxt = null;
    target.btnSend = null;

    adviceView.setOnClickListener(null);
    adviceView = null;
    questionView.setOnClickListener(null);
    questionView = null;
    complaintView.setOnClickListener(null);
    complaintView = null;
    otherView.setOnClickListener(null);
    otherView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    closeView.setOnClickListener(null);
    closeView = null;

    this.target = null;
  }
}
