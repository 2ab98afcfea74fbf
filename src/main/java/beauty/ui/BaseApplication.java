package beauty.ui;

import android.app.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import west.http.CachePolicy;
import west.http.ParamsInterceptor;
import west.resource.StatsInitializer;

/**
 * The application. It starts the stats SDK and builds the HTTP client the API services share.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;
    private static OkHttpClient cachingClient;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        new StatsInitializer(this).start();
    }

    /**
     * Every client sends ParamsInterceptor's header and path. With cache true it is one shared
     * client whose responses are kept up to a day in a 10 MB disk cache (each request's own
     * Cache-Control may ask for less), and which answers from that cache when there is no network.
     */
    public static synchronized OkHttpClient getHttpClient(boolean cache) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new ParamsInterceptor(instance));
        if (!cache) {
            return builder.build();
        }
        if (cachingClient == null) {
            builder.cache(new Cache(new File(instance.getCacheDir(), "http"), 10L * 1024 * 1024));
            cachingClient = CachePolicy.create(builder)
                    .setMaxAge(1, TimeUnit.DAYS)
                    .setCondition(new CachePolicy.CacheCondition() {
                        @Override
                        public boolean canCache() {
                            return ParamsInterceptor.hasNetwork(instance);
                        }
                    })
                    .build()
                    .build();
        }
        return cachingClient;
    }
}
