/*
 * Lists music found by MusicHelp in a RecyclerView and adds a multi-select mode with a bottom bar
 * for copy, send, move, delete, sort and select-all. A plain tap opens the track's file, while a
 * long press enters selection mode and checks that item; after that, taps toggle checks. The
 * isLongClick flag holds the mode, and setCheckCount recounts the checked items after each change
 * to update the title count and the select-all label. Back leaves selection mode before it closes
 * the screen.
 */
package com.jalvonex.universaltools.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.MusicBean;
import com.jalvonex.universaltools.filemanager.music.MusicHelp;
import com.jalvonex.universaltools.ui.adapter.MusicListAdapter;
import com.jalvonex.universaltools.utils.OpenFileUtil;
import com.jalvonex.universaltools.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.List;

public class MusicListActivity extends BaseActivity {

    @BindView(R.id.progressbar)
    CircularProgressBar mProgressBar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecycleView;
    @BindView(R.id.textView)
    TextView mEmptyText;
    @BindView(R.id.emptyview)
    RelativeLayout mEmptyView;
    @BindView(R.id.bottombar)
    LinearLayout mBottombar;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.selectall)
    TextView mSelectAll;

    /**
     * Created only when the music list is non-empty, so it stays null for an empty or null result.
     * setCheckCount guards against that null.
     */
    public MusicListAdapter mMusicListAdapter;
    private List<MusicBean> mMusicList;
    /**
     * True while selection mode is on. It switches taps from opening files to toggling checks.
     */
    private boolean isLongClick = false;
    /** 全选 */
    private boolean checkedAll = false;
    /**
     * Created in initView. It is used both to load the music list and to run the copy, send, move,
     * delete and sort actions.
     */
    private MusicHelp mMusicHelp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRegisterRxBus(true);
        super.onCreate(savedInstanceState);
    }

    /**
     * 开启音乐界面
     */
    public static void startMusicListActivity(Context context) {
        Intent intent = new Intent(context, MusicListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        mMusicHelp = new MusicHelp(this);
        mToolbar.setTitle(getString(R.string.music));
        mToolbar.setNavigationOnClickListener(v -> {
            finish();
        });

        // A null list and an empty list are both treated as "no music". In that case the empty
        // view is shown and no adapter is set.
        mMusicList = mMusicHelp.getMusics();
        if (mMusicList != null && !mMusicList.isEmpty()) {
            mProgressBar.setVisibility(View.GONE);
            mRecycleView.setVisibility(View.VISIBLE);
            mMusicListAdapter = new MusicListAdapter(this, R.layout.item_music_list, mMusicList);
            mRecycleView.setAdapter(mMusicListAdapter);
            mRecycleView.setLayoutManager(new LinearLayoutManager(this));
            mMusicListAdapter.setOnItemClickListener(new OnItemClickListenerImpl());
            mMusicListAdapter.setOnItemLongClickListener(new OnItemLongClickListenerImpl());
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyText.setText(R.string.can_not_find_music);
        }
    }

    class OnItemLongClickListenerImpl implements BaseQuickAdapter.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            // A long press always enters selection mode, or keeps it on, and then checks the
            // pressed item.
            setLongClickStatus(true);
            mMusicListAdapter.checked(position);
            // This recount overwrites the unselect_all label that setLongClickStatus has just set,
            // so the label matches the real number of checks.
            setCheckCount();
            // Returning true consumes the long press.
            return true;
        }
    }

    class OnItemClickListenerImpl implements BaseQuickAdapter.OnItemClickListener {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Outside selection mode a tap opens the file at bean.path. Inside it, the tap toggles
            // that row's check and recounts.
            if (!isLongClick) {
                MusicBean bean = (MusicBean) adapter.getItem(position);
                if (bean != null) {
                    OpenFileUtil.openFile(MusicListActivity.this, bean.path);
                }
            } else {
                mMusicListAdapter.checked(position);
                setCheckCount();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Counts the checked items, then sets checkedAll when every item is checked. For example, 5 of
     * 5 checked gives the unselect_all label and the title "music (5)". With 2 of 5 checked, the
     * label shows select_all and the title gets " (2)". With 0 checked the suffix is empty, so the
     * title is plain.
     */
    public void setCheckCount() {
        if (mMusicListAdapter != null) {
            List<MusicBean> list = mMusicListAdapter.getData();
            int checkCout = 0;
            for (MusicBean info : list) {
                if (info.isChecked) {
                    checkCout++;
                }
            }
            checkedAll = checkCout == mMusicListAdapter.getData().size();
            if (checkedAll) {
                mSelectAll.setText(R.string.unselect_all);
            } else {
                mSelectAll.setText(R.string.select_all);
            }
            String countString = checkCout == 0 ? "" : " (" + checkCout + ")";
            mToolbar.setTitle(getString(R.string.music) + countString);
        }
    }

    public void setLongClickStatus(boolean isLongClickStatus) {
        // Acts only on a real change of mode, so repeated long presses do not reset the checks.
        if (isLongClick != isLongClickStatus) {
            isLongClick = isLongClickStatus;
            if (isLongClick) {
                mBottombar.setVisibility(View.VISIBLE);
                mMusicListAdapter.showCheckbox(true);
                mSelectAll.setVisibility(View.VISIBLE);
                mSelectAll.setText(R.string.unselect_all);
            } else {
                // Leaving the mode hides the checkboxes and also clears every check, so nothing
                // stays selected for the next time the mode is entered.
                mBottombar.setVisibility(View.GONE);
                mMusicListAdapter.showCheckbox(false);
                mMusicListAdapter.setCheckedAll(false);
                mSelectAll.setVisibility(View.GONE);
                mSelectAll.setText(R.string.select_all);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (isLongClick) {
            // Leaving selection mode clears the checks, and the recount then removes the count
            // from the title.
            setLongClickStatus(false);
            setCheckCount();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_music_list;
    }

    /**
     * copy, send, move and delete each act only on the checked items and show a toast when none
     * are checked. sort works on the whole list instead. copy and move share showCopyDialog and
     * are told apart only by the int passed to it.
     */
    @OnClick({R.id.copy, R.id.send, R.id.move, R.id.delete, R.id.sort, R.id.selectall})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.copy: {
                List<MusicBean> copyInfos = mMusicListAdapter.getCheckedList();
                if (copyInfos != null && !copyInfos.isEmpty()) {
                    mMusicHelp.showCopyDialog(123);
                } else {
                    ToastUtils.showShort(this, R.string.select_copy_photo);
                }
            }
            break;
            case R.id.send: {
                List<MusicBean> sendInfos = mMusicListAdapter.getCheckedList();
                if (sendInfos != null && !sendInfos.isEmpty()) {
                    mMusicHelp.sendMusic(this, sendInfos);
                } else {
                    ToastUtils.showShort(this, R.string.send_photo);
                }
            }
            break;
            case R.id.move: {
                List<MusicBean> moveInfos = mMusicListAdapter.getCheckedList();
                if (moveInfos != null && !moveInfos.isEmpty()) {
                    mMusicHelp.showCopyDialog(124);
                } else {
                    ToastUtils.showShort(this, R.string.select_move_photo);
                }
            }
            break;
            case R.id.delete: {
                List<MusicBean> deleteInfos = mMusicListAdapter.getCheckedList();
                if (deleteInfos != null && !deleteInfos.isEmpty()) {
                    mMusicHelp.showDeleteDialog(deleteInfos);
                } else {
                    ToastUtils.showShort(this, R.string.delete_photo);
                }
            }
            break;
            case R.id.sort: {
                List<MusicBean> sortInfos = mMusicListAdapter.getData();
                if (sortInfos != null && !sortInfos.isEmpty()) {
                    mMusicHelp.setSort(sortInfos);
                }
            }
            break;
            case R.id.selectall: {
                // checkedAll flips on every press; setCheckCount keeps it in step with the checks.
                checkedAll = !checkedAll;
                // Applies the flipped flag to every row. The recount then sets the label and the
                // title from the actual checks.
                mMusicListAdapter.setCheckedAll(checkedAll);
                setCheckCount();
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
