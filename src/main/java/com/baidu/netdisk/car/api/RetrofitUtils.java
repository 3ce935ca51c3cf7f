package com.baidu.netdisk.car.api;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for all requests. Every ApiService method takes a full @Url, so the base URL is
 * only a placeholder.
 */
public class RetrofitUtils {

    /**
     * System property with the address of the server replacement, e.g. http://127.0.0.1:8765.
     * When it is set, scheme, host and port of every request go to it; path and query are kept.
     */
    public static final String SERVER = "netdisk.server";

    public static final Interceptor SERVER_INTERCEPTOR = chain -> {
        Request request = chain.request();
        return chain.proceed(request.newBuilder().url(toServer(request.url())).build());
    };

    private static final RetrofitUtils instance = new RetrofitUtils();

    private final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("https://pan.baidu.com/")
            .client(new OkHttpClient.Builder().addInterceptor(SERVER_INTERCEPTOR).build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build();

    public static RetrofitUtils get() {
        return instance;
    }

    public Retrofit retrofit() {
        return retrofit;
    }

    public static HttpUrl toServer(HttpUrl url) {
        String server = System.getProperty(SERVER);
        if (server == null || server.isEmpty()) {
            return url;
        }
        HttpUrl target = HttpUrl.get(server);
        return url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
    }
}
