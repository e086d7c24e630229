package com.prirevan.gooddriver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.prirevan.gooddriver.hud.ble.HudNaviController;
import com.prirevan.gooddriver.session.HudFirmwareUpdater;
import devices.HudDevice;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.lang.reflect.Field;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the HUD stand-in where a BLE scan finds it, its link carried by Robolectric's GATT shadows. */
final class HudInReach {
    private static final String MAC = "C0:48:55:44:00:01";

    private HudInReach() {
    }

    /** The HUD controller and updater as a new app process makes them for this test's application. */
    static void freshHudClient() throws Exception {
        for (Class<?> type : new Class<?>[]{HudNaviController.class, HudFirmwareUpdater.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        HudNaviController.init(RuntimeEnvironment.getApplication());
        HudFirmwareUpdater.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    /** Puts the HUD where a BLE scan finds it; answers it. */
    static HudDevice inReach(HudDevice hud) {
        BluetoothAdapter bt = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(bt).setEnabled(true);
        BluetoothDevice device = bt.getRemoteDevice(MAC);
        shadowOf(device).setName(HudDevice.NAME);
        shadowOf(device).setGattConnectionInterceptor(gatt -> new Radio(hud, gatt));
        shadowOf(bt.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -60, 0));
        return hud;
    }

    /** One GATT connection to the HUD: its service, the phone's writes to it and its notifications. */
    private static final class Radio extends BluetoothGattCallback implements HudDevice.Link {
        private final Handler main = new Handler(Looper.getMainLooper());
        private final HudDevice hud;
        private final BluetoothGatt gatt;
        private final BluetoothGattCallback phone;
        private final BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.fromString(HudDevice.CHARACTERISTIC),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE);

        Radio(HudDevice hud, BluetoothGatt gatt) {
            this.hud = hud;
            this.gatt = gatt;
            ShadowBluetoothGatt shadow = shadowOf(gatt);
            phone = shadow.getGattCallback();
            characteristic.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE));
            BluetoothGattService service = new BluetoothGattService(UUID.fromString(HudDevice.SERVICE), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            service.addCharacteristic(characteristic);
            shadow.addDiscoverableService(service);
            shadow.allowCharacteristicNotification(characteristic);
            shadow.setGattCallback(this);
            main.post(() -> shadow.notifyConnection(MAC));
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            phone.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            phone.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            phone.onDescriptorWrite(g, descriptor, status);
            hud.connected(this);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            hud.write(c.getValue());
            phone.onCharacteristicWrite(g, c, status);
        }

        @Override
        public void notify(byte[] value) {
            main.post(() -> phone.onCharacteristicChanged(gatt, characteristic, value));
        }

        @Override
        public void drop() {
            main.post(() -> shadowOf(gatt).notifyDisconnection(MAC));
        }
    }
}
