/*
 * Loading indicator dialog that shows a spinning ring image and a message. The spin animation runs
 * while the dialog is started and is cleared on stop. The show methods update the text before
 * showing. newInstance picks the large-layout mirror variant or the phone variant, and each of
 * these only supplies a layout id.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.content.Context;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.tool.AnimationUtil;

/**
 * 通用加载栏
 *
 */
public class BaseCommonLoadingDialog extends BaseLoadingDialog {
    private ImageView mRingImageView = null;
    private TextView mMessageTextView = null;
    private Animation mRotateAnimation = null;

    /**
     * The layout must contain the ring image and message views, because their ids are looked up
     * right after the layout is set.
     */
    public BaseCommonLoadingDialog(Context context, int layout) {
        super(context);
        setContentView(layout);
        mRingImageView = (ImageView) findViewById(R.id.dialog_common_loading_iv);
        mMessageTextView = (TextView) findViewById(R.id.dialog_common_loading_tv);
        setMessage((String) null);
        // One full turn lasts 1000 ms.
        mRotateAnimation = AnimationUtil.createSpinAnimation(1000L);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mRingImageView.startAnimation(mRotateAnimation);
    }

    @Override
    protected void onStop() {
        mRingImageView.clearAnimation();
        super.onStop();
    }

    public void setMessage(String message) {
        mMessageTextView.setText(message);
    }

    public void setMessage(int resId) {
        mMessageTextView.setText(resId);
    }

    /**
     * Can be called while the dialog is visible to change only the message; show is skipped in
     * that case.
     */
    public void show(String message) {
        mMessageTextView.setText(message);
        if (!isShowing()) show();
    }

    public void show(int resId) {
        mMessageTextView.setText(resId);
        if (!isShowing()) show();
    }

    public static BaseCommonLoadingDialog newInstance(Context context, boolean isMirror) {
        if (isMirror) return new CommonLoadingDialogMirror(context);
        return new CommonLoadingDialogPhone(context);
    }
}
