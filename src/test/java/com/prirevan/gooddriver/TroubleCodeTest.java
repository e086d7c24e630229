package com.prirevan.gooddriver;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import devices.ObdBoxResponder;

import com.prirevan.gooddriver.check.report.CheckReportAgent;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.json.drivesetting.record.VehicleChangeRecord;
import com.prirevan.gooddriver.net.task.AddCheckReportTask;
import com.prirevan.gooddriver.net.task.AddClearHistoryTask;
import com.prirevan.gooddriver.net.task.LastCheckReportListTask;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.obd.report.DiagnosisRecord;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.ui.activity.vehicle.check.VehicleCheckReportActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.trouble.fragment.VehicleTroubleCodeClearFragment;
import com.prirevan.gooddriver.ui.mirror.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Trouble codes with their meanings from the dictionary and the ignore list; saved check reports
 * and their history; clearing codes through the box and the history of cleared codes.
 */
@RunWith(RobolectricTestRunner.class)
public class TroubleCodeTest {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = Backend.start();
    }

    @Before
    public void loggedOut() throws Exception {
        VehicleTabTest.freshDatabases();
        UserHelper.logout(RuntimeEnvironment.getApplication());
    }

    @After
    public void disconnect() {
        AutoConnectManager.getInstance().cancelAutoConnect();
    }

    /** A quick check with these trouble codes, as the server keeps it for the vehicle. */
    static void checkedWithCodes(USER_VEHICLE vehicle, String... codes) throws Exception {
        DiagnosisRecord report = new DiagnosisRecord();
        report.setUserId(vehicle.getU_ID());
        report.setVehicleId(vehicle.getUV_ID());
        report.setType(1);
        report.setRecordTime(new Date());
        report.setDtcGroups(Collections.singletonList(new DiagnosisRecord.TroubleCodeGroup().setSystemName("发动机").setCodes(Arrays.asList(codes))));
        new AddCheckReportTask(report).doTaskSync();
    }

    /**
     * The report of the last check, opened as the Vehicle tab opens it (its check result), once
     * the tab's fetch of the last reports has kept it.
     */
    static Activity lastReport(String driver, String... codes) throws Exception {
        USER_VEHICLE vehicle = VehicleTabTest.driverWithVehicle(driver);
        checkedWithCodes(vehicle, codes);
        new LastCheckReportListTask(vehicle).doTaskSync();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VehicleCheckReportActivity.toReport(from, CheckReportAgent.getLastSimpleReport(vehicle.getUV_ID()));
        return Screens.start(Screens.next(from));
    }

    /** The code page of the first code of a report. */
    static Activity firstCode(Activity report) throws Exception {
        ListView codes = (ListView) report.findViewById(R.id.fragment_vehicle_check_report_simple_listview);
        codes.getAdapter().getView(0, null, codes).performClick();
        return Screens.start(Screens.next(report));
    }

    @Test
    public void troubleCodesShowTheirMeaningAndAnIgnoredOneGoesOnTheIgnoreList() throws Exception {
        Activity report = lastReport("trouble01", "P0133", "P0300");
        assertTrue(Screens.describe(report), Screens.until(() -> Screens.describe(report).contains("P0133\n氧传感器电路响应慢（第1排，传感器1）\n发动机"), 10000));
        Activity code = firstCode(report);
        assertTrue(Screens.describe(code), Screens.until(() -> Screens.describe(code).contains("范畴：动力系统"), 10000));
        TextView ignore = (TextView) code.findViewById(com.prirevan.gooddriver.R.id.common_top_right_tv);
        ignore.performClick();
        DeviceFixtures.tapInDialog("确定");
        assertTrue(Screens.await(() -> "移出白名单".contentEquals(ignore.getText()), 5000));
        report.findViewById(R.id.fragment_vehicle_check_report_simple_ignore_tv).performClick();
        Activity ignored = Screens.start(Screens.next(report));
        assertTrue(Screens.describe(ignored), Screens.await(() -> Screens.describe(ignored).contains("P0133\n"), 5000));

        // the list's own refresh from the server ends first
        Screens.settle();
        // the row's image marks it for removal, and the delete button takes it off the list
        ListView codes = (ListView) ignored.findViewById(com.prirevan.gooddriver.app.R.id.vehicle_troublecode_ignore_lv);
        codes.getAdapter().getView(0, null, codes).findViewById(com.prirevan.gooddriver.app.R.id.item_vehicle_trouble_code_ignore_iv).performClick();
        View delete = ignored.findViewById(com.prirevan.gooddriver.app.R.id.vehicle_troublecode_ignore_bt);
        assertTrue("the delete button can be tapped", delete.isEnabled());
        delete.performClick();
        DeviceFixtures.tapInDialog("确定");
        assertTrue(Screens.describe(ignored), Screens.until(() -> codes.getAdapter().getCount() == 0, 10000));
    }

    @Test
    public void savedCheckReportsMakeTheReportHistory() throws Exception {
        USER_VEHICLE vehicle = VehicleTabTest.driverWithVehicle("history01");
        for (String code : new String[]{"P0420", "P0171"}) {
            DiagnosisRecord report = new DiagnosisRecord();
            report.setUserId(vehicle.getU_ID());
            report.setVehicleId(vehicle.getUV_ID());
            report.setType(2);
            report.setRecordTime(new Date());
            report.setDtcGroups(Collections.singletonList(new DiagnosisRecord.TroubleCodeGroup().setSystemName("发动机").setCodes(Collections.singletonList(code))));
            new AddCheckReportTask(report).doTaskSync();
        }
        new LastCheckReportListTask(vehicle).doTaskSync();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VehicleCheckReportActivity.toReport(from, CheckReportAgent.getLastDeepReport(vehicle.getUV_ID()));
        Activity report = Screens.start(Screens.next(from));
        Screens.wait(500);
        assertTrue(Screens.describe(report), Screens.describe(report).startsWith("深度检测报告\n历史记录\n"));
        report.findViewById(com.prirevan.gooddriver.R.id.common_top_right_tv).performClick();
        Activity history = Screens.start(Screens.next(report));
        ListView reports = (ListView) history.findViewById(R.id.common_refresh_list_lv);
        assertTrue("both saved reports are listed", Screens.until(() -> reports.getAdapter().getCount() >= 2, 10000));
    }

    @Test
    public void clearedCodesAreListedInTheClearHistory() throws Exception {
        Activity report = lastReport("cleared01", "P0300");
        USER_VEHICLE vehicle = UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0);
        // a clear the box did on an earlier trip, as the app uploads it
        VehicleChangeRecord cleared = new VehicleChangeRecord();
        cleared.setUserId(vehicle.getU_ID());
        cleared.setVehicleId(vehicle.getUV_ID());
        cleared.setBefore("P0300");
        cleared.setAfter("");
        cleared.setChangeTime(new Date());
        new AddClearHistoryTask(cleared).doTaskSync();

        report.findViewById(com.prirevan.gooddriver.R.id.common_top_right_tv).performClick();
        Activity clear = Screens.start(Screens.next(report));
        assertTrue(Screens.describe(clear), Screens.describe(clear).startsWith("清除故障码\n记录\n"));
        clear.findViewById(com.prirevan.gooddriver.R.id.common_top_right_tv).performClick();
        Activity history = Screens.start(Screens.next(clear));
        ListView clears = (ListView) history.findViewById(R.id.common_refresh_list_lv);
        assertTrue(Screens.until(() -> clears.getAdapter().getCount() >= 1, 10000));
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(Screens.describe(history), Screens.describe(history).contains(today + " "));
    }

    @Test
    public void clearingCodesThroughTheBoxKeepsAClearRecord() throws Exception {
        ServiceFixtures.userWithVehicle("cleared02");
        USER_VEHICLE vehicle = UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0);
        ObdBoxResponder box = BoxFixtures.boxOf(vehicle);
        box.setStoredDtcs("P0133", "P0300");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VehicleTroubleCodeClearFragment.start(from, vehicle.getUV_ID());
        Activity clear = Screens.start(Screens.next(from));
        clear.findViewById(com.prirevan.gooddriver.app.R.id.trouble_code_clear_bt).performClick();
        // the warning lets the user go on ten seconds after they have read it
        Dialog warning = ShadowDialog.getLatestDialog();
        warning.findViewById(com.prirevan.gooddriver.app.R.id.dialog_trouble_code_clear_known_tv).performClick();
        Screens.wait(11000);
        warning.findViewById(com.prirevan.gooddriver.app.R.id.dialog_trouble_code_clear_sure_bt).performClick();
        DeviceFixtures.tapInDialog("确定");
        assertTrue(Screens.describe(clear), BoxFixtures.driveUntil(() -> Screens.describe(clear).contains("清除故障码成功"), 60));
        assertTrue(box.receivedCommands().contains("04"));
        assertTrue(box.getStoredDtcs().isEmpty());

        // the clear is kept and uploaded: the clear history lists it
        clear.findViewById(com.prirevan.gooddriver.R.id.common_top_right_tv).performClick();
        Activity history = Screens.start(Screens.next(clear));
        ListView clears = (ListView) history.findViewById(R.id.common_refresh_list_lv);
        assertTrue(Screens.until(() -> clears.getAdapter().getCount() == 1, 10000));
    }
}
