package com.prirevan.gooddriver.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.logic.callback.Callback;

/**
 * Asks the user to confirm that a verification code may be sent to the entered mobile number.
 * The buttons report true (send) or false (cancel) to the callback; closing the dialog is left to
 * the callback's owner.
 */
public class MobileCheckDialog extends BaseMessageDialog {

    private Callback<Boolean> mCallBack = null;

    public MobileCheckDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_common_message);

        TextView titleTextView = (TextView) findViewById(R.id.dialog_common_message_title_tv);
        TextView contentTextView = (TextView) findViewById(R.id.dialog_common_message_content_tv);
        final TextView leftTextView = (TextView) findViewById(R.id.dialog_common_message_left_tv);
        final TextView rightTextView = (TextView) findViewById(R.id.dialog_common_message_right_tv);
        View lineView = findViewById(R.id.dialog_common_message_line_tv);

        titleTextView.setText("手机验证");
        contentTextView.setText("将向该手机号发送短信验证码，是否继续？");
        leftTextView.setText("取消");
        rightTextView.setText("发送");
        leftTextView.setVisibility(View.VISIBLE);
        rightTextView.setVisibility(View.VISIBLE);
        lineView.setVisibility(View.VISIBLE);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack == null) {
                    if (isShowing()) dismiss();
                    return;
                }
                mCallBack.callback(v == rightTextView);
            }
        };
        leftTextView.setOnClickListener(listener);
        rightTextView.setOnClickListener(listener);
    }

    public void setDialogCallBack(Callback<Boolean> callBack) {
        mCallBack = callBack;
    }
}
