/*
 * Lazily builds one Retrofit instance per base URL, caches it in a static field, and hands out
 * service proxies from it. Each instance uses the shared HTTP client and Gson conversion.
 * resolveHost looks a host up through the city client's DNS, so it needs getCityService to have
 * run first.
 */
package west.api;

import beauty.ui.BaseApplication;

import java.net.InetAddress;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.CityService;
import retrofit2.http.TagService;

import west.resource.ServerConfig;

public class ApiServices {
    private static Retrofit cityRetrofit;
    private static Retrofit tagRetrofit;

    public static CityService getCityService() {
        if (cityRetrofit == null) {
            cityRetrofit = new Retrofit.Builder()
                    .baseUrl(ServerConfig.tertiaryUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(BaseApplication.getHttpClient(true))
                    .build();
        }
        // Creates a new proxy on each call; only the Retrofit instance is reused.
        return cityRetrofit.create(CityService.class);
    }

    /**
     * Returns the first resolved address as text. It returns "unknown" when the lookup finds
     * nothing or throws, which includes the case where cityRetrofit is still null.
     */
    public static String resolveHost(String host) {
        String ip = "unknown";
        try {
            List<InetAddress> addresses = ((OkHttpClient) cityRetrofit.callFactory()).dns().lookup(host);
            if (addresses != null && addresses.size() > 0) {
                ip = addresses.get(0).getHostAddress();
            }
        } catch (Exception e) {
        }
        return ip;
    }

    public static TagService getTagService() {
        if (tagRetrofit == null) {
            tagRetrofit = new Retrofit.Builder()
                    .baseUrl(ServerConfig.tagUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(BaseApplication.getHttpClient(true))
                    .build();
        }
        return tagRetrofit.create(TagService.class);
    }
}
