/*
 * Opens the chat screen with a service user, logging in to the chat client first when it is not
 * connected, and maps a chat sender key back to a service user. startChat goes through
 * connectThenOpen, which either opens UserChatFragment at once or shows a loading dialog and
 * passes a LoginResultCallback to ChatManager.login; that callback calls openChat back when login
 * succeeds. findServiceUser reads the current user from UserHelper and service members from
 * CspMainDatabaseAgent, and MessageReceiver uses it to decide whether an incoming message gets a
 * notification.
 */
package com.prirevan.gooddriver.chat.notify;

import android.content.Context;
import android.os.Handler;

import com.prirevan.gooddriver.cache.main.CspMainDatabaseAgent;
import com.prirevan.gooddriver.model.bean.SERVICE_MEMBER;
import com.prirevan.gooddriver.model.bean.SERVICE_PORT_SIMPLE;
import com.prirevan.gooddriver.model.bean.SERVICE_USER;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.ui.activity.user.fragment.chat.UserChatFragment;
import com.prirevan.gooddriver.ui.dialog.TaskLoadingDialog;

public class ChatLauncher {
    /**
     * Returns null when the key or the current user is null, or when nothing matches; the first
     * match in card order wins.
     */
    static SERVICE_USER findServiceUser(String userKey) {
        if (userKey == null) return null;
        USER mUser = UserHelper.getCurrentUser();
        if (mUser == null) return null;
        SERVICE_USER result = null;
        // The expert key skips the card search entirely.
        if (SERVICE_USER.isExpert(userKey)) {
            result = SERVICE_USER.getExpert();
        } else if (mUser.getUSER_CARDs() != null) {
            for (SERVICE_PORT_SIMPLE sp : mUser.getUSER_CARDs()) {
                boolean hasDevice = false;
                // Only the first vehicle whose UV_ID equals the card's UV_ID is checked, and the
                // card counts only if that vehicle has a device.
                for (USER_VEHICLE uv : mUser.getUSER_VEHICLEs()) {
                    if (uv.getUV_ID() == sp.getUV_ID()) {
                        if (uv.getDEVICE() != null) {
                            hasDevice = true;
                        }
                        break;
                    }
                }
                if (hasDevice) {
                    SERVICE_MEMBER member = CspMainDatabaseAgent.getServiceMember(sp.getMB_ID());
                    // The match on HX ignores case. On a match, the member's MB_ID and spId are
                    // copied onto the returned service user so later code can tell which
                    // membership it came from.
                    if (member != null && member.getSERVICE_PORT().getZS_LIST() != null) {
                        for (SERVICE_USER serviceUser : member.getSERVICE_PORT().getZS_LIST()) {
                            if (userKey.equalsIgnoreCase(serviceUser.getHX())) {
                                serviceUser.setMbId(member.getMB_ID());
                                serviceUser.setSpId(member.getSpId());
                                result = serviceUser;
                                break;
                            }
                        }
                    }
                    // Stops the outer card loop once the inner loop has found a match.
                    if (result != null) {
                        break;
                    }
                }
            }
        }
        return result;
    }


    public static void startChat(Context context, SERVICE_USER serviceUser) {
        ChatLauncher.connectThenOpen(context, serviceUser);
    }

    /**
     * Package-private so that LoginResultCallback can open the chat after a successful login.
     */
    static void openChat(Context context, SERVICE_USER serviceUser) {
        UserChatFragment.start(context, serviceUser);
    }

    private static void connectThenOpen(Context context, SERVICE_USER serviceUser) {
        ChatManager chat = ChatManager.getInstance();
        if (!chat.isConnected()) {
            TaskLoadingDialog loadingDialog = new TaskLoadingDialog(context);
            loadingDialog.show("连接中...");
            // new Handler() binds to the calling thread's Looper, so this path needs a thread that
            // has one, such as the main thread; the failure toast is posted through it.
            Handler handler = new Handler();
            chat.login(new LoginResultCallback(loadingDialog, context, serviceUser, handler));
        } else {
            openChat(context, serviceUser);
        }
    }
}
