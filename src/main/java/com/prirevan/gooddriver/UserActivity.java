/*
 * Runs the user-centre screen: profile header, current vehicle and device summary, a personal QR
 * code, and a pull-to-refresh list of typed messages. The adapter is built in onCreate on the same
 * messages list, and every change goes through addMessage or removeMessagesOfType, which re-sort
 * with MessageComparator and notify the adapter. addMessage keeps one message per type by removing
 * any existing entry of that type first. onCreate wires views, registers one receiver for four
 * broadcast actions, builds the list locally and starts loading activity data. Background tasks
 * and their listeners receive this activity in their constructors, and onResume refreshes the user
 * and device views.
 */
package com.prirevan.gooddriver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.common.DetectDataFactory;
import com.prirevan.gooddriver.common.DeviceUtils;
import com.prirevan.gooddriver.common.SkillUtils;
import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.main.adapter.list.IndexCenterMessageListAdapter;
import com.prirevan.gooddriver.main.service.UploadRouteService;
import com.prirevan.gooddriver.model.bean.ACTIVITY_MESSAGE;
import com.prirevan.gooddriver.model.bean.DATA_MANUAL;
import com.prirevan.gooddriver.model.bean.M_MESSAGE;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.prefs.TempConfig;
import com.prirevan.gooddriver.task.MessagesLoadListenerTask;
import com.prirevan.gooddriver.task.UserActivityLoadTask;
import com.prirevan.gooddriver.task.UserLoginTask;
import com.prirevan.gooddriver.task.image.ImageLoader2;
import com.prirevan.gooddriver.ui.view.PullToRefreshListView;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.BitmapCache;
import com.prirevan.gooddriver.util.BroadcastSender;
import com.prirevan.gooddriver.util.CipherUtils;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;

public class UserActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshListView.OnRefreshListener
{
	private TextView helpView = null, settingView = null;
	/**
	 * Shown or hidden in onResume, based on a flag read from the parent MainTabActivity.
	 */
	private ImageView settingNewView = null;

	private RelativeLayout userLayout = null;
	private ImageView avatarView = null, userTypeView = null;
	private TextView nameView = null;
	private ImageView skillView = null;
	private TextView levelView = null;
	private TextView levelPercentView = null;
	private ProgressBar levelProgress = null;
	private TextView goldView = null;

	private LinearLayout vehicleLayout = null;
	private ImageView vehicleImageView = null;
	private LinearLayout vehicleDeviceLayout = null;
	private TextView vehicleDeviceView = null;
	private ImageView vehicleDeviceImageView = null;

	private LinearLayout indexLayout = null;
	private LinearLayout qrCodeLayout = null;
	private ImageView qrCodeView = null;

	/**
	 * List rows are offset by one from messages, which is why onItemClick subtracts one from the
	 * position.
	 */
	PullToRefreshListView listView = null;
	IndexCenterMessageListAdapter adapter = null;

	/**
	 * The adapter is built on this list in onCreate, so it is changed in place and every change is
	 * followed by notifyDataSetChanged.
	 */
	ArrayList<M_MESSAGE> messages = null;

	/**
	 * Registered for four actions in onCreate and unregistered once in onDestroy.
	 */
	private BroadcastReceiver receiver = null;

	/**
	 * 加载车辆头像
	 */
	final void loadVehicleImage()
	{
		// Only the vehicle image view is filled, because null is passed for the first view
		// argument.
		VehicleUtils.loadVehicleViews(null, vehicleImageView, MainApp.getCurrentVehicle());
	}

	/**
	 * 删除某种类型消息
	 * 
	 * @param type
	 */
	private void removeMessagesOfType(int type)
	{
		// Matches are collected first and removed afterwards, because removing inside the for-each
		// loop would throw ConcurrentModificationException. The list is created only when
		// something matches.
		ArrayList<M_MESSAGE> removes = null;
		for (M_MESSAGE m : messages)
			if (m.getM_TYPE() == type)
			{
				if (removes == null)
					removes = new ArrayList<M_MESSAGE>();
				removes.add(m);
			}
		// The list is re-sorted and redrawn only if something was actually removed.
		if (removes != null)
		{
			messages.removeAll(removes);
			sortAndNotify();
		}
	}

	/**
	 * 添加活动信息
	 * 
	 * @param activityMessage 为NULL读取缓存
	 */
	void addActivityMessage(ACTIVITY_MESSAGE activityMessage)
	{
		// Any previous type-1 message is dropped first, so an activity that has expired or is
		// missing leaves no entry behind.
		removeMessagesOfType(1);
		if (activityMessage == null)
			activityMessage = TempConfig.getActivityMessage(this);
		// With no argument and nothing cached, the activity is fetched from the server as a
		// non-first load.
		if (activityMessage == null)// 没有活动信息才读取服务器
			loadUserActivity(false);
		else
		{
			// Shown only when the status is 1 and now lies in the inclusive range [begin, end].
			// For example, with begin 1000 and end 2000, now = 2000 is shown but 2001 is not.
			if (activityMessage.getAM_STATUS() == 1)
			{
				long now = DateUtils.getNowMillis();
				long beginTime = activityMessage.getAM_BEGIN_TIME().getTime();// 活动开始时间
				long endTime = activityMessage.getAM_END_TIME().getTime();// 活动结束时间
				if ((now >= beginTime) && (now <= endTime))
				{
					M_MESSAGE m = new M_MESSAGE();
					m.setM_TYPE(1);
					m.setM_TITLE(activityMessage.getAM_NAME());
					m.setM_CONTENT(activityMessage.getAM_DESCRIPTION());
					// The address is kept in M_VALUE, and onItemClick opens it as a link for type
					// 1.
					m.setM_VALUE(activityMessage.getAM_ADDRESS());
					addMessage(m);
				}
			}
		}
	}

	/**
	 * 添加消息，替换同类型的消息
	 * 
	 * @param message
	 */
	void addMessage(M_MESSAGE message)
	{
		// A null message is ignored.
		if (message != null)
		{
			removeMessagesOfType(message.getM_TYPE());
			messages.add(message);
			sortAndNotify();
		}
	}

	/**
	 * 加载消息
	 * 
	 * @param isFirst 是否第一次加载
	 */
	private void loadMessages(boolean isFirst)
	{
		// A pull-to-refresh load (isFirst false) also starts a login task before the message and
		// activity loads.
		if (!isFirst)
			new UserLoginTask(null, new UserLoginCallback(this)).start();
		loadNetworkMessages(isFirst);
		loadUserActivity(isFirst);
	}

	/**
	 * 刷新用户信息
	 */
	final void refreshUserInfo()
	{
		USER currentUser = MainApp.getCurrentUser();

		// The avatar field from the user record is appended to a fixed host prefix to form the
		// image URL.
		String icon = "http://www.avatar-host.example/" + currentUser.getU_USERAVATAR();
		ImageLoader2.loadImage(icon, avatarView);
		userTypeView.setVisibility(UserUtils.isTypeOneUser() ? View.VISIBLE : View.GONE);
		nameView.setText(currentUser.getU_NICKNAME());
		skillView.setImageResource(SkillUtils.getSkillIconRes(currentUser.getU_SKILL_LEVEL()));
		levelView.setText("LV." + currentUser.getU_LEVEL_EXP());
		// One percentage, computed from current experience and the level's experience value,
		// drives both the progress bar and its text.
		int currentPercent = UserUtils.getPercent(currentUser.getU_EXP_VALUE(), currentUser.getU_LEVEL_EXP_VALUE());
		levelProgress.setProgress(currentPercent);
		levelPercentView.setText(String.valueOf(currentPercent) + "%");
		goldView.setText(String.valueOf(currentUser.getU_GOLD()));
	}

	/**
	 * 加载排行数据
	 * 
	 * @param useCache
	 */
	final void loadRankData(boolean useCache)
	{
		new RankDataTask(this, useCache).execute();
	}

	/**
	 * 加载排行榜状态
	 */
	final void loadRankStatus()
	{
		new RankStatusTask(this).execute();
	}

	/**
	 * 刷新消息状态
	 */
	final void refreshMessages()
	{
		// The list is rebuilt from scratch with the activity (type 1), ranking (type 2) and
		// manual-check (type 6) entries. Network messages are not reloaded here.
		messages.clear();
		addActivityMessage(null);// 添加活动，默认取缓存

		// 排行榜
		removeMessagesOfType(2);
		// The ranking entry has fixed text, and its status and data are requested asynchronously
		// afterwards, with the cache allowed.
		M_MESSAGE rank = new M_MESSAGE();
		rank.setM_TYPE(2);
		rank.setM_TITLE("排行榜");
		rank.setM_CONTENT("油耗排行，里程排行，等级排行");
		addMessage(rank);
		loadRankStatus();
		loadRankData(true);

		// add manual 定期检测
		removeMessagesOfType(6);
		DATA_MANUAL dataManual = DetectDataFactory.create(MainApp.getCurrentVehicle()).getDATA_MANUAL();
		M_MESSAGE m = null;
		// With no manual-check record at all, an unread prompt to check the car is added.
		if (dataManual == null)
		{
			m = new M_MESSAGE();
			m.setM_TITLE("您需要对您的汽车进行人工检查");
			m.setM_ISREAD_LOCAL(false);
		}
		else
		{
			// 是否没有提示
			if (!dataManual.getM_NO_REMIND())
			{
				// 是否当前没有数据
				if ((dataManual.getM_ENGINE() != 0) && (dataManual.getM_OUTSIDE() != 0) && (dataManual.getM_TIRE() != 0))
				{
					int i = DateUtils.dayNumber(dataManual.getM_DATE().getTime());
					int n = DateUtils.dayNumber(DateUtils.getNowMillis());
					// Days are compared by day number. For example, a check on day 100 and today
					// day 103 gives i = 3, so the title reads "4天后…" and is marked read. When i is
					// 7 or more, or negative because the date is later than today, an unread
					// re-check prompt is used instead.
					i = n - i;// i 间隔了几天
					if (i >= 7)
					{
						m = new M_MESSAGE();
						m.setM_TITLE("您需要对您的汽车重新进行人工检查");
						m.setM_ISREAD_LOCAL(false);
					}
					else if (i < 0)
					{
						m = new M_MESSAGE();
						m.setM_TITLE("您需要对您的汽车重新进行人工检查");
						m.setM_ISREAD_LOCAL(false);
					}
					else
					{
						m = new M_MESSAGE();
						m.setM_TITLE((7 - i) + "天后重新进行人工检查");
						m.setM_ISREAD_LOCAL(true);
					}
				}
				else
				{
					m = new M_MESSAGE();
					m.setM_TITLE("您需要对您的汽车进行人工检查");
					m.setM_ISREAD_LOCAL(false);
				}
			}
		}
		// The prompt text moves into the content, and the title becomes a fixed heading of type 6.
		if (m != null)
		{
			String title = m.getM_TITLE();
			m.setM_TITLE("车辆安全");
			m.setM_CONTENT(title);
			m.setM_TYPE(6);
			addMessage(m);
		}
	}

	/**
	 * 加载网络消息
	 * 
	 * @param isFirst 是否第一次加载
	 */
	final void loadNetworkMessages(boolean isFirst)
	{
		new MessagesLoadListenerTask(new MessagesLoadListener(this, isFirst)).start();
	}

	/**
	 * 排序并更新
	 */
	private void sortAndNotify()
	{
		// Sorting happens on every insert and remove, so list order always follows
		// MessageComparator.
		Collections.sort(messages, new MessageComparator(this));
		adapter.notifyDataSetChanged();
	}

	/**
	 * 加载活动
	 * 
	 * @param isFirst 是否第一次加载
	 */
	private void loadUserActivity(boolean isFirst)
	{
		new UserActivityLoadTask(isFirst, new UserActivityListener(this)).start();
	}

	@Override
	public void onBackPressed()
	{
		// Exit confirmation is delegated with the parent activity, not this one.
		ActivityLauncher.confirmExit(getParent());
	}

	@Override
	public void onClick(View v)
	{
		// Clicks are dispatched by view identity against the fields set in onCreate.
		if (v == helpView)
			ActivityLauncher.startActivity((Context) this, SettingHelpActivity.class);
		else if (v == settingView)
			ActivityLauncher.startActivity((Context) this, SettingActivity.class);
		else if (v == userLayout)
			ActivityLauncher.startActivity((Context) this, UserInfoActivity.class);
		else if (v == vehicleLayout)
			ActivityLauncher.startActivity((Context) this, VehicleListActivity.class);
		else if (v == vehicleDeviceLayout)
		{
			USER_VEHICLE userVehicle = MainApp.getCurrentVehicle();
			// A vehicle without a DEVICE goes to the bind screen, otherwise to the device screen.
			// Both receive the vehicle serialized under "USER_VEHICLE".
			if (userVehicle.getDEVICE() == null)
			{
				Intent intent = new Intent(this, VehicleDeviceBindActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("USER_VEHICLE", userVehicle);
				intent.putExtras(bundle);
				ActivityLauncher.startActivity(this, intent);
			}
			else
			{
				Intent intent = new Intent(this, VehicleDeviceActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("USER_VEHICLE", userVehicle);
				intent.putExtras(bundle);
				ActivityLauncher.startActivity(this, intent);
			}
		}
		else if (v == indexLayout)
		{
			Intent intent = new Intent(this, UserIndexMainFragmentActivity.class);
			intent.putExtra("U_ID", UserUtils.getUserId());
			ActivityLauncher.startActivity(this, intent);
		}
		else if (v == qrCodeLayout)
			ActivityLauncher.startActivity((Context) this, UserQRCodeActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user);

		helpView = (TextView) findViewById(R.id.user_help_tv);
		helpView.setOnClickListener(this);
		settingView = (TextView) findViewById(R.id.user_setting_tv);
		settingView.setOnClickListener(this);
		settingNewView = (ImageView) findViewById(R.id.user_setting_new_iv);

		userLayout = (RelativeLayout) findViewById(R.id.user_rl);
		userLayout.setOnClickListener(this);
		avatarView = (ImageView) findViewById(R.id.user_avatar_iv);
		userTypeView = (ImageView) findViewById(R.id.user_type_iv);
		nameView = (TextView) findViewById(R.id.user_name_tv);
		skillView = (ImageView) findViewById(R.id.user_skill_iv);
		levelView = (TextView) findViewById(R.id.user_level_tv);
		levelPercentView = (TextView) findViewById(R.id.user_level_percent_tv);
		levelProgress = (ProgressBar) findViewById(R.id.user_level_percent_pb);
		goldView = (TextView) findViewById(R.id.user_gold_tv);

		vehicleLayout = (LinearLayout) findViewById(R.id.user_vehicle_ll);
		vehicleLayout.setOnClickListener(this);
		vehicleImageView = (ImageView) findViewById(R.id.user_vehicle_iv);
		vehicleDeviceLayout = (LinearLayout) findViewById(R.id.user_vehicle_device_ll);
		vehicleDeviceLayout.setOnClickListener(this);
		vehicleDeviceView = (TextView) findViewById(R.id.user_vehicle_device_tv);
		vehicleDeviceImageView = (ImageView) findViewById(R.id.user_vehicle_device_iv);

		indexLayout = (LinearLayout) findViewById(R.id.user_index_ll);
		indexLayout.setOnClickListener(this);
		qrCodeLayout = (LinearLayout) findViewById(R.id.user_qrcode_ll);
		qrCodeLayout.setOnClickListener(this);
		qrCodeView = (ImageView) findViewById(R.id.user_qrcode_iv);

		listView = (PullToRefreshListView) findViewById(R.id.user_message_lv);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);

		messages = new ArrayList<M_MESSAGE>();
		adapter = new IndexCenterMessageListAdapter(this, messages);
		listView.setAdapter(adapter);

		// One receiver instance is registered with four separate filters, and the single
		// unregisterReceiver call in onDestroy removes all of those registrations.
		receiver = new MessageReceiver(this);
		registerReceiver(receiver, new IntentFilter("com.prirevan.gooddriver.ACTION_RECEIVE_USER_MESSAGE"));
		registerReceiver(receiver, new IntentFilter("com.prirevan.gooddriver.ACTION_UNUPLOAD_ROUTE_CHANGE"));
		registerReceiver(receiver, new IntentFilter("com.prirevan.gooddriver.ACTION_UPLOAD_ROUTE_SUCCESS"));
		registerReceiver(receiver, new IntentFilter("com.prirevan.gooddriver.ACTION_SHOW_VEHICLE_CHANGE"));

		// 生成用户二维码
		try
		{
			// The QR payload is the user id encrypted with a fixed key and prefixed with "F,",
			// drawn at 40×40. Any failure is only logged, and the QR view is left unset.
			String resultStr = CipherUtils.encrypt(String.valueOf(UserUtils.getUserId()),
					"QR_CODE_KEY_PLACEHOLDER");
			qrCodeView.setImageBitmap(BitmapCache.createQrCode("F," + resultStr, 40, 40));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// These calls must stay after the messages list and adapter are created, because
		// refreshMessages uses both through addMessage.
		loadVehicleImage();
		refreshMessages();
		loadUserActivity(true);
	}

	@Override
	protected void onDestroy()
	{
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> view, View itemView, int position, long id)
	{
		// Position 0 is ignored, so position 1 maps to messages[0].
		if (position == 0)
			return;

		M_MESSAGE m = messages.get(position - 1);
		switch (m.getM_TYPE())
		{
		case 1:// 活动
		{
			ActivityLauncher.openLink(this, m.getM_VALUE(), true);
		}
			break;
		case 2:// 排行榜
		{
			ActivityLauncher.startActivity((Context) this, UserRankFragmentActivity.class);
		}
			break;
		case 3:
		{
			Intent intent = new Intent(this, UserMsgUploadActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("M_MESSAGE", m);
			intent.putExtras(mBundle);
			ActivityLauncher.startActivity(this, intent);
		}
			break;
		case 4:// 上传行程
		{
			// While the upload service is running, a broadcast is sent instead of prompting.
			if (UploadRouteService.isAlive)
				BroadcastSender.send(this, 1);
			else
			{
				int all = m.getM_ALL_ROUTE_COUNT();
				int limit = m.getM_LIMIT_ROUTE_COUNT();
				// limit counts routes under 1 KM. When limit is 0, everything is uploaded. When
				// all equals limit (for example 3 and 3), every route is short. Otherwise, for
				// example all 5 and limit 2, the prompt asks to upload only the longer routes.
				if (limit == 0)
					ToastUtils.showConfirm(this, "上传", "确定上传所有行程?", new UploadAllListener(this));
				else if (all == limit)
					ToastUtils.showConfirm((Context) this,
							all + "条行程的里程都小于1KM，确定上传所有行程?",
							(ToastUtils.OnConfirmListener) new UploadShortRoutesListener(this));
				else
				{
					String msg = "有" + all + "条未上传行程，其中" + limit + "条行程里程小于1KM。\n"
							+ "确定上传里程大于1公里的所有行程?";
					ToastUtils.showConfirm(this, "上传", msg, new UploadPartialListener(this));
				}
			}
		}
			break;
		case 5:
		{
			ActivityLauncher.startActivity((Context) this, IndexMessageActivity.class);
			// The message is marked read locally and redrawn without re-sorting.
			m.setM_ISREAD_LOCAL(true);
			adapter.notifyDataSetChanged();
		}
			break;
		case 6:// 人工检查
		{
			ActivityLauncher.startActivity((Context) this, VehicleDetectManualActivity.class);
		}
			break;
		}
	}

	@Override
	public void onRefresh(ListView view)
	{
		loadMessages(false);
	}

	@Override
	protected void onResume()
	{
		// Assumes the activity is hosted inside MainTabActivity; any other parent would make this
		// cast fail.
		settingNewView.setVisibility(((MainTabActivity) getParent()).isSettingNewVisible() ? View.VISIBLE : View.GONE);

		refreshUserInfo();

		// Type 0 shows the unbound label, and 1 to 3 pick a device icon. Any other value leaves
		// both views unchanged from before.
		switch (DeviceUtils.getDeviceType(MainApp.getCurrentVehicle().getDEVICE()))
		{
		case 0:
			vehicleDeviceView.setText("盒子\n未绑定");
			vehicleDeviceImageView.setVisibility(View.GONE);
			break;
		case 1:
			vehicleDeviceView.setText("盒子");
			vehicleDeviceImageView.setVisibility(View.VISIBLE);
			vehicleDeviceImageView.setImageResource(R.drawable.main_vehicle_device_base);
			break;
		case 2:
			vehicleDeviceView.setText("盒子");
			vehicleDeviceImageView.setVisibility(View.VISIBLE);
			vehicleDeviceImageView.setImageResource(R.drawable.main_vehicle_device_standard);
			break;
		case 3:
			vehicleDeviceView.setText("盒子");
			vehicleDeviceImageView.setVisibility(View.VISIBLE);
			vehicleDeviceImageView.setImageResource(R.drawable.main_vehicle_device_senior);
			break;
		}

		super.onResume();
	}
}
