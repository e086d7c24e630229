package com.prirevan.gooddriver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.view.ViewPager;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.prirevan.gooddriver.database.driving.DrivingObdDatabase;
import com.prirevan.gooddriver.database.driving.DrivingRouteDatabase;
import com.prirevan.gooddriver.database.route.VehicleRouteDatabaseOperation;
import com.prirevan.gooddriver.gps.GeoPoint;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.api.VehicleDatabaseUtil;
import com.prirevan.gooddriver.net.task.BindDeviceTask;
import com.prirevan.gooddriver.net.task.RouteUploadManager;
import com.prirevan.gooddriver.net.task.RoutesWithAnalyseTask;
import com.prirevan.gooddriver.net.task.ServiceTask;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.activity.user.fragment.UserInfoFragment;
import com.prirevan.gooddriver.ui.mirror.R.id;
import com.prirevan.gooddriver.util.DateUtils;

import org.joda.time.DateTime;
import org.json.JSONObject;
import com.prirevan.gooddriver.ui.activity.main.MainFragmentActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Trip jobs: the Route tab, a trip's detail, map, favourites, statistics and comparison. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RouteTest.OrderedBroadcastsInTurn.class)
public class RouteTest {
    /**
     * The host's part: Robolectric hands a receiver its result when an ordered broadcast is
     * queued, so two ordered broadcasts queued for one receiver (the trip upload sends its result
     * and its stop at once) end in "Broadcast already finished". None of the trip screens' receivers
     * aborts a broadcast, so here an ordered broadcast is delivered as a plain one.
     */
    @Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
    public static class OrderedBroadcastsInTurn extends ShadowContextImpl {
        @RealObject
        private Context context;

        @Implementation
        @Override
        protected void sendOrderedBroadcast(Intent intent, String receiverPermission) {
            context.sendBroadcast(intent, receiverPermission);
        }
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void loggedOut() {
        UserHelper.logout(RuntimeEnvironment.getApplication());
        // each test is a new start of the program: the upload queue of an earlier one holds its
        // application and its trips
        RouteUploadManager.release();
    }

    /** A registered, logged-in driver with a vehicle and a box. */
    private static void driver(String name) throws Exception {
        DeviceFixtures.userWithVehicle(name);
        new BindDeviceTask(UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0), name + "0000").doTaskSync();
    }

    /** A trip the server has analysed, stored for the logged-in user. */
    private static long serverTrip(String start, String end, int metres, float fuel, float cost) throws Exception {
        final JSONObject trip = new JSONObject();
        trip.put("U_ID", UserHelper.getUserId());
        trip.put("UV_ID", UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0).getUV_ID());
        trip.put("R_START_TIME", start);
        trip.put("R_END_TIME", end);
        trip.put("R_MILEAGE", metres);
        trip.put("R_FUEL", fuel);
        trip.put("R_COST", cost);
        trip.put("R_START_ADDRESS", "人民广场");
        trip.put("R_END_ADDRESS", "虹桥机场");
        trip.put("R_TIMELENGTH", 30);
        trip.put("R_LINE", "_p~iF~ps|U_ulLnnqC_mqNvxq`@"); // the server's encoded GPS line, three points
        trip.put("R_SPEEDS", "20,70,100");
        JSONObject analysis = new JSONObject(); // the server's analysis: idling, speed waves
        analysis.put("R_TIMELENGTH", 30);
        analysis.put("RO_STOPS_OVERMIN_NUM", 2);
        analysis.put("RS_VSS_0_T_RATE", 20);
        analysis.put("RO_SPEED_VIX", 3);
        analysis.put("RO_COLD_TYPE", 2);
        analysis.put("RO_COLD_T_RATE", 10);
        trip.put("ROUTE_ANALYZE_RESULT", analysis);
        trip.put("R_TOTALSCORE", 86);
        final String[] answer = new String[1];
        ServiceTask add = new ServiceTask("RouteServices/AddRoute") {
            @Override
            protected TaskStatus doInBackgroundBusiness() throws Exception {
                answer[0] = postData(trip.toString());
                return TaskStatus.SUCCEED;
            }
        };
        add.doTaskSync();
        return new JSONObject(answer[0]).getLong("R_ID");
    }

    /** A trip recorded on the phone and not uploaded yet, as the driving recorder stores it. */
    static ROUTE localTrip(long start, int metres) {
        USER_VEHICLE vehicle = UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0);
        ROUTE trip = new ROUTE();
        trip.setLR_ID(DrivingRouteDatabase.insertRouteWithVin(UserHelper.getUserId(), vehicle.getUV_ID(), "LVSHCAMB1CE012345", 1600, "92"));
        trip.setU_ID(UserHelper.getUserId());
        trip.setUV_ID(vehicle.getUV_ID());
        trip.setR_START_TIME(new Date(start));
        trip.setR_END_TIME(new Date(start + 20 * 60000));
        DrivingRouteDatabase.updateRouteBeforeDriving(trip);
        trip.setR_MILEAGE(metres);
        trip.setR_FUEL(0.8f);
        trip.setR_TIMELENGTH(20);
        trip.setLR_START_POINT(new GeoPoint(31.2304, 121.4737).formatLatLng());
        trip.setLR_END_POINT(new GeoPoint(31.1979, 121.3363).formatLatLng());
        DrivingRouteDatabase.updateRoute(trip);
        return trip;
    }

    /**
     * A 20-minute drive the recorder kept on the phone, with the box's speed (km/h) and air flow
     * (g/s) every 10 s, as the recorder stores them.
     */
    private static ROUTE recordedTrip(long start, int kmh, float airFlow) {
        ROUTE trip = localTrip(start, kmh * 1000 / 3);
        VehicleDatabaseUtil.resetDatabase();
        SQLiteDatabase db = VehicleDatabaseUtil.getWritableDatabase2();
        try {
            for (int time = 0; time <= 20 * 60000; time += 10000) {
                DrivingObdDatabase.insertObdData(db, trip.getLR_ID(), "010D", time, kmh);
                DrivingObdDatabase.insertObdData(db, trip.getLR_ID(), "0110", time, airFlow);
            }
        } finally {
            VehicleDatabaseUtil.closeDatabase(db);
            VehicleDatabaseUtil.releaseDatabase();
        }
        return trip;
    }

    /** Uploads every trip kept on the phone from the Route tab's list of them. */
    static void uploadAll(Activity tab, int count) throws Exception {
        TextView local = tab.findViewById(id.LOCAL_COUNT_TEXTVIEW);
        assertTrue(Screens.until(() -> (count + "条未上传").contentEquals(local.getText()), 15000));
        tab.findViewById(id.LOCAL_VIEW).performClick();
        Activity list = Screens.start(Screens.next(tab));
        Screens.until(() -> false, 1000);
        list.findViewById(R.id.common_top_right_tv).performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue("the list closes once all are uploaded", Screens.until(list::isFinishing, 30000));
    }

    /** Taps the view under root that shows the given text. */
    private static void tap(View root, String text) {
        for (View v : Screens.find(root, TextView.class))
            if (text.contentEquals(((TextView) v).getText()) && v.isShown()) {
                v.performClick();
                return;
            }
        throw new AssertionError("no " + text);
    }

    /**
     * The Route tab. The main screen's first tab (the home feed) cannot be shown yet, so the tab's
     * fragment is hosted by the route screens' activity.
     */
    static Activity routeTab() throws Exception {
        MainFragmentActivity main = MainScreens.open();
        main.switchTab(MainFragmentActivity.INDEX_ROUTE);
        Screens.wait(500);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen itself opens on the way
        }
        return main;
    }

    /** Opens the page an item of the detail's fuel page leads to. */
    private static Activity fuelItem(Activity detail, String item) throws Exception {
        view(detail, item).performClick();
        Activity page = Screens.start(Screens.next(detail));
        Screens.until(() -> false, 1000);
        return page;
    }

    @After
    public void settled() throws InterruptedException {
        MainScreens.closeAll();
        Screens.settle();
    }

    @Test
    public void theDetailPagesAndTheFuelPagesIdlingSpeedWavesAndWarmUp() throws Exception {
        driver("trip12");
        serverTrip("2026-12-15 08:00:00", "2026-12-15 08:30:00", 12000, 1.2f, 9.6f);
        Activity detail = detailOfNewestTrip();
        ViewPager pages = view(detail, "activity_route_detail_viewpager");
        assertEquals("a score of the plain kind has no skill page", View.GONE, view(detail, "activity_route_detail_skill_textview").getVisibility());
        int page = 0;
        for (String tab : new String[]{"safe", "green", "fuel"}) {
            view(detail, "activity_route_detail_" + tab + "_textview").performClick();
            Screens.until(() -> false, 300);
            assertTrue(tab, view(detail, "activity_route_detail_" + tab + "_textview").isSelected());
            assertEquals(tab, new int[]{1, 3, 2}[page++], pages.getCurrentItem());
        }

        Activity idling = fuelItem(detail, "route_fragment_detail_fuel_stop_lt");
        assertEquals("2" + idling.getString(R.string.unit_ci), text(idling, "fragment_detail_stop_count"));
        assertEquals("20% of 30 minutes", "00:06:00", text(idling, "fragment_detail_stop_time"));
        assertEquals("3", text(fuelItem(detail, "route_fragment_detail_fuel_change_rate_lt"), "fragment_detail_vssrate_rate"));
        Activity habits = fuelItem(detail, "route_fragment_detail_fuel_improper_lt");
        assertEquals("原地怠速热车", text(habits, "fragment_detail_improper_titleTextView"));
        assertTrue(Screens.describe(fuelItem(detail, "route_fragment_detail_fuel_suit_speed_lt")).contains("60km/h 至 90km/h"));
    }

    @Test
    public void aLocalTripsGpsIsEncryptedBeforeItsUpload() throws Exception {
        driver("trip09");
        ROUTE trip = localTrip(System.currentTimeMillis() - 3600000, 5000);
        Activity tab = routeTab();
        assertTrue(Screens.until(() -> tab.findViewById(id.SAFE_TEXTVIEW) != null, 15000));
        tab.findViewById(id.SAFE_TEXTVIEW).performClick();
        Intent open = shadowOf(tab).getNextStartedActivityForResult().intent;
        Activity safe = Screens.start(open);
        ((EditText) view(safe, "common_encoding_text_etext")).setText("2468");
        ((EditText) view(safe, "common_encoding_text_double_etext")).setText("2468");
        view(safe, "common_encoding_button").performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(Screens.until(() -> shadowOf(safe).getResultCode() == Activity.RESULT_OK, 15000));
        assertEquals(ROUTE.R_GPS_DEAL_SQ, VehicleRouteDatabaseOperation.getRouteById(trip.getLR_ID()).getR_GPS_DEAL());

        shadowOf(tab).receiveResult(open, shadowOf(safe).getResultCode(), shadowOf(safe).getResultIntent());
        tab.findViewById(id.SAFE_TEXTVIEW).performClick();
        assertEquals("该行程GPS数据已被加密", ShadowToast.getTextOfLatestToast());

        // the uploaded trip file tells the server its GPS is encrypted
        tab.findViewById(id.UPLOAD_IMAGEBUTTON).performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(Screens.until(() -> VehicleRouteDatabaseOperation.getRouteById(trip.getLR_ID()).getLR_UPLOAD() == ROUTE.ROUTE_STATUS_UPALOAD, 15000));
        RoutesWithAnalyseTask day = new RoutesWithAnalyseTask(UserHelper.getUserId(), trip.getR_START_TIME());
        day.doTaskSync();
        assertEquals(ROUTE.R_GPS_DEAL_SQ, ((ROUTE) ((List<?>) day.getParseResult()).get(0)).getR_GPS_DEAL());
    }

    @Test
    public void aLocalTripWithoutMileageIsOfferedForDeletionNotUpload() throws Exception {
        driver("trip14");
        ROUTE trip = localTrip(System.currentTimeMillis() - 3600000, 0);
        Activity tab = routeTab();
        assertTrue(Screens.until(() -> tab.findViewById(id.UPLOAD_IMAGEBUTTON) != null, 15000));
        tab.findViewById(id.UPLOAD_IMAGEBUTTON).performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        ListView list = tab.findViewById(id.LISTVIEW);
        assertTrue("only the totals are left", Screens.until(() -> list.getAdapter().getCount() == 1, 15000));
        assertNull(VehicleRouteDatabaseOperation.getRouteById(trip.getLR_ID()));
    }

    @Test
    public void aTripIsReplayedOnTheMap() throws Exception {
        driver("trip10");
        serverTrip("2026-12-15 08:00:00", "2026-12-15 08:30:00", 12000, 1.2f, 9.6f);
        Activity tab = routeTabOn("12月15日");
        tab.findViewById(id.MAP_IMAGEVIEW).performClick();
        Activity map = Screens.start(Screens.next(tab));
        View replay = view(map, "fragment_route_map_replay_linearlayout");
        assertTrue("the line is loaded", Screens.until(() -> replay.getVisibility() == View.VISIBLE, 15000));
        List<?> overlays = overlays(view(map, "fragment_route_map_fvc_mapview"));
        assertTrue("the line and its start and end markers", count(overlays, Polyline.class) >= 1 && count(overlays, Marker.class) >= 2);

        TextView toggle = view(map, "fragment_route_map_replay_textview");
        toggle.performClick();
        view(map, "fragment_route_map_replay_double_textview").performClick();
        assertTrue(toggle.isSelected());
        assertTrue("played to its end", Screens.until(() -> !toggle.isSelected(), 15000));
        assertEquals("one segment a step, coloured by its speed", 2, count(overlays, Polyline.class));
    }

    /** The overlays a map view shows (the map stand-in keeps them). */
    static List<?> overlays(MapView mapView) throws Exception {
        Field field = BaiduMap.class.getDeclaredField("overlays");
        field.setAccessible(true);
        return (List<?>) field.get(mapView.getMap());
    }

    private static int count(List<?> items, Class<?> type) {
        int n = 0;
        for (Object o : items) if (type.isInstance(o)) n++;
        return n;
    }

    @Test
    public void upToThreeTripsAreComparedAndTheComparisonIsKept() throws Exception {
        driver("trip08");
        serverTrip("2026-12-15 08:00:00", "2026-12-15 08:30:00", 14300, 1.2f, 9.6f);
        serverTrip("2026-12-14 08:00:00", "2026-12-14 08:30:00", 142, 1.1f, 8.6f);
        serverTrip("2026-12-13 08:00:00", "2026-12-13 08:30:00", 10000, 1.0f, 8f);
        serverTrip("2026-12-12 08:00:00", "2026-12-12 08:30:00", 9000, 0.9f, 7f);
        Activity tab = routeTabOn("12月15日");
        Activity select = menu(tab, id.route_more_compare_tv);
        ListView list = view(select, "route_compare_lv");
        assertTrue(Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4, 15000));
        View compare = view(select, "route_compare_bt");
        assertFalse("nothing picked yet", compare.isEnabled());
        for (int i = 0; i < 4; i++) view(list.getAdapter().getView(i, null, list), "item_route_compare_add_ll").performClick();
        assertEquals("at most three", "2026年\n12月13日\n08:00", text(select, "route_compare_route3_time_tv"));
        view(list.getAdapter().getView(2, null, list), "item_route_compare_add_ll").performClick();
        assertEquals("", text(select, "route_compare_route3_time_tv"));
        assertEquals("2026年\n12月14日\n08:00", text(select, "route_compare_route2_time_tv"));
        compare.performClick();

        Activity both = Screens.start(Screens.next(select));
        Screens.until(() -> false, 1000);
        // kilometres with their fractions
        assertEquals("14.3", text(both.findViewById(R.id.ui_route_compare_data_normal_view_1), "ui_route_compare_data_normal_view_mileage_textView"));
        assertEquals("0.14", text(both.findViewById(R.id.ui_route_compare_data_normal_view_2), "ui_route_compare_data_normal_view_mileage_textView"));
        assertEquals(View.GONE, both.findViewById(R.id.ui_route_compare_data_3_layout).getVisibility());

        tap(both.getWindow().getDecorView(), "收藏");
        Activity keep = Screens.start(Screens.next(both));
        ((EditText) view(keep, "fragment_route_compare_favorite_note")).setText("上班两条路");
        view(keep, "fragment_route_compare_favorite_button").performClick();
        assertTrue(Screens.until(keep::isFinishing, 15000));

        tap(select.getWindow().getDecorView(), "收藏夹");
        Activity kept = Screens.start(Screens.next(select));
        ListView favourites = view(kept, "fragment_route_compare_favorite_list_listview");
        assertTrue(Screens.until(() -> favourites.getAdapter() != null && favourites.getAdapter().getCount() == 1, 15000));
        Screens.until(() -> false, 500);
        assertTrue(Screens.describe(kept), Screens.describe(kept).contains("上班两条路"));
        view(favourites.getAdapter().getView(0, null, favourites), "list_item_route_compare_favorite_button").performClick();
        Activity again = Screens.start(Screens.next(kept));
        Screens.until(() -> false, 1000);
        assertTrue(text(again.findViewById(R.id.ui_route_compare_data_2_layout), "ui_route_compare_data_layout_time_textView").startsWith("2026-12-14 08:00"));
        assertFalse("a kept comparison is not kept again", Screens.describe(again).contains("收藏"));
    }

    /** The Route tab showing its newest day (given as "MM月dd日"), with its trips laid out. */
    private static Activity routeTabOn(String day) throws Exception {
        Activity tab = routeTab();
        TextView date = tab.findViewById(id.DATE_TEXTVIEW);
        assertTrue(Screens.until(() -> date.getText().toString().startsWith(day) && tab.findViewById(id.FAVORITE_TEXTVIEW) != null, 15000));
        return tab;
    }

    @Test
    public void aFavouriteTripIsKeptOnTheServerAndListedAmongFavourites() throws Exception {
        driver("trip03");
        long rid = serverTrip("2026-12-15 08:00:00", "2026-12-15 08:30:00", 12000, 1.2f, 9.6f);
        serverTrip("2026-12-14 08:00:00", "2026-12-14 08:30:00", 3000, 0.3f, 2.4f);
        Activity tab = routeTabOn("12月15日");
        tab.findViewById(id.FAVORITE_TEXTVIEW).performClick();
        assertTrue("kept locally once the server took it", Screens.until(() -> VehicleRouteDatabaseOperation.getRouteByRId(rid).getR_FAVORITE(), 15000));

        Activity favourites = menu(tab, id.route_more_favorite_tv);
        ListView list = favourites.findViewById(R.id.fragment_route_favorite_listview);
        assertTrue(Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 15000));
        Screens.until(() -> false, 500);
        String shown = Screens.describe(favourites);
        assertTrue(shown, shown.contains("2026-12-15 08:00 至 08:30"));
        assertFalse(shown, shown.contains("2026-12-14"));
    }

    @Test
    public void theCalendarOpensTheChosenDay() throws Exception {
        driver("trip04");
        serverTrip("2026-12-15 08:00:00", "2026-12-15 08:30:00", 12000, 1.2f, 9.6f);
        serverTrip("2026-12-03 08:00:00", "2026-12-03 08:30:00", 3000, 0.3f, 2.4f);
        Activity tab = routeTabOn("12月15日");
        tab.findViewById(id.DATE_TEXTVIEW).performClick();
        Intent open = Screens.next(tab);
        Activity calendar = Screens.start(open);
        Screens.until(() -> false, 1500);
        assertTrue(Screens.describe(calendar).contains("2026年12月"));
        GridView days = null;
        for (View v : Screens.find(calendar.getWindow().getDecorView(), GridView.class))
            if (((GridView) v).getNumColumns() == 7 && v.getParent() != null && ((GridView) v).getAdapter().getCount() >= 28) days = (GridView) v;
        days.performItemClick(null, dayAt(days, 4), 0);
        assertEquals("这天没有行程", ShadowToast.getTextOfLatestToast());
        assertFalse(calendar.isFinishing());
        days.performItemClick(null, dayAt(days, 3), 0);
        assertTrue(calendar.isFinishing());
        shadowOf(tab).receiveResult(open, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        TextView date = tab.findViewById(id.DATE_TEXTVIEW);
        assertTrue(Screens.until(() -> date.getText().toString().startsWith("12月03日"), 15000));
        Screens.until(() -> false, 1000);
        assertEquals("3.00", ((TextView) tab.findViewById(id.MILEAGE_TEXTVIEW)).getText().toString());
    }

    /** The position of the given day of December in the calendar's grid. */
    private static int dayAt(GridView days, int dayOfMonth) {
        for (int i = 0; i < days.getAdapter().getCount(); i++) {
            DateTime day = (DateTime) days.getAdapter().getItem(i);
            if (day.getMonthOfYear() == 12 && day.getDayOfMonth() == dayOfMonth) return i;
        }
        throw new AssertionError("no day " + dayOfMonth);
    }

    @Test
    public void theDayMapShowsTheDaysLines() throws Exception {
        driver("trip05");
        serverTrip("2026-12-15 08:00:00", "2026-12-15 08:30:00", 12000, 1.2f, 9.6f);
        serverTrip("2026-12-15 18:00:00", "2026-12-15 18:40:00", 8000, 0.8f, 6.4f);
        Activity tab = routeTabOn("12月15日");
        Activity map = menu(tab, id.route_more_track_tv);
        TextView time = map.findViewById(id.activity_route_line_map_time_textview);
        assertTrue(Screens.until(() -> time.getText().toString().equals("08:00:00 至 08:30:00"), 15000));
        assertTrue(Screens.describe(map), Screens.describe(map).contains("12月15日足迹"));
        map.findViewById(id.activity_route_line_map_right_imagebutton).performClick();
        assertEquals("18:00:00 至 18:40:00", time.getText().toString());
    }

    @Test
    public void aTripsDetailShowsItsDataAndDeletesIt() throws Exception {
        driver("trip06");
        long rid = serverTrip("2026-12-15 08:00:00", "2026-12-15 08:30:00", 12000, 1.2f, 9.6f);
        Activity tab = routeTabOn("12月15日");
        tab.findViewById(id.DATA_VIEW).performClick();
        Activity detail = Screens.start(Screens.next(tab));
        Screens.until(() -> false, 1000);
        assertEquals("2026-12-15 08:00 至 08:30", text(detail, "route_detail_data_time_textView"));
        assertEquals("12.0", text(detail, "route_detail_data_mileage_textView"));
        assertEquals("9.60", text(detail, "route_detail_data_cost_textView"));
        assertEquals("86", text(detail, "route_detail_data_score_textView"));

        view(detail, "route_detail_data_delete_view").performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(Screens.until(detail::isFinishing, 15000));
        assertNull(VehicleRouteDatabaseOperation.getRouteByRId(rid));
        RoutesWithAnalyseTask day = new RoutesWithAnalyseTask(UserHelper.getUserId(), new Date(tripDay("2026-12-15")));
        day.doTaskSync();
        assertTrue("gone from the server", ((List<?>) day.getParseResult()).isEmpty());
    }

    @Test
    public void statisticsShowEachMonthsTotalsAndTheTrend() throws Exception {
        driver("trip07");
        serverTrip("2026-12-15 08:00:00", "2026-12-15 08:30:00", 12000, 1.2f, 9.6f);
        serverTrip("2026-12-03 08:00:00", "2026-12-03 08:30:00", 8000, 0.8f, 6.4f);
        serverTrip("2026-11-02 09:00:00", "2026-11-02 09:20:00", 5000, 0.6f, 4f);
        Activity tab = routeTabOn("12月15日");
        Activity summary = menu(tab, id.route_more_summary_tv);
        ListView months = view(summary, "frame_list_layout");
        assertTrue(Screens.until(() -> months.getAdapter().getCount() == 3, 15000));
        Screens.until(() -> false, 500);
        View december = months.getChildAt(1);
        assertEquals("20", text(december, "list_route_statistics_item_mileage"));
        assertEquals("2", text(december, "list_route_statistics_item_fuel"));
        assertEquals("16", text(december, "list_route_statistics_item_cost"));
        assertEquals("10", text(december, "list_route_statistics_item_avgfuel"));

        // the trend of the average consumption: highest in November, lowest in December
        view(summary, "view_route_top_chart_tv").performClick();
        assertTrue(Screens.until(() -> "12".equals(text(summary, "summary_chart_max_value_textview")), 15000));
        assertEquals("2026年11月", text(summary, "summary_chart_max_time_textview"));
        assertEquals("10", text(summary, "summary_chart_min_value_textview"));
        assertEquals("2026年12月", text(summary, "summary_chart_min_time_textview"));
    }

    /** The detail pages of the newest trip, opened from the Route tab. */
    private static Activity detailOfNewestTrip() throws Exception {
        Activity tab = routeTabOn("12月15日");
        tab.findViewById(id.DATA_VIEW).performClick();
        Activity detail = Screens.start(Screens.next(tab));
        Screens.until(() -> false, 1000);
        return detail;
    }

    @Test
    public void aTripIsTaggedAndShared() throws Exception {
        driver("trip11");
        long rid = serverTrip("2026-12-15 08:00:00", "2026-12-15 08:30:00", 12000, 1.2f, 9.6f);
        Activity detail = detailOfNewestTrip();
        ListView tags = view(detail, "route_detail_data_tag_listView");
        view(tags.getAdapter().getView(0, null, tags), "route_detail_data_tag_textView").performClick();
        View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) view(input, "dialog_common_input_value_et")).setText("通勤");
        view(input, "dialog_common_input_sure_tv").performClick();
        assertTrue(Screens.until(() -> tags.getAdapter().getCount() == 2, 15000));
        assertEquals("通勤", text(tags.getAdapter().getView(0, null, tags), "route_detail_data_tag_textView"));
        assertEquals("kept locally for the trip", "通勤", VehicleRouteDatabaseOperation.getRouteTags(rid).get(0).getRT_TAG());
        assertTrue("the first tag makes the trip a favourite", Screens.until(() -> VehicleRouteDatabaseOperation.getRouteByRId(rid).getR_FAVORITE(), 15000));

        tap(detail.getWindow().getDecorView(), detail.getString(R.string.common_share));
        Intent[] next = new Intent[1];
        assertTrue("the server gives the share page", Screens.until(() -> (next[0] = Screens.next(detail)) != null, 15000));
        assertEquals("http://m.sharelink.example/Route/Share/" + rid, next[0].getStringExtra("_url"));
        Activity share = Screens.start(next[0]);
        assertEquals("优驾行程\n2026-12-15 08:00 至 2026-12-15 08:30\n从 人民广场 到 虹桥机场", text(share, "route_share_title_etext"));
    }

    @Test
    public void aLocalTripsSummaryUploadsIt() throws Exception {
        driver("trip13");
        ROUTE trip = localTrip(System.currentTimeMillis() - 3600000, 5000);
        Activity tab = routeTab();
        assertTrue(Screens.until(() -> tab.findViewById(id.DATA_VIEW) != null, 15000));
        tab.findViewById(id.DATA_VIEW).performClick();
        Activity simple = Screens.start(Screens.next(tab));
        Screens.until(() -> false, 500);
        assertEquals("5.00", text(simple, "fragment_route_simple_mileage_textview"));
        assertEquals("00:20:00", text(simple, "fragment_route_simple_time_textview"));
        view(simple, "fragment_route_simple_upload_button").performClick();
        assertTrue("the summary closes once uploaded", Screens.until(simple::isFinishing, 15000));
        assertEquals(ROUTE.ROUTE_STATUS_UPALOAD, VehicleRouteDatabaseOperation.getRouteById(trip.getLR_ID()).getLR_UPLOAD());
    }

    /** The view of that id name on the screen. */
    private static <V extends View> V view(Activity screen, String name) {
        return view(screen.getWindow().getDecorView(), name);
    }

    /** The view of that id name under root. */
    @SuppressWarnings("unchecked")
    private static <V extends View> V view(View root, String name) {
        return (V) root.findViewById(root.getResources().getIdentifier(name, "id", root.getContext().getPackageName()));
    }

    /** The text the view of that id name shows. */
    private static String text(Activity screen, String name) {
        return text(screen.getWindow().getDecorView(), name);
    }

    /** The text of the view of that id name under root, or null while there is no such view. */
    private static String text(View root, String name) {
        TextView view = view(root, name);
        return view == null ? null : view.getText().toString();
    }

    private static long tripDay(String day) {
        return DateUtils.parseDateWithPattern(day, "yyyy-MM-dd").getTime();
    }

    /** Opens the screen an item of the Route tab's "more" menu leads to. */
    private static Activity menu(Activity tab, int item) throws Exception {
        View right = null;
        for (View v : Screens.find(tab.getWindow().getDecorView(), TextView.class))
            if (v.getId() == R.id.common_top_right_tv) right = v; // the tab's own title bar, inside the host's
        right.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        return Screens.start(Screens.next(tab));
    }

    @Test
    public void routeTabListsTheDaysTripsWithTotals() throws Exception {
        driver("trip01");
        serverTrip("2026-12-15 08:00:00", "2026-12-15 08:30:00", 12000, 1.2f, 9.6f);
        serverTrip("2026-12-15 18:00:00", "2026-12-15 18:40:00", 8000, 0.8f, 6.4f);
        serverTrip("2026-11-02 09:00:00", "2026-11-02 09:20:00", 5000, 0.5f, 4f);
        Activity tab = routeTab();
        TextView date = tab.findViewById(id.DATE_TEXTVIEW);
        assertTrue(Screens.until(() -> date.getText().toString().startsWith("12月15日"), 15000));
        Screens.until(() -> false, 1000);
        // the newest day with trips: two trips, 20 km, 2 L, 16 yuan, 10 L/100 km
        assertEquals("20.0", ((TextView) tab.findViewById(id.MILEAGE_TEXTVIEW)).getText().toString());
        assertEquals("2.00", ((TextView) tab.findViewById(id.FUEL_TEXTVIEW)).getText().toString());
        assertEquals("10.00", ((TextView) tab.findViewById(id.AVG_FUEL_TEXTVIEW)).getText().toString());
        assertEquals("the summary row and two trips", 3, ((ListView) tab.findViewById(id.LISTVIEW)).getAdapter().getCount());
        String shown = Screens.describe(tab);
        assertTrue(shown, shown.contains("08:00") && shown.contains("人民广场"));

        tab.findViewById(id.PRE_IMAGEBUTTON).performClick();
        assertTrue(Screens.until(() -> date.getText().toString().startsWith("11月02日"), 15000));
    }

    @Test
    public void aLocalTripIsUploadedFromTheRouteTab() throws Exception {
        driver("trip02");
        long start = System.currentTimeMillis() - 3600000;
        ROUTE trip = localTrip(start, 5000);
        Activity tab = routeTab();
        TextView count = tab.findViewById(id.LOCAL_COUNT_TEXTVIEW);
        assertTrue(Screens.until(() -> "1条未上传".contentEquals(count.getText()), 15000));

        tab.findViewById(id.LOCAL_VIEW).performClick();
        Activity local = Screens.start(Screens.next(tab));
        Screens.until(() -> false, 1000);
        assertTrue(Screens.describe(local), Screens.describe(local).contains("00:20:00"));
        local.findViewById(R.id.common_top_right_tv).performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue("the list closes once all are uploaded", Screens.until(local::isFinishing, 15000));

        ROUTE stored = VehicleRouteDatabaseOperation.getRouteById(trip.getLR_ID());
        assertEquals(ROUTE.ROUTE_STATUS_UPALOAD, stored.getLR_UPLOAD());
        RoutesWithAnalyseTask day = new RoutesWithAnalyseTask(UserHelper.getUserId(), new Date(start));
        day.doTaskSync();
        List<?> onServer = (List<?>) day.getParseResult();
        assertEquals(1, onServer.size());
        assertEquals(stored.getR_ID(), ((ROUTE) onServer.get(0)).getR_ID());
        assertTrue(Screens.until(() -> tab.findViewById(id.LOCAL_VIEW).getVisibility() == View.GONE, 15000));
    }

    @Test
    public void uploadedDrivesShowTheFiguresOfTheirRecordsForTheDayAndTheMonth() throws Exception {
        driver("trip15");
        long yesterday = DateUtils.startOfDay(System.currentTimeMillis()) - 24 * 3600000L;
        // 60 km/h and 30 km/h for 20 minutes; the air flows burn 1.2 L and 0.6 L of 92# petrol
        recordedTrip(yesterday + 8 * 3600000L, 60, 10.614f);
        recordedTrip(yesterday + 18 * 3600000L, 30, 5.307f);
        Activity tab = routeTab();
        uploadAll(tab, 2);

        TextView date = tab.findViewById(id.DATE_TEXTVIEW);
        TextView mileage = tab.findViewById(id.MILEAGE_TEXTVIEW);
        String day = DateUtils.formatDate(new Date(yesterday), "MM月dd日");
        assertTrue(date.getText() + " " + mileage.getText(), Screens.until(() -> date.getText().toString().startsWith(day) && "30.0".contentEquals(mileage.getText()), 15000));
        assertEquals("1.80", ((TextView) tab.findViewById(id.FUEL_TEXTVIEW)).getText().toString());
        assertEquals("6.00", ((TextView) tab.findViewById(id.AVG_FUEL_TEXTVIEW)).getText().toString());
        ListView trips = tab.findViewById(id.LISTVIEW);
        View first = trips.getAdapter().getView(1, null, trips), second = trips.getAdapter().getView(2, null, trips);
        assertEquals("20.0", ((TextView) first.findViewById(id.MILEAGE_TEXTVIEW)).getText().toString());
        assertEquals("1.20", ((TextView) first.findViewById(id.FUEL_TEXTVIEW)).getText().toString());
        assertEquals("00:20:00", ((TextView) first.findViewById(id.TIME_TEXTVIEW)).getText().toString());
        assertEquals("10.0", ((TextView) second.findViewById(id.MILEAGE_TEXTVIEW)).getText().toString());
        assertEquals("0.60", ((TextView) second.findViewById(id.FUEL_TEXTVIEW)).getText().toString());

        Activity summary = menu(tab, id.route_more_summary_tv);
        ListView months = view(summary, "frame_list_layout");
        assertTrue(Screens.until(() -> months.getAdapter().getCount() == 2, 15000));
        Screens.until(() -> false, 500);
        assertEquals("30", text(months.getChildAt(1), "list_route_statistics_item_mileage"));
        assertEquals("1.8", text(months.getChildAt(1), "list_route_statistics_item_fuel"));
    }

    @Test
    public void theLevelFollowsTheUploadedDrives() throws Exception {
        driver("trip16");
        recordedTrip(DateUtils.startOfDay(System.currentTimeMillis()) - 16 * 3600000L, 60, 10.614f);
        uploadAll(routeTab(), 1);
        // the program asks for the user again once the trips are uploaded
        assertTrue(Screens.until(() -> UserHelper.getCurrentUser().getU_EXP_VALUE() > 0, 15000));

        Activity info = Screens.start(UserCommonActivity.getUserIntent(RuntimeEnvironment.getApplication(), UserInfoFragment.class));
        view(info, "fragment_user_info_view_level_v").performClick();
        Activity level = Screens.start(Screens.next(info));
        ListView tasks = view(level, "level_listview");
        assertTrue(Screens.until(() -> tasks.getAdapter().getCount() == 2, 15000));
        String shown = Screens.describe(level);
        assertTrue(shown, shown.contains("行程上传\n经验\n+20"));
        // 20 km at level 1 give 20 of the level's 100, and the day's login 1 once the home screen made it
        assertTrue(shown, shown.contains("LV.1") && shown.matches("(?s).*\\b2[01]%.*"));
    }
}
