/*
 * Asks for a new vehicle mileage in a text field and reports it through
 * OnVehicleMileageChangedLitener. Callers open it with showDialog, which stores a request code and
 * the current mileage and clears the field. The sure tap parses the text, dismisses, and passes
 * the request code back with the new value, or with -1 when the value equals the old one. The soft
 * keyboard is raised on show and hidden on dismiss.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.prirevan.gooddriver.app.R;

public class VehicleMileageInputDialog extends BaseMessageDialog {

    private EditText mValueEditText;

    private OnVehicleMileageChangedLitener mLitener;

    /**
     * Passed back unchanged to the listener, so one listener can tell several callers apart.
     */
    private int requestCode = 0;

    private int mileage = 0;// 旧里程

    public interface OnVehicleMileageChangedLitener {

        void onMileageChanged(int requestCode, int mileage0);
    }

    public VehicleMileageInputDialog(Context context) {
        super(context);

        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.dialog_vehicle_mileage_input, null);

        mValueEditText = (EditText) view.findViewById(R.id.dialog_vehicle_mileage_input_value_et);
        View mSureTextView = view.findViewById(R.id.dialog_vehicle_mileage_input_sure_tv);
        mSureTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v == mSureTextView) {
                    String value = mValueEditText.getText().toString();
                    // Empty input leaves the dialog open and calls nothing.
                    if (value.equals("")) return;
                    // Text that is not an int, for example a value above 2147483647, also
                    // leaves the dialog open and reports nothing.
                    int newMileage;
                    try {
                        newMileage = Integer.parseInt(value);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    if (isShowing()) dismiss();
                    if (mLitener != null) {
                        // Example: after showDialog(3, 12000), entering 12000 reports (3, -1) and
                        // entering 12500 reports (3, 12500).
                        if (newMileage == mileage) {
                            mLitener.onMileageChanged(requestCode, -1);
                        } else {
                            mLitener.onMileageChanged(requestCode, newMileage);
                        }
                    }
                }
            }
        });

        setContentView(view, 2);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Focus is requested first so the keyboard opens for this field.
                mValueEditText.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(mValueEditText, InputMethodManager.SHOW_FORCED);
            }
        });
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Uses the field's window token to close the keyboard that was opened on show.
                inputMethodManager.hideSoftInputFromWindow(mValueEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }

    public void setOnVehicleMileageChangedLitener(OnVehicleMileageChangedLitener o) {
        mLitener = o;
    }

    /**
     * Use this rather than show, so the old mileage and request code match this call and earlier
     * input is cleared.
     */
    public void showDialog(int requestCode0, int mileage0) {
        requestCode = requestCode0;
        mileage = mileage0;
        mValueEditText.setText("");
        show();
    }
}
