/*
 * Tab screen holding the statistics and trend activities, each started through an intent in its
 * own tab. onTabChanged keeps currentTag up to date, and the share title is chosen from it. The
 * share button opens ShareDialog, whose callback captures the current screen as a bitmap and
 * builds an image request with that title and the user id. The last argument is false for
 * WEIXINPERSON and true for WEIXINFRIENDS.
 */
package com.prirevan.gooddriver;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.main.view.dialog.ShareDialog;
import com.prirevan.gooddriver.main.view.tabview.TabIndicator;
import com.prirevan.gooddriver.share.weixin.WeixinHelper;
import com.prirevan.gooddriver.util.BitmapUtil;
import com.prirevan.gooddriver.util.ToastUtils;
import com.tencent.mm.sdk.openapi.b;
import com.tencent.mm.sdk.openapi.c;

public class RouteSummaryTabActivity extends TabActivity implements View.OnClickListener,
		TabHost.OnTabChangeListener, ShareDialog.OnShareItemClickListener
{
	private final String statisticTag = "ROUTE_SUMMARY_TAB1";
	private final String trendTag = "ROUTE_SUMMARY_TAB2";
	/**
	 * Starts on the statistics tag because that tab is added first and shows first, before any tab
	 * change is reported.
	 */
	private String currentTag = statisticTag;

	protected TabHost tabHost = null;

	private ImageButton backButton = null;
	private TextView shareText = null;
	private b weixinApi = null;
	private ShareDialog shareDialog = null;

	@Override
	public void onClick(View v)
	{
		if (v == backButton)
			finish();
		else if (v == shareText)
			shareDialog.showDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_summary_main);

		backButton = (ImageButton) findViewById(R.id.route_summary_main_back_ib);
		backButton.setOnClickListener(this);

		shareText = (TextView) findViewById(R.id.route_summary_main_share_tv);
		shareText.setOnClickListener(this);

		tabHost = getTabHost();

		TabHost.TabSpec tab1 = tabHost.newTabSpec(statisticTag);
		tab1.setIndicator(TabIndicator.getCommonTabIndicator(this, "统计"));
		tab1.setContent(new Intent(this, RouteSummaryStatisticActivity.class));
		tabHost.addTab(tab1);

		TabHost.TabSpec tab2 = tabHost.newTabSpec(trendTag);
		tab2.setIndicator(TabIndicator.getCommonTabIndicator(this, "图表"));
		tab2.setContent(new Intent(this, RouteSummaryTrendActivity.class));
		tabHost.addTab(tab2);
		// The listener is attached after both tabs are added, so currentTag keeps its starting
		// value until the user switches.
		tabHost.setOnTabChangedListener(this);

		weixinApi = WeixinHelper.getNewInstance(this);

		shareDialog = new ShareDialog(this);
		shareDialog.setOnShareItemClickListener(this);
	}

	@Override
	public void onShareItemClick(ShareDialog.ShareItem shareItem)
	{
		// Without an API object the user gets a toast and nothing is shared.
		if (weixinApi == null)
		{
			ToastUtils.show("请下载最新版本微信");
			return;
		}

		String title = null;
		// Any tag other than the statistics tag gets the trend title.
		if (currentTag.equals(statisticTag))
			title = "优驾行程汇总——行程统计";
		else
			title = "优驾行程汇总——行程趋势";

		if (shareItem == ShareDialog.ShareItem.WEIXINPERSON)
		{
			// The screen is captured when the item is clicked, so the image shows whichever tab is
			// visible at that moment.
			c.a_2 req = WeixinHelper.getWXImageReq(BitmapUtil.captureScreen(this), title, title,
					UserUtils.getUserId(), false);
			weixinApi.a(req);
		}
		else if (shareItem == ShareDialog.ShareItem.WEIXINFRIENDS)
		{
			c.a_2 req = WeixinHelper.getWXImageReq(BitmapUtil.captureScreen(this), title, title,
					UserUtils.getUserId(), true);
			weixinApi.a(req);
		}
	}

	@Override
	public void onTabChanged(String tabId)
	{
		currentTag = tabId;
	}
}
