package com.prirevan.gooddriver.driving;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.exception.BluetoothException;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.connect.VehicleConnector2;
import com.prirevan.gooddriver.obd.device.DeviceInfo;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.session.ObdFactory;

/**
 * Connects the box of the current vehicle for the older screens: the channel is built by
 * {@link ObdFactory} (the given device's address wins over the stored one) and connected through
 * {@link AutoConnectManager}; the outcome reaches the listener on the main thread. The car itself
 * is checked afterwards by {@link ConnectChecker}.
 */
public class DeviceConnectThread extends Thread {

    public interface ConnectListener {
        boolean isActivityFinish();

        void onConnectSucceed();

        void onConnectFailed(ErrorCode errorCode);
    }

    private static volatile USER_VEHICLE currentVehicle;

    private final Context context;
    private final BluetoothDevice device;
    private final int type;
    private final String key;
    private final boolean auto;
    private final ConnectListener listener;

    private DeviceConnectThread(Context context, BluetoothDevice device, int type, String key, boolean auto,
                                ConnectListener listener) {
        this.context = context.getApplicationContext();
        this.device = device;
        this.type = type;
        this.key = key;
        this.auto = auto;
        this.listener = listener;
    }

    /**
     * Starts the connect. auto marks an attempt of the auto-connect, which gives way to a
     * connect the user started.
     */
    public static void connect(Context context, BluetoothAdapter adapter, BluetoothDevice device, int type, String key,
                               boolean auto, ConnectListener listener) throws BluetoothException {
        if (adapter == null)
            throw new BluetoothException(ErrorCode.formatMessage(ErrorCode.BluetoothNoExist));
        if (device == null)
            throw new BluetoothException("device is null");
        if (listener == null)
            throw new NullPointerException("listener is null");
        new DeviceConnectThread(context, device, type, key, auto, listener).start();
    }

    /** The vehicle of the last connect, or the current one when none ran yet. */
    public static USER_VEHICLE getCurrentVehicle() {
        USER_VEHICLE vehicle = currentVehicle;
        return vehicle != null ? vehicle : MainApp.getCurrentVehicle();
    }

    @Override
    public void run() {
        setName("DeviceConnectThread");
        USER_VEHICLE vehicle = MainApp.getCurrentVehicle();
        currentVehicle = vehicle;
        DeviceInfo info = ObdFactory.createObdDevice(vehicle);
        if (info == null) {
            info = new DeviceInfo();
            info.setType(type == 3 ? 3 : 1);
            info.setSerial(key);
        }
        info.setAddress(device.getAddress());
        ObdChannel channel = ObdFactory.createConnection(context, info, ObdFactory.createVehicleInfo(vehicle));
        if (channel == null) {
            report(ErrorCode.ConnectBluetoothError);
            return;
        }
        channel.setCancelFlag(auto);
        Callback callback = new Callback();
        // A refused attempt (cooldown, or another connect holds the box) tells no listener.
        if (!AutoConnectManager.getInstance().connectDevice(channel, callback) && !callback.answered)
            report(ErrorCode.ConnectFailed);
    }

    private void report(final ErrorCode error) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (listener.isActivityFinish())
                    return;
                if (error == null)
                    listener.onConnectSucceed();
                else
                    listener.onConnectFailed(error);
            }
        });
    }

    private final class Callback implements AutoConnectManager.ConnectCallback {
        volatile boolean answered = false;

        @Override
        public boolean isCancel() {
            return listener.isActivityFinish();
        }

        @Override
        public void onConnectState(int connectState) {
        }

        @Override
        public void onConnectSucceed(ObdChannel deviceConnection) {
            answered = true;
            report(null);
        }

        @Override
        public void onConnectSucceed(VehicleConnector2 vehicleConnection) {
            answered = true;
            report(null);
        }

        @Override
        public void onConnectFailed(ObdError error) {
            answered = true;
            report(ErrorCode.ofConnect(error));
        }
    }
}
