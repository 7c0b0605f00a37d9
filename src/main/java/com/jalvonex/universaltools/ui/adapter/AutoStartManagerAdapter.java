/*
 * Shows one row per auto-start entry with a switch-style button whose icon and label follow the
 * entry's enabled state, and a spinner that takes the button's place while a change is pending.
 * Tapping the button marks the entry busy, refreshes its row and hands the entry to the fragment's
 * mStartHelp to open or close auto-start. Closing a system entry goes through a confirmation
 * dialog first. The busy flag lives on the bean, so every rebind redraws spinner or button from
 * it.
 */
package com.jalvonex.universaltools.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.AutoStartInfo;
import com.jalvonex.universaltools.ui.fragment.AutoStartManagerFragemt;
import com.jalvonex.universaltools.ui.widget.dialog.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.List;

public class AutoStartManagerAdapter extends BaseQuickAdapter<AutoStartInfo, BaseViewHolder> {

    private AutoStartManagerFragemt fragemt;
    public AutoStartManagerAdapter(AutoStartManagerFragemt fragemt, int layoutResId, List<AutoStartInfo> data) {
        super(layoutResId, data);
        this.fragemt = fragemt;
    }

    public void addData(AutoStartInfo data) {
        addData(mData.size(), data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AutoStartInfo item) {
        helper.setImageDrawable(R.id.icon, item.getIcon());
        helper.setText(R.id.name, item.getLabel());
        TextView tv_more = helper.getView(R.id.more);
        Drawable drawable;
        int msgId;
        // Enabled entries get the open switch and label, and disabled ones the closed pair.
        if(item.isEnable()){
            drawable = fragemt.getResources().getDrawable(R.drawable.switch_open);
            msgId = R.string.auto_start_open;
        }else{
            drawable = fragemt.getResources().getDrawable(R.drawable.switch_close);
            msgId = R.string.auto_start_close;
        }
        CircularProgressBar progressbar = helper.getView(R.id.progressbar);
        // showProgressbar decides which of spinner and button is visible, and exactly one of the
        // two is shown after each bind.
        if(item.showProgressbar){
            progressbar.setVisibility(View.VISIBLE);
            tv_more.setVisibility(View.GONE);
        }else{
            progressbar.setVisibility(View.GONE);
            tv_more.setVisibility(View.VISIBLE);
        }
        // setCompoundDrawables draws with the drawable's current bounds, so they are set to its
        // minimum size first; without this step the icon may draw with empty bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_more.setCompoundDrawables(null, drawable, null, null);
        tv_more.setText(msgId);
        tv_more.setOnClickListener(v -> {
            // The position is looked up when the tap happens rather than captured at bind, so it
            // matches the item's place in mData at that moment.
            int position = mData.indexOf(item);
            if(item.isEnable()){
                if(item.isSystem()){
                    showDialog(item, position);
                }else{
                    // The flag is set before notifyItemChanged so the rebound row shows the
                    // spinner while the helper works.
                    item.showProgressbar = true;
                    notifyItemChanged(position);
                    fragemt.mStartHelp.closeAutoStart(item);
                }
            }else{
                item.showProgressbar = true;
                notifyItemChanged(position);
                fragemt.mStartHelp.openAutoStart(item);
            }
        });
    }

    /**
     * Asks before closing a system entry. 'Sure' repeats the non-system close steps using the
     * position passed in, while cancel or a touch outside only dismisses.
     */
    public void showDialog(final AutoStartInfo item, final int position){
        MaterialDialog mDialog = new MaterialDialog(fragemt.getContext());
        mDialog.setTitle(R.string.close_auto_dialog_title);
        mDialog.setMessage(R.string.close_auto_dialog_content);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setNegativeButton(R.string.sure, v -> {
            mDialog.dismiss();
            item.showProgressbar = true;
            notifyItemChanged(position);
            fragemt.mStartHelp.closeAutoStart(item);
        });
        mDialog.setPositiveButton(R.string.cancle, v-> mDialog.dismiss());
        mDialog.show();
    }
}
