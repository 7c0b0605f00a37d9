/*
 * Lists unused APK files with an icon resource, name and human-readable size, each with a checkbox
 * whose state is kept in the bean's isChecked flag. Items are appended with addData and removed
 * with removeData, and only the single-item overload notifies the view.
 */
package com.jalvonex.universaltools.ui.adapter;

import android.support.annotation.Nullable;
import android.text.format.Formatter;
import android.widget.CheckBox;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.UnUseApkInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CleanUselessApkAdapter extends BaseQuickAdapter<UnUseApkInfo, BaseViewHolder> {

    public void addData(UnUseApkInfo data) {
        addData(mData.size(), data);
    }

    public void removeData(List<UnUseApkInfo> data){
        mData.removeAll(data);
    }

    public void removeData(UnUseApkInfo data){
        // indexOf compares with equals, so a bean not in the list returns -1 and the call does
        // nothing. A found one is removed at its index and animated out.
        int index = mData.indexOf(data);
        if(index >= 0){
            mData.remove(index);
            notifyItemRemoved(index);
        }
    }

    public CleanUselessApkAdapter(int layoutResId, @Nullable List<UnUseApkInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UnUseApkInfo item) {
        helper.setImageResource(R.id.icon, item.fileIcon);
        helper.setText(R.id.name, item.fileName);
        helper.setText(R.id.cacheSize, Formatter.formatFileSize(helper.itemView.getContext(), item.fileSize));
        CheckBox checkBox = helper.getView(R.id.checkbox);
        checkBox.setChecked(item.isChecked);
        // The click flips isChecked and refreshes all rows; the bind above then sets each reused
        // checkbox from its bean, so ticks never carry over between rows.
        checkBox.setOnClickListener(v -> {
            item.isChecked = !item.isChecked;
            notifyDataSetChanged();
        });
    }
}
