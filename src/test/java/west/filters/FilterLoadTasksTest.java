package west.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.util.type.GPUImageFilterType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import west.c.FilterItem;
import west.db.DataManager;
import west.db.model.FilterPackage;
import west.resource.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class FilterLoadTasksTest {
  private Context context;

  @Before
  public void setUp() {
    context = RuntimeEnvironment.getApplication();
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
  }

  /** The pack's files where ResourceDownloadService unzips them. */
  private static String unpack(String from, String dir) throws Exception {
    for (File f : new File("stubs/server/data/" + from).listFiles()) {
      Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
    }
    return dir;
  }

  static void await(List<?> results) throws InterruptedException {
    for (int i = 0; i < 500 && results.isEmpty(); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  @Test
  public void downloadedFilterPackIsListedAfterTheBuiltInFilters() throws Exception {
    String dir = unpack("filter/Film/7", FileUtils.getFilterDir(context, "Vintage"));
    FilterPackage pack = new FilterPackage();
    pack.setId(FilterPackage.toPackageId(7));
    pack.setName("Vintage");
    pack.setIconUrl("http://host/icon.webp");
    pack.setLocalPath(dir);
    pack.setUpdateTime(System.currentTimeMillis());
    DataManager.getInstance(context).saveFilterPackage(pack);

    final List<List<FilterItem>> loaded = new ArrayList<>();
    new FilterStoreLoadTask(context, new FilterStoreLoadTask.FilterStoreCallback() {
      @Override public void onLoadStart() {
      }

      @Override public void onLoaded(List<FilterItem> items, Map<String, FilterItem> itemMap) {
        loaded.add(items);
      }
    }).execute();
    await(loaded);

    List<FilterItem> items = loaded.get(0);
    assertEquals(9, items.size());
    assertEquals(GPUImageFilterType.STORE_ENTRY, items.get(0).filterType);
    FilterItem item = items.get(8);
    assertEquals("Vintage", item.name);
    assertNull(item.filterType);
    assertEquals("http://host/icon.webp", item.description);
    assertEquals(new String(Files.readAllBytes(new File(dir, "filter.txt").toPath()), "UTF-8").trim(),
        item.iconUrl.trim());
    assertEquals(Collections.singletonList(new File(dir, "texture.png").getAbsolutePath()), item.tags);
  }
}
