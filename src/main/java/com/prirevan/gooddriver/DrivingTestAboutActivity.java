/*
 * Shows an about text with a confirmation toggle and hands the toggle state back to the caller.
 * The state starts from the ISCHECKED extra. Each tap on the know view flips the state and
 * restyles the sure button. The sure button returns the state in the ISCHECKED extra and closes
 * the screen.
 */
package com.prirevan.gooddriver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirevan.gooddriver.util.AboutTextProvider;

public class DrivingTestAboutActivity extends BaseActivity implements View.OnClickListener
{
	private ImageButton backButton = null;
	private TextView messageView = null;

	private TextView knowView = null;
	private Button sureButton = null;

	/**
	 * Mirrors knowView's selected state; onCreate seeds it from the caller and onClick flips it.
	 */
	private boolean checked = false;

	@Override
	public void onClick(View v)
	{
		// Back closes without setting a result, so the caller receives no ISCHECKED extra on this
		// path.
		if (v == backButton)
			finish();
		else if (v == knowView)
		{
			// Flag and selected state change together; checked gives white text on blue, unchecked
			// black text on grey.
			checked = !checked;
			knowView.setSelected(checked);
			if (checked)
			{
				sureButton.setTextColor(getResources().getColor(R.color.common_white));
				sureButton.setBackgroundResource(R.drawable.common_smallround_blue);
			} else
			{
				sureButton.setBackgroundResource(R.drawable.common_boxbiground_grey);
				sureButton.setTextColor(getResources().getColor(R.color.common_custom_black));
			}
		} else if (v == sureButton)
		{
			Intent intent = new Intent();
			intent.putExtra("ISCHECKED", checked);
			// The result code is RESULT_CANCELED here too, so the chosen state travels only in the
			// ISCHECKED extra.
			setResult(RESULT_CANCELED, intent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.driving_test_about);

		backButton = (ImageButton) findViewById(R.id.driving_test_about_back_ib);
		backButton.setOnClickListener(this);

		knowView = (TextView) findViewById(R.id.driving_test_about_know_tv);
		knowView.setOnClickListener(this);
		sureButton = (Button) findViewById(R.id.driving_test_about_sure_bt);
		sureButton.setOnClickListener(this);
		messageView = (TextView) findViewById(R.id.driving_test_about_message_tv);

		// A missing extra counts as unchecked.
		checked = getIntent().getBooleanExtra("ISCHECKED", false);

		// Drop the last character of the provided text
		String text = AboutTextProvider.getAboutText(this);
		// The text must hold at least one character, since an empty string gives an end index of
		// -1 and substring throws.
		text = text.substring(0, text.length() - 1);
		messageView.setText(text);

		// Same styling as the toggle branch in onClick, so the button matches the incoming state
		// before any tap.
		knowView.setSelected(checked);
		if (checked)
		{
			sureButton.setTextColor(getResources().getColor(R.color.common_white));
			sureButton.setBackgroundResource(R.drawable.common_smallround_blue);
		} else
		{
			sureButton.setBackgroundResource(R.drawable.common_boxbiground_grey);
			sureButton.setTextColor(getResources().getColor(R.color.common_custom_black));
		}
	}
}
