/*
 * Builds a message dialog with an optional title, a message body and up to two buttons. The
 * Builder collects texts and a layout, then build() creates the dialog and applies them in a fixed
 * order. The constructor hides the title, the buttons and the divider, and each setter reveals
 * only what it is given. A click on either button dismisses the dialog first, then reports the
 * button to the optional OnClickListener as INDEX_LEFT or INDEX_RIGHT.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.prirevan.gooddriver.R;

public class CommonMessageDialog extends BaseMessageDialog {
    /**
     * Index values passed to OnClickListener.onClick to tell which button was pressed.
     */
    public static final int INDEX_LEFT = 0x01;
    public static final int INDEX_RIGHT = 0x02;
    private TextView mTitleTextView = null;
    private TextView mContentTextView = null;
    private TextView mLeftTextView = null;
    private TextView mRightTextView = null;
    private View mLineView = null;

    /**
     * May stay null, and button clicks still dismiss the dialog.
     */
    private OnClickListener mListener;

    /**
     * Always uses the Builder's default layout; the listener is attached after build() and may be
     * null.
     */
    public static Dialog create(Context context, boolean cancelable, CharSequence title, CharSequence message,
                                CharSequence left, CharSequence right, OnClickListener listener) {
        CommonMessageDialog dialog = new Builder(context).setCancelable(cancelable).setTitle(title).setMessage(message)
                .setLeftText(left).setRightText(right).build();
        dialog.setOnClickListener(listener);
        return dialog;
    }


    private CommonMessageDialog(Context context, int layoutId) {
        super(context);

        // The layout must be set before the findViewById lookups below, or they would find no
        // views.
        setContentView(layoutId);

        mTitleTextView = (TextView) findViewById(R.id.dialog_common_message_title_tv);
        mContentTextView = (TextView) findViewById(R.id.dialog_common_message_content_tv);
        mLeftTextView = (TextView) findViewById(R.id.dialog_common_message_left_tv);
        // Buttons and divider start hidden so that a dialog built without button texts shows none
        // of them.
        mLeftTextView.setVisibility(View.GONE);
        mRightTextView = (TextView) findViewById(R.id.dialog_common_message_right_tv);
        mRightTextView.setVisibility(View.GONE);
        mLineView = findViewById(R.id.dialog_common_message_line_tv);
        mLineView.setVisibility(View.GONE);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal happens for either button whether or not a listener is set, and before
                // the callback runs.
                if (isShowing()) {
                    dismiss();
                }
                // Views are matched by identity, so any other clicked view dismisses without a
                // callback.
                if (v == mLeftTextView) {
                    if (mListener == null) {
                        return;
                    }

                    mListener.onClick(CommonMessageDialog.this, INDEX_LEFT);
                } else if (v == mRightTextView) {
                    if (mListener == null) {
                        return;
                    }

                    mListener.onClick(CommonMessageDialog.this, INDEX_RIGHT);
                }
            }
        };

        mLeftTextView.setOnClickListener(listener);
        mRightTextView.setOnClickListener(listener);

        // Starts with the title hidden and the message cleared; build() overwrites both.
        setTitleMessage(null);
        setMessage(null);
    }

    /**
     * Only null hides the title; an empty string still shows an empty title row.
     */
    private void setTitleMessage(CharSequence message) {
        if (message == null) {
            mTitleTextView.setVisibility(View.GONE);
        } else {
            mTitleTextView.setVisibility(View.VISIBLE);
            mTitleTextView.setText(message);
        }
    }


    /**
     * Unlike the title, the message view is never hidden, even for null.
     */
    private void setMessage(CharSequence message) {
        mContentTextView.setText(message);
    }


    private void setLeftText(CharSequence text) {
        if (text == null) {
            mLeftTextView.setVisibility(View.GONE);
        } else {
            mLeftTextView.setVisibility(View.VISIBLE);
            mLeftTextView.setText(text);
        }
    }


    private void setRightText(CharSequence text) {
        if (text == null) {
            mRightTextView.setVisibility(View.GONE);
        } else {
            mRightTextView.setVisibility(View.VISIBLE);
            mRightTextView.setText(text);
        }
    }

    private void setShowLine(boolean show) {
        mLineView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Applies one flag to both the outside-touch and the back-key cancel paths.
     */
    public void setCanCancel(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        setCancelable(cancel);
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    /**
     * Defaults to a cancelable dialog with no title, message or buttons, using the default layout.
     */
    public static class Builder {
        private Context context;

        private CharSequence title = null;
        private CharSequence message = null;
        private boolean cancelable = true;

        private CharSequence leftText;
        private CharSequence rightText;

        /**
         * Only code in this package can change it, through the package-private setLayoutId.
         */
        private int layoutId = R.layout.dialog_common_message;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * 设置对话框是否能够被取消
         */
        public final Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * 设置视图的ID
         */
        final Builder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        /**
         * 设置对话框内容
         *
         * @param message 支持富文本
         */
        public final Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }


        /**
         * 设置左边按钮的文字
         */
        public final Builder setLeftText(CharSequence text) {
            this.leftText = text;
            return this;
        }


        /**
         * 设置右边按钮的文字
         */
        public final Builder setRightText(CharSequence text) {
            this.rightText = text;
            return this;
        }

        /**
         * The constructor's hidden state is overridden here in order, so every value set on the
         * Builder takes effect after construction.
         */
        public final CommonMessageDialog build() {
            CommonMessageDialog dialog = new CommonMessageDialog(context, layoutId);
            dialog.setCanCancel(cancelable);
            dialog.setTitleMessage(title);
            dialog.setMessage(message);
            dialog.setLeftText(leftText);
            dialog.setRightText(rightText);
            // The divider appears only when both buttons exist: left "OK" with right null shows
            // one button and no line.
            dialog.setShowLine(leftText != null && rightText != null);
            return dialog;
        }
    }

    public interface OnClickListener {
        /**
         * index is INDEX_LEFT (1) or INDEX_RIGHT (2).
         */
        void onClick(CommonMessageDialog dialog, int index);
    }
}
