package com.prirevan.gooddriver;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import com.prirevan.gooddriver.api.membership.MembershipUserInfoTask;
import com.prirevan.gooddriver.api.membership.SignInTask;
import com.prirevan.gooddriver.f.membership.MembershipUser;
import com.prirevan.gooddriver.f.recommend.DiscoverHeadline;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.ui.activity.main.fragment.DiscoverFragment;
import com.prirevan.gooddriver.ui.custom.CustomGridView;
import com.prirevan.gooddriver.ui.mirror.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Discover tab: the points shop, the peripheral shop's goods list and detail, headlines. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = Backend.start();
    }

    @Test
    public void exchangesPointsOfTheDailySignInForGoods() throws Exception {
        server.publish("pointrule", "{\"MUPR_TYPE\":1,\"MUPR_POINT\":10}");
        server.publish("termgoods", "{\"MG_ID\":51,\"MG_NAME\":\"洗车券\",\"MG_TYPE\":2,\"MG_POINT\":10,\"MG_TOTAL_STOCK\":5,\"MG_CURRENT_STOCK\":5}");
        ServiceFixtures.userWithVehicle("discover02");
        new SignInTask(UserHelper.getUserId()).doTaskSync();
        FragmentActivity tab = ServiceFixtures.showTab(DiscoverFragment.newInstance());
        ListView goods = tab.findViewById(R.id.fragment_membership_goods_cur_top_lv);
        assertTrue(Screens.await(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0, 10000));
        assertTrue(Screens.describe(tab), Screens.describe(tab).contains("洗车券"));
        assertTrue(Screens.describe(tab), Screens.describe(tab).contains("10"));

        int row = 0; // the row of this test's goods, as the class's other goods may stand before it
        while (Screens.find(goods.getAdapter().getView(row, null, goods), TextView.class).stream()
                .noneMatch(name -> "洗车券".contentEquals(((TextView) name).getText()))) row++;
        goods.getAdapter().getView(row, null, goods).performClick();
        Intent[] next = new Intent[1];
        assertTrue(Screens.await(() -> (next[0] = Screens.next(tab)) != null, 5000));
        Activity detail = Screens.start(next[0]);
        TextView exchange = detail.findViewById(R.id.membership_goods_detail_exchange_tv);
        assertEquals("使用10积分兑换", exchange.getText().toString());
        exchange.performClick();
        assertTrue(Screens.await(() -> "已兑换".contentEquals(exchange.getText()), 5000));
        assertTrue(Screens.next(detail).getStringExtra("fragment_name").endsWith("MembershipGoodsOrderFragment"));
        MembershipUserInfoTask points = new MembershipUserInfoTask(UserHelper.getUserId());
        points.doTaskSync();
        assertEquals("the goods took the sign-in's points", 0, ((MembershipUser) points.getParseResult()).getPoint());

        // the same goods again, from a page opened before: one per member
        Activity again = Screens.start(next[0]);
        TextView exchangeAgain = again.findViewById(R.id.membership_goods_detail_exchange_tv);
        exchangeAgain.performClick();
        assertTrue(Screens.describe(again), Screens.await(() -> "已兑换".contentEquals(exchangeAgain.getText()), 5000));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("您已兑换过该商品"));

        // the points shop's orders button lists the order
        tab.findViewById(R.id.discover_jifen_order).performClick();
        Activity orders = Screens.start(Screens.next(tab));
        Screens.wait(500);
        assertTrue(Screens.describe(orders), Screens.await(() -> Screens.describe(orders).contains("洗车券"), 5000));
    }

    @Test
    public void goodsExchangedForPartOfTheirPriceShowThePointsAndTheSum() throws Exception {
        server.publish("termgoods", "{\"MG_ID\":52,\"MG_NAME\":\"机油滤芯\",\"MG_TYPE\":6,\"MG_POINT\":20,"
                + "\"MG_DISCOUNT\":5,\"MG_PRICE\":30,\"MG_TOTAL_STOCK\":5,\"MG_CURRENT_STOCK\":4}");
        ServiceFixtures.userWithVehicle("discover06");
        FragmentActivity tab = ServiceFixtures.showTab(DiscoverFragment.newInstance());
        assertTrue(Screens.await(() -> Screens.describe(tab).contains("机油滤芯"), 10000));
        assertTrue(Screens.describe(tab), Screens.describe(tab).contains("20积分 抵5元"));
    }

    @Test
    public void theEarnPointsPageSignsInForTheDaysPoints() throws Exception {
        server.publish("pointrule", "{\"MUPR_TYPE\":1,\"MUPR_POINT\":10}");
        ServiceFixtures.userWithVehicle("discover05");
        FragmentActivity tab = ServiceFixtures.showTab(DiscoverFragment.newInstance());
        TextView value = tab.findViewById(R.id.discover_jifen_value);
        assertTrue(Screens.await(() -> value.getText().toString().startsWith("0"), 5000));
        tab.findViewById(R.id.discover_jifen_add).performClick();
        Activity earn = Screens.start(Screens.next(tab));
        View signRow = earn.findViewById(R.id.fragment_membership_point_add_sign_lv);
        assertEquals("每日签到", ((TextView) signRow.findViewById(R.id.membership_point_item_title)).getText().toString());
        TextView sign = signRow.findViewById(R.id.membership_point_item_sign);
        sign.performClick();
        assertTrue(Screens.describe(earn), Screens.await(() -> "已签到".contentEquals(sign.getText()), 5000));
        assertEquals("+10", ((TextView) signRow.findViewById(R.id.membership_point_item_add)).getText().toString());
        assertEquals("我的积分: 10", ((TextView) earn.findViewById(R.id.fragment_membership_point_add_point_tv)).getText().toString());
    }

    @Test
    public void theShopTabShowsThePublishedPeripheralsAndOpensTheirPage() throws Exception {
        server.publish("product", "{\"DCP_ID\":1,\"DCP_TITLE\":\"行车记录仪\",\"DCP_PRICE\":199,\"DCP_PRICE_ORIGIN\":259,"
                + "\"DCP_URL\":\"http://shop.example/dvr\"}");
        ServiceFixtures.userWithVehicle("discover01");
        FragmentActivity tab = ServiceFixtures.showTab(DiscoverFragment.newInstance());
        tab.findViewById(com.prirevan.gooddriver.R.id.layout_common_tab_right_tv).performClick();
        Screens.wait(500);
        assertTrue(Screens.describe(tab), Screens.await(() -> Screens.describe(tab).contains("行车记录仪"), 10000));
        assertTrue(Screens.describe(tab).contains("商城价 ¥259"));

        CustomGridView grid = tab.findViewById(R.id.fragment_discover_shangcheng_car_peripheral_grid_view);
        View item = grid.getAdapter().getView(0, null, grid);
        item.performClick();
        Intent page = Screens.next(tab);
        assertEquals(Uri.parse("http://shop.example/dvr"), page.getData());
    }

    @Test
    public void aBannerOpensItsGoodsAndTheGoodsItsShop() throws Exception {
        server.publish("goods", "{\"DG_ID\":61,\"DG_NAME\":\"车载充电器\",\"DG_DESCRIPTION\":\"双口快充车载充电器\","
                + "\"DG_PRICE\":39,\"DG_URL_JD\":\"http://jd.example/61\"}");
        ServiceFixtures.userWithVehicle("discover03");
        FragmentActivity tab = ServiceFixtures.showTab(DiscoverFragment.newInstance());
        // the shop page's banner, tapped once its image shows
        DiscoverHeadline banner = JsonModel.parseObject("{\"DB_ID\":62,\"DB_TITLE\":\"充电器特惠\",\"DB_OPEN_TYPE\":4,"
                + "\"DB_LINK_EXTRA\":\"{\\\"DG_ID\\\":61}\"}", DiscoverHeadline.class);
        assertTrue(banner.open(tab));
        Activity detail = Screens.start(Screens.next(tab));
        assertTrue(Screens.await(() -> Screens.describe(detail).contains("双口快充车载充电器"), 5000));
        assertTrue(Screens.describe(detail).contains("¥39"));
        detail.findViewById(R.id.activity_discover_goods_jd_iv).performClick();
        assertEquals(Uri.parse("http://jd.example/61"), Screens.next(detail).getData());
    }

    @Test
    public void aHeadlineBannerOpensTheArticleWithItsGoods() throws Exception {
        server.publish("headlinegroup", "{\"DHG_ID\":71,\"DHG_TITLE\":\"冬季轮胎\",\"DG_ID\":72}");
        ServiceFixtures.userWithVehicle("discover04");
        FragmentActivity tab = ServiceFixtures.showTab(DiscoverFragment.newInstance());
        DiscoverHeadline banner = JsonModel.parseObject("{\"DB_ID\":73,\"DB_TITLE\":\"冬季轮胎怎么选\",\"DB_OPEN_TYPE\":1,"
                + "\"DB_LINK_URL\":\"http://news.example/73\",\"DB_LINK_EXTRA\":\"71\"}", DiscoverHeadline.class);
        assertTrue(banner.open(tab));
        Activity article = Screens.start(Screens.next(tab));
        assertTrue("the article's goods are offered", Screens.await(() -> Screens.describe(article).contains("文中商品"), 5000));
    }
}
