/*
 * Gson wrapper whose "data" key holds one resource; it is null when the key is absent.
 */
package west.model;

import com.google.gson.annotations.SerializedName;

import retrofit2.http.parcelable.Resource;

public class ResourceResponse {
    @SerializedName("data")
    private Resource data;

    public Resource getData() {
        return data;
    }
}
