/*
 * Gson wrapper whose "data" key holds one quiz, or null.
 */
package west.model;

import com.google.gson.annotations.SerializedName;

public class QuizResponse {
        @SerializedName("data")
    private QuizItem data;

    public QuizItem getData() {
        return data;
    }
}
