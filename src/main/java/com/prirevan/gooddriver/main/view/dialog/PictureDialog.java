/*
 * Bottom sheet offering to take a photo, pick an existing picture, or cancel, with an optional
 * hint line above. Every click dismisses the sheet first. The two picture options then check SD
 * card availability and either show a toast or call the listener given to the constructor. Cancel
 * has no branch of its own, so it only closes the sheet.
 */
package com.prirevan.gooddriver.main.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.util.AboutTextProvider;
import com.prirevan.gooddriver.util.ToastUtils;

public class PictureDialog extends BaseDialog implements View.OnClickListener
{
    private View captureView = null, pictureView = null, cancelView = null;

    private OnPictureItemClickListener mOnPictureItemClickListener = null;

    public PictureDialog(Context context, OnPictureItemClickListener onPictureItemClickListener, String hint)
    {
        super(context);

        mOnPictureItemClickListener = onPictureItemClickListener;

        initView(hint);
    }

    private void initView(String hint)
    {
        View viewContent = getLayoutInflater().inflate(R.layout.popwindow_picture, null);

        // hint
        TextView hintTextView = (TextView) viewContent.findViewById(R.id.popwindow_picture_title_tv);
        // Only null hides the hint row; an empty string keeps it visible but blank.
        if (hint == null) hintTextView.setVisibility(View.GONE);
        else
        {
            hintTextView.setVisibility(View.VISIBLE);
            hintTextView.setText(hint);
        }

        captureView = viewContent.findViewById(R.id.popwindow_picture_capture_tv);
        captureView.setOnClickListener(this);
        pictureView = viewContent.findViewById(R.id.popwindow_picture_picture_tv);
        pictureView.setOnClickListener(this);
        cancelView = viewContent.findViewById(R.id.popwindow_picture_cancel_tv);
        cancelView.setOnClickListener(this);

        setContentView(viewContent);
    }

    @Override
    public void onClick(View v)
    {
        // Dismissing before the branches closes the sheet for every option, including the case
        // where the SD card check stops the action.
        dismiss();

        if (v == captureView)
        {
            if (!AboutTextProvider.isSdCardAvailable())
            {
                ToastUtils.show("SD卡不可用");
                return;
            }

            // The constructor's listener must be non-null, because it is called here and below
            // without a check.
            mOnPictureItemClickListener.onCapture();
        }
        else if (v == pictureView)
        {
            if (!AboutTextProvider.isSdCardAvailable())
            {
                ToastUtils.show("SD卡不可用");
                return;
            }

            mOnPictureItemClickListener.onPicture();
        }
    }

    public interface OnPictureItemClickListener
    {
        /**
         * 点击拍照
         */
        void onCapture();

        /**
         * 点击图片
         */
        void onPicture();
    }
}
