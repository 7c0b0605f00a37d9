/*
 * Renders one row per folder, showing its name and, as a thumbnail, the first entry of its images
 * list loaded by Glide from that file path. Folders with a null or empty images list show a plain
 * grey background instead.
 */
package com.jalvonex.universaltools.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.FileInfo;
import com.jalvonex.universaltools.bean.FolderInfo;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CopyDialogAdapter extends BaseQuickAdapter<FolderInfo, BaseViewHolder> {
    public CopyDialogAdapter(int layoutResId, @Nullable List<FolderInfo> data) {
        super(layoutResId, data);
    }

    public void addData(FolderInfo data) {
        addData(mData.size(), data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FolderInfo item) {
        ImageView icon = helper.getView(R.id.icon);
        FileInfo fileInfo = null;
        // Checks for null before isEmpty so a folder without an images list falls through to the
        // placeholder.
        if(null != item.images && !item.images.isEmpty()){
            fileInfo = item.images.get(0);
        }
        if(null != fileInfo){
            Glide.with(icon.getContext()).load(fileInfo.filePath).into(icon);
        }else{
            // Glide.clear cancels any load still tied to this recycled ImageView, so an earlier
            // row's picture cannot land here after the placeholder is set.
            Glide.clear(icon);
            icon.setBackgroundResource(R.color.color_e0e0e0);
        }
        helper.setText(R.id.name, item.name);
    }
}
