/*
 * Checks that ParamsInterceptor turns a request whose first path segment is an encoded path and
 * query into that path with the query merged in. A second interceptor records the rewritten
 * request and answers 204 itself, so no network is used.
 */
package west.http;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class ParamsInterceptorTest {
    @Test
    public void firstSegmentBecomesPathAndQuery() throws Exception {
        // A one-element array lets the anonymous interceptor store the request it sees.
        final Request[] sent = new Request[1];
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ParamsInterceptor(RuntimeEnvironment.getApplication()))
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) {
                        sent[0] = chain.request();
                        return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                                .code(204).message("").body(ResponseBody.create(null, "")).build();
                    }
                })
                .build();
        // The segment is "xxstore/home?page=2&size&t=a=b": two characters dropped, a piece past
        // the original segments appended, a pair without value skipped, a value cut at "=".
        client.newCall(new Request.Builder()
                .url("http://127.0.0.1/xxstore%2Fhome%3Fpage%3D2%26size%26t%3Da%3Db?id=7").build()).execute();

        assertEquals("/store/home", sent[0].url().encodedPath());
        // The request's own id=7 comes first, followed by the pairs taken from the segment.
        assertEquals("id=7&page=2&t=a", sent[0].url().query());
        // Exactly one header is expected to be added, and its value must not be the text "null".
        assertEquals(1, sent[0].headers().size());
        assertNotEquals("null", sent[0].headers().value(0));
    }
}
