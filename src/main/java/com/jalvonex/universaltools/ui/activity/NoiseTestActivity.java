/*
 * Measures the surrounding sound level. MyMediaRecorder records to a temporary file, and a
 * background MyThread polls its peak amplitude every 200 ms, converts it to decibels and posts the
 * value to MyHandler on the main thread. The handler moves the CompassServant pointer and marks
 * the matching band in NoiseAdapter. Recording starts in onResume, mRecorder.delete() is called in
 * onPause and onDestroy, and the polling loop runs only while isRunning is true, which onStop and
 * onDestroy clear. Both the handler and the thread hold the activity through weak references.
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

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.NoiseInfoBean;
import com.jalvonex.universaltools.noise.MyMediaRecorder;
import com.jalvonex.universaltools.permissions.IPermissionsListener;
import com.jalvonex.universaltools.permissions.PermissionsUtils;
import com.jalvonex.universaltools.ui.adapter.NoiseAdapter;
import com.jalvonex.universaltools.ui.widget.compass.CompassServant;
import com.jalvonex.universaltools.utils.FileUtils;
import com.jalvonex.universaltools.utils.PermissionUtils;
import com.jalvonex.universaltools.utils.SDCardUtils;
import com.jalvonex.universaltools.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.Permission;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 噪音仪
 */

public class NoiseTestActivity extends BaseActivity implements CompassServant.ServantListener, IPermissionsListener {

    /**
     * Name of the sample file created in the audio directory on each onResume.
     */
    public static final String AUDIO_FILENAME = "temp.amr";
    /** 分贝工具Thread */
    public MyThread mThread;
    @BindView(R.id.compass)
    CompassServant mCompass;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Holds the five decibel bands from initData. It is told the latest reading through
     * setChecked.
     */
    public NoiseAdapter mNoiseAdapter;
    /** 音量 */
    public int volume = 70;
    /** 是否继续检测 */
    public volatile boolean isRunning = false;
    /**
     * Receives volume messages from MyThread and applies them to the views on the main thread.
     */
    public MyHandler mHandler;
    public MyMediaRecorder mRecorder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When RECORD_AUDIO is not yet held, it is requested here, and a grant calls initView from
        // accept.
        super.onCreate(savedInstanceState);
        //检测录音权限,没有则申请
        if (!PermissionUtils.hasPermission(this, android.Manifest.permission.RECORD_AUDIO)) {
            PermissionsUtils.requestPermission(this, this, android.Manifest.permission.RECORD_AUDIO);
        }
    }

    /**
     * 开启Activity
     *
     * @param context
     */
    public static void startNoiseTestActivity(Context context) {
        Intent intent = new Intent(context, NoiseTestActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        mToolbar.setTitle(R.string.tool_name_noise_test);
        mToolbar.setNavigationOnClickListener(v -> {
            finish();
        });

        mNoiseAdapter = new NoiseAdapter(R.layout.item_noise, initData());
        mRecyclerView.setAdapter(mNoiseAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The handler is built on the thread running initView and binds to that thread's Looper,
        // so handleMessage runs there.
        mHandler = new MyHandler(this);
        mThread = new MyThread(this);
        mCompass.setServantListener(this);
        // The pointer starts at the default volume of 70 until the first reading arrives.
        mCompass.setPointerDecibel(volume);
        mRecorder = new MyMediaRecorder();
    }

    /**
     * 初始数据
     *
     * @return 分贝分层
     */
    public List<NoiseInfoBean> initData() {
        // Five bands cover 0–140 dB, and neighbouring bands share their edge value. For example,
        // 60 is both the top of the second band and the bottom of the third.
        List<NoiseInfoBean> noiseInfoList = new ArrayList<>();
        noiseInfoList.add(new NoiseInfoBean(getString(R.string.noise_leve_1), 0, 45));
        noiseInfoList.add(new NoiseInfoBean(getString(R.string.noise_leve_2), 45, 60));
        noiseInfoList.add(new NoiseInfoBean(getString(R.string.noise_leve_3), 60, 80));
        noiseInfoList.add(new NoiseInfoBean(getString(R.string.noise_leve_4), 80, 115));
        noiseInfoList.add(new NoiseInfoBean(getString(R.string.noise_leve_5), 115, 140));
        return noiseInfoList;
    }

    /**
     * 根据文件进行录音采样,开子线程监听音量
     *
     * @param audioFile 采样存放地址
     */
    public void startRecord(File audioFile) {
        // The polling thread is started only when startRecorder returns true. A false return and
        // any thrown exception each end in a toast, with no thread started.
        try {
            mRecorder.setMyRecAudioFile(audioFile);
            if (mRecorder.startRecorder()) {
                startListenAudio();
            } else {
                ToastUtils.showLong(NoiseTestActivity.this, R.string.start_audio_fail);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showLong(NoiseTestActivity.this, R.string.audio_error);
        }
    }

    /** 存在录音权限,可以开始初始化界面 */
    @Override
    public void accept(Permission permission) {
        // Both denial branches show the same audio_error toast, and the views are not set up.
        if (permission.granted) {
            initView();
        } else if (permission.shouldShowRequestPermissionRationale) {
            ToastUtils.showLong(NoiseTestActivity.this, R.string.audio_error);
        } else {
            ToastUtils.showLong(NoiseTestActivity.this, R.string.audio_error);
        }
    }

    /**
     * 开始线程,检测音量
     */
    private void startListenAudio() {
        // The flag is set before the thread starts, so the loop condition passes on its first
        // check.
        isRunning = true;
        // 线程只能启动一次,已结束的线程需重新创建
        if (mThread.getState() == Thread.State.TERMINATED) {
            mThread = new MyThread(this);
        }
        // A thread that is still alive, such as one sleeping in TIMED_WAITING after a quick onStop
        // and onResume, is not replaced. It keeps looping because isRunning is already true again
        // when it wakes.
        if (mThread.getState() == Thread.State.NEW) {
            mThread.start();
        }
    }

    @OnClick({})
    public void onClick(View view) {
        switch (view.getId()) {

            default:
                break;
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_noise_test;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The directory is created when it is missing. A sample file is made and recording starts
        // only when the directory exists and file creation returned a non-null file.
        File audioDir = SDCardUtils.getAudioFile();
        // 创建文件夹
        if (!audioDir.exists()) {
            audioDir.mkdirs();
        }
        // 创建文件
        if (audioDir.exists()) {
            File mRecAudioFile = FileUtils.createNewFile(audioDir.getAbsolutePath(), AUDIO_FILENAME);
            if (mRecAudioFile != null) {
                startRecord(mRecAudioFile);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The recorder is dealt with here, but the polling loop keeps going until onStop clears
        // isRunning.
        mRecorder.delete();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the flag ends the polling loop at its next check, which comes after at most one
        // 200 ms sleep.
        isRunning = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRecorder.delete();
        // Drops any volume messages still queued, so none reach the views after destruction. The
        // whole audio directory is then deleted in the background.
        mHandler.removeCallbacksAndMessages(null);
        isRunning = false;
        FileUtils.deleteFileForBackground(SDCardUtils.getAudioFile().getAbsolutePath());
    }

    /**
     * 表盘回调,显示当前分贝
     */
    @Override
    public void startTension() {
        // Callback from the compass. It re-applies the last stored reading to the pointer.
        mCompass.setPointerDecibel(volume);
    }

    /**
     * 避免内存泄漏
     */
    static class MyHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep a finished activity alive. The activity
         * may already be gone when a message arrives.
         */
        private WeakReference<NoiseTestActivity> reference;

        public MyHandler(NoiseTestActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                // Message 1 carries a decibel value as a boxed Integer in obj. It is stored in
                // volume, then shown on the band list and the pointer.
                case 1:
                    NoiseTestActivity activity = reference.get();
                    if (activity != null) {
                        activity.volume = (int) msg.obj;
                        if (activity.mNoiseAdapter != null) {
                            activity.mNoiseAdapter.setChecked(activity.volume);
                        }
                        if (activity.mCompass != null) {
                            activity.mCompass.setPointerDecibel(activity.volume);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 使用子线程检测音量,避免阻塞主线程
     */
    static class MyThread extends Thread {
        /**
         * The activity is held weakly, so the loop ends by itself once the activity is collected.
         */
        private WeakReference<NoiseTestActivity> reference;

        public MyThread(NoiseTestActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            // The loop needs both a live activity and isRunning to be true. Clearing either one
            // stops it.
            while ((reference.get() != null) && reference.get().isRunning) {
                try {
                    NoiseTestActivity activity = reference.get();
                    if (activity != null) {
                        float amplitude = reference.get().mRecorder.getMaxAmplitude();
                        // Readings of 0 and readings of 1000000 or more are dropped, so the log is
                        // never taken of zero.
                        if (amplitude > 0 && amplitude < 1000000) {
                            // Decibels are 20·log10(amplitude), truncated to an int. For example,
                            // amplitude 1000 gives 20·3 = 60, and 32767 gives 20·4.515 ≈ 90.3,
                            // which becomes 90.
                            int dbs = (int) (20 * (float) Math.log10(amplitude));
                            Message msg = activity.mHandler.obtainMessage();
                            msg.what = 1;
                            msg.obj = dbs;
                            activity.mHandler.sendMessage(msg);
                        }
                        // Sleeping 200 ms gives about five readings per second. It also keeps the
                        // loop from spinning when readings are dropped.
                        Thread.sleep(200);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupted sleep clears isRunning, so the loop ends.
                    reference.get().isRunning = false;
                }
            }
        }
    }
}
