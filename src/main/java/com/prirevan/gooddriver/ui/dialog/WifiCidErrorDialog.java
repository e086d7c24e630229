/*
 * Shows a single-button error dialog. Pressing the button first notifies the registered
 * OnCidErrorClickListener and then dismisses the dialog.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.prirevan.gooddriver.R;

public class WifiCidErrorDialog extends BaseMessageDialog
{
    private Button mSureButton = null;

    private OnCidErrorClickListener mOnCidErrorClickListener = null;

    public WifiCidErrorDialog(Context context)
    {
        super(context);

        View view = getLayoutInflater().inflate(R.layout.dialog_wifi_cid_error, null);
        mSureButton = (Button) view.findViewById(R.id.dialog_wifi_cer_error_sure_button);
        mSureButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Always true, because this listener is attached only to mSureButton.
                if (v == mSureButton)
                {
                    // The listener runs before dismiss and is skipped when none is set.
                    if (mOnCidErrorClickListener != null) mOnCidErrorClickListener.onSettingClick();
                    if (isShowing()) dismiss();
                }
            }
        });

        setContentView(view, 2);
    }

    public void setOnSureClickListener(OnCidErrorClickListener onCidErrorClickListener)
    {
        mOnCidErrorClickListener = onCidErrorClickListener;
    }

    public interface OnCidErrorClickListener
    {
        void onSettingClick();
    }
}
