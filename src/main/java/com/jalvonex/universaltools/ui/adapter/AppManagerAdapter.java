/*
 * Binds installed-app entries (icon, name and formatted size) into list rows, and a tap on a row's
 * delete view starts an uninstall after recording the package name on the owning fragment. The
 * backing list mData can be appended to, cut down in bulk, cut down by one item, or cut down by
 * package name through removeItem, which hands off to the single-item removal so that row animates
 * out. Two confirmation dialogs differ only in their warning text, and each runs the
 * single-argument uninstall when its 'sure' button is pressed.
 */
package com.jalvonex.universaltools.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.AppInfoBean;
import com.jalvonex.universaltools.ui.fragment.AppManagerFragemt;
import com.jalvonex.universaltools.ui.widget.dialog.MaterialDialog;
import com.jalvonex.universaltools.utils.AppUtils;
import com.jalvonex.universaltools.utils.FileUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AppManagerAdapter extends BaseQuickAdapter<AppInfoBean, BaseViewHolder> {

    private AppManagerFragemt fragemt;
    public AppManagerAdapter(AppManagerFragemt fragemt, int layoutResId, List<AppInfoBean> data) {
        super(layoutResId, data);
        this.fragemt = fragemt;
    }

    /**
     * Passes the current size as the index to the library's positional insert, so the item goes
     * after the last row.
     */
    public void addData(AppInfoBean data) {
        addData(mData.size(), data);
    }

    /**
     * Drops every element equal to one in data but sends no change notification, unlike the
     * single-item overload, so rows on screen change only after a later refresh.
     */
    public void removeData(List<AppInfoBean> data){
        mData.removeAll(data);
    }

    public void removeData(AppInfoBean data) {
        // indexOf compares with equals, and a negative result means the item is absent and nothing
        // happens. For [A, B, C], removing B finds index 1, deletes it and reports a removal at 1,
        // so the rows below shift up.
        int index = mData.indexOf(data);
        if(index >= 0){
            mData.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * Scans for the first bean whose package name matches, and TextUtils.equals counts two nulls
     * as equal. Only that first match is removed, and an unknown name leaves the list as it was.
     */
    public void removeItem(String packageName) {
        AppInfoBean bean = null;
        for(AppInfoBean appInfoBean : mData){
            if(TextUtils.equals(appInfoBean.appPackageName, packageName)){
                bean = appInfoBean;
                break;
            }
        }
        if(null != bean){
            removeData(bean);
        }
    }

    /**
     * Builds the adapter without an owning fragment, so fragemt stays null.
     */
    public AppManagerAdapter(int layoutResId, @Nullable List<AppInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppInfoBean item) {
        helper.setImageDrawable(R.id.icon, item.appIcon);
        helper.setText(R.id.name, item.appName);
        helper.setText(R.id.cacheSize, FileUtils.formatFileSize(helper.itemView.getContext(), item.appSize));
        TextView tv_delete = helper.getView(R.id.delete);
        // The listener is set again on every bind because rows are recycled, and the lambda
        // captures this bind's item so a tap acts on the app now shown.
        tv_delete.setOnClickListener(v -> {
            // The package name is stored on the fragment before the uninstall starts, so the
            // fragment holds the last package the user asked to remove.
            fragemt.unInstallpackageName = item.appPackageName;
            AppUtils.uninstallApp(helper.itemView.getContext(), item.appPackageName);
        });
    }


    /**
     * The field holds the latest dialog so the button lambdas can dismiss it, and each call
     * replaces it with a new instance.
     */
    private MaterialDialog mAppDeleteForRootDialog;
    public void showAppDeleteForRootDialog(Context context, final AppInfoBean item) {
        mAppDeleteForRootDialog = new MaterialDialog(context);
        mAppDeleteForRootDialog.setTitle(context.getString(R.string.delete_app));
        mAppDeleteForRootDialog.setMessage(context.getString(R.string.delete_app_warning, item.appName));
        // The negative button carries the 'sure' label and runs the uninstall after dismissing;
        // the positive button carries the cancel label and only dismisses.
        mAppDeleteForRootDialog.setNegativeButton(R.string.sure, v -> {
            mAppDeleteForRootDialog.dismiss();
            AppUtils.uninstallApp(item.appPackageName);
        });
        mAppDeleteForRootDialog.setPositiveButton(R.string.cancle, v -> {
            mAppDeleteForRootDialog.dismiss();
        });
        mAppDeleteForRootDialog.show();
    }


    private MaterialDialog mSystemAppDeleteDialog;
    public void showSystemAppDialog(Context context, final AppInfoBean item){
        mSystemAppDeleteDialog = new MaterialDialog(context);
        mSystemAppDeleteDialog.setTitle(context.getString(R.string.delete_app));
        mSystemAppDeleteDialog.setMessage(context.getString(R.string.delete_system_app, item.appName));
        mSystemAppDeleteDialog.setNegativeButton(R.string.sure, v -> {
            mSystemAppDeleteDialog.dismiss();
            AppUtils.uninstallApp(item.appPackageName);
        });
        mSystemAppDeleteDialog.setPositiveButton(R.string.cancle, v -> {
            mSystemAppDeleteDialog.dismiss();
        });
        mSystemAppDeleteDialog.show();
    }
}
