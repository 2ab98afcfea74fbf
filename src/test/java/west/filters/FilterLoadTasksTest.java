/*
 * Robolectric tests of filter work that reports back through the main looper. They cover
 * FilterStoreLoadTask listing a downloaded pack after the built-in filters, DeleteFilesTask
 * reporting failure when deletePath removes nothing, and the two thumbnail loaders dropping
 * results that no longer fit. Robolectric runs the looper only when told. So await and the polling
 * loops sleep 10 ms and then idle it, up to 500 times. awaitPosted only waits for something to be
 * queued, so the test can change state before it runs.
 */
package west.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import west.c.FilterItem;
import west.db.DataManager;
import west.db.model.FilterPackage;
import west.filter.model.FilterParams;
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
    // Copies each file of a sample pack folder into dir; Files.copy throws if dir does not exist
    // or already holds a file of that name.
    for (File f : new File("stubs/server/data/" + from).listFiles()) {
      Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
    }
    return dir;
  }

  /**
   * Returns as soon as a callback has added something, or quietly after about five seconds, in
   * which case the assertions that follow fail instead.
   */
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

    // A list of lists lets the anonymous callback, which can use only effectively final locals,
    // hand its result out.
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
    // Nine items: the store entry first, the downloaded pack last at index 8, and seven items
    // between them.
    assertEquals(9, items.size());
    assertEquals(GPUImageFilterType.STORE_ENTRY, items.get(0).filterType);
    FilterItem item = items.get(8);
    assertEquals("Vintage", item.name);
    // A null filterType is what the test expects for an item built from a pack; its shader and
    // textures come from the pack's files.
    assertNull(item.filterType);
    assertEquals("http://host/icon.webp", item.iconUrl);
    assertEquals(new String(Files.readAllBytes(new File(dir, "filter.txt").toPath()), "UTF-8").trim(),
        item.shader.trim());
    assertEquals(Collections.singletonList(new File(dir, "texture.png").getAbsolutePath()), item.textures);
  }

  /** A pack folder that cannot be removed (a read-only one for a user) reports failure. */
  @Test
  public void aDeleteThatRemovesNothingReportsFailure() throws Exception {
    final List<String> results = new ArrayList<>();
    // Overriding deletePath to return -1 makes the deletion fail whatever is on disk.
    new DeleteFilesTask(context, Collections.singletonList(FileUtils.getFilterDir(context, "Kept")), new DeleteFilesTask.DeleteCallback() {
      @Override public void onStart(int type, List<String> paths) {
      }

      @Override public void onSuccess(int type) {
        results.add("success");
      }

      @Override public void onFailure(int type) {
        results.add("failure");
      }
    }, false, false) {
      @Override public int deletePath(String path) {
        return -1;
      }
    }.execute();
    await(results);
    assertEquals(Collections.singletonList("failure"), results);
  }

  private static void awaitPosted() throws InterruptedException {
    for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
      Thread.sleep(10);
    }
  }

  /**
   * One colour throughout, so a single pixel of a thumbnail shows which source picture it came
   * from.
   */
  private static Bitmap picture(int colour) {
    Bitmap bitmap = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(colour);
    return bitmap;
  }

  /**
   * A thumbnail rendered from the old picture and still waiting to be shown is dropped when the
   * picture changes, so the item's thumbnail comes from the new one; a row recycled to another item
   * meanwhile does not get the old item's thumbnail.
   */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void thumbnailsShowTheCurrentPictureOnTheirOwnRow() throws Exception {
    FilterThumbnailLoader filters = new FilterThumbnailLoader(context);
    TagThumbnailLoader tags = new TagThumbnailLoader(context);
    FilterParams params = new FilterParams();
    params.id = "bright";
    FilterItem item = new FilterItem(GPUImageFilterType.NONE, "Vintage");
    ImageView first = new ImageView(context), second = new ImageView(context);
    // Each view's tag is set to what it is loaded for; the recycled view below shows a result is
    // applied only while the tag still matches.
    first.setTag(params);
    second.setTag(item);

    filters.setSourceBitmap(picture(Color.RED));
    // A red thumbnail is rendered and its result queued; the picture then changes to blue before
    // the queue runs, so that stale result is expected to be dropped.
    filters.loadThumbnail(first, params, 7);
    awaitPosted();
    filters.setSourceBitmap(picture(Color.BLUE));
    shadowOf(Looper.getMainLooper()).idle();
    tags.setSourceBitmap(picture(Color.RED));
    tags.loadThumbnail(second, item);
    awaitPosted();
    tags.setSourceBitmap(picture(Color.BLUE));
    shadowOf(Looper.getMainLooper()).idle();

    // Loading again must now give a thumbnail of the blue picture; each view is polled for a
    // drawable for up to about five seconds.
    filters.loadThumbnail(first, params, 7);
    tags.loadThumbnail(second, item);
    for (ImageView view : new ImageView[] {first, second}) {
      for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
      }
      assertEquals(Color.BLUE, ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(30, 30));
    }

    ImageView recycled = new ImageView(context);
    FilterParams other = new FilterParams();
    other.id = "warm";
    recycled.setTag(other);
    filters.loadThumbnail(recycled, other, 7);
    awaitPosted();
    // The row is retagged to another item after its result is queued but before it runs, so
    // nothing may be set on it.
    recycled.setTag(params);
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(recycled.getDrawable());
  }
}
