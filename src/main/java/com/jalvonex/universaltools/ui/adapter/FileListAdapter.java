/*
 * Binds FileBean entries to list rows showing an optional checkbox, an icon, the name and a detail
 * line. For a directory the detail line is its child count followed by its modification date; for
 * a file it is the date followed by the formatted size. Selection state lives in each bean's
 * isChecked and showCheckbox flags. The bulk helpers change those flags on the backing mData list
 * and then refresh, and convert redraws rows from the flags. A checkbox tap toggles the bean
 * directly and then calls setCheckCount on the activity passed to the constructor.
 */
package com.jalvonex.universaltools.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.FileBean;
import com.jalvonex.universaltools.ui.activity.FileListActivity;
import com.jalvonex.universaltools.utils.DateUtils;
import com.jalvonex.universaltools.utils.FileUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件列表Adapter
 */

public class FileListAdapter extends BaseQuickAdapter<FileBean, BaseViewHolder> {
    /**
     * Activity told through setCheckCount after each checkbox tap in a row.
     */
    private FileListActivity activity;

    public FileListAdapter(FileListActivity activity, int layoutResId, @Nullable List<FileBean> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    public void addData(FileBean infoBean) {
        // Appends at the end by passing the current size as the insertion index, so mData must
        // already be non-null when this runs.
        addData(mData.size(),infoBean);
    }

    /**
     * Removes by equals through removeAll and does nothing when either list is null or empty; the
     * whole list is refreshed because removed items can sit at any positions.
     */
    public void removeData(List<FileBean> deleteFiles){
        if (mData != null && !mData.isEmpty() && deleteFiles != null && !deleteFiles.isEmpty()){
            mData.removeAll(deleteFiles);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null, not an empty list, when mData is null or empty; otherwise a new list of the
     * checked beans in list order, which may itself be empty, so callers must handle both cases.
     */
    public List<FileBean> getCheckedList(){
        List<FileBean> finalList = null;
        if (mData != null && !mData.isEmpty()){
            finalList = new ArrayList<>();
            for (FileBean file : mData){
                if (file.isChecked){
                    finalList.add(file);
                }
            }
        }
        return finalList;
    }

    /**
     * Gives every bean the same checked state and rebinds all rows; an empty list is left alone
     * with no refresh.
     */
    public void setCheckedAll(boolean checked){
        if (mData != null && !mData.isEmpty()){
            for (FileBean file : mData){
                file.isChecked = checked;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Shows or hides the checkbox on every row at once by setting the flag that convert reads.
     */
    public void showCheckbox(boolean show){
        if (mData != null && !mData.isEmpty()){
            for (FileBean file : mData){
                file.showCheckbox = show;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Toggles a single item and rebinds only that row; a negative or out-of-range position is
     * ignored.
     */
    public void checked(int position){
        if (mData != null && !mData.isEmpty() && position >= 0 && position < mData.size()){
            FileBean file = mData.get(position);
            file.isChecked = !file.isChecked;
            notifyItemChanged(position);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, FileBean item) {
        CheckBox checkBox = helper.getView(R.id.checkbox);
        if (item.showCheckbox){
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        // This is an OnClickListener, so calling setChecked here does not fire it; each bind
        // installs a new listener, so a recycled row always toggles its current item.
        checkBox.setChecked(item.isChecked);
        checkBox.setOnClickListener(view -> {
            item.isChecked = !item.isChecked;
            // Sets the box from the bean so the view and the bean agree before the activity
            // recounts.
            checkBox.setChecked(item.isChecked);
            activity.setCheckCount();
        });
        ImageView imageView = helper.getView(R.id.icon);
        imageView.setBackgroundResource(item.icon);
        helper.setText(R.id.name,item.fileName);
        // File.lastModified returns 0 when the path does not exist, so a missing file still gets a
        // date string.
        File file = new File(item.path);
        if (item.isDirectory){
            // The file_count text is placed directly before the date; no separator is added here,
            // unlike the file branch, which inserts a space.
            helper.setText(R.id.time,helper.itemView.getContext().getString(R.string.file_count,""+item.childCount)+ DateUtils.formatterDate(file.lastModified()));
        } else {
            helper.setText(R.id.time,DateUtils.formatterDate(file.lastModified())+" "+ FileUtils.formatFileSize(helper.itemView.getContext(),item.size));
        }
    }
}
