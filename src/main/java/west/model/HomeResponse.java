/*
 * Gson model for the home response: a data object holding a top bar of resources and a list of
 * categories. Any field missing from the JSON stays null.
 */
package west.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import retrofit2.http.parcelable.Resource;

public class HomeResponse {
    @SerializedName("data")
    private HomeData data;

    public HomeData getData() {
        return data;
    }

    public static class HomeData {
        @SerializedName("topBar")
        private List<Resource> topBar;
        @SerializedName("lists")
        private List<CategoryItem> lists;

        public List<Resource> getTopBar() {
            return topBar;
        }

        public List<CategoryItem> getLists() {
            return lists;
        }
    }
}
