package com.prirevan.gooddriver;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import backend.BackendServer;
import com.prirevan.gooddriver.model.bean.ACTIVITY_BASEINFO;
import com.prirevan.gooddriver.model.bean.SERVICE_MEMBER;
import com.prirevan.gooddriver.model.bean.SERVICE_PORT;
import com.prirevan.gooddriver.model.bean.SERVICE_PORT_SIMPLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.capture.ServiceFilter;
import com.prirevan.gooddriver.net.task.BindServicerTask;
import com.prirevan.gooddriver.ui.activity.main.fragment.CspFragment;
import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.ui.activity.csp.fragment.ServiceActivityDetailFragment;
import com.prirevan.gooddriver.ui.activity.csp.fragment.ServiceCouponMainFragment;
import com.prirevan.gooddriver.ui.activity.csp.fragment.ServiceMaintainFragment;
import com.prirevan.gooddriver.ui.activity.csp.fragment.ServicePortBindFragment;
import com.prirevan.gooddriver.ui.mirror.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The service shop (CSP) pages: bind a shop, receive a coupon, book maintenance. */
@RunWith(RobolectricTestRunner.class)
public class ServiceShopTest {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = Backend.start();
    }

    /** The user's membership of a shop, as the CSP page holds it. */
    private static SERVICE_MEMBER member(long mbId, String shop) {
        SERVICE_PORT port = new SERVICE_PORT();
        port.setSP_ID(mbId * 10);
        port.setSP_NAME(shop);
        SERVICE_MEMBER member = new SERVICE_MEMBER();
        member.setMB_ID(mbId);
        member.setU_ID(UserHelper.getUserId());
        member.setUV_ID(UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0).getUV_ID());
        member.setMB_CAR_NUMBER("沪A12345");
        member.setSERVICE_PORT(port);
        return member;
    }

    @Test
    public void bindsTheVehicleToAShop() throws Exception {
        server.publish("shop", "{\"SP_ID\":41,\"SS_ID\":42,\"SP_NAME\":\"城北店\"}");
        ServiceFixtures.userWithVehicle("shop03");
        int vehicle = UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0).getUV_ID();
        SERVICE_PORT shop = new SERVICE_PORT();
        shop.setSP_ID(41);
        shop.setSP_NAME("城北店");
        FragmentActivity search = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ServicePortBindFragment.start(search, vehicle, shop);
        Activity bind = Screens.start(Screens.next(search));
        assertTrue(Screens.describe(bind).contains("城北店"));
        Screens.wait(500);
        bind.findViewById(R.id.service_port_add_tv).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), Screens.await(bind::isFinishing, 5000));
        assertEquals("加入会员成功", ShadowToast.getTextOfLatestToast());
        SERVICE_PORT_SIMPLE card = UserHelper.findCardByVehicle(UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0));
        assertEquals(41, card.getSP_ID());
        assertTrue(card.isBind());
    }

    @Test
    public void theCspTabShowsTheShopOfTheVehicleAndOpensItsPages() throws Exception {
        server.publish("shop", "{\"SP_ID\":43,\"SS_ID\":42,\"SP_NAME\":\"城南店\","
                + "\"ZS_LIST\":[{\"FD_ID\":44,\"FD_NAME\":\"小李\",\"HX\":\"staff04\"}]}");
        ServiceFixtures.userWithVehicle("shop04");
        USER_VEHICLE vehicle = UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0);
        // the box reported its firmware when it was connected
        vehicle.getDEVICE().setD_ATI_VERSION("3.3.7.0");
        UserHelper.saveUser(UserHelper.getCurrentUser());
        ServiceFilter shop = new ServiceFilter();
        shop.setUserId(vehicle.getU_ID());
        shop.setUserVehicleId(vehicle.getUV_ID());
        shop.setSpId(43);
        new BindServicerTask(shop).doTaskSync();

        FragmentActivity tab = ServiceFixtures.showTab(CspFragment.newInstance());
        assertTrue(Screens.describe(tab), Screens.await(() -> Screens.describe(tab).contains("城南店"), 5000));
        assertTrue(Screens.describe(tab).contains("小李"));
        GridView menu = tab.findViewById(R.id.csp_grid_view);
        menu.performItemClick(null, 2, 2);
        Intent maintain = Screens.next(tab);
        assertEquals(ServiceMaintainFragment.class.getName(), maintain.getStringExtra("fragment_name"));
    }

    @Test
    public void receivesACouponOfTheShopsOfferOnce() throws Exception {
        String offer = "{\"AB_ID\":31,\"AB_TYPE\":3,\"AB_TITLE\":\"春季保养优惠\",\"ACTIVITY_FAVOURABLE\":{\"AB_ID\":31,\"AF_ID\":32,"
                + "\"AF_FAVORABLE_TYPE\":1,\"AF_MAX_NUM\":100,\"AF_RECEIVE_LIMIT_TIMES\":1,"
                + "\"COUPON_RECORDs\":[{\"CR_ID\":33,\"CR_TITLE\":\"保养8折券\"}]}}";
        server.publish("activity", offer);
        ServiceFixtures.userWithVehicle("shop02");
        FragmentActivity csp = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the offer as the CSP page lists it, tapped
        ACTIVITY_BASEINFO listed = JsonListParser.parseObject(offer, ACTIVITY_BASEINFO.class);
        Activity page = Screens.start(ServiceActivityDetailFragment.getIntent(csp, member(8, "城西店"), listed));
        TextView get = page.findViewById(R.id.fragment_service_activity_detail_get_textview);
        assertTrue(Screens.await(get::isShown, 5000));
        assertEquals("1张优惠券", ((TextView) page.findViewById(R.id.fragment_service_activity_detail_coupon_textview)).getText().toString());
        get.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), Screens.await(page::isFinishing, 5000));
        ACTIVITY_BASEINFO received = (ACTIVITY_BASEINFO) shadowOf(page).getResultIntent().getSerializableExtra(ACTIVITY_BASEINFO.class.getName());
        assertTrue(received.isOpSucceed());
        assertEquals(1, received.getACTIVITY_FAVOURABLE().getACTIVITY_COUPON_RECEIVEs().size());

        // the shop's coupons page lists it, unused
        ServiceCouponMainFragment.start(csp, member(8, "城西店"));
        Activity coupons = Screens.start(Screens.next(csp));
        Screens.wait(500);
        assertTrue(Screens.describe(coupons), Screens.await(() -> Screens.describe(coupons).contains("保养8折券"), 5000));

        // the offer as a list loaded before the coupon was received (another phone's): the shop refuses a second one
        Activity again = Screens.start(ServiceActivityDetailFragment.getIntent(csp, member(8, "城西店"),
                JsonListParser.parseObject(offer, ACTIVITY_BASEINFO.class)));
        TextView getAgain = again.findViewById(R.id.fragment_service_activity_detail_get_textview);
        assertTrue(Screens.await(getAgain::isShown, 5000));
        getAgain.performClick();
        assertTrue(Screens.await(() -> Screens.describe(again).contains("很遗憾，领取失败"), 5000));
        assertFalse(again.isFinishing());
    }

    @Test
    public void booksMaintenanceAtTheShop() throws Exception {
        ServiceFixtures.userWithVehicle("shop01");
        FragmentActivity csp = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ServiceMaintainFragment.start(csp, member(7, "城东店"));
        Activity maintain = Screens.start(Screens.next(csp));
        Screens.wait(500);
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
        ServiceMaintainFragment.start(csp, member(7, "城东店"));
        Activity again = Screens.start(Screens.next(csp));
        assertTrue(Screens.describe(again), Screens.await(() -> again.findViewById(R.id.csp_maintain_after_view).isShown(), 5000));
        assertTrue(Screens.describe(again), Screens.describe(again).contains("2030年05月06日  上午"));
        assertTrue(Screens.describe(again).contains("换机油"));
    }
}
