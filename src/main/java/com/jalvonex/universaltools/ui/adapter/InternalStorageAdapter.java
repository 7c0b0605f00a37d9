/*
 * Shows storage entries as rows with the icon, name and notice text taken from each
 * StorageItemBean.
 */
package com.jalvonex.universaltools.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.StorageItemBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 内部存储Adapter
 */

public class InternalStorageAdapter extends BaseQuickAdapter<StorageItemBean, BaseViewHolder> {
    private int screenW = 0;
    private Context context;
    public InternalStorageAdapter(Context context, int layoutResId, @Nullable List<StorageItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StorageItemBean item) {
        // itemIcon is used as a drawable resource id.
        helper.setImageResource(R.id.icon,item.itemIcon);
        helper.setText(R.id.name,item.itemName);
        helper.setText(R.id.notice,item.itemNotice);
    }

}
