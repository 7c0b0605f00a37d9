/*
 * Shows the text passed in the "result" extra and offers to copy it. startScanResultActivity puts
 * the text in the intent, initView displays it, and onCopy passes the TextView's current text to
 * StringUtils.copyText and shows a toast.
 */
package com.jalvonex.universaltools.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.utils.StringUtils;
import com.jalvonex.universaltools.utils.ToastUtils;

/**
 * Shows the text of a scanned code that is not a link, with a copy action.
 */
public class ScanResultActivity extends BaseActivity {

    /**
     * The same key is used by the starter and by initView; if the two differ, the screen shows
     * nothing.
     */
    private static final String INTENT_KEY = "result";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.result)
    TextView mResult;

    public static void startScanResultActivity(Context context, String result) {
        Intent intent = new Intent(context, ScanResultActivity.class);
        intent.putExtra(INTENT_KEY, result);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        mToolbar.setTitle(R.string.scan_result);
        mToolbar.setNavigationOnClickListener(v -> finish());
        // If the extra is missing, getStringExtra returns null and the view is left with no text.
        mResult.setText(getIntent().getStringExtra(INTENT_KEY));
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_scan_result;
    }

    @OnClick(R.id.copy)
    public void onCopy() {
        StringUtils.copyText(this, mResult.getText().toString());
        ToastUtils.showShort(this, R.string.copy_success);
    }
}
