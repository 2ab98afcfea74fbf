// Stand-in for ScalableTabIndicator (com.jiang.android.scalabletabindicator, forked): a row of tab views tied to a ViewPager.
package com.jiang.android.scalabletabindicator.library;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * The tabs are any views, added in order; the current one is selected and shown larger. A tap on
 * another tab selects its page and reports its index; a tap on the current tab reports a
 * re-click. Page changes of the ViewPager are passed on to the change listener.
 */
public class ScalableTabIndicator extends HorizontalScrollView {
    /** ViewPager page changes. */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    /** Tab taps. */
    public interface OnTabClickListener {
        /** A tab other than the current one was tapped. */
        void onTabClick(int index);

        /** The current tab was tapped again. */
        void onCurrentTabClick();
    }

    private static final float SELECTED_SCALE = 1.2f;
    private final LinearLayout strip;
    private ViewPager viewPager;
    private OnPageChangeListener changeListener;
    private OnTabClickListener clickListener;
    private int current;
    private boolean scrollable = true;

    public ScalableTabIndicator(Context context) {
        this(context, null);
    }

    public ScalableTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        strip.setGravity(Gravity.CENTER_VERTICAL);
        super.addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        current = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (changeListener != null) changeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                current = position;
                updateSelection();
                if (changeListener != null) changeListener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (changeListener != null) changeListener.onPageScrollStateChanged(state);
            }
        });
    }

    public void setChangeListener(OnPageChangeListener listener) {
        changeListener = listener;
    }

    public void setOnClickListener(OnTabClickListener listener) {
        clickListener = listener;
    }

    /** true: tabs keep their own width and the row scrolls; false: tabs share the width. */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
        setFillViewport(!scrollable);
        for (int i = 0; i < strip.getChildCount(); i++) {
            strip.getChildAt(i).setLayoutParams(tabParams());
        }
    }

    public void setCurrentItem(int index) {
        current = index;
        if (viewPager != null && viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index);
        }
        updateSelection();
    }

    /** Adds a tab. */
    public void addTab(View tab) {
        final int index = strip.getChildCount();
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index == current) {
                    if (clickListener != null) clickListener.onCurrentTabClick();
                } else {
                    setCurrentItem(index);
                    if (clickListener != null) clickListener.onTabClick(index);
                }
            }
        });
        strip.addView(tab, tabParams());
    }

    /** The tab at index. */
    public View getTabAt(int index) {
        return strip.getChildAt(index);
    }

    /** Shows the current tab selected, larger, and in view. */
    public void updateSelection() {
        if (viewPager != null) {
            current = viewPager.getCurrentItem();
        }
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            tab.setSelected(i == current);
            tab.setScaleX(i == current ? SELECTED_SCALE : 1f);
            tab.setScaleY(i == current ? SELECTED_SCALE : 1f);
        }
        final View tab = getTabAt(current);
        if (tab != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }

    /** Removes the tabs. */
    @Override
    public void removeAllViews() {
        strip.removeAllViews();
    }

    private LinearLayout.LayoutParams tabParams() {
        return scrollable
                ? new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
                : new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
    }
}
