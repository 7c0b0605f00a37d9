/*
 * Binds MusicBean entries to list rows showing an optional checkbox, the track name, and the
 * file's modification date followed by its formatted size. Selection state is held in each bean's
 * isChecked and showCheckbox flags. The bulk helpers set those flags on the backing mData list and
 * refresh, and convert redraws rows from them. A checkbox tap toggles the bean and then calls
 * setCheckCount on the activity given to the constructor.
 */
package com.jalvonex.universaltools.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.MusicBean;
import com.jalvonex.universaltools.ui.activity.MusicListActivity;
import com.jalvonex.universaltools.utils.DateUtils;
import com.jalvonex.universaltools.utils.FileUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 音乐列表Adapter
 */

public class MusicListAdapter extends BaseQuickAdapter<MusicBean, BaseViewHolder> {
    /**
     * Activity told through setCheckCount after every checkbox tap.
     */
    private MusicListActivity activity;

    public MusicListAdapter(MusicListActivity activity, int layoutResId, @Nullable List<MusicBean> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    public void addData(MusicBean infoBean) {
        // Appends at the end using the current size as the index; mData must be non-null.
        addData(mData.size(),infoBean);
    }

    /**
     * Removes by equals; does nothing if either list is null or empty, and refreshes everything
     * since removed rows can be anywhere.
     */
    public void removeData(List<MusicBean> deleteMusic){
        if (mData != null && !mData.isEmpty() && deleteMusic != null && !deleteMusic.isEmpty()){
            mData.removeAll(deleteMusic);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null for a null or empty mData, otherwise a new list, possibly empty, of the checked
     * entries in list order.
     */
    public List<MusicBean> getCheckedList(){
        List<MusicBean> finalList = null;
        if (mData != null && !mData.isEmpty()){
            finalList = new ArrayList<>();
            for (MusicBean music : mData){
                if (music.isChecked){
                    finalList.add(music);
                }
            }
        }
        return finalList;
    }

    /**
     * Applies one checked state to every entry and rebinds all rows; an empty list is skipped with
     * no refresh.
     */
    public void setCheckedAll(boolean checked){
        if (mData != null && !mData.isEmpty()){
            for (MusicBean music : mData){
                music.isChecked = checked;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Sets the flag that convert reads to show or hide each row's checkbox.
     */
    public void showCheckbox(boolean show){
        if (mData != null && !mData.isEmpty()){
            for (MusicBean music : mData){
                music.showCheckbox = show;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Toggles one entry and rebinds just that row; positions outside 0 to size-1 are ignored.
     */
    public void checked(int position){
        if (mData != null && !mData.isEmpty() && position >= 0 && position < mData.size()){
            MusicBean music = mData.get(position);
            music.isChecked = !music.isChecked;
            notifyItemChanged(position);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MusicBean item) {
        CheckBox checkBox = helper.getView(R.id.checkbox);
        if (item.showCheckbox){
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        // setChecked does not trigger the OnClickListener, and a new listener is installed on each
        // bind, so a recycled row acts on its current item.
        checkBox.setChecked(item.isChecked);
        checkBox.setOnClickListener(view -> {
            item.isChecked = !item.isChecked;
            checkBox.setChecked(item.isChecked);
            activity.setCheckCount();
        });
        helper.setText(R.id.name,item.name);
        // A missing path yields a lastModified of 0, which is still formatted as a date.
        File file = new File(item.path);
        helper.setText(R.id.time,DateUtils.formatterDate(file.lastModified())+" "+ FileUtils.formatFileSize(helper.itemView.getContext(),item.size));
    }
}
