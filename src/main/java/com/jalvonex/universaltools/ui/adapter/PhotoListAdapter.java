/*
 * Shows photos in square grid cells one third of the screen wide, each with an optional checkbox.
 * A checkbox tap flips the bean's isCheck flag and reports to the activity given to the
 * constructor. The activity's select-all state is cleared when a photo is unchecked and set when
 * the returned selection count equals the list size. The bulk helpers change flags or remove items
 * in mData and then refresh.
 */
package com.jalvonex.universaltools.ui.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.FileInfo;
import com.jalvonex.universaltools.ui.activity.PhotoListActivity;
import com.jalvonex.universaltools.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PhotoListAdapter extends BaseQuickAdapter<FileInfo, BaseViewHolder> {
    private PhotoListActivity activity;
    /**
     * Cell side in pixels, computed once in the constructor with integer division: a 1080 px
     * screen gives 360 and a 1081 px screen also gives 360.
     */
    private int itemW = 0;
    public PhotoListAdapter(PhotoListActivity activity, @LayoutRes int layoutResId, @Nullable List<FileInfo> data, Context context) {
        super(layoutResId, data);
        this.activity = activity;
        this.itemW = ScreenUtils.getScreenWidth(context) / 3;
    }

    @Override
    public void addData(FileInfo infoBean) {
        // Appends at the end via the current size; mData must be non-null.
        addData(mData.size(),infoBean);
    }

    public void removeData(List<FileInfo> removeData){
        // Removes by equals and redraws every row, since removed items can be anywhere.
        mData.removeAll(removeData);
        notifyDataSetChanged();
    }

    /**
     * Sets every photo's isCheck flag and rebinds all rows; an empty list is skipped with no
     * refresh.
     */
    public void checkedAll(boolean checked){
        if (mData != null && !mData.isEmpty()){
            for (FileInfo info : mData){
                info.isCheck = checked;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Sets the flag that convert reads to show or hide every checkbox.
     */
    public void showCheckbox(boolean show){
        if (mData != null && !mData.isEmpty()){
            for (FileInfo info : mData){
                info.showCheckBox = show;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null when mData is null or empty, otherwise a new list of the checked photos in
     * order, which may be empty.
     */
    public List<FileInfo> getCheckedData(){
        List<FileInfo> list = null;
        if (mData != null && !mData.isEmpty()){
            list = new ArrayList<>();
            for (FileInfo info : mData){
                if (info.isCheck){
                    list.add(info);
                }
            }
        }
        return list;
    }

    public void removeData(FileInfo deleteFile){
        // Removes only the first equal entry and animates just that row; an absent photo is
        // ignored.
        int index = mData.indexOf(deleteFile);
        if (index >= 0){
            mData.remove(index);
            notifyItemRemoved(index);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, FileInfo item) {
        ImageView imageView = helper.getView(R.id.imageView);
        // Resizes the image view to itemW by itemW on every bind so each cell is square whatever
        // the image's size.
        setLayoutParams(imageView);
        Glide.with(imageView.getContext()).load(item.filePath).into(imageView);
        CheckBox checkBox = helper.getView(R.id.checkbox);
        checkBox.setChecked(item.isCheck);
        // With 9 photos and 8 already checked, checking the ninth makes the count returned by
        // setSelectCount equal 9, which turns select-all on. Unchecking any photo turns it off
        // first and then updates the count.
        checkBox.setOnClickListener(view -> {
            item.isCheck = !item.isCheck;
            if (!item.isCheck){
                activity.setSelectAll(false);
                activity.setSelectCount();
            } else {
                int count = activity.setSelectCount();
                if (count ==mData.size()){
                    activity.setSelectAll(true);
                }
            }
        });
        // Visibility is applied on each bind because recycled rows may carry the previous item's
        // state.
        if (item.showCheckBox){
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }

    }

    private void setLayoutParams(ImageView imageView) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemW, itemW);
        imageView.setLayoutParams(layoutParams);
    }

}
