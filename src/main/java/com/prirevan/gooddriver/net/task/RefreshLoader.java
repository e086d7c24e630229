/*
 * Runs one background thread that polls a vehicle's IoT device data through UserIotDeviceTask and
 * reports results, progress and countdowns to a softly held listener. The state field drives it:
 * start sets 1, resume sets 2 and registers the receiver, stop sets 0 and ends the thread, destroy
 * sets 3 and unregisters. Polling happens only in state 2 with positive ids; otherwise the thread
 * waits on lock for up to five minutes. setVehicle and wakeUp interrupt a wait so changes apply at
 * once.
 */
package com.prirevan.gooddriver.net.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.prirevan.gooddriver.capture.UserDevice;
import com.prirevan.gooddriver.cache.user.UsageStore;
import com.prirevan.gooddriver.f.tire.pressure.VehicleOilRecord;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.module.push.PushBroadcaster;
import com.prirevan.gooddriver.module.push.action.DrivingStateAction;
import com.prirevan.gooddriver.module.push.action.PushDataStore;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.tool.LogHelper;

import java.lang.ref.SoftReference;

public class RefreshLoader {
    /**
     * Monitor for state changes and for every wait of the thread; nothing here calls notify, so
     * waits end only by timeout or interrupt.
     */
    private final Object lock = new Object();
    // 状态
    private int state = 0;
    // 上下文
    Context context;
    // 是否需要自动请求
    private boolean isAutoDownload = false;
    /**
     * Each callback re-reads the reference and does nothing if the listener was never set or has
     * been cleared.
     */
    private SoftReference<RefreshListener> listener;
    private int userId;
    int vehicleId;
    // 等待秒数
    private int waitSeconds = 60;
    /**
     * Set by setVehicle when either id differs; the thread clears it and first reports cached data
     * before polling.
     */
    private boolean isVehicleChanged = false;

    public RefreshLoader(Context context) {
        // The application context is also where the receiver is registered and unregistered.
        this.context = context.getApplicationContext();
        this.receiver = new VehicleStateReceiver(this);
    }

    public void setListener(RefreshListener listener) {
        if (listener == null)
            this.listener = null;
        else
            this.listener = new SoftReference<>(listener);
    }

    private void onWait(int waitSeconds) {
        RefreshListener listener = (this.listener == null ? null : this.listener.get());
        if (listener == null)
            return;
        listener.onRefreshWait(waitSeconds);
    }

    private void onRefreshing() {
        RefreshListener listener = (this.listener == null ? null : this.listener.get());
        if (listener == null)
            return;
        listener.onRefreshing();
    }

    private void onRefreshResult(UserDevice userDevice) {
        RefreshListener listener = (this.listener == null ? null : this.listener.get());
        if (listener == null)
            return;
        listener.onRefreshResult(userDevice);
    }

    private class LoadingThread extends Thread {

        private boolean isWaiting = false;

        private VehicleOilRecord vehicleData;

        /**
         * Counts down one second per step and reports the seconds left, so 15 reports 15, 14, ...
         * 1. Waits happen only while state is 2; after a state change the remaining steps pass
         * without waiting. An interrupt from interruptWait ends the countdown early.
         */
        private void senderOnWait() {
            // Read once, so a setWaitTime during the countdown applies from the next wait.
            int waitSeconds = RefreshLoader.this.waitSeconds;
            synchronized (lock) {
                isWaiting = true;
                if (waitSeconds > 0) {
                    for (int i = 0; i < waitSeconds; i++) {
                        try {
                            if (state == 2) {
                                onWait((waitSeconds - i));
                                // wait releases lock, which lets interruptWait and the public
                                // methods take it meanwhile.
                                lock.wait(1000);
                            }
                        } catch (InterruptedException e) {
                            LogHelper.d("LoadingThread", "_onWait InterruptedException");
                            break;
                        }
                    }
                } else {
                    if (state == 2) {
                        onWait(-1);
                        try {
                            lock.wait(1000 * 60 * 5);
                        } catch (InterruptedException e) {
                            LogHelper.d("LoadingThread", "_onWait InterruptedException");
                        }
                    }
                }
                isWaiting = false;
            }
        }

        /**
         * Interrupts only while isWaiting is set, so a poll in progress is never interrupted;
         * clearing the flag makes a second call do nothing.
         */
        public void interruptWait() {
            synchronized (lock) {
                if (isWaiting) {
                    interrupt();
                    isWaiting = false;
                }
            }
        }

        public void cancel() {
            interruptWait();
        }

        @Override
        public void run() {
            LogHelper.d("LoadingThread", "start");
            // Only state 0 ends the loop; states 1 and 3 keep the thread parked in the five-minute
            // wait.
            while (state != 0) {
                // Copied into locals so that a concurrent setVehicle or stop cannot change the ids
                // partway through one pass.
                int vehicleId = RefreshLoader.this.vehicleId;
                int userId = RefreshLoader.this.userId;
                if (state != 2 || vehicleId <= 0 || userId <= 0) {
                    LogHelper.d("LoadingThread", "handup");
                    // 挂起
                    synchronized (lock) {
                        // 不是结束状态
                        if (state != 0) {
                            try {
                                isWaiting = true;
                                lock.wait(1000 * 60 * 5); // 等待5分钟
                            } catch (InterruptedException e) {
                                LogHelper.d("LoadingThread", "handup InterruptedException");
                            }
                            isWaiting = false;
                        }
                    }
                    continue;
                }

                // On a vehicle change, the oil summary is reloaded when auto download is on and
                // the cached summary belongs to another vehicle; cached IoT data is then reported
                // before the network request.
                if (isVehicleChanged) {
                    isVehicleChanged = false;
                    if (isAutoDownload) {
                        if (vehicleData == null || vehicleData.getUV_ID() != vehicleId) {
                            USER_VEHICLE vehicle = VehicleController.getVehicleById(vehicleId);
                            if (vehicle != null)
                                vehicleData = VehicleDataHelper.getOilInfo(context, vehicle);
                        }
                    }
                    UserDevice userDevice = UsageStore.getIotData(vehicleId);
                    if (userDevice != null) {
                        userDevice.setSummary(vehicleData);
                    }
                    handleResult(userDevice);
                }

                onRefreshing();

                // The request runs synchronously on this thread; the raw HttpTask type is why the
                // parse result needs a cast.
                HttpTask task = new UserIotDeviceTask(userId, vehicleId);
                HttpTask.TaskStatus result = task.doTaskSync();
                LogHelper.d("LoadingThread", "TaskResult:" + result);
                // A result other than SUCCEED skips handleResult, so waitSeconds keeps its
                // previous value for the next wait.
                if (result == HttpTask.TaskStatus.SUCCEED) {
                    UserDevice userDevice = (UserDevice) task.getParseResult();
                    // Without auto download, the device is reported without a summary attached.
                    if (isAutoDownload) {
                        if (userDevice != null)
                            userDevice.setSummary(vehicleData);
                    }
                    handleResult(userDevice);
                }
                LogHelper.d("LoadingThread", "wait");
                // 等待
                senderOnWait();
            }
            LogHelper.d("LoadingThread", "stop");
        }
    }

    /**
     * Stores the absolute value, so pushed states -1 and 1 both give 1; an unchanged value returns
     * early.
     */
    void updateStateCode(int state) {
        int s = Math.abs(state);
        if (s == stateCode)
            return;
        stateCode = s;
    }

    private void handleResult(UserDevice userDevice) {
        // A missing device counts as IoT state 0.
        int iotState = (userDevice == null ? 0 : userDevice.getState());
        // IoT state 1 gives a 15-second wait; any other state passes -1, which setWaitTime turns
        // into 15 when stateCode is 1.
        setWaitTime((iotState == 1 ? 15 : -1));
        onRefreshResult(userDevice);
    }

    private void setWaitTime(int waitTime) {
        // Example: waitTime -1 with stateCode 1 gives 15; waitTime -1 with stateCode 0 stays -1,
        // meaning the five-minute wait.
        if (waitTime < 0 && stateCode == 1) {
            waitSeconds = 15;
        } else
            waitSeconds = waitTime;
    }

    private LoadingThread loadingThread_;

    /**
     * Creates a thread only if none exists; polling does not begin until resume sets state 2.
     */
    public void start() {
        synchronized (lock) {
            state = 1;
        }
        if (loadingThread_ == null) {
            loadingThread_ = new LoadingThread();
            loadingThread_.start();
        }
    }

    /**
     * The vehicle must not be null. The pushed driving state is loaded and stored before the ids
     * change, and wakeUp cuts the current wait short.
     */
    public void setVehicle(USER_VEHICLE vehicle) {
        DrivingStateAction drivingState = PushDataStore.loadDrivingState(context, vehicle.getUV_ID());
        updateStateCode((drivingState == null ? 0 : drivingState.getState()));
        if (this.userId != vehicle.getU_ID() || this.vehicleId != vehicle.getUV_ID())
            isVehicleChanged = true;
        this.userId = vehicle.getU_ID();
        this.vehicleId = vehicle.getUV_ID();
        wakeUp();
    }

    public void setAutoDownload(boolean isAutoDownload) {
        this.isAutoDownload = isAutoDownload;
    }

    /**
     * Clears the ids and drops the thread reference, so a later start creates a fresh thread.
     */
    public void stop() {
        synchronized (lock) {
            state = 0;
        }
        userId = 0;
        vehicleId = 0;
        if (loadingThread_ != null) {
            loadingThread_.cancel();
            loadingThread_ = null;
        }
    }

    /**
     * The receiver must have been registered by resume first, because Android throws
     * IllegalArgumentException when unregistering a receiver that is not registered.
     */
    public void destroy() {
        synchronized (lock) {
            state = 3;
        }
        if (loadingThread_ != null) {
            loadingThread_.cancel();
        }
        context.unregisterReceiver(receiver);
    }

    /**
     * Each call registers the receiver again for the ACC state action supplied by PushBroadcaster.
     */
    public void resume() {
        synchronized (lock) {
            state = 2;
        }
        wakeUp();
        IntentFilter filter = new IntentFilter();
        filter.addAction(PushBroadcaster.getInstance(context).getAccStateAction());
        context.registerReceiver(receiver, filter);
    }

    public void wakeUp() {
        if (loadingThread_ != null) {
            loadingThread_.interruptWait();
        }
    }

    private BroadcastReceiver receiver;

    /**
     * Absolute value of the pushed driving state for the current vehicle; a value of 1 keeps
     * polling at 15 seconds.
     */
    private int stateCode = 0;

    /**
     * onRefreshWait receives the seconds left, or -1 before the long wait.
     */
    public static interface RefreshListener {
        void onRefreshResult(UserDevice userDevice);

        void onRefreshing();

        void onRefreshWait(int waitSeconds);
    }

}
