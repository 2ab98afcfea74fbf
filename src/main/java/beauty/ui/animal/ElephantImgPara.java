/*
 * Base screen for a one-image adjustment tool. It decodes a preview at display size, shows it in a
 * GPU view, and lets the user pick a parameter from a vertical list and change its value by
 * swiping on an overlay. Subclasses supply the options, the filter setup and how a value is
 * applied, through getFilterOptions, configureGpuImage and applyParameters. Control runs from
 * loadImage through LoadPreviewTask, which after a short delay configures the GPU view and calls
 * setupOptions. From then on, swipe callbacks drive onSwipeMove and snapToIndex to choose a row,
 * and applyScrollDelta to change its value. selectedIndex, selectedItem and baseValue are shared
 * by the list, slider and labels and must move together.
 */
package beauty.ui.animal;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import beauty.ui.traffic.ParameterOverlayView;
import beauty.ui.traffic.ScaleView;

import butterknife.ButterKnife;

import com.editor.beauty.photo.effect.R;
import com.yz.common.util.OmAsyncTask;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.gpu.GPUImageView;

import west.analytics.UserBehaviorTracker;
import west.filter.model.FilterOption;
import west.resource.BitmapUtils;
import west.resource.FileUtils2;

/**
 * Subclasses also supply createActionView, onPanelClosed, onAdjustStart and onConfirmClick. The
 * base class's save path calls captureBitmap here, which reads from the GPU view.
 */
public abstract class ElephantImgPara extends ElephantImgTool {

   GPUImageView gpuImageView;
   ImageView previewImage;
   ScaleView scaleView;
   ListView optionList;
   View panelView;
   View bottomBar;

    View compareButton;
    TextView labelText;
    TextView titleText;
    TextView valueText;
   ParameterOverlayView parameterOverlay;
   View maskView;
   View loadingView;
    protected jp.co.cyberagent.android.gpuimage.gpu.a.GPUImageAdjustFilter filter;
    /**
     * Value of the selected option when the current drag began. Each drag delta is added to it,
     * and onSwipeEnd or selectItem resets it.
     */
    private int baseValue;
    /**
     * Row shown as selected. It is -1 until a row is picked, so the first snap to index 0 still
     * counts as a change.
     */
    private int selectedIndex = -1;
    protected RecyclerView recyclerView;
    /**
     * setupOptions sets this to row 0 before any row is picked, so it can be non-null while
     * selectedIndex is still -1.
     */
    protected FilterOption selectedItem = null;
    protected LinearLayout toolbarLayout;
    protected View resetView;
    protected View confirmView;
    /**
     * Virtual vertical position of the list in pixels, kept within minOffset..maxOffset. maxOffset
     * matches row 0, and each itemSpacing lower moves one row further down the list.
     */
    private float currentOffset;
    private float centerOffset;
    private float minOffset;
    private float maxOffset;


    @Override protected void loadImage() {
        new LoadPreviewTask().execute();
    }

    @Override protected View createContentView() {
        // Every view field above is looked up here from the inflated layout, so anything that
        // touches them, such as LoadPreviewTask.onPostExecute, relies on this having run first.
        final View rootView = layoutInflater.inflate(R.layout.d4, null, false);
        scaleView = ButterKnife.findById(rootView,R.id.nt);
        parameterOverlay = ButterKnife.findById(rootView, R.id.nu);
        optionList = ButterKnife.findById(rootView,R.id.ny);
        panelView = ButterKnife.findById(rootView,R.id.nw);
        bottomBar = ButterKnife.findById(rootView,R.id.nz);
        titleText = ButterKnife.findById(rootView,R.id.o0);
        valueText = ButterKnife.findById(rootView,R.id.o1);
        labelText = ButterKnife.findById(rootView,R.id.o2);
        maskView = ButterKnife.findById(rootView,R.id.mu);
        gpuImageView = ButterKnife.findById(rootView,R.id.n7);
        previewImage = ButterKnife.findById(rootView,R.id.n_);
        compareButton = ButterKnife.findById(rootView,R.id.o3);
        recyclerView = ButterKnife.findById(rootView,R.id.o5);
        toolbarLayout = ButterKnife.findById(rootView,R.id.o4);
        resetView = ButterKnife.findById(rootView,R.id.o6);
        confirmView = ButterKnife.findById(rootView,R.id.o7);
         // The confirm view only forwards to the subclass.
         confirmView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                onConfirmClick();
            }
        });
        loadingView = ButterKnife.findById(rootView,R.id.na);

        // The compare listener uses compareButton and previewImage, both found above.
        bindCompareTouch();
        // Refreshes the base class's sizes, handler and intent values. With an image path set,
        // this also starts another preview load.
        initState();
        return rootView;
    }

    @Override protected Bitmap captureBitmap() {
        Bitmap bmp = null;
        try {
            // On InterruptedException the result stays null, and the save task in the base class
            // then receives null.
            bmp = gpuImageView.capture();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return bmp;
    }

    private void bindCompareTouch() {

        // Returning true for every event keeps the gesture on this view, so the UP or CANCEL that
        // hides the original again is delivered.
        compareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Re-attaches the unfiltered preview if the image view has no drawable, so
                        // holding the button always shows the original over the filtered GPU view.
                        if (previewImage.getDrawable() == null && previewBitmap != null) {
                            previewImage.setImageBitmap(previewBitmap);
                        }
                        previewImage.setVisibility(View.VISIBLE);
                        reportContrast();
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        previewImage.setVisibility(View.GONE);
                        break;
                }
                return true;
            }
        });
    }

    private class LoadPreviewTask extends OmAsyncTask<Void, Void, Void> {
        /**
         * Display size worked out in doInBackground and read in onPostExecute, so the mask and
         * preview views get the same box.
         */
        int width, height;

        @Override protected Void doInBackground(Void... voids) {
            int orientation = BitmapUtils.readOrientation(imagePath);
            // Fits the image, with the orientation read above, into the screen width by the image
            // area height. The result is [width, height].
            int[] resolution = FileUtils2.computeDisplaySize(imagePath, screenWidth, imageAreaHeight, orientation);
            width = resolution[0];
            height = resolution[1];
            // Decoded at the computed size, not at full size. If this stays null, onPostExecute
            // does nothing and the loading view stays up.
            previewBitmap = BitmapUtils.decodeSampledBitmap(imagePath, width, height, false);
            return null;
        }

        @Override protected void onPostExecute(Void aVoid) {
            if (previewBitmap != null) {
                FileUtils2.setViewSize(maskView, width, height);
                FileUtils2.setViewSize(previewImage,width, height);

                gpuImageView.setImage(previewBitmap);
                previewImage.setImageBitmap(previewBitmap);

                // After 300 ms the GPU view replaces the plain preview: the subclass sets up its
                // filter, a render is requested, and only then are the options built.
                // restoreBaseValue must follow setupOptions, because it reads the selectedItem
                // that setupOptions sets.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        gpuImageView.setVisibility(View.VISIBLE);
                        configureGpuImage(gpuImageView);
                        gpuImageView.requestRender();
                        loadingView.setVisibility(View.GONE);
                        previewImage.setVisibility(View.GONE);

                        setupOptions();
                        restoreBaseValue();
                    }
                }, 300);
            }
        }
    }

     /**
      * Maps a swipe distance in pixels to a value change, so that a swipe across 90% of the
      * content width covers the whole range. Example: range -100..100 and contentWidth 1080 give a
      * divisor of 972, so a 486 px swipe yields 200 * 486 / 972 = 100. Integer division truncates
      * toward zero. The -100..100 range is used only while no option is selected.
      */
     private int computeScrollDelta(int scrollSize) {
        int min = -100;
        int max = 100;
        if (selectedItem != null) {
            min = selectedItem.min;
            max = selectedItem.max;
        }
        return (max - min) * scrollSize / ((int) (contentWidth * 0.9));
    }

    /**
     * Each drag step adds its delta to baseValue, which does not change until onSwipeEnd, so the
     * value is always relative to the start of the drag. Example: baseValue 50 plus a delta of 100
     * gives 150, which is clamped to max 100. The slider and label are updated before the subclass
     * applies the value.
     */
    private void applyScrollDelta(int scrollSize) {
        if (selectedItem != null) {
            int min = selectedItem.min;
            int max = selectedItem.max;
            int value = baseValue + computeScrollDelta(scrollSize);
            if (value <= min) {
                value = min;
            }
            if (value >= max) {
                value = max;
            }
            updateSlider(value, min, max);
            setLabelText(selectedItem.label, value);

            applyParameters(selectedItem.type, value, selectedItem.min, selectedItem.max);
        }
    }

    /**
     * The fields are set directly and the view is then redrawn. tickInterval is a quarter of the
     * range, integer-divided: -100..100 gives 50.
     */
    protected void updateSlider(int value, int min, int max) {
        scaleView.minValue = min;
        scaleView.maxValue = max;
        scaleView.tickInterval = (max - min) / 4;
        scaleView.currentValue = value;
        scaleView.invalidate();
    }

    /**
     * Called on every drag step with the clamped value and the option's bounds.
     */
    protected abstract void applyParameters(int type, int value, int min, int max);

     /**
      * Syncs the slider and baseValue with the stored value of the selected option. Does nothing
      * when there are no options.
      */
     private void restoreBaseValue() {
        if (selectedItem != null) {
            updateSlider(selectedItem.value, selectedItem.min, selectedItem.max);
            baseValue = selectedItem.value;
        }
    }

     /**
      * Builds the option list, derives the offset range from the row count, takes row 0 as
      * selectedItem and wires the overlay's swipe callbacks. With no options it returns early,
      * leaving the list, offsets and swipe listener unset.
      */
     private void setupOptions() {
        filterItems = getFilterOptions();
        if (filterItems.size() == 0) {
            return;
        }

        ArrayAdapter<FilterOption> filterAdapter =
                new ArrayAdapter<FilterOption>(ElephantImgPara.this, 0, filterItems) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        FilterOption item = getItem(position);
                        View itemView = layoutInflater.inflate(R.layout.ed, parent, false);
                        // the selected row shows no texts
                        boolean selected = selectedIndex == position;
                        ((TextView) itemView.findViewById(R.id.o0)).setText(!selected ? item.label : "");
                        ((TextView) itemView.findViewById(R.id.o1)).setText(!selected ? String.valueOf(item.value) : "");
                        return itemView;
                    }
                };
        optionList.setAdapter(filterAdapter);

        optionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks count only while the panel is open. The chosen row becomes current, and
                // the panel then animates to that row's position.
                if (panelView.getVisibility() == View.VISIBLE) {
                    selectItem(position);
                    hidePanel(true);
                }
            }
        });

        int itemHeight = getResources().getDimensionPixelSize(R.dimen.i3);
        // centerOffset is half the screen height, integer-divided before the float store. With 5
        // options, itemSpacing 100 and screenHeight 1920, the offsets run from 960 for row 0 down
        // to 960 - 4 * 100 = 560 for row 4.
        centerOffset = screenHeight/2;
        minOffset = centerOffset - (optionList.getAdapter().getCount() - 1) * itemSpacing;
        maxOffset = centerOffset;
        currentOffset = centerOffset;
        bottomBar.setBackgroundColor(ContextCompat.getColor(ElephantImgPara.this, R.color.d5));

        // Row 0 becomes selectedItem, but selectedIndex stays -1, so no row is blanked yet.
        selectedItem = (FilterOption) optionList.getAdapter().getItem(0);
        if (selectedItem != null) {
            setTitleAndValue(selectedItem.label, selectedItem.value);
            setLabelText(selectedItem.label, selectedItem.value);
        }

        // Overlay gestures drive both the row choice and the value. Start positions the list and
        // opens the panel. Drag changes the value and closes the panel. End commits the value.
        // Cancel closes the panel and reports a parameter switch.
        parameterOverlay.setSwipeListener(new ParameterOverlayView.SwipeListener() {

            @Override public void onSwipeEnd(int scale) {
                // The slider holds the clamped value from the last drag step. It becomes the new
                // baseValue and is written back into the option, so later drags and list rows
                // start from it.
                baseValue = (int) scaleView.currentValue;
                if (selectedItem != null) {
                    setTitleAndValue(selectedItem.label, baseValue);

                    ((BaseAdapter) optionList.getAdapter()).notifyDataSetChanged();
                     selectedItem.value = baseValue;
                }
                reportAdjust();
            }

            @Override public void onSwipeDrag(int scrollSize) {
                applyScrollDelta(scrollSize);
                setPanelVisible(false);
            }

            @Override public void onSwipeStart(int scale) {
                setPanelVisible(true);
                // The start event's scale moves the list offset, which may select a different row.
                onSwipeMove(scale);
                onAdjustStart();
            }

            @Override public void onSwipeCancel(int scale) {
                setPanelVisible(false);
                // hidePanel(false) starts no animation, so onPanelClosed is called here directly.
                hidePanel(false);
                onPanelClosed();
                reportSwitch();
            }
        });
    }


    /**
     * Analytics events, keyed by the page name from getPageName.
     */
    private void reportAdjust() {

        UserBehaviorTracker.trackClickAndRecord(this, getPageName(),"adjust_paramter");
    }
    private void reportSwitch() {

        UserBehaviorTracker.trackClickAndRecord(this, getPageName(),"switch_paramter");
    }
    private void reportContrast() {

        UserBehaviorTracker.trackClickAndRecord(this, getPageName(),"contrast");
    }

     /**
      * Options shown in the list. An empty list leaves the screen with no options and no swipe
      * handling.
      */
     protected abstract List<FilterOption> getFilterOptions();
     /**
      * Called once the panel is hidden, either from the end of the close animation or from a swipe
      * cancel.
      */
     protected abstract void onPanelClosed();

    /**
     * Called once per load, after the preview bitmap is set and before the first render is
     * requested.
     */
    protected abstract void configureGpuImage(GPUImageView gpuImageView);

    /**
     * Switches both views together, touching each one only when its state differs.
     */
    protected void setPanelVisible(boolean visible) {
        if (visible) {
            if (panelView.getVisibility() == View.GONE) {
                panelView.setVisibility(View.VISIBLE);
            }
            if (bottomBar.getVisibility() == View.GONE) {
                bottomBar.setVisibility(View.VISIBLE);
            }
        } else {
            if (panelView.getVisibility() == View.VISIBLE) {
                panelView.setVisibility(View.GONE);
            }
            if (bottomBar.getVisibility() == View.VISIBLE) {
                bottomBar.setVisibility(View.GONE);
            }
        }
    }

    protected void setLabelText(String label, int value) {
        labelText.setText(label + " " + value);
    }

    protected void setTitleAndValue(String title, int value) {
        titleText.setText(title);
        valueText.setText(String.valueOf(value));
    }

    /**
     * Redraws the list and re-syncs the labels and slider from the selected option. selectedItem
     * is replaced only for an index above 0 that lies inside filterItems; otherwise the current
     * one is kept.
     */
    public void refreshSelection() {
        ((BaseAdapter) optionList.getAdapter()).notifyDataSetChanged();

        if (selectedIndex > 0 && selectedIndex < filterItems.size()) {
            selectedItem = filterItems.get(selectedIndex);
        }
        if (selectedItem != null) {
            setLabelText(selectedItem.label, selectedItem.value);
            setTitleAndValue(selectedItem.label, selectedItem.value);
            updateSlider(selectedItem.value, selectedItem.min, selectedItem.max);
        }
    }

    /**
     * Moves the virtual list offset by scrollSize / 0.9 and snaps to the nearest row. A move past
     * a bound in the outward direction is ignored; otherwise the new position is clamped. Example:
     * offset 960, scrollSize -90 gives 960 - 100 = 860, one row below row 0 when itemSpacing is
     * 100. currentOffset is stored after the snap.
     */
    private void onSwipeMove(int scrollSize) {
        float currentY = currentOffset;
        if (currentY > maxOffset && scrollSize > 0) {
            return;
        }
        if (currentY < minOffset && scrollSize < 0) {
            return;
        }
        float newY = (float) (currentY + scrollSize / 0.9);
        newY = newY < minOffset ? minOffset : (newY > maxOffset ? maxOffset : newY);
        snapToIndex(newY);
        currentOffset = newY;
    }

    /**
     * Rows are counted down from maxOffset, rounding to the nearest. With maxOffset 960,
     * itemSpacing 100 and targetY 790, the distance of 170 is 1 row plus 70, and 70 > 50 rounds up
     * to index 2. itemSpacing / 2 is integer division.
     */
    private void snapToIndex(float targetY) {
        int index = (int) ((maxOffset - targetY) / itemSpacing);
        if ((maxOffset - targetY) % itemSpacing > itemSpacing/2) {
            index++;
        }
        // Landing on the same row is skipped, so the value and labels are not reset while the
        // offset moves within one row.
        if (selectedIndex != index) {
            selectItem(index);
        }
    }

    /**
     * Makes a row current. It updates the title, shows the bottom bar and swaps the blanked row.
     * It also resets baseValue and the slider to the option's stored value, discarding any drag
     * not yet committed.
     */
    private void selectItem(int index) {
        if (index <= optionList.getAdapter().getCount()) {
            FilterOption item = (FilterOption) optionList.getAdapter().getItem(index);
            if (item != null) {
                setTitleAndValue(item.label, item.value);
                bottomBar.setVisibility(View.VISIBLE);
                // Runs before selectedIndex changes, because it needs the previous index to
                // restore that row's texts.
                refreshItemViews(optionList, selectedIndex, index);
                selectedIndex = index;
                selectedItem = item;
                if (selectedItem != null) {
                    baseValue = selectedItem.value;
                    updateSlider(baseValue, selectedItem.min, selectedItem.max);
                    setLabelText(selectedItem.label, selectedItem.value);
                }
            }
        }
    }
    /**
     * Updates only rows on screen, mapping an adapter position to a child by subtracting the first
     * visible position. The old row gets its label and value back and the new row is blanked,
     * matching getView. An old index of -1 is below every visible position and is skipped.
     */
    private void refreshItemViews(ListView listView, int oldIndex, int newIndex) {
        if (listView != null) {
            TextView textView;
            int startIndex = listView.getFirstVisiblePosition();
            int endIndex = listView.getLastVisiblePosition();
            if (oldIndex >= startIndex && oldIndex <= endIndex) {
                int position = oldIndex - startIndex;
                View itemView = listView.getChildAt(position);
                FilterOption item = (FilterOption) listView.getAdapter().getItem(oldIndex);
                textView = itemView.findViewById(R.id.o0);
                textView.setText(item.label);
                textView = itemView.findViewById(R.id.o1);
                textView.setText(String.valueOf(item.value));
            }
            if (newIndex >= startIndex && newIndex <= endIndex) {
                int position = newIndex - startIndex;
                View itemView = listView.getChildAt(position);
                textView = itemView.findViewById(R.id.o0);
                textView.setText("");
                textView = itemView.findViewById(R.id.o1);
                textView.setText("");
            }
        }
    }

     /**
      * Flips the panel and the bottom bar, each from its own current visibility.
      */
     protected void togglePanel() {
        panelView.setVisibility(panelView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        bottomBar.setVisibility(bottomBar.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }

     /**
      * Called at the start of each swipe, after the panel opens and the list moves.
      */
     protected abstract void onAdjustStart();

     /**
      * Called from the confirm view set up in createContentView.
      */
     protected abstract void onConfirmClick();

     /**
      * Slides the panel's translationY from the current offset to the selected row's position,
      * maxOffset - selectedIndex * itemSpacing (960 - 2 * 100 = 760 for row 2), over 200 ms. It
      * then hides the panel and bar and calls onPanelClosed 100 ms later. A cancelled animation
      * hides them at once.
      */
     protected void hidePanel(boolean animate) {
        float yDest = maxOffset - selectedIndex * itemSpacing;
        if (animate) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(panelView, "translationY", currentOffset, yDest);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(200);
            animator.addListener(new Animator.AnimatorListener() {
                @Override public void onAnimationStart(Animator animation) {
                }

                @Override public void onAnimationEnd(Animator animation) {
                    handler.postDelayed(new Runnable() {
                        @Override public void run() {
                            panelView.setVisibility(View.GONE);
                            bottomBar.setVisibility(View.GONE);
                            onPanelClosed();
                        }
                    }, 100);
                }

                @Override public void onAnimationCancel(Animator animation) {
                    panelView.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.GONE);
                    onPanelClosed();
                }

                @Override public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.start();
        }
    }
}
