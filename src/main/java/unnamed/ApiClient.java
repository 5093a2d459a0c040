/*
 * Sends JSON requests to one server: post merges per-device common fields with the caller's
 * parameters, encrypts the JSON with DesEncryptor, posts it to baseUrl plus a path, and reports
 * back through a RequestListener. A single OkHttpClient, built when the lazily created singleton
 * is first requested, serves every call and passes responses through LoggingInterceptor. Callbacks
 * arrive on OkHttp's background threads, so listeners must move to the main thread before touching
 * views. Code -1 means no connectivity, and -2 covers transport errors, non-2xx replies and errors
 * while reading the body.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ApiClient {
    private static OkHttpClient httpClient;
    // The system property "step.api.url" points the app at another server (the tests' replacement).
    private static String baseUrl = System.getProperty("step.api.url", "http://203.0.113.1/");
    private static String fallbackUrl = "http://203.0.113.1/";
    private String logTag = "Net";

    /**
     * Holder idiom: the JVM creates the instance on first access to this class, which happens in
     * getInstance, and class initialisation makes that creation happen once.
     */
    private static class InstanceHolder {
        private static ApiClient instance = new ApiClient();
    }

    private ApiClient() {
        // Five-second limits on connect, read and write, with no silent retry, so a failing call
        // reaches onFailure quickly.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .addInterceptor(new LoggingInterceptor())
                .build();
    }

    public static ApiClient getInstance() {
        return InstanceHolder.instance;
    }

    public void post(String url, Map params, Context context, RequestListener listener) {
        if (!NetworkUtils.isConnected(context)) {
            listener.onFailure(-1, "网络错误");
            return;
        }

        if (listener == null) {
            throw new RuntimeException("RequestListener must be not empty!!");
        }

        if (params == null) {
            params = new HashMap();
        }


        // Common fields go in first and the caller's map is merged over them, so a caller key such
        // as versionName replaces the common value.
        Map commonParams = buildCommonParams(context);
        commonParams.putAll(params);

        Gson gson = new Gson();
        // If encryption throws, encrypt returns an empty string, and that empty body is still
        // posted.
        String encryptedJson = DesEncryptor.encrypt(gson.toJson(commonParams));

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), encryptedJson);
        Request request = new Request.Builder()
                .url(baseUrl + url)
                .addHeader("king", "YOUR_API_KEY")
                .post(body)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.logError(e);
                listener.onFailure(-2, "网络开小差～请稍后重试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        listener.onSuccess(result);
                    } else {
                        response.close();
                        listener.onFailure(-2, "服务开小差～请稍后重试");
                    }
                } catch (Exception ex) {
                    LogUtil.logError(ex);
                    Log.i(logTag, "onResponse: " + ex);
                    listener.onFailure(-2, "网络开小差～请稍后重试");
                }
            }
        });

    }

    /**
     * A null context yields an empty map, so only the caller's parameters are sent.
     */
    private Map buildCommonParams(Context context) {
        Map commonParams = new HashMap();
        if (context == null) {
            return commonParams;
        }
        // TokenProvider returns null, and Gson skips null values by default, so the token key does
        // not appear in the JSON.
        String token = TokenProvider.getToken(context);
        commonParams.put("token", token);
        commonParams.put("versionCode", String.valueOf(11022));
        commonParams.put("versionName", "1.1.22");
        commonParams.put("channel", ContextHolder.getChannel());
        EventLogger.recordEventDetail(logTag, ContextHolder.getChannel());
        commonParams.put("project", "201901");
        commonParams.put("uuid", "my1_" + DeviceUtils.getDeviceId(context));
        commonParams.put("deviceToken", AppSettings.getDeviceToken());

        commonParams.put("brand", Build.BRAND);
        commonParams.put("board", Build.BOARD);
        commonParams.put("netType", NetworkUtils.getNetworkType(context));
        return commonParams;
    }
}
