/*
 * Gson wrapper whose "data" key holds the quiz list; it is null when the key is absent.
 */
package west.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuizListResponse {
    @SerializedName("data")
    private List<QuizItem> data;

    public List<QuizItem> getData() {
        return data;
    }
}
