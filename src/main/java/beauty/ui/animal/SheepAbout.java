/*
 * About screen with a version label, a feedback action and a terms and privacy sentence containing
 * two clickable links. onCreate binds the views through SheepAbout_ViewBinding, sets up the
 * toolbar, writes the version text and calls applyLinks to attach spans to the terms and privacy
 * words. A tap on the feedback view calls feedbackClick, which builds an email subject or body
 * with device and channel details.
 */
package beauty.ui.animal;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.editor.beauty.photo.effect.R;
import com.yz.common.util.AppUtils;

import west.resource.FileUtils2;

public class SheepAbout extends Elephant {

    @BindView(R.id.dg)
    Toolbar mTopToolBar;
    @BindView(R.id.et)
    TextView mVersion;
    @BindView(R.id.eu)
    TextView mFeedback;
    @BindView(R.id.ev)
    TextView mTermsAndPrivacy;

    @OnClick
    public void feedbackClick() {
        FileUtils2.sendFeedbackEmail(this, getString(R.string.e9, AppUtils.getAppInfo(this))+ "(" + Build.BRAND
                + " " + Build.MODEL + "_" + Build.VERSION.RELEASE + "_" + com.yz.common.channel.ChannelUtils.getChannel(this) + ")");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a9);
        ButterKnife.bind(this);

        setupToolbar();

        // The version number is a literal appended to the label string, not a value read from the
        // package.
        mVersion.setText(getString(R.string.h5) + " 1.1.2");

        applyLinks(mTermsAndPrivacy);
    }

    private void applyLinks(TextView textView) {
        try {
            String terms = getString(R.string.gy);
            String privacy = getString(R.string.g0);
            // indexOf finds the first occurrence of each word in the formatted text. If the format
            // string leaves one out, its index is -1 and setSpan throws. The outer catch swallows
            // that, and the text view keeps its layout text.
            String all = getString(R.string.gz, terms, privacy);
            int termsStart = all.indexOf(terms);
            int privacyStart = all.indexOf(privacy);

            SpannableString ss = new SpannableString(all);
            // Terms
            ClickableSpan termsSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    try {
                        Intent intent = new Intent(
                                "android.intent.action.VIEW", Uri.parse("http://www.app-site.example/privacy.html"));
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(true);
                    ds.setColor(getResources().getColor(R.color.f5));
                }
            };
            // Privacy
            ClickableSpan privacySpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    try {
                        Intent intent = new Intent(
                                "android.intent.action.VIEW", Uri.parse("http://www.app-site.example/privacy.html"));
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(true);
                    ds.setColor(getResources().getColor(R.color.f5));
                }
            };


            // Term
            ss.setSpan(termsSpan, termsStart, termsStart + terms.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // privacy
            ss.setSpan(privacySpan, privacyStart, privacyStart + privacy.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


            textView.setText(ss);
            // LinkMovementMethod is what makes the ClickableSpans respond to taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // no highlight when a link gets pressed
            textView.setHighlightColor(Color.TRANSPARENT);
        } catch (Exception e) {
        }

    }

    public void setupToolbar() {
        setSupportActionBar(mTopToolBar);
        mTopToolBar.setNavigationIcon(R.drawable.ix);
        setTitle(getString(R.string.bm));
    }

    // 菜单响应事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with an emptied menu shows no items, which leaves the navigation icon as
        // the only toolbar action.
        menu.clear();
        return true;
    }

}
