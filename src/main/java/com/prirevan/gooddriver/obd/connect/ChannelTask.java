/*
 * Adds a start/stop/isDoing contract to the vehicle channel and supplies a device handler backed
 * by the user's vehicle record. Each constructor calls tryStart on the underlying OBD channel.
 * Only the ObdChannel constructor also asks the auto-connect manager whether a vehicle is
 * connected. The handler looks up the vehicle once, then answers the base channel's questions
 * about feature flags and the device mark code, and uploads a changed version string through an
 * update task.
 */
package com.prirevan.gooddriver.obd.connect;

import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.UpdateDeviceTask;
import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.command.VersionCommand;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.obd.telemetry.ProtocolFeatures;
import com.prirevan.gooddriver.session.DeviceTypes;
import com.prirevan.gooddriver.session.VehicleController;

public abstract class ChannelTask extends VehicleChannel {

    public abstract boolean start();

    public abstract boolean stop();

    // 是否有任务正在执行
    public abstract boolean isDoing();

    /**
     * Entry for a bare channel: passes true, so the connected-vehicle check runs.
     */
    public ChannelTask(ObdChannel deviceConnect) {
        this(deviceConnect, true);
    }

    /**
     * Reuses the connector's own channel and skips the connected-vehicle check.
     */
    public ChannelTask(VehicleConnector2 vehicleConnect) {
        this(vehicleConnect.getDeviceConnect(), false);
    }

    private ChannelTask(ObdChannel deviceConnect, boolean isCheckConnected) {
        super(deviceConnect);

        // By this point the base constructor has already built and cached the device handler,
        // because it checks flag 4 through isDeviceSupport.
        deviceConnect.tryStart();

        if (isCheckConnected) {
            AutoConnectManager.getInstance().hasConnectedVehicle();
        }
    }

    @Override
    DeviceHandler getVehicleChannelDeviceHandler() {
        // Builds a new handler on each call; VehicleChannel caches the first one it gets.
        return new VehicleDeviceHandler(this);
    }

    static class VehicleDeviceHandler extends DeviceHandler {

        private USER_VEHICLE vehicle;

        VehicleDeviceHandler(VehicleChannel channel) {
            // The vehicle is looked up once, keyed by the value from getRetryCount. A null result
            // makes each later call fall back: type 0, no match, null mark code, no version
            // update.
            vehicle = VehicleController.getVehicleById(channel.getVehicleParams().getRetryCount());
        }

        @Override
        protected void setParams(ProtocolFeatures params) {
            // Device type 0 is applied when no vehicle was found.
            DeviceTypes.applyDeviceFlags(params, vehicle == null ? 0 : DeviceTypes.getDeviceType(vehicle.getDEVICE()));
        }

        @Override
        boolean matchMarkCode(String markCode) {
            if (vehicle != null) {
                final DEVICE dh = vehicle.getDEVICE();
                // Compares only the last 11 characters of the stored mark code: a stored
                // "XY01234567890" matches "01234567890". A stored code shorter than 11 characters
                // makes substring throw.
                if (dh != null && dh.getD_MARK_CODE() != null)
                    return dh.getD_MARK_CODE().substring(dh.getD_MARK_CODE().length() - 11).equals(markCode);
            }
            return false;
        }

        @Override
        String getMarkCode() {
            if (vehicle != null) {
                final DEVICE dh = vehicle.getDEVICE();
                if (dh != null && dh.getD_MARK_CODE() != null)
                    return dh.getD_MARK_CODE();
            }
            return null;
        }

        @Override
        void updateVersion(VersionCommand vc) {
            if (vehicle == null) return;
            final DEVICE dv = vehicle.getDEVICE();
            if (dv == null) return;

            final String ver = vc.getVersionString();
            if (ver != null && !ver.equals(dv.getD_ATI_VERSION())) { // 如果设备设置的版本号与最新获取的版本号不同,则更新
                // The local copy is set before the upload starts, so a later read of the same
                // version compares equal and sends nothing.
                dv.setD_ATI_VERSION(ver);

                // Only user id, mark code and the new version are set on the upload parameters.
                UpdateDeviceTask.UpdateDeviceParams params = new UpdateDeviceTask.UpdateDeviceParams();
                params.setUserId(vehicle.getU_ID());
                params.setMarkCode(dv.getD_MARK_CODE());
                params.setAtiVersion(ver);
                new UpdateDeviceTask(params).start();
            }
        }
    }

}
