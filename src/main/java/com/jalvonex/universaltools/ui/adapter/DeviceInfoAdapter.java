/*
 * Shows device details as plain name and value text pairs, one pair per row. Data arrives either
 * one item at a time through addData or all at once through setDataList.
 */
package com.jalvonex.universaltools.ui.adapter;

import android.support.annotation.Nullable;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.DeviceInfoBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DeviceInfoAdapter extends BaseQuickAdapter<DeviceInfoBean, BaseViewHolder>{

    public void addData(DeviceInfoBean data) {
        addData(mData.size(), data);
    }

    /**
     * Replaces the contents in place rather than swapping the list object, then redraws every row.
     * data must be non-null, because mData is already cleared when addAll runs.
     */
    public void setDataList(List<DeviceInfoBean> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public DeviceInfoAdapter(int layoutResId, @Nullable List<DeviceInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceInfoBean item) {
        helper.setText(R.id.name, item.name);
        helper.setText(R.id.value, item.value);
    }
}
