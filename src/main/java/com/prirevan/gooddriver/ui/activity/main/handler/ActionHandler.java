/*
 * Routes an Intent that opened the main screen to the matching page, and binds push tags for a
 * user. handleIntent first switches to the tab named by an int extra. It then tries the chat, tire
 * alert, push record, notice and widget handlers in that order and stops at the first one that
 * recognizes its extra. onCreate sets the host Activity and onDestroy clears it, and isDestroy
 * checks it so that background callbacks finishing later do nothing once the Activity is gone or
 * finishing. checkLogin is a static gate that sends a signed-out user to a login screen.
 */
package com.prirevan.gooddriver.ui.activity.main.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.chat.notify.ChatLauncher;
import com.prirevan.gooddriver.message.PushMessage;
import com.prirevan.gooddriver.task.BackgroundTask;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.capture.MessageRecord;
import com.prirevan.gooddriver.net.request.discover.CheckFunctionOpenRequest;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.model.bean.SERVICE_MEMBER;
import com.prirevan.gooddriver.model.bean.SERVICE_PORT_SIMPLE;
import com.prirevan.gooddriver.model.bean.SERVICE_USER;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.module.push.action.CollisionWakeAction;
import com.prirevan.gooddriver.module.push.action.UserPushMessage;
import com.prirevan.gooddriver.module.push.action.NotificationPush;
import com.prirevan.gooddriver.module.push.tag.PushTags;
import com.prirevan.gooddriver.module.push.PushTagManager;
import com.prirevan.gooddriver.module.rearview.RearviewController;
import com.prirevan.gooddriver.module.widget.RoadWidgetData;
import com.prirevan.gooddriver.calendar2.GuidePoint;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.cache.main.CspMainDatabaseAgent;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.NotificationHelper;
import com.prirevan.gooddriver.ui.activity.csp.fragment.ServiceCouponMainFragment;
import com.prirevan.gooddriver.ui.activity.csp.fragment.ServiceMaintainFragment;
import com.prirevan.gooddriver.ui.activity.csp.fragment.ServiceNoticeFragment;
import com.prirevan.gooddriver.ui.activity.main.MainFragmentActivity;
import com.prirevan.gooddriver.ui.activity.mirror.MirrorLoginActivity;
import com.prirevan.gooddriver.ui.activity.navi.fragment.UserNaviRoadLineCompareMapFragment;
import com.prirevan.gooddriver.ui.activity.rearview.fragment.RemoteCaptureResultFragment;
import com.prirevan.gooddriver.ui.activity.user.LoginActivity;
import com.prirevan.gooddriver.ui.activity.user.fragment.MessageDetailFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.tire.fragment.VehicleTireMainFragment;

import java.util.ArrayList;
import java.util.List;

public class ActionHandler {

    /**
     * When no user is signed in, this starts the mirror login screen if RearviewController reports
     * it enabled and the regular login screen otherwise, then finishes the calling Activity and
     * returns false. When a user exists it returns true and does nothing else.
     */
    public static boolean checkLogin(Activity activity) {
        if (UserHelper.getCurrentUser() == null) {
            ActivityUtil.startActivity(activity, RearviewController.isEnabled(activity) ? MirrorLoginActivity.class : LoginActivity.class);
            activity.finish();
            return false;
        }
        return true;
    }

    /**
     * Null before onCreate and after onDestroy; switchTab and isDestroy both treat null as having
     * no usable Activity.
     */
    private Activity mActivity;

    private Context getContext() {
        return mActivity;
    }

    private boolean isDestroy() {
        return mActivity == null || mActivity.isFinishing();
    }

    /**
     * Recognizes an intent that carries a serialized SERVICE_USER extra. A non-expert user causes
     * a switch to tab 3 before the chat opens, while an expert user's chat opens on the current
     * tab.
     */
    private boolean handleHX(Intent intent) {
        SERVICE_USER service_user = (SERVICE_USER) intent.getSerializableExtra(SERVICE_USER.class.getName());
        if (service_user != null) {
            if (!service_user.isExpert()) switchTab(3);
            ChatLauncher.startChat(getContext(), service_user);
            return true;
        }
        return false;
    }

    private boolean handlePush(Intent intent) {
        // Returns true whenever a MessageRecord parses from the extra, even if no card matches its
        // mbId or its type has no case, so the later handlers never see that intent.
        final MessageRecord messageRecord = MessageRecord.fromString(intent.getStringExtra(MessageRecord.class.getName()));
        if (messageRecord != null) {
            final SERVICE_PORT_SIMPLE servicePort = UserHelper.findCardByMbId(messageRecord.getMbId());
            if (servicePort != null) {
                // Each service case builds a task that loads the SERVICE_MEMBER off the main
                // thread. If the member is found and the Activity is still alive, the task
                // switches to tab 3 and opens the page for that type. The 197/198 case switches
                // tab right away and leaves task null.
                BackgroundTask<SERVICE_MEMBER, Void> task = null;
                switch (messageRecord.getType()) {
                    case 0:
                    case 274:
                    case 281:
                        task = new ResultTask<SERVICE_MEMBER>() {

                            @Override
                            protected SERVICE_MEMBER doInBackground() {
                                return CspMainDatabaseAgent.getServiceMember(servicePort.getMB_ID());
                            }

                            @Override
                            protected void onPostExecute(SERVICE_MEMBER result) {
                                // The lookup finishes after an unknown delay and onDestroy may
                                // have cleared mActivity by then, so the page opens only while the
                                // Activity is still usable.
                                if (result != null && !isDestroy()) {
                                    switchTab(3);
                                    ServiceNoticeFragment.start(ActionHandler.this.getContext(), result);
                                }
                            }
                        };
                        break;
                    case 259:
                    case 269:
                    case 279:
                        task = new ResultTask<SERVICE_MEMBER>() {

                            @Override
                            protected SERVICE_MEMBER doInBackground() {
                                return CspMainDatabaseAgent.getServiceMember(servicePort.getMB_ID());
                            }

                            @Override
                            protected void onPostExecute(SERVICE_MEMBER result) {
                                if (result != null && !isDestroy()) {
                                    switchTab(3);
                                    ServiceCouponMainFragment.start(ActionHandler.this.getContext(), result);
                                }
                            }
                        };
                        break;
                    case 260:
                        task = new ResultTask<SERVICE_MEMBER>() {

                            @Override
                            protected SERVICE_MEMBER doInBackground() {
                                return CspMainDatabaseAgent.getServiceMember(servicePort.getMB_ID());
                            }

                            @Override
                            protected void onPostExecute(SERVICE_MEMBER result) {
                                if (result != null && !isDestroy()) {
                                    switchTab(3);
                                    ServiceMaintainFragment.start(ActionHandler.this.getContext(), result);
                                }
                            }
                        };
                        break;
                    case 197:
                    case 198:
                        switchTab(2);
                        break;
                }
                // Types without a case leave task null, so nothing runs for them.
                if (task != null) task.execute();
            }
            return true;
        }
        // Reached only when no MessageRecord parsed. A collision wake action opens the remote
        // capture result for the record it converts to, and a parse that yields null falls through
        // to false.
        String wakeActionJson = intent.getStringExtra(CollisionWakeAction.class.getName());
        if (wakeActionJson != null) {
            CollisionWakeAction wakeAction = (CollisionWakeAction) new CollisionWakeAction().parseJson(wakeActionJson);
            if (wakeAction != null) {
                RemoteCaptureResultFragment.start(getContext(), wakeAction.toRecord());
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the tire page for the vehicle id in a NotificationPush JSON extra. A missing extra or
     * a failed parse returns false, so the next handler is tried.
     */
    private boolean handleTireAlert(Intent intent) {
        String json = intent.getStringExtra(NotificationPush.class.getName());
        if (json != null) {
            NotificationPush action = JsonModel.parseObject(json, NotificationPush.class);
            if (action != null) {
                VehicleTireMainFragment.start(getContext(), action.getUV_ID());
                return true;
            }
        }
        return false;
    }

    private boolean handleNotice(Intent intent) {
        String message = intent.getStringExtra(PushMessage.class.getName());
        if (message != null) {
            PushMessage pushMessage = (PushMessage) new PushMessage().parseJson(message);
            if (pushMessage != null) {
                NotificationHelper.cancelNotification(getContext(), 20002);
                MessageDetailFragment.start(getContext(), pushMessage);
                return true;
            }
        }
        return false;
    }

    private boolean handleWidget(Intent intent) {
        String json = intent.getStringExtra(RoadWidgetData.class.getName());
        if (json != null) {
            RoadWidgetData widgetData = (RoadWidgetData) new RoadWidgetData().parseJson(json);
            if (widgetData != null) {
                // States 1 and 2 do nothing, yet the method still returns true, so any parsed
                // widget payload ends handling. State 3 builds a GuidePoint from the selected road
                // item and opens the route compare map, and a null selection opens nothing.
                switch (widgetData.getState()) {
                    case 1:
                        break;
                    case 2:
                        break;
                    case 3:
                        RoadWidgetData.RoadItem roadItem = widgetData.getRoadGroup().getSelectedItem();
                        if (roadItem != null) {
                            GuidePoint guidePoint = new GuidePoint();
                            guidePoint.setGuideId(roadItem.getGear());
                            guidePoint.setLatLng(roadItem.getType());
                            UserNaviRoadLineCompareMapFragment.start(getContext(), guidePoint);
                        }
                        break;
                }
                return true;
            }
        }
        return false;
    }

    private void switchTab(int tab) {
        // instanceof is false for null, so this returns early when the Activity is missing or is
        // not the main tab host.
        if (mActivity == null || !(mActivity instanceof MainFragmentActivity)) return;
        ((MainFragmentActivity) mActivity).switchTab(tab);
    }

    public void onCreate(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Fetches the user's push tags asynchronously. On a non-null result it registers them with
     * PushTagManager under the user id. Then, if the Activity is still alive, it fetches tagged
     * messages and sends a function-open check.
     */
    public void bindUserTag(final USER user) {
        PushTags.fetchTags(user, new Callback<List<String>>() {

            @Override
            public void callback(List<String> values) {
                if (values == null) return;
                // The copy keeps the fetched list unchanged, and only the copy loses its "iOS"
                // entry, because List.remove drops just the first occurrence. The tagged-message
                // fetch and the request below still receive the original values.
                List<String> tags = new ArrayList<>();
                tags.addAll(values);
                if (tags.contains("iOS")) tags.remove("iOS");
                PushTagManager.getInstance().updateTags(user.getU_ID(), tags);
                // Tag registration above runs even after the Activity is gone; only the steps
                // below depend on it.
                if (isDestroy()) return;
                USER_VEHICLE userVehicle = VehicleController.getShowVehicle();
                // Tagged messages are fetched only when the vehicle being shown belongs to the
                // same user id as the user whose tags were fetched.
                if (userVehicle != null && user.getU_ID() == userVehicle.getU_ID())
                    UserPushMessage.fetchTaggedMessages(userVehicle, values);
                CheckFunctionOpenRequest.CheckFunctionOpenParams params = new CheckFunctionOpenRequest.CheckFunctionOpenParams(1);
                params.setUserId(user.getU_ID());
                params.setTagList(values);
                // The request result is ignored because the listener's onSucceed is empty.
                new CheckFunctionOpenRequest(params).start(new NoOpTaskListener() {

                    @Override
                    public void onSucceed(Object result) {
                    }
                });
            }
        });
    }

    public void handleIntent(Intent intent) {
        // This runs before any handler, so the tab extra applies even when a later handler opens a
        // page. When the extra is absent, -1 is passed on to the Activity's switchTab.
        switchTab(intent.getIntExtra("_main_index", -1));
        if (handleHX(intent)) return;
        if (handleTireAlert(intent)) return;
        if (handlePush(intent)) return;
        if (handleNotice(intent)) return;
        if (handleWidget(intent)) return;
    }

    /**
     * Clearing the reference makes isDestroy true, so pending callbacks stop touching the
     * Activity.
     */
    public void onDestroy() {
        mActivity = null;
    }
}
