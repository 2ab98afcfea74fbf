/*
 * Supplies one fragment per sticker category to a pager built on PagerBase. The adapter keeps its
 * own copies of the category list and of a map from category name to sticker paths, and refills
 * both on each updateData. A page becomes a StickerCategoryFragment only when its category id is
 * positive and its name maps to a non-empty path list. Such a fragment gets the id, name, paths
 * and colour settings as arguments, and every other page gets an empty Fragment. getItemPosition
 * returns POSITION_NONE, so after each change every page counts as changed.
 */
package west.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import beauty.ui.fruit.StickerCategoryFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import west.db.model.StickerResource;
import west.resource.PagerBase;

public class StickerPagerAdapter extends PagerBase {

    /**
     * These copies are filled from the caller's collections, so later changes to those reach the
     * pager only through updateData.
     */
    private List<StickerResource> categories = new ArrayList<StickerResource>();
    private Map<String, List<String>> pathsByCategory = new HashMap<String, List<String>>();

    public StickerPagerAdapter(FragmentManager fm, List<StickerResource> categories,
                               Map<String, List<String>> pathsByCategory) {
        super(fm);
        this.categories.clear();
        this.categories.addAll(categories);
        this.pathsByCategory.clear();
        this.pathsByCategory.putAll(pathsByCategory);
        // notifyDataSetChanged() runs only after both copies are complete.
        notifyDataSetChanged();
    }

    public void updateData(List<StickerResource> categories,
                           Map<String, List<String>> pathsByCategory) {
        this.categories.clear();
        this.categories.addAll(categories);
        this.pathsByCategory.clear();
        this.pathsByCategory.putAll(pathsByCategory);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(final int position) {

        Fragment fragment = null;
        // A position past the list gets an empty placeholder fragment.
        if (position >= categories.size()) {
            fragment = new Fragment();
        } else {
            // 有效地category
            final StickerResource category = categories.get(position);
            Bundle args = new Bundle();

            // 有效路径
            if (category.getId() > 0 ) {
                // The fragment receives a fresh copy of the paths, so changing its arguments
                // leaves this adapter's map as it was.
                ArrayList<String> paths = getFilterPaths(position);
                if (paths != null && paths.size() > 0) {
                    fragment = new StickerCategoryFragment();
                    args.putLong("sticker_cat_id", category.getId());
                    args.putString("sticker_cat_name", category.getName());
                    args.putStringArrayList("sticker_path_list", paths);
                    args.putInt("sticker_has_bg",category.getBgColor());
                    args.putString("sticker_preset_colors",category.getPresetColors());
                    args.putString("sticker_color_sample_url",category.getColorSampleUrl());
                    args.putString("sticker_alt_colors",category.getAltColors());
                    fragment.setArguments(args);
                }
            }
        }

        return (fragment == null) ? new Fragment() : fragment;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * 获得分类筛选的paths
     */
    private ArrayList<String> getFilterPaths(int position) {
        if (pathsByCategory == null) return null;
        ArrayList<String> filterFiles = null;
        // The category name is the map key. An empty name, a missing key or an empty list all give
        // null, and so does a position past the end.
        if (position <= categories.size() - 1) {
            String categoryName = categories.get(position).getName();
            if (TextUtils.isEmpty(categoryName)) return null;
            ArrayList<String> allFiles = (ArrayList<String>) pathsByCategory.get(categoryName);
            if (allFiles == null || allFiles.isEmpty()) return null;
            filterFiles = new ArrayList<String>(allFiles);
        }
        return filterFiles;
    }
}
