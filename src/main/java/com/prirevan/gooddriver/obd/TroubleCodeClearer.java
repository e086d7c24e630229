package com.prirevan.gooddriver.obd;

import com.prirevan.gooddriver.exception.DeviceException;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.command.PidCommand;
import com.prirevan.gooddriver.obd.command.ProbeCommandB;
import com.prirevan.gooddriver.obd.command.VinCommand;
import com.prirevan.gooddriver.obd.connect.VehicleChannel;
import com.prirevan.gooddriver.obd.connect.VehicleConnector2;
import com.prirevan.gooddriver.obd.connect.VehicleResetTask;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;

import java.util.List;

/**
 * Clears the trouble codes of the connected car ({@link VehicleResetTask}) on its own thread; the
 * listener hears from that thread. A car without codes counts as cleared.
 */
public class TroubleCodeClearer {

    public interface ClearListener {
        boolean isActivityFinish();

        void onClearSucceed();

        void onClearFailed(String message);
    }

    private TroubleCodeClearer() {
    }

    /**
     * @param auto       kept for the callers
     * @param background kept for the callers (the clear always runs on its own thread)
     * @throws DeviceException never here: a missing car connection goes to the listener
     */
    public static void clear(boolean auto, boolean background, final ClearListener listener) throws DeviceException {
        VehicleConnector2 connector = AutoConnectManager.getInstance().getVehicleConnect();
        if (connector == null || !connector.isReady()) {
            listener.onClearFailed("未连接汽车");
            return;
        }
        final VehicleResetTask task = new VehicleResetTask(connector);
        task.setResetListener(new VehicleResetTask.ResetListener() {
            @Override
            public void beforeResetResult(int obdEc, List<String> beforeEc, List<PidCommand> afterPcs, VinCommand viComm,
                                          ProbeCommandB proBusies) {
            }

            @Override
            public void afterResetResult(int obdEc, List<String> afterEc, List<PidCommand> afterPcs) {
            }

            @Override
            public void onError(ObdError obdOe) {
                if (obdOe != ObdError.CanceledException && !listener.isActivityFinish())
                    listener.onClearFailed(ObdError.formatMessage(obdOe));
            }

            @Override
            public void onResult(int status) {
                if (!listener.isActivityFinish())
                    listener.onClearSucceed();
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
        new Thread("TroubleCodeClearer") {
            @Override
            public void run() {
                if (!task.start() && !listener.isActivityFinish())
                    listener.onClearFailed("清除正在进行");
            }
        }.start();
    }
}
