/*
 * Opens tel: links in the dialer with ACTION_DIAL and loads every other URL in the same WebView;
 * both branches return true, marking the URL as handled here.
 */
package com.prirevan.gooddriver.main.listener;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class GooddriverWebViewClient extends WebViewClient
{
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		if (url.startsWith("tel:"))
		{
			view.getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
			return true;
		} else
		{
			view.loadUrl(url);
			return true;
		}
	}
}
