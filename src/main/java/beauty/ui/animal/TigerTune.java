/*
 * Adjusts an image through a single GPU adjust filter, on top of ElephantImgPara, which supplies
 * the preview, option list, slider and panel fields used here. getFilterOptions builds the options
 * from resource arrays chosen by editType. Slider changes reach applyParameters, which maps each
 * value to a filter setting and requests a render. configureGpuImage must create the filter first,
 * or the null checks turn both applyParameters and the preset button into no-ops. For editType 5
 * an extra button applies fixed temperature and tint values, syncs the option list, and shows
 * resetView briefly.
 */
package beauty.ui.animal;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.editor.beauty.photo.effect.R;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.gpu.GPUImageView;

import west.filter.model.FilterOption;
import west.resource.MathUtils;

/**
 * 图像调整
 */
public class TigerTune extends ElephantImgPara {

    /**
     * toggleIcon shows whether the panel is open. filterButton is visible only when editType is 5.
     */
    private ImageView toggleIcon;
    private ImageView filterButton;

    /**
     * Posted 2000 ms after the preset button runs, to hide resetView again.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override public void run() {
            resetView.setVisibility(View.GONE);
        }
    };

    /**
     * editType picks the title and type arrays and enables the preset button when it is 5.
     */
    public static Intent createIntent(Context context, String imagePath, int editType) {
        Intent intent = new Intent(context, TigerTune.class);
        intent.putExtra("image_path", imagePath);
        intent.putExtra("edit_type", editType);
        return intent;
    }

    @Override protected View createActionView() {
        // Inflated without a parent, so the root's layout parameters are not applied here.
        View view = layoutInflater.inflate(R.layout.dh, null, false);
        toggleIcon = view.findViewById(R.id.p7);
        filterButton = view.findViewById(R.id.p6);

        // onPanelClosed reads the panel's visibility, so it must run after togglePanel to show the
        // new state.
        view.findViewById(R.id.p5).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                togglePanel();
                onPanelClosed();
            }
        });

        // The listener below is attached for every editType, but the button is shown only for
        // editType 5.
        if (editType == 5) {
            filterButton.setVisibility(View.VISIBLE);
            filterButton.setImageResource(R.drawable.kt);
        } else {
            filterButton.setVisibility(View.GONE);
        }

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Needs the filter from configureGpuImage, the GPU view and a selected option.
                // Without all three, the click does nothing, not even showing resetView.
                if (filter != null && gpuImageView != null && selectedItem != null) {
                    // Closes the panel and then refreshes the toggle icon so it matches the new
                    // GONE state.
                    setPanelVisible(false);
                    onPanelClosed();
                    if (editType == 5) {
                        // Uses the same output ranges as functions 16 and 13 in applyParameters,
                        // but always maps against -100..100 instead of the option's own minimum
                        // and maximum.
                        filter.setTemperature(MathUtils.mapRange(10, -100, 100, 3000.0F, 16000.0F));
                        filter.setWhiteBalanceTint(MathUtils.mapRange(20, -100, 100, -0.15F, 0.45F));
                        gpuImageView.requestRender();
                        // Only the selected option's slider, label and title are redrawn. For any
                        // other selected function they keep their earlier values.
                        if (selectedItem.type == 16) {
                            updateSlider(10, -100, 100);
                            setLabelText(selectedItem.label, 10);
                            setTitleAndValue(selectedItem.label, 10);
                        } else if (selectedItem.type == 13) {
                            updateSlider(20, -100, 100);
                            setLabelText(selectedItem.label, 20);
                            setTitleAndValue(selectedItem.label, 20);
                        }

                        // Each option stores the value just set for its function: 10 for function
                        // 16 and 20 for function 13. Other options are left unchanged.
                        for (FilterOption item : filterItems) {
                            if (item.type == 16) {
                                item.value = 10;
                            } else if (item.type == 13) {
                                item.value = 20;
                            }
                        }

                        ((BaseAdapter) optionList.getAdapter()).notifyDataSetChanged();
                    }
                    // Each press posts its own hide, so the first press's runnable hides resetView
                    // 2 seconds after that press.
                    resetView.setVisibility(View.VISIBLE);
                    handler.postDelayed(hideRunnable, 2000);
                }
            }
        });

        return view;
    }

    /**
     * Confirming has no extra action in this class.
     */
    @Override protected void onConfirmClick() {

    }

    // 调节参数
    @Override protected void applyParameters(int currentFunction, int value, int minValue, int maxValue) {
        // Each case maps the slider value from the option's range onto a fixed output range.
        // Function 4 passes its output range from high to low, 0.7 then 0.0, and functions 16 and
        // 5 both set temperature.
        if (filter != null && gpuImageView != null) {
            switch (currentFunction) {
                case 1:
                    filter.setContrast(MathUtils.mapRange(value, minValue, maxValue, -0.30F, 0.30F));
                    break;
                case 16:
                    filter.setTemperature(MathUtils.mapRange(value, minValue, maxValue, 3000.0F, 16000.0F));
                    break;
                case 13:
                    filter.setTint(MathUtils.mapRange(value, minValue, maxValue, -0.15F, 0.45F));
                    break;
                case 4:
                    filter.setVignette(MathUtils.mapRange(value, minValue, maxValue, 0.7F, 0.0F));
                    break;
                case 3:
                    filter.setSaturation(MathUtils.mapRange(value, minValue, maxValue, 0.0F, 2.0F));
                    break;
                case 5:
                    filter.setTemperature(MathUtils.mapRange(value, minValue, maxValue, 3000.0F, 16000.0F));
                    break;
                case 2:
                    filter.setBrightness(MathUtils.mapRange(value, minValue, maxValue, 0.4F, 3.0F));
                    break;
                case 14:
                    // Function 14 splits at zero. Non-negative values map the full range to -4..4
                    // and are saved in sharpnessBase. Negative values map -100..0 to 0..2 regardless
                    // of minValue and maxValue, so -50 gives 1.0.
                    if (value >= 0) {
                        sharpnessBase = MathUtils.mapRange(value, minValue, maxValue, -4.0F, 4.0F);
                        filter.setSharpness(sharpnessBase);
                    } else {
                        filter.setSoften(MathUtils.mapRange(value, -100, 0, 0.0F, 2.0F));
                    }
                    break;
                case 15:
                    // Under editType 4, function 15 stays within ±0.5 of the last non-negative
                    // function 14 result. For example, a sharpnessBase of 2 gives 1.5..2.5.
                    if (editType == 4) {
                        filter.setSharpness(MathUtils.mapRange(value, minValue, maxValue, sharpnessBase - 0.5F, sharpnessBase + 0.5F));
                    } else {
                        filter.setSharpness(MathUtils.mapRange(value, minValue, maxValue, -4.0F, 4.0F));
                    }
                    break;
            }

            // Renders once after any case, including function ids that change nothing.
            gpuImageView.requestRender();
        }
    }

    @Override protected List<FilterOption> getFilterOptions() {
        // Each option gets type, title, 0, a minimum and 100. The title count drives the loop, so
        // extra entries in the types array are ignored.
        List<FilterOption> items = new ArrayList<>();
        Resources resources = getResources();
        TypedArray titles = resources.obtainTypedArray(getTitlesArrayId());
        TypedArray types = resources.obtainTypedArray(getTypesArrayId());

        // 创建选项
        int min = -100;
        // The fourth constructor argument is -100 for titles before the one equal to R.string.dg,
        // and 0 for that title and every one after it. A missing option type becomes 1.
        for (int index = 0; index < titles.length(); index++) {
            String title = titles.getString(index);
            if (TextUtils.equals(title, getString(R.string.dg))) {
                min = 0;
            }

            items.add(new FilterOption(types.getInteger(index, 1), title, 0, min, 100));
        }

        // 释放资源
        titles.recycle();
        // Both arrays are recycled only after every entry has been read.
        types.recycle();
        return items;
    }

    private int getTitlesArrayId() {
        // Used for every editType other than 4 and 5.
        int titlesArrayId = R.array.a;
        // Titles come from array o for type 5, c for type 4, and a otherwise. Option types come from
        // b, d, p or a, so type 3 pairs titles a with types b.
        switch (editType) {
            case 5:
                titlesArrayId = R.array.o;
                break;

            case 4:
                titlesArrayId = R.array.c;
                break;
        }

        return titlesArrayId;
    }

    private int getTypesArrayId() {
        int typesArrayId;
        switch (editType) {
            case 3:
                typesArrayId = R.array.b;
                break;

            case 4:
                typesArrayId = R.array.d;
                break;

            case 5:
                typesArrayId = R.array.p;
                break;

            default:
                typesArrayId = R.array.a;
                break;
        }

        return typesArrayId;
    }

    @Override protected void configureGpuImage(GPUImageView gpuImageView) {
        // Without a preview bitmap the filter stays null, and applyParameters and the preset
        // button then do nothing.
        if (previewBitmap != null) {
            filter = new jp.co.cyberagent.android.gpuimage.gpu.a.GPUImageAdjustFilter();
            this.gpuImageView.setFilter(filter);
        }
    }

    @Override protected void onPanelClosed() {
        // Picks one drawable when the panel is GONE and the other otherwise, so it must run after
        // the visibility change.
        toggleIcon.setImageResource(panelView.getVisibility() == View.GONE ? R.drawable.en : R.drawable.eo);
    }

    @Override protected void onAdjustStart() {
        // Uses the same visibility check as onPanelClosed, so starting an adjustment also
        // refreshes the icon.
        toggleIcon.setImageResource(panelView.getVisibility() == View.GONE ? R.drawable.en : R.drawable.eo);
    }

    /**
     * Holds the last non-negative function 14 result. Its starting value of 0 means that, under
     * editType 4, function 15 spans -0.5..0.5 until function 14 is first set.
     */
    private Float sharpnessBase = 0F;

    @Override protected void onDestroy() {
        super.onDestroy();
        // Reset together with the filter release so a reused instance starts from 0.
        sharpnessBase = 0F;
        if (filter != null) {
            filter.destroy();
        }
    }
}
