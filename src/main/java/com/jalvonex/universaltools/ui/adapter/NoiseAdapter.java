/*
 * Highlights the noise band that a decibel reading falls into. setChecked marks the matching beans
 * and redraws the list, and convert colors each description with the accent color when its bean is
 * checked and a grey otherwise.
 */
package com.jalvonex.universaltools.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.NoiseInfoBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class NoiseAdapter extends BaseQuickAdapter<NoiseInfoBean, BaseViewHolder> {

    public NoiseAdapter(int layoutResId, @Nullable List<NoiseInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void addData(NoiseInfoBean infoBean) {
        // Appends at the end via the current size as index; mData must be non-null.
        addData(mData.size(),infoBean);
    }

    public void setChecked(int value){
        // Clamps the reading into 0 to 140 first, so 150 is treated as 140 and -5 as 0.
        if (value < 0){
            value = 0;
        } else if (value > 140){
            value = 140;
        }

        // Ranges are half-open. With bands [60,70) and [70,80), a reading of 70 checks only the
        // second. A clamped 140 matches only a band whose maxValue is above 140. Zero, one or
        // several beans can end up checked, depending on how the ranges are laid out.
        for (NoiseInfoBean info : mData){
            /**
             * 分贝值区间判断（minValue<=X<maxValue）
             */
            if (value >= info.minValue && value < info.maxValue){
                info.isChecked = true;
            } else {
                info.isChecked = false;
            }
        }
        // A full refresh is needed because the previously checked band also has to be redrawn.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, NoiseInfoBean item) {
        TextView textView = helper.getView(R.id.describe);
        if (item.isChecked){
            textView.setTextColor(textView.getResources().getColor(R.color.colorAccent));
        } else {
            textView.setTextColor(textView.getResources().getColor(R.color.color_707070));
        }
        textView.setText(item.describe);
    }
}
