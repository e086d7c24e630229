/*
 * Shows the about-us text from AboutTextProvider, with a back button that closes the screen.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirevan.gooddriver.util.AboutTextProvider;

public class SettingAboutUsActivity extends BaseActivity implements View.OnClickListener
{
	private ImageButton backButton = null;

	@Override
	public void onClick(View v)
	{
		if (v == backButton)
		{
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_about_us);

		backButton = (ImageButton) findViewById(R.id.setting_about_us_back_ib);
		backButton.setOnClickListener(this);

		TextView messageText = (TextView) findViewById(R.id.setting_about_us_message_tv);
		// The text is read once, when the screen is created.
		messageText.setText(AboutTextProvider.getAboutText(this));
	}
}
