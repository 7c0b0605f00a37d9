/*
 * Renders lifestyle index entries. setItem picks an icon and a formatted label from the entry's
 * type, and convert then sets the entry's body text.
 */
package com.jalvonex.universaltools.ui.adapter;

import android.support.annotation.Nullable;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.WeatherInfoBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LifeWeatherAdapter extends BaseQuickAdapter<WeatherInfoBean.HeWeather6Bean.LifestyleBean, BaseViewHolder> {
    public LifeWeatherAdapter(int layoutResId, @Nullable List<WeatherInfoBean.HeWeather6Bean.LifestyleBean> data) {
        super(layoutResId, data);


    }

    @Override
    protected void convert(BaseViewHolder helper, WeatherInfoBean.HeWeather6Bean.LifestyleBean item) {
        // Runs before the body text is set; the two calls touch separate views, so their order
        // does not matter.
        setItem(item, helper);
        helper.setText(R.id.txt, item.getTxt());
    }

    /**
     * Matches the type string exactly against four keys, and each key selects its own drawable and
     * string format filled with the entry's brf value. Any other type leaves the icon and type
     * views unchanged, so a recycled row keeps whatever it last showed. A null type throws
     * NullPointerException, because a switch on a String calls hashCode.
     */
    public void setItem(WeatherInfoBean.HeWeather6Bean.LifestyleBean item, BaseViewHolder helper) {
        switch (item.getType()) {
            case "comf":
                helper.setImageResource(R.id.icon, R.drawable.weather_comf);
                helper.setText(R.id.type, helper.itemView.getContext().getString(R.string.weather_type_conf, item.getBrf()));
                break;
            case "drsg":
                helper.setImageResource(R.id.icon, R.drawable.weather_clothes);
                helper.setText(R.id.type, helper.itemView.getContext().getString(R.string.weather_type_clothes, item.getBrf()));
                break;
            case "flu":
                helper.setImageResource(R.id.icon, R.drawable.weather_cold);
                helper.setText(R.id.type, helper.itemView.getContext().getString(R.string.weather_type_flu, item.getBrf()));
                break;
            case "sport":
                helper.setImageResource(R.id.icon, R.drawable.weather_sport);
                helper.setText(R.id.type, helper.itemView.getContext().getString(R.string.weather_type_sport, item.getBrf()));
                break;
        }
    }
}
