/*
 * Lists image folders as rows showing a thumbnail of the folder's first image, the folder name and
 * a localized image count. Thumbnails are loaded with Glide. A folder with a null or empty image
 * list has its Glide request cleared and gets a flat color background instead.
 */
package com.jalvonex.universaltools.ui.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.FileInfo;
import com.jalvonex.universaltools.bean.FolderInfo;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ImageCategoryAdapter extends BaseQuickAdapter<FolderInfo, BaseViewHolder> {
    public ImageCategoryAdapter(@LayoutRes int layoutResId, @Nullable List<FolderInfo> data) {
        super(layoutResId, data);
    }

    @Override
    public void addData(FolderInfo infoBean) {
        addData(mData.size(),infoBean);
    }

    @Override
    protected void convert(BaseViewHolder helper, FolderInfo item) {
        ImageView imageView = helper.getView(R.id.icon);
        // Stays null unless the folder holds at least one image, which picks the fallback branch
        // below.
        FileInfo info = null;
        if (item.images != null && !item.images.isEmpty()){
            info = item.images.get(0);
        }
        if (info != null){
            Glide.with(imageView.getContext()).load(info.filePath).into(imageView);
        } else {
            // Clearing matters because rows are recycled; otherwise a pending load for an earlier
            // folder could still fill this view.
            Glide.clear(imageView);
            imageView.setBackgroundResource(R.color.color_e0e0e0);
        }
        helper.setText(R.id.name,item.name);
        // A null image list counts as 0 in the text.
        String countResult = helper.itemView.getContext().getString(R.string.image_total_count,
                String.valueOf(item.images != null ? item.images.size():0));

        helper.setText(R.id.count,countResult);
    }
}
