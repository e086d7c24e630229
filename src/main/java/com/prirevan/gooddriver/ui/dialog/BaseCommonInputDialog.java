/*
 * Bottom-anchored dialog with a single input field. The constructor fixes the keyboard type. show
 * fills the title, hint, text and length limit. Pressing the confirm view dismisses the dialog and
 * passes the raw text and the stored request code to onSureClick. Subclasses convert that text
 * into T, forward it to mOnSureClickListener, and implement showDialog by formatting a T into the
 * string that show expects. The soft keyboard is raised when the window shows and hidden when it
 * is dismissed.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.prirevan.gooddriver.R;

public abstract class BaseCommonInputDialog<T> extends BaseMessageDialog {
    static final int INPUT_TYPE_TEXT = 1;
    static final int INPUT_TYPE_INTEGER = 2;
    static final int INPUT_TYPE_FLOAT = 3;

    private TextView mTitleTextView = null;
    private EditText mValueEditText = null;
    private TextView mSureTextView = null;

    private final int mInputType;

    BaseCommonInputDialog(Context context, int inputType) {
        super(context);
        // Out-of-range codes fall back to plain text, so 0 or 4 both become INPUT_TYPE_TEXT.
        if (inputType < INPUT_TYPE_TEXT || inputType > INPUT_TYPE_FLOAT)
            inputType = INPUT_TYPE_TEXT;
        this.mInputType = inputType;
        setPosition(POSITION_BOTTOM);
        initView();
    }

    private void initView() {
        View mView = View.inflate(getContext(), R.layout.dialog_common_input, null);
        mTitleTextView = (TextView) mView.findViewById(R.id.dialog_common_input_title_tv);
        mValueEditText = (EditText) mView.findViewById(R.id.dialog_common_input_value_et);
        mSureTextView = (TextView) mView.findViewById(R.id.dialog_common_input_sure_tv);
        // The integer type allows digits only, and the float type adds the decimal flag so a point
        // can be typed.
        switch (mInputType) {
            case INPUT_TYPE_INTEGER:
                mValueEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case INPUT_TYPE_FLOAT:
                mValueEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            default:
                mValueEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }

        mSureTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissing first also fires the dismiss listener below, which hides the soft
                // keyboard before the result is handled.
                if (isShowing()) dismiss();
                if (v == mSureTextView) {
                    String value = mValueEditText.getText().toString();
                    // requestCode is the value saved by the latest show call, so callers that
                    // share one dialog can tell their requests apart.
                    onSureClick(requestCode, value);
                }
            }
        });

        setContentView(mView, WIDTH_MODE_FILL);

        setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // Focus is requested first because the keyboard is shown for the focused field.
                mValueEditText.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(mValueEditText, InputMethodManager.SHOW_FORCED);
            }
        });

        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mValueEditText.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }

    /**
     * Written by show and read by the confirm click.
     */
    private int requestCode = 0;

    final void show(int requestCode, int maxLength, String title, String hint, String value) {
        this.requestCode = requestCode;
        // The dialog is reused, so a zero or negative limit installs an empty filter array to drop
        // any limit left from an earlier call.
        if (maxLength > 0) {
            InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
            mValueEditText.setFilters(filters);
        } else {
            mValueEditText.setFilters(new InputFilter[0]);
        }
        // A null title or hint shows the fixed prompt alone; otherwise the given text is appended
        // to the prompt.
        mTitleTextView.setText(title == null ? "请输入" : "请输入" + title);
        mValueEditText.setHint(hint == null ? "请输入" : "请输入" + hint);
        mValueEditText.setText(value);
        // Selecting everything lets the first keystroke replace the prefilled value.
        mValueEditText.selectAll();
        show();
    }

    /**
     * Receives the field text exactly as typed, which may be empty.
     */
    abstract void onSureClick(int requestCode, String value);

    public abstract void showDialog(int requestCode, int maxLength, String title, String hint, T value);

    public interface OnSureClickListener<T> {
        void onSureClick(int requestCode, T value);
    }

    /**
     * Package-visible so subclasses can deliver the converted value.
     */
    OnSureClickListener<T> mOnSureClickListener = null;

    public void setOnSureClickListener(OnSureClickListener<T> listener) {
        this.mOnSureClickListener = listener;
    }

}
