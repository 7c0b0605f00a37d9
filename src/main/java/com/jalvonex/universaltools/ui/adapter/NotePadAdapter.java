/*
 * Lists notes showing the date, time, weekday and content. The date and time come from splitting
 * createTime on spaces, and the weekday comes from DateUtils using the same createTime.
 */
package com.jalvonex.universaltools.ui.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.NoteBean;
import com.jalvonex.universaltools.utils.DateUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class NotePadAdapter extends BaseQuickAdapter<NoteBean, BaseViewHolder> {
    @Override
    public void addData(NoteBean infoBean) {
        // Appends at the end using the current size; mData must be non-null.
        addData(mData.size(),infoBean);
    }

    public void removeData(List<NoteBean> deleteNotes){
        // Only updates the backing list; redrawing the view is left to the caller.
        mData.removeAll(deleteNotes);
    }

    public void removeData(NoteBean note){
        // indexOf uses equals and finds only the first match; a note not in the list is ignored,
        // and only the removed row is animated out.
        int index = mData.indexOf(note);
        if (index >= 0){
            mData.remove(index);
            notifyItemRemoved(index);
        }
    }

    public NotePadAdapter(@LayoutRes int layoutResId, @Nullable List<NoteBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoteBean item) {
        String[] dateTime = null;
        if (item.createTime != null){
            dateTime = item.createTime.split(" ");
        }
        // "A B" sets date A and time B; with fewer than two parts, or a null createTime, both
        // views keep their previous text.
        if (dateTime != null && dateTime.length >= 2){
            helper.setText(R.id.date,dateTime[0]);
            helper.setText(R.id.time,dateTime[1]);
        }
        // Receives the raw createTime, including null.
        helper.setText(R.id.week,DateUtils.getChineseWeekDay(item.createTime));
        helper.setText(R.id.content,item.content);
    }
}
