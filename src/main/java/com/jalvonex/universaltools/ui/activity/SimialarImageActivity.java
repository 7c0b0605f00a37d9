/*
 * startScan gathers image files through DocHelp.findFiles on a worker thread. groupSimilar hashes
 * each one and clusters the hashes, and the groups are handed to SamePictureAdapter on the UI
 * thread. The adapter flattens the groups into one list and remembers each item's group number.
 * Checks are kept in the adapter's mChecked set, not on the beans. onClick deletes those files,
 * removes their beans from the data and clears the set, and showTotal then uses getSize.
 */
package com.jalvonex.universaltools.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.SamePictureBean;
import com.jalvonex.universaltools.filemanager.FileType;
import com.jalvonex.universaltools.filemanager.doc.DocHelp;
import com.jalvonex.universaltools.utils.FileUtils;
import com.jalvonex.universaltools.utils.ThreadUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 相似图片：扫描外部存储里(不含隐藏文件)的图片，算平均哈希(8x8 灰度，比平均亮的位为 1)，
 * 哈希的汉明距离不超过 SIMILAR_DISTANCE 的分为一组；删除勾选的图片。
 */
public class SimialarImageActivity extends BaseCleanListActivity<SamePictureBean, SimialarImageActivity.SamePictureAdapter> {
    /**
     * This is the largest number of differing bits, out of 64, for two images to count as similar.
     */
    private static final int SIMILAR_DISTANCE = 5;

    public SimialarImageActivity() {
        super(R.string.clean_lick_image, R.string.delete);
    }

    public static void startSimialarImageActivity(Context context) {
        context.startActivity(new Intent(context, SimialarImageActivity.class));
    }

    @Override
    protected SamePictureAdapter createAdapter() {
        return new SamePictureAdapter();
    }

    @Override
    protected void startScan() {
        ThreadUtils.startThread(() -> {
            List<List<SamePictureBean>> groups = groupSimilar(DocHelp.findFiles(FileType.IMAGE));
            runOnUiThread(() -> {
                mAdapter.setGroups(groups);
                showTotal();
            });
        });
    }

    @Override
    protected long getSize(SamePictureBean info) {
        return info.imageSize;
    }

    /** 删除勾选的图片并移出列表 */
    @OnClick(R.id.clean)
    public void onClick(View v) {
        // Only the files listed in mChecked are deleted; the check state of rows in the list is
        // not consulted.
        for (SamePictureBean bean : mAdapter.mChecked) {
            FileUtils.deleteFileForBackground(bean.imagePath);
        }
        // Removes the deleted beans from the list, then empties mChecked so it holds no beans that
        // are no longer listed.
        mAdapter.getData().removeAll(mAdapter.mChecked);
        mAdapter.mChecked.clear();
        mAdapter.notifyDataSetChanged();
        showTotal();
    }

    /** 平均哈希；解不出图片时为 null */
    private static Long averageHash(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the image dimensions into options and decodes no pixels.
        options.inJustDecodeBounds = true;
        decode(path, options);
        // Picks a sample size that keeps the shorter side near 64 pixels. For example, a 4000x3000
        // photo gives 3000/64 = 46, which the decoder may round down to a power of two. Images
        // smaller than 128 pixels on a side use 1.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / 64);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decode(path, options);
        if (bitmap == null) {
            return null;
        }
        // Scaling down to 8x8 with filtering gives exactly the 64 cells that the hash bits map to.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, 8, 8, true);
        int[] gray = new int[64];
        int sum = 0;
        for (int i = 0; i < 64; i++) {
            int c = small.getPixel(i % 8, i / 8);
            // Gray is integer luma using weights of 30, 59 and 11 percent; pure red (255, 0, 0),
            // for example, gives 76.
            gray[i] = (Color.red(c) * 30 + Color.green(c) * 59 + Color.blue(c) * 11) / 100;
            sum += gray[i];
        }
        small.recycle();
        bitmap.recycle();
        long hash = 0;
        for (int i = 0; i < 64; i++) {
            // Comparing gray*64 with sum is the same as comparing with the average, without
            // integer division. With a sum of 6400 the average is 100, so a pixel of 101 sets its
            // bit (6464 > 6400) and a pixel of 100 does not.
            if (gray[i] * 64 > sum) {
                // Bit i belongs to the pixel at column i%8, row i/8, so the bits run row by row.
                hash |= 1L << i;
            }
        }
        return hash;
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        // Returns null if the file cannot be opened or decodeStream cannot decode it. The
        // bounds-only pass returns null by design, and its results are read from options instead.
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    /** 每张未分组的图片和其后相近的图片成一组，只留两张以上的组 */
    static List<List<SamePictureBean>> groupSimilar(List<File> images) {
        List<File> files = new ArrayList<>();
        List<Long> hashes = new ArrayList<>();
        for (File file : images) {
            Long hash = averageHash(file.getPath());
            if (hash != null) {
                files.add(file);
                hashes.add(hash);
            }
        }
        List<List<SamePictureBean>> groups = new ArrayList<>();
        boolean[] grouped = new boolean[files.size()];
        for (int i = 0; i < files.size(); i++) {
            if (grouped[i]) {
                continue;
            }
            List<SamePictureBean> group = new ArrayList<>();
            // j starts at i, so the seed matches itself at distance 0 and becomes the first member
            // of its group.
            for (int j = i; j < files.size(); j++) {
                if (!grouped[j] && Long.bitCount(hashes.get(i) ^ hashes.get(j)) <= SIMILAR_DISTANCE) {
                    grouped[j] = true;
                    group.add(new SamePictureBean(files.get(j).getPath(), files.get(j).length()));
                }
            }
            if (group.size() > 1) {
                groups.add(group);
            }
        }
        return groups;
    }

    /** 各组依次排开，每组第一张上方显示组号；勾选记在 mChecked */
    class SamePictureAdapter extends BaseQuickAdapter<SamePictureBean, BaseViewHolder> {
        /**
         * The set of checked beans, read by onClick. It is kept here because the row views are
         * recycled.
         */
        final Set<SamePictureBean> mChecked = new HashSet<>();
        /**
         * Maps each bean to its group number, counting from 1, which the header text shows.
         */
        private final Map<SamePictureBean, Integer> mGroupOf = new HashMap<>();

        SamePictureAdapter() {
            super(R.layout.item_clean_list, null);
        }

        void setGroups(List<List<SamePictureBean>> groups) {
            List<SamePictureBean> data = new ArrayList<>();
            for (int i = 0; i < groups.size(); i++) {
                for (SamePictureBean bean : groups.get(i)) {
                    mGroupOf.put(bean, i + 1);
                    data.add(bean);
                }
            }
            // Although the beans are added group by group, the list passed to setNewData is flat,
            // and convert recovers the group boundaries from mGroupOf.
            setNewData(data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SamePictureBean item) {
            int index = mData.indexOf(item);
            Integer group = mGroupOf.get(item);
            TextView header = helper.getView(R.id.group);
            // The header is shown when the item is first in the list, or when the row before it
            // belongs to a different group, which marks the first image of each group.
            header.setVisibility(index == 0 || !group.equals(mGroupOf.get(mData.get(index - 1))) ? View.VISIBLE : View.GONE);
            header.setText(getString(R.string.clean_same_group, group));
            Glide.with(SimialarImageActivity.this).load(item.imagePath).into((ImageView) helper.getView(R.id.icon));
            helper.setText(R.id.name, new File(item.imagePath).getName());
            helper.setText(R.id.cacheSize, FileUtils.formatFileSize(SimialarImageActivity.this, item.imageSize));
            CheckBox checkBox = helper.getView(R.id.checkbox);
            // The check state is reset from mChecked on every bind, so a recycled checkbox never
            // keeps another row's state.
            checkBox.setChecked(mChecked.contains(item));
            checkBox.setOnClickListener(v -> {
                // Toggles membership: remove returns true when the item was checked, and otherwise
                // the item is added.
                if (!mChecked.remove(item)) {
                    mChecked.add(item);
                }
            });
        }
    }
}
