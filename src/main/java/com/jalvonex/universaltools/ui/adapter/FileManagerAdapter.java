/*
 * Shows one row per file category, with the icon, name and item count taken from each
 * FileCategoryBean.
 */
package com.jalvonex.universaltools.ui.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.FileCategoryBean;
import com.jalvonex.universaltools.ui.fragment.FileManagerFragemt;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FileManagerAdapter extends BaseQuickAdapter<FileCategoryBean, BaseViewHolder> {
    private FileManagerFragemt fragemt;
    public FileManagerAdapter(FileManagerFragemt fragemt, @LayoutRes int layoutResId, @Nullable List<FileCategoryBean> data) {
        super(layoutResId, data);
        this.fragemt = fragemt;
    }

    @Override
    public void addData(FileCategoryBean infoBean) {
        // Appends at the end by using the current size as the index, so mData must be non-null.
        addData(mData.size(),infoBean);
    }

    @Override
    protected void convert(BaseViewHolder helper, FileCategoryBean item) {
        helper.setImageResource(R.id.icon,item.categoryIcon);
        helper.setText(R.id.name,item.categoryName);
        // The count goes through String.valueOf because setText with a bare int would be read as a
        // string resource id.
        helper.setText(R.id.count,String.valueOf(item.count));
    }
}
