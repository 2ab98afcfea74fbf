/*
 * Holds one sticker package as a database record built from a network Resource. Its id is the
 * resource id plus 1000000, and getResourceId removes that offset. The preset and alternate color
 * lists are each stored as one string, joined by joinColors with the marker _-,,-_ and split back
 * by splitColors. colorMode is 1 only when the Resource had preset colors, and only then are the
 * color fields filled. createEmpty gives a placeholder whose id is -1.
 */
package west.db.model;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

import retrofit2.http.parcelable.Resource;

public class StickerResource {

  private Long id;
  private String name;
  private String iconUrl;
  private String downloadUrl;
  private String previewUrl;
  private int bgColor;
  private int resourceCount;
  private Long updateTime;
  private String localPath;
  private Long fileSize;
  private String extra;
  private String coverImageUrl;
  /**
   * Set to 1 when fromResource found a non-empty preset color list, otherwise 0.
   */
  private int colorMode;
  /**
   * Holds the joined form from joinColors; it stays null when colorMode is 0.
   */
  private String presetColors;
  /**
   * Holds the joined form as well; it stays null when there are no preset colors or no alternate
   * colors.
   */
  private String altColors;
  private String colorSampleUrl;
  private int likeCount;
  private int dislikeCount;
  /**
   * fromResource never sets colorSlot3 or colorSlot4, so they stay 0 unless the full constructor
   * or a setter supplies them.
   */
  private int colorSlot3;
  private int colorSlot4;
  private int cid;

  /**
   * For example, resource 7 becomes package 1000007; DataManager.isStickerDownloaded applies the
   * same conversion.
   */
  public static long toPackageId(long resourceId) {
    return 1000000 + resourceId;
  }

  public static StickerResource fromResource(Resource item, String localPath) {
    StickerResource ret = new StickerResource();
    ret.setId(toPackageId(item.getId()));
    ret.setName(item.getName());
    if (!TextUtils.isEmpty(item.getIconUrl())) {
      ret.setIconUrl(item.getIconUrl());
    }

    if (!TextUtils.isEmpty(item.getPreviewUrl())) {
      ret.setPreviewUrl(item.getPreviewUrl());
    }
    if (!TextUtils.isEmpty(item.getDownloadUrl())) {
      ret.setDownloadUrl(item.getDownloadUrl());
    }

    if (!TextUtils.isEmpty(item.getCoverImageUrl())) {
      ret.setCoverImageUrl(item.getCoverImageUrl());
    }

    if (null != item.getResourceLists() && item.getResourceLists().size() > 0) {
      ret.setResourceCount(item.getResourceLists().size());
    }
    ret.setBgColor(item.getIsBgColor());
    // Sizes of 100 or less are not stored and leave fileSize null.
    if (item.getFileSize() > 100) {
      ret.setFileSize(item.getFileSize());
    }
    if (!TextUtils.isEmpty(localPath)) {
      ret.setLocalPath(localPath);
    }
    ret.setUpdateTime(System.currentTimeMillis());

    // Without a non-empty preset list, the alternate colors and the sample URL are dropped even if
    // the Resource has them.
    boolean hasPresetColor = item.getPresetColors() != null && !item.getPresetColors().isEmpty();
    ret.setColorMode(hasPresetColor ? 1 : 0);

    if (hasPresetColor) {
      ret.setPresetColors(StickerResource.joinColors(item.getPresetColors()));
      if (item.getAltColors() != null && item.getAltColors().size() > 0) {
        ret.setAltColors(StickerResource.joinColors(item.getAltColors()));
      }

      if (!TextUtils.isEmpty(item.getColorSampleUrl())) {
        ret.setColorSampleUrl(item.getColorSampleUrl());
      }
    }

    ret.setLikeCount(item.getLikeCnt());
    ret.setDislikeCount(item.getDislikeCnt());
    ret.setCid(item.getCid());
    return ret;
  }

  public static StickerResource createEmpty() {
    StickerResource ret = new StickerResource();
    ret.setId(-1L);
    return ret;
  }

  public Long getResourceId() {
    // Unboxes id, so a null id throws NullPointerException; 1000007 gives 7, and -1 from
    // createEmpty comes back unchanged.
    if (id > 1000000) {
      return (id - 1000000);
    }
    return id;
  }

  public static String joinColors(List<String> colors) {
    // Needs a non-empty list: with none, lastIndexOf gives -1 and delete throws
    // StringIndexOutOfBoundsException; fromResource checks both lists before calling.
    StringBuffer stringBuffer = new StringBuffer();

    for (String color : colors) {
      stringBuffer.append(color);
      stringBuffer.append("_-,,-_");
    }

    int lastDelimiterIndex = stringBuffer.lastIndexOf("_-,,-_");
    // The end index runs one past the trailing marker, but StringBuffer.delete clamps the end to
    // the length. For red and blue, the text red_-,,-_blue_-,,-_ has length 19 and the marker at
    // 13, so delete(13, 20) leaves red_-,,-_blue.
    stringBuffer.delete(lastDelimiterIndex, lastDelimiterIndex + ("_-,,-_".length() + 1));
    return stringBuffer.toString();
  }

  public static List<String> splitColors(String text) {
    // split treats the marker as a regex, but it has no special characters, so it matches
    // literally; trailing empty pieces are dropped, and Arrays.asList gives a fixed-size list.
    // Call it only with a non-null string, as stored when colorMode is 1.
    return Arrays.asList(text.split("_-,,-_"));
  }

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getIconUrl() {
    return iconUrl;
  }

  public void setIconUrl(String iconUrl) {
    this.iconUrl = iconUrl;
  }

  public String getDownloadUrl() {
    return downloadUrl;
  }

  public void setDownloadUrl(String downloadUrl) {
    this.downloadUrl = downloadUrl;
  }

  public String getPreviewUrl() {
    return previewUrl;
  }

  public void setPreviewUrl(String previewUrl) {
    this.previewUrl = previewUrl;
  }

  public int getResourceCount() {
    return resourceCount;
  }

  public void setResourceCount(int resourceCount) {
    this.resourceCount = resourceCount;
  }

  public Long getUpdateTime() {
    return updateTime;
  }

  public void setUpdateTime(Long updateTime) {
    this.updateTime = updateTime;
  }

  public String getLocalPath() {
    return localPath;
  }

  public void setLocalPath(String localPath) {
    this.localPath = localPath;
  }

  public String getCoverImageUrl() {
    return coverImageUrl;
  }

  public void setCoverImageUrl(String coverImageUrl) {
    this.coverImageUrl = coverImageUrl;
  }

  public String getExtra() {
    return extra;
  }

  public void setExtra(String extra) {
    this.extra = extra;
  }

  public Long getFileSize() {
    return fileSize;
  }

  public void setFileSize(Long fileSize) {
    this.fileSize = fileSize;
  }

  public int getBgColor() {
    return bgColor;
  }

  public void setBgColor(int bgColor) {
    this.bgColor = bgColor;
  }

  public int getColorMode() {
    return colorMode;
  }

  public void setColorMode(int colorMode) {
    this.colorMode = colorMode;
  }

  public String getPresetColors() {
    return presetColors;
  }

  public void setPresetColors(String presetColors) {
    this.presetColors = presetColors;
  }

  public String getAltColors() {
    return altColors;
  }

  public void setAltColors(String altColors) {
    this.altColors = altColors;
  }

  public String getColorSampleUrl() {
    return colorSampleUrl;
  }

  public void setColorSampleUrl(String colorSampleUrl) {
    this.colorSampleUrl = colorSampleUrl;
  }

  public int getLikeCount() {
    return likeCount;
  }

  public void setLikeCount(int likeCount) {
    this.likeCount = likeCount;
  }

  public int getDislikeCount() {
    return dislikeCount;
  }

  public void setDislikeCount(int dislikeCount) {
    this.dislikeCount = dislikeCount;
  }

  public int getColorSlot3() {
    return colorSlot3;
  }

  public void setColorSlot3(int colorSlot3) {
    this.colorSlot3 = colorSlot3;
  }

  public int getColorSlot4() {
    return colorSlot4;
  }

  public void setColorSlot4(int colorSlot4) {
    this.colorSlot4 = colorSlot4;
  }

  public int getCid() {
    return cid;
  }

  public void setCid(int cid) {
    this.cid = cid;
  }

  /**
   * Assigns every field from its matching argument; colorSlot3 and colorSlot4 can be set only here
   * or through their setters.
   */
  public StickerResource(Long id, String name, String iconUrl, String downloadUrl,
      String previewUrl, int bgColor, Long fileSize, String extra,
      int resourceCount, String localPath, Long updateTime, String coverImageUrl,
      int colorMode, String presetColors, String altColors,
      String colorSampleUrl, int likeCount, int dislikeCount, int colorSlot3,
      int colorSlot4, int cid) {
    this.id = id;
    this.name = name;
    this.iconUrl = iconUrl;
    this.downloadUrl = downloadUrl;
    this.previewUrl = previewUrl;
    this.bgColor = bgColor;
    this.fileSize = fileSize;
    this.extra = extra;
    this.resourceCount = resourceCount;
    this.localPath = localPath;
    this.updateTime = updateTime;
    this.coverImageUrl = coverImageUrl;
    this.colorMode = colorMode;
    this.presetColors = presetColors;
    this.altColors = altColors;
    this.colorSampleUrl = colorSampleUrl;
    this.likeCount = likeCount;
    this.dislikeCount = dislikeCount;
    this.colorSlot3 = colorSlot3;
    this.colorSlot4 = colorSlot4;
    this.cid = cid;
  }

  public StickerResource() {
  }
}
