package com.prirevan.gooddriver;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import devices.ObdBoxResponder;

import com.prirevan.gooddriver.check.report.CheckReportAgent;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.local.KeyValuePair;
import com.prirevan.gooddriver.model.localbean.DETECTING_ITEM;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.obd.report.DiagnosisRecord;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.ui.activity.vehicle.check.VehicleCheckActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.check.VehicleCheckReportActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.check.fragment.VehicleCheckGuideFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.check.fragment.VehicleDetectingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Checking the vehicle through its box: the quick check, and the deep check with its saved report and history. */
@RunWith(RobolectricTestRunner.class)
public class VehicleCheckTest {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = Backend.start();
    }

    @Before
    public void loggedOut() throws Exception {
        VehicleTabTest.freshDatabases();
        UserHelper.logout(RuntimeEnvironment.getApplication());
        // the screens that talk to the box spin their images without end while the clock runs:
        // their animation frames are left out
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void disconnect() {
        ShadowChoreographer.setPaused(false);
        AutoConnectManager.getInstance().cancelAutoConnect();
    }

    @Test
    public void deepCheckScansTheBoxAndSavesItsReport() throws Exception {
        ServiceFixtures.userWithVehicle("check01");
        USER_VEHICLE vehicle = UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0);
        ObdBoxResponder box = BoxFixtures.boxOf(vehicle);
        box.setStoredDtcs("P0133");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VehicleCheckActivity.start(from, vehicle.getUV_ID());
        Activity check = Screens.start(Screens.next(from));
        assertTrue(Screens.describe(check), BoxFixtures.driveUntil(check::isFinishing, 200));
        Intent shown = Screens.next(check);
        assertEquals(VehicleCheckReportActivity.class.getName(), shown.getComponent().getClassName());
        // the report is kept with the box's code and values
        DiagnosisRecord kept = CheckReportAgent.getLastDeepReport(vehicle.getUV_ID());
        assertEquals(Collections.singletonList("P0133"), kept.getDtcGroups().get(0).getCodes());
        Activity report = Screens.start(shown);
        Screens.wait(500);
        assertTrue(Screens.describe(report), Screens.describe(report).contains("发现 1 个故障码\n"));
        ListView codes = (ListView) report.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.cr_trouble_code_list);
        assertEquals("P0133", ((KeyValuePair<?, ?>) codes.getAdapter().getItem(0)).getKey());
        // and uploaded: the history, read from the server, lists it
        report.findViewById(com.prirevan.gooddriver.R.id.common_top_right_tv).performClick();
        Activity history = Screens.start(Screens.next(report));
        ListView reports = (ListView) history.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.common_refresh_list_lv);
        assertTrue(Screens.until(() -> reports.getAdapter().getCount() == 1, 10000));
    }

    @Test
    public void aBoxWithoutTheDeepCheckShowsTheUpgradeGuide() throws Exception {
        ServiceFixtures.userWithVehicle("check03");
        USER_VEHICLE vehicle = UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VehicleCheckGuideFragment.jump(from, vehicle.getUV_ID());
        Activity guide = Screens.start(Screens.next(from));
        assertTrue(Screens.describe(guide), Screens.describe(guide).contains("升级后即可使用深度检测功能"));
        // the upgrade asks the server for the box's newest firmware; there is none
        guide.findViewById(com.prirevan.gooddriver.R.dimen.navi_footer_height).performClick();
        Screens.wait(1000);
        assertTrue(Screens.next(guide) == null && !guide.isFinishing());
    }

    @Test
    public void aDeepCheckAfterAQuickCheckStillScansTheBox() throws Exception {
        ServiceFixtures.userWithVehicle("check04");
        USER_VEHICLE vehicle = UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0);
        ObdBoxResponder box = BoxFixtures.boxOf(vehicle);
        box.setStoredDtcs("P0300");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VehicleDetectingFragment.start(from, vehicle.getUV_ID());
        Activity detecting = Screens.start(Screens.next(from));
        TextView time = (TextView) detecting.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.vehicle_detecting_time_textview);
        assertTrue(Screens.until(() -> "未检测".contentEquals(time.getText()), 10000));
        detecting.findViewById(com.prirevan.gooddriver.R.id.common_top_right_tv).performClick();
        assertTrue(BoxFixtures.driveUntil(() -> !"未检测".contentEquals(time.getText()), 120));
        // the deep check goes on through the box the quick check used
        VehicleCheckActivity.start(from, vehicle.getUV_ID());
        Activity check = Screens.start(Screens.next(from));
        assertTrue(Screens.describe(check), BoxFixtures.driveUntil(check::isFinishing, 200));
        assertEquals(VehicleCheckReportActivity.class.getName(), Screens.next(check).getComponent().getClassName());
        assertEquals(Collections.singletonList("P0300"), CheckReportAgent.getLastDeepReport(vehicle.getUV_ID()).getDtcGroups().get(0).getCodes());
    }

    @Test
    public void quickCheckShowsTheFinishedMonitorsAsFinished() throws Exception {
        ServiceFixtures.userWithVehicle("check05");
        USER_VEHICLE vehicle = UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0);
        ObdBoxResponder box = BoxFixtures.boxOf(vehicle);
        // the readiness reply: all monitors supported, all finished but the evaporative system's
        box.setPidBytes(0x01, 0x00, 0x07, 0xE5, 0x04);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VehicleDetectingFragment.start(from, vehicle.getUV_ID());
        Activity detecting = Screens.start(Screens.next(from));
        TextView time = (TextView) detecting.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.vehicle_detecting_time_textview);
        assertTrue(Screens.until(() -> "未检测".contentEquals(time.getText()), 10000));
        detecting.findViewById(com.prirevan.gooddriver.R.id.common_top_right_tv).performClick();
        assertTrue(BoxFixtures.driveUntil(() -> !"未检测".contentEquals(time.getText()), 120));
        assertTrue(rows(detecting).toString(), rows(detecting).contains("催化剂监测是否完成=是"));
        assertTrue(rows(detecting).toString(), rows(detecting).contains("蒸发系统监测是否完成=否"));
    }

    /** The rows of the quick check's result list, one "name=result" a row. */
    private static List<String> rows(Activity detecting) {
        ListView list = (ListView) detecting.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.vehicle_detecting_main_listview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            DETECTING_ITEM item = (DETECTING_ITEM) list.getAdapter().getItem(i);
            rows.add(item.getDETECTING_ITEM_NAME() + "=" + item.getDETECTING_ITEM_RESULT());
        }
        return rows;
    }

    @Test
    public void quickCheckShowsTheBoxsCodesAndValues() throws Exception {
        ServiceFixtures.userWithVehicle("check02");
        USER_VEHICLE vehicle = UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0);
        ObdBoxResponder box = BoxFixtures.boxOf(vehicle);
        box.setStoredDtcs("P0133");
        box.setVoltage(12.4f);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VehicleDetectingFragment.start(from, vehicle.getUV_ID());
        Activity detecting = Screens.start(Screens.next(from));
        TextView time = (TextView) detecting.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.vehicle_detecting_time_textview);
        // before a check: the items the box may answer, none checked yet
        assertTrue(Screens.describe(detecting), Screens.until(() -> "未检测".contentEquals(time.getText()), 10000));
        detecting.findViewById(com.prirevan.gooddriver.R.id.common_top_right_tv).performClick();
        assertTrue(Screens.describe(detecting), BoxFixtures.driveUntil(() -> !"未检测".contentEquals(time.getText()), 120));
        // the box's stored code lights the engine lamp
        assertTrue(rows(detecting).toString(), rows(detecting).contains("MIL状态=打开"));
        assertTrue(rows(detecting).toString(), rows(detecting).stream().anyMatch(row -> row.startsWith("控制模块电压=12.4")));
        // the result is kept: the screen opened again shows it before any check
        Activity again = Screens.start(VehicleCommonActivity.getVehicleIntent(from, VehicleDetectingFragment.class, vehicle.getUV_ID()));
        assertTrue(Screens.until(() -> rows(detecting).equals(rows(again)), 10000));
    }
}
