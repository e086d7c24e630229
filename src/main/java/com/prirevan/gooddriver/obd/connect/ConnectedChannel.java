/*
 * Connector whose callback supplies the device's encryption keys and, when told that ids were
 * written, updates the local DEVICE record and syncs the changes to the server. It reuses
 * ChannelTask's vehicle-backed handler for feature flags, mark code and version. The callback
 * looks up the vehicle and its device once, at construction. getIds decides which keys to write,
 * and onIdsWritten and onVehicleIdWritten record the results.
 */
package com.prirevan.gooddriver.obd.connect;

import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.UpdateDeviceTask;
import com.prirevan.gooddriver.obd.ble.BluetoothUtils;
import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.prefs.CommonConfigStore;
import com.prirevan.gooddriver.session.DeviceTypes;
import com.prirevan.gooddriver.session.VehicleController;

public final class ConnectedChannel extends VehicleConnector2 {

    private static class DeviceInfoHandler extends ConnectCallback {

        private VehicleChannel channel;
        private DEVICE device;
        private USER_VEHICLE vehicle;

        private DeviceInfoHandler(VehicleChannel channel) {
            this.channel = channel;
            // Same lookup key as ChannelTask's handler. The device is captured here: getIds and
            // onIdsWritten use this captured copy, while onVehicleIdWritten re-reads
            // vehicle.getDEVICE().
            vehicle = VehicleController.getVehicleById(channel.getVehicleParams().getRetryCount());
            device = vehicle == null ? null : vehicle.getDEVICE();
        }

        @Override
        void onVehicleIdWritten() {
            if (vehicle == null) return;
            final DEVICE dv = vehicle.getDEVICE();
            if (dv == null) return;

            dv.setD_ACTIVE_ID(vehicle.getUV_ID()); // 设置激活ID并同步到服务器
            // Only user id, mark code and active id are sent in this update.
            final UpdateDeviceTask.UpdateDeviceParams params = new UpdateDeviceTask.UpdateDeviceParams();
            params.setUserId(vehicle.getU_ID());
            params.setMarkCode(dv.getD_MARK_CODE());
            params.setActiveId(dv.getD_ACTIVE_ID());
            new UpdateDeviceTask(params).start();
        }

        @Override
        String[] getIds() {
            // Null means no keys are written, both when there is no device and when encryption is
            // not needed.
            if (device == null) return null;

            // 判断是否需要加密
            boolean needEncrypt = device.getD_ENCRYPT_FLAG() == 0 || DeviceTypes.getDeviceType(device) == 7 && !CommonConfigStore.getSyncAtpidFlag(channel.getContext(), device.getD_MARK_CODE());
            // Because && binds tighter than ||, encryption is wanted when the flag is 0, or when
            // the type is 7 and the sync flag for this mark code is unset. For example, flag 1,
            // type 7 and sync false give true. Either key missing cancels it, so the result is
            // both keys or null.
            if (needEncrypt && (device.getD_ENCRYPT_KEY() == null || device.getD_ENCRYPT_KEY2() == null)) {
                needEncrypt = false;
            }

            if (needEncrypt)
                return new String[]{device.getD_ENCRYPT_KEY(), device.getD_ENCRYPT_KEY2()};
            return null;
        }

        @Override
        void onIdsWritten(boolean needEncrypt) {
            if (vehicle == null) return;
            // Uses the device captured at construction rather than re-reading it from the vehicle.
            final DEVICE dv = device;
            if (dv == null) return;

            // Tracks whether any field changed, so the server is called at most once.
            boolean sync = false;

            // 需要加密时改变为已加密状态
            if (needEncrypt && device.getD_ENCRYPT_FLAG() != 1) {
                device.setD_ENCRYPT_FLAG(1);
                sync = true;
            }

            // MAC地址无效时使用当前连接的值代替
            if (!BluetoothUtils.isValidAddress(device.getD_MAC_ADDRESS())) {
                // The replacement value comes from the connected channel's getProtocolName.
                device.setD_MAC_ADDRESS(channel.getDeviceConnect().getProtocolName());
                sync = true;
            }

            if (sync) {
                // Sends MAC address and encrypt flag together, even when only one of them changed.
                final UpdateDeviceTask.UpdateDeviceParams params = new UpdateDeviceTask.UpdateDeviceParams();
                params.setUserId(vehicle.getU_ID());
                params.setMarkCode(device.getD_MARK_CODE());
                params.setMacAddress(device.getD_MAC_ADDRESS());
                params.setEncryptFlag(device.getD_ENCRYPT_FLAG());
                new UpdateDeviceTask(params).start();
            }
        }
    }

    /**
     * Defaults to skipping the connected-vehicle check.
     */
    public ConnectedChannel(ObdChannel deviceConnect) {
        this(deviceConnect, false);
    }

    public ConnectedChannel(ObdChannel deviceConnect, boolean isCheckConnected) {
        super(deviceConnect, isCheckConnected);
    }

    @Override
    VehicleChannel.DeviceHandler getVehicleChannelDeviceHandler() {
        // Same vehicle-backed handler as ChannelTask, so feature flags and mark code come from the
        // user's vehicle record.
        return new ChannelTask.VehicleDeviceHandler(this);
    }

    @Override
    ConnectCallback createCallback() {
        // Returns a new callback per call, each doing its own vehicle lookup.
        return new DeviceInfoHandler(this);
    }
}
