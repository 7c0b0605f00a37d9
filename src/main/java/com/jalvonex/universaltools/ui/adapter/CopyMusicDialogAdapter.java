/*
 * Renders one row per File with its name and an icon. Directories get a fixed document icon, and
 * other files an icon looked up from their extension through MimeTypes.
 */
package com.jalvonex.universaltools.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.scanfile.MimeTypes;
import com.jalvonex.universaltools.utils.FileUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.util.List;

public class CopyMusicDialogAdapter extends BaseQuickAdapter<File, BaseViewHolder> {
    public CopyMusicDialogAdapter(int layoutResId, @Nullable List<File> data) {
        super(layoutResId, data);
    }

    public void addData(File data) {
        addData(mData.size(), data);
    }

    @Override
    protected void convert(BaseViewHolder helper, File item) {
        ImageView icon = helper.getView(R.id.icon);
        if(item.isDirectory()){
            icon.setImageResource(R.drawable.icon_file_doc);
        }else {
            // The extension is taken from the file name alone, so files are matched by name and
            // not by content.
            int imgId = MimeTypes.getIconForExt(FileUtils.getExtension(item.getName()));
            // A lookup result of 0 means no icon is mapped for the extension, so an unmapped
            // extension shows the unknown-file icon.
            imgId = (imgId == 0) ? R.drawable.icon_file_unkown : imgId;
            icon.setImageResource(imgId);
        }
        helper.setText(R.id.name, item.getName());
    }
}
