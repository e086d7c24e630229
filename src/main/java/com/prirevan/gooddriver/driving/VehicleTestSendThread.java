package com.prirevan.gooddriver.driving;

import com.prirevan.gooddriver.cache.user.PerformStore;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM_SETTING;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.command.PidCommand;
import com.prirevan.gooddriver.obd.connect.VehicleChannel;
import com.prirevan.gooddriver.obd.connect.VehicleConnector2;
import com.prirevan.gooddriver.obd.perform.VehiclePerformDetector;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.tool.JsonHelper;

/**
 * The acceleration test of the older test screen on the connected car
 * ({@link VehiclePerformDetector}); it runs until the toggle is turned off or the test ends, and the
 * listener hears from this thread.
 */
public class VehicleTestSendThread extends Thread {

    public interface TestListener {
        /** The car stands: engine speed and coolant temperature. */
        void onWaiting(int rpm, int ect);

        void onTestStart();

        /** seconds since the start, speed in km/h, distance in metres. */
        void onTestUpdate(float seconds, float speed, float distance);

        void onTestFinish(USER_VEHICLE_PERFORM perform);

        /** The test is over for good (the engine is off, the connection is gone or it was stopped). */
        void onTestStop();
    }

    private static final int PID_ECT = 261;
    private static final int PID_RPM = 268;

    private final Toggle toggle;
    private final TestListener listener;
    private volatile String sessionTag;
    private boolean waiting = true;
    private int rpm = 0;
    private int ect = 0;

    public VehicleTestSendThread(Toggle toggle, TestListener listener) {
        this.toggle = toggle;
        this.listener = listener;
    }

    /** The place the test starts at, kept with the record. */
    public void setSessionTag(String sessionTag) {
        this.sessionTag = sessionTag;
    }

    @Override
    public void run() {
        setName("VehicleTestSendThread");
        VehicleConnector2 connector = VehicleTasks.vehicle();
        if (connector == null) {
            toggle.disable();
            listener.onTestStop();
            return;
        }
        final VehiclePerformDetector detector = new VehiclePerformDetector(connector);
        detector.setListener(new VehiclePerformDetector.DetectListener() {
            @Override
            public void onDetectStart(USER_VEHICLE_PERFORM upData) {
                USER_VEHICLE vehicle = VehicleController.getVehicleById(detector.getVehicleParams().getRetryCount());
                if (vehicle != null) {
                    upData.setU_ID(vehicle.getU_ID());
                    upData.setUV_ID(vehicle.getUV_ID());
                    upData.setDB_NAME(vehicle.getDB_NAME());
                    upData.setDVS_NAME(vehicle.getDVS_NAME());
                    upData.setDV_MODEL(vehicle.getDV_MODEL());
                    USER_VEHICLE_PERFORM_SETTING setting = PerformStore.getPerformSetting(vehicle.getUV_ID());
                    if (setting == null)
                        setting = USER_VEHICLE_PERFORM_SETTING.getSettingData(vehicle);
                    upData.setUVP_SURROUND(JsonHelper.toJson(setting));
                    upData.setLUVP_UV_DISPLACEMENT(vehicle.getDVN_PL());
                    upData.setLUVP_UV_GAS(vehicle.getUV_GAS());
                    upData.setUVP_START_ADDRESS(sessionTag);
                }
            }

            @Override
            public void onDetectStop(USER_VEHICLE_PERFORM upData) {
                waiting = true;
                listener.onTestFinish(upData);
            }

            @Override
            public void onUpdate(PidCommand pidCommand) {
                if (!waiting)
                    return;
                switch (pidCommand.getCode()) {
                    case PID_RPM:
                        rpm = (int) pidCommand.getValue();
                        break;
                    case PID_ECT:
                        ect = (int) pidCommand.getValue();
                        break;
                    default:
                        return;
                }
                listener.onWaiting(rpm, ect);
            }

            @Override
            public void onDetectUpdate(int timeMillis, float speed, float mileageKm, USER_VEHICLE_PERFORM upData) {
                listener.onTestUpdate(timeMillis / 1000f, speed, mileageKm * 1000f);
            }

            @Override
            public void onEvent(int event) {
                if (event == 1) {
                    waiting = false;
                    listener.onTestStart();
                } else {
                    waiting = true;
                }
            }

            @Override
            public void onResult(ObdError error) {
                toggle.disable();
                listener.onTestStop();
            }

            @Override
            public void onStart(VehicleChannel channel) {
            }

            @Override
            public void onStop(VehicleChannel channel) {
            }

            @Override
            public boolean isCancel() {
                return !toggle.isEnabled();
            }
        });
        if (!detector.start()) {
            toggle.disable();
            listener.onTestStop();
        }
    }
}
