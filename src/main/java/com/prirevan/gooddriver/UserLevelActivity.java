/*
 * Shows the user's level screen: avatar, level label, progress toward the next level, a remembered
 * rank percentage and a pull-to-refresh list of level tasks. onCreate fills the header from
 * MainApp.getCurrentUser() and shows the rank saved in SharedPreferences. It then starts a cache
 * load through updateTasks(null) and a network load through loadData(true). The task list is one
 * ArrayList shared with the adapter, so updateTasks refills it in place and notifies the adapter.
 * LevelTaskCallback and LevelInfoCallback receive this activity when loads start.
 */
package com.prirevan.gooddriver;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.main.adapter.list.BaseListAdapter;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.model.bean.USER_LEVEL_TASK;
import com.prirevan.gooddriver.task.UserLevelTaskLoadTask;
import com.prirevan.gooddriver.task.UserLevelTopPercentLoadTask;
import com.prirevan.gooddriver.task.image.ImageLoader;
import com.prirevan.gooddriver.ui.view.PullToRefreshListView;
import com.prirevan.gooddriver.util.ActivityLauncher;

import java.util.ArrayList;

public class UserLevelActivity extends BaseCommonTopActivity implements View.OnClickListener, PullToRefreshListView.OnRefreshListener
{
	private ImageView levelAvatarIv = null;
	private TextView levelTv = null;
	private TextView percentTv = null;
	private ProgressBar percentPb = null;
	
	private LinearLayout topLl = null;
	private TextView topTv = null;
	
	private Button ruleBt = null;
	
	LinearLayout noRecordLl = null;
	
	PullToRefreshListView taskLv = null;
	
	/**
	 * The same list instance is handed to the adapter in onCreate. Assigning a new list here
	 * instead of changing its contents would leave the adapter showing the old one.
	 */
	private ArrayList<USER_LEVEL_TASK> tasks = null;
	private UserLevelTaskAdapter taskAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_level);
		initTopView("我的等级", null, true);
		
		levelAvatarIv = (ImageView) findViewById(R.id.user_level_avatar_iv);
		levelTv = (TextView) findViewById(R.id.user_level_tv);
		percentTv = (TextView) findViewById(R.id.user_level_percent_tv);
		percentPb = (ProgressBar) findViewById(R.id.user_level_percent_pb);
		
		topLl = (LinearLayout) findViewById(R.id.user_level_top_ll);
		topTv = (TextView) findViewById(R.id.user_level_top_tv);
		
		ruleBt = (Button) findViewById(R.id.user_level_rule_bt);
		ruleBt.setOnClickListener(this);
		
		noRecordLl = (LinearLayout) findViewById(R.id.common_no_record_ll);
		noRecordLl.setOnClickListener(this);
		// It is hidden at start and then set by updateEmptyView once tasks are known; tapping it
		// retries with loadData(false).
		noRecordLl.setVisibility(View.GONE);
		
		taskLv = (PullToRefreshListView) findViewById(R.id.user_level_task_lv);
		taskLv.setOnRefreshListener(this);
		
		tasks = new ArrayList<USER_LEVEL_TASK>();
		taskAdapter = new UserLevelTaskAdapter(this, tasks);
		taskLv.setAdapter(taskAdapter);
		
		USER user = MainApp.getCurrentUser();
		
		ImageLoader imageLoader = new ImageLoader();
		imageLoader.display(levelAvatarIv, "http://www.appserver.example/" + user.getU_USERAVATAR());
		
		levelTv.setText("LV." + user.getU_LEVEL_EXP());
		
		int percent = UserUtils.getPercent(user.getU_EXP_VALUE(), user.getU_LEVEL_EXP_VALUE());
		percentPb.setProgress(percent);
		percentTv.setText(percent + "%");
		
		int userId = UserUtils.getUserId();
		// 从配置文件读取上次保存的排名
		SharedPreferences sp = getSharedPreferences("COMMONCONFIG", Activity.MODE_PRIVATE);
		// The rank is stored per user under the key name with the user id appended, e.g. id 42
		// reads the key ending "TOP_PERCENT_KEY42". It is -1 when nothing is saved, which
		// showTopPercent treats as hide.
		int topPercent = sp.getInt("COMMONCONFIG_USER_EXPERIENCE_TOP_PERCENT_KEY" + userId, -1);
		showTopPercent(topPercent);
		
		updateTasks(null);
		loadData(true);
	}
	
	void showTopPercent(int topPercent)
	{
		// Any negative value hides the rank row. Zero and above are shown as a percentage, e.g. 15
		// shows "15%".
		if (topPercent < 0)
			topLl.setVisibility(View.GONE);
		else
		{
			topLl.setVisibility(View.VISIBLE);
			topTv.setText(topPercent + "%");
		}
	}
	
	void updateTasks(ArrayList<USER_LEVEL_TASK> tasks)
	{
		// A null argument means load from cache: it starts UserLevelTaskCacheLoadTask and leaves
		// the current list untouched. A non-null list, even an empty one, replaces the contents.
		if (tasks == null)
			new UserLevelTaskCacheLoadTask(this).execute();
		else
		{
			this.tasks.clear();
			this.tasks.addAll(tasks);
			taskAdapter.notifyDataSetChanged();
			updateEmptyView();
		}
	}
	
	final void loadData(boolean updateTasksFromLocal)
	{
		// Two independent loads run side by side. Tasks go through LevelTaskCallback, which
		// carries the updateTasksFromLocal flag, and the rank goes through LevelInfoCallback.
		// onCreate passes true; retries and pull-to-refresh pass false.
		new UserLevelTaskLoadTask(new LevelTaskCallback(this, updateTasksFromLocal)).start();
		
		new UserLevelTopPercentLoadTask(new LevelInfoCallback(this)).start();
	}
	
	final void updateEmptyView()
	{
		// The no-record panel is shown only when the shared list holds no tasks.
		if (tasks.isEmpty())
			noRecordLl.setVisibility(View.VISIBLE);
		else
			noRecordLl.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v)
	{
		if (v == ruleBt)
			ActivityLauncher.startActivity((Context) this, UserLevelRuleActivity.class);
		else if (v == noRecordLl)
			loadData(false);
	}
	
	@Override
	public void onRefresh(ListView view)
	{
		loadData(false);
	}
	
	private final class UserLevelTaskAdapter extends BaseListAdapter
	{
		private ArrayList<USER_LEVEL_TASK> tasks = null;
		
		UserLevelTaskAdapter(Context context, ArrayList<USER_LEVEL_TASK> tasks)
		{
			super(context);
			this.tasks = tasks;
		}
		
		@Override
		public final int getCount()
		{
			return tasks.size();
		}
		
		@Override
		public final Object getItem(int position)
		{
			return tasks.get(position);
		}
		
		@Override
		public final View getView(int position, View convertView, ViewGroup parent)
		{
			TaskItemHolder holder = null;
			
			// A new row inflates its layout and stores the holder as the root's tag; a recycled
			// row gets its holder back from that tag. This way the findViewById lookups run once
			// per row view, not on every bind.
			if (convertView == null)
			{
				holder = new TaskItemHolder();
				holder.rootView.setTag(holder);
			}
			else
				holder = (TaskItemHolder) convertView.getTag();
			
			holder.bind(tasks.get(position));
			
			return holder.rootView;
		}
		
		private final class TaskItemHolder
		{
			View rootView = null;
			private TextView titleTv = null;
			private LinearLayout valueLl = null;
			private TextView valueTv = null;
			
			TaskItemHolder()
			{
				rootView = UserLevelTaskAdapter.this.getLayoutInflater().inflate(R.layout.user_level_task_item, null);
				
				titleTv = (TextView) rootView.findViewById(R.id.user_level_task_item_title_tv);
				valueLl = (LinearLayout) rootView.findViewById(R.id.user_level_task_item_value_ll);
				valueTv = (TextView) rootView.findViewById(R.id.user_level_task_item_value_tv);
			}
			
			final void bind(USER_LEVEL_TASK task)
			{
				titleTv.setText(task.getDTE_CONTENT());
				
				// An experience value of 10 gives two lines: the label, then "+10".
				valueTv.setText("经验\n+" + task.getDTE_EXP_VALUE());
				// The value area is marked selected only when the finished count equals the
				// required count, e.g. 3 of 3 is selected and 2 of 3 is not.
				valueLl.setSelected(task.getDTE_FINISH_NUM() == task.getDTE_NUMBER());
			}
		}
	}
}
