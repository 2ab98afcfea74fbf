/*
 * Configures an OkHttpClient.Builder with one cache interceptor. The interceptor can force cached
 * answers while a condition reports no network, and can rewrite each response's Cache-Control to a
 * fixed max-age. create wraps the builder, setMaxAge and setCondition record the settings, and
 * build turns them into a request transform and a response transform joined in that interceptor.
 * The setters must be called before build; with neither setting, build returns the builder
 * untouched.
 */
package west.http;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CachePolicy {
    private MaxAgeProvider maxAgeProvider;
    private CacheCondition condition;
    /**
     * Converted to seconds only at build time, and only while timeUnit is set.
     */
    private long maxAgeValue;
    private TimeUnit timeUnit;
    private OkHttpClient.Builder clientBuilder;

    public static CachePolicy create(OkHttpClient.Builder clientBuilder) {
        return new CachePolicy(clientBuilder);
    }

    private CachePolicy(OkHttpClient.Builder clientBuilder) {
        this.clientBuilder = clientBuilder;
    }

    public CachePolicy setMaxAge(long value, TimeUnit timeUnit) {
        // Clearing the provider makes this fixed value the only source of the max-age.
        this.maxAgeProvider = null;
        this.maxAgeValue = value;
        this.timeUnit = timeUnit;
        return this;
    }

    public CachePolicy setCondition(CacheCondition condition) {
        this.condition = condition;
        return this;
    }

    public OkHttpClient.Builder build() {
        // Any one of the three settings is enough to add the interceptor.
        if (condition != null || timeUnit != null || maxAgeProvider != null) {
            if (timeUnit != null) {
                // For example, setMaxAge(2, MINUTES) becomes a provider reporting 120 seconds.
                maxAgeProvider = new FixedMaxAge(maxAgeValue, timeUnit);
            }
            PassThroughResponse responseTransform = maxAgeProvider != null
                    ? new MaxAgeResponse(maxAgeProvider) : new PassThroughResponse();
            Interceptor cacheInterceptor = createCacheInterceptor(condition != null
                            ? new ConditionalRequest(condition) : new PassThroughRequest(),
                    responseTransform);
            // The same interceptor is a network interceptor every time, and also an application
            // interceptor when a condition is set.
            clientBuilder.addNetworkInterceptor(cacheInterceptor);
            // As a network interceptor, it rewrites headers before OkHttp's cache stores the
            // response. As an application interceptor, it runs ahead of the cache, so the cache
            // sees the FORCE_CACHE request.
            if (condition != null) clientBuilder.addInterceptor(cacheInterceptor);
        }
        return clientBuilder;
    }

    public interface CacheCondition {
        boolean canUseNetwork();
    }


    /**
     * Applies the request transform, passes the result down the chain, then applies the response
     * transform to what comes back.
     */
    private static Interceptor createCacheInterceptor(
            final PassThroughRequest requestTransform, final PassThroughResponse responseTransform) {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request original = chain.request();
                Request processed = requestTransform.transformRequest(original);
                Response response = chain.proceed(processed);
                return responseTransform.transformResponse(response);
            }
        };
    }

    /**
     * The no-op request side, used when no condition is set; ConditionalRequest overrides it.
     */
    private static class PassThroughRequest {
        public Request transformRequest(Request request) {
            return request;
        }
    }


    private static class PassThroughResponse {
        public Response transformResponse(Response response) {
            return response;
        }
    }

    private static class ConditionalRequest extends PassThroughRequest {
        private CacheCondition condition;

        private ConditionalRequest(CacheCondition condition) {
            super();
            this.condition = condition;
        }

        @Override
        public Request transformRequest(Request request) {
            Request.Builder requestBuilder = request.newBuilder();
            // Checked on each request. When the network cannot be used the request gets
            // CacheControl.FORCE_CACHE; otherwise it is rebuilt unchanged.
            if (!condition.canUseNetwork()) {
                requestBuilder.cacheControl(CacheControl.FORCE_CACHE);
            }
            return requestBuilder.build();
        }
    }

    private static class MaxAgeResponse extends PassThroughResponse {
        private MaxAgeProvider maxAgeProvider;

        private MaxAgeResponse(MaxAgeProvider maxAgeProvider) {
            this.maxAgeProvider = maxAgeProvider;
        }

        @Override
        public Response transformResponse(Response response) {
            return response.newBuilder()
                    .removeHeader("Pragma")
                    .removeHeader("Cache-Control")
                    .header("Cache-Control", "max-age=" + maxAgeProvider.getMaxAgeSeconds())
                    .build();
        }
    }

    /**
     * Converts with TimeUnit.toSeconds, which truncates, so 1500 milliseconds gives 1 second.
     */
    private static class FixedMaxAge implements MaxAgeProvider {
        private TimeUnit unit;
        private long value;

        private FixedMaxAge(long value, TimeUnit unit) {
            this.unit = unit;
            this.value = value;
        }

        @Override
        public long getMaxAgeSeconds() {
            return unit.toSeconds(value);
        }
    }

    public interface MaxAgeProvider {
        long getMaxAgeSeconds();
    }
}
