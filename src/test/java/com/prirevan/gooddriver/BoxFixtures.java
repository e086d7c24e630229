package com.prirevan.gooddriver;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import devices.ObdBoxResponder;
import com.prirevan.gooddriver.components.service.DrivingServiceImpl;
import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.connect.ConnectedChannel;
import com.prirevan.gooddriver.obd.connect.VehicleConnector2;
import com.prirevan.gooddriver.obd.device.DeviceInfo;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.session.ObdFactory;
import com.prirevan.gooddriver.ui.ClassConfig;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.net.Socket;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's box (the OBD box stand-in) joined to the phone over Bluetooth, and a drive through it. */
final class BoxFixtures {
    private static final String MAC = "00:11:22:33:44:55";

    private BoxFixtures() {
    }

    /**
     * Joins the phone's Bluetooth socket (Robolectric's shadow hands every device the same one) to
     * the box stand-in over TCP, both ways.
     */
    static void bridgeBluetoothTo(ObdBoxResponder box, String mac) throws Exception {
        BluetoothSocket bt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)
                .createRfcommSocketToServiceRecord(UUID.randomUUID());
        final Socket tcp = new Socket("127.0.0.1", box.port());
        pump(shadowOf(bt).getOutputStreamSink(), tcp.getOutputStream());
        pump(tcp.getInputStream(), shadowOf(bt).getInputStreamFeeder());
    }

    /**
     * Copies in to out on its own thread. A pipe is polled (written without a flush, it wakes its
     * reader only once a second), and a write that finds the pipe's reading thread ended is tried
     * again until the next reader takes it.
     */
    static void pump(final InputStream in, final OutputStream out) {
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[256];
            try {
                while (true) {
                    if (in instanceof PipedInputStream && in.available() == 0) {
                        Thread.sleep(5);
                        continue;
                    }
                    int n = in.read(buffer);
                    if (n < 0) return;
                    while (true) {
                        try {
                            out.write(buffer, 0, n);
                            out.flush();
                            break;
                        } catch (IOException readerEnded) {
                            Thread.sleep(5);
                        }
                    }
                }
            } catch (IOException | InterruptedException e) {
                // the link is closed
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /** A box plugged into the vehicle, its Bluetooth address known to the app. */
    static ObdBoxResponder boxOf(USER_VEHICLE vehicle) throws Exception {
        return boxOf(vehicle, new ObdBoxResponder(0));
    }

    /** The given box stand-in plugged into the vehicle. */
    static ObdBoxResponder boxOf(USER_VEHICLE vehicle, ObdBoxResponder box) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        vehicle.getDEVICE().setD_MAC_ADDRESS(MAC);
        box.start();
        bridgeBluetoothTo(box, MAC);
        return box;
    }

    /**
     * The home header's connect button (IndexHeadViewPhone) for a vehicle whose box address is
     * known, with the calls the header joins: the box link, then the vehicle link, then driving.
     */
    static void connectFromHeader(final Context context, USER_VEHICLE vehicle, final ObdError[] failed) {
        connect(context, ObdFactory.createObdDevice(vehicle), vehicle, failed);
    }

    /** The header's calls for the given device of the vehicle. */
    static void connect(final Context context, DeviceInfo device, USER_VEHICLE vehicle, final ObdError[] failed) {
        AutoConnectManager.getInstance().connectDevice(ObdFactory.createConnection(context, device, ObdFactory.createVehicleInfo(vehicle)), new AutoConnectManager.ConnectCallback() {
            @Override
            public boolean isCancel() {
                return false;
            }

            @Override
            public void onConnectState(int state) {
            }

            @Override
            public void onConnectSucceed(ObdChannel channel) {
                AutoConnectManager.getInstance().connectVehicle(new ConnectedChannel(channel), this);
            }

            @Override
            public void onConnectSucceed(VehicleConnector2 vehicleConnect) {
                vehicleConnect.getDeviceConnect().tryStart();
                ClassConfig.startDriving(context);
            }

            @Override
            public void onConnectFailed(ObdError error) {
                failed[0] = error;
            }
        });
    }

    /**
     * Lets the phone's clock run with real time (the recorder times the box's answers by it) until
     * the condition holds, at most the given seconds.
     */
    static boolean driveUntil(BooleanSupplier condition, int seconds) throws InterruptedException {
        for (int step = 0; step < seconds * 10; step++) {
            if (condition.getAsBoolean()) return true;
            Thread.sleep(100);
            Screens.wait(100);
        }
        return condition.getAsBoolean();
    }

    /** Connects from the header to the vehicle's box and runs the driving service until the trip starts. */
    static ServiceController<DrivingServiceImpl> startDriving(USER_VEHICLE vehicle) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final ObdError[] failed = new ObdError[1];
        connectFromHeader(Robolectric.buildActivity(Activity.class).setup().get(), vehicle, failed);
        assertTrue(Screens.await(() -> shadowOf(app).peekNextStartedService() != null || failed[0] != null, 20000));
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(String.valueOf(failed[0]), started);
        ServiceController<DrivingServiceImpl> driving = Robolectric.buildService(DrivingServiceImpl.class, started).create().startCommand(0, 1);
        assertTrue("the trip starts", Screens.await(driving.get()::isTripActive, 90000));
        return driving;
    }

    /** Ends the drive and stops its recorder before the next test connects. */
    static void stopDriving(ServiceController<DrivingServiceImpl> driving) throws InterruptedException {
        if (driving != null) {
            driving.get().stopTrip();
            Screens.await(() -> driving.get().getRouteRecorder() == null, 30000);
            driving.destroy();
        }
        AutoConnectManager.getInstance().cancelAutoConnect();
    }
}
