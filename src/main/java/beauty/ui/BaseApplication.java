package beauty.ui;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import beauty.ptoes.SyncService;
import beauty.ptoes.SyncServiceJbS;
import west.http.CachePolicy;
import west.http.ParamsInterceptor;
import west.resource.StatsInitializer;

/**
 * The application. It starts the stats SDK and the sync, and builds the HTTP client the API
 * services share.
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
        scheduleSync();
    }

    /** The sync runs as a periodic job where the system has jobs, else once per start. */
    private void scheduleSync() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobScheduler scheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
            scheduler.schedule(new JobInfo.Builder(1, new ComponentName(this, SyncServiceJbS.class))
                    .setPeriodic(TimeUnit.MINUTES.toMillis(15))
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .build());
        } else {
            startService(new Intent(this, SyncService.class));
        }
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
                        public boolean canUseNetwork() {
                            return ParamsInterceptor.hasNetwork(instance);
                        }
                    })
                    .build()
                    .build();
        }
        return cachingClient;
    }
}
