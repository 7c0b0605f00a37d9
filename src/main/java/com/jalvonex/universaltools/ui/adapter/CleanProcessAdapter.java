/*
 * Lists running app processes with icon, name and memory use as human-readable text, each with a
 * checkbox backed by the bean's isChecked flag. addData appends, and removeData takes out one item
 * with a row animation or a batch with no notification.
 */
package com.jalvonex.universaltools.ui.adapter;

import android.support.annotation.Nullable;
import android.text.format.Formatter;
import android.widget.CheckBox;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.AppProcessInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CleanProcessAdapter extends BaseQuickAdapter<AppProcessInfo, BaseViewHolder> {

    public void addData(AppProcessInfo data) {
        addData(mData.size(), data);
    }

    public void removeData(List<AppProcessInfo> data){
        mData.removeAll(data);
    }

    public void removeData(AppProcessInfo data){
        // Only a present item is removed, and for [A, B, C] removing C finds index 2 and reports a
        // removal there.
        int index = mData.indexOf(data);
        if(index >= 0){
            mData.remove(index);
            notifyItemRemoved(index);
        }
    }

    public CleanProcessAdapter(int layoutResId, @Nullable List<AppProcessInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppProcessInfo item) {
        helper.setImageDrawable(R.id.icon, item.icon);
        helper.setText(R.id.name, item.appName);
        // memory goes through the same byte formatter as file sizes, so it is expected in bytes.
        helper.setText(R.id.cacheSize, Formatter.formatFileSize(helper.itemView.getContext(), item.memory));
        CheckBox checkBox = helper.getView(R.id.checkbox);
        checkBox.setChecked(item.isChecked);
        // Flips the bean's flag and rebinds all rows, because the checkbox view itself is reused
        // and reset from isChecked on every bind.
        checkBox.setOnClickListener(v -> {
            item.isChecked = !item.isChecked;
            notifyDataSetChanged();
        });
    }
}
