/*
 * Shows weather for a city picked from a spinner. The city list is read once from a bundled raw
 * JSON resource, and the spinner entries follow the same order, so a spinner position indexes
 * mCityList directly. Each selection sends a request through HttpRequestManager. A usable answer
 * fills the daily, hourly and lifestyle lists; a failure or a non-ok status shows the error text
 * and empties all three lists.
 */
package com.jalvonex.universaltools.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.CityBean;
import com.jalvonex.universaltools.bean.WeatherInfoBean;
import com.jalvonex.universaltools.retrofit.HttpRequestManager;
import com.jalvonex.universaltools.ui.adapter.DaysWeatherAdapter;
import com.jalvonex.universaltools.ui.adapter.HoursWeatherAdapter;
import com.jalvonex.universaltools.ui.adapter.LifeWeatherAdapter;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import rx.Observer;

/**
 * 天气：选择城市后显示逐日、逐小时天气与生活指数
 */
public class WeatherActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.city)
    Spinner mCity;
    @BindView(R.id.error)
    TextView mError;
    @BindView(R.id.days)
    RecyclerView mDays;
    @BindView(R.id.hours)
    RecyclerView mHours;
    @BindView(R.id.life)
    RecyclerView mLife;

    private List<CityBean> mCityList;
    private DaysWeatherAdapter mDaysAdapter;
    private HoursWeatherAdapter mHoursAdapter;
    private LifeWeatherAdapter mLifeAdapter;

    public static void startWeatherActivity(Context context) {
        context.startActivity(new Intent(context, WeatherActivity.class));
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_weather;
    }

    @Override
    protected void initView() {
        mToolbar.setTitle(R.string.tool_name_weather);
        mToolbar.setNavigationOnClickListener(v -> finish());
        // Gson needs the TypeToken to build a List of CityBean rather than a list of untyped maps.
        mCityList = new Gson().fromJson(new InputStreamReader(getResources().openRawResource(R.raw.city)),
                new TypeToken<List<CityBean>>() {
                }.getType());
        List<String> names = new ArrayList<>();
        for (CityBean city : mCityList) {
            // Labels take the form "name (province)", so cities that share a name can be told
            // apart.
            names.add(city.name + " (" + city.province + ")");
        }
        mCity.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        mCity.setOnItemSelectedListener(this);

        mDaysAdapter = new DaysWeatherAdapter(R.layout.item_weather_days, null);
        mHoursAdapter = new HoursWeatherAdapter(R.layout.item_weather_hours, null);
        mLifeAdapter = new LifeWeatherAdapter(R.layout.item_weather_life, null);
        mDays.setLayoutManager(new LinearLayoutManager(this));
        // Hourly entries scroll sideways; the other two lists scroll down.
        mHours.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mLife.setLayoutManager(new LinearLayoutManager(this));
        mDays.setAdapter(mDaysAdapter);
        mHours.setAdapter(mHoursAdapter);
        mLife.setAdapter(mLifeAdapter);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The city name, not an id, is sent, with "en" as the language argument.
        HttpRequestManager.getWeatherInfoBean(mCityList.get(position).name, "en", new Observer<WeatherInfoBean>() {
            @Override
            public void onNext(WeatherInfoBean bean) {
                // Only the first HeWeather6 entry is used; a null or empty list counts as no
                // answer.
                WeatherInfoBean.HeWeather6Bean weather = bean.getHeWeather6() == null || bean.getHeWeather6().isEmpty()
                        ? null : bean.getHeWeather6().get(0);
                if (weather == null || !"ok".equals(weather.getStatus())) {
                    // With no entry the error text gets a null message; otherwise it carries the
                    // status the service returned.
                    showError(weather == null ? null : weather.getStatus());
                    return;
                }
                // Hides any earlier error before the new data replaces the old.
                mError.setVisibility(View.GONE);
                mDaysAdapter.setNewData(weather.getDaily_forecast());
                mHoursAdapter.setNewData(weather.getHourly());
                mLifeAdapter.setNewData(weather.getLifestyle());
            }

            @Override
            public void onError(Throwable e) {
                // Request failures end here and share the error path used for a bad status.
                showError(e.getMessage());
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /** 请求失败或城市未知：显示错误，清空旧数据 */
    private void showError(String message) {
        mError.setVisibility(View.VISIBLE);
        // The message is inserted into the weather_error string resource as its format argument.
        mError.setText(getString(R.string.weather_error, message));
        mDaysAdapter.setNewData(null);
        mHoursAdapter.setNewData(null);
        mLifeAdapter.setNewData(null);
    }
}
