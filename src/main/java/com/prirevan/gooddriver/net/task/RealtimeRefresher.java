/*
 * Polls the detail of the HUD device for the current vehicle on a background thread and reports
 * each result to a listener. start creates the thread, register switches on polling and subscribes
 * to push-connection broadcasts, setVehicle supplies the ids, stop ends the thread and release
 * unregisters the receiver. mode, the ids and the interval are shared between callers and
 * RefreshThread. After each result, handleResult picks the next wait: 5 seconds while the device
 * state is 1, otherwise a wake or five minutes, unless a newer push message reports state 1.
 */
package com.prirevan.gooddriver.net.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.prirevan.gooddriver.capture.HardwareDevice;
import com.prirevan.gooddriver.entity.message.DeviceMessage;
import com.prirevan.gooddriver.hud.ble.HudNaviController;
import com.prirevan.gooddriver.database.hud.HudFirmwareDatabaseAgent;
import com.prirevan.gooddriver.database.hud.HudUpdateInfo;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.module.push.PushBroadcaster;
import com.prirevan.gooddriver.module.push.action.PushDataStore;
import com.prirevan.gooddriver.session.HudFirmwareUpdater;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.cache.user.UsageStore;
import com.prirevan.gooddriver.tool.LogHelper;

import java.lang.ref.SoftReference;

public class RealtimeRefresher
{
    /**
     * Callbacks run on the refresh thread. onRefreshing comes before each request and
     * onRefreshResult carries the device data, possibly null. onRefreshWait gets the seconds left,
     * or -1 when waiting without a countdown.
     */
    public interface RefreshListener
    {
        void onRefreshResult(HardwareDevice result);

        void onRefreshing();

        void onRefreshWait(int second);
    }

    /**
     * running is set just before each wait on lock and cleared after it. wakeUp interrupts only
     * while it is set and then clears it, so repeated wakeUps send a single interrupt.
     */
    private class RefreshThread extends Thread
    {
        private boolean running = false;

        @Override
        public void run()
        {
            LogHelper.d("LoadingThread", "start");
            // Only mode 0 ends the loop. Modes 1 and 3 keep the thread parked, and only mode 2
            // with both ids positive sends requests.
            while (mode != 0)
            {
                // The ids are copied once per pass, so a setVehicle during the request takes
                // effect only on the next pass.
                int vehicleId = RealtimeRefresher.this.vehicleId;
                int userId = RealtimeRefresher.this.userId;
                if (mode != 2 || vehicleId <= 0 || userId <= 0)
                {//微处理状态或者未设置数据，不允许处理
                    LogHelper.d("LoadingThread", "handup");
                    synchronized (lock)
                    {
                        if (mode != 0)
                        {
                            try
                            {
                                running = true;
                                // Parks for up to five minutes; wakeUp's interrupt or the timeout
                                // brings the loop back to recheck mode and ids.
                                RealtimeRefresher.this.lock.wait(300000);
                            } catch (InterruptedException e)
                            {
                                LogHelper.d("LoadingThread", "handup InterruptedException");
                            }
                            running = false;
                        }
                    }
                    continue;
                }

                // Set when the user or vehicle changes, so the cached device data is shown before
                // the network round trip.
                if(needReload)
                {
                    needReload = false;

                    HardwareDevice hardwareDevice = UsageStore.getHudData(vehicleId);
                    handleResult(hardwareDevice);
                }


                notifyRefreshing();
                // The request runs synchronously on this thread. A status other than SUCCEED keeps
                // the interval set by the previous result.
                HttpTask task = new HudDeviceDetailTask(vehicleId);
                HttpTask.TaskStatus taskResult = task.doTaskSync();
                LogHelper.d("LoadingThread", "TaskResult:" + taskResult);
                if (taskResult == HttpTask.TaskStatus.SUCCEED)
                {
                    HardwareDevice hardwareDevice = (HardwareDevice) task.getParseResult();
                    handleResult(hardwareDevice);
                }

                LogHelper.d("LoadingThread", "wait");
                // If mode left 2 during the request, waitInterval returns at once and the loop
                // condition is checked again.
                waitInterval();
            }
            LogHelper.d("LoadingThread", "stop");
        }

        public void wakeUp()
        {
            synchronized (lock)
            {
                if (running)
                {
                    interrupt();
                    running = false;
                }
            }
        }

        public void stopThread()
        {
            wakeUp();
        }

        /**
         * Counts down one second at a time: with intervalSeconds 5 it reports 5, 4, 3, 2, 1,
         * stopping early on an interrupt or when mode leaves 2. A value of zero or less instead
         * waits up to five minutes in one piece, reported as -1.
         */
        private void waitInterval()
        {
            int intervalSeconds = RealtimeRefresher.this.intervalSeconds;//间隔时间
            synchronized (lock)
            {
                running = true;

                if (intervalSeconds > 0)
                {//间隔
                    for (int s = 0; s < intervalSeconds; s++)
                    {
                        try
                        {
                            if (mode != 2)
                                break;

                            notifyRefreshWait(intervalSeconds - s);
                            RealtimeRefresher.this.lock.wait(1000);
                        } catch (InterruptedException e)
                        {
                            LogHelper.d("LoadingThread", "_onWait InterruptedException");
                            break;
                        }
                    }
                } else if (mode == 2)
                {//等待
                    notifyRefreshWait(-1);
                    try
                    {
                        RealtimeRefresher.this.lock.wait(5 * 60 * 1000);
                    } catch (InterruptedException e)
                    {
                        LogHelper.d("LoadingThread", "_onWait InterruptedException");
                    }
                }
                running = false;
            }
        }
    }

    /**
     * Guards mode writes and is the monitor for every timed wait. Since running is only set while
     * the thread holds this lock, wakeUp can only interrupt it during a wait.
     */
    private final Object lock = new Object();

    /**
     * Held softly so this object does not keep the listener alive; a collected listener simply
     * stops receiving callbacks.
     */
    private SoftReference<RefreshListener> listener;
    /**
     * 0 means stopped (the thread exits), 1 started but parked, 2 polling and 3 released; each is
     * set under lock.
     */
    private int mode = 0;

    int vehicleId;
    private int userId;

    /**
     * Set by setVehicle when the user or vehicle changes, and cleared by the thread when it shows
     * cached data.
     */
    private boolean needReload = false;

    private RefreshThread loadingThread;

    /**
     * The latest push message for the vehicle, which updateInterval compares against the device's
     * recent time.
     */
    private DeviceMessage latestState = null;

    Context context;

    private BroadcastReceiver subscribeHudReceiver;

    public RealtimeRefresher(Context context)
    {
        this.context = context.getApplicationContext();
        // The receiver is created once here and registered only by register. register must come
        // before release, since unregisterReceiver throws for a receiver that was never
        // registered.
        subscribeHudReceiver = new SubscribeHudReceiver(this);
    }

    private void notifyRefreshWait(int second)
    {
        RefreshListener refreshListener = listener == null ? null : listener.get();
        if (refreshListener != null)
            refreshListener.onRefreshWait(second);
    }

    /**
     * Seconds between polls. It stays 60 until the first handled result, and zero or less means
     * waiting for a wake instead of counting down.
     */
    private int intervalSeconds = 60;

    /**
     * A -1 request becomes 5 seconds when the stored push message is newer than the device's
     * recent time and reports state 1. For example, device data from time T with state 0 plus a
     * push at T+30s with state 1 gives 5, so polling continues quickly. Any other value is stored
     * as given.
     */
    private void updateInterval(int interval, HardwareDevice hardwareDevice)
    {
        if (interval < 0 && hardwareDevice != null && //
                latestState != null && hardwareDevice.getRecentTime() != null && latestState.getMessageTime() != null && hardwareDevice.getRecentTime() != null && //
                latestState.getMessageTime().getTime() > hardwareDevice.getRecentTime().getTime() && //
                latestState.getState() == 1)
            interval = 5;
        this.intervalSeconds = interval;
    }

    /**
     * Keeps a new message only when the absolute value of its state differs from the stored state;
     * stored 1 and incoming -1 both give 1, so the new message is ignored. A null message clears a
     * stored one, and null over null changes nothing.
     */
    void updateState(DeviceMessage deviceMessage)
    {
        if (deviceMessage != null)
        {
            int nextState = Math.abs(deviceMessage.getState());
            if (latestState != null && nextState == latestState.getState())//状态不变
                return;
        } else if (latestState == null)//状态不变
            return;

        latestState = deviceMessage;
    }

    private void notifyRefreshResult(HardwareDevice result)
    {
        RefreshListener refreshListener = listener == null ? null : listener.get();
        if (refreshListener != null)
            refreshListener.onRefreshResult(result);
    }

    /**
     * Acts only for a known vehicle with a HUD. When going online with navigation idle and stored
     * firmware info of state 1 for this user, vehicle and HUD, it points the firmware updater at
     * this vehicle, sets connection state 4 and starts the controller. A controller already
     * running for another vehicle is stopped first. Going offline stops a controller that is
     * connected but not ready.
     */
    private void updateHudConnection(boolean onOrOff)
    {
        USER_VEHICLE vehicle = VehicleController.getVehicleById(vehicleId);
        if (vehicle != null && vehicle.getHUD() != null)
        {
            if (onOrOff)
            {
                if (!HudNaviController.getInstance().isNaviActive())
                {
                    HudUpdateInfo updateInfo = HudFirmwareDatabaseAgent.getHudUpdateInfo(UserHelper.getUserId(), vehicle.getUV_ID(), vehicle.getHUD().getP_ID(), vehicle.getHUD().getD_MARK_CODE());
                    if (updateInfo != null && updateInfo.getState() == 1)
                    {
                        if (HudNaviController.getInstance().isStarted())
                        {
                            if (!HudFirmwareUpdater.getInstance().isCurrentVehicle(vehicle.getUV_ID()))
                                HudNaviController.getInstance().stop();
                        }

                        HudFirmwareUpdater.getInstance().setVehicle(vehicle);
                        HudNaviController.getInstance().setConnectionState(4);
                        HudNaviController.getInstance().start();
                    }
                }
            } else if (HudNaviController.getInstance().isConnected() && !HudNaviController.getInstance().isReady())
            {
                HudNaviController.getInstance().stop();
            }
        }
    }

    /**
     * A null result counts as state 0. State 1 keeps a 5-second interval and may start the HUD
     * link, while any other state asks for -1 and drops an unready link. The listener is notified
     * last.
     */
    private void handleResult(HardwareDevice result)
    {
        int state = result == null ? 0 : result.getState();
        if (state != 1)
        {
            updateInterval(-1, result);
            updateHudConnection(false);
        } else
        {
            updateInterval(5, result);
            updateHudConnection(true);
        }
        notifyRefreshResult(result);
    }

    private void notifyRefreshing()
    {
        RefreshListener refreshListener = listener == null ? null : listener.get();
        if (refreshListener != null)
            refreshListener.onRefreshing();
    }

    /**
     * Sets mode 1 only, so the thread stays parked until register. A second start reuses the
     * existing thread.
     */
    public void start()
    {
        synchronized (lock)
        {
            mode = 1;
        }
        if (loadingThread == null)
        {
            loadingThread = new RefreshThread();
            loadingThread.start();
        }
    }

    public void setRefreshListener(RefreshListener listener)
    {
        if (listener == null)
            this.listener = null;
        else
            this.listener = new SoftReference<RefreshListener>(listener);
    }

    /**
     * The stored push message is loaded first, so updateInterval can use it on the next result. A
     * user or vehicle change triggers the cached reload, and the wake makes a parked thread poll at
     * once.
     */
    public void setVehicle(USER_VEHICLE USERVEHICLE)
    {
        updateState(PushDataStore.loadPhone(context, USERVEHICLE.getUV_ID()));

        if (userId != USERVEHICLE.getU_ID() || vehicleId != USERVEHICLE.getUV_ID())
            needReload = true;

        this.userId = USERVEHICLE.getU_ID();
        vehicleId = USERVEHICLE.getUV_ID();
        wakeRefreshThread();
    }

    /**
     * Clears the ids and drops the thread reference. The thread exits once its current wait or
     * request ends and it sees mode 0, and a later start creates a new thread.
     */
    public void stop()
    {
        synchronized (lock)
        {
            mode = 0;
        }
        this.userId = 0;
        vehicleId = 0;
        if (loadingThread != null)
        {
            loadingThread.stopThread();
            loadingThread = null;
        }
    }

    /**
     * Mode 3 keeps the thread alive but parked, and the thread reference is kept.
     */
    public void release()
    {
        synchronized (lock)
        {
            mode = 3;
        }
        if (loadingThread != null)
            loadingThread.stopThread();
        context.unregisterReceiver(subscribeHudReceiver);
    }

    /**
     * Switches to polling, wakes a parked thread so it polls at once, and subscribes to the push
     * connection state action.
     */
    public void register()
    {
        synchronized (lock)
        {
            mode = 2;
        }
        wakeRefreshThread();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PushBroadcaster.getInstance(context).getMqttStateAction());
        context.registerReceiver(subscribeHudReceiver, intentFilter);
    }

    public void wakeRefreshThread()
    {
        if (loadingThread != null)
            loadingThread.wakeUp();
    }
}
