/*
 * Weekly ranking detail for the RW_TYPE passed in the intent extras. The type selects the title
 * through RankUtils.getRankTitle and is sent to UserRankWeekLoadTask, whose WeekBestLoadCallback
 * receives this activity. setRanks refills the list, toggles the no-record view, then searches the
 * list itself for the current user's entry and shows its RW_ROWNUMBER, capped as "50+". Only type
 * 4 shows the about link, which opens CommonAboutActivity with a title and a fixed explanation
 * text. Refresh, empty-view reload, own-rank scrolling and row taps behave as on the level ranking
 * screen, with a header at list position 0.
 */
package com.prirevan.gooddriver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.common.RankUtils;
import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.main.adapter.list.rank.UserRankWeekListAdapter;
import com.prirevan.gooddriver.model.bean.USER_RANK_WEEK;
import com.prirevan.gooddriver.task.UserRankWeekLoadTask;
import com.prirevan.gooddriver.ui.view.PullToRefreshListView;
import com.prirevan.gooddriver.util.ActivityLauncher;

import java.util.ArrayList;

/**
 * 周驾周赛详细页
 */
public class UserRankWeekBestDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{

	private ImageButton backButton = null;
	private TextView titleTv = null;

	private TextView aboutTv = null;

	RelativeLayout myRankLayout = null;
	TextView myRankTv = null;

	LinearLayout noRecordLayout = null;

	PullToRefreshListView listView = null;
	UserRankWeekListAdapter adapter = null;
	ArrayList<USER_RANK_WEEK> rankList = null;

	/**
	 * Stays 0 until onCreate reads it; it is then reused for the title, the about link's
	 * visibility and each reload.
	 */
	int rwType = 0;

	/**
	 * 刷新排名列表，并显示自己的名次
	 */
	static void setRanks(UserRankWeekBestDetailActivity activity, ArrayList<USER_RANK_WEEK> list)
	{
		activity.rankList.clear();
		activity.rankList.addAll(list);
		activity.adapter.notifyDataSetChanged();
		activity.updateEmptyView();
		USER_RANK_WEEK week = null;
		if (activity.rankList != null)
		{
			int u_id = UserUtils.getUserId();
			// The first entry whose U_ID matches the current user wins; any later duplicates are
			// ignored.
			for (USER_RANK_WEEK item : activity.rankList)
			{
				if (item.getU_ID() == u_id)
				{
					week = item;
					break;
				}
			}
		}
		if (week == null)
		{
			activity.myRankLayout.setVisibility(View.GONE);
		} else
		{
			activity.myRankLayout.setVisibility(View.VISIBLE);
			// Shows the server row number rather than the list index: 7 shows "7", and 51 or any
			// higher number shows "50+".
			int rowNumber = week.getRW_ROWNUMBER();
			if (rowNumber > 50)
			{
				activity.myRankTv.setText("50+");
			} else
			{
				activity.myRankTv.setText(String.valueOf(rowNumber));
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v == backButton)
		{
			finish();
		} else if (v == aboutTv)
		{
			// 显示说明页面
			Intent i = new Intent(this, CommonAboutActivity.class);
			// The about title is the same rank title shown in the header, prefixed with the word
			// for "about".
			i.putExtra("TITLE", "关于" + RankUtils.getRankTitle(rwType));
			i.putExtra("VALUE", "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0优驾非常重视驾驶安全，在长途行驶过程中，您需要注意如下内容：\n\u00a0\u00a0\u00a0\u00a0\u00a0\u00a01.出发前养足精神\n\u00a0\u00a0\u00a0\u00a0\u00a0\u00a02.驾驶时长达四个小时，应休息片刻后再继续驾驶\n（在“设置->行程设置”中可打开行程合并开关，合并的行程也同样会记为单次行程）");
			ActivityLauncher.startActivity(this, i);
		} else if (v == noRecordLayout)
		{
			// Reloads the same weekly type this screen was opened with.
			loadRanks(rwType);
		} else if (v == myRankLayout)
		{
			int u_id = UserUtils.getUserId();
			for (int i = 0; i < rankList.size(); i++)
			{
				USER_RANK_WEEK rank = rankList.get(i);
				if (rank.getU_ID() == u_id)
				{
					listView.setSelection(i + 1);// 第一项为列表头部
					return;
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_rank_week_best_detail);
		// getExtras() must not be null here; if the RW_TYPE key is missing, getInt returns 0.
		rwType = getIntent().getExtras().getInt("RW_TYPE");

		backButton = (ImageButton) findViewById(R.id.user_rank_week_best_detail_back_ib);
		backButton.setOnClickListener(this);

		titleTv = (TextView) findViewById(R.id.user_rank_week_best_detail_title_tv);

		aboutTv = (TextView) findViewById(R.id.user_rank_week_best_detail_about_tv);
		aboutTv.setOnClickListener(this);

		myRankLayout = (RelativeLayout) findViewById(R.id.user_rank_common_rank_rl);
		myRankLayout.setVisibility(View.GONE);// 不显示自己
		myRankLayout.setOnClickListener(this);

		myRankTv = (TextView) findViewById(R.id.user_rank_common_rank_tv);

		noRecordLayout = (LinearLayout) findViewById(R.id.common_no_record_ll);
		noRecordLayout.setVisibility(View.GONE);
		noRecordLayout.setOnClickListener(this);

		listView = (PullToRefreshListView) findViewById(R.id.user_rank_common_lv);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new WeekBestRefreshListener(this));

		rankList = new ArrayList<>();
		adapter = new UserRankWeekListAdapter(this, rankList);
		listView.setAdapter(adapter);

		titleTv.setText(RankUtils.getRankTitle(rwType));
		// The about link is shown for type 4 only and hidden for every other type.
		aboutTv.setVisibility(rwType == 4 ? View.VISIBLE : View.GONE);// 仅类型4显示说明

		loadRanks(rwType);
	}

	final void updateEmptyView()
	{
		// The no-record view is shown only while rankList is empty; tapping it reloads.
		if (rankList.isEmpty())
			noRecordLayout.setVisibility(View.VISIBLE);
		else
			noRecordLayout.setVisibility(View.GONE);
	}

	final void loadRanks(int rwType)
	{
		new UserRankWeekLoadTask(rwType, new WeekBestLoadCallback(this)).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Position 0 is the header, so position n maps to rankList index n - 1.
		if (position == 0)// 第一项为列表头部
			return;
		Intent i = new Intent(this, UserIndexMainFragmentActivity.class);
		USER_RANK_WEEK rank = rankList.get(position - 1);
		i.putExtra("U_ID", rank.getU_ID());
		ActivityLauncher.startActivity(this, i);
	}
}
