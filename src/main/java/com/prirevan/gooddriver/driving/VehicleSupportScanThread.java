package com.prirevan.gooddriver.driving;

import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.command.PidCommand;
import com.prirevan.gooddriver.obd.connect.VehicleChannel;
import com.prirevan.gooddriver.obd.connect.VehicleScanTask;

/**
 * The vehicle function scan on the connected box ({@link VehicleScanTask}); progress and outcome
 * reach the listener from this thread.
 */
public class VehicleSupportScanThread extends Thread {

    public interface ScanListener {
        boolean isActivityFinish();

        void onScanProgress(int progress);

        /** message is null for the plain "done". */
        void onScanFinished(String message);

        void onScanFailed(String message);
    }

    private final ScanListener listener;

    public VehicleSupportScanThread(ScanListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        setName("VehicleSupportScanThread");
        ObdChannel channel = VehicleTasks.device();
        if (channel == null) {
            if (!listener.isActivityFinish())
                listener.onScanFailed(VehicleTasks.NOT_CONNECTED);
            return;
        }
        VehicleScanTask task = new VehicleScanTask(channel);
        task.setScanListener(new VehicleScanTask.ScanListener() {
            @Override
            public void onUpdate(PidCommand pc) {
            }

            @Override
            public void onScanProgress(int percentage) {
                if (!listener.isActivityFinish())
                    listener.onScanProgress(percentage);
            }

            @Override
            public void onResult(ObdError oe) {
                if (oe == ObdError.CanceledException || listener.isActivityFinish())
                    return;
                if (oe == null)
                    listener.onScanFinished(null);
                else
                    listener.onScanFailed(VehicleTasks.message(oe));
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
        if (!task.start() && !listener.isActivityFinish())
            listener.onScanFailed("检测正在进行");
    }
}
