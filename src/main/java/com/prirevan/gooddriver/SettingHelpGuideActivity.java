/*
 * Shows a guide page in a WebView with JavaScript on, with a progress bar driven by the chrome
 * client, a refresh button that reloads the page and a skip button that closes the screen.
 * GuideConfig marks the guide as shown in onDestroy, so closing it by skip, back or any other way
 * records it.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirevan.gooddriver.main.listener.GooddriverWebChromeClient;
import com.prirevan.gooddriver.main.listener.GooddriverWebViewClient;
import com.prirevan.gooddriver.prefs.GuideConfig;

/**
 * 帮助 - 引导页面
 */
public class SettingHelpGuideActivity extends BaseActivity implements OnClickListener {

	private TextView refreshView = null;
	private TextView skipView = null;

	private WebView webView = null;
	private ProgressBar progressBar = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_help_guide);

		refreshView = (TextView) findViewById(R.id.setting_help_guide_refresh_tv);
		refreshView.setOnClickListener(this);

		skipView = (TextView) findViewById(R.id.setting_help_guide_skip_tv);
		skipView.setOnClickListener(this);

		progressBar = (ProgressBar) findViewById(R.id.common_web_view_pb);
		progressBar.setProgress(0);

		webView = (WebView) findViewById(R.id.common_web_view_wv);
		webView.setWebChromeClient(new GooddriverWebChromeClient(progressBar, null));
		webView.setWebViewClient(new GooddriverWebViewClient());

		final WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		webView.loadUrl("http://m.vendor.example/pages/about.html");
	}

	/**
	 * Back walks the page history first and closes the screen only when there is no earlier page.
	 */
	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		if (view == refreshView) {
			webView.reload();
		} else if (view == skipView) {
			finish();
		}
	}

	/**
	 * Placed in onDestroy rather than in the skip handler, so every way of leaving the screen
	 * marks the guide as shown.
	 */
	@Override
	protected void onDestroy() {
		GuideConfig.markGuideShown(this);

		super.onDestroy();
	}

}
