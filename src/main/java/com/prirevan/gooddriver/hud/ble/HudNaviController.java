/*
 * Wraps the HudSdk singleton to find a HUD over Bluetooth, connect to it, and send it navigation,
 * speed, call, text and firmware data. search and startSearch move the int state from 0 to 1, and
 * beginConnect moves it to 2. The listener objects built with this controller (UpdateListener,
 * SearchListener, ConnectListener, ConnectTask) get access to its package-private fields. Most
 * display senders check isReady, which needs start() to have set started and state to equal 3;
 * otherwise they return without sending. stop resets state, connectionState and started under
 * stateLock, the same lock that search, startSearch and start hold.
 */
package com.prirevan.gooddriver.hud.ble;

import android.app.Application;
import android.os.Handler;

import com.pelrovan.hudble.HudSdk;
import com.pelrovan.hudble.DeviceInfo;
import com.pelrovan.hudble.HudConfig;
import com.pelrovan.hudble.Point2;
import com.pelrovan.hudble.client.DeviceInfoListener;
import com.pelrovan.hudble.client.StatusListener;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

/***
 * HUD SDK控制器
 */
public class HudNaviController {
	// log中的标识符
	static String logTag = "HudNaviController";

	/**
	 * volatile lets the unlocked first null check in getInstance see a fully built controller once
	 * another thread has published it.
	 */
	private static volatile HudNaviController instance;

	/***
	 * 获取HudNaviController SDK单例
	 * @return HudNaviController对象
	 */
	public static HudNaviController getInstance() {
		// Double-checked locking. The outer check skips the lock once the controller exists, and
		// the inner check under the class lock stops two threads that both saw null from building
		// two controllers.
		if (instance == null) {
			synchronized (HudNaviController.class) {
				if (instance == null)
					instance = new HudNaviController();
			}
		}
		return instance;
	}

	/***
	 * 使用SDK前的初始化
	 * @param app Android应用实例
	 */
	public static void init(Application app) {
		// These calls run before getInstance, so the constructor's HudSdk.getInstance() call always comes after
		// HudSdk.init(app).
		HudSdk.init(app);
		// SDK debug output is switched on unconditionally; nothing here checks a build flag.
		HudSdk.setDebug(true);
		// When this is the first getInstance call, it builds the controller, and the constructor
		// registers an UpdateListener with the already initialized SDK.
		getInstance().log("初始化HudNaviController");
	}

	/**
	 * HUD状态回调接口
	 */
	public interface HudStateListener {
		/**
		 * HUD断开连接回调
		 */
		void onDisconnected();

		/**
		 * HUD连接失败回调
		 */
		void onConnectFail();

		/***
		 * 返回设备的类型和配置
		 * @param config 设备的类型和配置
		 */
		void onDeviceConfig(HudConfig config);

		/***
		 * HUD连接状态变化
		 * @param state HUD连接状态
		 */
		void onHudStatesChanged(int state);
	}

	// hud连接状态变化监听器
	HudStateListener stateListener = null;

	// 进度回调接口
	public interface ProgressListener {
		void onStart();

		/***
		 * 进度变化
		 * @param progress 进度
		 */
		void onProgress(float progress);

		void onArrive();

		void onFinish();
	}

	// 进度监听器
	ProgressListener progressListener;

	// HUD停止回调
	public interface StopCallback {
		/***
		 * 返回消息
		 * @param msg 返回的消息
		 */
		void onMessage(String msg);

		/***
		 * HUD停止运行回调
		 */
		void onFinished();
	}

	/***
	 * 是否正在更新固件
	 */
	boolean updating = false;

	/**
	 * 是否正在重启HUD
	 */
	boolean restarting = false;

	/**
	 * HUD连接状态
	 */
	int state = 0;

	/***
	 * SDK是否已经开启
	 */
	boolean started = false;

	/***
	 * 蓝牙连接状态
	 */
	int connectionState = 0;

	/**
	 * 搜索HUD回调
	 */
	DeviceInfoListener searchCallback = null;

	/**
	 * 连接的设备地址
	 */
	String deviceAddress = null;

	/**
	 * 连接好的hud蓝牙
	 */
	DeviceInfo connectedDevice = null;

	/**
	 * 蓝牙连接超时时间，10秒
	 */
	private int connectTimeout = 10000;

	/**
	 * 蓝牙连接回调
	 */
	private StatusListener connectCallback = null;

	/**
	 * SDK停止通信通知回调
	 */
	StopCallback stopListener = null;

	/**
	 * HUD蓝牙搜索时间，5秒
	 */
	int scanTimeout = 5000;

	/**
	 * 构造函数
	 */
	private HudNaviController() {
		// The device listener receives this controller so its callbacks can reach the
		// package-private fields. It is registered once, because the singleton is built once.
		HudSdk.getInstance().setDeviceListener(new UpdateListener(this));
	}

	/***
	 * 连接hud蓝牙
	 * @param device 设备信息
	 */
	void connect(DeviceInfo device) {
		log("开始连接HUD");
		// connectCallback is created in beginConnect, so calling connect before any beginConnect
		// passes null. The timeout is connectTimeout (10000) and the literal 3 is passed through
		// unchanged.
		HudSdk.getInstance().connect(device.getSerialNumber(), connectTimeout, 3, connectCallback);
	}

	/***
	 * 开始连接hud蓝牙
	 * @param device 设备信息
	 */
	void beginConnect(DeviceInfo device) {
		// state moves to 2 and the listener is told before the connect attempt, so observers see 2
		// before anything arrives through connectCallback.
		state = 2;
		notifyStateChanged();
		// The connect listener is built once and reused for every later connect.
		if (connectCallback == null)
			connectCallback = new ConnectListener(this);
		connect(device);
	}

	/***
	 * 是否为支持的设备
	 * @param deviceName 设备名称
	 * @return 是否为支持的设备
	 */
	boolean isSupportedDevice(String deviceName) {
		// Exact, case-sensitive comparison against three names: "C2-BT1" is accepted but "c2-bt1"
		// is not, and a null name throws NullPointerException.
		return deviceName.equals("C2-BT1S") || deviceName.equals("C2-BT1") || deviceName.equals("CMTHUD");
	}

	/***
	 * 通过LogHelper写日志
	 * @param msg log内容
	 */
	final void log(String msg) {
		// The logger is looked up by reflection on every call and invoked with a null receiver, so
		// write must be static. Lookup failures and exceptions thrown inside write (wrapped as
		// InvocationTargetException) are only printed, never passed on to the caller.
		try {
			Class.forName("com.prirevan.gooddriver.tool.LogHelper").getMethod("write", String.class).invoke(null, msg);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/***
	 * 蓝牙连接状态是否为1、3或4
	 * @return 蓝牙连接状态是否为1、3或4
	 */
	final boolean isHudActive() {
		// True for connectionState 1, 3 or 4. For example, 2 or 5 gives false, and so does the 0
		// that stop sets.
		return connectionState == 4
				|| connectionState == 1
				|| connectionState == 3;
	}


	/**
	 * 开启蓝牙搜索
	 */
	final void startSearch() {
		// stateLock is reentrant, so search can call this while already holding it. It also keeps
		// the state change and search start from interleaving with stop on another thread.
		synchronized (stateLock) {
			// 将连接状态设置为正在搜索
			state = 1;
			notifyStateChanged();
			// state stays 1 on both branches, so search, which only starts from 0, will not begin
			// a second search while the Bluetooth retry is pending.
			if (HudSdk.getInstance().isBluetoothEnabled()) {
				// Each new search drops the stored connected device. searchCallback is created in
				// search, so calling startSearch before search passes null to the SDK.
				connectedDevice = null;
				HudSdk.getInstance().searchDevices(scanTimeout, searchCallback);
			} else {
				HudSdk.getInstance().enableBluetooth();
				// new Handler() binds to the calling thread's Looper, so this branch must run on a
				// thread that has one. ConnectTask receives this controller and runs after 3000
				// ms.
				final Handler handler = new Handler();
				// 3秒之后重试
				handler.postDelayed(new ConnectTask(this), 3000);
			}
		}
	}

	/**
	 * 搜索hud次数
	 */
	int searchCount = 0;

	/**
	 * 空闲时开始搜索HUD蓝牙
	 */
	public void search() {
		synchronized (stateLock) {
			// The search callback is created on the first call even when state is not 0, and is
			// then reused.
			if (searchCallback == null)
				searchCallback = new SearchListener(this);
			// Only an idle controller (state 0) starts a search. Calls made while searching,
			// connecting or ready are ignored, and searchCount restarts at 0 for each new search.
			if (state == 0) {
				searchCount = 0;
				log("开始搜索HUD");
				startSearch();
			}
		}
	}


	/**
	 * 发送设备限速的命令
	 * @param limitSpeed 要设置的限速的值
	 */
	public void setSpeedLimit(int limitSpeed) {
		// Unlike the other senders, a dropped speed limit is logged along with its value.
		if (!isReady()) {
			log(logTag + " actionSpeedLimit 没有连接HUD actionSpeedLimit=" + limitSpeed);
			return;
		}
		log(logTag + " actionSpeedLimit=" + limitSpeed);
		HudSdk.getInstance().sendSpeedLimit(limitSpeed);
	}

	/***
	 * 发送距离信息
	 */
	public void showDistance(int totalDistance, int remainingDistance) {
		// As in every sender below that checks isReady, the data is silently dropped when start
		// has not run or state is not 3.
		if (!isReady())
			return;
		HudSdk.getInstance().sendDistance(totalDistance, remainingDistance);
	}

	/***
	 * 发送转向信息
	 */
	public void showTurnInfo(int turnIcon, int seg, int road) {
		if (!isReady())
			return;
		HudSdk.getInstance().sendTurnInfo(turnIcon, seg, road);
	}

	/***
	 * 发送showSpeedRemind数据
	 */
	public void showSpeedRemind(int signType, int dist, int speedLimit, int speedMonitor) {
		if (!isReady())
			return;
		log("showSpeedRemind：" + signType + "," + dist + "," + speedLimit + "," + speedMonitor);
		HudSdk.getInstance().sendSpeedRemind(signType, dist, speedLimit, speedMonitor);
	}

	/***
	 * 发送提示信息
	 */
	public void showWarning(int vel, int walkUnit, int warnType, boolean warnVolume) {
		if (!isReady())
			return;
		HudSdk.getInstance().sendWarning(vel, walkUnit, warnType, warnVolume);
	}

	/***
	 * 发送导航进度数据
	 */
	public void setNaviProgress(int full, int total, List<Point2> paths) {
		if (!isReady())
			return;
		log("naviProgress:total=" + full + "distance=" + total);
		HudSdk.getInstance().sendNaviProgress(full, total, paths);
	}

	/***
	 * 发送下一条道路信息
	 */
	public void showNextRoad(int exChange, String exName, int way, boolean isIc) {
		if (!isReady())
			return;
		HudSdk.getInstance().sendNextRoad(exChange, exName, way, isIc);
	}

	/**
	 * 发送导航信息
	 * @param index 命令索引
	 * @param flag 命令内容
	 */
	public void setNaviFlag(int index, boolean flag) {
		if (!isReady())
			return;
		HudSdk.getInstance().sendNaviFlag(index, flag);
	}

	/**
	 * 设置HUD连接状态改变监听器
	 * @param listener HUD连接状态改变监听器
	 */
	public void setStateListener(HudStateListener listener) {
		// Only one listener is kept. A new one replaces the old, and null turns notifications off,
		// because notifyStateChanged checks for null.
		stateListener = listener;
	}

	/**
	 * 设置进度回调
	 * @param listener 进度回调
	 */
	public void setProgressListener(ProgressListener listener) {
		progressListener = listener;
	}

	/**
	 * 设置HUD停止运行回调
	 * @param listener HUD停止运行回调
	 */
	public void setStopListener(StopCallback listener) {
		// stop calls onFinished on this listener, if set, before it disconnects.
		stopListener = listener;
	}

	/**
	 * 发送字符串到HUD
	 * @param text 要发送的字符串
	 */
	public void showText(String text) {
		if (!isReady())
			return;
		HudSdk.getInstance().sendText(text);
	}

	/**
	 * 设置是否来电
	 * @param hasCall 是否正在来电
	 * @param text 来电号码
	 */
	public void notifyCall(boolean hasCall, String text) {
		if (!isReady())
			return;
		log("haveCall " + hasCall + " " + text);
		HudSdk.getInstance().sendCallState(hasCall, text);
	}

	/**
	 * 是否已请求版本号
	 */
	static boolean versionRequested = false;

	/**
	 * 更新HUD升级固件
	 * @param data 固件数据
	 * @param isNext 是否第一次更新
	 */
	public void upgradeFirmware(byte[] data, boolean isNext) {
		// updating is set before the SDK call and stays true until cancelUpdate or stop clears it.
		// isNext true uses startFirmwareUpdateNow and false uses startFirmwareUpdate; no isReady
		// check is made.
		updating = true;
		if (isNext) {
			log("开始首次升级HUD固件 restartUpdate");
			HudSdk.getInstance().startFirmwareUpdateNow(data);
		} else {
			log("开始升级HUD固件 startUpdate");
			HudSdk.getInstance().startFirmwareUpdate(data);
		}
	}

	/***
	 * 传送HUD图标
	 */
	public void sendIcons(int[] iconXmlKey) {
		if (!isReady())
			return;
		HudSdk.getInstance().sendIcons(iconXmlKey);
	}

	/**
	 * 获得config key的值
	 * @param key 配置的key
	 * @return 获取的数值
	 */
	public int getConfigValue(String key) {
		// Read straight from the SDK with no isReady check.
		return HudSdk.getInstance().getConfigValue(key);
	}


	/**
	 * 设置蓝牙连接状态
	 * @param isConnected 蓝牙连接状态
	 */
	public void setConnectionState(int isConnected) {
		// Stores the raw int read by isConnected, isHudActive, isNaviActive and isWorking. Nothing
		// checks the range, and 0 or any value above 5 makes all four return false.
		connectionState = isConnected;
	}

	/***
	 * 更新当前路口红绿灯
	 */
	public void showTrafficLight(int second, int unreachable, int blinkSec) {
		if (!isReady())
			return;
		HudSdk.getInstance().sendTrafficLight(second, unreachable, blinkSec);
	}

	/**
	 * 设置是否正在重启HUD
	 * @param needRestart 是否正在重启HUD
	 */
	public void setRestarting(boolean needRestart) {
		// Overrides the flag that restartHud sets; stop also clears it.
		restarting = needRestart;
	}

	/**
	 * 退出HUD固件升级
	 */
	public void cancelUpdate() {
		log("执行SDK cancelUpdate");
		// The flag is cleared before the SDK call, so isUpdating already reports false while the
		// cancel runs.
		updating = false;
		HudSdk.getInstance().cancelFirmwareUpdate();
	}

	/***
	 * 发送速度校准
	 * @param speed 速度校准
	 */
	public void setSpeedCorrection(int speed) {
		if (!isReady())
			return;
		log("setSpeedCorrection:" + speed);
		HudSdk.getInstance().sendSpeedCorrection(speed);
	}

	/***
	 * 设置HUD显示参数
	 */
	public void setDisplayOptions(int index, int width, int pos) {
		// Sent without an isReady check, like setDisplayMode.
		HudSdk.getInstance().sendDisplayOptions(index, width, pos);
	}

	/**
	 * 关闭HUD蓝牙连接
	 */
	public void stop() {
		synchronized (stateLock) {
			// Only a search in progress (state 1) is stopped.
			if (state == 1)
				HudSdk.getInstance().stopSearch();
			if (updating) {
				updating = false;
				HudSdk.getInstance().cancelFirmwareUpdate();
			}
			restarting = false;
			HudSdk.getInstance().cancelFirmwareUpdate();
			// The stop listener is told before disconnect, while state still holds its previous
			// value.
			if (stopListener != null)
				stopListener.onFinished();
			HudSdk.getInstance().disconnect();
			// Setting state to 0 lets the next search start. started set to false keeps isReady
			// false until start is called again.
			state = 0;
			setConnectionState(0);
			notifyStateChanged();
			started = false;

			log("HudNaviController stop");
		}
	}

	/***
	 * 设置HUD显示参数
	 */
	public void setDisplayMode(int index, int width, int pos) {
		HudSdk.getInstance().sendDisplayMode(index, width, pos);
	}

	private final Object stateLock = new Object();

	/***
	 * 启动SDK
	 */
	public void start() {
		synchronized (stateLock) {
			// Repeated calls do nothing and log only on the first change. start neither searches
			// nor connects.
			if (!started) {
				log("HudNaviController start");
				started = true;
			}
		}
	}

	/**
	 * 请求HUD的版本号
	 */
	public void requestVersion() {
		if (!isReady())
			return;
		log("开始获取版本号");
		// The flag is static and set before the request; nothing in this class resets it.
		versionRequested = true;
		HudSdk.getInstance().requestVersion();
	}

	/***
	 * 请求HUD的配置信息
	 */
	public void requestHudConfig() {
		if (!isReady())
			return;
		log("getHUDConfig");
		HudSdk.getInstance().requestConfig();
	}

	/**
	 * 是否正在重启HUD
	 * @return 是否正在重启HUD
	 */
	public boolean isRestarting() {
		return restarting;
	}

	/***
	 * HUD正在升级
	 * @return HUD是否正在升级
	 */
	public boolean isUpdating() {
		return updating;
	}

	/**
	 * 获取HUD当前状态
	 * @return HUD当前状态
	 */
	public int getState() {
		// Values set here are 0 when idle or stopped, 1 while searching and 2 while connecting;
		// isReady needs 3.
		return state;
	}

	/**
	 * 当前HUD是否准备就绪
	 * @return HUD是否准备就绪
	 */
	public boolean isReady() {
		// Both conditions are needed: a HUD at state 3 still has sends rejected before start or
		// after stop.
		return started && state == 3;
	}

	/**
	 * 判断SDK是否启动
	 * @return 是否启动SDK
	 */
	public boolean isStarted() {
		return started;
	}

	/***
	 * 蓝牙连接状态是否为4
	 * @return 蓝牙连接状态是否为4
	 */
	public boolean isConnected() {
		// Only connectionState 4 counts.
		return connectionState == 4;
	}

	/***
	 * 蓝牙连接状态是否为1、2、3或5
	 * @return 蓝牙连接状态是否为1、2、3或5
	 */
	public boolean isNaviActive() {
		// True for 1, 2, 3 or 5. The value 4, the only one isConnected accepts, gives false.
		return connectionState == 1
				|| connectionState == 2
				|| connectionState == 3
				|| connectionState == 5;
	}

	/**
	 * 通知连接状态变化
	 */
	public void notifyStateChanged() {
		// The listener is copied into a local so that a concurrent setStateListener(null) between
		// the check and the call cannot cause a NullPointerException. The callback runs on the
		// caller's thread, which inside startSearch and stop still holds stateLock.
		final HudStateListener listener = stateListener;
		if (listener != null)
			listener.onHudStatesChanged(state);
	}

	/**
	 * 重启HUD
	 */
	public void restartHud() {
		if (!isReady())
			return;
		log("重启HUD");
		// restarting is set before the SDK call and is not cleared here; setRestarting(false) or
		// stop clears it.
		restarting = true;
		HudSdk.getInstance().restartHud();
	}

	/**
	 * 开启导航
	 */
	public void startNavi() {
		if (!isReady())
			return;
		log(logTag + " startNavi");
		HudSdk.getInstance().startNavi();
	}

	/**
	 * 关闭导航
	 */
	public void stopNavi() {
		if (!isReady())
			return;
		log(logTag + " stopNavi");
		HudSdk.getInstance().stopNavi();
	}

	/**
	 * 蓝牙连接状态是否为1、2或4
	 * @return 蓝牙连接状态是否为1、2或4
	 */
	public boolean isWorking() {
		// True for 1, 2 or 4. For example, 3 gives false here but true in isHudActive.
		return connectionState == 1
				|| connectionState == 2
				|| connectionState == 4;
	}

}
