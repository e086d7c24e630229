package com.prirevan.gooddriver;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import backend.BackendServer;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.prirevan.gooddriver.chat.notify.ChatManager;
import com.prirevan.gooddriver.chat.ui.R;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.ui.activity.main.MainFragmentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Chat with the shop's service adviser from the CSP tab or the vehicle tab's shop tool: text goes
 * out to the chat stand-in, the staff's reply comes back by the push service, and replies to a
 * closed chat are counted unread.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = Backend.start();
    }

    @Before
    public void chatLoggedOut() throws Exception {
        // one process per test: the chat database opens in this test's application, not an earlier one's
        Field database = Class.forName("app.chat.db.ChatDatabase").getDeclaredField("instance");
        database.setAccessible(true);
        database.set(null, null);
        ChatManager chat = ChatManager.getInstance();
        if (chat.isConnected()) chat.unregisterListener();
        Screens.await(() -> !chat.isConnected(), 5000);
    }

    @After
    public void closeMainScreens() throws InterruptedException {
        Screens.settle();
        MainScreens.closeAll();
        Screens.settle();
    }

    /** Posts to the chat stand-in as the given chat user id (0: none); returns MESSAGE. */
    static String chat(String method, String body, int cuid) throws Exception {
        return ServiceFixtures.post("ChatServices/" + method, body, cuid);
    }

    /** A shop whose adviser 小王 has a chat account of the given name; returns the adviser's chat user id. */
    private static int shopWithAdviser(int shop, String hx) throws Exception {
        server.publish("shop", new JSONObject().put("SP_ID", shop).put("SS_ID", 60).put("SP_NAME", "城北店")
                .put("ZS_LIST", new JSONArray().put(new JSONObject().put("FD_ID", shop + 1).put("FD_NAME", "小王").put("HX", hx))).toString());
        return new JSONObject(chat("Register", "{\"cu_account\":\"" + hx + "\",\"cu_password\":\"pw\"}", 0)).getInt("cu_id");
    }

    /**
     * The staff's text to the user, stored by the chat stand-in, and the chat service's push of it
     * ({"OT":"Chat","DT":"msg","D":...}) as the push service delivers it to the app.
     */
    private static void reply(int staffId, String staff, String me, String words) throws Exception {
        reply(staffId, staff, me, 1, new JSONObject().put("C", words));
    }

    /** The staff's message of the given type and body to the user, pushed as {@link #reply} does. */
    private static void reply(int staffId, String staff, String me, int type, JSONObject body) throws Exception {
        JSONObject text = new JSONObject().put("cum_conversation_type", 1).put("cum_receiver", me).put("cum_type", type)
                .put("cum_body", body.toString());
        JSONObject reply = new JSONObject(chat("SendMessage", text.toString(), staffId));
        JSONObject push = new JSONObject().put("OT", "Chat").put("DT", "msg").put("D", new JSONObject()
                .put("cum_id", reply.getInt("cum_id")).put("cum_conversation_type", 1)
                .put("cum_sender", staff).put("cum_receiver", me).toString());
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(MessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra("msgid", String.valueOf(reply.getInt("cum_id"))).putExtra("content", push.toString()));
    }

    /** Taps the adviser on the CSP tab; answers the chat it opens (once logged in to chat) over the main screen. */
    private static ActivityController<? extends Activity> openChat(MainFragmentActivity main, View tab) throws Exception {
        assertTrue("the CSP tab's chat login ends", Screens.await(ChatManager.getInstance()::isConnected, 10000));
        tab.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.csp_sa_iv).performClick();
        return awaitChat(main);
    }

    /** Taps the shop tool of the vehicle tab; answers the chat it opens (once logged in to chat) over the main screen. */
    private static ActivityController<? extends Activity> openShopTool(MainFragmentActivity main) throws Exception {
        View button = main.findViewById(com.prirevan.gooddriver.R.id.index_main_tab_vehicle);
        assertTrue(Screens.await(button::isShown, 10000));
        button.performClick();
        Screens.wait(300);
        GridView tools = main.getSupportFragmentManager().findFragmentByTag("MAIN_TAB_VEHICLE").getView()
                .findViewById(com.prirevan.gooddriver.ui.mirror.R.id.fragment_main_3_tool_view);
        assertTrue("the shop tool shows", Screens.await(() -> tools.getCount() == 4, 10000));
        tools.performItemClick(tools.getAdapter().getView(2, null, tools), 2, 2);
        return awaitChat(main);
    }

    private static ActivityController<? extends Activity> awaitChat(MainFragmentActivity main) throws Exception {
        Intent[] next = new Intent[1];
        assertTrue("the chat opens once logged in", Screens.await(() -> (next[0] = Screens.next(main)) != null, 10000));
        ActivityController<? extends Activity> chat = Robolectric.buildActivity(
                Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup();
        MainScreens.cover(main);
        return chat;
    }

    @Test
    public void sendsTextAndReceivesTheStaffsReply() throws Exception {
        int staffId = shopWithAdviser(61, "staff01");
        MainFragmentActivity main = ServiceFixtures.memberOfShop("chat01", 61);
        Activity chat = openChat(main, ServiceFixtures.cspTab(main, "小王")).get();
        Screens.wait(500);
        ((EditText) chat.findViewById(R.id.contact_chat_et)).setText("你好，想预约保养");
        chat.findViewById(R.id.contact_chat_send_bt).performClick();
        String me = "u" + UserHelper.getUserId();
        JSONArray[] talk = new JSONArray[1];
        assertTrue("the text reaches the chat server", Screens.await(() -> {
            try {
                talk[0] = new JSONArray(chat("GetUserConversationMessageList", "{\"cu_account\":\"" + me + "\"}", staffId));
            } catch (Exception e) {
                return false;
            }
            return talk[0].length() == 1;
        }, 10000));
        assertEquals("你好，想预约保养", new JSONObject(talk[0].getJSONObject(0).getString("cum_body")).getString("C"));

        reply(staffId, "staff01", me, "好的，明天上午");
        assertTrue(Screens.describe(chat), Screens.await(() -> Screens.describe(chat).contains("好的，明天上午"), 10000));
    }

    @Test
    public void theStaffsLocationSouthOfTheEquatorShows() throws Exception {
        int staffId = shopWithAdviser(67, "staff04");
        MainFragmentActivity main = ServiceFixtures.memberOfShop("chat04", 67);
        Activity chat = openChat(main, ServiceFixtures.cspTab(main, "小王")).get();
        Screens.settle();
        reply(staffId, "staff04", "u" + UserHelper.getUserId(), 3,
                new JSONObject().put("LAT", -33.8568).put("LNG", 151.2153).put("ADDR", "悉尼歌剧院"));
        assertTrue(Screens.describe(chat), Screens.await(() -> Screens.describe(chat).contains("悉尼歌剧院"), 10000));
    }

    @Test
    public void theEmojiPanelsDeleteKeyTakesOnlyTheCharacterTypedAfterAnEmoji() throws Exception {
        shopWithAdviser(71, "staff11");
        MainFragmentActivity main = ServiceFixtures.memberOfShop("chat11", 71);
        Activity chat = openChat(main, ServiceFixtures.cspTab(main, "小王")).get();
        Screens.wait(500);
        EditText input = chat.findViewById(R.id.contact_chat_et);
        input.setText("你好");
        chat.findViewById(R.id.contact_chat_expression_iv).performClick();
        View pager = chat.findViewById(R.id.contact_chat_expression_vp);
        assertTrue("the emoji panel shows", Screens.await(() -> pager.findViewById(R.id.layout_contact_chat_expession_gv) != null, 5000));
        GridView emojis = pager.findViewById(R.id.layout_contact_chat_expession_gv);
        emojis.getAdapter().getView(1, null, emojis).performClick();
        input.append("吗");
        input.setSelection(input.length());
        // the panel's last cell is its delete key
        emojis.getAdapter().getView(emojis.getAdapter().getCount() - 1, null, emojis).performClick();
        assertEquals("你好[:D]", input.getText().toString());
    }

    @Test
    public void theFirstChatOpenedFromTheShopToolShowsTheStaffsReplies() throws Exception {
        int staffId = shopWithAdviser(65, "staff03");
        MainFragmentActivity main = ServiceFixtures.memberOfShop("chat03", 65);
        ActivityController<? extends Activity> controller = openShopTool(main);
        Activity chat = controller.get();
        // the chat login's sync with the server ends
        Screens.settle();
        String me = "u" + UserHelper.getUserId();
        reply(staffId, "staff03", me, "好的，明天上午");
        assertTrue(Screens.describe(chat), Screens.await(() -> Screens.describe(chat).contains("好的，明天上午"), 10000));

        controller.pause().stop().destroy();
        MainScreens.uncover(main);
        reply(staffId, "staff03", me, "九点到店");
        assertTrue("one unread reply", Screens.await(() -> ChatManager.getInstance().getUnreadCount("staff03") == 1, 10000));
        Activity again = openShopTool(main).get();
        assertTrue(Screens.describe(again), Screens.await(() -> Screens.describe(again).contains("九点到店"), 10000));
        assertEquals(0, ChatManager.getInstance().getUnreadCount("staff03"));
    }

    @Test
    public void aReplyWhileTheChatIsClosedIsCountedUnreadUntilTheChatOpens() throws Exception {
        int staffId = shopWithAdviser(63, "staff02");
        MainFragmentActivity main = ServiceFixtures.memberOfShop("chat02", 63);
        View tab = ServiceFixtures.cspTab(main, "小王");
        ChatManager chat = ChatManager.getInstance();
        // the chat, opened and closed again
        openChat(main, tab).pause().stop().destroy();
        MainScreens.uncover(main);
        TextView unread = tab.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.csp_sa_num_tv);
        Screens.settle();
        assertFalse(unread.isShown());

        reply(staffId, "staff02", "u" + UserHelper.getUserId(), "您的车该保养了");
        assertTrue("the adviser shows one unread reply", Screens.await(() -> unread.isShown() && "1".contentEquals(unread.getText()), 10000));
        assertEquals(1, chat.getUnreadCount("staff02"));
        openChat(main, tab);
        assertEquals(0, chat.getUnreadCount("staff02"));
    }
}
