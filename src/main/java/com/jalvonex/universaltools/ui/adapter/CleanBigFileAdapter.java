/*
 * Lists large files with an icon resource, name and human-readable size, each with a checkbox
 * whose state lives in the bean's isChecked flag. Items are appended with addData and removed with
 * the two removeData overloads, and only the single-item overload notifies the view.
 */
package com.jalvonex.universaltools.ui.adapter;

import android.support.annotation.Nullable;
import android.text.format.Formatter;
import android.widget.CheckBox;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.BigFileInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CleanBigFileAdapter extends BaseQuickAdapter<BigFileInfo, BaseViewHolder> {

    public void addData(BigFileInfo data) {
        addData(mData.size(), data);
    }

    public void removeData(List<BigFileInfo> data){
        mData.removeAll(data);
    }

    public void removeData(BigFileInfo data){
        // A missing item gives index -1 and is ignored. Otherwise the row at that index is removed
        // and animated out.
        int index = mData.indexOf(data);
        if(index >= 0){
            mData.remove(index);
            notifyItemRemoved(index);
        }
    }

    public CleanBigFileAdapter(int layoutResId, @Nullable List<BigFileInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BigFileInfo item) {
        helper.setImageResource(R.id.icon, item.fileIcon);
        helper.setText(R.id.name, item.fileName);
        helper.setText(R.id.cacheSize, Formatter.formatFileSize(helper.itemView.getContext(), item.fileSize));
        CheckBox checkBox = helper.getView(R.id.checkbox);
        checkBox.setChecked(item.isChecked);
        // Rows are recycled, so the tick is rebuilt from isChecked on each bind. The click flips
        // the flag and refreshes every row so all views match their beans.
        checkBox.setOnClickListener(v -> {
            item.isChecked = !item.isChecked;
            notifyDataSetChanged();
        });
    }
}
