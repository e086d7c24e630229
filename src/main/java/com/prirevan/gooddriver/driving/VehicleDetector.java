package com.prirevan.gooddriver.driving;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.exception.BluetoothException;
import com.prirevan.gooddriver.model.localbean.DETECTING_DATA;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.command.ObdCodeFormatter;
import com.prirevan.gooddriver.obd.command.ObdCommand;
import com.prirevan.gooddriver.obd.command.PidCommand;
import com.prirevan.gooddriver.obd.connect.VehicleChannel;
import com.prirevan.gooddriver.obd.connect.VehicleConnector2;
import com.prirevan.gooddriver.session.DetectingDataBuilder;

import java.util.Date;

/**
 * The car check of the older detecting screen: the connect layer's detector runs on the connected
 * car and its result is built into a {@link DETECTING_DATA} (the screen saves it). Listener calls
 * come from the detecting thread.
 */
public class VehicleDetector {

    public interface DetectListener {
        boolean isActivityFinish();

        void onDetectProgress(int progress);

        void onDetectSucceed(DETECTING_DATA data);

        void onDetectFailed(String message);
    }

    private VehicleDetector() {
    }

    /**
     * @param auto       kept for the callers (the check always runs at once)
     * @param background kept for the callers
     */
    public static void detect(boolean auto, boolean background, final DetectListener listener) throws BluetoothException {
        VehicleTasks.requireBluetooth();
        final VehicleConnector2 connector = VehicleTasks.vehicle();
        if (connector == null) {
            listener.onDetectFailed(VehicleTasks.CAR_NOT_CONNECTED);
            return;
        }
        final com.prirevan.gooddriver.obd.connect.VehicleDetector detector =
                new com.prirevan.gooddriver.obd.connect.VehicleDetector(connector);
        detector.setListener(new com.prirevan.gooddriver.obd.connect.VehicleDetector.DetectListener() {
            @Override
            public void onError(ObdError obdError) {
                if (obdError != ObdError.CanceledException && !listener.isActivityFinish())
                    listener.onDetectFailed(VehicleTasks.message(obdError));
            }

            @Override
            public void onDetectProgress(int progress) {
                if (!listener.isActivityFinish())
                    listener.onDetectProgress(progress);
            }

            @Override
            public void onUpdate(ObdCommand obdCommand) {
            }

            @Override
            public void onDetectResult(PidCommand[] pids, ObdCodeFormatter[] pagedCommands) {
                DETECTING_DATA data = DetectingDataBuilder.buildDetectingData(MainApp.mainApp, pids, pagedCommands,
                        DeviceConnectThread.getCurrentVehicle());
                if (data != null)
                    data.setDETECTING_DATE(new Date());
                if (!listener.isActivityFinish())
                    listener.onDetectSucceed(data);
            }

            @Override
            public void onStart(VehicleChannel channel) {
            }

            @Override
            public void onStop(VehicleChannel channel) {
            }

            @Override
            public boolean isCancel() {
                return listener.isActivityFinish();
            }
        });
        new Thread("VehicleDetect Thread") {
            @Override
            public void run() {
                if (!detector.start() && !listener.isActivityFinish())
                    listener.onDetectFailed("检测正在进行");
            }
        }.start();
    }
}
