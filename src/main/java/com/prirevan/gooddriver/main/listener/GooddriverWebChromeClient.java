/*
 * Shows WebView loading on a progress bar and a title view: each progress update sets the bar's
 * value and visibility, and each received title is copied into the TextView when one was supplied.
 */
package com.prirevan.gooddriver.main.listener;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class GooddriverWebChromeClient extends WebChromeClient
{

	private ProgressBar mProgressBar = null;

	private TextView mTitleTextView = null;

	public GooddriverWebChromeClient(ProgressBar progressBar, TextView titleTextView)
	{
		this.mProgressBar = progressBar;

		this.mTitleTextView = titleTextView;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress)
	{
		mProgressBar.setProgress(newProgress);

		// The bar is hidden only at exactly 100; any lower value, such as 40 when a new page
		// starts loading, makes it visible again.
		switch (newProgress)
		{
		case 100:
			mProgressBar.setVisibility(View.GONE);
			break;

		default:
			mProgressBar.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onReceivedTitle(WebView view, String title)
	{
		super.onReceivedTitle(view, title);

		if (mTitleTextView != null)
		{
			mTitleTextView.setText(title);
		}
	}

}
