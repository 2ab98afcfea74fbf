/*
 * Runs an advanced-filter editing screen: filterType selects one of six filter groups, which is
 * attached to the GPU preview and paired with a horizontal list of preset parameter sets. When a
 * preview bitmap exists, configureGpuImage builds the engine and presets, sets the engine as the
 * preview filter and then creates the list adapter. The list's click listener and the random
 * button both push a preset into the engine and request a render, while slider changes arrive in
 * applyParameters one parameter at a time. Showing the preset toolbar closes the adjustment panel,
 * starting an adjustment hides the toolbar, and each toggle icon is picked from the current
 * visibility.
 */
package beauty.ui.animal;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.editor.beauty.photo.effect.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.gpu.GPUImageView;

import west.adapter.SimpleFilterAdapter;
import west.filter.BeautyFilterGroup;
import west.filter.GroupFilterBase;
import west.filter.LuminanceFilterGroup;
import west.filter.RandomOverlayFilterGroup;
import west.filter.ToggleFilterGroup;
import west.filter.VignetteFilterGroup;
import west.filter.WarmthFilterGroup;
import west.filter.model.FilterOption;
import west.filter.model.FilterParams;

public class TigerFitAdv extends ElephantImgPara {

    /**
     * Created in buildFilterEngine from filterType; stays null until then, or if filterType
     * matches none of the cases 7 to 12.
     */
    private GroupFilterBase filterEngine;
    /**
     * Display mode handed to SimpleFilterAdapter: buildFilterEngine sets 1 for types 7, 8 and 10
     * and 0 for types 9, 11 and 12.
     */
    private int adapterMode = 1;
    private SimpleFilterAdapter filterAdapter;
    private ImageView randomButton;
    private ImageView adjustButton;
    private ImageView toggleButton;

    /**
     * Cleared and refilled by buildFilterEngine; the adapter receives this same list, and the
     * random button picks from it by index, so list positions and indexes match.
     */
    private List<FilterParams> presets = new ArrayList<FilterParams>();
    /**
     * Created in setupRecyclerView, the same method that attaches the item listener, so it exists
     * before any item click reads its visible range.
     */
    private LinearLayoutManager layoutManager;

    /**
     * recycleView item click listener
     *
     */
    private SimpleFilterAdapter.SelectListener itemClickListener = new SimpleFilterAdapter.SelectListener() {

        @Override
        public void onItemClick(FilterParams item, int position, boolean isNone) {
            try {
                if (!isNone) {
                    filterEngine.applyParams(item);
                    filterEngine.setMode(item.mode);
                    gpuImageView.requestRender();
                    refreshFilterState();
                    // Nudges the list forward when the tapped item sits at the right edge and
                    // another item follows it. With 6 presets and position 3 last visible, 3 <= 4
                    // holds and the list scrolls to 4; tapping position 5 fails 5 <= 4, so nothing
                    // scrolls.
                    if (position == layoutManager.findLastVisibleItemPosition()
                            && position <= filterAdapter.getItemCount() - 2) {
                        recyclerView.smoothScrollToPosition(position + 1);
                    }

                    // Mirror rule for the left edge: position 0 has nothing before it, so only
                    // positions from 1 up scroll back by one.
                    if (position == layoutManager.findFirstVisibleItemPosition() && position >= 1) {
                        recyclerView.smoothScrollToPosition(position - 1);
                    }
                } else {
                    filterEngine.randomize();
                    gpuImageView.requestRender();
                }
            }catch (Exception e){}

        }
    };

    /**
     * build start activity Intent
     *
     * @param from
     *            activity
     * @param imgPath
     *            image path
     * @param filterType
     *            Advanced filter type
     *
     * @return Intent
     */
    public static Intent createIntent(final Context from, final String imgPath, final int filterType) {
        // The path and type travel as extras under the keys image_path and filter_advanced_type.
        final Intent intent = new Intent(from, TigerFitAdv.class);
        intent.putExtra("image_path", imgPath);
        intent.putExtra("filter_advanced_type", filterType);

        return intent;
    }

    @Override
    protected void onConfirmClick() {
    }

    @Override
    protected View createActionView() {
        // A null root with attachToRoot false returns the inflated view unattached.
        final View actionView = layoutInflater.inflate(R.layout.c8, null,
                false);
        randomButton = actionView.findViewById(R.id.lh);
        adjustButton = actionView.findViewById(R.id.li);
        toggleButton = actionView.findViewById(R.id.lj);

        adjustButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                toggleAdjustPanel();
            }
        });

        toggleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                toggleToolbar();
            }
        });

        // The random button is shown only for types 9, 11 and 12. Type 12 starts with icon d8 and
        // updateRandomIcon later switches it between d8 and d9.
        if (this.filterType == 9 || this.filterType == 12 || this.filterType == 11
                || this.filterType == 9) {
            randomButton.setVisibility(View.VISIBLE);
            if (filterType == 12) {
                randomButton.setImageResource(R.drawable.d8);
            } else {
                randomButton.setImageResource(R.drawable.d_);
            }
        } else {
            // Same id as randomButton, so this hides that same button.
            actionView.findViewById(R.id.lh).setVisibility(View.GONE);
        }


        // The listener is set even for types that hide the button; a GONE view receives no clicks,
        // so it only fires for types 9, 11 and 12.
        randomButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Also covers the case where no presets were loaded, for which nextInt would throw
                // on a bound of zero.
                if (presets != null && presets.size() > 0) {
                    // random select one item
                    final int index = new Random().nextInt(presets.size());

                    // For type 9 the list also scrolls to and highlights the chosen item. With 9
                    // beauty presets, nextInt(9) yields 0 to 8, matching the adapter positions
                    // because the adapter shows this same list.
                    if (TigerFitAdv.this.filterType == 9) {
                        filterEngine.resetParams(presets.get(index));
                        TigerFitAdv.this.recyclerView.smoothScrollToPosition(index);
                        TigerFitAdv.this.filterAdapter.setSelectedPos(index);
                    } else {
                        filterEngine.resetParams(presets.get(index));
                    }
                    // Render and adjustment refresh follow resetParams, so the preview and the
                    // sliders both show the new preset.
                    gpuImageView.requestRender();
                    refreshFilterState();
                    updateRandomIcon();
                }
            }

        });


        return actionView;
    }

    /**
     * Uses the same icon mapping as toggleToolbar: toolbar hidden gives da.
     */
    private void hideToolbar() {
        toolbarLayout.setVisibility(View.GONE);
        toggleButton.setImageResource(R.drawable.da);
    }

    private void closeAdjustPanel() {
        // Hides the bottom bar together with the panel and resets the adjust icon to en, the icon
        // onAdjustStart and onPanelClosed use for a hidden panel.
        panelView.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        adjustButton.setImageResource(R.drawable.en);
    }

    /**
     * togglePanel must run first so that onAdjustStart reads the new panel visibility when it picks
     * the icon.
     */
    private void toggleAdjustPanel() {
        TigerFitAdv.this.togglePanel();
        onAdjustStart();
    }

    private void updateRandomIcon() {

        // Type 12 is always built as a ToggleFilterGroup in buildFilterEngine, so this cast matches
        // that type. The icon reflects the inversion state.
        if (this.filterType == 12) {
            randomButton
                    .setImageResource(((ToggleFilterGroup) (filterEngine)).isInverted() ? R.drawable.d9
                            : R.drawable.d8);
        }

    }

    private void toggleToolbar() {
        // Showing the toolbar also closes the adjustment panel, so the two are not left open
        // together from this path.
        if (toolbarLayout.getVisibility() == View.VISIBLE) {
            toolbarLayout.setVisibility(View.GONE);
        } else {
            toolbarLayout.setVisibility(View.VISIBLE);
            closeAdjustPanel();
        }
        // The icon is read after the visibility change: GONE gives da and VISIBLE gives db, the
        // same pair hideToolbar and setupRecyclerView use.
        toggleButton.setImageResource(toolbarLayout.getVisibility() == View.GONE ? R.drawable.da
                : R.drawable.db);
    }

    @Override
    protected void onPanelClosed() {
        // The icon follows the panel's current visibility: en when it is GONE and eo otherwise.
        adjustButton.setImageResource(panelView.getVisibility() == View.GONE ? R.drawable.en
                : R.drawable.eo);
    }

    @Override
    protected void onAdjustStart() {
        adjustButton.setImageResource(panelView.getVisibility() == View.GONE ? R.drawable.en
                : R.drawable.eo);
        // Starting an adjustment always hides the preset toolbar, the counterpart of toggleToolbar
        // closing the panel.
        hideToolbar();
    }

    @Override
    protected List<FilterOption> getFilterOptions() {

        // Returns an empty list while no engine exists, for example when configureGpuImage skipped
        // building because previewBitmap was null.
        return filterEngine == null ? new ArrayList<FilterOption>() : filterEngine.getAdjustments();
    }

    @Override
    protected void applyParameters(final int type, final int value, final int min,
                                   final int max) {
        // Each slider change sends a single parameter with its slider range; the engine maps value
        // within min..max.
        applyParamsToEngine(type, value, min, max);

    }

    private void applyParamsToEngine(final int type, final int value, final int min,
                                     final int max) {

        filterEngine.setParam(type, value, min, max);
        // Renders again so the new parameter is visible in the preview right away.
        gpuImageView.requestRender();
    }

    @Override
    protected void configureGpuImage(final GPUImageView gpuImageView) {
        // While previewBitmap is null nothing below runs, so there is no engine, no adapter and no
        // visible toolbar.
        if (previewBitmap != null) {
            buildFilterEngine();
            // buildFilterEngine must run before this line. It creates the engine set here and fills
            // the list that setupRecyclerView reads.
            this.gpuImageView.setFilter(filterEngine);
            setupRecyclerView();

        }
    }

    /**
     * create different filters
     */
    private void buildFilterEngine() {
        // Clearing first keeps a repeated call from appending a second copy of the presets.
        presets.clear();
        switch (filterType) {
            case 7:
                adapterMode = 1;
                filterEngine = new LuminanceFilterGroup(this);
                // Only types 7 and 8 also set the inherited filter field, to the group's adjust
                // filter; the other types leave it as it was.
                filter = ((LuminanceFilterGroup) filterEngine).getAdjustFilter();
                populateLuminancePresets();
                break;
            case 8:
                adapterMode = 1;
                filterEngine = new WarmthFilterGroup(this);
                filter = ((WarmthFilterGroup) filterEngine).getAdjustFilter();
                populateWarmthPresets();
                break;
            case 9:
                // Types 9, 11 and 12 use adapter mode 0; their presets carry preview drawables.
                adapterMode = 0;
                filterEngine = new BeautyFilterGroup(this);
                populateBeautyPresets();
                break;
            case 10:
                adapterMode = 1;
                filterEngine = new VignetteFilterGroup(this);
                populateVignettePresets();
                break;
            case 11:
                adapterMode = 0;
                filterEngine = new RandomOverlayFilterGroup(this);
                populateRandomOverlayPresets();
                break;
            case 12:
                adapterMode = 0;
                filterEngine = new ToggleFilterGroup(this);
                populateTogglePresets();
                break;
        }
    }

    private void setupRecyclerView() {
        // With no presets, no layout manager or adapter is created and the toolbar is not shown.
        if (presets.size() > 0) {
            layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            filterAdapter = new SimpleFilterAdapter(this,
                    presets, filterType, adapterMode);

            // The image path and preview bitmap are handed to the adapter alongside the preset
            // list.
            filterAdapter.setKey(imagePath);
            filterAdapter.setBitmap(previewBitmap);
            recyclerView.setAdapter(filterAdapter);
            filterAdapter.setListener(itemClickListener);
            // The toolbar starts visible, so the toggle icon is set to db, the icon toggleToolbar
            // uses for a visible toolbar.
            toolbarLayout.setVisibility(View.VISIBLE);
            toggleButton.setImageResource(R.drawable.db);
        }
    }

    /**
     * Copies the engine's current adjustments into filterItems before refreshSelection draws them.
     */
    private void refreshFilterState() {
        filterItems = filterEngine.getAdjustments();
        refreshSelection();
    }

    /**
     * init data for LuminanceFilterGroup
     */
    private void populateLuminancePresets() {
        // Six presets that set only shift and strength, with display names taken from string
        // resources.
        FilterParams item = new FilterParams();
        item.shift = 0;
        item.strength = 0;

        item.name = getString(R.string.cr);

        FilterParams item1 = new FilterParams();
        item1.shift = 0;
        item1.strength = 30;

        item1.name = getString(R.string.cn);

        FilterParams item3 = new FilterParams();
        item3.shift = 20;
        item3.strength = 25;

        item3.name = getString(R.string.cm);

        FilterParams item4 = new FilterParams();
        item4.shift = -20;
        item4.strength = 20;

        item4.name = getString(R.string.co);

        FilterParams item5 = new FilterParams();
        item5.shift = -3;
        item5.strength = 50;

        item5.name = getString(R.string.cq);

        FilterParams item6 = new FilterParams();
        item6.shift = 0;
        item6.strength = 40;

        item6.name = getString(R.string.cp);

        // The order added here sets each preset's list position and its index for the random
        // button.
        presets.add(item);
        presets.add(item1);
        presets.add(item3);
        presets.add(item4);
        presets.add(item5);
        presets.add(item6);
    }

    /**
     * init data for WarmthFilterGroup
     */
    private void populateWarmthPresets() {
        // Three presets that also set mode, 1, 2 and 3 in turn, which the item listener passes to
        // the engine through setMode.
        FilterParams item = new FilterParams();

        item.strength = 60;
        item.fade = 100;
        item.shift = 0;
        item.opacity = 100;
        item.blend = 25;
        item.mode = 1;
        item.name = "S03";

        FilterParams item1 = new FilterParams();
        item1.strength = 0;
        item1.fade = 0;
        item1.shift = 20;
        item1.opacity = 100;
        item1.blend = 25;
        item1.mode = 2;

        item1.name = "F04";

        FilterParams item3 = new FilterParams();
        item3.strength = 25;
        item3.fade = 0;
        item3.shift = 0;
        item3.opacity = 100;
        item3.blend = 25;
        item3.mode = 3;
        item3.name = "H02";


        presets.add(item);
        presets.add(item1);
        presets.add(item3);

    }

    /**
     * init data for BeautyFilterGroup
     */
    private void populateBeautyPresets() {
        // Nine presets, each an RGB triple with a preview drawable for its list thumbnail.
        FilterParams item = new FilterParams();
        item.rgb = new int[]{213, 125, 91};
        item.previewRes = R.drawable.k9;
        item.name = "1";

        FilterParams item1 = new FilterParams();
        item1.rgb = new int[]{65, 77, 120};
        item1.previewRes = R.drawable.k_;
        item1.name = "2";

        FilterParams item3 = new FilterParams();
        item3.previewRes = R.drawable.ka;
        item3.rgb = new int[]{157, 167, 70};
        item3.name = "3";

        FilterParams item4 = new FilterParams();
        item4.previewRes = R.drawable.kb;
        item4.rgb = new int[]{136, 180, 132};
        item4.name = "4";

        FilterParams item5 = new FilterParams();
        item5.rgb = new int[]{202, 132, 59};
        item5.previewRes = R.drawable.kd;
        item5.name = "5";

        FilterParams item6 = new FilterParams();
        item6.previewRes = R.drawable.ke;
        item6.rgb = new int[]{128, 123, 89};
        item6.name = "6";

        FilterParams item7 = new FilterParams();
        item7.previewRes = R.drawable.kf;
        item7.rgb = new int[]{210, 146, 133};
        item7.name = "7";

        FilterParams item8 = new FilterParams();
        item8.previewRes = R.drawable.kg;
        item8.rgb = new int[]{132, 177, 168};
        item8.name = "8";

        FilterParams item9 = new FilterParams();
        item9.rgb = new int[]{115, 166, 195};
        item9.previewRes = R.drawable.k5;
        item9.name = "9";

        presets.add(item);
        presets.add(item1);
        presets.add(item3);
        presets.add(item4);
        presets.add(item5);
        presets.add(item6);
        presets.add(item7);
        presets.add(item8);
        presets.add(item9);

    }

    /**
     * init data for VignetteFilterGroup
     */
    private void populateVignettePresets() {
        // Five presets that set a radius and an x/y offset for the vignette.
        FilterParams item = new FilterParams();
        item.radius = 27;
        item.offsetX = -29;
        item.offsetY = 0;
        item.name = "1";

        FilterParams item1 = new FilterParams();
        item1.radius = 50;
        item1.offsetX = 0;
        item1.offsetY = 0;
        item1.name = "2";

        FilterParams item3 = new FilterParams();
        item3.radius = 100;
        item3.offsetX = 0;
        item3.offsetY = 0;
        item3.name = "3";

        FilterParams item4 = new FilterParams();
        item4.radius = 57;
        item4.offsetX = -16;
        item4.offsetY = -51;
        item4.name = "4";

        FilterParams item5 = new FilterParams();
        item5.radius = 57;
        item5.offsetX = -33;
        item5.offsetY = 58;
        item5.name = "5";


        presets.add(item);
        presets.add(item1);
        presets.add(item3);
        presets.add(item4);
        presets.add(item5);


    }

    /**
     * init data for RandomOverlayFilter
     */
    private void populateRandomOverlayPresets() {
        // Four presets, each pairing an overlay drawable with a preview drawable for the list.
        FilterParams item = new FilterParams();
        item.overlayRes = R.drawable.f;
        item.previewRes = R.drawable.a7;
        item.name = "1";

        FilterParams item1 = new FilterParams();
        item1.overlayRes = R.drawable.g;
        item1.previewRes = R.drawable.a8;
        item1.name = "2";

        FilterParams item3 = new FilterParams();
        item3.overlayRes = R.drawable.h;
        item3.previewRes = R.drawable.a9;
        item3.name = "3";

        FilterParams item4 = new FilterParams();
        item4.overlayRes = R.drawable.i;
        item4.previewRes = R.drawable.a_;
        item4.name = "4";


        presets.add(item);
        presets.add(item1);
        presets.add(item3);
        presets.add(item4);

    }

    /**
     * init data for ToggleFilter
     */
    private void populateTogglePresets() {
        // Twelve presets in the same form as the beauty list, an RGB triple with a preview
        // drawable.
        FilterParams item = new FilterParams();
        item.rgb = new int[]{195, 153, 115};
        item.previewRes = R.drawable.kk;
        item.name = "1";

        FilterParams item1 = new FilterParams();
        item1.rgb = new int[]{204, 169, 131};
        item1.previewRes = R.drawable.kl;
        item1.name = "2";

        FilterParams item3 = new FilterParams();
        item3.previewRes = R.drawable.km;
        item3.rgb = new int[]{169, 119, 109};
        item3.name = "3";

        FilterParams item4 = new FilterParams();
        item4.rgb = new int[]{141, 168, 140};
        item4.previewRes = R.drawable.kn;

        item4.name = "4";

        FilterParams item5 = new FilterParams();
        item5.rgb = new int[]{98, 134, 131};
        item5.previewRes = R.drawable.ko;
        item5.name = "5";

        FilterParams item6 = new FilterParams();
        item6.rgb = new int[]{66, 122, 143};
        item6.previewRes = R.drawable.kp;
        item6.name = "6";

        FilterParams item7 = new FilterParams();
        item7.rgb = new int[]{102, 117, 138};
        item7.previewRes = R.drawable.kq;
        item7.name = "7";

        FilterParams item8 = new FilterParams();
        item8.rgb = new int[]{187, 166, 158};
        item8.previewRes = R.drawable.kr;
        item8.name = "8";

        FilterParams item9 = new FilterParams();
        item9.rgb = new int[]{77, 84, 116};
        item9.previewRes = R.drawable.ks;
        item9.name = "9";

        FilterParams item10 = new FilterParams();
        item10.rgb = new int[]{120, 131, 152};
        item10.previewRes = R.drawable.kh;
        item10.name = "10";

        FilterParams item11 = new FilterParams();
        item11.rgb = new int[]{130, 100, 96};
        item11.previewRes = R.drawable.ki;
        item11.name = "11";

        FilterParams item12 = new FilterParams();
        item12.rgb = new int[]{124, 110, 92};
        item12.previewRes = R.drawable.kj;
        item12.name = "12";

        presets.add(item);
        presets.add(item1);
        presets.add(item3);
        presets.add(item4);
        presets.add(item5);
        presets.add(item6);
        presets.add(item7);
        presets.add(item8);
        presets.add(item9);
        presets.add(item10);
        presets.add(item11);
        presets.add(item12);
    }



    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Both checks are needed because the engine and adapter exist only when a preview bitmap
        // was present, and the adapter only when presets were loaded.
        if (filterEngine != null) {
            filterEngine.destroy();
        }
        if (filterAdapter != null) {
            filterAdapter.release();
        }

    }
}
