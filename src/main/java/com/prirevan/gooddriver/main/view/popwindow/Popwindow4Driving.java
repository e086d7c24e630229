/*
 * Shows a driving explanation with an optional gear hint; its button stores false under a per-user
 * preference key and then closes the window.
 */
package com.prirevan.gooddriver.main.view.popwindow;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.common.UserUtils;

/**
 * 开始行程
 *
 */
public class Popwindow4Driving extends BasePopwindow implements View.OnClickListener {
	private Button mButton = null;
	private TextView mGearTextView = null;

	public Popwindow4Driving(Context context) {
		super(context);

		View contentView = getLayoutInflater().inflate(R.layout.popwindow_driving, null);
		mButton = (Button) contentView.findViewById(R.id.popwindow_driving_bt);
		mButton.setOnClickListener(this);
		mGearTextView = (TextView) contentView.findViewById(R.id.popwindow_driving_gear_tv);
		setContentView(contentView);
	}

	@Override
	public void onClick(View v) {
		if (v == mButton) {
			Context c = mButton.getContext();
			int userID = UserUtils.getUserId();
			// The key ends with the user id, e.g. user 42 writes
			// COMMONCONFIG_DRIVING_EXPLANATION_KEY42 = false; commit() writes synchronously before
			// dismissing. A tap outside closes the window without writing the flag.
			c.getSharedPreferences("COMMONCONFIG", Context.MODE_PRIVATE).edit().putBoolean("COMMONCONFIG_DRIVING_EXPLANATION_KEY" + userID, false).commit();
			dismiss();
		}
	}

	/**
	 * Can be called before or after showing; GONE removes the gear line so it takes no space.
	 */
	public void setShowGearMessage(boolean show) {
		if (show) {
			mGearTextView.setVisibility(View.VISIBLE);

		} else {
			mGearTextView.setVisibility(View.GONE);

		}
	}

}
