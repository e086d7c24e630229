package com.prirevan.gooddriver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.prirevan.chat.push.dispatch.ChatPushMessage;
import com.prirevan.gooddriver.chat.notify.ChatLauncher;
import com.prirevan.gooddriver.chat.notify.ChatManager;
import com.prirevan.gooddriver.chat.ui.R;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.model.bean.SERVICE_USER;
import com.prirevan.gooddriver.session.UserHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Chat with the service staff: the adviser's chat opens through the chat login, text goes out to
 * the chat stand-in, the staff's reply comes back by its push, and unread replies are counted.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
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

    /** Posts to the chat stand-in as the given chat user id (0: none); returns MESSAGE. */
    static String chat(String method, String body, int cuid) throws Exception {
        return ServiceFixtures.post("ChatServices/" + method, body, cuid);
    }

    /** A staff member with a chat account of the given name; returns the chat user id. */
    static SERVICE_USER staff(String hx, int[] cuid) throws Exception {
        cuid[0] = new JSONObject(chat("Register", "{\"cu_account\":\"" + hx + "\",\"cu_password\":\"pw\"}", 0)).getInt("cu_id");
        SERVICE_USER staff = new SERVICE_USER();
        staff.setHX(hx);
        staff.setFD_NAME("小王");
        return staff;
    }

    @Test
    public void sendsTextAndReceivesTheStaffsReply() throws Exception {
        ServiceFixtures.userWithVehicle("chat01");
        int[] staffId = new int[1];
        SERVICE_USER staff = staff("staff01", staffId);

        // the service adviser's avatar on the CSP page: ChatLauncher logs in to chat, then opens the chat
        Activity csp = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChatLauncher.startChat(csp, staff);
        Intent[] next = new Intent[1];
        assertTrue("the chat opens once logged in", Screens.await(() -> (next[0] = Screens.next(csp)) != null, 10000));
        Activity chat = Screens.start(next[0]);
        Screens.wait(500);
        ((EditText) chat.findViewById(R.id.contact_chat_et)).setText("你好，想预约保养");
        chat.findViewById(R.id.contact_chat_send_bt).performClick();
        String me = "u" + UserHelper.getUserId();
        JSONArray[] talk = new JSONArray[1];
        assertTrue("the text reaches the chat server", Screens.await(() -> {
            try {
                talk[0] = new JSONArray(chat("GetUserConversationMessageList", "{\"cu_account\":\"" + me + "\"}", staffId[0]));
            } catch (Exception e) {
                return false;
            }
            return talk[0].length() == 1;
        }, 10000));
        assertEquals("你好，想预约保养", new JSONObject(talk[0].getJSONObject(0).getString("cum_body")).getString("C"));

        // the staff replies; the reply's push reaches this device
        reply(staffId[0], "staff01", me, "好的，明天上午", chat);
        assertTrue(Screens.describe(chat), Screens.await(() -> Screens.describe(chat).contains("好的，明天上午"), 10000));
    }

    /** The staff's text to the user, stored by the chat stand-in, and its push reaching this device. */
    static void reply(int staffId, String staff, String me, String words, Context context) throws Exception {
        JSONObject text = new JSONObject().put("cum_conversation_type", 1).put("cum_receiver", me).put("cum_type", 1)
                .put("cum_body", new JSONObject().put("C", words).toString());
        JSONObject reply = new JSONObject(chat("SendMessage", text.toString(), staffId));
        JSONObject push = new JSONObject().put("OT", "Chat").put("DT", "msg").put("D", new JSONObject()
                .put("cum_id", reply.getInt("cum_id")).put("cum_conversation_type", 1)
                .put("cum_sender", staff).put("cum_receiver", me).toString());
        JsonModel.parseObject(push.toString(), ChatPushMessage.class).createHandler().handle(context);
    }

    @Test
    public void aReplyWhileTheChatIsClosedIsCountedUnreadUntilTheChatOpens() throws Exception {
        ServiceFixtures.userWithVehicle("chat02");
        int[] staffId = new int[1];
        SERVICE_USER staff = staff("staff02", staffId);
        Activity csp = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChatManager chat = ChatManager.getInstance();
        chat.login(null);
        assertTrue(Screens.await(chat::isConnected, 5000));
        // the CSP page shows the adviser's unread count: none yet (the conversation loads its history)
        assertEquals(0, chat.getUnreadCount("staff02"));
        Screens.await(() -> false, 1500);

        reply(staffId[0], "staff02", "u" + UserHelper.getUserId(), "您的车该保养了", csp);
        assertTrue(Screens.await(() -> chat.getUnreadCount("staff02") == 1, 10000));
        ChatLauncher.startChat(csp, staff);
        Screens.start(Screens.next(csp));
        assertEquals(0, chat.getUnreadCount("staff02"));
    }
}
