/*
 * Offers three preset feedback remarks and a cancel button. Any tap dismisses the dialog, and a
 * tap on a remark also passes that view's displayed text to the listener.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.prirevan.gooddriver.ui.mirror.R;

public class HelpFeedbackDialog extends BaseMessageDialog {
    {
        mListener = null;
    }

    /**
     * Optional; when it is null, a chosen remark is dropped.
     */
    private OnFeedbackListener mListener;

    public interface OnFeedbackListener {
        void onFeedback(String remark);
    }

    public HelpFeedbackDialog(Context context) {
        super(context);
        View rootView = View.inflate(context, R.layout.dialog_help_feedback, null);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isShowing())
                    dismiss();

                // The cancel view has no case here, so it only dismisses.
                switch (v.getId()) {
                    case R.id.remark_view_1:
                    case R.id.remark_view_2:
                    case R.id.remark_view_3:
                        String remark = ((TextView) v).getText().toString();
                        if (mListener != null) {
                            mListener.onFeedback(remark);
                        }
                        break;
                }
            }
        };

        rootView.findViewById(R.id.remark_view_1).setOnClickListener(onClickListener);
        rootView.findViewById(R.id.remark_view_2).setOnClickListener(onClickListener);
        rootView.findViewById(R.id.remark_view_3).setOnClickListener(onClickListener);
        rootView.findViewById(R.id.cancel_view).setOnClickListener(onClickListener);

        setContentView(rootView, 2);
    }

    public void setOnFeedbackListener(OnFeedbackListener listener) {
        mListener = listener;
    }
}
