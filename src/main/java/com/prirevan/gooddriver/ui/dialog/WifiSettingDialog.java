/*
 * Shows the Wi-Fi SSID to use for the current vehicle's box, with a button that hands off to an
 * OnSettingClickListener. The constructor looks up the saved SSID in CommonConfigStore, keyed by
 * the current vehicle's device mark code. A click notifies the listener and then dismisses.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.g.g.wifi.WifiTasks;
import com.prirevan.gooddriver.prefs.CommonConfigStore;

public class WifiSettingDialog extends BaseMessageDialog
{
    private TextView mSsidTextView = null;
    private Button mSettingButton = null;

    private OnSettingClickListener mOnSettingClickListener = null;

    public WifiSettingDialog(Context context)
    {
        super(context);

        View view = getLayoutInflater().inflate(R.layout.dialog_wifi_setting, null);
        mSsidTextView = (TextView) view.findViewById(R.id.dialog_wifi_setting_ssid_textview);
        // Runs at construction, so WifiTasks.currentVehicle() and its DEVICE must both be non-null
        // by then, or the chained calls throw.
        String defSsid = CommonConfigStore.getWifiSsid(context, WifiTasks.currentVehicle().getDEVICE().getD_MARK_CODE());
        // With no SSID stored for this mark code, a fixed placeholder name is shown instead.
        if (defSsid != null)
        {
            mSsidTextView.setText(defSsid);
        } else
        {
            mSsidTextView.setText("GOODDRIVER_XXXXXX");
        }
        mSettingButton = (Button) view.findViewById(R.id.dialog_wifi_setting_sure_button);
        mSettingButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (v == mSettingButton)
                {
                    // The listener is notified before dismiss, and a click with no listener only
                    // closes the dialog.
                    if (mOnSettingClickListener != null) mOnSettingClickListener.onSettingClick();
                    if (isShowing()) dismiss();
                }
            }
        });

        setContentView(view, 2);
    }

    public void setOnSureClickListener(OnSettingClickListener onSettingClickListener)
    {
        mOnSettingClickListener = onSettingClickListener;
    }

    public interface OnSettingClickListener
    {
        void onSettingClick();
    }
}
