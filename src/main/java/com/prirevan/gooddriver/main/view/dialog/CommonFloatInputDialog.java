/*
 * Shows a bottom dialog with a title, one edit field and a confirm button, prefilled by
 * showDialog. On confirm, the field is parsed as a float and sent to the registered listener
 * together with the request code that showDialog stored. One instance can serve several fields,
 * because the request code tells the listener which value came back.
 */
package com.prirevan.gooddriver.main.view.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.util.StringUtils;

public class CommonFloatInputDialog extends BaseDialog implements View.OnClickListener
{
    private TextView mTitleTextView = null;
    private EditText mValueEditText = null;
    private TextView mSureTextView = null;

    private OnSureClickListener mOnSureClickListener = null;
    private int requestCode = 0;

    public CommonFloatInputDialog(Context context)
    {
        super(context);

        initView();
    }

    private void initView()
    {
        LinearLayout commonFloatInputDialog = (LinearLayout) getLayoutInflater().
                inflate(R.layout.common_float_input_dialog, null);

        mTitleTextView = (TextView) commonFloatInputDialog.findViewById(R.id.common_float_input_dialog_title_tv);
        mValueEditText = (EditText) commonFloatInputDialog.findViewById(R.id.common_float_input_dialog_value_et);
        mSureTextView = (TextView) commonFloatInputDialog.findViewById(R.id.common_float_input_dialog_sure_tv);
        mSureTextView.setOnClickListener(this);

        setContentView(commonFloatInputDialog);
    }

    @Override
    public void onClick(View v)
    {
        if (v == mSureTextView)
        {
            if (mOnSureClickListener != null)
            {
                // With no listener or an empty field, no value is reported, but the dialog is
                // still dismissed below.
                String value = mValueEditText.getText().toString();
                if (!value.equals(""))
                {
                    float fValue;
                    try
                    {
                        fValue = Float.parseFloat(value);
                    }
                    catch (NumberFormatException e)
                    {
                        // Text that cannot be parsed, such as "-" or "1.2.3", returns before
                        // dismiss, so the dialog stays open and nothing is reported.
                        return;
                    }
                    mOnSureClickListener.onSureClick(this.requestCode, fValue);
                }
            }

            dismiss();
        }
    }

    public void setOnSureClickListener(OnSureClickListener onSureClickListener)
    {
        mOnSureClickListener = onSureClickListener;
    }

    public void showDialog(int requestCode, int maxLength, String title, String hint, float value)
    {
        this.requestCode = requestCode;

        // Zero leaves the filters untouched, so a length limit set by an earlier call stays in
        // effect.
        if (maxLength != 0)
        {
            InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
            mValueEditText.setFilters(filters);
        }

        // A null title shows only the prompt; otherwise the title is appended to it, and the hint
        // below works the same way.
        mTitleTextView.setText(title == null ? "请输入" : "请输入" + title);

        mValueEditText.setHint(hint == null ? "请输入" : "请输入" + hint);

        // Float.MAX_VALUE marks "no value" and leaves the field empty so the hint shows; any other
        // value is written through StringUtils.formatDouble.
        mValueEditText.setText(value == Float.MAX_VALUE ? "" : StringUtils.formatDouble((double) value));

        super.showDialog();
    }

    public interface OnSureClickListener
    {
        void onSureClick(int requestCode, float value);
    }
}
