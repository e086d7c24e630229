package com.prirevan.gooddriver.driving;

import com.prirevan.gooddriver.exception.BluetoothException;

/**
 * Brings up the car connection on the connected box (through {@link ConnectChecker}) for a job
 * that needs it, and reports "started" or the reason it could not start.
 */
abstract class VehicleStart implements ConnectChecker.CheckListener {

    abstract void started();

    abstract void notStarted(String message);

    final void run(boolean auto, boolean checkConnected) throws BluetoothException {
        VehicleTasks.requireBluetooth();
        if (VehicleTasks.vehicle() != null) {
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    if (!isActivityFinish())
                        started();
                }
            });
            return;
        }
        if (VehicleTasks.device() == null) {
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    if (!isActivityFinish())
                        notStarted(VehicleTasks.NOT_CONNECTED);
                }
            });
            return;
        }
        ConnectChecker.check(auto, checkConnected, this);
    }

    @Override
    public final void onCheckSucceed() {
        started();
    }

    @Override
    public final void onCheckFailed(ErrorCode errorCode, String message) {
        String text = ErrorCode.formatMessage(errorCode);
        notStarted(message == null ? text : text + "\n" + message);
    }
}
