/*
 * Lists apps with cached data, showing app icon, name and cache size as human-readable text, each
 * with a checkbox backed by the bean's isChecked flag. addData appends and the two removeData
 * overloads take items out, but only the single-item overload notifies the view.
 */
package com.jalvonex.universaltools.ui.adapter;

import android.support.annotation.Nullable;
import android.text.format.Formatter;
import android.widget.CheckBox;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.CacheAppInfoBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CleanCacheAdapter extends BaseQuickAdapter<CacheAppInfoBean, BaseViewHolder> {

    public void addData(CacheAppInfoBean data) {
        addData(mData.size(), data);
    }

    public void removeData(List<CacheAppInfoBean> data){
        mData.removeAll(data);
    }

    public void removeData(CacheAppInfoBean data){
        // indexOf goes by equals; for [A, B], removing B gives index 1 and a removal notice at 1,
        // while an absent item gives -1 and nothing changes.
        int index = mData.indexOf(data);
        if(index >= 0){
            mData.remove(index);
            notifyItemRemoved(index);
        }
    }

    public CleanCacheAdapter(int layoutResId, @Nullable List<CacheAppInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CacheAppInfoBean item) {
        helper.setImageDrawable(R.id.icon, item.appIcon);
        helper.setText(R.id.name, item.appName);
        helper.setText(R.id.cacheSize, Formatter.formatFileSize(helper.itemView.getContext(), item.cacheSize));
        CheckBox checkBox = helper.getView(R.id.checkbox);
        checkBox.setChecked(item.isChecked);
        // The flag on the bean is the source of truth, since setChecked above resets recycled
        // checkboxes. Toggling then refreshing the whole list keeps every row in step.
        checkBox.setOnClickListener(v -> {
            item.isChecked = !item.isChecked;
            notifyDataSetChanged();
        });
    }
}
