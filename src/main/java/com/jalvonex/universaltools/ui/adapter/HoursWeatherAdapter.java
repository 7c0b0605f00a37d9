/*
 * Renders hourly forecast entries as four text fields: the time of day, the temperature with a °C
 * suffix, the humidity with a percent sign and the wind speed with a Km/h suffix. Each value comes
 * from the bean and is joined to its unit by string concatenation.
 */
package com.jalvonex.universaltools.ui.adapter;

import android.support.annotation.Nullable;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.WeatherInfoBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * @Description : 逐小时天气Adapter
 */

public class HoursWeatherAdapter extends BaseQuickAdapter<WeatherInfoBean.HeWeather6Bean.HourlyBean, BaseViewHolder> {
    public HoursWeatherAdapter(int layoutResId, @Nullable List<WeatherInfoBean.HeWeather6Bean.HourlyBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeatherInfoBean.HeWeather6Bean.HourlyBean item) {
        // Only the part of the time string after its first space is shown.
        helper.setText(R.id.one_clock, getSubStringTime(item.getTime()));
        helper.setText(R.id.one_temp, item.getTmp() + "°C");

        helper.setText(R.id.one_humidity, item.getHum() + "%");
        helper.setText(R.id.one_wind, item.getWind_spd() + "Km/h");

    }

    /**
     * 取时间字符串中空格之后的部分，失败时返回 "N"
     */
    public String getSubStringTime(String str) {
        // Substring from the first space keeps that space, which trim removes: "day 13:00" gives
        // "13:00". With no space, indexOf returns -1 and substring throws, and a null input throws
        // too; in both cases "N" is returned.
        String result = "N";
        try {
            result = str.substring(str.indexOf(" ")).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
