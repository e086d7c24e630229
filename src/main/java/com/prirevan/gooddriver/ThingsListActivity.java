/*
 * Shows goods orders in a pull-to-refresh list and loads them through GoodsShiwuLoadTask. Loading
 * starts in onCreate. Pulling the list to refresh goes to ThingsListRefreshListener, and load
 * results go to ThingsListLoadListener; both are built with this activity. The back button closes
 * the screen.
 */
package com.prirevan.gooddriver;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.prirevan.gooddriver.main.adapter.list.ThingsListAdapter;
import com.prirevan.gooddriver.model.bean.GOODS_ORDERS;
import com.prirevan.gooddriver.shoptask.GoodsShiwuLoadTask;
import com.prirevan.gooddriver.ui.view.PullToRefreshListView;

import java.util.ArrayList;

public class ThingsListActivity extends Activity implements View.OnClickListener
{

	private ImageButton backButton = null;
	PullToRefreshListView listView = null;
	ArrayList<GOODS_ORDERS> orders = null;
	ThingsListAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.things_main);

		backButton = (ImageButton) findViewById(R.id.activity_goods_list_previous);
		backButton.setOnClickListener(this);
		listView = (PullToRefreshListView) findViewById(R.id.activity_goods_list_lv);
		orders = new ArrayList<GOODS_ORDERS>();

		listView = (PullToRefreshListView) findViewById(R.id.activity_goods_list_lv);
		// The refresh listener receives this activity so a pull can act on it.
		listView.setOnRefreshListener(new ThingsListRefreshListener(this));

		loadOrders();
	}

	/**
	 * 加载数据
	 */
	final void loadOrders()
	{
		// Package-private access lets other classes in this package request a reload. Each call
		// starts a new task whose listener holds this activity.
		new GoodsShiwuLoadTask(new ThingsListLoadListener(this)).start();
	}

	@Override
	public void onClick(View view)
	{
		// The back button is the only view handled here; clicks on any other view do nothing.
		if (view == backButton)
		{
			finish();
			return;
		}
	}
}
