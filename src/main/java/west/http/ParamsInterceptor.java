/*
 * Rewrites each outgoing request's URL from an encoded first path segment and attaches a header
 * that carries device and app details. intercept first rebuilds the path and query with
 * rewriteUrl, then uses buildParams for the header value. buildParams gathers the details into
 * JSON, turns the JSON into bytes, passes them through ByteEncoder and Base64-encodes the result.
 * The static helpers read install times and the network type from AppInfo.
 */
package west.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.yz.common.channel.ChannelUtils;
import com.yz.common.codec.Base64Utils;
import com.yz.common.codec.ByteEncoder;
import com.yz.common.referrer.ReferrerUtils;
import com.yz.common.util.AppInfo;
import com.yz.common.util.DeviceUtils;
import com.yz.common.util.SecurityUtils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class ParamsInterceptor implements Interceptor {
    Context context;

    public ParamsInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
        HttpUrl.Builder builder = rewriteUrl(original);
        // The header name is decoded from Base64, and the value is rebuilt, on every request.
        Request.Builder request = original.newBuilder()
                .addHeader(Base64Utils.decode("WC1Qb3dlci1CeQ==", "utf8"), buildParams(context))
                .url(builder.build());
        return chain.proceed(request.build());
    }

    // The first path segment carries an encoded path and query that replace the request's own.
    private static HttpUrl.Builder rewriteUrl(Request original) {
        HttpUrl.Builder builder = original.url().newBuilder();
        List<String> paths = original.url().pathSegments();
        // A request with no path segments keeps its URL and only gains the header.
        if (paths.size() > 0) {
            // Only the text between the first and second '?' is read as the query. Suppose the
            // decoded text were "xxa/b?k=v" and the original URL had one segment: that segment
            // becomes "a", then "b" is appended and k=v is added. Original segments beyond the
            // decoded piece count are kept.
            String path = Base64Utils.decode(paths.get(0), "utf8");
            String[] pathAndQuery = path.split("\\?");
            String[] segments = pathAndQuery[0].split("/");
            // Piece i goes to setPathSegment(i, …) while i is below the original segment count,
            // and to addPathSegment(…) after that. The first piece has its first two characters
            // dropped.
            for (int i = 0; i < segments.length; i++) {
                if (i == 0) {
                    builder.setPathSegment(i, segments[i].substring(2));
                } else if (i >= paths.size()) {
                    builder.addPathSegment(segments[i]);
                } else {
                    builder.setPathSegment(i, segments[i]);
                }
            }
            if (pathAndQuery.length > 1) {
                String[] queries = pathAndQuery[1].split("&");
                for (String query : queries) {
                    // A pair with no "=" or an empty value is dropped; in "k=v=w", only "v" is
                    // kept as the value.
                    String[] kv = query.split("=");
                    if (kv.length > 1) {
                        builder.addQueryParameter(kv[0], kv[1]);
                    }
                }
            }
        }
        return builder;
    }

    private static String buildParams(Context context) {
        try {
            String gaid = DeviceUtils.getAdvertisingId(context);
            JSONObject param = new JSONObject();
            final String deviceId = DeviceUtils.getDeviceId(context);
            param.put("sv", Build.VERSION.SDK_INT);
            param.put("de", Build.MODEL);
            param.put("ud", deviceId);
            param.put("cn", ChannelUtils.getChannel(context));
            param.put("cv", DeviceUtils.getAppVersion(context));
            // The Android ID is sent only when the advertising id is empty; otherwise this key
            // holds an empty string.
            param.put("ad", TextUtils.isEmpty(gaid) ? DeviceUtils.getAndroidId(context) : "");
            param.put("gd", gaid);
            param.put("nt", DeviceUtils.getNetworkName(context));
            param.put("it", getFirstInstallTime(context));
            param.put("li", getLastUpdateTime(context));
            param.put("hf", SecurityUtils.isUnsafeDevice(context) ? 1 : 0);
            param.put("iv", AppInfo.get(context).getInstallVersion());
            param.put("hl", Locale.getDefault().toString());
            String referrer = ReferrerUtils.getReferrer(context);
            // A null or empty referrer or network type is stored as "", so the "rs" and "ss" keys
            // are always present.
            if (!TextUtils.isEmpty(referrer)) {
                param.put("rs", referrer);
            } else {
                param.put("rs", "");
            }

            String networkType = getNetworkType(context);
            if (!TextUtils.isEmpty(networkType)) {
                param.put("ss", networkType);
            } else {
                param.put("ss", "");
            }
            byte[] raw = SecurityUtils.toBytes(param.toString());
            final String encoded = ByteEncoder.encode(raw, 15);
            // The encoder output is turned into bytes with the platform default charset before
            // Base64 encoding.
            return Base64Utils.encode(encoded.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On any failure while gathering or encoding, the header value is the literal text "null".
        return "null";
    }

    public static long getFirstInstallTime(Context context) {
        return AppInfo.get(context).getFirstInstallTime();
    }

    public static long getLastUpdateTime(Context context) {
        return AppInfo.get(context).getLastUpdateTime();
    }

    public static String getNetworkType(Context context) {
        return AppInfo.get(context).getNetworkType();
    }

    /**
     * Counts as offline an empty type, "na" in any case, or any type that starts with lowercase
     * "na". For example, "wifi" gives true and "NA" gives false.
     */
    public static boolean hasNetwork(Context context) {
        String networkType = getNetworkType(context);
        return !TextUtils.isEmpty(networkType) && !"na".equalsIgnoreCase(networkType) && !networkType.startsWith("na");
    }
}
