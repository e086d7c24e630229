/*
 * Shows a statement dialog whose body starts as the privacy policy text loaded from AssetDocs. It
 * has left and right buttons and a bottom line whose last characters hold two tappable links.
 * Builder or the static create method set the layout, the cancel mode and optional texts. A single
 * OnClickListener then receives which control was tapped, as INDEX_LEFT, INDEX_RIGHT, INDEX_RULE
 * or INDEX_PRIVACY. Every tap first dismisses the dialog if it is showing and only then calls the
 * listener, so the dialog is already closed when the listener runs.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.prirevan.gooddriver.prefs.AssetDocs;
import com.prirevan.gooddriver.ui.mirror.R;

public class StatementDialog extends BaseMessageDialog {
    /**
     * Receives the tapped control as one of the INDEX_ constants; the dialog has already been
     * dismissed when this is called.
     */
    public interface OnClickListener {
        void onClick(StatementDialog dialog, int which);
    }

    /**
     * Values passed as which to OnClickListener; each of the four controls has its own value, so
     * callers can switch on them.
     */
    public static final int INDEX_PRIVACY = 4;
    public static final int INDEX_RULE = 3;
    public static final int INDEX_LEFT = 1;
    public static final int INDEX_RIGHT = 2;


    /**
     * Collects settings and applies them to a new StatementDialog in build; any text left null
     * keeps what the layout or constructor put there.
     */
    public static class Builder {

        private Context context;
        private CharSequence title = null;
        private CharSequence message = null;
        private CharSequence leftText;
        private CharSequence rightText;
        private boolean cancelable = true;
        /**
         * Passed by build to the constructor, which looks up fixed view ids in it, so any layout
         * given to setLayoutId must contain those ids.
         */
        private int layoutId = R.layout.dialog_common_message_phone;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each call creates a fresh dialog, so one Builder can produce several. A non-null message
         * replaces the privacy policy text the constructor put in the content view. No listener is
         * set here; callers add it with setOnClickListener or use create.
         */
        public final StatementDialog build() {
            StatementDialog dialog = new StatementDialog(context, layoutId);
            dialog.setCanCancel(cancelable);
            if (title != null) dialog.setTitle(title);
            if (message != null) dialog.mContentTextView.setText(message);
            if (leftText != null) dialog.mLeftTextView.setText(leftText);
            if (rightText != null) dialog.mRightTextView.setText(rightText);
            return dialog;
        }

        public final Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        final Builder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public final Builder setLeftText(CharSequence leftText) {
            this.leftText = leftText;
            return this;
        }

        public final Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public final Builder setRightText(CharSequence rightText) {
            this.rightText = rightText;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

    }

    private TextView mLeftTextView = null, mRightTextView = null, mBottomTextView = null, mContentTextView;
    /**
     * Loaded once per dialog instance; field initializers run after the super constructor, so
     * getContext already returns the dialog's context here.
     */
    private final String privateContentStr = AssetDocs.loadPrivacyPolicy(getContext());

    private OnClickListener mListener;

    public StatementDialog(final Context context, final int layoutId) {
        super(context);

        View view = getLayoutInflater().inflate(layoutId, null);

        mContentTextView = (TextView) view.findViewById(R.id.statement_content_tv);
        mContentTextView.setText(privateContentStr);

        mLeftTextView = (TextView) view.findViewById(R.id.dialog_common_message_left_tv);
        mRightTextView = (TextView) view.findViewById(R.id.dialog_common_message_right_tv);
        mBottomTextView = (TextView) view.findViewById(R.id.statement_tv);

        // Shared by both buttons, which it tells apart by comparing the tapped view with the two
        // fields; without a listener a tap only dismisses.
        View.OnClickListener lrOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isShowing()) dismiss();
                if (v == mLeftTextView) {
                    if (mListener == null) return;
                    mListener.onClick(StatementDialog.this, INDEX_LEFT);
                } else if (v == mRightTextView) {
                    if (mListener == null) return;
                    mListener.onClick(StatementDialog.this, INDEX_RIGHT);
                }
            }
        };

        mLeftTextView.setOnClickListener(lrOnClickListener);
        mRightTextView.setOnClickListener(lrOnClickListener);

        // Copies the bottom text from the layout so spans can be added. The spans below count from
        // its end, so it needs at least 10 characters, or the first start offset is negative and
        // setSpan throws.
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append(mBottomTextView.getText().toString());

        ClickableSpan rule = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                if (isShowing()) dismiss();
                if (mListener != null) {
                    mListener.onClick(StatementDialog.this, INDEX_RULE);
                }
            }
        };

        ClickableSpan privacy = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                if (isShowing()) dismiss();
                if (mListener != null) {
                    mListener.onClick(StatementDialog.this, INDEX_PRIVACY);
                }
            }
        };

        // The rule and privacy links sit at fixed offsets from the end of the bottom text
        spannable.setSpan(rule, spannable.length() - 10, spannable.length() - 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // For a bottom text of 20 characters, the rule span covers indexes 10 to 13 and this
        // privacy span covers 15 to 18; index 14 and the last character stay plain.
        spannable.setSpan(privacy, spannable.length() - 5, spannable.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The blue color spans reuse the exact ranges of the two clickable spans, so only the link
        // words change color.
        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.common_custom_blue)), spannable.length() - 10, spannable.length() - 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.common_custom_blue)), spannable.length() - 5, spannable.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpans.
        mBottomTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mBottomTextView.setText(spannable);


        setContentView(view, 2);
    }

    /**
     * The cast holds because Builder.build returns a StatementDialog. A null title, message or
     * button text leaves the layout's own value in place.
     */
    public static Dialog create(Context context, boolean cancelable, CharSequence title, CharSequence message, CharSequence ltext, CharSequence rtext, OnClickListener clickListener) {
        Builder builder = new Builder(context);
        Dialog dialog = builder.setCancelable(cancelable).setTitle(title).setMessage(message).setLeftText(ltext).setRightText(rtext).build();
        ((StatementDialog) dialog).setOnClickListener(clickListener);
        return dialog;
    }

    /**
     * Applies one flag to both cancel by the back key and cancel by touching outside.
     */
    public void setCanCancel(boolean canCancel) {
        setCanceledOnTouchOutside(canCancel);
        setCancelable(canCancel);
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }
}
