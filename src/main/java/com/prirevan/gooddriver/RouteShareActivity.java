/*
 * Lets the user share a route as a WeChat web page. onCreate takes the route and a "URL" extra
 * from the intent and fills the title and subtitle with a default text: "优驾行程 " plus the start
 * time, followed by the start and end addresses unless the GPS data is deleted or encrypted. The
 * share button checks that neither field is empty, then opens ShareDialog, which calls back
 * onShareItemClick. That method builds a web-page request from the URL, both texts and the route
 * id, and hands it to the API object.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirevan.gooddriver.common.RouteUtils;
import com.prirevan.gooddriver.main.view.dialog.ShareDialog;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.share.weixin.WeixinHelper;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.KeyboardUtil;
import com.prirevan.gooddriver.util.StringUtils;
import com.prirevan.gooddriver.util.ToastUtils;
import com.tencent.mm.sdk.openapi.b;
import com.tencent.mm.sdk.openapi.c;

/**
 * 行程分享界面
 *
 */
public class RouteShareActivity extends BaseActivity implements View.OnClickListener,
		ShareDialog.OnShareItemClickListener
{
	private ImageButton backButton = null;
	// 分享按钮
	private TextView shareText = null;
	// 标题输入框
	private EditText titleEdit = null;
	// 副标题输入框
	private EditText descriptionEdit = null;
	// 分享地址
	private String url = null;

	private ROUTE route = null;

	/**
	 * Set from WeixinHelper.getNewInstance; null is treated as WeChat being unavailable.
	 */
	private b weixinApi = null;

	private ShareDialog shareDialog = null;

	/* 分享到微信 */
	private void shareToWeixin(ShareDialog.ShareItem shareItem)
	{
		String title = titleEdit.getText().toString();
		String description = descriptionEdit.getText().toString();

		// The two branches differ only in the last argument: false for WEIXINPERSON, true for
		// WEIXINFRIENDS.
		if (shareItem == ShareDialog.ShareItem.WEIXINPERSON)
		{
			c.a_2 req = WeixinHelper.getWXWebpageReq(this, url, title, description, route.getR_ID(), false);
			weixinApi.a(req);
		}
		else if (shareItem == ShareDialog.ShareItem.WEIXINFRIENDS)
		{
			c.a_2 req = WeixinHelper.getWXWebpageReq(this, url, title, description, route.getR_ID(), true);
			weixinApi.a(req);
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v == backButton)
		{
			finish();
		}
		else if (v == shareText)
		{
			String title = titleEdit.getText().toString();
			String description = descriptionEdit.getText().toString();
			// 标题判空
			if (title.equals(""))
			{
				KeyboardUtil.focusInput(this, titleEdit);
				ToastUtils.show("请输入分享的标题");
				return;
			}
			// 副标题判空
			if (description.equals(""))
			{
				KeyboardUtil.focusInput(this, descriptionEdit);
				ToastUtils.show("请输入分享的副标题");
				return;
			}

			// The dialog opens only once both fields are filled, and the item the user picks comes
			// back through onShareItemClick.
			shareDialog.showDialog();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_share);

		// 关闭界面
		backButton = (ImageButton) findViewById(R.id.route_share_back_ib);
		backButton.setOnClickListener(this);

		// 分享
		shareText = (TextView) findViewById(R.id.route_share_share_tv);
		shareText.setOnClickListener(this);

		// 标题
		titleEdit = (EditText) findViewById(R.id.route_share_title_ev);
		// 副标题
		descriptionEdit = (EditText) findViewById(R.id.route_share_description_ev);

		// 设置data
		route = RouteUtils.getRoute(getIntent());
		// The share link is not taken from the route but from a separate intent extra with the key
		// "URL".
		url = getIntent().getStringExtra("URL");

		// 设置默认分享内容
		String title = "优驾行程 " + DateUtils.formatDate(route.getR_START_TIME(), "yyyy-MM-dd HH:mm");
		// States 1 and 2 (deleted or encrypted GPS) keep the title to the time only; any other
		// state adds the addresses when both exist, e.g. "优驾行程 <time> 从 A 到 B".
		switch (route.getR_GPS_DEAL())
		{
		case 1:
		case 2:
			break;
		default:
			String startAddress = route.getR_START_ADDRESS();
			String endAddress = route.getR_END_ADDRESS();
			if (!StringUtils.isEmpty(startAddress) && !StringUtils.isEmpty(endAddress))
				title += " 从 " + startAddress + " 到 " + endAddress;
			break;
		}

		titleEdit.setText(title);
		// The subtitle starts as the same text as the title; the user can edit either before
		// sharing.
		descriptionEdit.setText(title);

		weixinApi = WeixinHelper.getNewInstance(this);

		shareDialog = new ShareDialog(this);
		shareDialog.setOnShareItemClickListener(this);
	}

	@Override
	public void onShareItemClick(ShareDialog.ShareItem shareItem)
	{
		// If no API object exists, a toast appears and nothing is shared; share items other than
		// the two handled ones are ignored.
		if (weixinApi == null)
		{
			ToastUtils.show("请下载最新版本微信");
		}
		else if (shareItem == ShareDialog.ShareItem.WEIXINPERSON)
		{
			shareToWeixin(shareItem);
		}
		else if (shareItem == ShareDialog.ShareItem.WEIXINFRIENDS)
		{
			shareToWeixin(shareItem);
		}
	}
}
