/*
 * Connects FoxFit's annotated fields to views of the inflated layout and routes the four clickable
 * ids to onViewClicked. Utils.findRequiredView and findRequiredViewAsType throw, naming the field,
 * when an id is missing or has the wrong view type. Every click listener is a
 * DebouncingOnClickListener, which filters rapid repeated taps. unbind reverses everything, and a
 * second call throws.
 */
package beauty.ui.animal;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.editor.beauty.photo.effect.R;

public class FoxFit_ViewBinding<T extends FoxFit> implements Unbinder {
    protected T target;

    /**
     * The four view fields keep the clickable views only so that unbind can remove their
     * listeners.
     */
    private View view2131755345;

    private View view2131755483;

    private View view2131755485;

    private View view2131755489;

    public FoxFit_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.dg, "field 'mToolbar'", Toolbar.class);
        // The download button is both a field and a click target, so a single lookup serves both
        // purposes.
        view = Utils.findRequiredView(source, R.id.fit_download, "field 'mDownloadBtn' and method 'onViewClicked'");
        target.mDownloadBtn = Utils.castView(view, R.id.fit_download, "field 'mDownloadBtn'", TextView.class);
        view2131755345 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTopBigImg = Utils.findRequiredViewAsType(source, R.id.ib, "field 'mTopBigImg'", ImageView.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.z, "field 'mTitleTv'", TextView.class);
        target.mSourceTv = Utils.findRequiredViewAsType(source, R.id.id, "field 'mSourceTv'", TextView.class);
        target.mDownloadCountTv = Utils.findRequiredViewAsType(source, R.id.ic, "field 'mDownloadCountTv'", TextView.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.oi, "field 'mLoadingView'");
        target.mEmptyView = Utils.findRequiredView(source, R.id.oe, "field 'mEmptyView'");
        target.mBannerContainer = Utils.findRequiredViewAsType(source, R.id.g7, "field 'mBannerContainer'", ViewGroup.class);
        // The retry, delete and apply views have no fields in FoxFit; only their listeners are set
        // up.
        view = Utils.findRequiredView(source, R.id.oh, "method 'onViewClicked'");
        view2131755483 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.g3, "method 'onViewClicked'");
        view2131755485 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ie, "method 'onViewClicked'");
        view2131755489 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Nulls the fields first, then removes each listener and drops the view reference, and finally
     * clears target; that final step is why a second call fails.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbar = null;
        target.mDownloadBtn = null;
        target.mTopBigImg = null;
        target.mTitleTv = null;
        target.mSourceTv = null;
        target.mDownloadCountTv = null;
        target.mLoadingView = null;
        target.mEmptyView = null;
        target.mBannerContainer = null;

        view2131755345.setOnClickListener(null);
        view2131755345 = null;
        view2131755483.setOnClickListener(null);
        view2131755483 = null;
        view2131755485.setOnClickListener(null);
        view2131755485 = null;
        view2131755489.setOnClickListener(null);
        view2131755489 = null;

        this.target = null;
    }
}
