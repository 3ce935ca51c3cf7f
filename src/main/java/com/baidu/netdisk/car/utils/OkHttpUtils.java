/*
 * Builds a GET URL from a base URL and query parameters and sends it asynchronously through one
 * shared client. The client's interceptor redirects the request to the server replacement when one
 * is configured. The body or the failure is posted to the main thread.
 */
package com.baidu.netdisk.car.utils;

import android.os.Handler;
import android.os.Looper;

import com.baidu.netdisk.car.api.RetrofitUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Plain GET requests; the callback runs on the main thread.
 */
public class OkHttpUtils {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(RetrofitUtils.SERVER_INTERCEPTOR).build();

    public interface MyCallback {
        void onResponse(String response);

        void onFailure(IOException e);
    }

    public static void doGet(String url, Map<String, String> params, final MyCallback callback) {
        // HttpUrl.get throws IllegalArgumentException for a URL it cannot parse. addQueryParameter
        // encodes each key and value.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        Handler handler = new Handler(Looper.getMainLooper());
        client.newCall(new Request.Builder().url(builder.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> callback.onFailure(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read on the OkHttp thread before posting, because the body can be read only once
                // and blocking IO stays off the main thread. A response with any HTTP status
                // reaches onResponse with its body.
                String body = response.body().string();
                handler.post(() -> callback.onResponse(body));
            }
        });
    }
}
