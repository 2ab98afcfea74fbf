/*
 * Declares Retrofit GET and POST calls that each return a Call for a model type or a raw body;
 * Retrofit builds the implementation and resolves each relative path string against the client's
 * base URL. The path strings are used exactly as written. Each call also sets its own
 * Cache-Control request header, ranging from no-cache to a one-day max-age.
 */
package retrofit2.http;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

import west.model.HomeResponse;
import west.model.QuizListResponse;
import west.model.QuizResponse;
import west.model.ResourceListResponse;
import west.model.ResourceResponse;

public interface CityService {

    /**
     * Has the same response type and one-day cache header as the NoR method below; the two differ
     * only in their path string.
     */
    @GET("bXlwYXN0ZXIvaG9tZT9jb2xvcj0x")
    @Headers({"Cache-Control: public, max-age=86400"})
    Call<HomeResponse> getStickerHome();

    @GET("bXlwYXN0ZXIvaG9tZT9jb2xvcj0xJmM9bg==")
    @Headers({"Cache-Control: public, max-age=86400"})
    Call<HomeResponse> getStickerHomeNoR();
    /**
     * The int type is sent as its decimal text, and no-cache asks any cache to revalidate before
     * answering. The body is converted to a plain Object, so callers get no typed fields.
     */
    @GET("bXljb3VudGVyL3VwbG9hZA==")
    @Headers({"Cache-Control: no-cache"})
    Call<Object> postAction(@Query("type") int type, @Query("id") String id);


    @GET("bXlwYXN0ZXIvbGlzdHM=")
    @Headers({"Cache-Control: public, max-age=86400"})
    Call<ResourceResponse> getStickerDetail(@Query("id") String id);

    @GET("bXlmaWx0ZXIvaG9tZQ==")
    @Headers({"Cache-Control: public, max-age=86400"})
    Call<HomeResponse> getFilterHome();

    @GET("bXlmaWx0ZXIvaG9tZT9jPW4=")
    @Headers({"Cache-Control: public, max-age=86400"})
    Call<HomeResponse> getFilterHomeNoR();

    @GET("bXlmaWx0ZXIvZGV0YWls")
    @Headers({"Cache-Control: public, max-age=86400"})
    Call<ResourceResponse> getFilterDetail(@Query("id") String id);

    @GET("bXlzY2VuZS9pdGVtcw==")
    @Headers({"Cache-Control: public, max-age=86400"})
    Call<ResourceListResponse> getSceneItems(@Query("cate") String cate);

    @GET("bXlzY2VuZS9ob21lP21vcmU9MQ==")
    @Headers({"Cache-Control: public, max-age=86400"})
    Call<HomeResponse> getSceneHome();

    @GET("bXlzY2VuZS9ob21lP2M9biZtb3JlPTE=")
    @Headers({"Cache-Control: public, max-age=86400"})
    Call<HomeResponse> getSceneHomeNoR();

    @GET("bXlwYXN0ZXIvY2F0ZWdvcnk/Y29sb3I9MQ==")
    @Headers({"Cache-Control: public, max-age=1800"})
    Call<Object> goHawaii(@Query("exId") String exId);


    /**
     * Accepts a cached answer only if it is at most 60 seconds old.
     */
    @GET("bXlxdWl6L3JlY29tbWVuZA==")
    @Headers({"Cache-Control: public, max-age=60"})
    Call<QuizListResponse> goWashingtonRec(@Query("quizId") String id);

    @GET("bXlxdWl6L2RldGFpbHM=")
    @Headers({"Cache-Control: no-cache"})
    Call<QuizResponse> getQuizDetail(@Query("quizId") String id);

    /**
     * A null id makes Retrofit leave the endId parameter out of the URL.
     */
    @GET("bXlxdWl6L2xpc3Rz")
    @Headers({"Cache-Control: public, max-age=600"})
    Call<QuizListResponse> getQuizList(@Query("endId") String id);

    @Multipart
    @POST("bXlsb2cvcGFzdGVy")
    Call<ResponseBody> LincolnFile(@Part MultipartBody.Part alignFile);

    /**
     * Sends two multipart parts in parameter order, each passed through as already built.
     */
    @Multipart
    @POST("bXlsb2cvaW1nZGlmZg==")
    Call<ResponseBody> LincolnMultipeFiles(@Part
    MultipartBody.Part related_image, @Part
    MultipartBody.Part faceimg);


    /**
     * The ext string becomes a part named ext, encoded by the configured converter.
     */
    @Multipart
    @POST("bXlsb2cvc2NlbmU=")
    Call<ResponseBody> LincolnScFile(@Part MultipartBody.Part related_image, @Part("ext") String ext);

    /**
     * A form-encoded POST whose body holds the single field rf, taken from tag.
     */
    @FormUrlEncoded
    @Headers({"Cache-Control: public, max-age=3600"})
    @POST("bXlob21lL3JlY29tbWVuZA==")
    Call<Object> goWashingtonHmRec(@Field("rf") String tag);
}
