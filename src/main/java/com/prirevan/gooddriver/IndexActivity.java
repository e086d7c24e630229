/*
 * Home screen of the app: it shows the current vehicle and its fault state, a list of local
 * messages, and a draggable grid of desktop tiles keyed by numeric IDs, and it starts the vehicle
 * connection. onCreate builds the views and lists, starts a WatchThread, registers one receiver
 * for ten broadcast actions, fills the tiles and starts a task that loads the activity message.
 * Connecting runs connectVehicle, then connectDevice, then DeviceConnectThread with a callback.
 * The static helpers take the activity as an argument and forward to its members, and
 * showConnectResult brackets each attempt. Grid edits set desktopChanged and fill removedItems,
 * which saveDesktopLayout writes back in onStop.
 */
package com.prirevan.gooddriver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.prirevan.rtt.tmap.TrafficMapActivity;

import com.prirevan.gooddriver.common.AppInfo;
import com.prirevan.gooddriver.common.DetectUtils;
import com.prirevan.gooddriver.common.DeviceUtils;
import com.prirevan.gooddriver.common.JsonParser;
import com.prirevan.gooddriver.common.RouteUtils;
import com.prirevan.gooddriver.common.TalkUserConverter;
import com.prirevan.gooddriver.common.UserSettings;
import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.driving.BluetoothDeviceThread;
import com.prirevan.gooddriver.driving.ConnectChecker;
import com.prirevan.gooddriver.driving.DeviceConnectThread;
import com.prirevan.gooddriver.driving.ErrorCode;
import com.prirevan.gooddriver.driving.WatchThread;
import com.prirevan.gooddriver.exception.BluetoothException;
import com.prirevan.gooddriver.prefs.CommonConfig;
import com.prirevan.gooddriver.prefs.TempConfig;
import com.prirevan.gooddriver.task.O2OLoadTask;
import com.prirevan.gooddriver.task.SettingLogUploadTask;
import com.prirevan.gooddriver.task.UserActivityLoadTask;
import com.prirevan.gooddriver.ui.ClassConfig;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.BluetoothUtils;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.JsonUtil;
import com.prirevan.gooddriver.util.LogUtil;
import com.prirevan.gooddriver.util.ToastUtils;
import com.prirevan.gooddriver.main.adapter.grid.DesktopDragGridAdapter;
import com.prirevan.gooddriver.main.adapter.list.IndexLocalMessageListAdapter;
import com.prirevan.gooddriver.main.view.custom.CustomDragGridView;
import com.prirevan.gooddriver.model.bean.ACTIVITY_MESSAGE;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.M_TALK_USER;
import com.prirevan.gooddriver.model.bean.USER_SETTING;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.US_DESKTOP;
import com.prirevan.gooddriver.model.bean.US_DESKTOP_ITEM;
import com.prirevan.gooddriver.model.local.LocalMessage;

import java.util.ArrayList;
import java.util.Iterator;

public class IndexActivity extends BaseActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener, DesktopDragGridAdapter.OnItemDeleteListener,
		CustomDragGridView.OnExchangeListener
{
	/**
	 * Connect button; showConnectResult disables it while an attempt runs and enables it again
	 * when the attempt ends.
	 */
	private ImageView connectVehicleView = null;
	/**
	 * Ring drawn around the connect button; it is only visible and spinning while a connect
	 * attempt runs.
	 */
	private ImageView connectRingView = null;

	private ImageView vehicleImageView = null;
	private TextView vehicleNameView = null;
	/**
	 * Filled in onResume from the fault state of the current vehicle.
	 */
	private TextView vehicleStateView = null;

	/**
	 * Hidden in onResume when the vehicle's device is already bonded, shown otherwise.
	 */
	private LinearLayout bluetoothHelpLayout = null;
	/**
	 * Shown only for device type 3 when the vehicle has no acceleration adjustment.
	 */
	private TextView deviceAdjustView = null;

	private ListView messageListView = null;
	/**
	 * Backs messageAdapter by reference, so each change must be followed by refreshMessageList;
	 * updateActivityMessage keeps at most one entry of type 1 here.
	 */
	private ArrayList<LocalMessage> localMessages = null;
	private IndexLocalMessageListAdapter messageAdapter = null;

	private CustomDragGridView desktopGridView = null;
	/**
	 * Same list instance the adapter draws from; after buildDesktopItems it always ends with the
	 * tile of ID 0, which code that inserts into the list keeps last.
	 */
	ArrayList<US_DESKTOP_ITEM> desktopItems = null;
	DesktopDragGridAdapter desktopAdapter = null;

	// 用户改变了桌面布局，因此需要重新保存
	private boolean desktopChanged = false;
	// 保存被移除的item，因此需要保存US_DESKTOP中的MORE
	private ArrayList<US_DESKTOP_ITEM> removedItems = null;

	/**
	 * Single-stream pool used only for the connect click sound; released in onDestroy.
	 */
	private SoundPool soundPool = null;
	private int clickSoundId = 0;

	/**
	 * Null on hardware without Bluetooth, which connectVehicle checks before any device lookup.
	 */
	BluetoothAdapter bluetoothAdapter = null;

	/**
	 * Registered for ten actions in onCreate and removed with one call in onDestroy.
	 */
	private BroadcastReceiver statusReceiver = null;

	/**
	 * Lets UserSettings update the tiles in place through the filter and redraws the grid only
	 * when it reports a change; called on every onResume.
	 */
	final void refreshDesktop()
	{
		boolean hasChanged = UserSettings.applyDesktopItems(desktopItems, new DesktopItemFilter(this));
		if (hasChanged)
			desktopAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The returned tiles arrive as JSON in the result intent's action string.
		switch (requestCode)
		{
		case 1:
		{
			// 页面带回
			if (data != null)
			{
				ArrayList<US_DESKTOP_ITEM> ditems = JsonParser.parseList(data.getAction(), US_DESKTOP_ITEM.class);
				// Inserting at size() - 1 keeps the trailing tile 0 last; the list is never empty
				// here, because buildDesktopItems in onCreate always appends that tile.
				desktopItems.addAll(desktopItems.size() - 1, ditems);
				desktopAdapter.notifyDataSetChanged();
			}
		}
			break;
		}
	}

	/**
	 * Starts a connect to an already found device; showerror and discoveryErrorCode go to the
	 * callback unchanged, and a failure to start is shown as ConnectBluetoothError, which also
	 * re-enables the button.
	 */
	final void connectDevice(BluetoothDevice device, int type, String tcode, boolean showerror, ErrorCode discoveryErrorCode)
	{
		try
		{
			// A BluetoothException thrown here ends the connect with an error; any other outcome
			// arrives through ConnectDeviceCallback.
			DeviceConnectThread.connect(this, bluetoothAdapter, device, type, tcode, false,
					new ConnectDeviceCallback(this, device, type, tcode, showerror, discoveryErrorCode));
		} catch (BluetoothException e)
		{
			e.printStackTrace();
			showConnectResult(true, ErrorCode.ConnectBluetoothError, null);
		}
	}

	/**
	 * Static forwarder so helper classes holding the activity can redraw the grid.
	 */
	static void notifyDesktopChanged(IndexActivity activity)
	{
		activity.desktopAdapter.notifyDataSetChanged();
	}

	/**
	 * Runs the connection check with a callback bound to this device; if the check cannot start,
	 * the attempt ends as ConnectFailed.
	 */
	static void checkConnection(IndexActivity activity, BluetoothDevice device, int type, String tcode)
	{
		try
		{
			ConnectChecker.check(false, false, new ConnectCheckCallback(activity, device, type, tcode));
		} catch (BluetoothException e)
		{
			e.printStackTrace();
			activity.showConnectResult(true, ErrorCode.ConnectFailed, null);
		}
	}

	/**
	 * Repeats the connect with showerror false, keeping the given discovery error code for the
	 * callback.
	 */
	static void reconnectDevice(IndexActivity activity, BluetoothDevice device, int type, String tcode, ErrorCode discoveryErrorCode)
	{
		activity.connectDevice(device, type, tcode, false, discoveryErrorCode);
	}

	static void showConnectEnd(IndexActivity activity, ErrorCode errorCode, String errorMsg)
	{
		activity.showConnectResult(true, errorCode, errorMsg);
	}

	static void showActivityMessage(IndexActivity activity, ACTIVITY_MESSAGE activityMessage)
	{
		activity.updateActivityMessage(activityMessage);
	}

	/**
	 * A null argument reads the cached message from TempConfig, so callers can re-check without a
	 * fresh copy.
	 */
	private void updateActivityMessage(ACTIVITY_MESSAGE activityMessage)
	{
		// 更新活动信息
		if (activityMessage == null)
			activityMessage = TempConfig.getActivityMessage(IndexActivity.this);

		LocalMessage newActivityMessage = null;
		// 判断时间是否符合
		if (activityMessage != null && activityMessage.getAM_STATUS() == 1)
		{
			long current = DateUtils.now();
			long begin = activityMessage.getAM_BEGIN_TIME().getTime();
			long end = activityMessage.getAM_END_TIME().getTime();
			if (current >= begin && current <= end)
			{
				newActivityMessage = new LocalMessage();
				newActivityMessage.setType(1);
				newActivityMessage.setTitle(activityMessage.getAM_NAME());
				newActivityMessage.setContent(activityMessage.getAM_DESCRIPTION());
				newActivityMessage.setLinkUrl(activityMessage.getAM_ADDRESS());
			}
		}
		if (newActivityMessage == null)
		{
			// 不应该显示,检查旧信息
			LocalMessage oldActivityMessage = null;
			// Only the first type 1 entry is removed; the loop stops right after the removal, so
			// the shifted indexes are never read.
			for (int i = 0; i < localMessages.size(); i++)
			{
				if (localMessages.get(i).getType() == 1)
				{
					oldActivityMessage = localMessages.remove(i);
					break;
				}
			}
			if (oldActivityMessage != null)
				refreshMessageList();
		} else
		{
			// 应该显示
			// 检查旧信息
			boolean alreadyShow = false;
			// If a type 1 entry is already listed, the new one is not added, so a shown message
			// keeps its old title, content and link.
			for (int i = 0; i < localMessages.size(); i++)
			{
				if (localMessages.get(i).getType() == 1)
				{
					alreadyShow = true;
					break;
				}
			}
			if (!alreadyShow)
			{
				localMessages.add(newActivityMessage);
				refreshMessageList();
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		// Exit confirmation is handled by the parent activity that hosts this screen.
		ActivityLauncher.confirmExit(getParent());
	}

	/**
	 * Puts the tile back to state 0; onStart sets state 3 on the same kind of position.
	 */
	@Override
	public void onCanceled(int position)
	{
		US_DESKTOP_ITEM item = desktopItems.get(position);
		item.setState(0);
		desktopAdapter.notifyDataSetChanged();
	}

	/**
	 * Both flags are cleared on each onResume, and driveStarting is also cleared through
	 * resetDriveStarting.
	 */
	boolean connectPending = false;
	boolean driveStarting = false;

	/**
	 * Synchronized so a check and set of driveStarting from callbacks on other threads cannot
	 * interleave. With isConnectingHandle true it refuses while a drive is starting or a connect
	 * is pending; with false it always starts, even when driveStarting is already true.
	 */
	private synchronized boolean tryStartDriving(boolean isConnectingHandle)
	{
		if (isConnectingHandle && (driveStarting || connectPending))
			return false;
		driveStarting = true;
		ClassConfig.startDriving(IndexActivity.this);
		return true;
	}

	static boolean startDriving(IndexActivity activity, boolean isConnectingHandle)
	{
		return activity.tryStartDriving(isConnectingHandle);
	}

	// 连接的结果情况
	final void showConnectResult(boolean isEnd, ErrorCode errorCode, String errorMsg)
	{
		if (isEnd)
		{
			connectVehicleView.setEnabled(true);
			connectRingView.clearAnimation();
			connectRingView.setVisibility(View.INVISIBLE);
			if (errorCode == null)
				return;
			// The dialog text is the caller's message, a blank line and the standard solution, or
			// just the solution when errorMsg is null.
			String solution = errorMsg == null ? ErrorCode.getSolution(errorCode) : errorMsg + "\n\n" + ErrorCode.getSolution(errorCode);
			switch (errorCode)
			{
			case DiscoverCannotOpenBluetooth:
			case DiscoverTimeOut:
			case DiscoverNoFound:
			{
				ToastUtils.showDialog(IndexActivity.this, ErrorCode.formatMessage(errorCode), solution);
				break;
			}
			case ConnectCannotOpenBluetooth:
			{
				ToastUtils.showDialog(IndexActivity.this, ErrorCode.formatMessage(errorCode), solution);
				break;
			}
			case ConnectPermissionDenied:
			{
				ToastUtils.showDialog(IndexActivity.this, ErrorCode.formatMessage(errorCode), solution);
				break;
			}
			case ConnectFailed:
			case ConnectFailedNormal:
			{
				ToastUtils.showDialog(IndexActivity.this, ErrorCode.formatMessage(errorCode), solution);
				break;
			}
			case ConnectBluetoothOff:
			{
				ToastUtils.showDialog(IndexActivity.this, ErrorCode.formatMessage(errorCode), solution);
				break;
			}
			case ConnectBluetoothError:
			{
				ToastUtils.showDialog(IndexActivity.this, ErrorCode.formatMessage(errorCode), solution);
				break;
			}
			case CheckFireNoSupport:
			case CheckFireOff:
			{
				// Offers a button that leads to the vehicle scan through the callback.
				ToastUtils.showDialog(IndexActivity.this, ErrorCode.formatMessage(errorCode), solution, "前往", "取消", new OpenVehicleScanCallback(this));
				break;
			}
			case CheckFireRPMZero:
			{
				ToastUtils.showDialog(IndexActivity.this, ErrorCode.formatMessage(errorCode), solution, "前往", "取消", new OpenSettingConnectCallback(IndexActivity.this));
				break;
			}
			case CheckFireATException:
			{
				ToastUtils.showDialog(IndexActivity.this, ErrorCode.formatMessage(errorCode), solution);
				break;
			}
			case CheckFireIOException:
			case CheckFireTimeOut:
			{
				ToastUtils.showDialog(IndexActivity.this, ErrorCode.formatMessage(errorCode), solution, "联系我们", "取消", new OpenSettingContactCallback(IndexActivity.this));
				break;
			}
			case CheckFireConnectClose:
			{
				// Callers must never pass CheckFireConnectClose or a code missing from this
				// switch; both throw IllegalStateException after the button has already been
				// re-enabled.
				throw new IllegalStateException();
			}
			default:
				throw new IllegalStateException();
			}
		} else
		{
			connectVehicleView.setEnabled(false);
			connectRingView.setVisibility(View.VISIBLE);

			int height = connectRingView.getDrawable().getIntrinsicHeight();
			int width = connectRingView.getDrawable().getIntrinsicWidth();
			// Thirty full turns over 30000 ms give one turn per second, pivoting on the centre of
			// the drawable's intrinsic size in pixels.
			RotateAnimation ra = new RotateAnimation(0, 360 * 30, width / 2f, height / 2f);
			// Repeats until clearAnimation is called when the attempt ends.
			ra.setRepeatCount(Animation.INFINITE);
			ra.setDuration(30000);
			connectRingView.startAnimation(ra);
		}
	}

	/**
	 * Reloads the name and image views from the vehicle MainApp holds as current.
	 */
	final void refreshVehicleInfo()
	{
		// 设置车辆显示
		USER_VEHICLE currentVehicle = MainApp.getCurrentVehicle();
		VehicleUtils.loadVehicleViews(vehicleNameView, vehicleImageView, currentVehicle);
	}

	static void startDeviceThread(IndexActivity activity, BluetoothDevice device, int type, String tcode)
	{
		// Runs the device thread on its own thread with a callback that carries the same device,
		// type and key.
		new BluetoothDeviceThread(activity, activity.bluetoothAdapter, device, new DeviceThreadCallback(activity, device, type, tcode)).start();
	}

	/**
	 * The list is hidden while empty so it takes no space on the screen.
	 */
	private void refreshMessageList()
	{
		messageAdapter.notifyDataSetChanged();
		if (localMessages.isEmpty())
			messageListView.setVisibility(View.GONE);
		else
			messageListView.setVisibility(View.VISIBLE);
	}

	/**
	 * Rebuilds the grid from the saved SHOW list. Tile 209 is always left out of the grid, tile
	 * 207 depends on the last O2O message, tile 1 appears only when a newer version exists, and
	 * tile 0 is always added last. Example: SHOW [207, 201, 209] with no message and no update
	 * gives [201, 0].
	 */
	private void buildDesktopItems()
	{
		USER_SETTING setting = UserSettings.getOrCreateUserSetting();
		// 桌面信息
		US_DESKTOP desktop = UserSettings.loadDesktopSetting(setting);
		ArrayList<US_DESKTOP_ITEM> items = desktop.getSHOW();
		items.remove(new US_DESKTOP_ITEM(209));

		desktopItems.clear();
		desktopItems.addAll(items);

		// 添加消息,其他消息
		M_TALK_USER talkUser = TalkUserConverter.toTalkUser(CommonConfig.getLastO2oMessage(IndexActivity.this));
		if (talkUser == null)
		{
			// The tile's former index, or -1 when it was absent, is passed to the O2O listener
			// before the tile is dropped.
			int removePosition = -1;
			for (int i = 0; i < desktopItems.size(); i++)
			{
				if (desktopItems.get(i).getID() == 207)
				{
					removePosition = i;
					break;
				}
			}
			if (removePosition != -1)
				desktopItems.remove(removePosition);

			// A second removal, by value this time, after the one by index.
			desktopItems.remove(new US_DESKTOP_ITEM(207));
			new O2OLoadTask(new O2oMessageListener(this, removePosition)).start();
		} else
		{
			US_DESKTOP_ITEM messageItem = null;
			{
				Iterator<US_DESKTOP_ITEM> itemIterator = desktopItems.iterator();
				while (itemIterator.hasNext())
				{
					US_DESKTOP_ITEM item = itemIterator.next();
					switch (item.getID())
					{
					case 207:
						messageItem = item;
						break;
					}
					if (messageItem != null)
						break;
				}
			}
			// With a message but no tile 207 saved, a new tile is put at the front so the
			// conversation stays reachable.
			if (messageItem == null)
			{
				messageItem = new US_DESKTOP_ITEM(207);
				desktopItems.add(0, messageItem);
			}
			// The talk user rides on the tile and is read back when the tile is clicked.
			messageItem.setObject(talkUser);
		}

		if (AppInfo.hasNewVersion(this))
		{
			US_DESKTOP_ITEM dItem = new US_DESKTOP_ITEM(1);
			dItem.setState(1);
			desktopItems.add(dItem);
		}
		// 添加更多
		US_DESKTOP_ITEM dItem = new US_DESKTOP_ITEM(0);
		dItem.setState(0);
		desktopItems.add(dItem);

		desktopAdapter.notifyDataSetChanged();
	}

	/**
	 * Only the first tile with ID 211 gets a load task; the same holds for tiles 207 and 206
	 * below.
	 */
	static void loadRouteItem(IndexActivity activity)
	{
		for (US_DESKTOP_ITEM item : activity.desktopItems)
		{
			if (item.getID() == 211)
			{
				new RouteItemTask(activity, item).execute();
				break;
			}
		}
	}

	private void saveDesktopLayout()
	{
		if (desktopChanged)
		{
			// The flag is cleared first, so each change is written once however often onStop runs.
			desktopChanged = false;
			// 保存状态
			USER_SETTING setting = UserSettings.getOrCreateUserSetting();
			// 桌面信息
			US_DESKTOP desktop = UserSettings.loadDesktopSetting(setting);
			// Stores the grid as shown, minus tiles 0 and 1, which buildDesktopItems adds afresh
			// on every build, keeping tile 209, which is only hidden from the grid.
			int hidden = desktop.getSHOW().indexOf(new US_DESKTOP_ITEM(209));
			US_DESKTOP_ITEM hiddenItem = hidden >= 0 ? desktop.getSHOW().get(hidden) : null;
			desktop.getSHOW().clear();
			// Example: grid [203, 201, 1, 0] with 209 saved gives SHOW [203, 201, 209].
			desktop.getSHOW().addAll(desktopItems);
			desktop.getSHOW().remove(new US_DESKTOP_ITEM(0));
			desktop.getSHOW().remove(new US_DESKTOP_ITEM(1));
			if (hiddenItem != null)
				desktop.getSHOW().add(hiddenItem);
			// Tiles deleted since the last save go back to MORE, and the list is cleared so they
			// are not added twice.
			desktop.getMORE().addAll(removedItems);
			removedItems.clear();
			setting.setUS_DESKTOP(JsonUtil.toJson(desktop));
			UserSettings.saveSetting(IndexActivity.this);
		}
	}

	/**
	 * Static forwarder that lets a later tryStartDriving with isConnectingHandle true go ahead
	 * again.
	 */
	static void resetDriveStarting(IndexActivity activity)
	{
		activity.driveStarting = false;
	}

	static void loadTalkItem(IndexActivity activity)
	{
		for (US_DESKTOP_ITEM item : activity.desktopItems)
		{
			if (item.getID() == 207)
			{
				new TalkItemTask(activity, item).execute();
				break;
			}
		}
	}

	static void loadExpertItem(IndexActivity activity)
	{
		for (US_DESKTOP_ITEM item : activity.desktopItems)
		{
			if (item.getID() == 206)
			{
				new ExpertItemTask(activity, item).execute();
				break;
			}
		}
	}

	/**
	 * The order matters: views, lists and adapters must exist before refreshVehicleInfo,
	 * updateActivityMessage and buildDesktopItems use them, and the adapters hold the same list
	 * instances that are filled later.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.index);

		// 车辆
		vehicleImageView = (ImageView) findViewById(R.id.index_vehicle_iv);
		vehicleImageView.setOnClickListener(this);
		vehicleNameView = (TextView) findViewById(R.id.index_vehicle_tv);
		vehicleStateView = (TextView) findViewById(R.id.index_vehicle_state_tv);

		// 链接设备
		connectVehicleView = (ImageView) findViewById(R.id.index_connect_vehicle_iv);
		connectVehicleView.setOnClickListener(this);
		connectRingView = (ImageView) findViewById(R.id.index_connect_ring_iv);
		// 蓝牙帮助
		bluetoothHelpLayout = (LinearLayout) findViewById(R.id.index_bluetooth_help_ll);
		// 设备校正
		deviceAdjustView = (TextView) findViewById(R.id.index_device_adjust_tv);
		deviceAdjustView.setOnClickListener(this);
		// 消息
		messageListView = (ListView) findViewById(R.id.index_lv);
		messageListView.setOnItemClickListener(this);
		messageListView.setVisibility(View.GONE);
		localMessages = new ArrayList<LocalMessage>();
		messageAdapter = new IndexLocalMessageListAdapter(this, localMessages);
		messageListView.setAdapter(messageAdapter);
		// 用户桌面
		desktopGridView = (CustomDragGridView) findViewById(R.id.index_gv);
		desktopGridView.setOnExchangeListener(this);
		desktopGridView.setOnItemClickListener(this);
		desktopItems = new ArrayList<US_DESKTOP_ITEM>();
		desktopAdapter = new DesktopDragGridAdapter(this, desktopItems);
		desktopAdapter.setOnItemDeleteListener(this);
		desktopGridView.setAdapter(desktopAdapter);
		removedItems = new ArrayList<US_DESKTOP_ITEM>();
		// 声音
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		clickSoundId = soundPool.load(IndexActivity.this, R.raw.common_click, 1);
		// 蓝牙
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		// A new WatchThread is started on every creation of this activity.
		new WatchThread(IndexActivity.this, new WatchStateCallback(this)).start();

		// 监听器
		statusReceiver = new IndexActivityBroadcastReceiver(this);
		// Ten registrations of the same receiver, each with a one-action filter;
		// unregisterReceiver in onDestroy removes them all at once.
		registerReceiver(statusReceiver, new IntentFilter("com.prirevan.gooddriver.ACTION_UNUPLOAD_ROUTE_CHANGE"));
		registerReceiver(statusReceiver, new IntentFilter("com.prirevan.gooddriver.ACTION_UPLOADING_ROUTE"));
		registerReceiver(statusReceiver, new IntentFilter("com.prirevan.gooddriver.ACTION_UPLOAD_ROUTE_SUCCESS"));
		registerReceiver(statusReceiver, new IntentFilter("com.prirevan.gooddriver.ACTION_UPLOAD_ROUTE_FAILED"));
		registerReceiver(statusReceiver, new IntentFilter("com.prirevan.gooddriver.ACTION_DRIVING_LOCK"));
		registerReceiver(statusReceiver, new IntentFilter("com.prirevan.gooddriver.ACTION_DRIVING_UNLOCK"));
		registerReceiver(statusReceiver, new IntentFilter("com.prirevan.gooddriver.ACTION_DRIVING_STOP"));
		registerReceiver(statusReceiver, new IntentFilter("com.prirevan.gooddriver.ACTION_SHOW_VEHICLE_CHANGE"));
		registerReceiver(statusReceiver, new IntentFilter("com.prirevan.gooddriver.ACTION_RECEIVE_O2O_MESSAGE"));
		registerReceiver(statusReceiver, new IntentFilter("com.prirevan.gooddriver.ACTION_RECEIVE_EXPERT_MESSAGE"));

		refreshVehicleInfo();
		updateActivityMessage(null);
		buildDesktopItems();

		// Loads the activity message in the background; the listener receives the result.
		new UserActivityLoadTask(true, new ActivityMessageListener(this)).start();
	}

	@Override
	protected void onDestroy()
	{
		unregisterReceiver(statusReceiver);
		soundPool.release();
		super.onDestroy();
	}

	/**
	 * Tiles that are not deleteable are ignored; a deleted tile leaves edit mode and is kept in
	 * removedItems until the next save.
	 */
	@Override
	public void onItemDelete(int position)
	{
		US_DESKTOP_ITEM di = desktopItems.get(position);
		if (di.deleteable())
		{
			desktopChanged = true;
			desktopGridView.cancelEdit();

			// 单独保存移除的item.还原时候好弄
			removedItems.add(desktopItems.remove(position));
			desktopAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Both start flags are cleared here, so a drive start that ended by leaving this screen does
	 * not block the next one.
	 */
	@Override
	protected void onResume()
	{
		driveStarting = false;
		connectPending = false;
		USER_VEHICLE vehicle = MainApp.getCurrentVehicle();
		int state = DetectUtils.getFaultState(vehicle);
		// State -1 means no report, 0 means good and -2 means sub-healthy; any other value is a
		// fault count, so 3 shows "3个故障码".
		if (state == -1)
		{
			vehicleStateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vehicle_state_unknow, 0, 0, 0);
			vehicleStateView.setText("无报告");
			vehicleStateView.setTextColor(Color.parseColor("#B6B6B6"));
		} else if (state == 0)
		{
			vehicleStateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vehicle_state_good, 0, 0, 0);
			vehicleStateView.setText("状态良好");
			vehicleStateView.setTextColor(Color.parseColor("#63E5FA"));
		} else if (state == -2)
		{
			vehicleStateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vehicle_state_unnormal, 0, 0, 0);
			vehicleStateView.setText("亚健康");
			vehicleStateView.setTextColor(Color.parseColor("#ff9900"));
		} else
		{
			// 其余值为故障码数量
			vehicleStateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vehicle_state_bad, 0, 0, 0);
			vehicleStateView.setText(state + "个故障码");
			vehicleStateView.setTextColor(Color.parseColor("#FF0A27"));
		}
		// 已配对(BOND_BONDED)时隐藏蓝牙帮助
		if (BluetoothUtils.getBondState(BluetoothAdapter.getDefaultAdapter(), DeviceUtils.getBluetoothAddress(vehicle.getDEVICE())) == 12)
			bluetoothHelpLayout.setVisibility(View.GONE);
		else
			bluetoothHelpLayout.setVisibility(View.VISIBLE);
		// Only device type 3 can show the adjustment link, and only while no adjustment is stored
		// for the vehicle.
		if (DeviceUtils.getDeviceType(vehicle.getDEVICE()) == 3)
		{
			if (VehicleUtils.getAccAdjust(IndexActivity.this, vehicle) == null)
				deviceAdjustView.setVisibility(View.VISIBLE);
			else
				deviceAdjustView.setVisibility(View.GONE);
		} else
			deviceAdjustView.setVisibility(View.GONE);
		super.onResume();
		// The grid is refreshed on every return to this screen, after the base class has resumed.
		refreshDesktop();
	}

	@Override
	public void onStart(int position)
	{
		US_DESKTOP_ITEM item = desktopItems.get(position);
		item.setState(3);
		desktopAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onStop()
	{
		saveDesktopLayout();
		super.onStop();
	}

	/**
	 * Moves the item rather than swapping two items: [A, B, C, D] with (0, 2) becomes [B, C, A,
	 * D].
	 */
	@Override
	public void onExchange(int currPosition, int afterPosition)
	{
		desktopChanged = true;
		US_DESKTOP_ITEM item = desktopItems.get(currPosition);

		desktopItems.remove(currPosition);
		desktopItems.add(afterPosition, item);

		desktopAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v)
	{
		if (connectVehicleView == v)
		{
			soundPool.play(clickSoundId, 1, 1, 0, 0, 1);

			final int minWarningValue = UserSettings.getOrCreateUserSetting().getUS_LB_WARNING_VAL();
			// Warns only when the phone's battery is below the threshold and the warning is on; at
			// 15 with a threshold of 20, the dialog asks first and its callback decides whether to
			// go on.
			if (MainApp.baseValue < minWarningValue && UserSettings.getOrCreateUserSetting().getUS_LB_WARNING())
			{
				String message = "您的手机当前电量为" + MainApp.baseValue + "%\n低于设定的警戒值 " + minWarningValue + "%\n是否继续数据采集";
				ToastUtils.showDialog(IndexActivity.this, "电量低", message, new RefreshCallback(this));
			} else
				connectVehicle();

			return;
		}
		if (vehicleImageView == v)
		{
			ActivityLauncher.startActivity(IndexActivity.this, VehicleListActivity.class);
			return;
		}
		if (deviceAdjustView == v)
		{
			Intent intent = new Intent(IndexActivity.this, SettingDeviceAdjustActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("USER_VEHICLE", MainApp.getCurrentVehicle());
			intent.putExtras(b);
			ActivityLauncher.startActivity(IndexActivity.this, intent);
			return;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (messageListView == parent)
		{
			// Opening an activity message re-runs the time check, so an expired entry is dropped
			// from the list.
			LocalMessage item = localMessages.get(position);
			ActivityLauncher.openLink(this, item.getLinkUrl(), true);
			// 判断是否是活动信息
			if (item.getType() == 1)
				updateActivityMessage(null);
			return;
		}

		if (desktopGridView == parent)
		{
			US_DESKTOP_ITEM item = desktopItems.get(position);
			switch (item.getID())
			{
			// Tile 0 stores pending layout changes before it opens the page for adding tiles.
			case 0:
			{
				// 保存下
				saveDesktopLayout();
				ActivityLauncher.launchForResult(IndexActivity.this, IndexDesktopMoreActivity.class);
				return;
			}
			case 1:
			{
				ActivityLauncher.startActivity(IndexActivity.this, SettingVersionActivity.class);
				return;
			}
			case 207:
			{
				// 跳转到对话
				Intent intent = new Intent(this, O2OMainActivity.class);
				Bundle b = new Bundle();
				M_TALK_USER chatUser = (M_TALK_USER) item.getObject();
				// The tile's value is copied onto the talk user as its unread count.
				chatUser.setNoReadMsg(item.getValue());
				b.putSerializable("TALK_USER", chatUser);
				intent.putExtras(b);
				ActivityLauncher.startActivity(IndexActivity.this, intent);
				return;
			}
			// Smart start can only be toggled after a first successful connect: either some
			// vehicle has a first start time or the connect flag is stored.
			case 101:
			{
				boolean isConnect = false;
				Iterator<USER_VEHICLE> uvIterator = VehicleUtils.getUserVehicles().iterator();
				while (uvIterator.hasNext())
				{
					if (uvIterator.next().getR_FIRST_START_TIME() != null)
					{
						isConnect = true;
						break;
					}
				}
				if (!isConnect)
					isConnect = CommonConfig.isConnectSucceeded(IndexActivity.this);

				if (isConnect)
				{
					USER_SETTING setting = UserSettings.getOrCreateUserSetting();
					// The value -2 is the off state, so a tap turns it on and sets -1; any other
					// value turns it off and sets -2. Tile 102 below follows the same rule for
					// silent mode.
					if (item.getValue() == -2)
					{
						item.setValue(-1);
						setting.setUS_AUTO_CHECK(true);
					} else
					{
						item.setValue(-2);
						setting.setUS_AUTO_CHECK(false);
					}
					desktopAdapter.notifyDataSetChanged();
					UserSettings.saveSetting(IndexActivity.this);
				} else
				{
					ToastUtils.showDialog(IndexActivity.this, "智能启动功能未激活！", "开启智能启动功能，需要先激活！\n您从未使用过优驾的连接功能，在首页手动点击连接，并成功进入驾驶模式后，即可激活智能启动功能。");
				}
				return;
			}
			case 214:
			{
				ActivityLauncher.startActivity(IndexActivity.this, VehicleDetectManualActivity.class);
				return;
			}
			case 102:
			{

				USER_SETTING setting = UserSettings.getOrCreateUserSetting();
				if (item.getValue() == -2)
				{
					item.setValue(-1);
					setting.setUS_SILENT_MODE(true);
				} else
				{
					item.setValue(-2);
					setting.setUS_SILENT_MODE(false);
				}
				desktopAdapter.notifyDataSetChanged();
				UserSettings.saveSetting(IndexActivity.this);
				return;
			}
			case 211:
			{
				// Only a positive value is reset, to -1, together with the stored route count;
				// zero or a negative value does nothing.
				if (item.getValue() > 0)
				{
					item.setValue(-1);
					desktopAdapter.notifyDataSetChanged();
					RouteUtils.clearRouteCount(IndexActivity.this);
				}
				return;
			}
			case 212:
			{
				ActivityLauncher.startActivity(IndexActivity.this, NoticeCenterActivity.class);
				return;
			}
			case 213:
			{
				ActivityLauncher.startActivity(IndexActivity.this, IndexMessageActivity.class);
				return;
			}
			case 206:
			{
				UserUtils.startTalkWithExpert(IndexActivity.this);
				return;
			}
			case 201:
			{
				ActivityLauncher.startActivity(IndexActivity.this, RouteSummaryTabActivity.class);
				return;
			}
			case 202:
			{
				ActivityLauncher.startActivity(IndexActivity.this, RouteTrackDayMapActivity.class);
				return;
			}
			case 203:
			{
				ActivityLauncher.startActivity(IndexActivity.this, VehicleOilPriceActivity.class);
				return;
			}
			case 204:
			{
				ActivityLauncher.startActivity(IndexActivity.this, VehicleDetectingActivity.class);
				return;
			}
			case 205:
			{
				ActivityLauncher.startActivity(IndexActivity.this, VehiclePerformActivity.class);
				return;
			}
			case 208:
			{
				ActivityLauncher.startActivity(IndexActivity.this, SettingMapOfflineTabActivity.class);
				return;
			}
			case 210:
			{
				ActivityLauncher.startActivity(IndexActivity.this, UserRankFragmentActivity.class);
				return;
			}
			case 215:
			{
				// An upload starts only while the value is 0, and the callback holds the tile.
				if (item.getValue() == 0)
				{
					new SettingLogUploadTask(false, new WebRequestCallback(IndexActivity.this, item)).start();
				}
				return;
			}
			case 216:
			{
				Intent intent = new Intent(this, UserIndexMainFragmentActivity.class);
				intent.putExtra("U_ID", UserUtils.getUserId());
				ActivityLauncher.startActivity(this, intent);
				return;
			}
			case 217:
			{
				ActivityLauncher.startActivity(IndexActivity.this, UserLevelActivity.class);
				return;
			}
			case 218:
			{
				ActivityLauncher.startActivity(IndexActivity.this, UserSkillActivity.class);
				return;
			}
			case 219:
			{
				ActivityLauncher.startActivity(IndexActivity.this, TrafficMapActivity.class);
				return;
			}
			case 220:
			{
				ActivityLauncher.startActivity(IndexActivity.this, TroubleCodeSearchActivity.class);
				return;
			}

			/* 系统设置 */
			case 301:
			{
				ActivityLauncher.startActivity(IndexActivity.this, SettingHudActivity.class);
				return;
			}
			case 302:
			{
				ActivityLauncher.startActivity(IndexActivity.this, SettingVoicePlayActivity.class);
				return;
			}
			case 303:
			{
				ActivityLauncher.startActivity(IndexActivity.this, SettingSpeechActivity.class);
				return;
			}
			case 304:
			{
				ActivityLauncher.startActivity(IndexActivity.this, SettingVoiceCameraMainActivity.class);
				return;
			}
			case 305:
			{
				ActivityLauncher.startActivity(IndexActivity.this, SettingVoiceVPRSActivity.class);
				return;
			}
			case 306:
			{
				ActivityLauncher.startActivity(IndexActivity.this, SettingVoiceAlarmActivity.class);
				return;
			}
			case 307:
			{
				ActivityLauncher.startActivity(IndexActivity.this, SettingConnectActivity.class);
				return;
			}
			case 308:
			{
				ActivityLauncher.startActivity(IndexActivity.this, SettingRouteActivity.class);
				return;
			}
			case 309:
			{
				ActivityLauncher.startActivity(IndexActivity.this, VehicleScanActivity.class);
				return;
			}
			case 310:
			{
				ActivityLauncher.startActivity(IndexActivity.this, SettingActivity.class);
				return;
			}
			}
			// Unknown tile IDs are ignored.
			return;
		}
	}

	/**
	 * Pro users skip Bluetooth: the connecting state is shown and a refresh runnable is posted
	 * after 4000 ms on a Handler of the current thread's looper. Others need an adapter and a
	 * paired device, found by its address; when no paired device is found, the bind dialog opens
	 * instead.
	 */
	final void connectVehicle()
	{
		if (UserUtils.isProUser())
		{
			showConnectResult(false, null, null);
			final Handler handler = new Handler();
			handler.postDelayed(new PeriodicRefreshRunnable(this, handler), 4000);
			return;
		}

		if (null == bluetoothAdapter)
		{
			ToastUtils.show("您的手机不支持蓝牙，无法使用优驾");
			return;
		}

		USER_VEHICLE vehicle = MainApp.getCurrentVehicle();
		DEVICE device = vehicle.getDEVICE();

		// 检测是否已经配对
		final BluetoothDevice bluetoothDevice = BluetoothUtils.findDevice(bluetoothAdapter, DeviceUtils.getBluetoothAddress(device));
		if (bluetoothDevice != null)
		{
			showConnectResult(false, null, null);
			LogUtil.log("用户点击连接按钮");
			// This user-started connect passes showerror true and no discovery error code.
			connectDevice(bluetoothDevice, DeviceUtils.getDeviceType(device), DeviceUtils.getKey(device), true, null);
			return;
		}

		ToastUtils.showBindDialog(IndexActivity.this, new OpenVehicleBindCallback(IndexActivity.this, vehicle));
	}

}
