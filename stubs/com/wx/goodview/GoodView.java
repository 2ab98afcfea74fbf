// Stand-in for GoodView (com.wx.goodview): a short text like "+1" that floats up from a view and fades.
package com.wx.goodview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Shows the text in an untouchable, transparent popup centred just above the anchor, moves it up
 * from fromY to toY dp while fading from fromAlpha to toAlpha over duration ms, and dismisses the
 * popup once the animation ends; an anchor not attached to a window shows nothing.
 */
public class GoodView {
    private final TextView textView;
    private final PopupWindow popup;
    private int duration = 800;
    private int fromY = 0;
    private int toY = 60;
    private float fromAlpha = 1f;
    private float toAlpha = 0f;

    public GoodView(Context context) {
        textView = new TextView(context);
        popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setTouchable(false);
    }

    /** Text, colour and size in sp. */
    public void setTextInfo(String text, int color, int textSizeSp) {
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
    }

    /** Duration in ms. */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /** How far up (in dp) the text starts and ends. */
    public void setTranslateY(int fromY, int toY) {
        this.fromY = fromY;
        this.toY = toY;
    }

    public void setAlpha(float fromAlpha, float toAlpha) {
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
    }

    /** Floats the text up from the top centre of anchor, then removes it. */
    public void show(View anchor) {
        if (anchor.getWindowToken() == null) {
            return;
        }
        float density = anchor.getResources().getDisplayMetrics().density;
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        popup.showAtLocation(anchor, 0, location[0] + (anchor.getWidth() - textView.getMeasuredWidth()) / 2,
                location[1] - textView.getMeasuredHeight());
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(0, 0, -fromY * density, -toY * density));
        set.addAnimation(new AlphaAnimation(fromAlpha, toAlpha));
        set.setDuration(duration);
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                textView.post(new Runnable() {
                    @Override
                    public void run() {
                        popup.dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        textView.startAnimation(set);
    }
}
