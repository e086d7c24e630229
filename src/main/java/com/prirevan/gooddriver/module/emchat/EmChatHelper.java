/*
 * Wraps an EmChatSdkHelper in a lazily created singleton and adds app-level chat flows on top of
 * it. checkHXLogin makes sure the chat SDK is connected before it opens ContactChatActivity. If
 * the SDK is not connected, it logs in behind a loading dialog, and on the first failure it may
 * create the chat account and retry. registerGlobalReceiver listens for the SDK's new-message
 * broadcasts and maps each sender to a SERVICE_USER through getUser, which searches the current
 * user's cards, vehicles and cached service members. When a sender matches, it consumes the
 * broadcast and posts a notification. The remaining instance methods pass straight through to
 * EmChatSdkHelper.
 */
package com.prirevan.gooddriver.module.emchat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.prirevan.gooddriver.b.LoginUserUtils;
import com.prirevan.gooddriver.chat.a.EmChatSdkHelper;
import com.prirevan.gooddriver.components.a.ObjectCallback;
import com.prirevan.gooddriver.f.c.b.ServiceMembershipDao;
import com.prirevan.gooddriver.g.a.MainThreadRunner;
import com.prirevan.gooddriver.g.d.a.BaseRequestCallback;
import com.prirevan.gooddriver.g.d.a.RequestFailureType;
import com.prirevan.gooddriver.g.d.a.ServerError;
import com.prirevan.gooddriver.g.d.CreateChatUserRequest;
import com.prirevan.gooddriver.h.LogWriter;
import com.prirevan.gooddriver.h.NotificationUtils;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.model.bean.SERVICE_MEMBER;
import com.prirevan.gooddriver.model.bean.SERVICE_PORT_SIMPLE;
import com.prirevan.gooddriver.model.bean.SERVICE_USER;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.activity.main.MainFragmentActivity;
import com.prirevan.gooddriver.ui.activity.user.ContactChatActivity;
import com.prirevan.gooddriver.ui.dialog.TaskLoadingDialog;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

public class EmChatHelper
{
    public static final String KEY_FROM = "from";

    /**
     * The field is volatile because the double-checked locking in getInstance needs it: without
     * it, another thread could see a reference to an instance that is not fully constructed.
     */
    private static volatile EmChatHelper instance = null;

    /**
     * Created once, in the private constructor. Every instance method delegates to this object, so
     * all callers share one SDK wrapper.
     */
    private EmChatSdkHelper mEmChatSdkHelper;

    private EmChatHelper()
    {
        mEmChatSdkHelper = new EmChatSdkHelper();
    }

    /**
     * Stores the SERVICE_USER as an extra keyed by the class's fully qualified name and starts
     * ContactChatActivity through ScreenLauncher rather than calling startActivity directly.
     */
    private static void _toChat(Context context, SERVICE_USER serviceUser)
    {
        Intent intent = new Intent(context, ContactChatActivity.class);
        intent.putExtra(SERVICE_USER.class.getName(), serviceUser);
        com.prirevan.gooddriver.h.ScreenLauncher.start(context, intent);
    }

    public static void checkHXLogin(final Context context, final SERVICE_USER serviceUser)
    {
        checkHXLogin(context, serviceUser, null);
    }

    /**
     * A null callback result means success, following the login contract below. On failure the
     * error text is shown as a toast and the caller's callback is never invoked. When the SDK is
     * already connected, the chat opens at once and the callback runs synchronously.
     */
    public static void checkHXLogin(final Context context, final SERVICE_USER serviceUser, final ObjectCallback callback)
    {
        if (!getInstance().isLogin())
        {
            final TaskLoadingDialog loadingDialog = new TaskLoadingDialog(context);
            loadingDialog.show("连接中...");
            getInstance().login(new ObjectCallback()
            {
                @Override
                public void onCallback(final Object result)
                {
                    // If the dialog is no longer showing when login finishes, the result is
                    // dropped: no chat opens, no toast appears and the callback is not called.
                    if (loadingDialog.isShowing())
                    {
                        // The dialog dismissal, the activity start and the toast all touch the UI,
                        // so they are posted to the main thread because the login result may
                        // arrive on another thread.
                        new MainThreadRunner().runOnMainThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                loadingDialog.dismiss();
                                if (result == null)
                                {
                                    _toChat(context, serviceUser);
                                    if (callback != null) callback.onCallback(null);
                                } else
                                {
                                    PromptUtils.showToast(result.toString());
                                }
                            }
                        });
                    }
                }
            });
        } else
        {
            _toChat(context, serviceUser);
            if (callback != null) callback.onCallback(null);
        }
    }

    public static EmChatHelper getInstance()
    {
        // The unsynchronized first check skips the lock once the instance exists. The second check
        // inside the lock stops two threads that both saw null from each creating an instance.
        if (instance == null)
        {
            synchronized (EmChatHelper.class)
            {
                if (instance == null)
                {
                    instance = new EmChatHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when the name is null, no user is logged in, the user has no cards or no match
     * is found. An expert name short-circuits to SERVICE_USER.getExpert(). Otherwise cards are
     * searched in list order. Example: cards A(UV_ID 5) and B(UV_ID 7), where vehicle 5 has no
     * DEVICE and vehicle 7 has one: A is skipped, and only B's member ZS_LIST is searched for an
     * HX equal to the name, ignoring case.
     */
    private static SERVICE_USER getUser(String userName)
    {
        SERVICE_USER serviceUser = null;

        if (userName != null)
        {
            USER user = LoginUserUtils.getCurrentUser();

            if (user != null)
            {
                if (SERVICE_USER.isExpert(userName))
                {
                    serviceUser = SERVICE_USER.getExpert();
                } else if (user.getUSER_CARDs() != null)
                {
                    for (SERVICE_PORT_SIMPLE simple : user.getUSER_CARDs())
                    {
                        // only the first vehicle with the card's UV_ID decides
                        boolean hasD = false;
                        for (USER_VEHICLE userVehicl : user.getUSER_VEHICLEs())
                        {
                            if (userVehicl.getUV_ID() == simple.getUV_ID())
                            {
                                hasD = userVehicl.getDEVICE() != null;
                                break;
                            }
                        }

                        if (hasD)
                        {
                            // The member is looked up by the card's MB_ID. A card whose member is
                            // missing from the DAO is skipped rather than ending the search.
                            SERVICE_MEMBER serviceMember = ServiceMembershipDao.getServiceMember(simple.getMB_ID());
                            if (serviceMember != null)
                            {
                                SERVICE_USER tmpUser = null;
                                if (serviceMember.getSERVICE_PORT().getZS_LIST() != null)
                                {
                                    for (SERVICE_USER tmp : serviceMember.getSERVICE_PORT().getZS_LIST())
                                        if (userName.equalsIgnoreCase(tmp.getHX()))
                                        {
                                            tmpUser = tmp;
                                            // The matched entry is mutated in place: it is stamped
                                            // with the member's MB_ID and SpId before being
                                            // returned, so the notification intent built from it
                                            // carries both values.
                                            tmp.setMbId(serviceMember.getMB_ID());
                                            tmp.setSpId(serviceMember.getSpId());
                                            break;
                                        }
                                }

                                if (tmpUser != null)
                                {
                                    serviceUser = tmpUser;
                                    // Stops at the first card that yields a match, so later cards
                                    // are never checked even if they list the same HX name.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        return serviceUser;
    }

    public static void init(Context context)
    {
        EmChatSdkHelper.init(context);
    }

    /**
     * Maps the SDK result code as follows. Code 0 passes null (success) to the callback. Code -1,
     * when creation is allowed and a callback exists, creates the chat account for uid and then
     * retries login once with isCreate false. Any other code produces a fixed error string.
     * Passing false on the retry means a second -1 reports an error instead of looping.
     */
    private void login(final int uid, final boolean isCreate, final ObjectCallback callback)
    {
        mEmChatSdkHelper.login(uid, new EmChatSdkHelper.LoginListener()
        {
            @Override
            public void onLoginResult(int type)
            {
                switch (type)
                {
                    case 0:
                        if (callback != null) callback.onCallback(null);
                        break;
                    case -1:
                        // When the callback is null or isCreate is false, no break is reached, so
                        // control deliberately falls through into default and reports the
                        // connection error.
                        if (callback != null && isCreate)
                        {
                            LogWriter.write("调用接口创建环信账号");
                            new CreateChatUserRequest(uid).start(new BaseRequestCallback()
                            {
                                @Override
                                public void onError(ServerError error)
                                {
                                    // Error and failure texts are passed as non-null callback
                                    // results, which callers such as checkHXLogin treat as failure
                                    // and show to the user.
                                    callback.onCallback(ServerError.getDisplayText(error));
                                }

                                @Override
                                public void onFailed(RequestFailureType failed)
                                {
                                    callback.onCallback(RequestFailureType.getMessageOf(failed));
                                }

                                @Override
                                public void onSucceed(Object object)
                                {
                                    EmChatHelper.this.login(uid, false, callback);
                                }
                            });
                            break;
                        }
                    default:
                        if (callback != null) callback.onCallback("无法连接到服务器");
                        break;
                }
            }
        });
    }

    public EMConversation getConversation(String username)
    {
        return mEmChatSdkHelper.getConversation(username);
    }

    public String getFrom(Intent intent)
    {
        return mEmChatSdkHelper.getFrom(intent);
    }

    public long getLastConversationTime(String username)
    {
        return mEmChatSdkHelper.getLastMessageTime(username);
    }

    /**
     * Resolves the message id carried by the broadcast intent, then looks the message up. The
     * result can be null, which the receiver below handles.
     */
    public EMMessage getMessage(Intent intent)
    {
        return mEmChatSdkHelper.getMessage(mEmChatSdkHelper.getMessageId(intent));
    }

    public int getUnreadMsgCount(String username)
    {
        return mEmChatSdkHelper.getUnreadMsgCount(username);
    }

    /**
     * Reflects the SDK's connection state, not whether an app user is logged in.
     */
    public boolean isLogin()
    {
        return mEmChatSdkHelper.isConnected();
    }

    public void loadData()
    {
        mEmChatSdkHelper.loadAllConversations();
    }

    /**
     * Uses LoginUserUtils.getUserId() as the uid and allows account creation on first failure.
     */
    public void login(ObjectCallback callback)
    {
        login(LoginUserUtils.getUserId(), true, callback);
    }

    public void logout()
    {
        mEmChatSdkHelper.logout();
    }

    public void markAllMessagesAsRead(String username)
    {
        mEmChatSdkHelper.markAllMessagesAsRead(username);
    }

    /**
     * Registers a new receiver on each call and calls setAppInited only after registration. The
     * receiver joins the SDK's new-message broadcast at priority 3. Messages from a recognised
     * service user are consumed and turned into a notification. Broadcasts from unknown senders,
     * or those that arrive while disconnected or logged out, pass on untouched to other receivers.
     */
    public void registerGlobalReceiver(Context context)
    {
        BroadcastReceiver receiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                if (isLogin() && LoginUserUtils.getCurrentUser() != null)
                {
                    EMMessage message = EmChatHelper.this.getMessage(intent);
                    // A null message yields a null name, and getUser(null) returns null. So a
                    // non-null serviceUser below also guarantees that message is non-null.
                    SERVICE_USER serviceUser = getUser(message == null ? null : message.getFrom());
                    if (serviceUser != null)
                    {
                        // Aborting an ordered broadcast stops lower-priority receivers from also
                        // handling this message; it happens before the type switch.
                        abortBroadcast();

                        // The notification opens MainFragmentActivity with the matched
                        // SERVICE_USER under the same extra key that _toChat uses.
                        Intent toIntent = new Intent(context, MainFragmentActivity.class);
                        toIntent.putExtra(SERVICE_USER.class.getName(), serviceUser);

                        switch (message.getType())
                        {
                            case TXT:
                                TextMessageBody txtBody = (TextMessageBody) message.getBody();
                                // Text bodies go through emoji conversion into a spannable. Images
                                // and locations get fixed labels, and all three branches pass the
                                // same id, 30001.
                                NotificationUtils.show(context, toIntent, serviceUser.getFD_NAME(), com.prirevan.gooddriver.chat.emoji.EmojiManager.textToSpannable(context, txtBody.getMessage()), 30001);
                                break;
                            case IMAGE:
                                NotificationUtils.show(context, toIntent, serviceUser.getFD_NAME(), "【图片】", 30001);
                                break;
                            case LOCATION:
                                NotificationUtils.show(context, toIntent, serviceUser.getFD_NAME(), "【位置】", 30001);
                                break;
                            // Other message types get no notification, but the broadcast has
                            // already been aborted, so no later receiver sees them either.
                            default:
                                break;
                        }
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
        filter.setPriority(3);
        context.registerReceiver(receiver, filter);

        EMChat.getInstance().setAppInited();
    }
}
