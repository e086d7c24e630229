package com.prirevan.gooddriver.ui.dialog;

import android.content.Context;

import com.prirevan.gooddriver.ui.activity.vehicle.firmware.FirmwareFunctionFragment;

/**
 * Message popup whose confirming click opens the firmware function page; a negative click only
 * closes it.
 */
public class FunctionDialog extends PopMessageDialog {

	public FunctionDialog(Context context) {
		super(context);
		setOnMessageClickListener(new OnMessageClickListener() {
			@Override
			public void onClick(boolean ok) {
				if (ok) {
					FirmwareFunctionFragment.start(getContext());
				}
			}
		});
	}

}
