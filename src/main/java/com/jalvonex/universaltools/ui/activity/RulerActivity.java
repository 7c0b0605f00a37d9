/*
 * Shows a ruler surface view and a label with the measured length. The activity registers itself
 * as the view's size listener and formats each reported size into the label. The change button
 * shows or hides the ruler and label together, and the back button closes the screen.
 */
package com.jalvonex.universaltools.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.ui.widget.ruler.OnRulerSizeChangeListener;
import com.jalvonex.universaltools.ui.widget.ruler.RulerSurfaceView;

import java.text.DecimalFormat;

public class RulerActivity extends BaseActivity implements OnRulerSizeChangeListener {

    @BindView(R.id.rulerView)
    RulerSurfaceView mRulerView;

    @BindView(R.id.size)
    TextView mSize;

    /**
     * While true, setRuler shows the ruler view and the size label; the change button flips it.
     */
    private boolean isRuler = true;

    public static void startRulerActivity(Context context) {
        Intent intent = new Intent(context, RulerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // The listener is registered before setRuler applies the first visibility, so size reports
        // reach the label from the start.
        mRulerView.setOnRulerSizeChangeListener(this);
        setRuler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * This empty override replaces the base class's status-bar handling for this screen.
     */
    @Override
    protected void setStatusBar() {
    }

    public void setRuler() {
        // INVISIBLE hides the views but keeps their layout space, so the screen does not reflow
        // when they are toggled.
        if (!isRuler) {
            mSize.setVisibility(View.INVISIBLE);
            mRulerView.setVisibility(View.INVISIBLE);
        } else {
            mSize.setVisibility(View.VISIBLE);
            mRulerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_ruler;
    }


    @OnClick({R.id.back, R.id.change})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.change:
                isRuler = !isRuler;
                setRuler();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSizeChange(double size) {
        // The reported size is divided by 10 and shown with one decimal. For example, 123 becomes
        // "12.3 cm", and 4 becomes "0.4 cm".
        DecimalFormat df = new DecimalFormat("0.0");
        mSize.setText(df.format(size / 10) + " cm");
    }
}
