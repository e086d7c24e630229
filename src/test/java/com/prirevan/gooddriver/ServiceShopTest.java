package com.prirevan.gooddriver;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import com.prirevan.gooddriver.capture.MessageRecord;
import com.prirevan.gooddriver.model.bean.SERVICE_PORT;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.ui.activity.csp.fragment.ServiceMaintainFragment;
import com.prirevan.gooddriver.ui.activity.csp.fragment.ServiceNoticeFragment;
import com.prirevan.gooddriver.ui.activity.main.MainFragmentActivity;
import com.prirevan.gooddriver.ui.mirror.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The service shop (CSP) tab of a vehicle the shop signed up: its member card, notices, news and
 * offers, coupons, maintenance booking, and changing the shop through the shop search.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceShopTest {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = Backend.start();
    }

    @After
    public void closeMainScreens() throws InterruptedException {
        // the tab's loads end before it closes (a load ending after it asks the closed tab for its texts)
        Screens.settle();
        MainScreens.closeAll();
        Screens.settle();
    }

    /** Taps the row or button that shows the text. */
    private static void tap(View root, String text) throws InterruptedException {
        View[] found = new View[1];
        assertTrue(text, Screens.until(() -> {
            for (View v : Screens.find(root, TextView.class))
                if (v.isShown() && ((TextView) v).getText().toString().contains(text)) found[0] = v;
            return found[0] != null;
        }, 10000));
        View v = found[0];
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    /** The page the activity opened next, started, once it shows the text. */
    private static Activity page(Activity from, String text) throws Exception {
        Intent next = DeviceFixtures.awaitNext(from);
        assertNotNull("a page opens", next);
        Activity page = Screens.start(next);
        assertTrue(Screens.describe(page), Screens.await(() -> Screens.describe(page).contains(text), 10000));
        return page;
    }

    @Test
    public void theCspTabShowsTheShopWithItsMemberCardNewsAndNotices() throws Exception {
        server.publish("shop", "{\"SP_ID\":43,\"SS_ID\":42,\"SP_NAME\":\"城南店\",\"SP_MEMBER_RIGHTS\":\"保养工时九折\","
                + "\"MEMBERSHIP_LEVELs\":[{\"ML_ID\":1,\"SP_ID\":43,\"ML_CARD_TYPE_NAME\":\"银卡\",\"ML_DISCOUNT_TIME\":9}],"
                + "\"ZS_LIST\":[{\"FD_ID\":44,\"FD_NAME\":\"小李\",\"HX\":\"staff04\"}]}");
        server.publish("activity", "{\"AB_ID\":45,\"AB_TYPE\":1,\"SP_ID\":43,\"AB_TITLE\":\"城南店新车间落成\",\"AB_PUBLISH_DATE\":\"2030-04-01 09:00:00\"}");
        server.publish("notice", "{\"ID\":46,\"SP_ID\":43,\"TITLE\":\"周末延长营业\",\"CONTENT\":\"周六周日营业到晚上八点\",\"SEND_TIME\":\"2030-04-02 09:00:00\"}");
        Activity main = ServiceFixtures.memberOfShop("shop04", 43);

        View tab = ServiceFixtures.cspTab(main, "城南店");
        assertTrue(Screens.describe(main), Screens.describe(main).contains("小李"));
        assertTrue(Screens.describe(main), Screens.await(() -> Screens.describe(main).contains("城南店新车间落成"), 10000));

        // the member card: the shop's rights and the card's level
        ((GridView) tab.findViewById(R.id.csp_grid_view)).performItemClick(null, 0, 0);
        Activity card = page(main, "保养工时九折");
        assertTrue(Screens.describe(card), Screens.describe(card).contains("9"));

        // the shop's notices, behind the top bar's "消息"
        tab.findViewById(com.prirevan.gooddriver.R.id.common_top_right_tv).performClick();
        page(main, "周末延长营业");
    }

    @Test
    public void receivesACouponOfTheShopsOffer() throws Exception {
        server.publish("shop", "{\"SP_ID\":33,\"SS_ID\":42,\"SP_NAME\":\"城西店\"}");
        server.publish("activity", "{\"AB_ID\":31,\"AB_TYPE\":3,\"SP_ID\":33,\"AB_TITLE\":\"春季保养优惠\",\"AB_PUBLISH_DATE\":\"2030-03-01 09:00:00\","
                + "\"ACTIVITY_FAVOURABLE\":{\"AB_ID\":31,\"AF_ID\":32,\"AF_FAVORABLE_TYPE\":1,\"AF_MAX_NUM\":100,\"AF_RECEIVE_LIMIT_TIMES\":1,"
                + "\"COUPON_RECORDs\":[{\"CR_ID\":33,\"CR_TITLE\":\"保养8折券\"}]}}");
        Activity main = ServiceFixtures.memberOfShop("shop02", 33);
        View tab = ServiceFixtures.cspTab(main, "城西店");

        // the offer in the shop's list, tapped
        tap(tab, "春季保养优惠");
        Activity offer = page(main, "1张优惠券");
        offer.findViewById(R.id.fragment_service_activity_detail_get_textview).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), Screens.await(offer::isFinishing, 5000));

        // the coupons page lists it, unused
        ((GridView) tab.findViewById(R.id.csp_grid_view)).performItemClick(null, 1, 1);
        page(main, "保养8折券");
    }

    @Test
    public void booksMaintenanceAtTheShop() throws Exception {
        server.publish("shop", "{\"SP_ID\":73,\"SS_ID\":42,\"SP_NAME\":\"城东店\"}");
        Activity main = ServiceFixtures.memberOfShop("shop01", 73);
        View tab = ServiceFixtures.cspTab(main, "城东店");
        ((GridView) tab.findViewById(R.id.csp_grid_view)).performItemClick(null, 2, 2);
        Intent booking = DeviceFixtures.awaitNext(main);
        assertEquals(ServiceMaintainFragment.class.getName(), booking.getStringExtra("fragment_name"));
        Activity maintain = Screens.start(booking);
        assertTrue("a blank form for a first booking", Screens.await(() -> maintain.findViewById(R.id.csp_maintain_before_view).isShown(), 5000));

        maintain.findViewById(R.id.maintain_before_date_view).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2030, 4, 6);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.wait(100);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((EditText) maintain.findViewById(R.id.maintain_before_remark_edittext)).setText("换机油");
        maintain.findViewById(R.id.maintain_before_button).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), Screens.await(maintain::isFinishing, 5000));

        // opened again, the page shows the booking the shop received
        ((GridView) tab.findViewById(R.id.csp_grid_view)).performItemClick(null, 2, 2);
        Activity again = Screens.start(DeviceFixtures.awaitNext(main));
        assertTrue(Screens.describe(again), Screens.await(() -> again.findViewById(R.id.csp_maintain_after_view).isShown(), 5000));
        assertTrue(Screens.describe(again), Screens.describe(again).contains("2030年05月06日  上午"));
        assertTrue(Screens.describe(again).contains("换机油"));
    }

    @Test
    public void theShopSearchListsTheCitysShopsAndTheChosenShopStaysAfterANewLogin() throws Exception {
        server.publish("shop", "{\"SP_ID\":52,\"SS_ID\":50,\"SP_NAME\":\"滨江店\",\"SP_CITY\":\"杭州\"}");
        server.publish("shop", "{\"SP_ID\":51,\"SS_ID\":50,\"SP_NAME\":\"萧山店\",\"SP_CITY\":\"杭州\"}");
        server.publish("shop", "{\"SP_ID\":53,\"SS_ID\":50,\"SP_NAME\":\"鄞州店\",\"SP_CITY\":\"宁波\"}");
        Activity main = ServiceFixtures.memberOfShop("shop05", 51);
        View tab = ServiceFixtures.cspTab(main, "萧山店");

        // the shop's page offers another shop; leaving this one opens the search
        tab.findViewById(R.id.csp_port_more_iv).performClick();
        Activity port = page(main, "萧山店");
        port.findViewById(com.prirevan.gooddriver.R.id.common_top_right_tv).performClick();
        DeviceFixtures.tapInDialog("继续更换");
        Activity unbind = Screens.start(DeviceFixtures.awaitNext(port));
        unbind.findViewById(R.id.button_unbind).performClick();
        DeviceFixtures.tapInDialog("确定");
        assertTrue(Screens.await(() -> Screens.describe(unbind).contains("解绑服务商成功"), 5000));
        DeviceFixtures.tapInDialog("确定");
        Activity search = Screens.start(DeviceFixtures.awaitNext(unbind));

        // a city of the published shops, then its shops
        search.findViewById(R.id.selectport_location_tv).performClick();
        Intent toCities = DeviceFixtures.awaitNext(search);
        Activity cities = Screens.start(toCities);
        assertTrue(Screens.describe(cities), Screens.await(() -> Screens.describe(cities).contains("宁波"), 10000));
        ListView cityList = cities.findViewById(R.id.city_lv);
        for (int i = 0; i < cityList.getAdapter().getCount(); i++)
            if ("杭州".equals(cityList.getAdapter().getItem(i))) cityList.performItemClick(null, i, i);
        shadowOf(search).receiveResult(toCities, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertTrue(Screens.describe(search), Screens.await(() -> Screens.describe(search).contains("2家签约4S店"), 10000));
        ListView shops = search.findViewById(R.id.selectport_sign_lv);
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < shops.getAdapter().getCount(); i++) listed.add(((SERVICE_PORT) shops.getAdapter().getItem(i)).getSP_NAME());
        assertEquals(Arrays.asList("滨江店", "萧山店"), listed);

        tap(search.getWindow().getDecorView(), "滨江店");
        Activity bind = page(search, "滨江店");
        bind.findViewById(R.id.service_port_add_tv).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), Screens.await(bind::isFinishing, 5000));
        assertEquals("加入会员成功", ShadowToast.getTextOfLatestToast());

        // a new login keeps the vehicle's new shop
        MainScreens.closeAll();
        ServiceFixtures.cspTab(ServiceFixtures.logIn("shop05"), "滨江店");
    }

    @Test
    public void aShopNoticeOpensNothingOnceTheMainScreenItStartedIsClosed() throws Exception {
        server.publish("shop", "{\"SP_ID\":57,\"SS_ID\":42,\"SP_NAME\":\"城北店\"}");
        Activity main = ServiceFixtures.memberOfShop("shop06", 57);
        ServiceFixtures.cspTab(main, "城北店");
        Intent notice = new Intent(main, MainFragmentActivity.class);
        notice.putExtra(MessageRecord.class.getName(), "{\"TY\":0,\"T\":\"周末延长营业\",\"MB\":"
                + UserHelper.getCurrentUser().getUSER_CARDs().get(0).getMB_ID() + "}");
        // the user taps the shop's notice and leaves the main screen before the shop's card loads
        ActivityController<MainFragmentActivity> opened = Robolectric.buildActivity(MainFragmentActivity.class, notice).create();
        opened.destroy();
        Screens.settle();
        for (Intent next; (next = Screens.next(opened.get())) != null; )
            assertFalse(ServiceNoticeFragment.class.getName().equals(next.getStringExtra("fragment_name")));
    }
}
