package com.prirevan.gooddriver.main.listener;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class GooddriverWebViewClient extends WebViewClient
{
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		if (url.startsWith("tel:"))
		{
			return false;
		} else
		{
			view.loadUrl(url);
			return true;
		}
	}
}
