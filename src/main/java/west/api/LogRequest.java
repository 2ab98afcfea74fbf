/*
 * Sends one log request to the stats server. It posts the JSON from the given converter under
 * "data", along with a fixed app id parameter. Both the response and cache handlers return null,
 * so callers get no result.
 */
package west.api;

import android.content.Context;

import com.yz.common.codec.Base64Utils;
import com.yz.rest.BaseRequest;
import com.yz.rest.RequestBuilder;
import com.yz.rest.RequestProcessor;

import west.resource.ServerConfig;

import ym.android.cache.CacheEntry;
import ym.android.json.JsonConverter;
import ym.android.net.http.HttpRequest;

public class LogRequest extends BaseRequest<Void> {
    public static final String logUrl = ServerConfig.statsUrl;
    /**
     * Decoded from Base64 once, at class load, and passed to the base request as its path.
     */
    public static final String logPath = Base64Utils.decode("bG9nL3VpZmQ=", "utf8");

    private JsonConverter jsonConverter;

    public LogRequest(Context context, JsonConverter jsonConverter) {
        super(context, logPath);
        this.jsonConverter = jsonConverter;
    }

    @Override
    protected Void handleCacheResponse(CacheEntry response, String actionId, String... params) {
        return null;
    }

    @Override
    protected HttpRequest buildRequest(String id, String host, String... params) {
        // The URL comes from logUrl, and the host comes from the base request.
        RequestBuilder builder = RequestBuilder.create(context, logUrl);
        builder.setProcessor(new RequestProcessor());
        return builder.host(host)
                .param(Base64Utils.decode("YXBwaWQ=", "utf8"), "145")
                .jsonParam("data", jsonConverter)
                .build();
    }

    @Override
    protected Void handleResponse(HttpRequest response, String actionId, String... params) {
        return null;
    }
}
