/*
 * Integer version of the bottom input dialog: showDialog stores a request code and fills the
 * title, hint and current value. On confirm, the field is parsed with Integer.parseInt and
 * reported with that request code to the listener, if one is set. The dialog is dismissed after
 * every confirm click, whether or not a value was reported.
 */
package com.prirevan.gooddriver.main.view.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.R;

public class CommonIntegerInputDialog extends BaseDialog implements View.OnClickListener
{
    private TextView mTitleTextView = null;
    private EditText mValueEditText = null;
    private TextView mSureTextView = null;

    private OnSureClickListener mOnSureClickListener = null;
    private int requestCode = 0;

    public CommonIntegerInputDialog(Context context)
    {
        super(context);

        initView();
    }

    private void initView()
    {
        LinearLayout commonIntegerInputDialog = (LinearLayout) getLayoutInflater().
                inflate(R.layout.common_integer_input_dialog, null);

        mTitleTextView = (TextView) commonIntegerInputDialog.findViewById(R.id.common_integer_input_dialog_title_tv);
        mValueEditText = (EditText) commonIntegerInputDialog.findViewById(R.id.common_integer_input_dialog_value_et);
        mSureTextView = (TextView) commonIntegerInputDialog.findViewById(R.id.common_integer_input_dialog_sure_tv);
        mSureTextView.setOnClickListener(this);

        setContentView(commonIntegerInputDialog);
    }

    @Override
    public void onClick(View v)
    {
        if (v == mSureTextView)
        {
            if (mOnSureClickListener != null)
            {
                // An empty field or a missing listener skips the callback, and the dialog is still
                // dismissed.
                String value = mValueEditText.getText().toString();
                if (!value.equals(""))
                {
                    try
                    {
                        // parseInt also rejects text such as a lone "-" and lands in the catch
                        // below; either way, dismiss still runs afterwards.
                        int iValue = Integer.parseInt(value);
                        mOnSureClickListener.onSureClick(this.requestCode, iValue);
                    }
                    catch (NumberFormatException e)
                    {
                        // Out of int range: no callback, same as an empty field.
                    }
                }
            }

            dismiss();
        }
    }

    public void setOnSureClickListener(OnSureClickListener onSureClickListener)
    {
        mOnSureClickListener = onSureClickListener;
    }

    public void showDialog(int requestCode, int maxLength, String title, String hint, int value)
    {
        this.requestCode = requestCode;

        // Zero means no new limit; a filter from an earlier call is kept.
        if (maxLength != 0)
        {
            InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
            mValueEditText.setFilters(filters);
        }

        mTitleTextView.setText(title == null ? "请输入" : "请输入" + title);

        mValueEditText.setHint(hint == null ? "请输入" : "请输入" + hint);

        // Integer.MAX_VALUE marks "no value", so the field is left empty and the hint shows; for
        // example, 42 is shown as "42".
        mValueEditText.setText(value == Integer.MAX_VALUE ? "" : String.valueOf(value));

        super.showDialog();
    }

    public interface OnSureClickListener
    {
        void onSureClick(int requestCode, int value);
    }
}
