package com.prirevan.gooddriver;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import backend.BackendServer;
import devices.ObdBoxResponder;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.prefs.CommonConfigStore;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.device.DeviceAdjustActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.device.fragment.DeviceAccAdjustFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.device.fragment.DeviceDetailFragment;
import com.prirevan.gooddriver.ui.mirror.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Calibrating the box's attitude sensor: level ground, then a slope, through the box. */
@RunWith(RobolectricTestRunner.class)
public class CalibrationTest {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = Backend.start();
        // a tyre-pressure box, as the service's product list gives it
        server.publish("devicecode", "{\"CODE\":\"BOXcalib01\",\"TYPE\":1,\"P_TYPE\":4}");
        server.publish("devicecode", "{\"CODE\":\"BOXcalib02\",\"TYPE\":1,\"P_TYPE\":4}");
    }

    @Before
    public void loggedOut() {
        UserHelper.logout(RuntimeEnvironment.getApplication());
    }

    @After
    public void disconnect() {
        AutoConnectManager.getInstance().cancelAutoConnect();
    }

    /** The connect button: the box, then the car; answers the calibration steps it opens. */
    private static Intent connect(Activity accAdjust) throws InterruptedException {
        accAdjust.findViewById(R.id.connectButton).performClick();
        final Intent[] next = new Intent[1];
        assertTrue(Screens.describe(accAdjust), Screens.await(() -> (next[0] = Screens.next(accAdjust)) != null, 30000));
        assertEquals(DeviceAdjustActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @Test
    public void calibratesOnLevelGroundThenOnASlope() throws Exception {
        ServiceFixtures.userWithVehicle("calib01");
        USER_VEHICLE vehicle = UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0);
        ObdBoxResponder box = BoxFixtures.boxOf(vehicle);
        // the box sits in the OBD port pitched by 30 degrees
        box.setAcceleration(0, Math.sin(Math.toRadians(30)), Math.cos(Math.toRadians(30)), 0, 0, 0);
        Activity detail = Screens.start(DeviceDetailFragment.getIntent(RuntimeEnvironment.getApplication(), null, vehicle.getUV_ID()));
        assertTrue(Screens.describe(detail), Screens.describe(detail).contains("未校准"));
        detail.findViewById(R.id.fragment_vehicle_detail_device_fl_adjust).performClick();
        Activity accAdjust = Screens.start(Screens.next(detail));
        Intent stepsIntent = connect(accAdjust);
        Activity steps = Screens.start(stepsIntent);

        // the car stands level: once the box's samples are steady, the level step is taken
        assertTrue(Screens.await(() -> {
            steps.findViewById(com.prirevan.gooddriver.R.id.activity_device_adjust_h_adjust_text).performClick();
            return Screens.describe(steps).contains("完成部分校准");
        }, 20000));
        // a slope of 3 degrees is too gentle, one of 10 degrees does
        View slopeButton = steps.findViewById(com.prirevan.gooddriver.R.id.activity_device_adjust_v_adjust_text);
        box.setAcceleration(0, Math.sin(Math.toRadians(33)), Math.cos(Math.toRadians(33)), 0, 0, 0);
        Thread.sleep(300);
        slopeButton.performClick();
        assertTrue(Screens.await(() -> "倾斜角度至少为4.5°".equals(ShadowToast.getTextOfLatestToast()), 10000));
        box.setAcceleration(0, Math.sin(Math.toRadians(40)), Math.cos(Math.toRadians(40)), 0, 0, 0);
        assertTrue(Screens.describe(steps), Screens.await(() -> {
            slopeButton.performClick();
            return Screens.describe(steps).contains("已完成校准");
        }, 20000));
        steps.findViewById(com.prirevan.gooddriver.R.id.activity_device_adjust_back).performClick();
        assertTrue(steps.isFinishing());
        shadowOf(accAdjust).receiveResult(stepsIntent, shadowOf(steps).getResultCode(), shadowOf(steps).getResultIntent());
        assertTrue(Screens.describe(accAdjust), Screens.describe(accAdjust).contains("已校准"));
        assertTrue("the box's light is back to automatic", Screens.await(() -> !box.isLightOn() && box.isAutoRun(), 10000));

        // uploaded with the vehicle, so no copy waits on the phone
        assertTrue(Screens.await(() -> CommonConfigStore.getUvAccAdjust(accAdjust, vehicle.getUV_ID()) == null, 5000));
        String adjust = UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0).getUV_ACC_ADJUST();
        assertEquals(adjust, 8, adjust.split(";").length);
    }

    @Test
    public void aBoxWithoutASampleCannotBeCalibrated() throws Exception {
        ServiceFixtures.userWithVehicle("calib02");
        USER_VEHICLE vehicle = UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0);
        ObdBoxResponder box = BoxFixtures.boxOf(vehicle);
        // all axes at zero is the box's "no sample" answer
        box.setAcceleration(0, 0, 0, 0, 0, 0);
        Activity accAdjust = Screens.start(VehicleCommonActivity.getVehicleIntent(RuntimeEnvironment.getApplication(), DeviceAccAdjustFragment.class, vehicle.getUV_ID()));
        Activity steps = Screens.start(connect(accAdjust));
        assertTrue(Screens.await(() -> Screens.describe(steps).contains("不支持校准VPRS"), 20000));
        DeviceFixtures.tapInDialog("确定");
        assertTrue(steps.isFinishing());
        assertEquals(null, VehicleDataHelper.getAccAdjust(steps, vehicle));
    }
}
