/*
 * Offers two buttons that each open a web page through ActivityLauncher.openLink, one for a device
 * introduction and one for a shop, and then closes the prompt.
 */
package com.prirevan.gooddriver.main.view.popwindow;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.util.ActivityLauncher;

/**
 * 设备购买提示
 *
 */
public class Popwindow4DeviceBuy extends BasePopwindow implements View.OnClickListener {
	private Button mIntroduceButton = null;
	private Button mBuyDeviceButton = null;

	/**
	 * Kept because openLink needs a Context when a button is tapped, after construction.
	 */
	private Context mContext = null;

	public Popwindow4DeviceBuy(Context context) {
		super(context);
		mContext = context;

		View contentView = getLayoutInflater().inflate(R.layout.popwindow_device_buy, null);

		mIntroduceButton = (Button) contentView.findViewById(R.id.popwindow_device_buy_introduce_bt);
		mIntroduceButton.setOnClickListener(this);

		mBuyDeviceButton = (Button) contentView.findViewById(R.id.popwindow_device_buy_buy_bt);
		mBuyDeviceButton.setOnClickListener(this);

		setContentView(contentView);
	}

	private void goToWeb(String url) {
		ActivityLauncher.openLink(mContext, url, false);
	}

	@Override
	public void onClick(View v) {
		if (v == mIntroduceButton) {
			goToWeb("http://www.vendor.example/Home/BuyNew");

		} else if (v == mBuyDeviceButton) {
			goToWeb("http://shop.vendor.example/");

		}

		// Dismisses after the link is launched, whichever button was tapped.
		dismiss();
	}

}
