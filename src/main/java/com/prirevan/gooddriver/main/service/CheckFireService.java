/*
 * Keeps the device awake and runs a vehicle fire check every ten seconds on a background thread
 * while the app's auto check is on. onCreate takes a partial wake lock, starts FrontService and
 * starts the polling thread. A successful check opens LoadingActivity at most once per service
 * instance, guarded by isStart. The thread or the exception callback calls stopSelf, and onDestroy
 * then stops the thread, drops the wake lock, stops FrontService and clears isStart.
 */
package com.prirevan.gooddriver.main.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import com.prirevan.gooddriver.LoadingActivity;
import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.common.UserSettings;
import com.prirevan.gooddriver.driving.AccAdjustSession;
import com.prirevan.gooddriver.driving.ErrorCode;
import com.prirevan.gooddriver.exception.BluetoothException;
import com.prirevan.gooddriver.prefs.TempConfig;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.LogUtil;

public class CheckFireService extends Service {
    private static final String TAG = "CheckFireService";

    private PowerManager.WakeLock wakeLock = null;
    private CheckFireServiceThread mCheckFireServiceThread = null;

    /**
     * Set on the first successful check so that successes on later rounds don't open
     * LoadingActivity again; only onDestroy clears it.
     */
    private boolean isStart = false;

    final void onFireOn() {
        // Returns without launching if LoadingActivity was already launched or if UserSettings
        // reports the auto check as due.
        if (isStart || UserSettings.isAutoCheckDue(this))
            return;

        isStart = true;
        LogUtil.log("start LoadingActivity from CheckFireService");

        Intent intent = new Intent(CheckFireService.this, LoadingActivity.class);
        // FROM_SERVICE marks the launch as coming from this service; NEW_TASK is required because
        // a Service has no activity task to start into.
        intent.putExtra("FROM_SERVICE", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        ActivityLauncher.startActivity(CheckFireService.this, intent);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        requestPowerOn();
        ActivityLauncher.startService(this, FrontService.class);

        LogUtil.log(TAG + " start");

        mCheckFireServiceThread = new CheckFireServiceThread(new AccAdjustSession.CheckFireListener() {

            @Override
            public void onCheckFireSucceed() {
                onFireOn();
            }

            @Override
            public void onCheckFireFailed(ErrorCode errorCode, float vol) {
            }

            @Override
            public boolean isActivityFinish() {
                // The check treats the app's auto check being switched off as its caller having
                // finished.
                return !MainApp.instance.isAutoCheckStarted();
            }

            @Override
            public void onCheckFireException(ErrorCode errorCode) {
                // A closed connection while driving keeps the service polling; every other
                // exception stops the service.
                if (errorCode == ErrorCode.CheckFireConnectClose && TempConfig.isDriving(CheckFireService.this))
                    return;

                stopSelf();
            }
        });
        mCheckFireServiceThread.start();
    }

    @Override
    public void onDestroy() {
        // Clears the loop flag and interrupts a pending sleep, so the thread ends instead of
        // waiting out its ten seconds.
        mCheckFireServiceThread.release();
        releasePowerOn();
        ActivityLauncher.stopService(this, FrontService.class);

        isStart = false;

        LogUtil.log(TAG + " stop");

        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    private void releasePowerOn() {
        // Only a held lock is released, because releasing a WakeLock that is not held throws.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    private void requestPowerOn() {
        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        // Acquired without a timeout, so the CPU stays on until releasePowerOn runs in onDestroy.
        wakeLock.acquire();
    }

    private class CheckFireServiceThread extends Thread {

        private boolean isAlive = false;
        private AccAdjustSession.CheckFireListener mVehicleCheckFireListener = null;

        public CheckFireServiceThread(AccAdjustSession.CheckFireListener mVehicleCheckFireListener) {
            this.mVehicleCheckFireListener = mVehicleCheckFireListener;
            this.isAlive = true;
        }

        void release() {
            isAlive = false;
            interrupt();
        }

        @Override
        public void run() {
            while (isAlive) {
                // Checked before each round, so switching auto check off stops the service within
                // about one cycle.
                if (!MainApp.instance.isAutoCheckStarted()) {
                    CheckFireService.this.stopSelf();
                    break;
                }

                try {
                    AccAdjustSession.checkFire(true, false, mVehicleCheckFireListener);
                } catch (BluetoothException e) {
                    // ignored, checked again on the next round
                }

                try {
                    // The interrupt from release() ends this sleep early; the loop then sees
                    // isAlive false and exits.
                    Thread.sleep(10 * 1000);
                } catch (InterruptedException ignored) {
                }
            }
        }

    }

}
