/*
 * Level ranking list for the current vehicle. rankType 3 and the vehicle id go to
 * UserRankLoadTask, whose RankLevelLoadCallback gets this activity. setRanks then refills the
 * list, refreshes the adapter, toggles the no-record view and shows the user's own rank.
 * Pull-to-refresh, tapping the empty view, tapping the own-rank bar (which scrolls to the user's
 * row) and tapping a row (which opens that user's page) all work on the same rankList. The list
 * view has a header at position 0, so list positions are rankList indices plus one.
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
import com.prirevan.gooddriver.main.adapter.list.rank.UserRankListAdapter;
import com.prirevan.gooddriver.model.bean.USER_RANK;
import com.prirevan.gooddriver.task.UserRankLoadTask;
import com.prirevan.gooddriver.ui.view.PullToRefreshListView;
import com.prirevan.gooddriver.util.ActivityLauncher;

import java.util.ArrayList;

/**
 * 等级排名活动页
 */
public class UserRankLevelActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	/**
	 * Passed both to the adapter and to every load task, so the list and the request always use
	 * type 3.
	 */
	private final int rankType = 3;

	private ImageButton backButton = null;

	RelativeLayout myRankLayout = null;
	TextView myRankTv = null;

	LinearLayout noRecordLayout = null;

	PullToRefreshListView listView = null;
	UserRankListAdapter adapter = null;
	ArrayList<USER_RANK> rankList = null;

	/**
	 * Captured once in onCreate; reloads from the empty view use this value rather than reading
	 * the current vehicle again.
	 */
	int vehicleId = 0;

	/**
	 * 刷新排名列表，并显示自己的名次
	 */
	static void setRanks(UserRankLevelActivity activity, ArrayList<USER_RANK> list)
	{
		// Refilled in place rather than replaced, because this is the list object the adapter was
		// constructed with.
		activity.rankList.clear();
		activity.rankList.addAll(list);
		activity.adapter.notifyDataSetChanged();
		activity.updateEmptyView();
		USER_RANK rank = RankUtils.getUserRank(activity.rankList);
		// No matching entry hides the own-rank bar.
		if (rank == null)
		{
			activity.myRankLayout.setVisibility(View.GONE);
		} else
		{
			activity.myRankLayout.setVisibility(View.VISIBLE);
			int rowNumber = rank.getU_ROWNUMBER();
			// Row 50 shows "50", while row 51 or any higher row shows "50+".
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
		} else if (v == noRecordLayout)
		{
			loadRanks(vehicleId);
		} else if (v == myRankLayout)
		{
			int u_id = UserUtils.getUserId();
			// Linear search by user id; setSelection(i + 1) skips the list header, and if the user
			// is not in the list nothing happens.
			for (int i = 0; i < rankList.size(); i++)
			{
				USER_RANK rank = rankList.get(i);
				if (rank.getU_ID() == u_id)
				{
					listView.setSelection(i + 1);
					return;
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_rank_level);

		vehicleId = MainApp.getCurrentVehicle().getUV_ID();

		backButton = (ImageButton) findViewById(R.id.user_rank_level_back_ib);
		backButton.setOnClickListener(this);

		myRankLayout = (RelativeLayout) findViewById(R.id.user_rank_common_rank_rl);
		// Stays hidden until setRanks finds the user's entry.
		myRankLayout.setVisibility(View.GONE);// 不显示自己
		myRankLayout.setOnClickListener(this);

		myRankTv = (TextView) findViewById(R.id.user_rank_common_rank_tv);

		noRecordLayout = (LinearLayout) findViewById(R.id.common_no_record_ll);
		noRecordLayout.setVisibility(View.GONE);
		noRecordLayout.setOnClickListener(this);

		listView = (PullToRefreshListView) findViewById(R.id.user_rank_common_lv);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new RankLevelRefreshListener(this));

		rankList = new ArrayList<>();
		adapter = new UserRankListAdapter(this, rankList, rankType);
		listView.setAdapter(adapter);

		loadRanks(vehicleId);
	}

	final void updateEmptyView()
	{
		// The no-record view is visible only while rankList is empty, and tapping it triggers a
		// reload.
		if (rankList.isEmpty())
			noRecordLayout.setVisibility(View.VISIBLE);
		else
			noRecordLayout.setVisibility(View.GONE);
	}

	final void loadRanks(int vehicleId)
	{
		new UserRankLoadTask(rankType, vehicleId, new RankLevelLoadCallback(this)).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// A header tap is ignored; other positions map to rankList index position - 1, e.g.
		// position 1 is the first rank.
		if (position == 0)// 第一项为列表头部
			return;
		Intent i = new Intent(this, UserIndexMainFragmentActivity.class);
		USER_RANK rank = rankList.get(position - 1);
		i.putExtra("U_ID", rank.getU_ID());
		ActivityLauncher.startActivity(this, i);
	}
}
