/*
 * Receives push messages through the Frontia receiver callbacks and routes each JSON payload by
 * trying three shapes in turn. The first is an M_MESSAGE with a positive new type, the second a
 * SYSTEM_MESSAGE with a positive id, and the third a BAIDU_MESSAGE wrapping an M_MESSAGE in its
 * custom content. Depending on the shape, it reloads the user's messages, loads O2O information,
 * fetches O2O messages, or saves and shows a system message, and it may then post a notification.
 * The tag and unbind callbacks only log, and a successful unbind calls PushUtils.clear.
 */
package com.prirevan.gooddriver.main.broadcast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.common.JsonParser;
import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.camera.DeviceApi;
import com.prirevan.gooddriver.data.system.NetworkApi;
import com.prirevan.gooddriver.task.base.BackgroundTask;
import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;
import com.prirevan.gooddriver.model.bean.BAIDU_MESSAGE;
import com.prirevan.gooddriver.model.bean.M_MESSAGE;
import com.prirevan.gooddriver.model.bean.SYSTEM_MESSAGE;
import com.prirevan.gooddriver.task.MessageReceiveTask;
import com.prirevan.gooddriver.task.MessagesLoadTask;
import com.prirevan.gooddriver.task.O2OInfomationLoadTask;
import com.prirevan.gooddriver.util.BroadcastSender;
import com.prirevan.gooddriver.util.Notifications;
import com.prirevan.gooddriver.util.PushUtils;

import java.util.ArrayList;
import java.util.List;

public class BaiduPushBroadcastReceiverNew extends FrontiaPushMessageReceiver
{
    public static final String TAG = BaiduPushBroadcastReceiverNew.class.getSimpleName();

    /**
     * Starts MessagesLoadTask, and only on success broadcasts the user-message action to the app.
     */
    private void getIndexMessage()
    {
        MessagesLoadTask mMessagesLoadTask = new MessagesLoadTask(new WebRequestListenerAdapter()
        {
            @Override
            public void onSucceed(Object object)
            {
		BroadcastSender.send(MainApp.instance, "com.prirevan.gooddriver.ACTION_RECEIVE_USER_MESSAGE");
            }

        });
        mMessagesLoadTask.start();
    }

    private void getInfoMessage(long SId, long MId, int MType)
    {
        O2OInfomationLoadTask mO2OInfomationLoadTask = new O2OInfomationLoadTask(SId, MId, MType);
        mO2OInfomationLoadTask.start();
    }

    /**
     * Works in two stages: DeviceApi.requestMessage runs in doInBackground. Its int result, with
     * the type and sId, then feeds MessageReceiveTask started from onPostExecute. Only a non-empty
     * message list is broadcast, packed as a Serializable extra keyed by M_MESSAGE's simple name.
     */
    private void onReceiveO2O(final int newType, final long sId)
    {
        new BackgroundTask()
        {
            @Override
            protected int doInBackground()
            {
                return DeviceApi.requestMessage(newType, sId);
            }

            @Override
            protected void onPostExecute(int result)
            {
                new MessageReceiveTask(newType, result, sId, true, new WebRequestListenerAdapter()
                {
                    @Override
                    public void onSucceed(Object object)
                    {
                        ArrayList<M_MESSAGE> mMessages = (ArrayList<M_MESSAGE>) object;
                        if (mMessages.isEmpty())
                            return;

                        Intent intent = null;
                        // One fixed sId selects the expert-message action; every other sId goes to
                        // the O2O-message action.
                        if (sId == 1405044310785L)
                            intent = new Intent("com.prirevan.gooddriver.ACTION_RECEIVE_EXPERT_MESSAGE");
                        else
                            intent = new Intent("com.prirevan.gooddriver.ACTION_RECEIVE_O2O_MESSAGE");

                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable(M_MESSAGE.class.getSimpleName(), mMessages);
                        intent.putExtras(mBundle);
                        MainApp.instance.sendBroadcast(intent);
                    }
                }, true).start();
            }
        }.execute();
    }

    /**
     * Saves the message in doInBackground; no onPostExecute is overridden, so the int result is
     * not used here.
     */
    private void onReceiveSystemMessage(final SYSTEM_MESSAGE mSystemMessage)
    {
	new BackgroundTask()
	{
	    @Override
	    protected int doInBackground()
	    {
                return NetworkApi.saveSystemMessage(mSystemMessage);
	    }
	}.execute();
    }

    @Override
    public void onBind(Context context, int errorCode, String requestId, String userId, String channelId, String appId)
    {

    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId)
    {
        String responseString = "onDelTags errorCode=" + errorCode + " sucessTags=" + sucessTags + " failTags=" + failTags + " requestId=" + requestId;
        Log.d(TAG, responseString);
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId)
    {
        String responseString = "onListTags errorCode=" + errorCode + " tags=" + tags;
        Log.d(TAG, responseString);
    }

    @Override
    public void onMessage(Context context, String cutomMessage, String binderKeyName)
    {
        M_MESSAGE mM_MESSAGE = JsonParser.fromJson(cutomMessage, M_MESSAGE.class);
        boolean isNotification = false;

	// A failed parse or an M_NEW_TYPE of 0 or less falls through to the system-message and wrapper
	// shapes.
	if (mM_MESSAGE == null || mM_MESSAGE.getM_NEW_TYPE() <= 0)
        {
            SYSTEM_MESSAGE mSYSTEM_MESSAGE = JsonParser.fromJson(cutomMessage, SYSTEM_MESSAGE.class);
            if (mSYSTEM_MESSAGE == null || mSYSTEM_MESSAGE.getSM_ID() <= 0)
            {
                BAIDU_MESSAGE mBAIDU_MESSAGE = JsonParser.fromJson(cutomMessage, BAIDU_MESSAGE.class);
                if (mBAIDU_MESSAGE == null)
                    return;

                // Parsing the wrapper's custom content reassigns mM_MESSAGE, so any notification
                // below uses this inner message.
                mM_MESSAGE = JsonParser.fromJson(mBAIDU_MESSAGE.getCustom_content(), M_MESSAGE.class);
                if (mM_MESSAGE == null)
                    return;

                // Type 7 notifies only when the user id is above 0 and equals the message's U_ID
                // or receiver id. Other types in the wrapper are dropped without a notification.
                if (mM_MESSAGE.getM_TYPE() == 7)
                {
                    int u_id = UserUtils.getUserId();
                    if (u_id > 0 && (u_id == mM_MESSAGE.getU_ID() || u_id == mM_MESSAGE.getM_RECEIVERID()))
                    {
                        isNotification = true;
                        getIndexMessage();
                    }
                }
            } else
            {
                int u_id = UserUtils.getUserId();
                // A system message is stamped with the current user id before saving. It is shown
                // through its own notification call, not through isNotification.
                if (u_id > 0)
                {
                    mSYSTEM_MESSAGE.setU_ID(u_id);
                    onReceiveSystemMessage(mSYSTEM_MESSAGE);
                    Notifications.showSystemMessage(context, mSYSTEM_MESSAGE);
                }
            }
        } else
        {

            // Direct messages whose U_ID differs from the current user id are dropped before any
            // task runs.
            if (mM_MESSAGE.getU_ID() != UserUtils.getUserId())
                return;

            // 101 loads O2O information for the S_ID and M_ID, and 102 fetches O2O messages; both
            // also notify. Any other new type is ignored.
            switch (mM_MESSAGE.getM_NEW_TYPE())
            {
                case 101:
                    isNotification = true;
                    getInfoMessage(mM_MESSAGE.getS_ID(), mM_MESSAGE.getM_ID(), mM_MESSAGE.getM_NEW_TYPE());
                    break;
                case 102:
                    isNotification = true;
                    onReceiveO2O(mM_MESSAGE.getM_NEW_TYPE(), mM_MESSAGE.getS_ID());
                    break;
                default:
                    break;
            }

        }

        // mM_MESSAGE is non-null here, because isNotification is set only on paths where a message
        // was parsed.
        if (isNotification)
        {
            Notifications.showNotification(context, mM_MESSAGE.getM_TITLE(), mM_MESSAGE.getM_CONTENT(), mM_MESSAGE.getM_NEW_TYPE());
        }
    }

    @Override
    public void onNotificationClicked(Context context, String mTitle, String mContent, String mNotifyString)
    {

    }

    @Override
    public void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId)
    {
        String responseString = "onSetTags errorCode=" + errorCode + " sucessTags=" + sucessTags + " failTags=" + failTags + " requestId=" + requestId;
        Log.d(TAG, responseString);
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId)
    {
        String responseString = "onUnbind errorCode=" + errorCode + " requestId = " + requestId;
        Log.d(TAG, responseString);
        // Only errorCode 0 leads to PushUtils.clear.
        if (errorCode == 0)
            PushUtils.clear(context);
    }

}
