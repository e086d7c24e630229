package com.prirevan.gooddriver.driving;

import android.bluetooth.BluetoothAdapter;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.exception.BluetoothException;
import com.prirevan.gooddriver.obd.command.ReadVoltageCommand;
import com.prirevan.gooddriver.obd.connect.VehicleConnector2;
import com.prirevan.gooddriver.obd.device.DeviceInfo;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.session.ObdFactory;

/**
 * The ignition check of the background service: connects the current vehicle's box when needed
 * ({@link DeviceConnectThread}) and checks the car ({@link ConnectChecker}). A car that is off (or
 * not supported) is a plain failure with the last battery voltage read; anything else is an
 * exception. Listener calls run on the main thread.
 */
public class AccAdjustSession {

    public interface CheckFireListener {
        boolean isActivityFinish();

        void onCheckFireSucceed();

        /** The car is off; vol is the last battery voltage read (0 when none). */
        void onCheckFireFailed(ErrorCode errorCode, float vol);

        /** The box or the connection failed. */
        void onCheckFireException(ErrorCode errorCode);
    }

    private AccAdjustSession() {
    }

    public static void checkFire(final boolean auto, final boolean checkConnected, final CheckFireListener listener)
            throws BluetoothException {
        VehicleTasks.requireBluetooth();
        if (VehicleTasks.vehicle() != null) {
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    if (!listener.isActivityFinish())
                        listener.onCheckFireSucceed();
                }
            });
            return;
        }
        if (VehicleTasks.device() != null) {
            check(auto, checkConnected, listener);
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        DeviceInfo info = ObdFactory.createObdDevice(MainApp.getCurrentVehicle());
        if (info == null || !BluetoothAdapter.checkBluetoothAddress(info.getAddress()))
            throw new BluetoothException("no box bound");
        DeviceConnectThread.connect(MainApp.mainApp, adapter, adapter.getRemoteDevice(info.getAddress()),
                info.getType(), info.getSerial(), auto, new DeviceConnectThread.ConnectListener() {
                    @Override
                    public boolean isActivityFinish() {
                        return listener.isActivityFinish();
                    }

                    @Override
                    public void onConnectSucceed() {
                        try {
                            check(auto, checkConnected, listener);
                        } catch (BluetoothException e) {
                            listener.onCheckFireException(ErrorCode.CheckFireConnectClose);
                        }
                    }

                    @Override
                    public void onConnectFailed(ErrorCode errorCode) {
                        listener.onCheckFireException(errorCode);
                    }
                });
    }

    private static void check(boolean auto, boolean checkConnected, final CheckFireListener listener)
            throws BluetoothException {
        ConnectChecker.check(auto, checkConnected, new ConnectChecker.CheckListener() {
            @Override
            public boolean isActivityFinish() {
                return listener.isActivityFinish();
            }

            @Override
            public void onCheckSucceed() {
                listener.onCheckFireSucceed();
            }

            @Override
            public void onCheckFailed(ErrorCode errorCode, String message) {
                switch (errorCode) {
                    case CheckFireOff:
                    case CheckFireRPMZero:
                    case CheckFireNoSupport:
                        listener.onCheckFireFailed(errorCode, lastVoltage());
                        break;
                    default:
                        listener.onCheckFireException(errorCode);
                        break;
                }
            }
        });
    }

    private static float lastVoltage() {
        VehicleConnector2 connector = AutoConnectManager.getInstance().getVehicleConnect();
        ReadVoltageCommand frame = connector == null ? null : connector.getLastFrame();
        return frame == null ? 0f : frame.getVoltage();
    }
}
