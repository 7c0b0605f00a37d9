/*
 * Creates or edits a single note. initView reads an optional NoteBean from the intent, sets the
 * toolbar title to "new" or "edit" to match, and preloads the text. onSave inserts a new note with
 * a formatted creation time, or updates the existing one. It then posts the bean on the default
 * RxBus so that subscribers can refresh. Blank input is discarded, and the screen finishes in
 * every case.
 */
package com.jalvonex.universaltools.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.NoteBean;
import com.jalvonex.universaltools.greendao.taboperation.NoteOperation;
import com.jalvonex.universaltools.utils.DateUtils;
import com.threshold.rxbus2.RxBus;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 新建或编辑一条记事，保存后通过RxBus通知列表刷新
 */
public class CreateNotePadActivity extends BaseActivity {
    private static final String EXTRA_NOTE = "note";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.content)
    EditText mContentView;

    /**
     * This field is null while creating a note. After a new note is saved, it holds the inserted
     * bean.
     */
    private NoteBean mNoteBean;

    /**
     * @param noteBean 要编辑的记事，null为新建
     */
    public static void startCreateNotePadActivity(Context context, NoteBean noteBean) {
        Intent intent = new Intent(context, CreateNotePadActivity.class);
        intent.putExtra(EXTRA_NOTE, noteBean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_create_notepad;
    }

    @Override
    protected void initView() {
        // The value is null when the screen was started with no note, which selects new-note mode.
        mNoteBean = (NoteBean) getIntent().getSerializableExtra(EXTRA_NOTE);
        mToolbar.setTitle(mNoteBean == null ? R.string.note_new : R.string.note_edit);
        mToolbar.setNavigationOnClickListener(v -> finish());
        if (mNoteBean != null) {
            mContentView.setText(mNoteBean.content);
            // Puts the cursor at the end of the loaded text, so typing continues where the note
            // ends.
            mContentView.setSelection(mContentView.length());
        }
    }

    @OnClick(R.id.save)
    public void onSave() {
        String content = mContentView.getText().toString();
        // 空内容不保存
        if (!content.trim().isEmpty()) {
            if (mNoteBean == null) {
                mNoteBean = new NoteBean();
                mNoteBean.content = content;
                mNoteBean.createTime = DateUtils.formatterDate(System.currentTimeMillis());
                NoteOperation.insertNoteBean(this, mNoteBean);
            } else {
                mNoteBean.content = content;
                NoteOperation.updateNoteBean(this, mNoteBean);
            }
            RxBus.getDefault().post(mNoteBean);
        }
        finish();
    }
}
