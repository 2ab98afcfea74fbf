/*
 * Robolectric tests of DataManager's sticker pack, filter pack and scene tables, of its upgrade
 * from a version 2 scene table, and of a store item's trip through a Parcel. Each test makes its
 * own DataManager on the application context after setUp has marked external storage mounted.
 * packDir makes a pack's folder with or without a file in it. withTime fills in a pack's id, name,
 * folder and update time, so the tests can check two things: lists come newest first, and packs
 * whose folder is empty are left out.
 */
package west.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Parcel;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import retrofit2.http.parcelable.Resource;

import west.db.model.FilterPackage;
import west.db.model.SceneResource;
import west.db.model.StickerResource;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

  private Context context;

  @Before
  public void setUp() {
    context = RuntimeEnvironment.getApplication();
    // Set before every test because the folders that packDir makes lie on external storage.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
  }

  /** A pack folder under BeautyPhoto/.resource/kind, holding one file when filled. */
  private String packDir(String kind, String name, boolean filled) throws Exception {
    File dir = new File(Environment.getExternalStoragePublicDirectory("BeautyPhoto"),
        ".resource/" + kind + "/" + name);
    dir.mkdirs();
    // The empty 1.png is all that tells a filled pack from an empty one; the tests expect a pack
    // whose folder holds nothing to be left out of lists and reported as not downloaded.
    if (filled) {
      new File(dir, "1.png").createNewFile();
    }
    return dir.getAbsolutePath();
  }

  /**
   * Sets the same four fields on whichever pack class it is given; anything that is neither a
   * StickerResource nor a FilterPackage is cast to SceneResource, so another type throws
   * ClassCastException. It returns the same object so it can go straight into a save call.
   */
  private static <T> T withTime(T pack, long id, String name, String path, long time) {
    if (pack instanceof StickerResource) {
      StickerResource s = (StickerResource) pack;
      s.setId(id); s.setName(name); s.setLocalPath(path); s.setUpdateTime(time);
    } else if (pack instanceof FilterPackage) {
      FilterPackage f = (FilterPackage) pack;
      f.setId(id); f.setName(name); f.setLocalPath(path); f.setUpdateTime(time);
    } else {
      SceneResource r = (SceneResource) pack;
      r.setId(id); r.setName(name); r.setLocalPath(path); r.setUpdateTime(time);
    }
    return pack;
  }

  @Test
  public void stickerPacksAreStoredListedNewestFirstFoundAndDeleted() throws Exception {
    DataManager dm = new DataManager(context);
    // getStickerPackage and deleteStickerPackageById take the id made by toPackageId, while
    // isStickerDownloaded below takes the plain numbers 7 and 9 with a name.
    long a = StickerResource.toPackageId(7), b = StickerResource.toPackageId(8);
    dm.saveStickerPackage(withTime(new StickerResource(), a, "old", packDir("sticker", "a", true), 100));
    dm.saveStickerPackage(withTime(new StickerResource(), b, "b", packDir("sticker", "b", true), 200));
    dm.saveStickerPackage(withTime(new StickerResource(), StickerResource.toPackageId(9), "c",
        packDir("sticker", "c", false), 300));
    // A second download of the same pack replaces its row.
    dm.saveStickerPackage(withTime(new StickerResource(), a, "a", packDir("sticker", "a", true), 100));

    List<StickerResource> packs = dm.getStickerPackages();
    // Two rows, not four: pack c's folder is empty, and the second save of a replaced its first
    // row, so a's name reads "a" rather than "old"; b at time 200 comes before a at 100.
    assertEquals(2, packs.size());
    assertEquals("b", packs.get(0).getName());
    assertEquals("a", packs.get(1).getName());
    assertTrue(dm.isStickerDownloaded(7, "a"));
    assertFalse(dm.isStickerDownloaded(9, "c"));
    assertEquals("b", dm.getStickerPackage(b).getName());

    dm.deleteStickerPackage(dm.getStickerPackage(a));
    dm.deleteStickerPackageById(b);
    assertNull(dm.getStickerPackage(a));
    assertNull(dm.getStickerPackage(b));
    assertTrue(dm.getStickerPackages().isEmpty());
  }

  @Test
  public void filterPacksAreStoredListedNewestFirstFoundAndDeleted() throws Exception {
    DataManager dm = new DataManager(context);
    long a = FilterPackage.toPackageId(1), b = FilterPackage.toPackageId(2);
    // Update times run against the ids, a at 200 and b at 100, so the order a then b shows sorting
    // by time rather than by id.
    dm.saveFilterPackage(withTime(new FilterPackage(), a, "a", packDir("filter", "a", true), 200));
    dm.saveFilterPackage(withTime(new FilterPackage(), b, "b", packDir("filter", "b", true), 100));

    List<FilterPackage> packs = dm.getFilterPackages();
    assertEquals("a", packs.get(0).getName());
    assertEquals("b", packs.get(1).getName());
    assertTrue(dm.hasFilterPackage(b));

    dm.deleteFilterPackage(packs.get(0));
    dm.deleteFilterPackageById(b);
    assertFalse(dm.hasFilterPackage(a));
    // With no filter packs left the list is expected to be null, unlike getStickerPackages, which
    // the sticker test expects to give an empty list.
    assertNull(dm.getFilterPackages());
  }

  @Test
  public void scenesAreStoredListedNewestFirstFoundAndDeleted() throws Exception {
    DataManager dm = new DataManager(context);
    dm.saveScene(withTime(new SceneResource(), 1, "one", packDir("scene", "one", true), 100));
    dm.saveScene(withTime(new SceneResource(), 2, "two", packDir("scene", "two", true), 200));
    // Scene three is the newest, at 300, but its folder is empty: it is expected to be missing
    // from getScenes yet present in getSceneIds and found, type included, by getScene.
    SceneResource empty = withTime(new SceneResource(), 3, "three", packDir("scene", "three", false), 300);
    empty.setType(2);
    dm.saveScene(empty);

    List<SceneResource> scenes = dm.getScenes();
    assertEquals(2, scenes.size());
    assertEquals(2L, (long) scenes.get(0).getId());
    assertEquals(new HashSet<>(Arrays.asList(1L, 2L, 3L)), dm.getSceneIds());
    assertEquals(2, dm.getScene(3).getType());
    assertTrue(dm.hasScene(1));

    dm.deleteScenes(new HashSet<>(Arrays.asList(1L, 3L)));
    assertFalse(dm.hasScene(1));
    assertNull(dm.getScene(3));
    assertEquals(new HashSet<>(Arrays.asList(2L)), dm.getSceneIds());
  }

  @Test
  public void upgradeFromVersion2AddsSceneTypeAndMarksTheListedScenes() {
    // The version 2 scene table: today's columns without SCENE_TYPE.
    SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("beauty.db"), null);
    db.execSQL("CREATE TABLE TABLE_SCENE_RESOURCE (ID INTEGER PRIMARY KEY, NAME TEXT, ICON_URL TEXT,"
        + " DOWNLOAD_URL TEXT, PREVIEW_URL TEXT, COVER_IMAGE_URL TEXT, EXTRA TEXT,"
        + " CENTER_WIDTH INTEGER NOT NULL, CENTER_HEIGHT INTEGER NOT NULL, HEAD_CENTER_X INTEGER NOT NULL,"
        + " HEAD_CENTER_Y INTEGER NOT NULL, HEAD_WIDTH INTEGER NOT NULL, HEAD_HEIGHT INTEGER NOT NULL,"
        + " HEAD_ROTATE_DEGREE REAL NOT NULL, FILE_SIZE INTEGER, LOCAL_PATH TEXT,"
        + " LIKE_COUNT INTEGER NOT NULL, DISLIKE_COUNT INTEGER NOT NULL, SORT_ORDER INTEGER NOT NULL,"
        + " RESERVED INTEGER NOT NULL, UPDATE_TIME INTEGER)");
    // The two rows differ only in id, yet 29 is expected to come out with type 1 and 31 with type
    // 0, so the upgrade picks the scenes it marks by id.
    for (long id : new long[] {29, 31}) {
      db.execSQL("INSERT INTO TABLE_SCENE_RESOURCE VALUES (?,'s',null,null,null,null,null,"
          + "1080,900,0,0,0,0,0,null,null,0,0,0,0,1)", new Object[] {id});
    }
    // The version is stored in the file and the database closed, so the DataManager below opens a
    // version 2 file and has to upgrade it.
    db.setVersion(2);
    db.close();

    DataManager dm = new DataManager(context);
    assertEquals(1, dm.getScene(29).getType());
    assertEquals(0, dm.getScene(31).getType());
  }

  /** A store item handed on in a parcel keeps its votes, and a count the server left out stays out. */
  @Test
  public void storeItemKeepsItsCountsThroughAParcel() {
    Resource item = new Resource();
    item.setLikeCnt(5);
    item.setDislikeCnt(2);
    Parcel parcel = Parcel.obtain();
    item.writeToParcel(parcel, 0);
    // Writing leaves the parcel's position at its end; it is rewound so CREATOR reads from the
    // first byte.
    parcel.setDataPosition(0);
    Resource back = Resource.CREATOR.createFromParcel(parcel);
    assertEquals(5, back.getLikeCnt());
    assertEquals(2, back.getDislikeCnt());
    // The download count was never set, and it must come back as null rather than as zero.
    assertNull(back.getDownloadCount());
  }
}
