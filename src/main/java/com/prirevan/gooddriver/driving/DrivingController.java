package com.prirevan.gooddriver.driving;

import com.prirevan.gooddriver.exception.BluetoothException;

/**
 * Readies the car connection the performance test ({@link VehicleTestSendThread}) runs on.
 */
public class DrivingController {

    public interface StartListener {
        boolean isActivityFinish();

        void onStartSucceed();

        void onStartFailed(String message);
    }

    private DrivingController() {
    }

    public static void start(boolean auto, boolean checkConnected, final StartListener listener) throws BluetoothException {
        new VehicleStart() {
            @Override
            void started() {
                listener.onStartSucceed();
            }

            @Override
            void notStarted(String message) {
                listener.onStartFailed(message);
            }

            @Override
            public boolean isActivityFinish() {
                return listener.isActivityFinish();
            }
        }.run(auto, checkConnected);
    }
}
