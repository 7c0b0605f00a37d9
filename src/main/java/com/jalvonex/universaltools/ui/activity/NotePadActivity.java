/*
 * Shows saved notes in a RecyclerView, in the order queryAllNoteBeanDesc returns them, with an
 * empty-state view. Tapping a note or the add button opens CreateNotePadActivity with that note or
 * with null. A long press asks for confirmation and then removes the note from both the adapter
 * and storage. When a NoteBean arrives on the RxBus, refreshNoteList queries the whole list again
 * on the main thread and swaps it into the adapter.
 */
package com.jalvonex.universaltools.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.NoteBean;
import com.jalvonex.universaltools.greendao.taboperation.NoteOperation;
import com.jalvonex.universaltools.ui.adapter.NotePadAdapter;
import com.jalvonex.universaltools.ui.widget.dialog.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.threshold.rxbus2.annotation.RxSubscribe;
import com.threshold.rxbus2.util.EventThread;

import java.util.List;

public class NotePadActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.fb)
    FloatingActionButton mAddButton;

    @BindView(R.id.emptyview)
    RelativeLayout mEmptyLayout;
    @BindView(R.id.textView)
    TextView mEmptyView;

    private NotePadAdapter mNotePadAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with the RxBus, so the @RxSubscribe method refreshNoteList
        // receives NoteBean events.
        setRegisterRxBus(true);
    }

    /**
     * 启动NotePadActivity
     *
     * @param context
     */
    public static void startNotePadActivity(Context context) {
        Intent intent = new Intent(context, NotePadActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Styles the empty view with the window background and a notepad image placed above its
        // text.
        mEmptyLayout.setBackgroundColor(getResources().getColor(R.color.window_background));
        Drawable drawable = getResources().getDrawable(R.drawable.notepad_empty);
        mEmptyView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

        mToolbar.setTitle(R.string.tool_name_notepad);
        mToolbar.setNavigationOnClickListener(v -> {
            finish();
        });

        List<NoteBean> noteBeans = NoteOperation.queryAllNoteBeanDesc(this);
        // The adapter is still created for a null or empty result.
        if (noteBeans == null || noteBeans.isEmpty()) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mEmptyView.setText(R.string.notepad_empty);
        }

        mNotePadAdapter = new NotePadAdapter(R.layout.item_notepad_list, noteBeans);
        mRecyclerView.setAdapter(mNotePadAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mNotePadAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NoteBean noteBean = (NoteBean) adapter.getItem(position);
                // The tapped note is passed on for editing. The add button passes null instead.
                CreateNotePadActivity.startCreateNotePadActivity(NotePadActivity.this, noteBean);
            }
        });
        mNotePadAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            NoteBean noteBean = (NoteBean) adapter.getItem(position);
            if (noteBean != null) {
                MaterialDialog dialog = new MaterialDialog(this);
                dialog.setTitle(R.string.delete);
                dialog.setMessage(R.string.delete_note_notice);
                dialog.setCanceledOnTouchOutside(true);
                // The button labelled cancel only dismisses the dialog. The one labelled sure
                // performs the delete.
                dialog.setPositiveButton(R.string.cancle, v -> {
                    dialog.dismiss();
                });
                dialog.setNegativeButton(R.string.sure, v -> {
                    dialog.dismiss();
                    // The note is removed from the adapter first and then from storage. The empty
                    // view is shown again when the last note is gone.
                    mNotePadAdapter.removeData(noteBean);
                    NoteOperation.deleteNoteBean(this, noteBean);
                    mEmptyLayout.setVisibility(mNotePadAdapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
                });
                dialog.show();
            }
            // Returning true consumes the long press, whether or not a note was found at that
            // position.
            return true;
        });
    }

    /**
     * 接受刷新通知
     */
    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void refreshNoteList(NoteBean noteBean) {
        // Null events are ignored. The whole list is queried again rather than patched, and a null
        // query result leaves the current list unchanged.
        if (noteBean != null) {
            List<NoteBean> noteBeans = NoteOperation.queryAllNoteBeanDesc(this);
            if (noteBeans != null && mNotePadAdapter != null) {
                mNotePadAdapter.setNewData(noteBeans);
                mEmptyLayout.setVisibility(noteBeans.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_notepad;
    }

    @OnClick({R.id.fb})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fb:
                CreateNotePadActivity.startCreateNotePadActivity(this, null);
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
