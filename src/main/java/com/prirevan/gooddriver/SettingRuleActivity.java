/*
 * Shows a screen whose message text comes from AboutTextProvider.getRuleText, with a back button
 * that closes the activity.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirevan.gooddriver.util.AboutTextProvider;

public class SettingRuleActivity extends BaseActivity implements View.OnClickListener
{
	private ImageButton backButton = null;

	@Override
	public void onClick(View v)
	{
		if (v == backButton)
			finish();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_rule);

		backButton = (ImageButton) findViewById(R.id.setting_rule_back_ib);
		backButton.setOnClickListener(this);

		TextView messageTextView = (TextView) findViewById(R.id.setting_rule_message_tv);
		// The text is fetched again on every creation rather than kept in a field, so a recreated
		// activity reads it afresh.
		messageTextView.setText(AboutTextProvider.getRuleText(this));
	}

}
