/*
 * Gson model for one quiz: id, title, subtitle, share and test counts, main image URL and a result
 * object. Only the id has a setter; everything else comes from JSON. Missing numbers stay 0 and
 * missing objects stay null.
 */
package west.model;

import com.google.gson.annotations.SerializedName;

import retrofit2.http.parcelable.QuizResult;

public class QuizItem {
    @SerializedName("quizId") private long quizId;
    @SerializedName("title") private String title;
    @SerializedName("subTitle") private String subTitle;
    @SerializedName("shareCnt") private int shareCnt;
    @SerializedName("testCnt") private int testCnt;
    @SerializedName("mainImageUrl") private String mainImageUrl;
    @SerializedName("result") private QuizResult result;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public QuizResult getResult() {
        return result;
    }

    public long getQuizId() {
        return quizId;
    }

    public void setQuizId(long quizId) {
        this.quizId = quizId;
    }

    public int getTestCnt() {
        return testCnt;
    }

    public int getShareCnt() {
        return shareCnt;
    }
}
