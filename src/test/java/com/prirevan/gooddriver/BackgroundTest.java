package com.prirevan.gooddriver;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.baidu.mobstat.StatService;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.module.widget.RoadWidgetData;
import com.prirevan.gooddriver.module.widget.VehicleRoadAppWidgetProvider;
import com.prirevan.gooddriver.prefs.CommonConfigStore;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.UsageReporter;
import com.prirevan.gooddriver.stat.text.DailyActiveEvent;
import com.prirevan.gooddriver.ui.activity.main.MainFragmentActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Background jobs: pushes, the road widget, sync on a network change and statistics. */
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
    public void theUsersPushTagsAreBoundWhenTheMainScreenOpens() throws Exception {
        ActivityController<MainFragmentActivity> main = Robolectric.buildActivity(MainFragmentActivity.class).setup();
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
        main.pause().stop().destroy();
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
}
