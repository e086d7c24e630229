package com.prirevan.gooddriver;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.Manifest;

import com.prirevan.gooddriver.components.service.DrivingServiceImpl;
import com.prirevan.gooddriver.hud.ble.HudNaviController;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.BindHudDeviceTask;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.ui.activity.driving.DrivingMainFragmentActivity;
import com.prirevan.gooddriver.ui.activity.driving.fragment.MainIndexFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import devices.HudDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Navigating in the driving screen: guidance from the navigator; turn arrows, lanes, road names, progress and calls on the HUD. */
@RunWith(RobolectricTestRunner.class)
public class DrivingNaviTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    private ServiceController<DrivingServiceImpl> driving;

    @Before
    public void loggedOutWithTheHudClientOfThisProcess() throws Exception {
        UserHelper.logout(RuntimeEnvironment.getApplication());
        // the phone plays its sounds (0.1 s each)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        HudInReach.freshHudClient();
    }

    @After
    public void stop() throws InterruptedException {
        BoxFixtures.stopDriving(driving);
        HudNaviController.getInstance().stop();
    }

    @Test
    public void navigatesHomeInTheDrivingScreenWithTheTurnOnScreenAndTheTurnLanesRoadProgressAndACallOnTheHud() throws Exception {
        ServiceFixtures.userWithVehicle("dnavi01");
        Application app = RuntimeEnvironment.getApplication();
        USER_VEHICLE vehicle = UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0);
        new BindHudDeviceTask(vehicle, "H8B2C3D4E5F6A7B8C9D0").doTaskSync();
        vehicle = UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0);
        HudDevice hud = HudInReach.inReach(new HudDevice(2, 1, 16));
        BoxFixtures.boxOf(vehicle).setSpeed(40);
        NaviTest.gpsAt(31.2304, 121.4737);
        Activity main = NaviTest.naviMain();
        NaviTest.setHomeHere(main);
        assertTrue(Screens.await(() -> !NaviTest.homesOnServer().isEmpty(), 5000));

        // driving with the box and the HUD, 1.5 km from home
        driving = BoxFixtures.startDriving(vehicle);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DrivingServiceImpl.class), driving.get().onBind(null));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<DrivingMainFragmentActivity> dashboard = Robolectric.buildActivity(DrivingMainFragmentActivity.class).setup();
        assertTrue(BoxFixtures.driveUntil(HudNaviController.getInstance()::isReady, 15));
        NaviTest.gpsAt(31.2404, 121.4837);

        // the way home is planned on the navigation screens and started: the driving screen (single task) takes it
        main.findViewById(R.id.Relat_nome).performClick();
        Activity line = Screens.start(Screens.next(main));
        TextView plan = line.findViewById(R.id.activity_user_navi_map_line_plan_0_distance);
        assertTrue(Screens.await(() -> plan.getText().toString().endsWith("公里"), 5000));
        line.findViewById(R.id.activity_user_navi_map_line_button).performClick();
        Intent toDriving = Screens.next(line);
        assertEquals(DrivingMainFragmentActivity.class.getName(), toDriving.getComponent().getClassName());
        dashboard.newIntent(toDriving);
        assertTrue("the navigation map opens", BoxFixtures.driveUntil(() -> {
            View map = dashboard.get().findViewById(com.prirevan.gooddriver.R.id.fragment_driving_navi_map_amnv);
            return map != null && map.isShown();
        }, 10));

        // half way home the HUD knows the route's progress
        NaviTest.gpsAt(31.2354, 121.4787);
        assertTrue(BoxFixtures.driveUntil(() -> hud.routeDriven() > 700, 10));
        assertEquals(1463, hud.routeLength());
        assertEquals(732, hud.routeDriven());
        // and the next turn (the destination's icon, 731 m ahead) and the road after it
        assertTrue(BoxFixtures.driveUntil(() -> hud.turn()[2] == 731, 5));
        assertEquals(61, hud.turn()[0]);
        assertEquals("目的地", hud.roadName());

        // a call rings on the HUD and ends during the drive
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "13800138000");
        assertTrue(BoxFixtures.driveUntil(() -> "13800138000".equals(hud.caller()), 5));
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        assertTrue("the call is gone from the HUD", BoxFixtures.driveUntil(() -> hud.caller().isEmpty(), 5));

        // the OBD panel opens the navigation's HUD page: the arrow of the next turn (the destination) and how far it is;
        // its grid lays its items out again on each layout pass, so frames come at the display's rate
        ShadowChoreographer.setPaused(true);
        dashboard.get().findViewById(com.prirevan.gooddriver.R.id.fragment_driving_navi_map_obd_fl).performClick();
        Screens.wait(50);
        DrivingMainFragmentActivity screen = dashboard.get();
        assertTrue(Screens.describe(screen), BoxFixtures.driveUntil(() -> shown(screen, com.prirevan.gooddriver.R.id.driving_hud_item_navi_distance_tv) != null
                && "731".contentEquals(((TextView) shown(screen, com.prirevan.gooddriver.R.id.driving_hud_item_navi_distance_tv)).getText()), 10));
        assertEquals("米", ((TextView) shown(screen, com.prirevan.gooddriver.R.id.driving_hud_item_navi_distance_unit_tv)).getText().toString());
        ImageView arrow = (ImageView) shown(screen, com.prirevan.gooddriver.R.id.driving_hud_item_navi_iv);
        assertEquals(R.drawable.driving_navi_type15, shadowOf(arrow.getDrawable()).getCreatedFromResId());

        // near home the HUD shows the lanes of the arrival (all three go straight on); the navigation takes a fix
        // a second after the last at the earliest
        Screens.wait(1000);
        NaviTest.gpsAt(31.2319, 121.4752);
        assertTrue(BoxFixtures.driveUntil(() -> hud.turn()[2] < 300, 10));
        assertTrue(BoxFixtures.driveUntil(() -> hud.lanes()[0] != 0, 5));
        assertArrayEquals(new int[]{2, 0, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0}, hud.lanes());

        // leaving the navigation asks first (a first back only hides the page's back button), then the index page returns
        screen.onBackPressed();
        if (!Screens.describe(screen).contains("确定退出导航？")) screen.onBackPressed();
        DeviceFixtures.tapInDialog("确定");
        assertTrue(BoxFixtures.driveUntil(() -> driving.get().getRecorder().getCurrentRequest() == null, 5));
        assertTrue(BoxFixtures.driveUntil(() -> screen.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof MainIndexFragment && f.isVisible()), 5));
    }

    /** The view with the id that is on screen (a page holds a hidden copy for the other orientation), or null. */
    private static View shown(Activity activity, int id) {
        for (View view : Screens.find(activity.getWindow().getDecorView(), View.class))
            if (view.getId() == id && view.isShown()) return view;
        return null;
    }
}
