/*
 * Shows the static ranking-rules layout with a back button that finishes it; unlike the other rank
 * screens, it extends plain Activity rather than BaseActivity.
 */
package com.prirevan.gooddriver;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

/**
 * 排名规则活动页
 */
public class UserRankRuleActivity extends Activity implements View.OnClickListener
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

		setContentView(R.layout.user_rank_rule);

		backButton = (ImageButton) findViewById(R.id.user_rank_rule_back_ib);
		backButton.setOnClickListener(this);
	}

}
