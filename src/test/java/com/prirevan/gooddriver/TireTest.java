package com.prirevan.gooddriver;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import backend.BackendServer;
import devices.ObdBoxResponder;

import com.prirevan.gooddriver.components.service.DrivingServiceImpl;
import com.prirevan.gooddriver.database.route.VehicleRouteDatabaseOperation;
import com.prirevan.gooddriver.net.task.RouteUploadManager;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.prefs.CommonConfigStore;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.ui.activity.main.fragment.VehicleFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.tire.fragment.VehicleTireLearnGuideFragment;

import org.achartengine.GraphicalView;
import org.achartengine.chart.XYChart;
import org.achartengine.model.XYSeries;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tire sensors: learning a sensor's place through the box, and swapping two sensors' places. */
@RunWith(RobolectricTestRunner.class)
public class TireTest {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = Backend.start();
    }

    @Before
    public void loggedOut() throws Exception {
        VehicleTabTest.freshDatabases();
        UserHelper.logout(RuntimeEnvironment.getApplication());
    }

    private ServiceController<DrivingServiceImpl> driving;

    @After
    public void disconnect() throws InterruptedException {
        ShadowChoreographer.setPaused(false);
        BoxFixtures.stopDriving(driving);
    }

    @Test
    public void aSensorIsLearntThroughTheBox() throws Exception {
        ServiceFixtures.userWithVehicle("tire01");
        USER_VEHICLE vehicle = UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0);
        vehicle.getDEVICE().setP_TYPE(DEVICE.P_TYPE_TIRE);
        ObdBoxResponder box = BoxFixtures.boxOf(vehicle);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VehicleTireLearnGuideFragment.start(from, vehicle.getUV_ID());
        Activity guide = Screens.start(Screens.next(from));
        guide.findViewById(R.id.ac_vehicle_tire_learn_btn).performClick();
        Activity places = Screens.start(Screens.next(guide));
        places.findViewById(R.id.ctvli_left_top).findViewById(R.id.ctvli_learn_btn).performClick();
        Activity learning = Screens.start(Screens.next(places));
        // the connecting ring spins without end while the clock runs: its frames are left out
        ShadowChoreographer.setPaused(true);
        learning.findViewById(R.id.vehicle_tire_learning_btn).performClick();
        assertTrue(box.receivedCommands().toString(), BoxFixtures.driveUntil(() -> box.receivedCommands().contains("ATLEARN"), 60));
        // the phone clears what the box sent before it starts listening for the sensor
        BoxFixtures.driveUntil(() -> false, 1);
        // a new sensor screwed on the front left valve: the box learns it with its pressure
        box.setTyre(0, 38f, 28, false, false);
        box.sensorSensed(0);
        assertTrue(Screens.describe(learning), BoxFixtures.driveUntil(() -> Screens.describe(learning).contains("匹配成功"), 30));
        assertTrue(box.receivedCommands().contains("ATLEND"));
        assertNotEquals(0, CommonConfigStore.getTireLearn(learning, vehicle.getDEVICE().getD_MARK_CODE()));
    }

    @Test
    public void theTyrePressuresOfAnUploadedDriveAreTheChartOfATyre() throws Exception {
        // a box that reads tyre sensors
        server.publish("devicecode", "{\"CODE\":\"BOXtire03\",\"TYPE\":1,\"P_TYPE\":" + DEVICE.P_TYPE_TIRE + "}");
        ServiceFixtures.userWithVehicle("tire03");
        USER_VEHICLE vehicle = UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0);
        ObdBoxResponder box = BoxFixtures.boxOf(vehicle);
        box.setSpeed(60);
        box.setRpm(2000);
        // the phone plays its sounds (0.1 s each)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // the front left tyre at 33 psi (2.28 bar), the others at 36, on a frosty morning (-6 °C)
        for (int i = 0; i < 4; i++) box.setTyre(i, i == 0 ? 33f : 36f, -6, false, false);
        driving = BoxFixtures.startDriving(vehicle);
        DrivingServiceImpl service = driving.get();
        assertTrue("the tyres are read on the way", BoxFixtures.driveUntil(() -> service.getSession().getTrip().getTotalDistance() > 0.05f
                && box.receivedCommands().contains("ATT3"), 60));
        // and the recorder keeps the readings with the trip
        BoxFixtures.driveUntil(() -> false, 3);
        service.stopTrip();
        assertTrue("the trip is saved", Screens.await(() -> VehicleRouteDatabaseOperation.getLastRoute(vehicle.getUV_ID()) != null, 30000));
        RouteUploadManager.getInstance(RuntimeEnvironment.getApplication()).resumeUpload();
        assertTrue("uploaded", Screens.await(() -> VehicleRouteDatabaseOperation.getLocalRouteList(false).isEmpty(), 30000));

        // the front left tyre's page charts the pressures the server read from the uploaded drive
        Activity tab = ServiceFixtures.showTab(VehicleFragment.newInstance());
        while (Screens.next(tab) != null) continue; // the driving screen the connection opened
        Activity tire = VehicleTabTest.tirePage(tab);
        tire.findViewById(R.id.driving_tire_lefttop_fl).performClick();
        Activity detail = Screens.start(Screens.next(tire));
        XYChart chart = (XYChart) ((GraphicalView) Screens.find(detail.getWindow().getDecorView(), GraphicalView.class).get(0)).getChart();
        XYSeries pressures = chart.getDataset().getSeriesAt(0);
        assertTrue("the chart's points (none: one at -1)", Screens.until(() -> pressures.getX(0) >= 0, 10000));
        for (int i = 0; i < pressures.getItemCount(); i++) assertEquals(2.28, pressures.getY(i), 0.001);
        // and the temperatures below zero lie within their axis
        XYSeries temperatures = chart.getDataset().getSeriesAt(1);
        for (int i = 0; i < temperatures.getItemCount(); i++) assertEquals(-6, temperatures.getY(i), 0.001);
        assertTrue(chart.getRenderer().getYAxisMin(1) + ".." + chart.getRenderer().getYAxisMax(1),
                chart.getRenderer().getYAxisMin(1) <= -6 && -6 <= chart.getRenderer().getYAxisMax(1));
    }

    @Test
    public void healthySensorsCheckedThroughTheBoxShowNoLowBattery() throws Exception {
        USER_VEHICLE vehicle = VehicleTabTest.driverWithVehicle("tire04");
        vehicle.getDEVICE().setP_TYPE(DEVICE.P_TYPE_TIRE);
        // four sensors at 35 psi, their batteries full; each tyre's answer takes the phone's clock on 10 ms, as a
        // Bluetooth round trip does (the check drops a reading timed no later than the one before)
        BoxFixtures.boxOf(vehicle, new ObdBoxResponder(0) {
            @Override
            protected synchronized byte[] answer(String command) {
                if (command.matches("ATT[0-3]")) ShadowSystemClock.advanceBy(Duration.ofMillis(10));
                return super.answer(command);
            }
        });
        Activity tab = ServiceFixtures.showTab(VehicleFragment.newInstance());
        Screens.wait(500);
        Activity tire = VehicleTabTest.tirePage(tab);
        // the car picture checks the tyres through the box; its scanning ring is left still
        ShadowChoreographer.setPaused(true);
        tire.findViewById(com.prirevan.gooddriver.app.R.id.fargment_driving_tire_vehicle_iv).performClick();
        assertTrue(Screens.describe(tire), BoxFixtures.driveUntil(() -> Screens.describe(tire).split("2.4\nBAR", -1).length == 5, 60));
        assertFalse(Screens.describe(tire), Screens.describe(tire).contains("电量低"));
    }

    /** A finger's event on the view, at the middle of the given child. */
    private static void touch(View view, int action, View at) {
        float x = at.getLeft() + at.getWidth() / 2f, y = at.getTop() + at.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void dragsASensorOntoAnotherToSwapThem() throws Exception {
        USER_VEHICLE vehicle = VehicleTabTest.driverWithVehicle("tire02");
        vehicle.getDEVICE().setP_TYPE(DEVICE.P_TYPE_TIRE);
        Activity tab = ServiceFixtures.showTab(VehicleFragment.newInstance());
        Screens.wait(500);
        Activity tire = VehicleTabTest.tirePage(tab);
        tire.findViewById(R.id.common_top_right_tv).performClick();
        Activity setting = Screens.start(Screens.next(tire));
        setting.findViewById(R.id.vttm_tire_exchange).performClick();
        Intent exchangeIntent = Screens.next(setting);
        Activity exchange = Screens.start(exchangeIntent);
        Screens.wait(500);
        View frame = exchange.findViewById(R.id.acvte_frame_layout);
        View leftTop = exchange.findViewById(R.id.acvte_is_left_top), rightTop = exchange.findViewById(R.id.acvte_is_right_top);
        // a long press on the front left sensor, dragged onto the front right one
        touch(frame, MotionEvent.ACTION_DOWN, leftTop);
        Screens.wait(1100);
        touch(frame, MotionEvent.ACTION_MOVE, rightTop);
        touch(frame, MotionEvent.ACTION_UP, rightTop);
        exchange.onBackPressed();
        assertEquals("1,0,2,3", shadowOf(exchange).getResultIntent().getStringExtra("US_EXCHANGE"));

        // the setting takes it and keeps it for the vehicle
        shadowOf(setting).receiveResult(exchangeIntent, shadowOf(exchange).getResultCode(), shadowOf(exchange).getResultIntent());
        setting.onBackPressed();
        Activity tireAgain = VehicleTabTest.tirePage(tab);
        tireAgain.findViewById(R.id.common_top_right_tv).performClick();
        Activity settingAgain = Screens.start(Screens.next(tireAgain));
        settingAgain.findViewById(R.id.vttm_tire_exchange).performClick();
        assertEquals("1,0,2,3", Screens.next(settingAgain).getStringExtra("US_EXCHANGE"));
    }
}
