/*
 * Bottom dialog that edits free text: showDialog stores a request code and fills the title, hint
 * and current text. On confirm, the raw text goes to the listener with that request code. There is
 * no parsing step, so the dialog never stays open because of bad input.
 */
package com.prirevan.gooddriver.main.view.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.R;

public class CommonTextInputDialog extends BaseDialog implements View.OnClickListener
{
    private TextView mTitleTextView = null;
    private EditText mValueEditText = null;
    private TextView mSureTextView = null;

    private OnSureClickListener mOnSureClickListener = null;
    private int requestCode = 0;

    public CommonTextInputDialog(Context context)
    {
        super(context);

        initView();
    }

    private void initView()
    {
        LinearLayout commonTextInputDialog = (LinearLayout) getLayoutInflater().
                inflate(R.layout.common_text_input_dialog, null);

        mTitleTextView = (TextView) commonTextInputDialog.findViewById(R.id.common_text_input_dialog_title_tv);
        mValueEditText = (EditText) commonTextInputDialog.findViewById(R.id.common_text_input_dialog_value_et);
        mSureTextView = (TextView) commonTextInputDialog.findViewById(R.id.common_text_input_dialog_sure_tv);
        mSureTextView.setOnClickListener(this);

        setContentView(commonTextInputDialog);
    }

    @Override
    public void onClick(View v)
    {
        // The text is passed exactly as typed, including an empty string, unlike the numeric
        // dialogs, which skip empty input.
        if (v == mSureTextView && mOnSureClickListener != null)
        {
            String value = mValueEditText.getText().toString();
            mOnSureClickListener.onSureClick(this.requestCode, value);
        }

        // dismiss runs for every click this handler receives, even when no listener is set.
        dismiss();
    }

    public void setOnSureClickListener(OnSureClickListener onSureClickListener)
    {
        mOnSureClickListener = onSureClickListener;
    }

    public void showDialog(int requestCode, int maxLength, String title, String hint, String value)
    {
        this.requestCode = requestCode;

        if (maxLength != 0)
        {
            // Zero skips this, so any limit from an earlier call stays.
            InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
            mValueEditText.setFilters(filters);
        }

        mTitleTextView.setText(title == null ? "请输入" : "请输入" + title);

        mValueEditText.setHint(hint == null ? "请输入" : "请输入" + hint);

        // A null value shows an empty field, so the "请输入" hint appears instead.
        mValueEditText.setText(value == null ? "" : value);

        super.showDialog();
    }

    public interface OnSureClickListener
    {
        void onSureClick(int requestCode, String value);
    }
}
