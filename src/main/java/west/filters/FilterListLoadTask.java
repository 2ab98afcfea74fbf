/*
 * Loads the sticker package list from DataManager in the background, together with the image paths
 * inside each package's local folder, and hands both to FilterListCallback.onLoaded. The item list
 * always starts with a placeholder from StickerResource.createEmpty(). The path map is keyed by
 * package name.
 */
package west.filters;

import android.content.Context;
import android.text.TextUtils;

import com.yz.common.util.OmAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import west.db.DataManager;
import west.db.model.StickerResource;
import west.resource.FileUtils;

public class FilterListLoadTask extends OmAsyncTask<Void, Void, Void> {
    private Context context;
    private FilterListCallback callback;
    private List<StickerResource> items = new ArrayList<>();
    private Map<String, List<String>> entryFiles = new HashMap<>();

    public FilterListLoadTask(Context context, FilterListCallback callback) {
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
            // Clearing first keeps the results of an earlier run on this instance out of this one.
            if (items.size() > 0) {
                items.clear();
                entryFiles.clear();
            }
            items.add(StickerResource.createEmpty());
            List<StickerResource> list =
                    DataManager.getInstance(context.getApplicationContext()).getStickerPackages();
            if (list != null) {
                items.addAll(list);
            }
            loadFileLists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (callback != null) {
            callback.onLoaded(items, entryFiles);
        }
    }

    private void loadFileLists() {
        for (StickerResource resource : items) {
            // Resources without a local path get no map entry. Resources that share a name
            // overwrite each other's entry, so the last one wins.
            if (TextUtils.isEmpty(resource.getLocalPath())) {
                continue;
            }
            List<String> paths = FileUtils.listImagePaths(context, resource.getLocalPath());
            entryFiles.put(resource.getName(), paths);
        }
    }

    public interface FilterListCallback {
        public void onLoadStart();

        public void onLoaded(List<StickerResource> items, Map<String, List<String>> entryFiles);
    }
}
