/*
 * Holds one quiz outcome, filled by Gson from the bgImageUrl, text, headSize and headCoord JSON
 * keys, and lets it pass between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor write and read the four fields in one fixed order. CREATOR calls that constructor to
 * rebuild an instance.
 */
package retrofit2.http.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 头部和背景的实体类
 */

public class QuizResult implements Parcelable{
    @SerializedName("bgImageUrl")
    private String bgImageUrl;
    @SerializedName("text")
    private String text;
    @SerializedName("headSize")
    private int headSize;
    /**
     * Kept as an unparsed string; nothing here checks its format.
     */
    @SerializedName("headCoord")
    private String headCoord;

    /**
     * Android looks up this static field by name to unparcel QuizResult objects and to build typed
     * arrays.
     */
    public static final Creator<QuizResult> CREATOR = new Creator<QuizResult>() {
        @Override
        public QuizResult createFromParcel(Parcel source) {
            return new QuizResult(source);
        }

        @Override
        public QuizResult[] newArray(int size) {
            return new QuizResult[size];
        }
    };

    public String getBgImageUrl() {
        return bgImageUrl;
    }

    public void setBgImageUrl(String bgImageUrl) {
        this.bgImageUrl = bgImageUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getHeadSize() {
        return headSize;
    }

    public void setHeadSize(int headSize) {
        this.headSize = headSize;
    }

    public String getHeadCoord() {
        return headCoord;
    }

    public void setHeadCoord(String headCoord) {
        this.headCoord = headCoord;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is bgImageUrl, text, headSize, headCoord. The constructor below must read in
        // exactly this order, or values land in the wrong fields.
        dest.writeString(this.bgImageUrl);
        dest.writeString(this.text);
        dest.writeInt(this.headSize);
        dest.writeString(this.headCoord);
    }

    /**
     * Gson and callers use this empty constructor; all strings start as null and headSize as 0.
     */
    public QuizResult() {
    }

    protected QuizResult(Parcel in) {
        this.bgImageUrl = in.readString();
        this.text = in.readString();
        this.headSize = in.readInt();
        this.headCoord = in.readString();
    }
}
