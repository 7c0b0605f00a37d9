/*
 * Lists document files with an icon, name, modified date and size, plus an optional checkbox for
 * multi-selection. Selection and checkbox visibility live on each FileBean, and rows are rebound
 * from those flags. The bulk methods change every bean and then refresh the whole list. A checkbox
 * tap toggles only its own bean and calls back into DocListActivity so the activity can update its
 * count.
 */
package com.jalvonex.universaltools.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.FileBean;
import com.jalvonex.universaltools.ui.activity.DocListActivity;
import com.jalvonex.universaltools.utils.DateUtils;
import com.jalvonex.universaltools.utils.FileUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DocListAdapter extends BaseQuickAdapter<FileBean, BaseViewHolder> {

    private DocListActivity activity;

    public DocListAdapter(DocListActivity activity, int layoutResId, List<FileBean> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    public void addData(FileBean data) {
        addData(mData.size(), data);
    }

    public void removeData(List<FileBean> data){
        // Does nothing when either list is null or empty. Otherwise it removes every element equal
        // to one in data and redraws all rows.
        if(null != mData && !mData.isEmpty() && null != data && !data.isEmpty()){
            mData.removeAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null when the adapter has no items, but an empty list when there are items and none
     * is checked, so callers have to handle both results.
     */
    public List<FileBean> getCheckedList(){
        List<FileBean> checkedList = null;
        if(null != mData && !mData.isEmpty()){
            checkedList = new ArrayList<>();
            for (FileBean fileBean : mData){
                if(fileBean.isChecked){
                    checkedList.add(fileBean);
                }
            }
        }
        return checkedList;
    }

    /**
     * Sets every bean to the same checked state and refreshes the list once; an empty or null list
     * is left alone.
     */
    public void setCheckedAll(boolean isCheckedAll){
        if(null != mData && !mData.isEmpty()){
            for (FileBean bean : mData){
                bean.isChecked = isCheckedAll;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Shows or hides the checkbox on every row by setting the flag each bind reads, and an empty
     * list skips the refresh.
     */
    public void showCheckbox(boolean showCheckbox) {
        if(null != mData && !mData.isEmpty()) {
            for (FileBean bean : mData){
                bean.showCheckbox = showCheckbox;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Toggles one bean when the position is in range, so with 3 items positions 0 to 2 are
     * accepted and 3 or -1 are ignored. Only that row is rebound.
     */
    public void checked(int position) {
        if(null != mData
                && !mData.isEmpty()
                && position >= 0
                && position < mData.size()){
            FileBean bean = mData.get(position);
            bean.isChecked = !bean.isChecked;
            notifyItemChanged(position);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, FileBean item) {
        CheckBox checkBox = helper.getView(R.id.checkbox);
        if(item.showCheckbox){
            checkBox.setVisibility(View.VISIBLE);
        }else{
            checkBox.setVisibility(View.GONE);
        }
        checkBox.setChecked(item.isChecked);
        // Toggles the bean and sets the checkbox directly instead of rebinding, then calls the
        // activity so its checked count stays in step.
        checkBox.setOnClickListener(v -> {
            item.isChecked = !item.isChecked;
            checkBox.setChecked(item.isChecked);
            activity.setCheckCount();
        });
        ImageView icon = helper.getView(R.id.icon);
        icon.setBackgroundResource(item.icon);
        helper.setText(R.id.name, item.fileName);
        // The date comes from the file on disk at bind time, while the size comes from the bean.
        // For a missing file, File.lastModified returns 0.
        File file = new File(item.path);
        helper.setText(R.id.time, DateUtils.formatterDate(file.lastModified())
                + " " + FileUtils.formatFileSize(helper.itemView.getContext(), item.size));
    }
}
