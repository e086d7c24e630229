package com.prirevan.gooddriver;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import devices.ObdBoxResponder;
import com.prirevan.gooddriver.components.service.DrivingServiceImpl;
import com.prirevan.gooddriver.database.route.VehicleRouteDatabaseOperation;
import com.prirevan.gooddriver.driving.ui.view.index.PageBlue;
import com.prirevan.gooddriver.driving.ui.view.index.common.RotateImageView;
import com.prirevan.gooddriver.net.task.RouteUploadManager;
import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.connect.ConnectedChannel;
import com.prirevan.gooddriver.obd.connect.VehicleConnector2;
import com.prirevan.gooddriver.obd.device.DeviceInfo;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.session.ObdFactory;
import com.prirevan.gooddriver.setting.vehicle.AutoConnectSetting;
import com.prirevan.gooddriver.ui.ClassConfig;
import com.prirevan.gooddriver.ui.activity.driving.DrivingMainFragmentActivity;

import backend.BackendServer;
import com.baidu.tts.client.SpeechSynthesizer;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.BindDeviceTask;
import com.prirevan.gooddriver.session.UserHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.net.Socket;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Driving jobs: connect to the car, record a trip, the live dashboard and spoken alerts. */
@RunWith(RobolectricTestRunner.class)
public class DrivingTest {
    private static final String MAC = "00:11:22:33:44:55";
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = Backend.start();
    }

    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void loggedOut() {
        UserHelper.logout(RuntimeEnvironment.getApplication());
        // the phone plays its sounds (0.1 s each)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    private ServiceController<DrivingServiceImpl> driving;

    @After
    public void disconnect() throws InterruptedException {
        TimeZone.setDefault(zone);
        if (driving != null) {
            // the drive ends and its recorder stops before the next test connects
            driving.get().m();
            Screens.await(() -> driving.get().getRouteRecorder() == null, 30000);
            driving.destroy();
        }
        AutoConnectManager.getInstance().cancelAutoConnect();
    }

    private static void userWithBox(String name) throws Exception {
        DeviceFixtures.userWithVehicle(name);
        new BindDeviceTask(UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0), "BOX" + name).doTaskSync();
    }

    /**
     * Joins the phone's Bluetooth socket (Robolectric's shadow hands every device the same one) to
     * the box stand-in over TCP, both ways.
     */
    private static void bridgeBluetoothTo(ObdBoxResponder box, String mac) throws Exception {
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
    private static void pump(final InputStream in, final OutputStream out) {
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
    private static ObdBoxResponder boxOf(USER_VEHICLE vehicle) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        vehicle.getDEVICE().setD_MAC_ADDRESS(MAC);
        ObdBoxResponder box = new ObdBoxResponder(0);
        box.start();
        bridgeBluetoothTo(box, MAC);
        return box;
    }

    /**
     * The home header's connect button (IndexHeadViewPhone) for a vehicle whose box address is
     * known, with the calls the header joins: the box link, then the vehicle link, then driving.
     */
    private static void connectFromHeader(final Context context, USER_VEHICLE vehicle, final ObdError[] failed) {
        DeviceInfo device = ObdFactory.createObdDevice(vehicle);
        AutoConnectManager.getInstance().connectVehicle(ObdFactory.createConnection(context, device, ObdFactory.createVehicleInfo(vehicle)), new AutoConnectManager.ConnectCallback() {
            @Override
            public boolean isCancel() {
                return false;
            }

            @Override
            public void onConnectState(int state) {
            }

            @Override
            public void onConnectSucceed(ObdChannel channel) {
                AutoConnectManager.getInstance().connectDevice(new ConnectedChannel(channel), this);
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
    private static boolean driveUntil(BooleanSupplier condition, int seconds) throws InterruptedException {
        for (int step = 0; step < seconds * 10; step++) {
            if (condition.getAsBoolean()) return true;
            Thread.sleep(100);
            Screens.wait(100);
        }
        return condition.getAsBoolean();
    }

    @Test
    public void connectFromTheHomeHeaderStartsDriving() throws Exception {
        userWithBox("drive01");
        Application app = RuntimeEnvironment.getApplication();
        USER_VEHICLE vehicle = UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0);
        ObdBoxResponder box = boxOf(vehicle);
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        final ObdError[] failed = new ObdError[1];
        connectFromHeader(main, vehicle, failed);
        assertTrue(Screens.await(() -> shadowOf(app).peekNextStartedService() != null || failed[0] != null, 20000));
        assertEquals(DrivingServiceImpl.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(Screens.await(() -> shadowOf(main).peekNextStartedActivity() != null, 5000));
        assertEquals(DrivingMainFragmentActivity.class.getName(), Screens.next(main).getComponent().getClassName());
        assertTrue("the box's voltage is read", box.receivedCommands().contains("ATRV"));
    }

    @Test
    public void autoConnectArmedByTheVehicleConnectsTheBoxAndStartsDriving() throws Exception {
        userWithBox("drive02");
        Application app = RuntimeEnvironment.getApplication();
        USER_VEHICLE vehicle = UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0);
        boxOf(vehicle);
        // auto-connect tries by day only (7 to 22 o'clock by default): the phone's clock shows noon
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+d",
                12 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY))));
        AutoConnectSetting.saveVehicleSetting(app, vehicle, true);
        MainApp.instance.applyVehicle(vehicle);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull("auto-connect is armed", alarm);
        alarms.fireAlarm(alarm);
        assertTrue(Screens.await(() -> shadowOf(app).peekNextStartedService() != null, 20000));
        assertEquals(DrivingServiceImpl.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** Connects from the header with the box reporting the given speed, and runs the driving service until the trip starts. */
    private DrivingServiceImpl startDriving(USER_VEHICLE vehicle, ObdBoxResponder box) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final ObdError[] failed = new ObdError[1];
        connectFromHeader(Robolectric.buildActivity(Activity.class).setup().get(), vehicle, failed);
        assertTrue(Screens.await(() -> shadowOf(app).peekNextStartedService() != null || failed[0] != null, 20000));
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(String.valueOf(failed[0]), started);
        driving = Robolectric.buildService(DrivingServiceImpl.class, started).create().startCommand(0, 1);
        DrivingServiceImpl service = driving.get();
        assertTrue("the trip starts", Screens.await(service::isTripActive, 90000));
        return service;
    }

    @Test
    public void aDriveIsSavedWithItsFuelThenUploaded() throws Exception {
        userWithBox("drive03");
        Application app = RuntimeEnvironment.getApplication();
        USER_VEHICLE vehicle = UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0);
        ObdBoxResponder box = boxOf(vehicle);
        box.setSpeed(60);
        box.setRpm(2000);
        DrivingServiceImpl service = startDriving(vehicle, box);
        assertTrue("the trip counts the distance", driveUntil(() -> service.getSession().getTrip().getMileage() > 0.05f, 60));
        service.m();
        assertTrue("the trip is saved", Screens.await(() -> VehicleRouteDatabaseOperation.getLastRoute(vehicle.getUV_ID()) != null, 30000));
        ROUTE trip = VehicleRouteDatabaseOperation.getLastRoute(vehicle.getUV_ID());
        assertTrue(trip.getR_MILEAGE() >= 50);
        assertTrue("fuel from the air flow", trip.getR_FUEL() > 0);
        assertEquals(60, trip.getR_MAX_SPEED(), 0.1);
        assertEquals(1, VehicleRouteDatabaseOperation.getLocalRouteList(false).size());

        // the upload button of the trips kept on the phone
        RouteUploadManager.getInstance(app).resumeUpload();
        assertTrue("uploaded", Screens.await(() -> VehicleRouteDatabaseOperation.getLocalRouteList(false).isEmpty(), 30000));
    }

    @Test
    public void theDashboardShowsTheBoxsValues() throws Exception {
        userWithBox("drive04");
        Application app = RuntimeEnvironment.getApplication();
        USER_VEHICLE vehicle = UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0);
        ObdBoxResponder box = boxOf(vehicle);
        box.setSpeed(72);
        box.setRpm(2100);
        box.setCoolantTemp(90);
        DrivingServiceImpl service = startDriving(vehicle, box);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DrivingServiceImpl.class), service.onBind(null));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity dashboard = Robolectric.buildActivity(DrivingMainFragmentActivity.class).setup().get();
        // the index page's speed dial follows the box, raised by the vehicle's speed correction (at most 10 km/h)
        PageBlue page = (PageBlue) Screens.find(dashboard.getWindow().getDecorView(), PageBlue.class).get(0);
        RotateImageView speedDial = (RotateImageView) Screens.find(page.getCenterLayout(), RotateImageView.class).get(0);
        assertTrue(driveUntil(() -> speedDial.getViewParams().getCurrentValue() >= 72
                && speedDial.getViewParams().getCurrentValue() <= 82, 45));
    }

    @Test
    public void faultsAndAHotEngineAreSpokenWhileDriving() throws Exception {
        userWithBox("drive05");
        USER_VEHICLE vehicle = UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0);
        ObdBoxResponder box = boxOf(vehicle);
        box.setSpeed(50);
        box.setCoolantTemp(118);
        box.setStoredDtcs("P0133");
        startDriving(vehicle, box);
        SpeechSynthesizer voice = SpeechSynthesizer.getInstance();
        assertTrue(voice.spokenTexts().toString(), driveUntil(() -> voice.spokenTexts().contains("您的汽车当前水温已高达118"), 20));
        assertTrue(voice.spokenTexts().contains("你的车辆出现故障码，请及时处理"));
    }
}
