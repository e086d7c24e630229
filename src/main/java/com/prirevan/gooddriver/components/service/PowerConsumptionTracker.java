/*
 * Tracks battery use during a trip by splitting elapsed time into four buckets by app state and
 * screen state, and by summing the time spent charging. The constructor records the starting
 * battery level, starts a screen monitor and registers a battery-change receiver, and both are
 * given this tracker. Each updateState call credits the time since the previous state change to
 * the bucket of the state that was active, then switches to the new state. finish stops both
 * monitors, closes the last interval, fills the power record in seconds and hands it, with the
 * trip recorder, to a save task.
 */
package com.prirevan.gooddriver.components.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;

import com.prirevan.gooddriver.model.bean.R_POWER_CONSUMPTION;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.module.phone.BatteryManager;
import com.prirevan.gooddriver.tool.JsonHelper;
import com.prirevan.gooddriver.tool.LogHelper;

/**
 * <p><b>耗电统计跟踪器</b></p>
 * <p>
 * 负责统计行车中的耗电数据：
 * <ul>
 *     <li>应用关闭 + 屏幕唤醒</li>
 *     <li>应用关闭 + 屏幕休眠</li>
 *     <li>应用开启 + 屏幕唤醒</li>
 *     <li>应用开启 + 屏幕休眠</li>
 * </ul>
 * 以及行车中的充电时长。
 */
public class PowerConsumptionTracker {

  // 行车结束时保存的耗电统计数据
  R_POWER_CONSUMPTION powerRecord = null;

  private Context context = null;

  // 电池监听广播接收器
  private BroadcastReceiver batteryReceiver = null;
  // 屏幕状态监控
  private ScreenStateMonitor screenMonitor = null;

  private long stateStartTime = 0;  // 当前状态开始时间
  private long lastTickTime = 0;  // 上次统计充电的时间

  // 当前状态
  int appState = 0;    // 应用状态, 2 为应用关闭, 其余为应用开启
  private int screenState = 0;  // 屏幕状态, 3 为屏幕解锁, 其余为屏幕关闭
  int stateFlag = 0;   // 状态标识

  private long appOffScreenOnMillis = 0;    // 应用关闭+手机唤醒
  private long appOffScreenOffMillis = 0;   // 应用关闭+手机休眠
  private long appOnScreenOnMillis = 0;     // 应用开启+手机唤醒
  private long appOnScreenOffMillis = 0;    // 应用开启+手机休眠

  private long chargingMillis = 0;   // 充电时长(累计)

  /**
   * 创建对象
   *
   * @param context 上下文
   */
  public PowerConsumptionTracker(Context context) {
    this.context = context;

    initMonitors();
    // Both clocks use elapsedRealtime, which keeps counting while the device sleeps, so screen-off
    // time is measured as well.
    stateStartTime = SystemClock.elapsedRealtime();
    lastTickTime = SystemClock.elapsedRealtime();

    powerRecord = new R_POWER_CONSUMPTION();
    // ST holds the battery level at the start; finish sets ET from the same source so the two
    // levels can be compared.
    powerRecord.setST(BatteryManager.getInstance().getLevel());

    LogHelper.write("驾驶中耗电统计开始, 当前设备电量: " + powerRecord.getST() + "%");
  }

  /**
   * Truncates rather than rounds, so 1999 ms becomes 1 s.
   */
  private long toSeconds(long milliseconds) {
    return milliseconds / 1000;
  }

  // 判断广播Intent是否是充电状态
  private boolean isChargingIntent(Intent intent) {
    // A missing status extra yields -1, which counts as not charging; a full status counts the
    // same as charging.
    int batteryStatus = intent.getIntExtra(android.os.BatteryManager.EXTRA_STATUS, -1);
    return (batteryStatus == android.os.BatteryManager.BATTERY_STATUS_CHARGING
      || batteryStatus == android.os.BatteryManager.BATTERY_STATUS_FULL);
  }

  // 初始化监控器
  private void initMonitors() {
    // The screen monitor reports the current screen state as soon as it starts, and later changes
    // through the adapter that wraps this tracker.
    screenMonitor = new ScreenStateMonitor(context);
    screenMonitor.start(new RecorderEventAdapter(this));

    batteryReceiver = new BatteryChangeReceiver(this);
    // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
    // intent right after registration as well as later changes.
    context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
  }

  // 耗电统计累计充电时长
  final void accumulateCharging() {
	// Adds the time since the previous call, or since construction, to the charging total and
	// moves the tick forward so each span is counted once; ticks at 60 s and 90 s after start add
	// 60000 ms and then 30000 ms.
	long now = SystemClock.elapsedRealtime();
	long diff = Math.abs(now - lastTickTime);
	chargingMillis += diff;

	LogHelper.write("耗电统计：电量变化，充电时长增加" + diff / 1000 + "秒");
	lastTickTime = now;
  }

  /**
   * 停止行车电量统计
   */
  public void stop() {
    // Releases both receivers; finish calls this first, so no further events arrive while the
    // record is built.
    LogHelper.write("油耗统计，关闭屏幕监控和电池监控的广播");

    screenMonitor.stop();
    context.unregisterReceiver(batteryReceiver);
  }

  /**
   * 更新应用状态和屏幕状态
   *
   * @param appState    应用状态
   * @param screenState 屏幕状态
   * @param stateFlag   状态标识
   */
  public void updateState(int appState, int screenState, int stateFlag) {
    // 保存初始状态
    if (this.appState <= 0) {
      // Fields still at 0 fall back to app on, screen unlocked and flag 5, so the first interval
      // counts as app on with the screen on.
      this.appState = 1;  // 应用开启
    }
    if (this.screenState <= 0) {
      this.screenState = 3;  // 屏幕解锁
    }
    if (this.stateFlag <= 0) {
      this.stateFlag = 5;
    }

    // An argument of 0 or less keeps the current value, so a caller can change one dimension
    // alone; finish relies on this by passing the current values back.
    if (appState <= 0) {
      appState = this.appState;  // 传递保持原状态
    }

    if (screenState <= 0) {
      screenState = this.screenState;  // 传递保持原状态
    }

    if (stateFlag <= 0) {
      stateFlag = this.stateFlag;  // 传递保持原状态
    }

    // 统计当前状态耗电
    long now = SystemClock.elapsedRealtime();
    // Example: app on with screen 3 since 10000 ms and a call at 25000 ms gives a diff of 15000,
    // which goes to appOnScreenOnMillis before the new state is stored.
    long diff = Math.abs(now - stateStartTime);

    // The bucket comes from the state that held during the interval, not from the incoming
    // arguments; any appState other than 2 counts as app on, and any screenState other than 3
    // counts as screen off.
    if (this.appState == 2) {
      if (this.screenState == 3) {
        appOffScreenOnMillis += diff;
        LogHelper.write("耗电统计：应用关闭，屏幕解锁，增加时长" + diff / 1000 + "秒");
      } else {
        appOffScreenOffMillis += diff;
        LogHelper.write("耗电统计：应用关闭，屏幕关闭，增加时长" + diff / 1000 + "秒");
      }
    } else {
      if (this.screenState == 3) {
        appOnScreenOnMillis += diff;
        LogHelper.write("耗电统计：应用开启，屏幕解锁，增加时长" + diff / 1000 + "秒");
      } else {
        appOnScreenOffMillis += diff;
        LogHelper.write("耗电统计：应用开启，屏幕关闭，增加时长" + diff / 1000 + "秒");
      }
    }

    // 更新状态及更新时间
    stateStartTime = now;
    // The start time is reset together with the state, so intervals run back to back with no
    // overlap.
    this.appState = appState;
    this.screenState = screenState;
    this.stateFlag = stateFlag;
  }

  /**
   * 结束耗电统计并保存数据
   *
   * @param drivingRecorder 行车记录器
   */
  public void finish(DrivingRecorder drivingRecorder) {
    stop();

    // 更新并统计最后状态
    updateState(appState, screenState, stateFlag);

    // 参数设置
    powerRecord.setS(0);
    powerRecord.setM(Build.MODEL);

    // L is screen-on seconds and D is screen-off seconds, each summed over both app states; each
    // sum is truncated on its own, so T can be 1 s less than the total milliseconds divided by
    // 1000.
    powerRecord.setL(toSeconds(appOffScreenOnMillis + appOnScreenOnMillis));
    powerRecord.setD(toSeconds(appOffScreenOffMillis + appOnScreenOffMillis));
    powerRecord.setT(powerRecord.getL() + powerRecord.getD());
    powerRecord.setET(BatteryManager.getInstance().getLevel());

    // C flags whether any charging time was measured, and CT is in seconds; chargingMillis of
    // 125500 with an end level of 87 gives CT 125, while an end level of 100 makes CT equal to T.
    if (chargingMillis > 0) {
      powerRecord.setC(1);
      // 如果已充满电，充电时长按总时长计
      if (powerRecord.getET() == 100) {
        powerRecord.setCT(powerRecord.getT());
      } else {
        powerRecord.setCT(toSeconds(chargingMillis));
      }
    } else {
      powerRecord.setC(0);
      powerRecord.setCT(0);
    }

	LogHelper.write("耗电统计结束");
    LogHelper.write("耗电数据: " + JsonHelper.toJson(powerRecord));

	// The save task receives this tracker and the trip recorder only after every field of the
	// record is set.
	new ElectricSaveTask(this, drivingRecorder).execute();  // 执行耗电统计数据保存任务
  }

  // 屏幕状态监控器
  static class ScreenStateMonitor {

    private ScreenStateListener listener;
    private Context context;

    private ScreenReceiver receiver;

    public ScreenStateMonitor(Context context) {
      this.context = context;
      // The receiver is created up front, so stop unregisters the same instance that start
      // registered.
      receiver = new ScreenReceiver();
    }

    public interface ScreenStateListener {

      void onScreenOn();
      void onUserPresent();
      void onScreenOff();
    }

    /**
     * Reports only on or off, never user present, which gives the listener a starting state when
     * monitoring begins.
     */
    private void notifyScreenState() {
      if (context == null) {
        return;
      }

      PowerManager manager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
      if (manager.isScreenOn()) {
        if (listener != null) {
          listener.onScreenOn();
        }
      } else {
        if (listener != null) {
          listener.onScreenOff();
        }
      }
    }

    // 注册广播接收器监听屏幕亮/灭
    private void registerScreenReceiver() {
      if (context == null) {
        return;
      }

      IntentFilter filter=new IntentFilter();
      filter.addAction(Intent.ACTION_SCREEN_ON);
      filter.addAction(Intent.ACTION_SCREEN_OFF);
      filter.addAction(Intent.ACTION_USER_PRESENT);
      context.registerReceiver(receiver, filter);
    }

    // 停止广播接收器监听屏幕亮灭
    private void unregisterScreenReceiver() {
      if (context != null) {
        context.unregisterReceiver(receiver);
      }
    }

    // 停止监控
    public void stop() {
      unregisterScreenReceiver();
    }

    // 开始监控
    public void start(ScreenStateListener listener) {
      // The listener is set before the receiver is registered, so broadcasts that arrive at once
      // have a target.
      this.listener = listener;

      registerScreenReceiver();
      notifyScreenState();
    }

    /**
     * Maps each of the three filtered actions to its listener callback and ignores any other
     * action.
     */
    private class ScreenReceiver extends BroadcastReceiver {

      @Override
      public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(intentAction)) {
          listener.onScreenOn();
        } else if (Intent.ACTION_SCREEN_OFF.equals(intentAction)) {
          listener.onScreenOff();
        } else if (Intent.ACTION_USER_PRESENT.equals(intentAction)) {
          listener.onUserPresent();
        }
      }
    }
  }
}
