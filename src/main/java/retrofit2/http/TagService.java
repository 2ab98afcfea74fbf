/*
 * Fetches a TagResponse for one case id by GET, accepting cached answers up to twelve hours old.
 */
package retrofit2.http;

import retrofit2.Call;

import west.model.TagResponse;

public interface TagService {
    @GET("bXl0YWcvcXVlcnk=")
    @Headers({"Cache-Control: public, max-age=43200"})
    Call<TagResponse> getTag(@Query("caseid")String caseID);
}
