package com.prirevan.gooddriver;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import com.baidu.mobstat.StatService;
import com.prirevan.gooddriver.database.wifi.WifiIndexTableOperation;
import com.prirevan.gooddriver.localwifi.bean.LocalWifiIndex;
import com.prirevan.gooddriver.message.MessageDatabaseAgent;
import com.prirevan.gooddriver.message.PushMessage;
import com.prirevan.gooddriver.module.push.action.NotificationPush;
import com.prirevan.gooddriver.prefs.NewFeatureFlags;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.ui.activity.main.MainFragmentActivity;
import com.prirevan.gooddriver.ui.activity.setting.fragment.GuideAppFragment;
import com.prirevan.gooddriver.ui.activity.setting.fragment.GuideVersionFragment;
import com.prirevan.gooddriver.ui.activity.setting.fragment.SettingMainFragmentNew;
import com.prirevan.gooddriver.ui.activity.user.LoginActivity;
import com.prirevan.gooddriver.ui.activity.user.fragment.MessageDetailFragment;
import com.prirevan.gooddriver.ui.activity.user.fragment.MessageFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.tire.fragment.VehicleTireMainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The main screen: its tabs and badges, the home card feed, update prompts, messages and the settings home. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = Backend.start();
    }

    @Before
    public void loggedOut() {
        UserHelper.logout(RuntimeEnvironment.getApplication());
    }

    @After
    public void closeMainScreens() {
        MainScreens.closeAll();
    }

    private static boolean shown(Activity main, String tab) {
        Fragment fragment = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(tab);
        return fragment != null && fragment.isVisible();
    }

    @Test
    public void mainScreenOpensOnTheIndexTabWithBadgesFromLocalTripsAndTheServer() throws Exception {
        ServiceFixtures.userWithVehicle("main01");
        boxTrip("080000");
        boxTrip("173000");
        // the server began a new points term an hour ago
        String termStart = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() - 3600000));
        server.put(UserHelper.getUserId(), "termtime", "{\"TIME\":\"" + termStart + "\"}");
        Activity main = MainScreens.open();
        TextView routeCount = main.findViewById(R.id.index_main_tab_route_count);
        assertTrue("two box trips wait to be made into routes", Screens.await(() -> routeCount.isShown() && "2".contentEquals(routeCount.getText()), 15000));
        assertTrue("new goods to discover", Screens.await(main.findViewById(R.id.index_main_tab_discover_new)::isShown, 15000));
        assertTrue(shown(main, "MAIN_TAB_INDEX"));
        assertTrue(main.findViewById(R.id.index_main_tab_index).isSelected());
        // a vehicle with no service shop: no CSP tab, and asking for it shows the index tab
        assertFalse(main.findViewById(R.id.index_main_tab_csa).isShown());
        assertTrue(((MainFragmentActivity) main).switchTab(MainFragmentActivity.INDEX_CSP));
        Screens.wait(300);
        assertTrue(shown(main, "MAIN_TAB_INDEX"));
        assertFalse(((MainFragmentActivity) main).switchTab(MainFragmentActivity.INDEX_NONE));
    }

    @Test
    public void tappingTheTabButtonsSwitchesThePages() throws Exception {
        ServiceFixtures.userWithVehicle("main08");
        Activity main = MainScreens.open();
        assertTrue(Screens.await(() -> Screens.describe(main).contains("尝试下连接汽车吧"), 15000));
        // the CSP tab is hidden for this vehicle
        int[] buttons = {R.id.index_main_tab_route, R.id.index_main_tab_vehicle, R.id.index_main_tab_user, R.id.index_main_tab_discover, R.id.index_main_tab_index};
        String[] tabs = {"MAIN_TAB_ROUTE", "MAIN_TAB_VEHICLE", "MAIN_TAB_USER", "MAIN_TAB_DISCOVER", "MAIN_TAB_INDEX"};
        String[] pages = {"功能", "请设置保养手册", "main08", "本期商品", "尝试下连接汽车吧"};
        int previous = R.id.index_main_tab_index;
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Screens.wait(500);
            assertTrue(tabs[i], shown(main, tabs[i]));
            assertTrue(main.findViewById(buttons[i]).isSelected());
            assertFalse(main.findViewById(previous).isSelected());
            assertTrue(tabs[i], Screens.describe(main).contains(pages[i]));
            assertFalse(tabs[i], Screens.describe(main).contains(pages[(i + pages.length - 1) % pages.length]));
            previous = buttons[i];
        }
    }

    /** The statistics stand-in's last record that ends with the page or screen name. */
    private static String lastStat(String name) {
        List<String> records = StatService.getRecords();
        for (int i = records.size() - 1; i >= 0; i--)
            if (records.get(i).endsWith(":" + name)) return records.get(i);
        return null;
    }

    @Test
    public void aTabsPageIsTimedFromItsShowToItsHide() throws Exception {
        ServiceFixtures.userWithVehicle("main11");
        Activity main = MainScreens.open();
        assertEquals("pageStart:IndexMainFragment", lastStat("IndexMainFragment"));
        main.findViewById(R.id.index_main_tab_route).performClick();
        Screens.wait(500);
        assertEquals("pageEnd:IndexMainFragment", lastStat("IndexMainFragment"));
        assertEquals("pageStart:RouteFragment", lastStat("RouteFragment"));
        Screens.settle();
    }

    @Test
    public void theMainScreensTimeIsCountedFromItsResumeToItsPause() throws Exception {
        ServiceFixtures.userWithVehicle("main12");
        MainFragmentActivity main = MainScreens.open();
        String screen = MainFragmentActivity.class.getName();
        assertEquals("resume:" + screen, lastStat(screen));
        MainScreens.cover(main);
        assertEquals("pause:" + screen, lastStat(screen));
        MainScreens.uncover(main);
        assertEquals("resume:" + screen, lastStat(screen));
        Screens.settle();
    }

    @Test
    public void aTabNamedByTheIntentReplacesTheIndexTab() throws Exception {
        ServiceFixtures.userWithVehicle("main09");
        Activity main = MainScreens.open(new Intent(RuntimeEnvironment.getApplication(), MainFragmentActivity.class)
                .putExtra(MainFragmentActivity.INDEX_KEY, MainFragmentActivity.INDEX_USER));
        Screens.wait(500);
        assertTrue(shown(main, "MAIN_TAB_USER"));
        assertFalse(shown(main, "MAIN_TAB_INDEX"));
        assertFalse(main.findViewById(R.id.index_main_tab_index).isSelected());
        // so the index button takes the user back
        main.findViewById(R.id.index_main_tab_index).performClick();
        Screens.wait(500);
        assertTrue(shown(main, "MAIN_TAB_INDEX"));
        assertFalse(shown(main, "MAIN_TAB_USER"));
    }

    @Test
    public void aPushMessageExtraOpensTheMessage() throws Exception {
        ServiceFixtures.userWithVehicle("main05");
        PushMessage message = new PushMessage();
        message.setTitle("违章查询上线");
        message.setContent("现在可以查询违章");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainFragmentActivity.class);
        intent.putExtra(PushMessage.class.getName(), message.toJson());
        Activity main = MainScreens.open(intent);
        Intent opened;
        while ((opened = Screens.next(main)) != null && !MessageDetailFragment.class.getName().equals(opened.getStringExtra("fragment_name"))) {
        }
        assertNotNull(opened);
        Activity detail = Screens.start(opened);
        Screens.wait(500);
        assertTrue(Screens.describe(detail).contains("现在可以查询违章"));
    }

    @Test
    public void anIntentWithSeveralExtrasOpensTheFirstPageThatMatches() throws Exception {
        ServiceFixtures.userWithVehicle("main07");
        int vehicleId = UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0).getUV_ID();
        PushMessage message = new PushMessage();
        message.setTitle("胎压提醒");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainFragmentActivity.class);
        intent.putExtra(PushMessage.class.getName(), message.toJson());
        intent.putExtra(NotificationPush.class.getName(), "{\"UV_ID\":" + vehicleId + ",\"T\":\"胎压提醒\"}");
        Activity main = MainScreens.open(intent);
        List<String> opened = new ArrayList<>();
        for (Intent next; (next = Screens.next(main)) != null; )
            opened.add(next.getStringExtra("fragment_name"));
        // the tire alert comes before the message in the handlers' order
        assertTrue(opened.toString(), opened.contains(VehicleTireMainFragment.class.getName()));
        assertFalse(opened.contains(MessageDetailFragment.class.getName()));
    }

    @Test
    public void aNewerAppVersionShowsTheUpdateDialog() throws Exception {
        server.put(0, "appversion", "{\"AV_VERSION_CODE\":2,\"AV_VERSION_NAME\":\"2.0\",\"AV_UPDATE_INFO\":\"更快更稳\"}");
        try {
            ServiceFixtures.userWithVehicle("main02");
            Activity main = MainScreens.open();
            assertTrue(Screens.await(() -> Screens.describe(main).contains("忽略此版本"), 15000));
            String dialog = Screens.describe(main);
            assertTrue(dialog, dialog.contains("2.0") && dialog.contains("更快更稳") && dialog.contains("更新"));

            // this version ignored: the next start does not ask again
            DeviceFixtures.tapInDialog("忽略此版本");
            Activity again = MainScreens.open();
            Screens.await(() -> false, 3000);
            assertFalse(Screens.describe(again).contains("忽略此版本"));
        } finally {
            server.put(0, "appversion", "{\"AV_VERSION_CODE\":1,\"AV_VERSION_NAME\":\"1.0\"}");
        }
    }

    /** A trip the box recorded, copied over Wi-Fi and not yet made into a route. */
    private static void boxTrip(String time) {
        LocalWifiIndex index = new LocalWifiIndex();
        index.setUV_ID(UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0).getUV_ID());
        index.setIndexDate("20261217");
        index.setIndexTime(time);
        index.setObdStatus(1);
        index.setGpsStatus(1);
        index.setRouteStatus(-1);
        WifiIndexTableOperation.addOrUpdateItem(index);
    }

    /** Drags the view down by the given distance, step by step as a finger does, and lets it go. */
    private static void pull(View view, int distance) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 10; y <= distance; y += 10)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, 50 + y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + distance + 10, MotionEvent.ACTION_UP, 100, 50 + distance, 0));
    }

    @Test
    public void homeFeedShowsCardsFromUserDataRefreshesOnPullAndOpensACardsScreen() throws Exception {
        ServiceFixtures.userWithVehicle("main03");
        Activity main = MainScreens.open();
        assertTrue("the cards of a new user", Screens.await(() -> Screens.describe(main).contains("尝试下连接汽车吧"), 15000));
        // a message on the server, fetched when the main screen is opened again (as from a notification)
        server.put(UserHelper.getUserId(), "pushmessage", "{\"UPM_ID\":301,\"UPM_TITLE\":\"保养季到了\",\"UPM_CONTENT\":\"进店免费检测\"}");
        MainScreens.open(new Intent(main, MainFragmentActivity.class).putExtra(MainFragmentActivity.INDEX_KEY, MainFragmentActivity.INDEX_INDEX));
        assertTrue("a card for the server's message", Screens.await(() -> Screens.describe(main).contains("保养季到了"), 15000));
        assertTrue("the list in the scrolling page shows every card", Screens.describe(main).contains("尝试下连接汽车吧"));

        View notice = null;
        for (View v : Screens.find(main.getWindow().getDecorView(), TextView.class))
            if ("保养季到了".contentEquals(((TextView) v).getText())) notice = v;
        ((View) notice.getParent()).performClick();
        Intent messages = Screens.next(main);
        assertEquals(MessageFragment.class.getName(), messages.getStringExtra("fragment_name"));

        TextView header = main.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.layout_common_pull_to_refresh_tv);
        pull(main.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.fragment_main_index_phone_cr_sv_srv), 600);
        assertEquals("正在刷新", header.getText().toString());
        assertTrue("the refresh ends", Screens.await(() -> "下拉刷新".contentEquals(header.getText()), 15000));
        assertTrue(Screens.describe(main).contains("尝试下连接汽车吧"));
    }

    @Test
    public void aDriverWithLocationOnAndNoCommuteLineSeesTheStudyCard() throws Exception {
        ServiceFixtures.userWithVehicle("main10");
        NaviTest.gpsAt(31.2304, 121.4737);
        Activity main = MainScreens.open();
        assertTrue(Screens.await(() -> Screens.describe(main).contains("上传行程能帮助我成长哦"), 15000));
    }

    @Test
    public void messagesFromTheServerAreListedOpenedAndDeleted() throws Exception {
        ServiceFixtures.userWithVehicle("main04");
        server.put(UserHelper.getUserId(), "pushmessage", "{\"UPM_ID\":401,\"UPM_TITLE\":\"冬季用车提醒\",\"UPM_CONTENT\":\"注意检查胎压\"}");
        Activity main = MainScreens.open();
        assertTrue("the main screen fetched it", Screens.await(() -> MessageDatabaseAgent.getUnReadCount(UserHelper.getUserId()) == 1, 15000));

        MessageFragment.start(main);
        Activity list = Screens.start(Screens.next(main));
        Screens.wait(500);
        assertTrue(Screens.describe(list), Screens.describe(list).contains("冬季用车提醒"));
        ListView listView = (ListView) Screens.find(list.getWindow().getDecorView(), ListView.class).get(0);
        listView.getChildAt(0).performClick();
        Activity detail = Screens.start(Screens.next(list));
        Screens.wait(500);
        assertTrue(Screens.describe(detail).contains("注意检查胎压"));
        assertEquals("opened means read", 0, MessageDatabaseAgent.getUnReadCount(UserHelper.getUserId()));

        // a long press offers to delete it
        listView.getChildAt(0).performLongClick();
        DeviceFixtures.tapInDialog("删除该消息");
        assertTrue(Screens.await(() -> Screens.describe(list).contains("暂无通知"), 15000));
        assertFalse(Screens.describe(list).contains("冬季用车提醒"));
    }

    @Test
    public void settingsHomeOpensAboutAndTheGuideAndLogsOut() throws Exception {
        ServiceFixtures.userWithVehicle("main06");
        Activity main = MainScreens.open();
        SettingMainFragmentNew.start(main);
        Activity settings = Screens.start(Screens.next(main));
        assertTrue(Screens.describe(settings).contains("退出登录"));

        settings.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.fragment_setting_main_new_about_rl).performClick();
        Activity about = Screens.start(Screens.next(settings));
        assertTrue("the installed version", Screens.describe(about).contains("V1.0"));
        server.put(0, "appversion", "{\"AV_VERSION_CODE\":1,\"AV_VERSION_NAME\":\"1.0\"}");
        about.findViewById(R.id.setting_about_version_tv).performClick();
        assertTrue(Screens.await(() -> "当前版本已经是最新版本".equals(ShadowToast.getTextOfLatestToast()), 15000));
        about.findViewById(R.id.setting_about_function_tv).performClick();
        Intent guide = Screens.next(about);
        assertEquals(GuideAppFragment.class.getName(), guide.getStringExtra("fragment_name"));
        assertTrue("the guide's pages", Screens.describe(Screens.start(guide)).contains("(image)"));

        settings.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.fragment_setting_main_new_logout_rl).performClick();
        DeviceFixtures.tapInDialog("确定");
        assertNull(UserHelper.getCurrentUser());
        Activity back = Screens.start(Screens.next(settings));
        assertEquals(LoginActivity.class.getName(), Screens.next(back).getComponent().getClassName());
    }

    @Test
    public void theNewVersionGuideFromTheSplashEndsOnTheLoginScreen() throws Exception {
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        GuideVersionFragment.start(splash, true);
        Activity guide = Screens.start(Screens.next(splash));
        assertTrue("the guide's button", Screens.goOn(guide));
        assertEquals(LoginActivity.class.getName(), Screens.next(guide).getComponent().getClassName());
        assertTrue(guide.isFinishing());
        assertEquals("the guide of this version was shown", -1, NewFeatureFlags.compareGuideVersion(guide));
    }
}
