package com.prirevan.gooddriver;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.ui.custom.driving.gesture.ReflectFrameLayout;
import com.prirevan.gooddriver.ui.activity.driving.fragment.HudPageFragment;
import devices.ObdBoxResponder;
import com.prirevan.gooddriver.components.service.DrivingServiceImpl;
import com.prirevan.gooddriver.database.route.VehicleRouteDatabaseOperation;
import com.prirevan.gooddriver.driving.ui.view.index.PageBlue;
import com.prirevan.gooddriver.driving.ui.view.index.common.RotateImageView;
import com.prirevan.gooddriver.net.task.RouteUploadManager;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.device.DeviceInfo;
import com.prirevan.gooddriver.obd.manager.ConnectAgent;
import com.prirevan.gooddriver.setting.vehicle.AutoConnectSetting;
import com.prirevan.gooddriver.ui.activity.driving.DrivingMainFragmentActivity;
import backend.BackendServer;
import com.baidu.tts.client.SpeechSynthesizer;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.US_HUD_SETTING;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.HudPageFactory;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.setting.vehicle.HudSetting;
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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Driving jobs: connect to the car, record a trip, the live dashboard and spoken alerts. */
@RunWith(RobolectricTestRunner.class)
public class DrivingTest {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = Backend.start();
    }

    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void loggedOut() throws Exception {
        UserHelper.logout(RuntimeEnvironment.getApplication());
        // one process per test: the auto-connect agent sets its alarms in this test's application
        Field agent = ConnectAgent.class.getDeclaredField("instance");
        agent.setAccessible(true);
        agent.set(null, null);
        // the phone plays its sounds (0.1 s each)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    private ServiceController<DrivingServiceImpl> driving;

    @After
    public void disconnect() throws InterruptedException {
        TimeZone.setDefault(zone);
        BoxFixtures.stopDriving(driving);
    }

    private DrivingServiceImpl startDriving(USER_VEHICLE vehicle) throws Exception {
        driving = BoxFixtures.startDriving(vehicle);
        return driving.get();
    }

    @Test
    public void connectFromTheHomeHeaderStartsDriving() throws Exception {
        ServiceFixtures.userWithVehicle("drive01");
        Application app = RuntimeEnvironment.getApplication();
        USER_VEHICLE vehicle = UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0);
        ObdBoxResponder box = BoxFixtures.boxOf(vehicle);
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        final ObdError[] failed = new ObdError[1];
        BoxFixtures.connectFromHeader(main, vehicle, failed);
        assertTrue(Screens.await(() -> shadowOf(app).peekNextStartedService() != null || failed[0] != null, 20000));
        assertEquals(DrivingServiceImpl.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(Screens.await(() -> shadowOf(main).peekNextStartedActivity() != null, 5000));
        assertEquals(DrivingMainFragmentActivity.class.getName(), Screens.next(main).getComponent().getClassName());
        assertTrue("the box's voltage is read", box.receivedCommands().contains("ATRV"));
    }

    @Test
    public void autoConnectArmedByTheVehicleConnectsTheBoxAndStartsDriving() throws Exception {
        ServiceFixtures.userWithVehicle("drive02");
        Application app = RuntimeEnvironment.getApplication();
        USER_VEHICLE vehicle = UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0);
        BoxFixtures.boxOf(vehicle);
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

    @Test
    public void autoConnectSwitchedOnFromTheHomeHeaderAfterADriveIsArmed() throws Exception {
        ServiceFixtures.userWithVehicle("drive09");
        Application app = RuntimeEnvironment.getApplication();
        USER_VEHICLE vehicle = UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0);
        BoxFixtures.boxOf(vehicle);
        Activity main = MainScreens.open();
        try {
            startDriving(vehicle);
            BoxFixtures.stopDriving(driving);
            driving = null;
            // after the drive, a long press on the header's connect button held until its ring
            // has gone round turns it on
            main.findViewById(com.prirevan.gooddriver.R.id.fragment_main_index_connect_obd).performLongClick();
            assertTrue(BoxFixtures.driveUntil(() -> "自动连接已开启".equals(ShadowToast.getTextOfLatestToast()), 10));
            assertNotNull("auto-connect is armed", shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());
        } finally {
            MainScreens.closeAll();
        }
    }

    @Test
    public void aDriveIsSavedWithItsFuelThenUploaded() throws Exception {
        ServiceFixtures.userWithVehicle("drive03");
        Application app = RuntimeEnvironment.getApplication();
        USER_VEHICLE vehicle = UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0);
        ObdBoxResponder box = BoxFixtures.boxOf(vehicle);
        box.setSpeed(60);
        box.setRpm(2000);
        DrivingServiceImpl service = startDriving(vehicle);
        assertTrue("the trip counts the distance", BoxFixtures.driveUntil(() -> service.getSession().getTrip().getTotalDistance() > 0.05f, 60));
        service.stopTrip();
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
        ServiceFixtures.userWithVehicle("drive04");
        Application app = RuntimeEnvironment.getApplication();
        USER_VEHICLE vehicle = UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0);
        ObdBoxResponder box = BoxFixtures.boxOf(vehicle);
        box.setSpeed(72);
        box.setRpm(2100);
        box.setCoolantTemp(90);
        DrivingServiceImpl service = startDriving(vehicle);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DrivingServiceImpl.class), service.onBind(null));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity dashboard = Robolectric.buildActivity(DrivingMainFragmentActivity.class).setup().get();
        // the index page's speed dial follows the box, raised by the vehicle's speed correction (at most 10 km/h)
        PageBlue page = (PageBlue) Screens.find(dashboard.getWindow().getDecorView(), PageBlue.class).get(0);
        RotateImageView speedDial = (RotateImageView) Screens.find(page.getCenterLayout(), RotateImageView.class).get(0);
        assertTrue(BoxFixtures.driveUntil(() -> speedDial.getViewParams().getCurrentValue() >= 72
                && speedDial.getViewParams().getCurrentValue() <= 82, 45));
    }

    @Test
    public void faultsAndAHotEngineAreSpokenWhileDriving() throws Exception {
        ServiceFixtures.userWithVehicle("drive05");
        USER_VEHICLE vehicle = UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0);
        ObdBoxResponder box = BoxFixtures.boxOf(vehicle);
        box.setSpeed(50);
        box.setCoolantTemp(118);
        box.setStoredDtcs("P0133");
        startDriving(vehicle);
        SpeechSynthesizer voice = SpeechSynthesizer.getInstance();
        assertTrue(voice.spokenTexts().toString(), BoxFixtures.driveUntil(() -> voice.spokenTexts().contains("您的汽车当前水温已高达118"), 20));
        assertTrue(voice.spokenTexts().contains("你的车辆出现故障码，请及时处理"));
    }

    @Test
    public void aCoolantAlertSwitchedOffOnTheVoiceScreenStaysSilent() throws Exception {
        ServiceFixtures.userWithVehicle("drive08");
        USER_VEHICLE vehicle = UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0);
        Activity voiceScreen = SettingsTest.open(SettingsTest.vehicleSettings(vehicle), "fragment_setting_voice_view");
        SettingsTest.view(voiceScreen, "setting_voice_play_ect_cb").performClick();
        DeviceFixtures.tapInDialog("确定");
        voiceScreen.onBackPressed();
        ObdBoxResponder box = BoxFixtures.boxOf(vehicle);
        box.setSpeed(50);
        box.setCoolantTemp(118);
        box.setStoredDtcs("P0133");
        SpeechSynthesizer voice = SpeechSynthesizer.getInstance();
        int before = voice.spokenTexts().size();
        startDriving(vehicle);
        // the trouble-code alert, still on, is spoken; the coolant alert is not
        assertTrue(BoxFixtures.driveUntil(() -> voice.spokenTexts().subList(before, voice.spokenTexts().size()).contains("你的车辆出现故障码，请及时处理"), 20));
        assertFalse(BoxFixtures.driveUntil(() -> voice.spokenTexts().subList(before, voice.spokenTexts().size()).toString().contains("水温"), 5));
    }

    @Test
    public void theDashboardsPagesShowTheHudGridTiresRawValuesAndFaults() throws Exception {
        ServiceFixtures.userWithVehicle("drive06");
        Application app = RuntimeEnvironment.getApplication();
        USER_VEHICLE vehicle = UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0);
        vehicle.getDEVICE().setP_TYPE(DEVICE.P_TYPE_TIRE);
        ObdBoxResponder box = BoxFixtures.boxOf(vehicle);
        box.setSpeed(72);
        box.setRpm(2100);
        box.setStoredDtcs("P0133");
        // the box reports tyre pressures in psi: 35 psi is 2.4 bar, the right front tyre is low
        for (int i = 0; i < 4; i++) box.setTyre(i, i == 1 ? 20f : 35f, 30, false, false);
        DrivingServiceImpl service = startDriving(vehicle);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DrivingServiceImpl.class), service.onBind(null));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity dashboard = Robolectric.buildActivity(DrivingMainFragmentActivity.class).setup().get();
        assertTrue(BoxFixtures.driveUntil(() -> pageShows(dashboard, PageBlue.class), 10));

        // a swipe to the right shows the HUD grid, a swipe to the left the index again
        swipe(dashboard, 300, 0);
        assertTrue("HUD grid", BoxFixtures.driveUntil(() -> pageShows(dashboard, HudPageFragment.class) && Screens.describe(dashboard).contains("2100"), 10));
        swipe(dashboard, -300, 0);
        // a swipe down shows the tyres, a swipe up the index again
        assertTrue(BoxFixtures.driveUntil(() -> pageShows(dashboard, PageBlue.class), 5));
        swipe(dashboard, 0, 300);
        assertTrue("tyres", BoxFixtures.driveUntil(() -> Screens.describe(dashboard).contains("2.4\n"), 10));
        String tyres = Screens.describe(dashboard);
        assertEquals(tyres, 1, tyres.split("胎压过低", -1).length - 1);
        swipe(dashboard, 0, -300);
        // the tool panel's car data shows the raw values
        assertTrue(BoxFixtures.driveUntil(() -> pageShows(dashboard, PageBlue.class), 5));
        Screens.find(dashboard.getWindow().getDecorView(), ReflectFrameLayout.class).get(0).performClick();
        tap(dashboard, "车况数据");
        assertTrue("raw values", BoxFixtures.driveUntil(() -> Screens.describe(dashboard).contains("转速\n2100 r/min"), 10));
        dashboard.findViewById(R.id.fragment_driving_more_obd_back_iv).performClick();
        // the index's fault sign opens the fault with its meaning
        assertTrue(BoxFixtures.driveUntil(() -> pageShows(dashboard, PageBlue.class), 5));
        PageBlue page = (PageBlue) Screens.find(dashboard.getWindow().getDecorView(), PageBlue.class).get(0);
        page.getDtcLayout().performClick();
        assertTrue("fault", BoxFixtures.driveUntil(() -> Screens.describe(dashboard).contains("P0133\n"), 10));
        assertTrue(Screens.describe(dashboard).contains("氧传感器电路响应慢（第1排，传感器1）"));
    }

    /** A HUD page the driver chose holding the driving time: it counts up with the drive. */
    @Test
    public void theHudGridsDrivingTimeCountsUp() throws Exception {
        ServiceFixtures.userWithVehicle("drive11");
        Application app = RuntimeEnvironment.getApplication();
        USER_VEHICLE vehicle = UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0);
        // the high-speed page of the vehicle's page picker, whose last cell is the driving time
        US_HUD_SETTING pages = new US_HUD_SETTING();
        pages.setUS_HUD_PAGEs(new ArrayList<>(Arrays.asList(HudPageFactory.getVehiclePages(vehicle).get(2))));
        HudSetting.fromVehicle(app, vehicle).setHudSetting(pages);
        ObdBoxResponder box = BoxFixtures.boxOf(vehicle);
        box.setSpeed(72);
        box.setRpm(2100);
        DrivingServiceImpl service = startDriving(vehicle);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DrivingServiceImpl.class), service.onBind(null));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity dashboard = Robolectric.buildActivity(DrivingMainFragmentActivity.class).setup().get();
        assertTrue(BoxFixtures.driveUntil(() -> pageShows(dashboard, PageBlue.class), 10));
        // the grid lays its items out again on each layout pass: frames are held to the clock
        ShadowChoreographer.setPaused(true);
        swipe(dashboard, 300, 0);
        assertTrue("HUD grid", BoxFixtures.driveUntil(() -> pageShows(dashboard, HudPageFragment.class), 10));
        assertTrue(Screens.describe(dashboard), BoxFixtures.driveUntil(() -> Screens.find(dashboard.getWindow().getDecorView(), TextView.class).stream()
                .anyMatch(v -> v.getId() == R.id.driving_hud_item_time_value_tv && v.isShown()
                        && ((TextView) v).getText().toString().matches("00:00:(0[1-9]|[1-5][0-9])")), 20));
    }

    @Test
    public void theRawValuesShowTheTurboIntakePressureOfABoxWithoutCatalystTemperature() throws Exception {
        ServiceFixtures.userWithVehicle("drive10");
        Application app = RuntimeEnvironment.getApplication();
        USER_VEHICLE vehicle = UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0);
        ObdBoxResponder box = BoxFixtures.boxOf(vehicle);
        box.setSpeed(72);
        box.setRpm(2100);
        // the box reads the turbo's intake pressure (PID 6F, 120 kPa) and no catalyst temperature
        box.setPidBytes(0x6F, 0x01, 0x78, 0x00);
        DrivingServiceImpl service = startDriving(vehicle);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DrivingServiceImpl.class), service.onBind(null));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity dashboard = Robolectric.buildActivity(DrivingMainFragmentActivity.class).setup().get();
        assertTrue(BoxFixtures.driveUntil(() -> pageShows(dashboard, PageBlue.class), 10));
        assertTrue(BoxFixtures.driveUntil(() -> service.getSession().getParams().getValue(367) == 120, 20));
        Screens.find(dashboard.getWindow().getDecorView(), ReflectFrameLayout.class).get(0).performClick();
        tap(dashboard, "车况数据");
        assertTrue("raw values", BoxFixtures.driveUntil(() -> Screens.describe(dashboard).contains("转速\n2100 r/min"), 10));
        // further down, its cells show the turbo's intake pressure
        StringBuilder cells = new StringBuilder();
        for (View v : Screens.find(dashboard.getWindow().getDecorView(), GridView.class)) {
            GridView grid = (GridView) v;
            if (grid.isShown() && grid.getAdapter() != null)
                for (int i = 0; i < grid.getAdapter().getCount(); i++)
                    for (View text : Screens.find(grid.getAdapter().getView(i, null, grid), TextView.class))
                        cells.append(((TextView) text).getText()).append('\n');
        }
        assertTrue(cells.toString(), cells.toString().contains("涡轮增压进气压力\n120.0 kPa"));
    }

    @Test
    public void aTrialAccountDrivesOnTheCodesVirtualDevice() throws Exception {
        DeviceFixtures.userWithVehicle("drive07");
        // the service marks trial accounts with type 2; the home header connects them to the
        // virtual device (type -1) in place of a box
        UserHelper.getCurrentUser().setU_TYPE(2);
        Application app = RuntimeEnvironment.getApplication();
        USER_VEHICLE vehicle = UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0);
        DeviceInfo virtual = new DeviceInfo();
        virtual.setType(-1);
        final ObdError[] failed = new ObdError[1];
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        BoxFixtures.connect(home, virtual, vehicle, failed);
        assertTrue(Screens.await(() -> shadowOf(app).peekNextStartedService() != null || failed[0] != null, 20000));
        driving = Robolectric.buildService(DrivingServiceImpl.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        DrivingServiceImpl service = driving.get();
        assertTrue("the trip starts", Screens.await(service::isTripActive, 90000));
        assertTrue("the simulated car moves", BoxFixtures.driveUntil(() -> service.getSession().getTrip().getTotalDistance() > 0.01f, 60));
        // the dashboard tells the driver the values are simulated
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DrivingServiceImpl.class), service.onBind(null));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity dashboard = Robolectric.buildActivity(DrivingMainFragmentActivity.class).setup().get();
        assertTrue(BoxFixtures.driveUntil(() -> Screens.describe(dashboard).contains("该账号为体验账号"), 5));
    }

    /** Whether the dashboard shows a view or fragment of the type now. */
    private static boolean pageShows(Activity dashboard, Class<?> type) {
        if (!Fragment.class.isAssignableFrom(type))
            return !Screens.find(dashboard.getWindow().getDecorView(), type).isEmpty();
        return shows(((FragmentActivity) dashboard).getSupportFragmentManager(), type);
    }

    private static boolean shows(FragmentManager fragments, Class<?> type) {
        for (Fragment f : fragments.getFragments())
            if (f.isVisible() && (type.isInstance(f) || shows(f.getChildFragmentManager(), type)))
                return true;
        return false;
    }

    /** A quick swipe across the dashboard's current page, as its gesture layouts read one. */
    private static void swipe(Activity dashboard, float dx, float dy) {
        View page = Screens.find(dashboard.getWindow().getDecorView(), ReflectFrameLayout.class).get(0);
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 400, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 400, 400, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 400 + dx, 400 + dy, 0));
    }

    private static void tap(Activity activity, String text) {
        for (View v : Screens.find(activity.getWindow().getDecorView(), TextView.class))
            if (v.isShown() && text.contentEquals(((TextView) v).getText())) {
                v.performClick();
                return;
            }
        throw new AssertionError("no " + text + " in\n" + Screens.describe(activity));
    }
}
