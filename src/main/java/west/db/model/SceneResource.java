/*
 * Holds one scene as a database record built from a network Resource: display URLs, like and
 * dislike counts, a type, the pixel size of the scene image and a head placement box. Unlike
 * filter and sticker packages, its id is the resource id unchanged. fromResource reads the size of
 * scene.webp under the local path while it builds the record, so the files need to be on disk
 * first. create gives a placeholder whose id is -1.
 */
package west.db.model;

import android.text.TextUtils;

import retrofit2.http.parcelable.Resource;

import west.resource.BitmapUtils;

public class SceneResource {

  private Long id;
  private String name;
  private String iconUrl;
  private String downloadUrl;
  private String previewUrl;
  private String coverImageUrl;
  private String localPath;
  private int likeCount;
  private int dislikeCount;
  private int sortOrder;
  /** The user's vote on this scene: 1 like, -1 unlike, 0 none (SceneMyAdapter). */
  private int reserved;
  private Long updateTime;
  private Long fileSize;
  private String extra;

  /**
   * These hold the pixel size of scene.webp, with 1080 by 900 used for any dimension that cannot
   * be read.
   */
  private int centerWidth;
  private int centerHeight;

  /**
   * The head box fields are copied unchanged from the Resource in fromResource; only the rotation
   * is cast to float.
   */
  private int headCenterX;
  private int headCenterY;
  private int headWidth;
  private int headHeight;
  private float headRotateDegree;
  private int type;

  public static SceneResource create() {
    SceneResource ret = new SceneResource();
    ret.setId(-1L);
    return ret;
  }

  public static SceneResource fromResource(Resource resource, String localPath) {
    SceneResource scene = new SceneResource();
    // No package offset is added, so DataManager.getScene and hasScene take the plain resource id.
    scene.setId(resource.getId());
    scene.setName(resource.getName());
    scene.setType(resource.getType());
    if (!TextUtils.isEmpty(resource.getIconUrl())) {
      scene.setIconUrl(resource.getIconUrl());
    }

    if (!TextUtils.isEmpty(resource.getPreviewUrl())) {
      scene.setPreviewUrl(resource.getPreviewUrl());
    }

    if (!TextUtils.isEmpty(resource.getDownloadUrl())) {
      scene.setDownloadUrl(resource.getDownloadUrl());
    }

    if (!TextUtils.isEmpty(resource.getCoverImageUrl())) {
      scene.setCoverImageUrl(resource.getCoverImageUrl());
    }

    // Each dimension falls back on its own, so a read of width 0 and height 500 gives 1080 by 500.
    int size[] = BitmapUtils.getImageSize(localPath + "/scene.webp");
    scene.setCenterWidth(size[0] > 0 ? size[0] : 1080);
    scene.setCenterHeight(size[1] > 0 ? size[1] : 900);

    scene.setHeadCenterX(resource.getHeadCenterX());
    scene.setHeadCenterY(resource.getHeadCenterY());
    scene.setHeadWidth(resource.getHeadWidth());
    scene.setHeadHeight(resource.getHeadHeight());
    scene.setHeadRotateDegree((float) resource.getHeadRotateDegree());

    // Sizes of 100 or less are not stored and leave fileSize null.
    if (resource.getFileSize() > 100) {
      scene.setFileSize(resource.getFileSize());
    }

    if (!TextUtils.isEmpty(localPath)) {
      scene.setLocalPath(localPath);
    }

    scene.setUpdateTime(System.currentTimeMillis());
    // sortOrder and reserved are not set here and stay 0.
    scene.setLikeCount(resource.getLikeCnt());
    scene.setDislikeCount(resource.getDislikeCnt());
    return scene;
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

  public String getExtra() {
    return extra;
  }

  public void setExtra(String extra) {
    this.extra = extra;
  }

  public String getLocalPath() {
    return localPath;
  }

  public void setLocalPath(String localPath) {
    this.localPath = localPath;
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

  public int getSortOrder() {
    return sortOrder;
  }

  public void setSortOrder(int sortOrder) {
    this.sortOrder = sortOrder;
  }

  public int getReserved() {
    return reserved;
  }

  public void setReserved(int reserved) {
    this.reserved = reserved;
  }

  public Long getUpdateTime() {
    return updateTime;
  }

  public void setUpdateTime(Long updateTime) {
    this.updateTime = updateTime;
  }

  public Long getFileSize() {
    return fileSize;
  }

  public void setFileSize(Long fileSize) {
    this.fileSize = fileSize;
  }

  public int getCenterWidth() {
    return centerWidth;
  }

  public void setCenterWidth(int centerWidth) {
    this.centerWidth = centerWidth;
  }

  public int getCenterHeight() {
    return centerHeight;
  }

  public void setCenterHeight(int centerHeight) {
    this.centerHeight = centerHeight;
  }

  public int getHeadCenterX() {
    return headCenterX;
  }

  public void setHeadCenterX(int headCenterX) {
    this.headCenterX = headCenterX;
  }

  public int getHeadCenterY() {
    return headCenterY;
  }

  public void setHeadCenterY(int headCenterY) {
    this.headCenterY = headCenterY;
  }

  public int getHeadWidth() {
    return headWidth;
  }

  public void setHeadWidth(int headWidth) {
    this.headWidth = headWidth;
  }

  public int getHeadHeight() {
    return headHeight;
  }

  public void setHeadHeight(int headHeight) {
    this.headHeight = headHeight;
  }

  public float getHeadRotateDegree() {
    return headRotateDegree;
  }

  public void setHeadRotateDegree(float headRotateDegree) {
    this.headRotateDegree = headRotateDegree;
  }

  public String getCoverImageUrl() {
    return coverImageUrl;
  }

  public void setCoverImageUrl(String coverImageUrl) {
    this.coverImageUrl = coverImageUrl;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  /**
   * Assigns every field from its matching argument; the argument order differs from the field
   * declaration order.
   */
  public SceneResource(Long id, String name, String iconUrl, String downloadUrl, String previewUrl, String coverImageUrl,
      String extra, int centerWidth, int centerHeight, int headCenterX, int headCenterY, int headWidth, int headHeight, float headRotateDegree,
      Long fileSize, String localPath, int likeCount, int dislikeCount, int sortOrder, int reserved, Long updateTime, int type) {
    this.id = id;
    this.name = name;
    this.iconUrl = iconUrl;
    this.downloadUrl = downloadUrl;
    this.previewUrl = previewUrl;
    this.coverImageUrl = coverImageUrl;
    this.extra = extra;
    this.centerWidth = centerWidth;
    this.centerHeight = centerHeight;
    this.headCenterX = headCenterX;
    this.headCenterY = headCenterY;
    this.headWidth = headWidth;
    this.headHeight = headHeight;
    this.headRotateDegree = headRotateDegree;
    this.fileSize = fileSize;
    this.localPath = localPath;
    this.likeCount = likeCount;
    this.dislikeCount = dislikeCount;
    this.sortOrder = sortOrder;
    this.reserved = reserved;
    this.updateTime = updateTime;
    this.type = type;
  }

  public SceneResource() {
  }
}
