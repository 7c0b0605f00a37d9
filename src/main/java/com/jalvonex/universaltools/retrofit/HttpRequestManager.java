/*
 * Sends the weather request through one ApiSeverInterfice, fetched from RetrofitManager when the
 * class loads. Callers pass a location, a language and an observer, and the fixed API key is added
 * here. The request runs on the IO scheduler, and results reach the observer on the Android main
 * thread.
 */
package com.jalvonex.universaltools.retrofit;

import com.jalvonex.universaltools.bean.WeatherInfoBean;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *  网络请求管理类
 */

public class HttpRequestManager {
    public static final String BASE_URL = "https://www.baidu.com";

    public static final String URL_WEATHER = "https://free-api.heweather.com/s6/weather";
    public static final String API_WEATHER_KEY="YOUR_HEWEATHER_API_KEY";

    private static ApiSeverInterfice mApiSeverInterfice;

    static{
        // Runs once when the class is first used, and every later call shares this instance.
        mApiSeverInterfice=RetrofitManager.getInstance().getApiSeverInterfice();
    }



    public static void getWeatherInfoBean(String location
                                          ,String lang, Observer<WeatherInfoBean> subscriber) {

        Observable<WeatherInfoBean> weatherInfoBeanObservable =
                mApiSeverInterfice.getWeatherInfo(location,lang,API_WEATHER_KEY);
        // subscribeOn puts the HTTP call on an IO thread. observeOn moves onNext, onError and
        // onCompleted to the main thread so the observer can update views.
        weatherInfoBeanObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
