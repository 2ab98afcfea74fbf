/*
 * Wires TigerShare's annotated fields and its click handler to views found under a root view. Each
 * required view is looked up, fails if it is absent, is stored in its field when one exists, and
 * gets a debouncing listener that forwards to doShareAction. unbind reverses this by clearing the
 * target's fields and every listener, and it can succeed only once per instance.
 */
package beauty.ui.animal;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.editor.beauty.photo.effect.R;

/**
 * Generic in T so the same binding also serves subclasses of TigerShare.
 */
public class TigerShare_ViewBinding<T extends TigerShare> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach their listeners. The more and close views have no field on
     * the target.
     */
    private View imageClickView;
    private View instagramButton;
    private View facebookButton;
    private View whatsappButton;
    private View moreButton;
    private View closeButton;

    public TigerShare_ViewBinding(T target, View view) {
        this.target = target;

        // findRequiredView throws when the id is absent. The description names the field and the
        // method so the error message shows which one failed.
        View view_imageClick = Utils.findRequiredView(view, R.id.dm, "field 'mImageIv' and method 'doShareAction'");
        // castView fails unless the found view is an ImageView, since mImageIv is declared with
        // that type.
        target.mImageIv = Utils.castView(view_imageClick, R.id.dm, "field 'mImageIv'", ImageView.class);
        imageClickView = view_imageClick;
        // DebouncingOnClickListener drops rapid repeated clicks, so a double tap does not start
        // two shares.
        view_imageClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doShareAction(v);
            }
        });

        View view_ig = Utils.findRequiredView(view, R.id.hj, "field 'mShareIg' and method 'doShareAction'");
        target.mShareIg = view_ig;
        instagramButton = view_ig;
        view_ig.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doShareAction(v);
            }
        });

        View view_fb = Utils.findRequiredView(view, R.id.hg, "field 'mShareFb' and method 'doShareAction'");
        target.mShareFb = view_fb;
        facebookButton = view_fb;
        view_fb.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doShareAction(v);
            }
        });

        View view_whatsapp = Utils.findRequiredView(view, R.id.hh, "field 'mShareWs' and method 'doShareAction'");
        target.mShareWs = view_whatsapp;
        whatsappButton = view_whatsapp;
        view_whatsapp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doShareAction(v);
            }
        });

        // Bound as a field only and gets no click listener.
        target.mShareLayout = Utils.findRequiredView(view, R.id.mq, "field 'mShareLayout'");

        // Bound for its click only, so no target field is set.
        View view_more = Utils.findRequiredView(view, R.id.hk, "method 'doShareAction'");
        moreButton = view_more;
        view_more.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doShareAction(v);
            }
        });

        View view_close = Utils.findRequiredView(view, R.id.mr, "method 'doShareAction'");
        closeButton = view_close;
        view_close.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doShareAction(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Read into a local so that a second call, after target has been set to null, throws.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mImageIv = null;
        target.mShareIg = null;
        target.mShareFb = null;
        target.mShareWs = null;
        target.mShareLayout = null;

        // Detaching the listeners stops the views from reaching the activity through the anonymous
        // listener classes.
        imageClickView.setOnClickListener(null);
        imageClickView = null;
        instagramButton.setOnClickListener(null);
        instagramButton = null;
        facebookButton.setOnClickListener(null);
        facebookButton = null;
        whatsappButton.setOnClickListener(null);
        whatsappButton = null;
        moreButton.setOnClickListener(null);
        moreButton = null;
        closeButton.setOnClickListener(null);
        closeButton = null;
        // Cleared last, which marks this binding as used.
        this.target = null;
    }
}
