package com.prirevan.gooddriver;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.baidu.mobstat.StatService;
import com.prirevan.gooddriver.components.service.AutonaviService;
import com.prirevan.gooddriver.components.service.LocationForegoundService;
import com.prirevan.gooddriver.hud.ble.HudNaviController;
import com.prirevan.gooddriver.message.MessageDatabaseAgent;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.module.widget.RoadWidgetData;
import com.prirevan.gooddriver.module.widget.VehicleRoadAppWidgetProvider;
import com.prirevan.gooddriver.net.task.BindHudDeviceTask;
import com.prirevan.gooddriver.prefs.CommonConfigStore;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.UsageReporter;
import com.prirevan.gooddriver.stat.text.DailyActiveEvent;
import com.prirevan.gooddriver.ui.activity.navi.fragment.UserNaviMapLineFragment_02;
import com.prirevan.gooddriver.ui.activity.user.fragment.MessageFragment;
import devices.HudDevice;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Background jobs: pushes, the road widget, sync on a network change, the boot service, the
 * location service of a simulated drive and statistics.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void loggedIn() throws Exception {
        UserHelper.logout(app);
        DeviceFixtures.userWithVehicle("bg" + System.nanoTime() % 100000000);
    }

    /** A message of the push channel, as the push service delivers it to the app. */
    private void push(String objectType, int userId, JSONObject action) throws Exception {
        JSONObject message = new JSONObject().put("OT", objectType).put("U_ID", userId)
                .put("UV_ID", UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0).getUV_ID()).put("ACTION", action.toString());
        Intent intent = new Intent(MessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra("msgid", "1").putExtra("content", message.toString());
        app.sendBroadcast(intent);
        Screens.await(() -> false, 1500);
    }

    private Notification notification(int id) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }

    @After
    public void settled() throws InterruptedException {
        MainScreens.closeAll();
        Screens.settle();
    }

    @Test
    public void aTireAlertPushShowsANotificationForItsUserOnly() throws Exception {
        push("TireAlert", UserHelper.getUserId() + 1, new JSONObject().put("T", "胎压报警").put("C", "左前轮胎压过低"));
        assertNull("a push for another user is dropped", notification(20002));

        push("TireAlert", UserHelper.getUserId(), new JSONObject().put("T", "胎压报警").put("C", "左前轮胎压过低"));
        Notification shown = notification(20002);
        assertNotNull(shown);
        assertEquals("胎压报警", shadowOf(shown).getContentTitle());
        assertEquals("左前轮胎压过低", shadowOf(shown).getContentText());
    }

    @Test
    public void anOlderPushOfANoticeAndAnExpertsMessageShowsBoth() throws Exception {
        int user = UserHelper.getUserId();
        String notice = new JSONObject().put("SM_ID", 7).put("SM_TITLE", "系统公告").put("SM_CONTENT", "服务升级").toString();
        String chat = new JSONObject().put("custom_content", new JSONObject().put("M_TYPE", 7).put("M_NEW_TYPE", 1)
                .put("U_ID", user).put("M_TITLE", "专家").put("M_CONTENT", "您好").toString()).toString();
        for (String message : new String[]{notice, chat})
            app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE").setPackage(app.getPackageName())
                    .putExtra("message_string", message));
        Screens.settle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> titles = new ArrayList<>();
        for (Notification shown : shadowOf(manager).getAllNotifications()) titles.add(String.valueOf(shadowOf(shown).getContentTitle()));
        assertEquals(new HashSet<>(Arrays.asList("系统公告", "专家")), new HashSet<>(titles));
    }

    @Test
    public void aPushNamingAMessageFetchesItAndTheMessagesListShowsIt() throws Exception {
        Backend.start().put(UserHelper.getUserId(), "pushmessage", new JSONObject().put("UPM_ID", 501).put("UPM_TOKEN", "k501")
                .put("UPM_TITLE", "年检提醒").put("UPM_CONTENT", "您的爱车下月需要年检").toString());
        push("PushMessage", UserHelper.getUserId(), new JSONObject().put("UPM_ID", 501).put("UPM_TOKEN", "k501"));
        assertTrue("fetched by its id and token", Screens.await(() -> MessageDatabaseAgent.getUnReadCount(UserHelper.getUserId()) == 1, 10000));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MessageFragment.start(from);
        Activity list = Screens.start(Screens.next(from));
        assertTrue(Screens.describe(list), Screens.await(() -> Screens.describe(list).contains("年检提醒"), 5000));
    }

    @Test
    public void aMessagePushedWhileTheEmptyMessagesListIsOpenShowsInIt() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MessageFragment.start(from);
        Activity list = Screens.start(Screens.next(from));
        Backend.start().put(UserHelper.getUserId(), "pushmessage", new JSONObject().put("UPM_ID", 502).put("UPM_TOKEN", "k502")
                .put("UPM_TITLE", "保养提醒").put("UPM_CONTENT", "您的爱车该保养了").toString());
        push("PushMessage", UserHelper.getUserId(), new JSONObject().put("UPM_ID", 502).put("UPM_TOKEN", "k502"));
        assertTrue(Screens.describe(list), Screens.await(() -> Screens.describe(list).contains("保养提醒"), 5000));
    }

    @Test
    public void theUsersPushTagsAreBoundWhenTheMainScreenOpens() throws Exception {
        MainScreens.open();
        String[] bound = new String[1];
        assertTrue(Screens.await(() -> {
            PushServiceFactory.getCloudPushService().listTags(CloudPushService.ACCOUNT_TARGET, new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    bound[0] = response;
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                }
            });
            return bound[0] != null && bound[0].contains("未使用");
        }, 10000));
    }

    @Test
    public void theRoadWidgetShowsTheUsersData() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.LocationManager locations = (android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, here);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        widgets.createWidget(VehicleRoadAppWidgetProvider.class, R.layout.view_vehicle_road_widget);
        String update = app.getPackageName() + ".ACTION_WIDGET_VEHICLE_ROAD_UPDATE";
        String[] shown = new String[1];
        assertTrue("the refresh ends", Screens.await(() -> {
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if (update.equals(sent.getAction())) shown[0] = sent.getStringExtra(RoadWidgetData.class.getName());
            }
            return shown[0] != null && shown[0].contains("\"V\"") && !shown[0].contains("\"_F\"");
        }, 10000));
        // located, but the user has no trips yet to recommend a destination from
        assertEquals("当前无目的地", new JSONObject(shown[0]).getJSONObject("R").getString("E"));
        new VehicleRoadAppWidgetProvider().onDisabled(app);
    }

    @Test
    public void onWifiAPendingAccAdjustmentIsUploaded() throws Exception {
        int vehicleId = UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0).getUV_ID();
        CommonConfigStore.setUvAccAdjust(app, vehicleId, "13.2");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue("the adjustment is kept until the server has it",
                Screens.await(() -> CommonConfigStore.getUvAccAdjust(app, vehicleId) == null, 10000));
    }

    @Test
    public void aDailyActiveEventIsRecordedOncePerDay() {
        // as after a logout: a call without a user forgets the day of the last report
        USER user = UserHelper.getCurrentUser();
        UserHelper.logout(app);
        UsageReporter.reportUsageTime(app, false);
        UserHelper.saveUser(user);
        String daily = "event:" + new DailyActiveEvent(false).getName();
        long before = StatService.getRecords().stream().filter(record -> record.startsWith(daily)).count();
        UsageReporter.reportUsageTime(app, false);
        UsageReporter.reportUsageTime(app, false);
        assertEquals(before + 1, StatService.getRecords().stream().filter(record -> record.startsWith(daily)).count());
    }

    /** The first service of the given class started since the test began, or null. */
    private Intent started(Class<?> service) {
        return shadowOf(app).getAllStartedServices().stream()
                .filter(intent -> service.getName().equals(intent.getComponent().getClassName())).findFirst().orElse(null);
    }

    @Test
    public void aBootWithAHudVehicleStartsTheServiceThatKeepsTheHudLinkedUntilLogout() throws Exception {
        HudInReach.freshHudClient();
        new BindHudDeviceTask(UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0), "H8B2C3D4E5F6A7B8C9D0").doTaskSync();
        HudInReach.inReach(new HudDevice(2, 1, 16));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Screens.wait(100);
        Intent boot = started(AutonaviService.class);
        assertNotNull("the boot starts the service", boot);
        ServiceController<AutonaviService> service = Robolectric.buildService(AutonaviService.class, boot).create().startCommand(0, 1);
        assertTrue("the HUD is linked", Screens.await(() -> {
            Screens.wait(100);
            return HudNaviController.getInstance().isReady();
        }, 15000));

        app.sendBroadcast(new Intent("android.intent.action.LOGOUT").setPackage(app.getPackageName()));
        Screens.wait(100);
        assertEquals("the logout stops it", boot, shadowOf(app).getNextStoppedService());
        service.destroy();
        assertTrue("the HUD is let go", !HudNaviController.getInstance().isStarted());
    }

    @Test
    public void aBootWithoutAHudStartsNoService() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Screens.wait(100);
        assertNull(started(AutonaviService.class));
    }

    @Test
    public void aSimulatedDriveKeepsLocationInTheForegroundUntilItEnds() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setAccuracy(5);
        here.setLatitude(31.2404);
        here.setLongitude(121.4837);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);
        // a searched destination, as the navigation search hands it to the route screen
        USER_NAVI_POINT home = new USER_NAVI_POINT();
        home.setUNP_TYPE(3);
        home.setUNP_LAT(31.2304);
        home.setUNP_LNG(121.4737);
        USER_NAVI navi = new USER_NAVI();
        navi.setUSER_NAVI_POINTs(new ArrayList<>(Collections.singletonList(home)));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UserNaviMapLineFragment_02.start(from, navi);
        Activity line = Screens.start(Screens.next(from));
        TextView plan = line.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.activity_user_navi_map_line_plan_0_distance);
        assertTrue(Screens.describe(line), Screens.await(() -> plan.getText().toString().endsWith("公里"), 5000));

        // with no box connecting, "start" runs the simulated drive
        line.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.activity_user_navi_map_line_button).performClick();
        Intent toDrive = Screens.next(line);
        ActivityController<? extends Activity> drive = Robolectric.buildActivity(
                Class.forName(toDrive.getComponent().getClassName()).asSubclass(Activity.class), toDrive).setup();
        Intent location = started(LocationForegoundService.class);
        assertNotNull("the drive starts the location service", location);
        ServiceController<LocationForegoundService> service = Robolectric.buildService(LocationForegoundService.class, location)
                .create().startCommand(0, 1);
        Notification shown = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("正在导航", shadowOf(shown).getContentTitle());
        assertTrue("kept while navigating", (shown.flags & Notification.FLAG_NO_CLEAR) != 0);

        drive.pause().stop().destroy();
        assertEquals("the end of the drive stops it", location, shadowOf(app).getNextStoppedService());
        service.destroy();
        assertTrue(shadowOf(service.get()).isForegroundStopped());
    }
}
