/*
 * Shows the rules for skill titles. On creation it binds a back button that finishes the activity,
 * and it recolors the last three characters of four rule texts in the app's custom blue.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class UserSkillRuleActivity extends BaseActivity implements
		View.OnClickListener
{
	private ImageButton backIb = null;

	private TextView word41Tv = null;

	private TextView word42Tv = null;

	private TextView word51Tv = null;

	private TextView word52Tv = null;

	/**
	 * Rebuilds the view's current text as a SpannableString with a foreground color span over its
	 * final three characters, so the text must be at least three characters long for the span
	 * bounds to be valid.
	 */
	private void highlightLastThree(TextView textView)
	{
		String word = textView.getText().toString();
		SpannableString spannableString = new SpannableString(textView
				.getText().toString());
		ForegroundColorSpan span = new ForegroundColorSpan(getResources()
				.getColor(R.color.common_custom_blue));
		spannableString.setSpan(span, word.length() - 3, word.length(),
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		textView.setText(spannableString);
	}

	@Override
	public void onClick(View v)
	{
		if (v == backIb)
			finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_skill_rule);

		backIb = (ImageButton) findViewById(R.id.user_skill_rule_back_ib);
		backIb.setOnClickListener(this);

		word41Tv = (TextView) findViewById(R.id.user_skill_rule_word41_tv);
		word42Tv = (TextView) findViewById(R.id.user_skill_rule_word42_tv);
		word51Tv = (TextView) findViewById(R.id.user_skill_rule_word51_tv);
		word52Tv = (TextView) findViewById(R.id.user_skill_rule_word52_tv);

		// This runs after setContentView and the view lookups, so each view already holds its text
		// from the layout.
		highlightLastThree(word41Tv);
		highlightLastThree(word42Tv);
		highlightLastThree(word51Tv);
		highlightLastThree(word52Tv);
	}
}
