/*
 * Shows one row per daily forecast with a condition icon, a day label, a temperature range and a
 * line of condition, wind and precipitation text. The icon is resolved at bind time from a
 * drawable name built from the day's condition code, and the day label depends on the item's place
 * in mData.
 */
package com.jalvonex.universaltools.ui.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.WeatherInfoBean;
import com.jalvonex.universaltools.utils.DateUtils;
import com.jalvonex.universaltools.utils.ResourcesUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DaysWeatherAdapter extends BaseQuickAdapter<WeatherInfoBean.HeWeather6Bean.DailyForecastBean, BaseViewHolder>{
    public DaysWeatherAdapter(int layoutResId, @Nullable List<WeatherInfoBean.HeWeather6Bean.DailyForecastBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeatherInfoBean.HeWeather6Bean.DailyForecastBean item) {

        // Builds the drawable name from the day's condition code, so code 101 gives "weather_101".
        // A drawable with that name has to exist for the icon to resolve.
        String cond_code_d = "weather_" + item.getCond_code_d();
        Drawable img = ResourcesUtils.getDrawableFromName(mContext,cond_code_d);
        helper.setImageDrawable(R.id.forecast_icon, img);

        String week = "";
        // The first item in mData is labelled today and the second tomorrow, and later items get a
        // weekday name derived from their date string. indexOf finds the first equal element, so
        // the label follows list order.
        if (mData.indexOf(item) == 0) {
            week = helper.itemView.getContext().getString(R.string.today);
        } else if(mData.indexOf(item) == 1){
            week = helper.itemView.getContext().getString(R.string.tomorrow);
        }else{
            week = DateUtils.getChineseWeekDay(item.getDate());
        }
        helper.setText(R.id.forecast_date, week);
        // Joins the two temperatures with a unit, so min 12 and max 20 give "12 °C ~ 20 °C".
        helper.setText(R.id.forecast_temp,
                item.getTmp_min() + " °C" + " ~ "
                        + item.getTmp_max() + " °C");
        // The condition text, then the formatted wind string, then the precipitation string with a
        // percent sign appended, separated by commas.
        helper.setText(R.id.forecast_txt,
                item.getCond_txt_d() + ", "
                        + helper.itemView.getContext().getString(R.string.weather_wind, item.getWind_dir(), item.getWind_sc()) + ", "
                        +helper.itemView.getContext().getString(R.string.weather_pop, item.getPop()) +"%"
        );
    }
}
