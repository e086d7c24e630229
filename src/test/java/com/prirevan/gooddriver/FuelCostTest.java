package com.prirevan.gooddriver;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.ui.activity.oil.main.UserOilCostMainFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.setting.fragment.VehicleOilPriceModifyFragment;
import com.prirevan.gooddriver.ui.mirror.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fuel-cost jobs: refuel records added, edited and deleted; the fuel price. */
@RunWith(RobolectricTestRunner.class)
public class FuelCostTest {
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

    /** The fuel-cost screen of the vehicle, opened as the index and trip screens open it. */
    private static ActivityController<? extends Activity> openFuelCost(USER_VEHICLE vehicle) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UserOilCostMainFragment.start(from, vehicle.getUV_ID());
        return VehicleTabTest.open(Screens.next(from));
    }

    /** The records page's list of months. */
    private static ListView months(Activity main) {
        for (View view : Screens.find(main.getWindow().getDecorView(), ListView.class))
            if (view.getId() == R.id.common_refresh_list_lv && ((ListView) view).getAdapter() != null)
                return (ListView) view;
        throw new AssertionError("no records page");
    }

    /** The first refuel record row of the records page, built as the list builds it. */
    private static View firstRecord(Activity main) {
        ListView months = months(main);
        View month = months.getAdapter().getView(0, null, months);
        ListView items = (ListView) month.findViewById(R.id.oil_cost_history_detail_list);
        return items.getAdapter().getView(0, null, items);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void addsEditsAndDeletesARefuelRecord() throws Exception {
        USER_VEHICLE vehicle = VehicleTabTest.driverWithVehicle("fuel01");
        ActivityController<? extends Activity> mainScreen = openFuelCost(vehicle);
        Activity main = mainScreen.get();
        main.findViewById(com.prirevan.gooddriver.R.id.fragment_oil_left_ADD_OIL_RECORD_TV).performClick();
        Activity add = Screens.start(Screens.next(main));
        add.findViewById(R.id.user_oil_cost_history_detail_spend_ll).performClick();
        VehicleTabTest.enterInDialog("300");
        add.findViewById(R.id.user_oil_cost_history_detail_mileage_ll).performClick();
        VehicleTabTest.enterInDialog("1200");
        mainScreen.pause();
        add.findViewById(com.prirevan.gooddriver.R.id.common_top_right_tv).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), Screens.await(add::isFinishing, 5000));
        mainScreen.resume();
        ListView months = months(main);
        assertTrue(Screens.until(() -> months.getAdapter().getCount() > 0, 10000));
        assertEquals("300元", text(firstRecord(main), R.id.oil_cost_summary_cost_tv));

        // the page's own refresh from the server ends before the record is edited
        Screens.until(() -> false, 2000);
        // a tap on the record shows its edit and delete tools
        firstRecord(main).performClick();
        firstRecord(main).findViewById(R.id.oil_cost_summary_modify_edit).performClick();
        Activity edit = Screens.start(Screens.next(main));
        edit.findViewById(R.id.layout_user_oil_cost_history_edit_total_layout).performClick();
        VehicleTabTest.enterInDialog("360");
        mainScreen.pause();
        edit.findViewById(com.prirevan.gooddriver.R.id.common_top_right_tv).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), Screens.await(edit::isFinishing, 5000));
        mainScreen.resume();
        assertTrue(Screens.until(() -> months.getAdapter().getCount() > 0 && "360元".equals(text(firstRecord(main), R.id.oil_cost_summary_cost_tv)), 10000));

        firstRecord(main).performClick();
        firstRecord(main).findViewById(R.id.oil_cost_summary_modify_delete).performClick();
        DeviceFixtures.tapInDialog("确定");
        assertTrue(Screens.await(() -> "已删除加油记录".equals(ShadowToast.getTextOfLatestToast()), 5000));
        mainScreen.pause().resume();
        assertTrue("none left on the server", Screens.until(() -> months.getAdapter().getCount() == 0, 10000));
    }

    @Test
    public void ownFuelPriceIsKeptAndUsedForTheNextRefuel() throws Exception {
        USER_VEHICLE vehicle = VehicleTabTest.driverWithVehicle("fuel02");
        // the vehicle's record holds its province's price of the day
        vehicle.setUV_OIL_PRICE(7.35f);
        Activity main = openFuelCost(vehicle).get();
        assertEquals("7.35元", ((TextView) main.findViewById(com.prirevan.gooddriver.R.id.fragment_oil_left_OIL_PRICE_TV)).getText().toString());
        main.findViewById(com.prirevan.gooddriver.R.id.fragment_oil_left_MODIFY_PRICE_TV).performClick();
        VehicleTabTest.enterInDialog("7.2");
        assertEquals("7.2元", ((TextView) main.findViewById(com.prirevan.gooddriver.R.id.fragment_oil_left_MY_OIL_PRICE_TV)).getText().toString());
        assertTrue(Screens.await(() -> "修改油价成功".equals(ShadowToast.getTextOfLatestToast()), 5000));

        // the vehicle settings' fuel price screen shows the own price's date
        Activity modify = Screens.start(VehicleCommonActivity.getVehicleIntent(RuntimeEnvironment.getApplication(), VehicleOilPriceModifyFragment.class, vehicle.getUV_ID()));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, ((TextView) modify.findViewById(R.id.fragment_vehicle_oil_price_modify_time_tv)).getText().toString());

        main.findViewById(com.prirevan.gooddriver.R.id.fragment_oil_left_ADD_OIL_RECORD_TV).performClick();
        Activity add = Screens.start(Screens.next(main));
        assertEquals("7.2元/升", ((TextView) add.findViewById(R.id.user_oil_cost_history_detail_unitPrice_tv)).getText().toString());
    }

    @Test
    public void aPriceOfOnlyADecimalPointIsRefusedAndTheOwnPriceKept() throws Exception {
        USER_VEHICLE vehicle = VehicleTabTest.driverWithVehicle("fuel03");
        Activity main = openFuelCost(vehicle).get();
        main.findViewById(com.prirevan.gooddriver.R.id.fragment_oil_left_MODIFY_PRICE_TV).performClick();
        VehicleTabTest.enterInDialog("7.2");
        main.findViewById(com.prirevan.gooddriver.R.id.fragment_oil_left_MODIFY_PRICE_TV).performClick();
        VehicleTabTest.enterInDialog(".");
        assertEquals("7.2元", ((TextView) main.findViewById(com.prirevan.gooddriver.R.id.fragment_oil_left_MY_OIL_PRICE_TV)).getText().toString());
    }
}
