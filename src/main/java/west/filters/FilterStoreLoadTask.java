/*
 * Builds a list of filters: eight built-in entries first, then one FilterItem for each stored
 * FilterPackage, read from its local folder. The list and a name-keyed map are delivered to
 * FilterStoreCallback.onLoaded. The list keeps display order, and the map lets callers look an
 * item up by name. Built-ins are keyed by their names from string resources, and packages by their
 * stored names. onLoadStart is called before the background work begins.
 */
package west.filters;

import android.content.Context;
import android.text.TextUtils;

import com.yz.common.util.OmAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.util.type.GPUImageFilterType;

import west.c.FilterItem;
import west.db.DataManager;
import west.db.model.FilterPackage;
import west.resource.FileUtils;
import west.resource.FilterNameUtil;

public class FilterStoreLoadTask extends OmAsyncTask<Void, Void, Void> {
    private Context context;
    private FilterStoreCallback callback;
    List<FilterItem> items = new ArrayList<>();
    Map<String, FilterItem> itemMap = new HashMap<>();

    public FilterStoreLoadTask(Context context, FilterStoreCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onLoadStart();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // Both collections are emptied, so a rerun starts again from the built-ins.
            if (!items.isEmpty()) {
                items.clear();
            }
            if (!itemMap.isEmpty()) {
                itemMap.clear();
            }
            addBuiltinFilters();
            List<FilterPackage> packages =
                    DataManager.getInstance(context.getApplicationContext()).getFilterPackages();
            if (packages != null && !packages.isEmpty()) {
                for (FilterPackage filterPackage : packages) {
                    String name = filterPackage.getName();
                    // Packages with an empty name are skipped, and so are those whose folder
                    // readResourceFolder turns into null.
                    if (!TextUtils.isEmpty(name)) {
                        FilterItem item = FileUtils.readResourceFolder(filterPackage.getLocalPath());
                        if (item != null) {
                            // The item read from disk takes its name, filter type and icon from
                            // the package record, so any values that readResourceFolder set for
                            // these are replaced.
                            item.name = name;
                            item.filterType = FilterNameUtil.getFilterType(context.getApplicationContext(),
                                    name);
                            item.iconUrl = filterPackage.getIconUrl();
                            items.add(item);
                            // A package name equal to an earlier key replaces that map entry but
                            // leaves both items in the list.
                            itemMap.put(name, item);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The failure is logged, and the partial list, holding at least the built-ins if
            // addBuiltinFilters finished, is still delivered.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (callback != null) {
            callback.onLoaded(items, itemMap);
        }
    }

    public interface FilterStoreCallback {
        public void onLoadStart();

        public void onLoaded(List<FilterItem> items, Map<String, FilterItem> itemMap);
    }

    /* built in filters*/
    private void addBuiltinFilters() {
        // The order of additions here is the display order: store entry, none, beauty, romance,
        // healthy, lomo, cool, inkwell. Each name is the string resource that FilterNameUtil gives
        // for the type, so the map keys follow the current locale's strings.
        String storeName = context.getString(FilterNameUtil.getNameRes(GPUImageFilterType.STORE_ENTRY));
        FilterItem storeEntry = new FilterItem(GPUImageFilterType.STORE_ENTRY, storeName);
        items.add(storeEntry);
        itemMap.put(storeName, storeEntry);
        String noneName = context.getString(FilterNameUtil.getNameRes(GPUImageFilterType.NONE));
        FilterItem noneItem = new FilterItem(GPUImageFilterType.NONE, noneName);
        items.add(noneItem);
        itemMap.put(noneName, noneItem);
        String beautyName = context.getString(FilterNameUtil.getNameRes(GPUImageFilterType.BEAUTY));
        FilterItem beautyItem = new FilterItem(GPUImageFilterType.BEAUTY, beautyName);
        items.add(beautyItem);
        itemMap.put(beautyName, beautyItem);
        String romName = context.getString(FilterNameUtil.getNameRes(GPUImageFilterType.ROMANCE));
        FilterItem romItem = new FilterItem(GPUImageFilterType.ROMANCE, romName);
        items.add(romItem);
        itemMap.put(romName, romItem);
        String healthyName = context.getString(FilterNameUtil.getNameRes(GPUImageFilterType.HEALTHY));
        FilterItem healthyItem = new FilterItem(GPUImageFilterType.HEALTHY, healthyName);
        items.add(healthyItem);
        itemMap.put(healthyName, healthyItem);
        String lomoName = context.getString(FilterNameUtil.getNameRes(GPUImageFilterType.LOMO));
        FilterItem lomoItem = new FilterItem(GPUImageFilterType.LOMO, lomoName);
        items.add(lomoItem);
        itemMap.put(lomoName, lomoItem);

        String coolName = context.getString(FilterNameUtil.getNameRes(GPUImageFilterType.COOL));
        FilterItem coolItem = new FilterItem(GPUImageFilterType.COOL, coolName);
        items.add(coolItem);
        itemMap.put(coolName, coolItem);

        String inkName = context.getString(FilterNameUtil.getNameRes(GPUImageFilterType.INKWELL));
        FilterItem inkItem = new FilterItem(GPUImageFilterType.INKWELL, inkName);
        items.add(inkItem);
        itemMap.put(inkName, inkItem);

    }
}
