/*
 * Lists stopwatch records, each shown as a single line built from the stopwatch_item_info format
 * using the record's timeCount, circleNumberTime and totalTime.
 */
package com.jalvonex.universaltools.ui.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.StopWatchInfoBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 秒表记录Adapter
 */

public class StopWatchAdapter extends BaseQuickAdapter<StopWatchInfoBean, BaseViewHolder> {

    @Override
    public void addData(StopWatchInfoBean infoBean) {
        // Appends at the end using the current size as index; mData must be non-null.
        addData(mData.size(),infoBean);
    }

    public void removeData(List<StopWatchInfoBean> deleteRecords){
        // Only updates the backing list; any redraw is left to the caller.
        mData.removeAll(deleteRecords);
    }

    public void removeData(StopWatchInfoBean record){
        // Removes only the first equal record and animates just that row; a record not found is
        // ignored.
        int index = mData.indexOf(record);
        if (index >= 0){
            mData.remove(index);
            notifyItemRemoved(index);
        }
    }

    public StopWatchAdapter(@LayoutRes int layoutResId, @Nullable List<StopWatchInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StopWatchInfoBean item) {
        // timeCount is turned into a string by concatenating it with an empty string, while the
        // other two fields are passed to the format as they are.
        String name = helper.itemView.getContext().getString(R.string.stopwatch_item_info,""+item.timeCount,item.circleNumberTime,item.totalTime);

        helper.setText(R.id.name,name);
    }
}
