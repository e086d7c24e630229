package com.prirevan.gooddriver.obd.callback;

import com.prirevan.gooddriver.obd.command.PidCommand;
import com.prirevan.gooddriver.obd.connect.VehicleChannel;
import com.prirevan.gooddriver.obd.connect.VehicleScanTask;
import com.prirevan.gooddriver.obd.ble.ObdError;

/**
 * Relays vehicle-scan events to a wrapped ScanListener on the dispatcher's Handler thread, so the
 * scanning thread never calls the listener itself. Each event method posts a numbered message, and
 * onMessage switches on that number to call the matching listener method.
 */
public class ScanListenerRelay extends CallbackDispatcher implements VehicleScanTask.ScanListener {

    /**
     * These codes may share values with other relays, because messages come back only to the
     * dispatcher that posted them.
     */
    private static final int START = 1;
    private static final int STOP = 2;
    private static final int SCAN_PROGRESS = 3;
    private static final int UPDATE = 4;
    private static final int RESULT = 5;

    private VehicleScanTask.ScanListener listener;

    public ScanListenerRelay(VehicleScanTask.ScanListener l) {
        this.listener = l;
    }


    @Override
    protected void onMessage(int what, Object payload) {
        switch (what) {
            case START:
                listener.onStart((VehicleChannel) payload);
                break;
            case SCAN_PROGRESS:
                // The progress int was boxed to an Integer when posted and is unboxed here.
                listener.onScanProgress((Integer) payload);
                break;
            case STOP:
                listener.onStop((VehicleChannel) payload);
                break;
            case UPDATE:
                listener.onUpdate((PidCommand) payload);
                break;
            case RESULT:
                listener.onResult((ObdError) payload);
                break;
        }
    }

    @Override
    public boolean isCancel() {
        return listener.isCancel();
    }

    @Override
    public void onResult(ObdError error) {
        this.post(RESULT, error);
    }


    @Override
    public void onStart(VehicleChannel channel) {
        this.post(START, channel);
    }


    @Override
    public void onStop(VehicleChannel channel) {
        this.post(STOP, channel);
    }


    @Override
    public void onUpdate(PidCommand command) {
        this.post(UPDATE, command);
    }


    @Override
    public void onScanProgress(int progress) {
        // Autoboxing turns the int into an Integer so it fits the Object payload.
        this.post(SCAN_PROGRESS, progress);
    }

}
