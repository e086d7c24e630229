/*
 * Hosts three help tabs, each running CommonWebViewActivity with a different "URL" extra, under a
 * header with back and refresh buttons. The launching intent may carry "INDEX" to choose the first
 * tab shown (default 0) and "ERRORCODE" to point the second tab at a fragment of its page. Refresh
 * casts the current tab's activity to CommonWebViewActivity and calls refresh, which works because
 * each tab is started with that class.
 */
package com.prirevan.gooddriver;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.prirevan.gooddriver.main.view.tabview.TabIndicator;

/**
 * 帮助文档
 */
public class SettingHelpTabActivity extends TabActivity implements OnClickListener {

	private final String tab1Tag = "SETTING_HELP_TAB1";
	private final String tab2Tag = "SETTING_HELP_TAB2";
	private final String tab3Tag = "SETTING_HELP_TAB3";

	protected TabHost tabHost;

	private ImageButton backButton = null;
	private TextView refreshView = null;

	@Override
	public void onClick(View view) {
		if (view == backButton) {
			finish();
		} else if (view == refreshView) {
			((CommonWebViewActivity) getCurrentActivity()).refresh();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_help_main);

		backButton = (ImageButton) findViewById(R.id.setting_help_main_back_ib);
		backButton.setOnClickListener(this);

		refreshView = (TextView) findViewById(R.id.setting_help_main_refresh_tv);
		refreshView.setOnClickListener(this);

		tabHost = getTabHost();
		Intent intent;
		TabSpec tabSpec;

		// Read before the tabs are built but applied only after all three are added, so an index
		// of 1 or 2 refers to a tab that already exists.
		final int index = getIntent().getIntExtra("INDEX", 0); // 为了打开指定index

		tabSpec = tabHost.newTabSpec(tab1Tag);
		tabSpec.setIndicator(TabIndicator.getCommonTabIndicator(this, "使用向导"));
		intent = new Intent(this, CommonWebViewActivity.class);
		intent.putExtra("URL", "http://m.vendor.example/pages/about.html");
		tabSpec.setContent(intent);
		tabHost.addTab(tabSpec);

		tabSpec = tabHost.newTabSpec(tab2Tag);
		tabSpec.setIndicator(TabIndicator.getCommonTabIndicator(this, "连接问题"));
		intent = new Intent(this, CommonWebViewActivity.class);
		// A nonzero code is added as a fragment: with ERRORCODE 12 the URL ends in "type=2#12",
		// and with 0 or no extra nothing is added.
		final int errorcode = getIntent().getIntExtra("ERRORCODE", 0);
		intent.putExtra("URL", "http://m.vendor.example/home/problem?type=2"
				+ (errorcode == 0 ? "" : ("#" + errorcode)));
		tabSpec.setContent(intent);
		tabHost.addTab(tabSpec);

		tabSpec = tabHost.newTabSpec(tab3Tag);
		tabSpec.setIndicator(TabIndicator.getCommonTabIndicator(this, "常见问题"));
		intent = new Intent(this, CommonWebViewActivity.class);
		intent.putExtra("URL", "http://www.vendor.example/Mobile/Problem");
		tabSpec.setContent(intent);
		tabHost.addTab(tabSpec);

		tabHost.setCurrentTab(index);
	}

}
