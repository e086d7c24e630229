/*
 * Shows the contact text that AboutTextProvider returns for this context, with a back button that
 * finishes the activity.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirevan.gooddriver.util.AboutTextProvider;

public class SettingContactActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton backButton = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_contact);

		// The back button is the only click target this screen handles.
		backButton = (ImageButton) findViewById(R.id.setting_contact_back_ib);
		backButton.setOnClickListener(this);

		((TextView) findViewById(R.id.setting_contact_message_tv)).setText(AboutTextProvider.getContactMessage(this));
	}

	@Override
	public void onClick(View v) {
		if (v == backButton)
			finish();
	}

}
