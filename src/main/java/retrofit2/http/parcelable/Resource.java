/*
 * Models one downloadable item as parsed by Gson from JSON, where several fields use JSON keys
 * that differ from the Java names, and moves it between Android components through a Parcel.
 * Static factories build placeholder entries that carry only a sentinel id, plus a name for
 * segments, so a list can mix them with server items and tell them apart by getId(). writeToParcel
 * and the Parcel constructor share one fixed field order, which both must follow.
 */
package retrofit2.http.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Resource implements Parcelable {
    /**
     * These are sentinel ids for placeholder entries. They are int constants compared against the
     * long id after widening; for example, getId() == ID_Ad compares against -999999999L.
     */
    public static final int ID_SEGMENT = 0;
    public static final int ID_Ad = -999999999;
    public static final int ID_MY_STICKER = -999999998;
    public static final int ID_STK_RATE_TIP = -999999997;
    /**
     * Holds either a server id or one of the sentinels above. Because a long starts at 0, an
     * instance from the no-arg constructor, or one parsed from JSON with no id key, reads as
     * ID_SEGMENT until its id is set.
     */
    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name;
    @SerializedName("imageUrl")
    private String imageUrl;

    @SerializedName("likeCnt")
    private int likeCnt;

    @SerializedName("dislikeCnt")
    private int dislikeCnt;

    /**
     * Builds a placeholder holding only a segment title; every other field keeps its default, null
     * for references and zero for numbers.
     */
    public static Resource createSegmentResource(String name) {
        Resource resource = new Resource();
        resource.id = ID_SEGMENT;
        resource.name = name;
        return resource;
    }
    /**
     * This placeholder has the ad sentinel and no name; every URL and list stays null.
     */
    public static Resource createAdResource() {
        Resource resource = new Resource();
        resource.id = ID_Ad;
        return resource;
    }

    /**
     * This placeholder carries only the ID_MY_STICKER id, with no name or URLs.
     */
    public static Resource createMyLocalResource() {
        Resource resource = new Resource();
        resource.id = ID_MY_STICKER;
        return resource;
    }

    /**
     * This placeholder carries only the ID_STK_RATE_TIP id; all other fields stay at their
     * defaults.
     */
    public static Resource createRateStkResource() {
        Resource resource = new Resource();
        resource.id = ID_STK_RATE_TIP;
        return resource;
    }

    public int getLikeCnt() {
        return likeCnt;
    }

    public void setLikeCnt(int likeCnt) {
        this.likeCnt = likeCnt;
    }

    public int getDislikeCnt() {
        return dislikeCnt;
    }

    public void setDislikeCnt(int dislikeCnt) {
        this.dislikeCnt = dislikeCnt;
    }

    /**
     * Although declared here, this field is parcelled right after resourceLists. The Parcel layout
     * follows the order in writeToParcel, not the order of declaration.
     */
    @SerializedName("coverImageUrl")
    private String coverImageUrl;

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    @SerializedName("iconUrl")
    private String iconUrl;
    @SerializedName("previewUrl")
    private String previewUrl;
    @SerializedName("downloadUrl")
    private String downloadUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @SerializedName("fileSize")
    private long fileSize;
    @SerializedName("source")
    private String source;
    @SerializedName("isBgColor")
    private int isBgColor;

    public int getIsBgColor() {
        return isBgColor;
    }

    public void setIsBgColor(int isBgColor) {
        this.isBgColor = isBgColor;
    }

    /**
     * Boxed, so a missing "download" key leaves null rather than 0. It is parcelled with
     * writeValue and readValue, which keep that null.
     */
    @SerializedName("download")
    private Long downloadCount;

    public Long getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(Long downloadCount) {
        this.downloadCount = downloadCount;
    }
    public long getId() {
        return id;
    }

    public void setId(long id) {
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

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @SerializedName("dataSource")
    private int dataSource;
    /**
     * Filled from the JSON key "lists". writeStringList marks a null list with a -1 length, so
     * createStringArrayList gives null back rather than an empty list.
     */
    @SerializedName("lists")
    private List<String> resourceLists;

    public int getDataSource() {
        return dataSource;
    }

    public void setDataSource(int dataSource) {
        this.dataSource = dataSource;
    }

    public List<String> getResourceLists() {
        return resourceLists;
    }

    public void setResourceLists(List<String> resourceLists) {
        this.resourceLists = resourceLists;
    }

    @SerializedName("type")
    private int type;
    /**
     * Both color lists hold raw strings; their format is not checked here.
     */
    @SerializedName("presetColors")
    private List<String> presetColors;
    @SerializedName("altColors")
    private List<String> altColors;
    @SerializedName("colorSampleUrl")
    private String colorSampleUrl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<String> getPresetColors() {
        return presetColors;
    }

    public void setPresetColors(List<String> presetColors) {
        this.presetColors = presetColors;
    }

    public List<String> getAltColors() {
        return altColors;
    }

    public void setAltColors(List<String> altColors) {
        this.altColors = altColors;
    }

    public String getColorSampleUrl() {
        return colorSampleUrl;
    }

    public void setColorSampleUrl(String colorSampleUrl) {
        this.colorSampleUrl = colorSampleUrl;
    }

    @SerializedName("cid")
    private int cid;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }


    /**
     * These five head placement values are plain ints and are parcelled, in declaration order,
     * right after cid.
     */
    @SerializedName("headCenterX")
    private int headCenterX;
    @SerializedName("headCenterY")
    private int headCenterY;
    @SerializedName("headWidth")
    private int headWidth;
    @SerializedName("headHeight")
    private int headHeight;
    @SerializedName("headRotateDegree")
    private int headRotateDegree;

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

    public int getHeadRotateDegree() {
        return headRotateDegree;
    }

    public void setHeadRotateDegree(int headRotateDegree) {
        this.headRotateDegree = headRotateDegree;
    }


    /**
     * Android finds this static field by name to rebuild Resource objects; newArray serves typed
     * array creation.
     */
    public static final Creator<Resource> CREATOR = new Creator<Resource>() {
        @Override
        public Resource createFromParcel(Parcel source) {
            return new Resource(source);
        }

        @Override
        public Resource[] newArray(int size) {
            return new Resource[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the Parcel layout, and each write needs a read at the same position in the
     * Parcel constructor. For example, downloadCount is the seventh item, written with writeValue
     * and read back as the seventh read with readValue. A new field must be appended here and read
     * at the same point there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.imageUrl);
        dest.writeString(this.iconUrl);
        dest.writeString(this.previewUrl);
        dest.writeString(this.downloadUrl);
        // writeValue writes a type tag before the value, so a null Long survives the round trip.
        dest.writeValue(this.downloadCount);
        dest.writeLong(this.fileSize);
        dest.writeString(this.source);
        dest.writeInt(this.isBgColor);
        dest.writeInt(this.type);
        dest.writeInt(this.dataSource);
        // A null list is written as a -1 length marker and restored as null.
        dest.writeStringList(this.resourceLists);
        dest.writeString(this.coverImageUrl);
        dest.writeStringList(this.presetColors);
        dest.writeStringList(this.altColors);
        dest.writeString(this.colorSampleUrl);
        dest.writeInt(this.cid);

        dest.writeInt(this.headCenterX);
        dest.writeInt(this.headCenterY);
        dest.writeInt(this.headWidth);
        dest.writeInt(this.headHeight);
        dest.writeInt(this.headRotateDegree);
        // The like and dislike counts come last, so they are also the last two reads.
        dest.writeInt(this.likeCnt);
        dest.writeInt(this.dislikeCnt);

    }

    /**
     * Used by the factories above and by Gson. All numeric fields start at 0, which makes id equal
     * ID_SEGMENT.
     */
    public Resource() {
    }

    /**
     * Each read mirrors a write in writeToParcel, one for one. Reading past or short of that order
     * shifts every later field.
     */
    protected Resource(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.imageUrl = in.readString();
        this.iconUrl = in.readString();
        this.previewUrl = in.readString();
        this.downloadUrl = in.readString();
        // readValue returns a boxed Long or null. The cast holds because the matching slot was
        // written from a Long.
        this.downloadCount = (Long) in.readValue(Long.class.getClassLoader());
        this.fileSize = in.readLong();
        this.source = in.readString();
        this.isBgColor = in.readInt();
        this.type = in.readInt();
        this.dataSource = in.readInt();
        // Returns a new ArrayList of the strings, or null if a null list was written.
        this.resourceLists = in.createStringArrayList();
        this.coverImageUrl = in.readString();
        this.presetColors = in.createStringArrayList();
        this.altColors = in.createStringArrayList();
        this.colorSampleUrl = in.readString();
        this.cid = in.readInt();
        this.headCenterX = in.readInt();
        this.headCenterY = in.readInt();
        this.headWidth = in.readInt();
        this.headHeight = in.readInt();
        this.headRotateDegree = in.readInt();
        this.likeCnt = in.readInt();
        this.dislikeCnt = in.readInt();
    }
}
