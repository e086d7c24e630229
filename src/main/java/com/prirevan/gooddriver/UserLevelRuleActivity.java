/*
 * Displays the level rules layout and closes itself when its back button is tapped.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

public class UserLevelRuleActivity extends BaseActivity implements View.OnClickListener
{
	private ImageButton backIb = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_level_rule);

		backIb = (ImageButton) findViewById(R.id.user_level_rule_back_ib);
		backIb.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		if (v == backIb)
			finish();
	}
}
