package com.prirevan.gooddriver;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import com.prirevan.gooddriver.capture.VehicleInfo;
import com.prirevan.gooddriver.f.drivesetting.DriveSetting;
import com.prirevan.gooddriver.f.drivesetting.UpdatePackage;
import com.prirevan.gooddriver.model.bean.ROUTE_CAMERA;
import com.prirevan.gooddriver.model.bean.USER_SETTING;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;
import com.prirevan.gooddriver.model.bean.US_HUD_PAGE;
import com.prirevan.gooddriver.model.bean.US_HUD_SETTING;
import com.prirevan.gooddriver.net.task.RegisterTask;
import com.prirevan.gooddriver.net.task.UpdateUserVehicleTask;
import com.prirevan.gooddriver.prefs.UpdateSettings;
import com.prirevan.gooddriver.question.Question;
import com.prirevan.gooddriver.question.QuestionClass;
import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.setting.vehicle.AutoConnectSetting;
import com.prirevan.gooddriver.setting.vehicle.DashboardSetting;
import com.prirevan.gooddriver.setting.vehicle.HudSetting;
import com.prirevan.gooddriver.setting.vehicle.VehicleSetting;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.navi.NaviCommonActivity;
import com.prirevan.gooddriver.ui.activity.navi.fragment.vehicle.NaviSettingFragment;
import com.prirevan.gooddriver.ui.activity.setting.SettingCommonActivity;
import com.prirevan.gooddriver.ui.activity.setting.fragment.CameraMainFragment;
import com.prirevan.gooddriver.ui.activity.setting.fragment.CameraModifyFragment;
import com.prirevan.gooddriver.ui.activity.setting.fragment.FeedbackFragment;
import com.prirevan.gooddriver.ui.activity.setting.fragment.HelpMainFragment;
import com.prirevan.gooddriver.ui.activity.setting.fragment.HelpTypeFragment;
import com.prirevan.gooddriver.ui.activity.setting.fragment.RouteSettingFragment;
import com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle.BatteryFragment;
import com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle.VehicleHUDBindFragment;
import com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle.VehicleMirrorBindFragment;
import com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle.VehicleSettingFragment;
import com.prirevan.gooddriver.ui.activity.user.LoginActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.device.fragment.DeviceBindFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.setting.VehicleBrandActivity;
import com.prirevan.gooddriver.ui.custom.CustomHudGridFrameLayout;
import com.prirevan.gooddriver.ui.custom.CustomHudSettingGridView;
import com.prirevan.gooddriver.util.HashUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings jobs against the backend stand-in: voice, driving-assist, camera, connection, battery and
 * route-upload settings (each change kept for the vehicle or the user and uploaded), the vehicle
 * list and per-vehicle settings, adding a vehicle, help, FAQ and feedback.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static BackendServer server;
    private static int accounts;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = Backend.start();
    }

    @Before
    public void loggedOut() {
        UserHelper.logout(RuntimeEnvironment.getApplication());
    }

    /** A new logged-in user with one vehicle; answers the vehicle. */
    static USER_VEHICLE userWithVehicle() throws Exception {
        return DeviceFixtures.userWithVehicle("setting" + (++accounts) + System.nanoTime() % 100000);
    }

    /** The vehicle's settings as the stand-in server holds them, read back as the app reads them. */
    static VehicleSetting stored(USER_VEHICLE v) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "UserServices/GetUserVehicleSetting/"
                + v.getU_ID() + "/" + v.getUV_ID()).openConnection();
        try (InputStream in = c.getInputStream()) {
            String message = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).optString("MESSAGE");
            return message.isEmpty() ? null : (VehicleSetting) new VehicleSetting().parseJson(message);
        }
    }

    /** Waits until the stand-in server holds a setting of the vehicle that passes the check. */
    static boolean uploaded(USER_VEHICLE v, Predicate<VehicleSetting> check) throws InterruptedException {
        return Screens.await(() -> {
            try {
                VehicleSetting s = stored(v);
                return s != null && check.test(s);
            } catch (Exception e) {
                return false;
            }
        }, 5000);
    }

    /** What the stand-in server holds as the user's own settings. */
    static USER_SETTING storedUserSetting() throws Exception {
        JSONObject user = storedUser();
        return user.has("USER_SETTING") ? JsonListParser.parseObject(user.getString("USER_SETTING"), USER_SETTING.class) : null;
    }

    /** The logged-in user as the stand-in server holds it, with the vehicles. */
    static JSONObject storedUser() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "UserServices/GetUserInfoByUserId/"
                + UserHelper.getUserId()).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).optString("MESSAGE"));
        }
    }

    static boolean userSettingUploaded(Predicate<USER_SETTING> check) throws InterruptedException {
        return Screens.await(() -> {
            try {
                USER_SETTING s = storedUserSetting();
                return s != null && check.test(s);
            } catch (Exception e) {
                return false;
            }
        }, 5000);
    }

    /** The view of the screen with the given id name. */
    static <T extends View> T view(Activity a, String name) {
        return a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
    }

    /** Taps the view and answers the screen it opens. */
    static Activity open(Activity a, String name) throws Exception {
        view(a, name).performClick();
        Screens.wait(100);
        return Screens.start(Screens.next(a));
    }

    /** The vehicle's settings screen, as the user tab opens it. */
    static Activity vehicleSettings(USER_VEHICLE v) throws Exception {
        return Screens.start(VehicleCommonActivity.getVehicleIntent(RuntimeEnvironment.getApplication(), VehicleSettingFragment.class, v.getUV_ID()));
    }

    @Test
    public void eachDeviceRowOfTheVehicleSettingsOpensItsOwnPage() throws Exception {
        USER_VEHICLE v = userWithVehicle();
        Activity settings = vehicleSettings(v);
        assertTrue(Screens.await(() -> "未绑定".contentEquals(((TextView) view(settings, "fragment_setting_vehicle_device_hud_textview_name")).getText()), 5000));
        String[] rows = {"fragment_setting_vehicle_device_obd_textview", "fragment_setting_vehicle_device_hud_textview", "fragment_setting_vehicle_device_mirror_textview"};
        Class<?>[] pages = {DeviceBindFragment.class, VehicleHUDBindFragment.class, VehicleMirrorBindFragment.class};
        for (int i = 0; i < rows.length; i++) {
            View row = (View) view(settings, rows[i]).getParent();
            assertTrue(rows[i], row.isShown());
            row.performClick();
            assertEquals(pages[i].getName(), Screens.next(settings).getStringExtra("fragment_name"));
        }
    }

    @Test
    public void voiceAlertSwitchIsUploadedForTheVehicle() throws Exception {
        USER_VEHICLE v = userWithVehicle();
        Activity voice = open(vehicleSettings(v), "fragment_setting_voice_view");
        CheckBox hello = view(voice, "setting_voice_play_driving_hello_cb");
        boolean on = !hello.isChecked();
        hello.performClick();
        view(voice, "setting_voice_play_mileage_play_tv").performClick();
        Screens.wait(500);
        voice.onBackPressed();
        assertTrue(uploaded(v, s -> s.getVoiceSetting().getStartSound() == on));
        assertEquals("kept for the vehicle", on, DashboardSetting.loadForVehicle(voice, v).getStartSound());
    }

    @Test
    public void aFaultAlertIsSwitchedOffOnlyAfterConfirming() throws Exception {
        USER_VEHICLE v = userWithVehicle();
        Activity voice = open(vehicleSettings(v), "fragment_setting_voice_view");
        CheckBox fault = view(voice, "setting_voice_play_dtc_cb");
        assertTrue(fault.isChecked());
        fault.performClick();
        assertTrue("stays on while asking", fault.isChecked() && dialogShows("确认关闭吗"));
        DeviceFixtures.tapInDialog("确定");
        assertFalse(fault.isChecked());
        voice.onBackPressed();
        assertTrue(uploaded(v, s -> !s.getVoiceSetting().getDrive()));
    }

    @Test
    public void drivingAssistFuelAlertIsUploadedForTheVehicle() throws Exception {
        USER_VEHICLE v = userWithVehicle();
        Activity assist = open(vehicleSettings(v), "fragment_setting_vprs_view");
        CheckBox fuel = view(assist, "setting_voice_driving_fuel_cb");
        boolean on = !fuel.isChecked();
        fuel.performClick();
        assertTrue(uploaded(v, s -> s.getAuxSetting() != null && s.getAuxSetting().isOverweightWarning() == on));
        Activity level = open(assist, "setting_voice_driving_fuel_ll");
        view(level, "setting_voice_fuel_type2_tv").performClick();
        level.onBackPressed();
        assertTrue(uploaded(v, s -> s.getAuxSetting().getOverweightLevel() == 2));
    }

    @Test
    public void cameraAlertSwitchIsUploadedWithTheUsersSettings() throws Exception {
        userWithVehicle();
        Activity camera = Screens.start(SettingCommonActivity.getSettingIntent(RuntimeEnvironment.getApplication(), CameraMainFragment.class));
        CheckBox monitor = view(camera, "setting_camera_detail_monitor_cb");
        boolean on = !monitor.isChecked();
        monitor.performClick();
        camera.onBackPressed();
        assertTrue(userSettingUploaded(us -> DriveSetting.fromUserSetting(us).createCameraConfig().isMonitor() == on));
    }

    @Test
    public void theCameraPageShowsTheDayTheCameraDataWasLastChecked() throws Exception {
        userWithVehicle();
        // the phone holds the newest camera data, last checked on 3 November 2026
        UpdatePackage.saveCurrent(RuntimeEnvironment.getApplication(), UpdatePackage.parseUpdate("{\"DV_TYPE\":2,\"DV_VERSION_CODE\":5}"));
        UpdateSettings.saveCameraDictTime(RuntimeEnvironment.getApplication(), new GregorianCalendar(2026, Calendar.NOVEMBER, 3, 9, 0).getTimeInMillis());
        Activity camera = Screens.start(SettingCommonActivity.getSettingIntent(RuntimeEnvironment.getApplication(), CameraMainFragment.class));
        assertEquals("2026-11-03", ((TextView) view(camera, "setting_camera_main_update_tv")).getText().toString());
    }

    @Test
    public void connectionAndTimeSlotsAreUploadedForTheVehicle() throws Exception {
        USER_VEHICLE v = userWithVehicle();
        Activity connect = open(vehicleSettings(v), "fragment_setting_vehicle_connect_view");
        CheckBox close = view(connect, "auto_close_check");
        boolean on = !close.isChecked();
        close.performClick();
        view(connect, "connect_time").performClick();
        Intent timeIntent = Screens.next(connect);
        Activity time = Screens.start(timeIntent);
        ListView hours = view(time, "fragment_setting_time_lv");
        hours.performItemClick(null, 3, 3);
        time.onBackPressed();
        shadowOf(connect).receiveResult(timeIntent, shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());
        connect.onBackPressed();
        assertTrue(uploaded(v, s -> s.getConnectSetting() != null && s.getConnectSetting().isCloseBluetooth() == on
                && s.getConnectSetting().getAutoConnTimes() != null
                && s.getConnectSetting().getAutoConnTimes().get(0).contains(3)));
    }

    @Test
    public void routeUploadSettingIsUploadedWithTheUsersSettings() throws Exception {
        userWithVehicle();
        Activity route = Screens.start(SettingCommonActivity.getSettingIntent(RuntimeEnvironment.getApplication(), RouteSettingFragment.class));
        CheckBox gprs = view(route, "setting_route_upload_gprs_cb");
        boolean on = !gprs.isChecked();
        gprs.performClick();
        route.onBackPressed();
        assertTrue(userSettingUploaded(us -> us.getUS_GPRS3G() == on));
    }

    @Test
    public void fuelGradeOfTheVehicleIsUploaded() throws Exception {
        USER_VEHICLE v = userWithVehicle();
        Activity show = open(vehicleSettings(v), "fragment_setting_vehicle_vehicle_view");
        view(show, "v_vehicle_info_gas_ll").performClick();
        Intent gasIntent = Screens.next(show);
        Activity gas = Screens.start(gasIntent);
        ListView grades = view(gas, "gas_listview");
        String grade = String.valueOf(grades.getAdapter().getItem(2));
        grades.performItemClick(null, 2, 2);
        shadowOf(show).receiveResult(gasIntent, shadowOf(gas).getResultCode(), shadowOf(gas).getResultIntent());
        assertTrue(grade, Screens.await(() -> {
            try {
                return storedUser().getJSONArray("USER_VEHICLEs").getJSONObject(0).optString("UV_GAS").equals(shadowOf(gas).getResultIntent().getAction());
            } catch (Exception e) {
                return false;
            }
        }, 5000));
    }

    @Test
    public void aNewUsersFirstVehicleIsChosenFromBrandsSortedByPinyin() throws Exception {
        new RegisterTask(new RegisterTask.RegisterRequest().setAccount("firstcar" + System.nanoTime() % 100000)
                .setPassword(HashUtil.hash("abc123").toLowerCase())).doTaskSync();
        // what the login screen opens for a user without a vehicle
        Activity brands = Screens.start(new Intent(RuntimeEnvironment.getApplication(), VehicleBrandActivity.class).putExtra("_first", true));
        ListView brandList = view(brands, "activity_vehicle_brand_listview");
        assertTrue(Screens.await(() -> brandList.getAdapter().getCount() == 5, 5000));
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < 5; i++) names.append(((VehicleInfo) brandList.getAdapter().getItem(i)).getBrand()).append(' ');
        assertEquals("安达 北辰 长城 大河 飞云 ", names.toString());
        brandList.performItemClick(null, 2, 2);
        Activity series = Screens.start(Screens.next(brands));
        ListView seriesList = view(series, "vsfv_lv");
        assertTrue(Screens.await(() -> seriesList.getAdapter() != null && seriesList.getAdapter().getCount() == 2, 5000));
        seriesList.performItemClick(null, 0, 0);
        Activity models = Screens.start(Screens.next(series));
        ListView modelList = view(models, "fragment_select_vehicle_model_lv");
        assertTrue(Screens.await(() -> modelList.getAdapter() != null && modelList.getAdapter().getCount() == 2, 5000));
        VehicleInfo model = (VehicleInfo) modelList.getAdapter().getItem(1);
        modelList.performItemClick(null, 1, 1);
        Activity detail = Screens.start(Screens.next(models));
        ((CommonTopFragmentActivity) detail).getRightTextView().performClick();
        Intent back = DeviceFixtures.awaitNext(detail);
        assertEquals(ShadowToast.getTextOfLatestToast(), VehicleBrandActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("the first vehicle leads back to the login screen", LoginActivity.class.getName(),
                Screens.next(Screens.start(back)).getComponent().getClassName());
        JSONObject added = storedUser().getJSONArray("USER_VEHICLEs").getJSONObject(0);
        assertEquals(model.getDvnId(), added.optInt("DVN_ID"));
        Activity settings = vehicleSettings(UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0));
        String shown = Screens.describe(settings);
        assertTrue(shown, shown.contains("长城 长城E5") && shown.contains("1.5T 自动旗舰型"));
    }

    /** Whether the latest dialog shows the text. */
    static boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return false;
        for (View v : Screens.find(d.getWindow().getDecorView(), TextView.class))
            if (((TextView) v).getText().toString().contains(text)) return true;
        return false;
    }

    @Test
    public void helpShowsTheFaqOfTheServerATopicsQuestionsAndAnAnswer() throws Exception {
        userWithVehicle();
        Activity help = Screens.start(SettingCommonActivity.getSettingIntent(RuntimeEnvironment.getApplication(), HelpMainFragment.class));
        assertTrue(Screens.await(() -> shown(help, "help_lv_question_hot").equals("如何绑定盒子？"), 5000));
        assertEquals("行程为什么没有上传？", shown(help, "help_lv_question_more"));
        assertEquals("常见问题", shown(help, "help_lv_question_normal"));
        // the help button of the vehicle settings opens topic 6
        HelpTypeFragment.start(help, 6);
        Activity topic = Screens.start(Screens.next(help));
        assertTrue(Screens.await(() -> shown(topic, "activity_setting_help_type_normal_list").equals("如何移除车辆？"), 5000));
        // the question opens with its answer, which the server gives for it
        ((ListView) view(topic, "activity_setting_help_type_normal_list")).performItemClick(null, 0, 0);
        assertTrue(Screens.await(() -> dialogShows("先解绑车辆上的设备，再移除车辆。"), 5000));
    }

    /** The titles a list of questions (or of question classes) shows. */
    static String shown(Activity a, String list) {
        ListView v = view(a, list);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < v.getAdapter().getCount(); i++) {
            Object item = v.getAdapter().getItem(i);
            titles.append(item instanceof Question ? ((Question) item).getTitle() : ((QuestionClass) item).getTitle());
        }
        return titles.toString();
    }

    @Test
    public void anEmptyFeedbackIsRefusedAndAFilledOneIsSent() throws Exception {
        userWithVehicle();
        Activity feedback = Screens.start(SettingCommonActivity.getSettingIntent(RuntimeEnvironment.getApplication(), FeedbackFragment.class));
        view(feedback, "activity_feedback_view_submit").performClick();
        assertEquals(feedback.getString(R.string.feedback_no_content), ShadowToast.getTextOfLatestToast());
        ((EditText) view(feedback, "activity_feedback_view_suggestion")).setText("导航时希望能播报限速");
        ((EditText) view(feedback, "activity_feedback_view_contact")).setText("138");
        view(feedback, "activity_feedback_view_submit").performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) view(feedback, "activity_feedback_view_contact")).setText("13800138000");
        view(feedback, "activity_feedback_view_submit").performClick();
        assertTrue(Screens.await(() -> dialogShows("意见提交成功"), 5000));
    }

    @Test
    public void theLogIsUploadedToTheFileApi() throws Exception {
        userWithVehicle();
        LogHelper.write("a line of the app's log");
        Activity feedback = Screens.start(SettingCommonActivity.getSettingIntent(RuntimeEnvironment.getApplication(), FeedbackFragment.class));
        view(feedback, "activity_feedback_view_log").performClick();
        DeviceFixtures.tapInDialog("确定");
        assertTrue(Screens.await(() -> dialogShows("日志上传成功"), 5000));
    }

    @Test
    public void aSpeedCameraOfATripIsSwitchedOffForTheUser() throws Exception {
        userWithVehicle();
        ROUTE_CAMERA passed = new ROUTE_CAMERA();
        passed.setDC_ID(7001);
        passed.setDC_TYPE(1);
        passed.setDC_LIMIT_SPEED(60);
        passed.setDC_LAT(31.23);
        passed.setDC_LNG(121.47);
        Activity settings = Screens.start(SettingCommonActivity.getSettingIntent(RuntimeEnvironment.getApplication(), CameraMainFragment.class));
        CameraModifyFragment.start(settings, passed);
        Activity modify = Screens.start(Screens.next(settings));
        assertTrue("the camera's page shows once its data is read", Screens.await(() -> view(modify, "activity_camera_modify_off_textview").isShown(), 5000));
        view(modify, "activity_camera_modify_off_textview").performClick();
        view(modify, "activity_camera_modify_button").performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), Screens.await(modify::isFinishing, 5000));
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "UserServices/GetUserCamera/" + UserHelper.getUserId() + "/0/10").openConnection();
        try (InputStream in = c.getInputStream()) {
            JSONObject camera = new JSONArray(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("MESSAGE")).getJSONObject(0);
            assertEquals(7001, camera.getInt("DC_ID"));
            assertEquals("switched off", 1, camera.getInt("UC_MOD_TYPE"));
        }
        Activity map = open(settings, "setting_camera_detail_modify_fl");
        assertTrue(Screens.await(() -> "1".contentEquals(((TextView) view(map, "FUCM_OffNumTextView")).getText()), 5000));
    }

    @Test
    public void lowBatteryAlarmIsUploadedForTheVehicle() throws Exception {
        USER_VEHICLE v = userWithVehicle();
        Activity battery = Screens.start(VehicleCommonActivity.getVehicleIntent(RuntimeEnvironment.getApplication(), BatteryFragment.class, v.getUV_ID()));
        CheckBox alarm = view(battery, "battery_alarm_check");
        boolean on = !alarm.isChecked();
        alarm.performClick();
        battery.onBackPressed();
        assertTrue(uploaded(v, s -> s.getConnectSetting() != null && s.getConnectSetting().isLbWarning() == on));
    }

    @Test
    public void theOnlyVehicleIsNotRemoved() throws Exception {
        USER_VEHICLE v = userWithVehicle();
        Activity settings = vehicleSettings(v);
        view(settings, "fragment_setting_vehicle_delete_view").performClick();
        assertTrue(dialogShows("每个用户至少需要保留一辆汽车"));
        assertEquals(1, storedUser().getJSONArray("USER_VEHICLEs").length());
    }

    @Test
    public void aSecondVehicleIsRemovedAfterConfirming() throws Exception {
        userWithVehicle();
        USER_VEHICLE second = new USER_VEHICLE();
        second.setU_ID(UserHelper.getUserId());
        new UpdateUserVehicleTask(second).doTaskSync();
        USER_VEHICLE v = UserHelper.getCurrentUser().getUSER_VEHICLEs().get(1);
        Activity settings = vehicleSettings(v);
        view(settings, "fragment_setting_vehicle_delete_view").performClick();
        DeviceFixtures.tapInDialog("确定移除");
        assertTrue(Screens.await(settings::isFinishing, 5000));
        assertEquals(1, storedUser().getJSONArray("USER_VEHICLEs").length());
    }

    @Test
    public void speedCorrectionIsKeptWithinTenKmH() throws Exception {
        USER_VEHICLE v = userWithVehicle();
        Activity adjust = open(open(vehicleSettings(v), "fragment_setting_vehicle_vehicle_view"), "v_speed_adjust_ll");
        EditText value = view(adjust, "v_input_et");
        value.setText("11");
        ((CommonTopFragmentActivity) adjust).getRightTextView().performClick();
        assertEquals("速度校正值必须小于或等于10km/h", ShadowToast.getTextOfLatestToast());
        value.setText("-8");
        ((CommonTopFragmentActivity) adjust).getRightTextView().performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), Screens.await(adjust::isFinishing, 5000));
        USER_VEHICLE stored = new USER_VEHICLE();
        stored.setUV_COMMON_JSON(storedUser().getJSONArray("USER_VEHICLEs").getJSONObject(0).getString("UV_COMMON_JSON"));
        assertEquals(-8, VehicleDataHelper.parseCommonInfo(stored).getSpeedAdjust());
    }

    @Test
    public void autoConnectIsRefusedUntilTheBoxWasOnceConnected() throws Exception {
        USER_VEHICLE v = userWithVehicle();
        Activity connect = open(vehicleSettings(v), "fragment_setting_vehicle_connect_view");
        CheckBox auto = view(connect, "connect_check");
        assertFalse(auto.isChecked());
        auto.performClick();
        assertTrue(dialogShows("自动连接功能未激活"));
        assertFalse(auto.isChecked());
        assertFalse(AutoConnectSetting.isEnabled(AutoConnectSetting.load(connect, v)));
    }

    @Test
    public void theHudLayoutEditorAddsAPageAndAnItemDeletesAPageAndSavesThem() throws Exception {
        USER_VEHICLE v = userWithVehicle();
        Activity navi = Screens.start(NaviCommonActivity.getNaviIntent(RuntimeEnvironment.getApplication(), NaviSettingFragment.class, v.getUV_ID()));
        Activity editor = open(navi, "activity_navi_setting_navi_hud_layout");
        Screens.wait(500);
        ViewGroup pages = view(editor, "setting_driving_hud_index_page_fl");
        ViewGroup thumbnails = view(editor, "setting_driving_hud_index_page_thumbnail_ll");
        int count = thumbnails.getChildCount() - 1; // the last one adds a page
        String gone = ((CustomHudGridFrameLayout) pages.getChildAt(1)).getPageData().getTITLE();
        thumbnails.getChildAt(1).performLongClick();
        DeviceFixtures.tapInDialog("确定");

        // a 2x2 page from the page picker's grid pages
        thumbnails.getChildAt(thumbnails.getChildCount() - 1).performClick();
        view(editor, "setting_driving_hud_page_setting_main_custom_tv").performClick();
        Screens.wait(100);
        GridView grids = (GridView) Screens.find(editor.getWindow().getDecorView(), GridView.class).stream().filter(g -> ((GridView) g).getAdapter() != null
                && ((GridView) g).getAdapter().getCount() > 2 && "4宫格".equals(((US_HUD_PAGE) ((GridView) g).getAdapter().getItem(2)).getTITLE())).findFirst().get();
        grids.performItemClick(grids.getChildAt(2), 2, 2);

        // the item picker's first data item, long pressed and dropped on the new page
        view(editor, "setting_driving_hud_index_add_item_tv").performClick();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(editor.getSystemService(Activity.WINDOW_SERVICE))).getViews();
        windows.get(windows.size() - 1).performClick(); // the guide over the picker
        Screens.wait(100);
        GridView items = (GridView) Screens.find(editor.getWindow().getDecorView(), CustomHudSettingGridView.class).get(0);
        US_HUD_ITEM picked = (US_HUD_ITEM) items.getAdapter().getItem(0);
        Rect from = new Rect(), to = new Rect();
        items.getChildAt(0).getGlobalVisibleRect(from);
        touch(editor, MotionEvent.ACTION_DOWN, from.centerX(), from.centerY());
        Screens.wait(1000);
        pages.getChildAt(pages.getChildCount() - 2).getGlobalVisibleRect(to);
        touch(editor, MotionEvent.ACTION_UP, to.left + 1, to.top + 1);

        view(editor, "setting_driving_hud_index_back_tv").performClick();
        assertTrue(editor.isFinishing());
        Predicate<US_HUD_SETTING> edited = hud -> {
            List<US_HUD_PAGE> list = hud.getUS_HUD_PAGEs();
            US_HUD_PAGE added = list.get(list.size() - 1);
            return list.size() == count && list.stream().noneMatch(p -> gone.equals(p.getTITLE())) && "4宫格".equals(added.getTITLE())
                    && added.getUS_HUD_ITEMs().size() == 1 && added.getUS_HUD_ITEMs().get(0).getID() == picked.getID()
                    && added.getUS_HUD_ITEMs().get(0).getC_P() == 0 && added.getUS_HUD_ITEMs().get(0).getR_P() == 0;
        };
        assertTrue("kept", edited.test(HudSetting.fromVehicle(navi, UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0)).getHudSetting()));
        assertTrue("uploaded", uploaded(v, s -> edited.test(s.getHudSetting().getHudSetting())));
    }

    /** A finger on the screen at x, y. */
    private static void touch(Activity a, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
