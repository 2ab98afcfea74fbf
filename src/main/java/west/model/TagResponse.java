/*
 * Gson wrapper whose "data" holds an object with a single "tag" string. getData or getTag returns
 * null when its key is missing.
 */
package west.model;

import com.google.gson.annotations.SerializedName;

public class TagResponse {
        @SerializedName("data")
    private TagData data;

    public TagData getData() {
        return data;
    }

    public static class TagData {
        @SerializedName("tag")
        private String tag;

        public String getTag() {
            return tag;
        }
    }
}
