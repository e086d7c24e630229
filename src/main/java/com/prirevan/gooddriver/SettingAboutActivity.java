/*
 * Settings "about" menu: each tapped row opens its own settings screen through ActivityLauncher,
 * and the back button closes this one. The new-version marker is shown or hidden on each resume
 * according to AppInfo.hasNewVersion, so it updates after returning from the version screen.
 */
package com.prirevan.gooddriver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.common.AppInfo;
import com.prirevan.gooddriver.util.ActivityLauncher;

public class SettingAboutActivity extends BaseActivity implements View.OnClickListener
{
	private ImageButton backButton = null;
	private TextView functionText = null;
	private RelativeLayout versionLayout = null;
	private TextView newVersionText = null;
	private TextView ruleText = null;
	private TextView privacyText = null;
	private TextView aboutUsText = null;
	private TextView contactText = null;

	@Override
	public void onClick(View v)
	{
		// Views compared here are the ones given this listener in onCreate. newVersionText has no
		// listener, so it is only a marker.
		if (v == backButton)
		{
			finish();
		} else if (v == functionText)
		{
			ActivityLauncher.startActivity((Context) this, SettingAppFunctionActivity.class);
		} else if (v == versionLayout)
		{
			ActivityLauncher.startActivity((Context) this, SettingVersionActivity.class);
		} else if (v == ruleText)
		{
			ActivityLauncher.startActivity((Context) this, SettingRuleActivity.class);
		} else if (v == privacyText)
		{
			ActivityLauncher.startActivity((Context) this, SettingPrivacyActivity.class);
		} else if (v == aboutUsText)
		{
			ActivityLauncher.startActivity((Context) this, SettingAboutUsActivity.class);
		} else if (v == contactText)
		{
			ActivityLauncher.startActivity((Context) this, SettingContactActivity.class);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_about);

		backButton = (ImageButton) findViewById(R.id.setting_about_back_ib);
		backButton.setOnClickListener(this);
		functionText = (TextView) findViewById(R.id.setting_about_function_tv);
		functionText.setOnClickListener(this);
		// The version row is the whole RelativeLayout, so a tap anywhere on it, including on the
		// marker text, opens the version screen.
		versionLayout = (RelativeLayout) findViewById(R.id.setting_about_version_rl);
		versionLayout.setOnClickListener(this);
		newVersionText = (TextView) findViewById(R.id.setting_about_version_new_tv);
		ruleText = (TextView) findViewById(R.id.setting_about_rule_tv);
		ruleText.setOnClickListener(this);
		privacyText = (TextView) findViewById(R.id.setting_about_privacy_tv);
		privacyText.setOnClickListener(this);
		aboutUsText = (TextView) findViewById(R.id.setting_about_us_tv);
		aboutUsText.setOnClickListener(this);
		contactText = (TextView) findViewById(R.id.setting_about_contact_tv);
		contactText.setOnClickListener(this);
	}

	@Override
	protected void onResume()
	{
		// Checked in onResume rather than onCreate, so the marker also updates when the user comes
		// back from another screen.
		if (AppInfo.hasNewVersion(this))
		{
			newVersionText.setVisibility(View.VISIBLE);
		} else
		{
			newVersionText.setVisibility(View.GONE);
		}

		super.onResume();
	}
}
