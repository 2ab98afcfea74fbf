/*
 * Feedback form where the user picks at most one category, types a message and sends it to the
 * analytics tracker. The four category buttons act like a radio group that can also be left empty.
 * The send button is enabled only once the text is longer than four characters. onViewClicked
 * handles the category, send and close ids. Sending records the message under the selected
 * category and then closes the screen.
 */
package beauty.ui.animal;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.editor.beauty.photo.effect.R;
import com.yz.view.RobotoTextView;

import west.analytics.UserBehaviorTracker;
import west.resource.FileUtils2;

public class SheepFeed extends Activity {

    @BindView(R.id.fa)
    EditText detailTxt;
    @BindView(R.id.f7)
    RobotoTextView btnAdvice;
    @BindView(R.id.f8)
    RobotoTextView btnQuestion;
    @BindView(R.id.f9)
    RobotoTextView btnComplaint;
    @BindView(R.id.f_)
    RobotoTextView btnOther;
    @BindView(R.id.fb)
    RobotoTextView btnSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing zero for both animations makes the screen appear with no transition.
        overridePendingTransition(0, 0);
        setContentView(R.layout.ac);
        ButterKnife.bind(this);

        // 默认让"建议"按钮获取焦点
        btnAdvice.requestFocus();

        detailTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The soft keyboard is hidden whenever the text field loses focus.
                if (!hasFocus)
                    FileUtils2.hideKeyboard(SheepFeed.this);
            }
        });

        detailTxt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Five or more characters enable sending: "hello" enables it and "help" does not.
                // Spaces count as characters.
                if (s.toString().length() > 4) {
                    btnSend.setEnabled(true);
                } else {
                    btnSend.setEnabled(false);
                }
            }
        });
    }

    @OnClick({R.id.f6, R.id.f7, R.id.f8, R.id.f9, R.id.f_, R.id.fb})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.f6:
                // peekDecorView returns null when no decor exists yet, in which case there is no
                // window token and hiding the keyboard is skipped.
                if (getWindow().peekDecorView() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                finish();
                break;
            case R.id.f7:
                // Tapping the selected category clears it. Tapping another one clears all four
                // first, so at most one is ever selected.
                if (btnAdvice.isSelected()) {
                    btnAdvice.setSelected(false);
                } else {
                    resetSelection();
                    btnAdvice.setSelected(true);
                }
                break;
            case R.id.f8:
                if (btnQuestion.isSelected()) {
                    btnQuestion.setSelected(false);
                } else {
                    resetSelection();
                    btnQuestion.setSelected(true);
                }
                break;
            case R.id.f9:
                if (btnComplaint.isSelected()) {
                    btnComplaint.setSelected(false);
                } else {
                    resetSelection();
                    btnComplaint.setSelected(true);
                }
                break;
            case R.id.f_:
                if (btnOther.isSelected()) {
                    btnOther.setSelected(false);
                } else {
                    resetSelection();
                    btnOther.setSelected(true);
                }

                break;
            case R.id.fb:
                // A disabled send button still closes the screen, just without recording anything.
                if (btnSend.isEnabled()) {
                    submitFeedback();
                }
                finish();
                break;
        }
    }

    private void resetSelection() {
        btnAdvice.setSelected(false);
        btnComplaint.setSelected(false);
        btnQuestion.setSelected(false);
        btnOther.setSelected(false);
    }

    /**
     * 提交反馈
     */
    private void submitFeedback() {
        String msg = detailTxt.getText().toString();
        // The first selected category in the order advice, question, complaint wins. With none
        // selected, the message is filed as "other", the same label the other button uses.
        if (btnAdvice.isSelected()) {
            UserBehaviorTracker.trackFeedback(SheepFeed.this,
                    "advice", msg);
        } else if (btnQuestion.isSelected()) {
            UserBehaviorTracker.trackFeedback(SheepFeed.this,
                    "question", msg);
        } else if (btnComplaint.isSelected()) {
            UserBehaviorTracker.trackFeedback(SheepFeed.this,
                    "complaint", msg);
        } else {
            UserBehaviorTracker.trackFeedback(SheepFeed.this,
                    "other", msg);
        }
    }

    @Override
    protected void onDestroy() {
        detailTxt.setFocusable(false);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
    }
}
