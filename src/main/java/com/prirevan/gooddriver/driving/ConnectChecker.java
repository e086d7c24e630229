package com.prirevan.gooddriver.driving;

import com.prirevan.gooddriver.exception.BluetoothException;
import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.connect.ConnectedChannel;
import com.prirevan.gooddriver.obd.connect.VehicleConnector2;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;

/**
 * Checks the car on the box connected by {@link DeviceConnectThread}: the vehicle connect of
 * {@link AutoConnectManager} runs on the held box channel; the outcome reaches the listener on the
 * main thread.
 */
public class ConnectChecker {

    public interface CheckListener {
        boolean isActivityFinish();

        void onCheckSucceed();

        /** message adds detail to the error, or is null. */
        void onCheckFailed(ErrorCode errorCode, String message);
    }

    private ConnectChecker() {
    }

    /**
     * @param auto           an attempt of the auto-connect (kept for the callers; the connect layer
     *                       decides retries itself)
     * @param checkConnected a keep-alive attempt: it respects the connect cooldown and never
     *                       replaces a car connection being made
     * @throws BluetoothException when no box is connected
     */
    public static void check(boolean auto, boolean checkConnected, final CheckListener listener)
            throws BluetoothException {
        if (listener == null)
            throw new NullPointerException("listener is null");
        ObdChannel channel = AutoConnectManager.getInstance().getDeviceConnect();
        if (channel == null)
            throw new BluetoothException("no box connected");
        VehicleConnector2 connector = new ConnectedChannel(channel, checkConnected);
        final boolean[] answered = {false};
        boolean started = AutoConnectManager.getInstance().connectVehicle(connector, new AutoConnectManager.ConnectCallback() {
            @Override
            public boolean isCancel() {
                return listener.isActivityFinish();
            }

            @Override
            public void onConnectState(int connectState) {
            }

            @Override
            public void onConnectSucceed(ObdChannel deviceConnection) {
            }

            @Override
            public void onConnectSucceed(VehicleConnector2 vehicleConnection) {
                answered[0] = true;
                report(listener, null);
            }

            @Override
            public void onConnectFailed(ObdError error) {
                answered[0] = true;
                if (error == ObdError.CanceledException)
                    return;
                report(listener, error);
            }
        });
        // A refused attempt (connect cooldown) tells no listener.
        if (!started && !answered[0])
            report(listener, ObdError.ChannelFailedException);
    }

    private static void report(final CheckListener listener, final ObdError error) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (listener.isActivityFinish())
                    return;
                if (error == null)
                    listener.onCheckSucceed();
                else
                    listener.onCheckFailed(ErrorCode.ofCheck(error), null);
            }
        });
    }
}
