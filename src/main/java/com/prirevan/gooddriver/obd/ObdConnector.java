package com.prirevan.gooddriver.obd;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.prirevan.gooddriver.driving.ConnectChecker;
import com.prirevan.gooddriver.driving.DeviceConnectThread;
import com.prirevan.gooddriver.driving.ErrorCode;
import com.prirevan.gooddriver.exception.BluetoothException;
import com.prirevan.gooddriver.exception.DeviceException;

/**
 * Connects the box and then the car for a job on the car (the trouble-code clear): the box connect
 * of {@link DeviceConnectThread} followed by the car check of {@link ConnectChecker}. The listener
 * hears on the main thread, with the error's text on failure.
 */
public class ObdConnector {

    public interface ConnectListener {
        boolean isActivityFinish();

        void onConnectSucceed();

        void onConnectFailed(String message);
    }

    private ObdConnector() {
    }

    public static void connect(Context context, BluetoothAdapter adapter, BluetoothDevice device, int type, String name,
                               final boolean auto, final ConnectListener listener) throws DeviceException {
        try {
            DeviceConnectThread.connect(context, adapter, device, type, name, auto, new DeviceConnectThread.ConnectListener() {
                @Override
                public boolean isActivityFinish() {
                    return listener.isActivityFinish();
                }

                @Override
                public void onConnectSucceed() {
                    checkVehicle(auto, listener);
                }

                @Override
                public void onConnectFailed(ErrorCode errorCode) {
                    listener.onConnectFailed(ErrorCode.formatMessage(errorCode));
                }
            });
        } catch (BluetoothException e) {
            throw new DeviceException(e.getMessage());
        }
    }

    private static void checkVehicle(boolean auto, final ConnectListener listener) {
        try {
            ConnectChecker.check(auto, false, new ConnectChecker.CheckListener() {
                @Override
                public boolean isActivityFinish() {
                    return listener.isActivityFinish();
                }

                @Override
                public void onCheckSucceed() {
                    listener.onConnectSucceed();
                }

                @Override
                public void onCheckFailed(ErrorCode errorCode, String message) {
                    String text = ErrorCode.formatMessage(errorCode);
                    listener.onConnectFailed(message == null ? text : text + "\n" + message);
                }
            });
        } catch (BluetoothException e) {
            listener.onConnectFailed(e.getMessage());
        }
    }
}
