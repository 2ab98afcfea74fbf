/*
 * Binds OrangeHome's views by id into its fields and routes clicks on the retry button to
 * onViewClicked; unbind reverses both.
 */
package beauty.ui.fruit;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.editor.beauty.photo.effect.R;
import com.yz.view.RobotoTextView;

public class OrangeHome_ViewBinding<T extends OrangeHome> implements Unbinder {
    protected T target;

    private View viewRetryBtn;

    /**
     * Each lookup is required, so a missing id or a wrong view type in the inflated layout fails
     * here, with the quoted field name in the message.
     */
    public OrangeHome_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mNoNetworkView = Utils.findRequiredViewAsType(source, R.id.oe, "field 'mNoNetworkView'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.oh, "field 'mRetryBtn' and method 'onViewClicked'");
        target.mRetryBtn = Utils.castView(view, R.id.oh, "field 'mRetryBtn'", RobotoTextView.class);
        viewRetryBtn = view;
        // DebouncingOnClickListener drops a click that follows another too quickly, so one tap
        // triggers onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.oi, "field 'mLoadingView'", LinearLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.g9, "field 'mViewPager'", ViewPager.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.g5, "field 'mTabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mNoNetworkView = null;
        target.mRetryBtn = null;
        target.mLoadingView = null;
        target.mViewPager = null;
        target.mTabLayout = null;

        // Clears the listener so the retry view no longer refers to the target.
        viewRetryBtn.setOnClickListener(null);
        viewRetryBtn = null;

        this.target = null;
    }
}
