/*
 * Gson wrapper with two levels: "data" holds an object whose "lists" key holds the resources.
 * Either level is null when its key is missing from the JSON.
 */
package west.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import retrofit2.http.parcelable.Resource;

public class ResourceListResponse {
    @SerializedName("data")
    private ResourceListData data;

    public ResourceListData getData() {
        return data;
    }

    public static class ResourceListData {
        @SerializedName("lists")
        private List<Resource> lists;

        public List<Resource> getLists() {
            return lists;
        }
    }
}
