/*
 * Shows the device's internal storage as free, used and total sizes with a ring progress bar,
 * above a list of cleanup tools that each open another screen. setRomSize reads the sizes from
 * RomUtils and starts a worker thread that steps the ring from 1 up to the used percentage. Each
 * step is sent through MyHandler so the bar changes on the main thread. initView creates the
 * handler before it calls setRomSize, and onDestroy drops any queued steps. Clicks on list rows
 * are sent to a screen by row type in OnItemClickListenerImpl.
 */
package com.jalvonex.universaltools.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.SDCardInfo;
import com.jalvonex.universaltools.bean.StorageItemBean;
import com.jalvonex.universaltools.ui.adapter.InternalStorageAdapter;
import com.jalvonex.universaltools.ui.widget.progressbar.RingProgressBar;
import com.jalvonex.universaltools.utils.RomUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class InternalStorageActivity extends BaseActivity {

    /**
     * Row type codes are stored in each StorageItemBean and matched in onItemClick; initData only
     * puts codes 1, 3, 4 and 6 into the list.
     */
    public static final int ITEM_TYPE_LICK_IMAGE = 1;
    public static final int ITEM_TYPE_DUPLICATE_FILE = 2;
    public static final int ITEM_TYPE_CACHE = 3;
    public static final int ITEM_TYPE_BIG_FILE = 4;
    public static final int ITEM_TYPE_DELETE_FILE = 5;
    public static final int ITEM_TYPE_UNUSER_APK = 6;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.progressbar)
    RingProgressBar mProgressBar;
    @BindView(R.id.freesize)
    TextView mFreesize;
    @BindView(R.id.usesize)
    TextView mUsesize;
    @BindView(R.id.totalsize)
    TextView mTotalsize;
    @BindView(R.id.recyclerView)
    RecyclerView mRecycleView;
    private InternalStorageAdapter mAdapter;
    private MyHandler handler;
    /**
     * Message code for one progress step; the step value travels in Message.obj as a boxed
     * Integer.
     */
    public static final int UPDATA_PROGRESS = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The recycler view is used right after super.onCreate returns, so it must already be
        // bound by then.
        super.onCreate(savedInstanceState);
        mAdapter = new InternalStorageAdapter(InternalStorageActivity.this, R.layout.item_list_storage, initData());
        mRecycleView.setAdapter(mAdapter);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setOnItemClickListener(new OnItemClickListenerImpl());
    }

    /**
     * Builds four rows in display order, for ITEM_TYPE_LICK_IMAGE, ITEM_TYPE_CACHE,
     * ITEM_TYPE_BIG_FILE and ITEM_TYPE_UNUSER_APK; each row pairs its type code with an icon, a
     * title string and an explanation string.
     */
    private List<StorageItemBean> initData() {
        List<StorageItemBean> data = new ArrayList<>();
        data.add(new StorageItemBean(ITEM_TYPE_LICK_IMAGE, R.drawable.icon_file_image, getString(R.string.clean_lick_image), getString(R.string.clean_lick_image_explain)));
        data.add(new StorageItemBean(ITEM_TYPE_CACHE, R.drawable.icon_cache_file, getString(R.string.clean_cache_file), getString(R.string.clean_cache_file_explain)));
        data.add(new StorageItemBean(ITEM_TYPE_BIG_FILE, R.drawable.icon_file_big, getString(R.string.clean_big_file), getString(R.string.clean_big_file_explain)));
        data.add(new StorageItemBean(ITEM_TYPE_UNUSER_APK, R.drawable.icon_apk, getString(R.string.clean_unuse_apk), getString(R.string.clean_unuse_apk_explain)));
        return data;
    }

    public static void startInternalStorageActivity(Context context) {
        Intent intent = new Intent(context, InternalStorageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Created before setRomSize runs, because the worker thread started there posts to it.
        handler = new MyHandler(this);
        mToolbar.setTitle(R.string.rom);
        mToolbar.setNavigationOnClickListener(v -> finish());
        setRomSize();
    }

    /**
     * Nothing on screen changes if RomUtils returns null.
     */
    private void setRomSize() {
        SDCardInfo sdCardInfo = RomUtils.getInternalInfo();
        if (sdCardInfo != null) {
            mFreesize.setText(getString(R.string.free_size, sdCardInfo.formatAvailable(this)));
            mUsesize.setText(getString(R.string.use_size, sdCardInfo.formatUse(this)));
            mTotalsize.setText(getString(R.string.total_size, sdCardInfo.formatTotal(this)));
            // A zero or negative total would make the percentage meaningless, so the ring is set
            // to 0 instead.
            if (sdCardInfo.totalSize <= 0) {
                mProgressBar.setProgress(0);
            } else {
                // Used share as a whole percent, truncated by the int cast: 24 of 64 units gives
                // 0.375 * 100 = 37.5, which becomes 37. The float cast keeps the division from
                // being integer division.
                int progress = (int) (((float)sdCardInfo.getUseSize()/sdCardInfo.totalSize) * 100);
                // Posts steps 1 through progress, one every 20 ms, so 37 steps take about 740 ms;
                // each Message is taken from the shared pool with obtain.
                new Thread(() -> {
                    for (int i = 0; i < progress; i++) {
                        try {
                            Thread.sleep(20);
                            Message message = Message.obtain();
                            message.what = UPDATA_PROGRESS;
                            message.obj = i + 1;
                            handler.sendMessage(message);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Passing null removes every pending message and callback, so queued steps are dropped
            // once the screen is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_internal_storage;
    }

    @OnClick({})
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Holds the activity only through a WeakReference, so queued messages do not keep a destroyed
     * activity reachable; once it is collected, get returns null and the step is ignored.
     */
    static class MyHandler extends Handler {
        private WeakReference reference = null;
        public MyHandler(InternalStorageActivity activity){
            reference = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATA_PROGRESS:
                    InternalStorageActivity activity = (InternalStorageActivity) reference.get();
                    if (activity != null) {
                        // Unboxes the Integer that the worker thread placed in msg.obj.
                        activity.mProgressBar.setProgress((int)msg.obj);
                    }
                    break;
            }
        }
    }

    /**
     * A non-static inner class, so it can pass the enclosing activity as the Context when
     * launching each tool screen.
     */
    public class OnItemClickListenerImpl implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            StorageItemBean item = (StorageItemBean) adapter.getItem(position);
            if (item != null) {
                // Rows of type ITEM_TYPE_DUPLICATE_FILE and ITEM_TYPE_DELETE_FILE do nothing here;
                // each of the other four starts its own screen.
                switch (item.type) {
                    case ITEM_TYPE_DUPLICATE_FILE:
                        break;
                    case ITEM_TYPE_LICK_IMAGE:
                        SimialarImageActivity.startSimialarImageActivity(InternalStorageActivity.this);
                        break;
                    case ITEM_TYPE_CACHE:
                        CleanSystemCacheActivity.startCleanSystemCacheActivity(InternalStorageActivity.this);
                        break;
                    case ITEM_TYPE_BIG_FILE:
                        CleanBigFileActivity.startCleanBigFileActivity(InternalStorageActivity.this);
                        break;
                    case ITEM_TYPE_DELETE_FILE:
                        break;
                    case ITEM_TYPE_UNUSER_APK:
                        CleanUselessApkActivity.startCleanUselessApkActivity(InternalStorageActivity.this);
                        break;
                }
            }
        }
    }
}
