/*
 * Holds one downloaded filter package as a database record, usually built from a network Resource
 * by fromResource. The package id is the resource id plus 1000000, and getResourceId strips that
 * offset off again. createEmpty gives a placeholder whose id is -1.
 */
package west.db.model;

import android.text.TextUtils;

import retrofit2.http.parcelable.Resource;

public class FilterPackage {

  private Long id;
  private String name;
  private String iconUrl;
  private String previewUrl;
  private String downloadUrl;
  private int resourceCount;
  private Long updateTime;
  private String localPath;
  private int bgColor;
  private Long fileSize;
  private String extra;

  public static long toPackageId(long resourceId) {
    // For example, resource 42 becomes package 1000042.
    return 1000000 + resourceId;
  }
  
  /**
   * Optional fields are copied only when they are non-empty or positive, so blank strings leave
   * them null and resourceCount stays 0 when there is no list.
   */
  public static FilterPackage fromResource(Resource item, String localPath) {
    FilterPackage ret = new FilterPackage();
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
    // updateTime is set to the build time, and DataManager orders packages by it, newest first.
    ret.setUpdateTime(System.currentTimeMillis());
    return ret;
  }

  public static FilterPackage createEmpty() {
    FilterPackage ret = new FilterPackage();
    ret.setId(-1L);
    return ret;
  }

  public Long getResourceId() {
    // Unboxes id, so a null id throws NullPointerException; 1000042 gives 42, while ids at or
    // below 1000000, such as -1 from createEmpty, come back unchanged.
    if (id > 1000000) {
      return (id - 1000000);
    }
    return id;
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

  public String getPreviewUrl() {
    return previewUrl;
  }

  public void setPreviewUrl(String previewUrl) {
    this.previewUrl = previewUrl;
  }

  public String getDownloadUrl() {
    return downloadUrl;
  }

  public void setDownloadUrl(String downloadUrl) {
    this.downloadUrl = downloadUrl;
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

  /**
   * The parameters put downloadUrl before previewUrl, unlike the field order; every field is
   * assigned exactly as given.
   */
  public FilterPackage(Long id, String name, String iconUrl, String downloadUrl,
      String previewUrl, int bgColor, Long fileSize, String extra,
      int resourceCount, String localPath, Long updateTime) {
    this.id = id;
    this.name = name;
    this.iconUrl = iconUrl;
    this.previewUrl = previewUrl;
    this.downloadUrl = downloadUrl;
    this.bgColor = bgColor;
    this.fileSize = fileSize;
    this.extra = extra;
    this.resourceCount = resourceCount;
    this.localPath = localPath;
    this.updateTime = updateTime;
  }

  public FilterPackage() {
  }
}
