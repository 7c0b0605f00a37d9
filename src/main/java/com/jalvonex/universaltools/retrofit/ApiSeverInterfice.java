/*
 * Retrofit interface for the weather service. Its one GET call sends location, language and key as
 * query parameters and returns an RxJava Observable of WeatherInfoBean.
 */
package com.jalvonex.universaltools.retrofit;

import com.jalvonex.universaltools.bean.WeatherInfoBean;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 获取天气信息
 */

public interface ApiSeverInterfice {


    /**
     * An absolute URL here overrides the Retrofit base URL for this call.
     */
    @GET("https://free-api.heweather.com/s6/weather")
    Observable<WeatherInfoBean>  getWeatherInfo(@Query("location")String location,
                                                @Query("lang")String lang,
                                                @Query("key")String key);
}
