package com.prirevan.gooddriver;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.prirevan.gooddriver.cache.user.DetectingStore;
import com.prirevan.gooddriver.cache.user.TireStore;
import com.prirevan.gooddriver.cache.voltage.VoltageDatabaseAgent;
import com.prirevan.gooddriver.cache.voltage.VoltagePoint;
import com.prirevan.gooddriver.cache.voltage.VoltageRecord;
import com.prirevan.gooddriver.data.tire.TireGroup;
import com.prirevan.gooddriver.data.tire.TireRealtime;
import com.prirevan.gooddriver.database.driving.DrivingGpsDatabase;
import com.prirevan.gooddriver.database.driving.DrivingRouteDatabase;
import com.prirevan.gooddriver.database2.UserMaintainDatabaseOperation;
import com.prirevan.gooddriver.database2.ViolationOperation;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.USER_MANUAL;
import com.prirevan.gooddriver.model.bean.USER_MANUAL_CYCLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_VIOLATION;
import com.prirevan.gooddriver.model.bean.VEHICLE_SYSTEM_DETECT;
import com.prirevan.gooddriver.model.local.MenuItem;
import com.prirevan.gooddriver.module.driving.location.LocationInfo;
import com.prirevan.gooddriver.net.api.VehicleDatabaseUtil;
import com.prirevan.gooddriver.net.task.MaintainRecordTask;
import com.prirevan.gooddriver.net.task.MaintainSaveTask;
import com.prirevan.gooddriver.net.task.RegisterTask;
import com.prirevan.gooddriver.net.task.UpdateUserManualTask;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.view.IndexClickControler;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.main.fragment.VehicleFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.check.VehicleCheckActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.check.fragment.VehicleCheckGuideFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.setting.fragment.VehicleMileageFragment;
import com.prirevan.gooddriver.ui.activity.violation.ViolationMainActivity;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.HashUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Vehicle tab jobs: the health overview, mileage correction, maintenance records, the deep check
 * before its scan, battery voltage, tire pressure and traffic violations. Fuel costs and trouble
 * codes have their own test classes.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleTabTest {

    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = Backend.start();
    }

    @Before
    public void loggedOut() throws Exception {
        freshDatabases();
        UserHelper.logout(RuntimeEnvironment.getApplication());
    }

    /**
     * Robolectric gives each test a new application and data directory, while the app keeps some
     * database helpers in statics for the life of its process: those are dropped, so each test
     * opens its own files.
     */
    static void freshDatabases() throws Exception {
        for (String name : new String[]{"check.report.VehicleCheckDatabase", "check.clear.ClearDatabase",
                "cache.trouble.RouteTroubleDbHelper", "cache.voltage.VoltageDbHelper", "cache.user.UserCommonDatabase",
                "database2.GooddriverDatabase", "dict.database.GooddriverDictDatabase", "command.db.CommandDatabase"}) {
            Class<?> type = Class.forName("com.prirevan.gooddriver." + name);
            for (java.lang.reflect.Field field : type.getDeclaredFields())
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
        }
    }

    /** A registered, logged-in user with one vehicle and a box bound to it; returns the vehicle. */
    static USER_VEHICLE driverWithVehicle(String name) throws Exception {
        ServiceFixtures.userWithVehicle(name);
        return UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0);
    }

    private static String shown(Activity activity) {
        return Screens.describe(activity);
    }

    @Test
    public void vehicleTabShowsTheOverviewFromLocalDataAndTheServer() throws Exception {
        USER_VEHICLE vehicle = driverWithVehicle("vtab01");
        // a battery reading the trip recorder kept this morning
        keepVoltage(vehicle, 12.6f, 12.1f, 14.2f);
        // a quick check the server holds, with two trouble codes
        TroubleCodeTest.checkedWithCodes(vehicle, "P0133", "P0300");

        Activity tab = ServiceFixtures.showTab(VehicleFragment.newInstance());
        assertTrue(shown(tab), Screens.await(() -> shown(tab).contains("发现 2 个故障码"), 5000));
        assertTrue(shown(tab), shown(tab).contains("12.6V"));
        assertTrue(shown(tab), shown(tab).contains("请设置保养手册"));
    }

    @Test
    public void aSystemTheServerFoundTooHotOpensItsDetail() throws Exception {
        USER_VEHICLE vehicle = driverWithVehicle("vtab05");
        // the server's analysis of the uploaded trips: the coolant ran above its limit
        String detects = new JSONArray().put(new JSONObject().put("Num", VEHICLE_SYSTEM_DETECT.NUM_ECT)
                .put("Code", VEHICLE_SYSTEM_DETECT.CODE_ECT).put("Current", 108).put("Min", 100).put("Max", 120)).toString();
        Backend.start().put(vehicle.getU_ID(), "vehiclecondition",
                new JSONObject().put("UV_ID", vehicle.getUV_ID()).put("UV_DETECTION_RESULT", detects).toString());
        Activity tab = ServiceFixtures.showTab(VehicleFragment.newInstance());
        assertTrue(Screens.await(() -> DetectingStore.getVehicleDetect(vehicle.getUV_ID()) != null, 5000));
        Screens.wait(500);
        // the systems the server did not analyse leave the grid: voltage, then the coolant
        tapGridItem(tab, com.prirevan.gooddriver.ui.mirror.R.id.fragment_main_3_detect_view, 1);
        Activity detail = Screens.start(Screens.next(tab));
        Screens.wait(500);
        assertTrue(shown(detail), shown(detail).contains("冷却系统") && shown(detail).contains("108"));
    }

    /** A user with no vehicle yet (a trial account reaches the main screen so): the tab's tiles and rows open nothing. */
    @Test
    public void withNoVehicleTheTabsTilesAndRowsOpenNothing() throws Exception {
        new RegisterTask(new RegisterTask.RegisterRequest().setAccount("vtab17").setPassword(HashUtil.hash("abc123").toLowerCase())).doTaskSync();
        Activity tab = ServiceFixtures.showTab(VehicleFragment.newInstance());
        tapGridItem(tab, com.prirevan.gooddriver.ui.mirror.R.id.fragment_main_3_detect_view, 0); // the battery voltage
        tapGridItem(tab, com.prirevan.gooddriver.ui.mirror.R.id.fragment_main_3_tool_view, 1); // the maintenance records
        tab.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.fragment_main_3_c_mileage_view).performClick();
        tab.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.fragment_main_3_m_mileage_view).performClick();
        assertEquals(null, Screens.next(tab));
    }

    @Test
    public void correctsTheMileage() throws Exception {
        USER_VEHICLE vehicle = driverWithVehicle("vtab02");
        Activity tab = ServiceFixtures.showTab(VehicleFragment.newInstance());
        Screens.settle(); // the tab's loads, whose maintenance answer shows the vehicle's mileage again, have ended
        tab.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.fragment_main_3_c_mileage_view).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_common_input_value_et)).setText("12345");
        dialog.findViewById(R.id.dialog_common_input_sure_tv).performClick();
        assertTrue(Screens.await(() -> VehicleController.getVehicleById(vehicle.getUV_ID()).getUV_CURRENT_MILEAGE() == 12345, 5000));
        assertTrue(shown(tab), ((TextView) tab.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.fragment_main_3_c_mileage)).getText().toString().startsWith("12345"));
    }

    /** The mileage prompt a drive opens: a number too large for a mileage keeps its dialog open. */
    @Test
    public void theMileagePromptKeepsItsDialogForANumberTooLarge() throws Exception {
        USER_VEHICLE vehicle = driverWithVehicle("vtab15");
        Activity prompt = Screens.start(CommonFragmentActivity.setNoScrollView(VehicleCommonActivity.getVehicleIntent(
                RuntimeEnvironment.getApplication(), VehicleMileageFragment.class, vehicle.getUV_ID())));
        prompt.findViewById(com.prirevan.gooddriver.app.R.id.fragment_vehicle_mileage_update_adjust_bt).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText value = (EditText) dialog.findViewById(com.prirevan.gooddriver.app.R.id.dialog_vehicle_mileage_input_value_et);
        View sure = dialog.findViewById(com.prirevan.gooddriver.app.R.id.dialog_vehicle_mileage_input_sure_tv);
        value.setText("99999999999");
        sure.performClick();
        assertTrue(dialog.isShowing());
        value.setText("12345");
        sure.performClick();
        assertTrue(Screens.await(() -> "校准成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    /** Starts the activity the intent names, as Screens.start does, keeping its controller. */
    static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Taps a grid cell as the user does. */
    static void tapGridItem(Activity activity, int gridId, int position) {
        GridView grid = (GridView) activity.findViewById(gridId);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /** Enters a value in the common input dialog now showing and confirms it. */
    static void enterInDialog(String value) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_common_input_value_et)).setText(value);
        dialog.findViewById(R.id.dialog_common_input_sure_tv).performClick();
    }

    /** Picks the row that shows this text, in the list dialog now showing. */
    static void pickInDialog(String text) {
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_select_lv);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                return;
            }
        throw new AssertionError("no " + text + " in the list");
    }

    @Test
    public void addsAndDeletesAMaintenanceRecord() throws Exception {
        driverWithVehicle("vtab03");
        Activity tab = ServiceFixtures.showTab(VehicleFragment.newInstance());
        Screens.wait(500);
        tapGridItem(tab, com.prirevan.gooddriver.ui.mirror.R.id.fragment_main_3_tool_view, 1);
        ActivityController<? extends Activity> recordsScreen = open(Screens.next(tab));
        Activity records = recordsScreen.get();
        records.findViewById(R.id.common_top_right_tv).performClick();
        recordsScreen.pause();
        Intent addIntent = Screens.next(records);
        Activity add = Screens.start(addIntent);
        add.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.layout_maintain_record_add_mileage).performClick();
        enterInDialog("15000");
        ((EditText) add.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.et_maintain_record_add_note)).setText("换机油");
        add.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.bt_maintain_record_add_save).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), Screens.await(add::isFinishing, 5000));
        recordsScreen.resume();
        ListView list = (ListView) records.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.common_refresh_list_lv);
        Screens.await(() -> list.getAdapter().getCount() > 0, 5000);

        assertTrue(shown(records), shown(records).contains("15000"));

        ((ListView) records.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.common_refresh_list_lv)).getAdapter().getView(0, null, null)
                .findViewById(com.prirevan.gooddriver.ui.mirror.R.id.list_item_maintain_record_data_fl).performClick();
        Activity detail = Screens.start(Screens.next(records));
        assertTrue(shown(detail), shown(detail).contains("换机油"));
        // the detail's read of the server's copy, which it keeps on the phone, ends before the delete
        Screens.settle();
        detail.findViewById(R.id.maintain_record_detail_delete_button).performClick();
        recordsScreen.pause();
        DeviceFixtures.tapInDialog("确定");
        assertTrue(Screens.await(detail::isFinishing, 5000));
        recordsScreen.resume();
        assertTrue("the list is read again", Screens.await(() -> list.getAdapter().getCount() == 0, 15000));
    }

    @Test
    public void maintenanceRecordsFromTheServerAreListedHighestMileageFirst() throws Exception {
        USER_VEHICLE vehicle = driverWithVehicle("vtab13");
        for (int mileage : new int[]{15000, 30000}) {
            USER_VEHICLE_MAINTAIN record = new USER_VEHICLE_MAINTAIN();
            record.setU_ID(vehicle.getU_ID());
            record.setUV_ID(vehicle.getUV_ID());
            record.setUVM_MILEAGE(mileage);
            record.setUVM_TIME(new Date());
            record.setUSER_VEHICLE_MAINTAIN_ITEMs(new ArrayList<>());
            record.setUSER_VEHICLE_MAINTAIN_UPLOADs(new ArrayList<>());
            new MaintainSaveTask(record).doTaskSync();
        }

        Activity tab = ServiceFixtures.showTab(VehicleFragment.newInstance());
        Screens.wait(500);
        tapGridItem(tab, com.prirevan.gooddriver.ui.mirror.R.id.fragment_main_3_tool_view, 1);
        Activity records = Screens.start(Screens.next(tab));
        ListView list = (ListView) records.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.common_refresh_list_lv);
        assertTrue(Screens.await(() -> list.getAdapter().getCount() == 2, 5000));
        // the server's list, read after the stored one, is shown in its place
        Screens.settle();
        String shown = shown(records);
        assertTrue(shown, shown.indexOf("30000") >= 0 && shown.indexOf("30000") < shown.indexOf("15000"));
    }

    @Test
    public void editsAMaintenanceRecord() throws Exception {
        USER_VEHICLE vehicle = driverWithVehicle("vtab09");
        USER_VEHICLE_MAINTAIN kept = new USER_VEHICLE_MAINTAIN();
        kept.setU_ID(vehicle.getU_ID());
        kept.setUV_ID(vehicle.getUV_ID());
        kept.setUVM_MILEAGE(15000);
        kept.setUVM_TIME(new Date());
        kept.setUVM_NOTE("换机油");
        kept.setUSER_VEHICLE_MAINTAIN_ITEMs(new ArrayList<>());
        kept.setUSER_VEHICLE_MAINTAIN_UPLOADs(new ArrayList<>());
        new MaintainSaveTask(kept).doTaskSync();

        Activity tab = ServiceFixtures.showTab(VehicleFragment.newInstance());
        Screens.wait(500);
        tapGridItem(tab, com.prirevan.gooddriver.ui.mirror.R.id.fragment_main_3_tool_view, 1);
        Activity records = Screens.start(Screens.next(tab));
        ListView list = (ListView) records.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.common_refresh_list_lv);
        assertTrue(Screens.await(() -> list.getAdapter().getCount() > 0, 5000));
        list.getAdapter().getView(0, null, null).findViewById(com.prirevan.gooddriver.ui.mirror.R.id.list_item_maintain_record_data_fl).performClick();
        Activity detail = Screens.start(Screens.next(records));
        detail.findViewById(R.id.maintain_record_detail_modify_button).performClick();
        Intent modifyIntent = Screens.next(detail);
        Activity modify = Screens.start(modifyIntent);
        assertTrue(shown(modify), shown(modify).contains("15000"));
        modify.findViewById(R.id.maintain_record_edit_mileage_fl).performClick();
        enterInDialog("16000");
        modify.findViewById(R.id.maintain_record_edit_cost_fl).performClick();
        enterInDialog("368.5");
        ((EditText) modify.findViewById(R.id.maintain_record_edit_note_et)).setText("换机油和机滤");
        modify.findViewById(R.id.maintain_record_edit_save_bt).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), Screens.await(modify::isFinishing, 5000));
        shadowOf(detail).receiveResult(modifyIntent, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        assertTrue(shown(detail), shown(detail).contains("16000"));
        assertTrue(shown(detail), shown(detail).contains("换机油和机滤"));

        USER_VEHICLE_MAINTAIN local = UserMaintainDatabaseOperation.getRecordById(kept.getUVM_ID());
        assertEquals(16000, local.getUVM_MILEAGE());
        assertEquals(368.5f, local.getUVM_COST(), 0.001f);
        assertEquals("换机油和机滤", local.getUVM_NOTE());
        MaintainRecordTask onServer = new MaintainRecordTask(kept);
        onServer.doTaskSync();
        USER_VEHICLE_MAINTAIN served = (USER_VEHICLE_MAINTAIN) onServer.getParseResult();
        assertEquals(16000, served.getUVM_MILEAGE());
        assertEquals("换机油和机滤", served.getUVM_NOTE());
    }

    @Test
    public void deepCheckOpensFromItsGuideAndLooksForTheBox() throws Exception {
        USER_VEHICLE vehicle = driverWithVehicle("vtab10");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VehicleCheckGuideFragment.start(from, vehicle.getUV_ID());
        Activity guide = Screens.start(Screens.next(from));
        guide.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.fragment_vehicle_check_guide_start_bt).performClick();
        assertTrue(guide.isFinishing());
        Activity check = Screens.start(Screens.next(guide));
        // before a scan: only the search for the box, no systems, results or way out yet
        assertEquals("深度检测\n正在搜索智行盒子...\n", shown(check));
        assertEquals(View.INVISIBLE, check.findViewById(R.id.vehicle_check_system_grid).getVisibility());
        assertEquals(View.INVISIBLE, check.findViewById(R.id.vehicle_check_out_button).getVisibility());
        check.onBackPressed();
        DeviceFixtures.tapInDialog("确定");
        assertTrue(check.isFinishing());

        // the guide is shown once per vehicle: the next time leads straight to the check
        VehicleCheckGuideFragment.start(from, vehicle.getUV_ID());
        assertEquals(VehicleCheckActivity.class.getName(), Screens.next(from).getComponent().getClassName());
    }

    /** A battery reading as the trip recorder keeps it, with its voltage curve. */
    static VoltageRecord keepVoltage(USER_VEHICLE vehicle, float start, float min, float end) {
        VoltageRecord voltage = new VoltageRecord();
        voltage.setUserId(vehicle.getU_ID());
        voltage.setUserVehicleId(vehicle.getUV_ID());
        voltage.setState(0);
        voltage.setStartValue(start);
        voltage.setMinValue(min);
        voltage.setEndValue(end);
        voltage.setVoltageTime(new Date());
        voltage.setStartTime(voltage.getVoltageTime());
        voltage.setEndTime(new Date(voltage.getVoltageTime().getTime() + 3000));
        int id = VoltageDatabaseAgent.insertVoltage(voltage);
        List<VoltagePoint> points = new ArrayList<>();
        float[] values = {start, min, end};
        for (int i = 0; i < values.length; i++) {
            VoltagePoint point = new VoltagePoint();
            point.setTime(i * 1000);
            point.setValue(values[i]);
            points.add(point);
        }
        VoltageDatabaseAgent.insertVoltageDatas(id, points);
        return voltage;
    }

    @Test
    public void batteryVoltagePagesShowTheLastReading() throws Exception {
        USER_VEHICLE vehicle = driverWithVehicle("vtab04");
        keepVoltage(vehicle, 12.6f, 9.8f, 14.1f);
        Activity tab = ServiceFixtures.showTab(VehicleFragment.newInstance());
        Screens.wait(500);
        tapGridItem(tab, com.prirevan.gooddriver.ui.mirror.R.id.fragment_main_3_detect_view, 0);
        Activity voltage = Screens.start(Screens.next(tab));
        Screens.wait(500);
        assertTrue(shown(voltage), shown(voltage).contains("蓄电池正常\n"));
        assertTrue(shown(voltage), shown(voltage).contains("12.6V\n正常\n9.8V\n正常"));
        voltage.findViewById(com.prirevan.gooddriver.app.R.id.layout_voltage_min_fl).performClick();
        // resumed but not yet drawn: the detail re-posts its cursor placement until it has a width,
        // which the paused test looper would run without end
        Intent detailIntent = Screens.next(voltage);
        Activity detail = Robolectric.buildActivity(Class.forName(detailIntent.getComponent().getClassName()).asSubclass(Activity.class), detailIntent)
                .create().start().postCreate(null).resume().get();
        Screens.wait(500);
        TextView value = (TextView) detail.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.vehicle_voltage_detail_value_textview);
        TextView result = (TextView) detail.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.vehicle_voltage_detail_result_textview);
        assertEquals("the lowest voltage of the start", "9.8V", value.getText().toString());
        assertEquals("正常", result.getText().toString());
    }

    @Test
    public void aBatteryReadingUploadedOnWifiIsShownOnAPhoneThatKeptNone() throws Exception {
        USER_VEHICLE vehicle = driverWithVehicle("vtab11");
        keepVoltage(vehicle, 12.5f, 9.6f, 14.0f);
        // on Wi-Fi the phone uploads the readings it kept
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue("uploaded", Screens.await(() -> VoltageDatabaseAgent.getLocalVoltages(vehicle.getUV_ID()).isEmpty(), 10000));
        // a phone that kept no reading (another phone, or this one after a new install)
        freshDatabases();
        RuntimeEnvironment.getApplication().deleteDatabase("vehicle_voltage.db");
        Activity tab = ServiceFixtures.showTab(VehicleFragment.newInstance());
        assertTrue(shown(tab), Screens.until(() -> shown(tab).contains("12.5V"), 10000));
        tapGridItem(tab, com.prirevan.gooddriver.ui.mirror.R.id.fragment_main_3_detect_view, 0);
        Activity voltage = Screens.start(Screens.next(tab));
        Screens.wait(500);
        assertTrue(shown(voltage), shown(voltage).contains("12.5V\n正常\n9.6V\n"));
    }

    /** The tire page, opened from the Vehicle tab's tire tile. */
    static Activity tirePage(Activity tab) throws Exception {
        GridView grid = (GridView) tab.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.fragment_main_3_detect_view);
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (((com.prirevan.gooddriver.model.local.MenuItem) grid.getAdapter().getItem(i)).getType() == 7)
                tapGridItem(tab, com.prirevan.gooddriver.ui.mirror.R.id.fragment_main_3_detect_view, i);
        return Screens.start(Screens.next(tab));
    }

    @Test
    public void tirePressuresAreShownAgainstTheAlarmLimits() throws Exception {
        USER_VEHICLE vehicle = driverWithVehicle("vtab06");
        vehicle.getDEVICE().setP_TYPE(DEVICE.P_TYPE_TIRE);
        // the pressures the trip recorder kept from the box's tyre sensors
        List<TireRealtime> tires = new ArrayList<>();
        float[] pressures = {35f, 36f, 22f, 35f}; // psi
        for (int i = 0; i < 4; i++) {
            TireRealtime tire = new TireRealtime();
            tire.setType(i);
            tire.setPressure(pressures[i]);
            tire.setTemperature(30);
            tire.setBattery(0);
            tire.setTime(new Date());
            tires.add(tire);
        }
        TireGroup group = new TireGroup();
        group.setTires(tires);
        TireStore.saveLastTire(vehicle.getUV_ID(), group);

        Activity tab = ServiceFixtures.showTab(VehicleFragment.newInstance());
        Screens.wait(500);
        Activity tire = tirePage(tab);
        assertTrue(shown(tire), shown(tire).contains("2.4\nBAR\n(image)\n(image)\n30 ℃\n2.5\nBAR"));
        assertTrue(shown(tire), shown(tire).contains("1.5\nBAR\n(image)\n(image)\n30 ℃\n胎压过低\n"));

        // the low-pressure alarm raised to the highest limit offered
        tire.findViewById(R.id.common_top_right_tv).performClick();
        Activity setting = Screens.start(Screens.next(tire));
        setting.findViewById(R.id.rl_pressure_min_set).performClick();
        ListView limits = (ListView) ShadowDialog.getLatestDialog().findViewById(com.prirevan.gooddriver.ui.mirror.R.id.dialog_common_select_lv);
        limits.performItemClick(null, limits.getAdapter().getCount() - 1, 0);
        assertTrue(shown(setting), shown(setting).contains("低于3.0bar报警"));
        setting.onBackPressed();

        Activity again = tirePage(tab);
        assertEquals(shown(again), 4, shown(again).split("胎压过低").length - 1);
    }

    @Test
    public void addsACarForViolationsByCity() throws Exception {
        driverWithVehicle("vtab07");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        from.startActivity(new Intent(from, ViolationMainActivity.class));
        Activity main = Screens.start(Screens.next(from));
        main.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.activity_violation_main_init_button).performClick();
        addViolationCar(main, "A12345");

        USER_VEHICLE_VIOLATION kept = ViolationOperation.getVehicles().get(0);
        assertEquals("沪A12345", kept.getUVV_NUMBER());
        assertEquals("北京", kept.getUSER_VEHICLE_VIOLATION_CITYs().get(0).getDC_NAME());
    }

    /** Fills in the car screen the violations screen opened (a Shanghai plate, queried in Beijing) and saves it. */
    private static void addViolationCar(Activity main, String number) throws Exception {
        Activity car = Screens.start(Screens.next(main));
        ((EditText) car.findViewById(R.id.common_fragment_violation_car_number_editText)).setText(number);
        car.findViewById(R.id.common_fragment_violation_car_province_textView).performClick();
        Intent plateIntent = Screens.next(car);
        Activity plate = Screens.start(plateIntent);
        GridView shorts = (GridView) plate.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.violation_car_province_short_gridview);
        assertTrue(Screens.until(() -> shown(plate).contains("京\n沪\n粤\n返回"), 10000));
        shorts.performItemClick(null, 1, 1);
        shadowOf(car).receiveResult(plateIntent, shadowOf(plate).getResultCode(), shadowOf(plate).getResultIntent());
        car.findViewById(R.id.common_fragment_violation_car_city_frameLayout).performClick();
        Intent cityIntent = Screens.next(car);
        Activity city = Screens.start(cityIntent);
        ListView provinces = (ListView) city.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.violation_city_province_listview);
        assertTrue(shown(city), Screens.until(() -> shown(city).contains("B\n北京市\nS\n上海市\nG\n广东省"), 10000));
        assertFalse("a letter is no province to pick", provinces.getAdapter().isEnabled(0));
        provinces.performItemClick(null, 1, 1);
        ((ListView) city.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.violation_city_listview)).performItemClick(null, 0, 0);
        city.findViewById(R.id.common_top_right_tv).performClick();
        shadowOf(car).receiveResult(cityIntent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        assertTrue(shown(car), shown(car).contains("北京\n"));
        // Beijing asks for the last six characters of the engine and frame numbers
        ((EditText) car.findViewById(R.id.common_fragment_violation_car_engine_editText)).setText("123456");
        ((EditText) car.findViewById(R.id.common_fragment_violation_car_vin_editText)).setText("654321");
        car.findViewById(R.id.common_fragment_violation_car_save_button).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), Screens.await(car::isFinishing, 5000));
    }

    @Test
    @Config(shadows = RouteTest.OrderedBroadcastsInTurn.class)
    public void aCarsViolationsInItsCityLeadToTheTripUnderWayThen() throws Exception {
        USER_VEHICLE vehicle = driverWithVehicle("vtab12");
        // yesterday's drive in Shanghai from 9:10 to 9:35 with GPS fixes 8 minutes apart at 36, 48, 57 and 41 km/h, recorded on the phone and uploaded from the Route tab
        long start = DateUtils.startOfDay(System.currentTimeMillis()) - 24 * 3600000L + 550 * 60000L;
        ROUTE trip = RouteTest.localTrip(start, 5000);
        trip.setR_END_TIME(new Date(start + 25 * 60000L));
        DrivingRouteDatabase.updateRoute(trip);
        SQLiteDatabase db = VehicleDatabaseUtil.getWritableDatabase2();
        LatLng[] fixes = new LatLng[4];
        for (int i = 0; i < 4; i++) {
            LocationInfo fix = new LocationInfo();
            fix.setTime(i * 480000L);
            fix.setLatitude(31.2304 + i * 0.03);
            fix.setLongitude(121.4737 + i * 0.03);
            fix.setSpeed(new float[]{36, 48, 57, 41}[i]);
            fixes[i] = new LatLng(fix.getLatitude(), fix.getLongitude());
            DrivingGpsDatabase.insertLocation(db, trip.getLR_ID(), fix);
        }
        VehicleDatabaseUtil.closeDatabase(db);
        RouteTest.uploadAll(RouteTest.routeTab(), 1);
        MainScreens.closeAll();

        // two cars added on the violations screen, as the home grid's box menu (item 3) opens it
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        IndexClickControler boxMenu = new IndexClickControler(home);
        boxMenu.onToolItemClick(new MenuItem(3), vehicle, null);
        Activity add = Screens.start(Screens.next(home));
        add.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.activity_violation_main_init_button).performClick();
        addViolationCar(add, "A12345");
        add.findViewById(R.id.common_top_right_tv).performClick();
        addViolationCar(add, "B67890");
        // the traffic authority's records of the first car in Beijing: one during the drive (9:20), one the day before
        USER_VEHICLE_VIOLATION first = ViolationOperation.getVehicles().get(0);
        String city = first.getUSER_VEHICLE_VIOLATION_CITYs().get(0).getDC_CODE();
        String at = DateUtils.formatDate(new Date(start + 600000), "yyyy-MM-dd HH:mm:ss");
        server.put(vehicle.getU_ID(), "violation", new JSONObject().put("UVV_ID", first.getUVV_ID()).put("DC_CODE", city)
                .put("TVR_DATE", at).put("TVR_DATE_AREA", "长安街西单路口").put("TVR_ACT", "超速行驶").put("TVR_CODE", "1208").put("TVR_FEN", 3).put("TVR_MONEY", 200).toString());
        server.put(vehicle.getU_ID(), "violation", new JSONObject().put("UVV_ID", first.getUVV_ID()).put("DC_CODE", city)
                .put("TVR_DATE", DateUtils.formatDate(new Date(start - 24 * 3600000L), "yyyy-MM-dd HH:mm:ss"))
                .put("TVR_DATE_AREA", "三环辅路").put("TVR_ACT", "违反禁令标志").put("TVR_FEN", 0).put("TVR_MONEY", 100).toString());
        // the screen opened again lists the first car's records in Beijing
        boxMenu.onToolItemClick(new MenuItem(3), vehicle, null);
        Activity main = Screens.start(Screens.next(home));
        Screens.settle(); // the screen's own reload of the cars builds its pages again; a tap on a page it drops is lost
        ListView records = (ListView) main.findViewById(R.id.data_lv);
        assertTrue(Screens.until(() -> records.getAdapter().getCount() == 3, 15000)); // its pull header and two records
        assertTrue(records.isShown() && records.getHeight() > 0);
        View during = records.getAdapter().getView(1, null, records), before = records.getAdapter().getView(2, null, records);
        assertEquals("超速行驶\n违章编号（1208）\n-3\n关联优驾行程\n-200\n" + at + "\n未处理\n长安街西单路口\n", texts(during));
        assertTrue(texts(before), texts(before).startsWith("违反禁令标志\n0\n关联优驾行程\n-100\n"));
        // the record during the drive opens the map of the drive, the other one the hint that no drive holds it
        during.findViewById(R.id.data_link_tv).performClick();
        Intent[] map = new Intent[1];
        assertTrue(Screens.until(() -> (map[0] = Screens.next(main)) != null, 15000));
        Activity track = Screens.start(map[0]);
        assertTrue(shown(track), Screens.until(() -> shown(track).contains(DateUtils.formatDate(new Date(start), "yyyy-MM-dd HH:mm:ss") + "至09:35"), 5000));
        // the line on the drive's fixes, red around the 9:18 fix where the marker stands, green before and after;
        // the start and end markers on the first and last fix
        List<String> lines = new ArrayList<>(), markers = new ArrayList<>();
        MapView mapView = track.findViewById(R.id.fuim_mv);
        Marker violation = null;
        for (Object o : RouteTest.overlays(mapView))
            if (o instanceof Polyline) lines.add((((Polyline) o).getColor() == 0xfffd0100 ? "red " : "green ") + places(((Polyline) o).getPoints().toArray(new LatLng[0])));
            else if (o instanceof Marker) {
                markers.add(places(((Marker) o).getPosition()));
                if (places(((Marker) o).getPosition()).equals(places(fixes[1]))) violation = (Marker) o;
            }
        assertEquals(new HashSet<>(Arrays.asList("green " + places(fixes[0], fixes[1]), "red " + places(fixes[1], fixes[2]),
                "green " + places(fixes[2], fixes[3]))), new HashSet<>(lines));
        assertEquals(new HashSet<>(Arrays.asList(places(fixes[0]), places(fixes[1]), places(fixes[3]))), new HashSet<>(markers));
        // its marker tapped: the pop-up gives the record's act and code and the speed of the 9:18 fix
        assertTrue(mapView.getMap().performMarkerClick(violation));
        assertTrue(shown(track), shown(track).contains("超速行驶\n违章编号（1208）\n速度：48km/h"));
        before.findViewById(R.id.data_link_tv).performClick();
        assertTrue(shown(main), Screens.until(() -> shown(main).contains("未找到包含该违章记录的行程"), 15000));
        ShadowDialog.getLatestDialog().dismiss();

        // the second car has none: its page shows the no-record view, and no failure
        int toasts = ShadowToast.shownToastCount();
        ((ViewPager) main.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.activity_violation_main_vehicle_pager)).setCurrentItem(1);
        assertTrue(shown(main), Screens.until(() -> ((ListView) main.findViewById(R.id.data_lv)) != records, 15000));
        Screens.settle();
        assertTrue(main.findViewById(R.id.no_data_layout).isShown());
        assertEquals(ShadowToast.getTextOfLatestToast(), toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void aCarPagedToWhileTheViolationsLoadStaysShown() throws Exception {
        driverWithVehicle("vtab16");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        from.startActivity(new Intent(from, ViolationMainActivity.class));
        Activity add = Screens.start(Screens.next(from));
        add.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.activity_violation_main_init_button).performClick();
        addViolationCar(add, "A12345");
        add.findViewById(R.id.common_top_right_tv).performClick();
        addViolationCar(add, "B67890");
        Screens.settle();
        // the screen opened again, the second car paged to before the server's list has come in (the main looper
        // runs nothing until the screen is visible)
        ActivityController<ViolationMainActivity> screen = Robolectric.buildActivity(ViolationMainActivity.class).create().start().postCreate(null).resume();
        ViewPager cars = screen.get().findViewById(com.prirevan.gooddriver.ui.mirror.R.id.activity_violation_main_vehicle_pager);
        cars.setCurrentItem(1);
        screen.visible();
        Screens.settle();
        assertEquals(1, cars.getCurrentItem());
    }

    /** Points as "lat,lng" to four places, one after another. */
    private static String places(LatLng... points) {
        StringBuilder out = new StringBuilder();
        for (LatLng p : points) out.append(String.format(Locale.US, "%.4f,%.4f ", p.latitude, p.longitude));
        return out.toString();
    }

    /** The texts a list row shows, one a line. */
    private static String texts(View row) {
        StringBuilder out = new StringBuilder();
        for (View v : Screens.find(row, TextView.class)) out.append(((TextView) v).getText()).append('\n');
        return out.toString();
    }

    @Test
    public void ownersManualSetAsACustomPlanLeadsToTheMaintenancePlan() throws Exception {
        USER_VEHICLE vehicle = driverWithVehicle("vtab08");
        Activity tab = ServiceFixtures.showTab(VehicleFragment.newInstance());
        Screens.wait(500);
        // the car has run 3200 km
        tab.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.fragment_main_3_c_mileage_view).performClick();
        enterInDialog("3200");
        Screens.settle();
        tapGridItem(tab, com.prirevan.gooddriver.ui.mirror.R.id.fragment_main_3_tool_view, 0);
        ActivityController<? extends Activity> manualScreen = open(Screens.next(tab));
        Activity manual = manualScreen.get();
        Screens.wait(1000);
        manual.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.activity_manual_main_ll_custom).performClick();
        Activity custom = Screens.start(Screens.next(manual));
        // an oil change every 7500 km or 12 months; the oil and its filter follow it
        custom.findViewById(R.id.amcof_mileage_fl).performClick();
        pickInDialog("7500");
        custom.findViewById(R.id.amcof_month_fl).performClick();
        pickInDialog("12");
        custom.findViewById(R.id.amcof_next_bt).performClick();
        Activity cycles = Screens.start(Screens.next(custom));
        Screens.settle();
        cycles.findViewById(R.id.manual_complete_button).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), Screens.await(cycles::isFinishing, 5000));
        // uploaded with the oil and oil-filter cycles at the plan's interval
        JSONArray uploaded = new JSONObject(ServiceFixtures.post("MaintainServices/GetUserManual/"
                + UserHelper.getUserId() + "/" + vehicle.getUV_ID(), "", 0)).getJSONArray("USER_MANUAL_CYCLEs");
        assertEquals(uploaded.toString(), 2, uploaded.length());
        for (int i = 0; i < 2; i++)
            assertEquals(uploaded.toString(), "7500/12", uploaded.getJSONObject(i).getInt("UMC_MILEAGE_INTERVAL")
                    + "/" + uploaded.getJSONObject(i).getInt("UMC_MONTH_INTERVAL"));
        // back to the plan chooser, which is single in its task and closes with the plan
        manualScreen.newIntent(Screens.next(cycles));
        assertTrue(manual.isFinishing());

        Activity again = ServiceFixtures.showTab(VehicleFragment.newInstance());
        TextView distance = (TextView) again.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.fragment_main_3_m_mileage);
        // the server's plan: no service yet, so the next is one interval (7500 km) on, 4300 km from now
        assertTrue(shown(again), Screens.until(() -> distance.getText().toString().startsWith("4300"), 10000));
        // with a manual set, the distance opens the maintenance plan
        again.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.fragment_main_3_m_mileage_view).performClick();
        Activity plan = Screens.start(Screens.next(again));
        assertTrue(shown(plan), shown(plan).startsWith("保养计划推荐\n"));
        assertTrue(shown(plan), Screens.until(() -> shown(plan).contains("\n7500\n"), 5000));
        ListView due = (ListView) plan.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.maintain_recommend_lv_recommend);
        StringBuilder oil = new StringBuilder();
        for (View v : Screens.find(due.getAdapter().getView(0, null, due), TextView.class))
            oil.append(((TextView) v).getText()).append('\n');
        assertTrue("the oil is due then: " + oil, oil.toString().contains("每7500公里或者每12个月更换一次\n机油\n"));
        // and the tools' manual item shows the manual set
        tapGridItem(again, com.prirevan.gooddriver.ui.mirror.R.id.fragment_main_3_tool_view, 0);
        Activity set = Screens.start(Screens.next(again));
        assertTrue(shown(set), Screens.until(() -> shown(set).startsWith("保养手册\n") && shown(set).contains("整车保修期为")
                && shown(set).contains("7500公里/12个月\n常规保养\n机油\n机油滤清器\n"), 10000));
    }

    @Test
    public void theManualShowsEachServiceOfTheOwnersOwnItem() throws Exception {
        USER_VEHICLE vehicle = driverWithVehicle("vtab14");
        // the owner's plan: a service every 7500 km or 12 months, and an item of his own, not in
        // the dictionary, every 40000 km
        USER_MANUAL plan = new USER_MANUAL();
        plan.setU_ID(vehicle.getU_ID());
        plan.setUV_ID(vehicle.getUV_ID());
        plan.setDVN_ID(vehicle.getDVN_ID());
        plan.setUM_SOURCE_TYPE(USER_MANUAL.SOURCE_TYPE_CUSTOM);
        plan.setUM_MILEAGE_INTERVAL(7500);
        plan.setUM_MONTH_INTERVAL(12);
        USER_MANUAL_CYCLE wipers = new USER_MANUAL_CYCLE();
        wipers.setDMI_CODE("U_YSP");
        wipers.setDMI_NAME("雨刷片");
        wipers.setUMC_MILEAGE_INTERVAL(40000);
        wipers.setUMC_MONTH_INTERVAL(-1);
        plan.setUSER_MANUAL_CYCLEs(new ArrayList<>(Arrays.asList(wipers)));
        new UpdateUserManualTask(vehicle, plan).doTaskSync();

        Activity tab = ServiceFixtures.showTab(VehicleFragment.newInstance());
        TextView distance = (TextView) tab.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.fragment_main_3_m_mileage);
        assertTrue(shown(tab), Screens.until(() -> distance.getText().length() > 0 && !distance.getText().toString().equals("请设置保养手册"), 10000));
        tapGridItem(tab, com.prirevan.gooddriver.ui.mirror.R.id.fragment_main_3_tool_view, 0);
        Activity manual = Screens.start(Screens.next(tab));
        assertTrue(shown(manual), Screens.until(() -> shown(manual).contains("40000公里\n雨刷片\n"), 10000));
        // one row for each 40000 km up to 200000 km
        ListView rows = (ListView) manual.findViewById(R.id.vmmsc_lv);
        View last = rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
        assertEquals("200000公里", ((TextView) last.findViewById(R.id.imsh_title_tv)).getText().toString());
        Screens.settle();
    }
}
