/*
 * Lazily builds, once per process, a Retrofit client for ApiSeverInterfice at
 * HttpRequestManager.BASE_URL, with Gson conversion and RxJava call adapters. Its OkHttp
 * interceptor reads the WEATHER_SERVER system property on each request, so setting or clearing
 * that property takes effect without rebuilding the client.
 */
package com.jalvonex.universaltools.retrofit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 单例
 */
public class RetrofitManager {
    /** Setting: a server (e.g. http://127.0.0.1:8080) that takes the weather requests in place of the real one. */
    public static final String WEATHER_SERVER = "weather.server";
    private static RetrofitManager instance;
    private final ApiSeverInterfice mApiSeverInterfice;

    private RetrofitManager() {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            String server = System.getProperty(WEATHER_SERVER);
            if (server == null) {
                return chain.proceed(chain.request());
            }
            HttpUrl to = HttpUrl.get(server);
            HttpUrl url = chain.request().url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
            return chain.proceed(chain.request().newBuilder().url(url).build());
        }).build();
        mApiSeverInterfice = new Retrofit.Builder()
                .baseUrl(HttpRequestManager.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ApiSeverInterfice.class);
    }

    public static synchronized RetrofitManager getInstance() {
        if (instance == null) {
            instance = new RetrofitManager();
        }
        return instance;
    }

    public ApiSeverInterfice getApiSeverInterfice() {
        return mApiSeverInterfice;
    }
}
