package com.prirevan.gooddriver;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import com.amap.api.navi.AMapNavi;
import com.prirevan.gooddriver.area.schedule.TripRecord;
import com.prirevan.gooddriver.calendar2.CommuteLine;
import com.prirevan.gooddriver.database.analyze.AnalyzeDatabaseAgent;
import com.prirevan.gooddriver.gaode.NaviListenerAdapter;
import com.prirevan.gooddriver.gps.GeoPoint;
import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.model.bean.USER_NAVI_GAS_STATION;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.AddGasStationTask;
import com.prirevan.gooddriver.net.task.UserNaviTask;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.ui.activity.navi.fragment.UserNaviMainFragment_02;
import com.prirevan.gooddriver.ui.activity.navi.fragment.vehicle.RoadSmartFragment;
import com.prirevan.gooddriver.ui.activity.navi.offline.OfflineCity;
import com.prirevan.gooddriver.ui.custom.PullToRefreshListView;
import com.prirevan.gooddriver.ui.mirror.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Navigation jobs: plan a route home, gas stations, search a place, navigation settings, offline maps, the commute road. */
@RunWith(RobolectricTestRunner.class)
public class NaviTest {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = Backend.start();
    }

    @Before
    public void loggedOut() {
        UserHelper.logout(RuntimeEnvironment.getApplication());
    }

    private static void newDriverWithVehicle(String name) throws Exception {
        DeviceFixtures.userWithVehicle(name);
    }

    /** The device's GPS reports this position from now on. */
    static void gpsAt(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = app.getSystemService(LocationManager.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        // the location manager hands a listener a fix only once its minimum time has passed since the last
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(fix);
    }

    /** The navigation main screen, opened from a screen of the program as the index card does. */
    static Activity naviMain() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserNaviMainFragment_02.start(host);
        Activity main = Screens.start(Screens.next(host));
        Screens.wait(500);
        return main;
    }

    /** Sets home to where the device is now: the search screen's current-location row, "set as home". */
    static void setHomeHere(Activity main) throws Exception {
        main.findViewById(R.id.Relat_nome).performClick();
        Intent toSearch = Screens.next(main);
        Activity search = Screens.start(toSearch);
        ListView rows = search.findViewById(R.id.activity_navi_search_02_listView);
        assertTrue("the current location is offered", Screens.await(() -> rows.getAdapter().getCount() > 0, 5000));
        rows.performItemClick(rows, 0, 0);
        Screens.wait(600);
        search.findViewById(R.id.activity_navi_search_02_setting_btton).performClick();
        shadowOf(main).receiveResult(toSearch, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    /** A new driver sets home where he stands, drives 1.5 km away and asks for the way home. */
    private static Activity routeHome(String driver) throws Exception {
        newDriverWithVehicle(driver);
        gpsAt(31.2304, 121.4737);
        Activity main = naviMain();
        setHomeHere(main);
        assertTrue(Screens.await(() -> !homesOnServer().isEmpty(), 5000));
        gpsAt(31.2404, 121.4837);
        main.findViewById(R.id.Relat_nome).performClick();
        Activity line = Screens.start(Screens.next(main));
        TextView plan = line.findViewById(R.id.activity_user_navi_map_line_plan_0_distance);
        assertTrue(Screens.await(() -> plan.getText().toString().endsWith("公里"), 5000));
        return line;
    }

    @Test
    public void plansARouteHomeWithChoicesTurnsAndASimulatedDrive() throws Exception {
        Activity line = routeHome("navi01");
        // home is kept on the server and read back from it
        USER_NAVI_POINT home = homesOnServer().get(0).getUSER_NAVI_POINTs().get(0);
        assertEquals(31.2304, home.getUNP_LAT(), 1e-6);
        assertEquals(121.4737, home.getUNP_LNG(), 1e-6);
        // the choices are planned from here to home
        assertEquals("1.5公里", text(line, R.id.activity_user_navi_map_line_plan_0_distance));
        assertEquals("1.5公里", text(line, R.id.activity_user_navi_map_line_plan_1_distance));

        line.findViewById(R.id.activity_user_navi_map_detail).performClick();
        Activity turns = Screens.start(Screens.next(line));
        ListView list = turns.findViewById(R.id.fragment_user_navi_route_line_lv);
        assertEquals("one turn between header and footer", 3, list.getAdapter().getCount());

        final boolean[] arrived = new boolean[1];
        AMapNavi.getInstance(turns).addAMapNaviListener(new NaviListenerAdapter() {
            @Override
            public void onArriveDestination() {
                arrived[0] = true;
            }
        });
        turns.findViewById(R.id.fragment_user_navi_route_line_simulate_btn).performClick();
        Screens.wait(2000);
        Screens.start(Screens.next(turns));
        Screens.wait(120000);
        assertTrue("the simulated drive reaches home", arrived[0]);
    }

    @Test
    public void aPreferencePickedForTheRouteIsTheOneShownAndDriven() throws Exception {
        Activity line = routeHome("navi08");
        line.findViewById(com.prirevan.gooddriver.R.id.common_top_right_tv).performClick();
        ListView preferences = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_navi_strategy_listview);
        preferences.performItemClick(preferences, 0, 0);
        View third = line.findViewById(R.id.activity_user_navi_map_line_plan_2);
        assertTrue(Screens.await(third::isShown, 5000));
        assertEquals("躲避拥堵且不走收费路线", text(line, R.id.activity_user_navi_map_line_plan_2_value));
        assertTrue("the picked preference's route is shown", third.isSelected());

        line.findViewById(R.id.activity_user_navi_map_line_button).performClick();
        USER_NAVI driven = (USER_NAVI) Screens.next(line).getSerializableExtra(USER_NAVI.class.getName());
        assertEquals(8, driven.getUN_STRATEGY());
    }

    @Test
    public void deletesHomeOnTheServer() throws Exception {
        newDriverWithVehicle("navi06");
        gpsAt(31.2304, 121.4737);
        Activity main = naviMain();
        setHomeHere(main);
        assertTrue(Screens.await(() -> !homesOnServer().isEmpty(), 5000));

        main.findViewById(R.id.DelectHomeImg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.detil_way_delect).performClick();
        assertTrue(Screens.await(() -> homesOnServer().isEmpty(), 5000));
        TextView home = main.findViewById(R.id.SetTextHome);
        assertTrue(Screens.await(() -> "点击设置".contentEquals(home.getText()), 5000));
    }

    @Test
    public void findsAPlaceByKeywordAndPlansTheWayThere() throws Exception {
        // the service's places, and the map SDK's places around them
        server.publish("place", "{\"name\":\"武林广场\",\"district\":\"浙江省杭州市下城区\",\"adcode\":\"330103\",\"location\":\"120.1693,30.2741\",\"city\":\"杭州市\"}");
        server.publish("place", "{\"name\":\"西湖文化广场\",\"district\":\"浙江省杭州市下城区\",\"adcode\":\"330103\",\"location\":\"120.1700,30.2800\",\"city\":\"杭州市\"}");
        File places = File.createTempFile("places", ".txt");
        Files.write(places.toPath(), ("杭州大厦\t商务住宅;楼宇\t30.2760\t120.1668\t杭州市\t下城区\t武林广场1号\n"
                + "武林门码头\t交通设施服务;港口码头\t30.2770\t120.1650\t杭州市\t下城区\t环城北路\n"
                + "西湖银泰\t商务住宅;购物中心\t30.2550\t120.1650\t杭州市\t上城区\t延安路98号\n").getBytes(StandardCharsets.UTF_8));
        System.setProperty("amap.poi.source", places.getPath());
        newDriverWithVehicle("navi07");
        gpsAt(30.2651, 120.1693);
        Activity main = naviMain();
        main.findViewById(R.id.SearchTextView).performClick();
        Activity search = Screens.start(Screens.next(main));
        ((TextView) search.findViewById(R.id.activity_navi_search_acTextView)).setText("武林广场");
        ListView found = search.findViewById(R.id.activity_navi_search_02_listView);
        assertTrue(Screens.describe(search), Screens.until(() -> names(found).equals(Arrays.asList("武林广场")), 5000));

        // the place on the map, with the places of the map's categories within 500 m
        found.performItemClick(found, 0, 0);
        ListView around = search.findViewById(R.id.activity_navi_search_02_resultListView);
        assertTrue(Screens.describe(search), Screens.until(() -> names(around).equals(Arrays.asList("武林广场", "杭州大厦")), 5000));
        search.findViewById(R.id.activity_navi_search_02_selectBtton).performClick();
        Activity line = Screens.start(Screens.next(search));
        TextView plan = line.findViewById(R.id.activity_user_navi_map_line_plan_0_distance);
        assertTrue(plan.getText().toString(), Screens.await(() -> plan.getText().toString().equals("1公里"), 5000));
    }

    /** The place names a list of places shows. */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            names.add(((USER_NAVI_POINT) list.getAdapter().getItem(i)).getUNP_NAME());
        return names;
    }

    private static void saveStation(String name, double lat, double lng) throws Exception {
        USER_NAVI_GAS_STATION station = new USER_NAVI_GAS_STATION();
        station.setU_ID(UserHelper.getUserId());
        station.setUNGS_NAME(name);
        station.setUNGS_LAT(lat);
        station.setUNGS_LNG(lng);
        new AddGasStationTask(station).doTaskSync();
    }

    /** The station names a gas-station page lists. */
    private static List<String> stations(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i) instanceof USER_NAVI_GAS_STATION)
                names.add(((USER_NAVI_GAS_STATION) list.getAdapter().getItem(i)).getUNGS_NAME());
        return names;
    }

    /** The gas-station pages the screen holds now, in page order. */
    private static List<ListView> pages(Activity gas) {
        List<ListView> pages = new ArrayList<>();
        for (View list : Screens.find(gas.getWindow().getDecorView(), PullToRefreshListView.class))
            if (((ListView) list).getAdapter() != null) pages.add((ListView) list);
        return pages;
    }

    /** The stations of each page the screen holds, once at least that many pages have loaded. */
    private static List<List<String>> pageLists(Activity gas, int count) throws Exception {
        assertTrue(Screens.await(() -> pages(gas).size() >= count && pages(gas).stream().noneMatch(l -> stations(l).isEmpty()), 5000));
        List<List<String>> lists = new ArrayList<>();
        for (ListView page : pages(gas)) lists.add(stations(page));
        return lists;
    }

    @Test
    public void findsGasStationsOnTheRouteAndNearbyAndGoesByOne() throws Exception {
        Activity line = routeHome("navi02");
        saveStation("on the way", 31.2354, 121.4837);
        saveStation("east of here", 31.2404, 121.5150);
        saveStation("far away", 31.4000, 121.4800);

        line.findViewById(R.id.activity_user_navi_map_station_view).performClick();
        Intent toStations = Screens.next(line);
        Activity gas = Screens.start(toStations);
        // the often-used page and the on-the-route page open first
        List<List<String>> lists = pageLists(gas, 2);
        assertTrue(lists.toString(), lists.stream().anyMatch(list -> list.size() == 3
                && list.containsAll(Arrays.asList("on the way", "east of here", "far away"))));
        assertTrue(lists.toString(), lists.contains(Arrays.asList("on the way")));
        gas.findViewById(R.id.navi_tab_near_tv).performClick();
        lists = pageLists(gas, 2);
        assertTrue(lists.toString(), lists.contains(Arrays.asList("on the way", "east of here")));

        // going by the station on the way makes it a stop of the route
        ListView onTheWay = pages(gas).get(lists.indexOf(Arrays.asList("on the way")));
        onTheWay.performItemClick(onTheWay, 1, 1);
        shadowOf(line).receiveResult(toStations, shadowOf(gas).getResultCode(), shadowOf(gas).getResultIntent());
        TextView plan = line.findViewById(R.id.activity_user_navi_map_line_plan_0_distance);
        assertTrue(plan.getText().toString(), Screens.await(() -> plan.getText().toString().equals("1.7公里"), 5000));
    }

    /** Picks a row of the one-list settings screen that the given screen opened for a result. */
    private static void pick(Activity from, int row) throws Exception {
        Intent to = Screens.next(from);
        Activity list = Screens.start(to);
        ListView rows = list.findViewById(R.id.layout_common_lv);
        rows.performItemClick(rows, row, row);
        shadowOf(from).receiveResult(to, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    @Test
    public void setsRoutePreferenceAndBroadcastModeForTheVehicle() throws Exception {
        newDriverWithVehicle("navi03");
        Activity main = naviMain();
        main.findViewById(com.prirevan.gooddriver.R.id.common_top_right_tv).performClick();
        Activity settings = Screens.start(Screens.next(main));
        settings.findViewById(com.prirevan.gooddriver.R.id.activity_navi_setting_strategy_layout).performClick();
        pick(settings, 5);
        settings.findViewById(com.prirevan.gooddriver.R.id.activity_navi_setting_broadcast_layout).performClick();
        pick(settings, 0);
        assertEquals("躲避拥堵且不走收费路线", ((TextView) settings.findViewById(com.prirevan.gooddriver.R.id.activity_navi_setting_strategy_textview)).getText().toString());
        assertEquals("不播报", ((TextView) settings.findViewById(com.prirevan.gooddriver.R.id.activity_navi_setting_broadcast_textview)).getText().toString());

        // leaving the screen saves them with the vehicle's settings on the server
        settings.onBackPressed();
        USER_VEHICLE v = UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0);
        String path = "UserServices/GetUserVehicleSetting/" + v.getU_ID() + "/" + v.getUV_ID();
        assertTrue(Screens.await(() -> naviSetting(path).optInt("ST", -1) == 8, 5000));
        assertEquals(0, naviSetting(path).optInt("B", -1));
    }

    /** A map package of the given size in the offline map source (the map data server's folder). */
    private static void mapPackage(File source, String province, String city, int size) throws Exception {
        File folder = new File(source, province);
        folder.mkdirs();
        Files.write(new File(folder, city + ".dat").toPath(), new byte[size]);
    }

    @Test
    public void downloadsTheMapOfACity() throws Exception {
        File source = Files.createTempDirectory("offline").toFile();
        mapPackage(source, "上海市", "上海市", 200 * 1024);
        mapPackage(source, "广东省", "广州市", 100 * 1024);
        mapPackage(source, "广东省", "深圳市", 100 * 1024);
        System.setProperty("amap.offline.source", source.getPath());
        newDriverWithVehicle("navi05");
        Activity main = naviMain();
        main.findViewById(com.prirevan.gooddriver.R.id.common_top_right_tv).performClick();
        Activity settings = Screens.start(Screens.next(main));
        settings.findViewById(com.prirevan.gooddriver.R.id.activity_navi_setting_offline_layout).performClick();
        Activity offline = Screens.start(Screens.next(settings));
        Screens.wait(1500);
        ListView hot = offline.findViewById(com.prirevan.gooddriver.R.id.fragment_navi_offlinemap_city_list_hot);
        assertEquals("上海市", ((OfflineCity) hot.getAdapter().getItem(0)).getName());
        hot.getChildAt(0).performClick();
        // on a mobile network the screen asks first
        for (View button : Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class))
            if ("确定".contentEquals(((TextView) button).getText())) button.performClick();
        Screens.wait(2000);

        assertEquals(200 * 1024, new File(offline.getFilesDir(), "amap/offline/上海市.dat").length());
        offline.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.utvm_download_tv).performClick();
        ListView downloaded = offline.findViewById(com.prirevan.gooddriver.R.id.base_listview);
        OfflineCity city = (OfflineCity) downloaded.getAdapter().getItem(0);
        assertEquals("上海市", city.getName());
        assertEquals("downloaded", 4, city.getState());
    }

    /** The navigation part of the vehicle's settings as the server holds them. */
    private static JSONObject naviSetting(String path) {
        try {
            JSONObject setting = new JSONObject(new JSONObject(onServer(path)).optString("MESSAGE", "{}"));
            return new JSONObject(setting.optString("UVS_NAVI", "{}"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** A trip from -> to that started a day ago or earlier at this time of day, as synced from the server. */
    private static TripRecord commute(long id, int daysAgo, GeoPoint from, GeoPoint to) throws Exception {
        TripRecord trip = (TripRecord) new TripRecord().parseJson(new JSONObject().put("ID", id)
                .put("SA", "家").put("EA", "公司").put("LL", from.getLatitude() + "," + from.getLongitude() + ";" + to.getLatitude() + "," + to.getLongitude()));
        trip.setUserId(UserHelper.getUserId());
        long start = System.currentTimeMillis() - daysAgo * 24 * 3600 * 1000L - 5 * 60 * 1000L;
        trip.setStartTime(new Date(start));
        trip.setEndTime(new Date(start + 20 * 60 * 1000L));
        return trip;
    }

    @Test
    public void recommendsTheCommuteRoadWithItsTimeAndTraffic() throws Exception {
        newDriverWithVehicle("navi04");
        gpsAt(31.2304, 121.4737);
        // two drives to work at this hour and the commute line the analysis found for them
        GeoPoint home = new ShiftedPoint(31.2304, 121.4737).toGeoPoint();
        GeoPoint work = new ShiftedPoint(31.3204, 121.4737).toGeoPoint();
        AnalyzeDatabaseAgent.addRouteList(Arrays.asList(commute(1, 1, home, work), commute(2, 2, home, work)), false);
        AnalyzeDatabaseAgent.addLine((CommuteLine) new CommuteLine().parseJson(new JSONObject()
                .put("U_ID", UserHelper.getUserId()).put("UCL_ID", 7).put("UCL_INDEX_PAIRED", 7).put("UCL_RATE_PAIRED", 90)
                .put("UCL_BEGIN_LAT", home.getLatitude()).put("UCL_BEGIN_LNG", home.getLongitude())
                .put("UCL_END_LAT", work.getLatitude()).put("UCL_END_LNG", work.getLongitude())
                .put("UCL_BEGIN_ADDR", "家").put("UCL_END_ADDR", "公司").put("UCL_INDEX_OWN", 0).put("UCL_RATE_OWN", 90)
                .put("GRIDs", "10,20,0;1,0,100")));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RoadSmartFragment.start(host, UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0).getUV_ID());
        Activity road = Screens.start(Screens.next(host));
        View card = road.findViewById(com.prirevan.gooddriver.R.id.fragment_roadmart_card);
        assertTrue(Screens.describe(road), Screens.await(card::isShown, 10000));
        assertEquals("前往 公司", text(road, com.prirevan.gooddriver.R.id.fragment_roadmart_card_address));
        // 10 km at the planned 40 km/h
        assertEquals(USER_NAVI.formatTime(900), text(road, com.prirevan.gooddriver.R.id.fragment_roadmart_card_time));
        assertEquals("畅通", text(road, com.prirevan.gooddriver.R.id.fragment_roadmart_card_info));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** What the stand-in server answers to a GET of the path. */
    private static String onServer(String path) throws Exception {
        try (InputStream in = new URL(server.url() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static List<USER_NAVI> homesOnServer() {
        List<USER_NAVI> homes = new ArrayList<>();
        try {
            UserNaviTask task = new UserNaviTask(UserHelper.getUserId());
            task.doTaskSync();
            for (USER_NAVI navi : (List<USER_NAVI>) task.getParseResult())
                if (navi.getUN_TYPE() == 1 && navi.getUN_STATUS() == 1) homes.add(navi);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return homes;
    }
}
