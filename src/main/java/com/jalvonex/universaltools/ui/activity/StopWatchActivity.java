/*
 * A stopwatch screen whose current run and its laps are kept in the database through
 * StopWatchOperation, so reopening the screen restores the last run in the stopped state. Time is
 * held as mBean.time, the total of all finished running spans, plus the live span since mStartTime
 * while mRunning is set. elapsed() combines the two, and every shown or saved time comes from it.
 * start() and stop() toggle the span and the mTick loop, lap() appends a row from the current
 * total, and reset() deletes the run and its laps. updateViews() must follow each state change so
 * the button labels and enabled state match mRunning and mBean.
 */
package com.jalvonex.universaltools.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.StopWatchBean;
import com.jalvonex.universaltools.bean.StopWatchInfoBean;
import com.jalvonex.universaltools.greendao.db.DBManager;
import com.jalvonex.universaltools.greendao.taboperation.StopWatchOperation;
import com.jalvonex.universaltools.ui.adapter.StopWatchAdapter;

import org.greenrobot.greendao.query.LazyList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 秒表：开始/停止、计圈/复位。当前这次计时和它的每一圈存入数据库，再次打开时恢复（停止状态）。
 */
public class StopWatchActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.time)
    TextView mTimeView;
    @BindView(R.id.left)
    Button mLeftButton;
    @BindView(R.id.right)
    Button mRightButton;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private StopWatchAdapter mAdapter;
    /** 当前这次计时，复位后为null */
    private StopWatchBean mBean;
    private boolean mRunning;
    /** 本段开始时的elapsedRealtime */
    private long mStartTime;
    /** 上一圈结束时的总时间 */
    private long mLapTime;

    /**
     * Redraws the time about every 30 ms by reposting itself on the time view; stop() removes it,
     * so the loop lasts only while running.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mTimeView.setText(format(elapsed()));
            mTimeView.postDelayed(this, 30);
        }
    };

    public static void startStopWatchActivity(Context context) {
        context.startActivity(new Intent(context, StopWatchActivity.class));
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_stopwatch;
    }

    @Override
    protected void initView() {
        mToolbar.setTitle(R.string.stopwatch_title);
        mToolbar.setNavigationOnClickListener(v -> finish());
        List<StopWatchInfoBean> laps = new ArrayList<>();
        List<StopWatchBean> runs = StopWatchOperation.queryAllStopWatch(this);
        if (!runs.isEmpty()) {
            // Only the last stored run is restored, and its time field already holds the total up
            // to when it was stopped.
            mBean = runs.get(runs.size() - 1);
            mBean.resetStopWatchInfoList();
            laps = new ArrayList<>(StopWatchOperation.queryStopWatchInfos(mBean));
            if (!laps.isEmpty()) {
                // Rebuilds the lap base from the last lap's total text, which format() writes as
                // mm:ss.cc; for example "01:02.34" splits into 1, 2 and 34, giving 60000 + 2000 +
                // 340 = 62340 ms, so the next lap is measured from there.
                String[] parts = laps.get(laps.size() - 1).totalTime.split("[:.]");
                mLapTime = Long.parseLong(parts[0]) * 60000 + Long.parseLong(parts[1]) * 1000 + Long.parseLong(parts[2]) * 10;
            }
        }
        ((LazyList<StopWatchBean>) runs).close();
        mAdapter = new StopWatchAdapter(R.layout.item_stopwatch, laps);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        updateViews();
    }

    @OnClick({R.id.left, R.id.right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right:
                if (mRunning) {
                    stop();
                } else {
                    start();
                }
                break;
            case R.id.left:
                if (mRunning) {
                    lap();
                } else if (mBean != null) {
                    reset();
                }
                break;
        }
    }

    private void start() {
        if (mBean == null) {
            mBean = new StopWatchBean();
            StopWatchOperation.insertStopWatch(this, mBean);
        }
        // Each start opens a new span; time from earlier spans is already in mBean.time.
        mStartTime = SystemClock.elapsedRealtime();
        mRunning = true;
        mTimeView.post(mTick);
        updateViews();
    }

    private void stop() {
        // elapsed() must run while mRunning is still true, so the live span is added into the
        // stored total.
        mBean.time = elapsed();
        mRunning = false;
        mTimeView.removeCallbacks(mTick);
        StopWatchOperation.updateStopWatch(this, mBean);
        updateViews();
    }

    private void lap() {
        long total = elapsed();
        StopWatchInfoBean info = new StopWatchInfoBean();
        // Lap numbers follow the count of rows already shown, starting at 1.
        info.timeCount = mAdapter.getData().size() + 1;
        // Lap time is the total minus the total at the previous lap: with mLapTime 62340 and a
        // total of 75000, the row shows 00:12.66.
        info.circleNumberTime = format(total - mLapTime);
        info.totalTime = format(total);
        mLapTime = total;
        StopWatchOperation.inserStopWatchInfo(this, mBean, info);
        mAdapter.addData(info);
    }

    /** 删除这次计时和它的每一圈 */
    private void reset() {
        // Laps are deleted using the rows the adapter holds, before the run itself is removed by
        // its id.
        DBManager.getDaoSession(this).getStopWatchInfoBeanDao().deleteInTx(mAdapter.getData());
        StopWatchOperation.deleteStopWatch(this, mBean.id);
        mBean = null;
        mLapTime = 0;
        mAdapter.setNewData(new ArrayList<>());
        updateViews();
    }

    private long elapsed() {
        // With no run, 0 is returned, so the display reads 00:00.00 after a reset.
        if (mBean == null) {
            return 0;
        }
        return mBean.time + (mRunning ? SystemClock.elapsedRealtime() - mStartTime : 0);
    }

    private void updateViews() {
        mTimeView.setText(format(elapsed()));
        mRightButton.setText(mRunning ? R.string.stopwatch_stop : R.string.stopwatch_start);
        mLeftButton.setText(mRunning ? R.string.stopwatch_lap : R.string.stopwatch_reset);
        // Reset is offered only once a run exists.
        mLeftButton.setEnabled(mBean != null);
    }

    /** 分:秒.百分秒 */
    private static String format(long time) {
        // Hundredths are truncated, not rounded: 62345 ms gives 1 minute, 62 % 60 = 2 seconds and
        // 6234 % 100 = 34, so "01:02.34". Minutes are not wrapped and can grow past two digits.
        return String.format(Locale.US, "%02d:%02d.%02d", time / 60000, time / 1000 % 60, time / 10 % 100);
    }

    @Override
    protected void onDestroy() {
        // 离开时停止并保存这次计时
        if (mRunning) {
            stop();
        }
        super.onDestroy();
    }
}
