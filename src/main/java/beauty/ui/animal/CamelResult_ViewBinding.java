/*
 * Connects the views of CamelResult's layout to its fields and routes clicks on six clickable
 * views to onViewClick, in the form ButterKnife's Unbinder expects. The constructor finds each
 * view by id and fails when a required one is missing. It keeps the clickable views so unbind can
 * detach their listeners; unbind then clears every field and may run only once.
 */
package beauty.ui.animal;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.editor.beauty.photo.effect.R;
import com.wang.newversion.NAVLoadingIndicatorView;

public class CamelResult_ViewBinding<T extends CamelResult> implements Unbinder {
	/**
	 * Cleared by unbind, and a null value marks the bindings as already cleared.
	 */
	protected T target;

	/**
	 * Kept only so unbind can remove their listeners. The more and save views have no field in the
	 * target.
	 */
	private View scanRetryView, shareFacebookView, saveView, shareInstagramView, shareMoreView, shareWhatsAppView;

	/**
	 * findRequiredView throws when the id is absent, naming the field or method in its message.
	 * The AsType variants also check the view's class.
	 */
	public CamelResult_ViewBinding(T target, View view) {
		this.target = target;

		target.mTopToolBar = Utils.findRequiredViewAsType(view, R.id.dg, "field 'mTopToolBar'", Toolbar.class);
		target.mScanLine = Utils.findRequiredViewAsType(view, R.id.hp, "field 'mScanLine'", ImageView.class);
		target.mUserPhotoIv = Utils.findRequiredViewAsType(view, R.id.ho, "field 'mUserPhotoIv'", ImageView.class);
		target.mScanLayout = Utils.findRequiredView(view, R.id.hn, "field 'mScanLayout'");
		target.mImageIv = Utils.findRequiredViewAsType(view, R.id.hc, "field 'mImageIv'", ImageView.class);
		shareInstagramView = target.mShareIg = Utils.findRequiredView(view, R.id.hj, "field 'mShareIg' and method 'onViewClick'");
		// The debouncing listener ignores further clicks, on any such listener, until the main
		// thread runs the re-enable it posts. A quick double tap therefore starts one task, not
		// two.
		shareInstagramView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClick(view);
			}
		});

		shareFacebookView = target.mShareFb = Utils.findRequiredView(view, R.id.hg, "field 'mShareFb' and method 'onViewClick'");
		shareFacebookView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClick(view);
			}
		});

		shareWhatsAppView = target.mShareWs = Utils.findRequiredView(view, R.id.hh, "field 'mShareWs' and method 'onViewClick'");
		shareWhatsAppView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClick(view);
			}
		});

		target.mQuizText = Utils.findRequiredViewAsType(view, R.id.hf, "field 'mQuizText'", TextView.class);
		target.mResultContainer = Utils.findRequiredViewAsType(view, R.id.hb, "field 'mResultContainer'", LinearLayout.class);
		target.mScanText = Utils.findRequiredViewAsType(view, R.id.hr, "field 'mScanText'", TextView.class);
		// Found and cast in two steps so the same raw view can also be kept in scanRetryView.
		View view1 = Utils.findRequiredView(view, R.id.hs, "field 'mScanRetry' and method 'onViewClick'");
		target.mScanRetry = Utils.castView(view1, R.id.hs, "field 'mScanRetry'", TextView.class);
		scanRetryView = view1;
		scanRetryView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClick(view);
			}
		});
		target.mBannerAdLayout = Utils.findRequiredViewAsType(view, R.id.he, "field 'mBannerAdLayout'", LinearLayout.class);
		target.mBannerLoadingLayout = Utils.findRequiredView(view, R.id.hd, "field 'mBannerLoadingLayout'");
		target.mLoadingIndicator = Utils.findRequiredViewAsType(view, R.id.g8, "field 'mLoadingIndicator'", NAVLoadingIndicatorView.class);

		shareMoreView = Utils.findRequiredView(view, R.id.hk, "method 'onViewClick'");
		shareMoreView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClick(view);
			}
		});

		saveView = Utils.findRequiredView(view, R.id.hl, "method 'onViewClick'");
		saveView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClick(view);
			}
		});
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A second call fails here, because the first call set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mTopToolBar = null;
		target.mScanLine = null;
		target.mUserPhotoIv = null;
		target.mScanLayout = null;
		target.mImageIv = null;
		target.mShareIg = null;
		target.mShareFb = null;
		target.mShareWs = null;
		target.mQuizText = null;
		target.mResultContainer = null;
		target.mScanText = null;
		target.mScanRetry = null;
		target.mBannerAdLayout = null;
		target.mBannerLoadingLayout = null;
		target.mLoadingIndicator = null;

		// Detaching the listeners stops a late click from reaching the target after its fields are
		// nulled.
		shareInstagramView.setOnClickListener(null);
		shareInstagramView = null;
		shareFacebookView.setOnClickListener(null);
		shareFacebookView = null;
		shareWhatsAppView.setOnClickListener(null);
		shareWhatsAppView = null;
		scanRetryView.setOnClickListener(null);
		scanRetryView = null;
		shareMoreView.setOnClickListener(null);
		shareMoreView = null;
		saveView.setOnClickListener(null);
		saveView = null;

		this.target = null;
	}
}
