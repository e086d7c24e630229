/*
 * Turns callbacks from the driving service, navigation and voice actions into screen changes on
 * DrivingMainFragmentActivity. Driving and data events are not handled directly. The listener from
 * getDrivingListener posts each one as a Message to a UIHandler, which then maps its int code to a
 * loading overlay, an error screen, a prompt or a fragment refresh. Navigation and voice-action
 * callbacks act on the activity at once, on whichever thread calls them. All listeners use the one
 * activity given to the constructor, and voice actions switch screens only when the current
 * fragment is not already the target.
 */
package com.prirevan.gooddriver.ui.activity.driving;

import android.os.Handler;
import android.os.Message;

import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.navi.route.helper.NaviDialogs;
import com.prirevan.gooddriver.calendar2.NaviRoute;
import com.prirevan.gooddriver.voice.engine.VoiceEngine;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.module.driving.DrivingService;
import com.prirevan.gooddriver.module.driving.listener.DrivingEventListener;
import com.prirevan.gooddriver.module.driving.listener.NaviListener;
import com.prirevan.gooddriver.module.rearview.CallbackDrivingListener;
import com.prirevan.gooddriver.session.DeviceTypes;
import com.prirevan.gooddriver.speech.task.PlayTask;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.driving.fragment.BaseDrivingFragment;
import com.prirevan.gooddriver.ui.activity.driving.fragment.BaseMainFragment;
import com.prirevan.gooddriver.ui.activity.driving.fragment.MainErrorFragment;
import com.prirevan.gooddriver.ui.activity.driving.fragment.MainIndexFragment;
import com.prirevan.gooddriver.ui.activity.driving.fragment.MainNaviFragment;
import com.prirevan.gooddriver.ui.activity.driving.fragment.MainTireFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.setting.fragment.VehicleMileageFragment;

public class ListenerAgent
{
    /**
     * Activity that every listener built here acts on. It is read each time a callback fires, so
     * the handler gets the reference current at send time.
     */
    private DrivingMainFragmentActivity mActivity;

    public ListenerAgent(DrivingMainFragmentActivity activity)
    {
        mActivity = activity;
    }

    /**
     * Static, so it holds no reference to the agent. The target activity travels in each Message's
     * obj field and is cast back in handleMessage. The on* helpers only enqueue; the handle*
     * methods run later on the handler's thread, in the order the messages were posted.
     */
    private static class UIHandler extends Handler
    {
        /**
         * Message what codes; the event's own int code rides in arg1.
         */
        private static final int CODE_onDrivingEvent = 1;
        private static final int CODE_onDataEvent = 2;
        private static final int CODE_onDrivingUpdate = 3;

        /**
         * The no-argument Handler constructor binds to the Looper of the creating thread.
         * getDrivingListener must therefore run on a thread that has a Looper, normally the main
         * thread, so that the handle* methods run on the UI thread.
         */
        public UIHandler()
        {

        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case CODE_onDrivingEvent:
                    handleDrivingEvent((DrivingMainFragmentActivity) msg.obj, msg.arg1);
                    break;
                case CODE_onDataEvent:
                    handleDataEvent((DrivingMainFragmentActivity) msg.obj, msg.arg1);
                    break;
                case CODE_onDrivingUpdate:
                    handleDrivingUpdate((DrivingMainFragmentActivity) msg.obj);
                    break;
            }
        }

        /**
         * Maps data-event codes: 0 shows the activity's error view, 1 switches the fragment
         * manager to error screen 1, -1 opens the route input dialogs and 3 asks for a mileage
         * check. Any other code does nothing.
         */
        private void handleDataEvent(DrivingMainFragmentActivity activity, int arg)
        {
            switch (arg)
            {
                case 0:
                    activity.showError();
                    break;
                case 1:
                    activity.getDrivingFragmentManager().toError(1);
                    break;
                case -1:
                    NaviDialogs.showRouteInputDialogs(activity);
                    break;
                case 3:
                    // Without a running service the mileage case is skipped entirely, including
                    // the spoken prompt.
                    DrivingService drivingService = activity.getDrivingService();
                    if (drivingService != null)
                    {
                        final VoiceEngine speaker = drivingService.getSpeaker();
                        // Speech is optional: with no speaker the mileage screen still opens for
                        // the vehicle's UV_ID, and the prompt asking to confirm mileage is simply
                        // not queued.
                        if (speaker != null)
                        {
                            speaker.interrupt();
                            speaker.enqueue(PlayTask.createTextDefault("车辆里程需要确认，请进行确认"));
                        }
                        VehicleMileageFragment.start(activity, drivingService.getSession().getVehicle().getUV_ID());
                    }
                    break;
            }
        }

        /**
         * Maps driving-event codes: 0 shows the overlay while car information is fetched, 1 and 3
         * hide it, 2 shows a saving message and 4 closes the activity. Other codes are ignored.
         */
        private void handleDrivingEvent(DrivingMainFragmentActivity activity, int arg)
        {
            switch (arg)
            {
                case 0:
                    activity.getUIAgent().showLoading("正在获取汽车信息\n请稍候");
                    break;
                case 1:
                    activity.getUIAgent().hideLoading();
                    break;
                case 3:
                    activity.getUIAgent().hideLoading();
                    break;
                case 2:
                    DrivingService drivingService = activity.getDrivingService();
                    // Rearview sessions get the short saving text. Any other session, or no
                    // service at all, gets the longer end-of-drive text.
                    if (drivingService != null && drivingService.getSession().isRearview())
                    {
                        activity.getUIAgent().showLoading("正在保存数据");
                    }
                    else
                    {
                        activity.getUIAgent().showLoading("驾驶结束\n正在保存数据\n请稍候");
                    }
                    break;
                case 4:
                    activity.finish();
                    break;
            }
        }

        /**
         * Only the current fragment is refreshed, and BaseDrivingFragment.onRefreshView skips it
         * unless it is visible. With no service nothing happens.
         */
        private void handleDrivingUpdate(DrivingMainFragmentActivity activity)
        {
            DrivingService drivingService = activity.getDrivingService();
            if (drivingService != null)
            {
                BaseDrivingFragment currentFragment = activity.getDrivingFragmentManager().getCurrentFragment();
                if (currentFragment != null) currentFragment.onRefreshView(drivingService.getSession());
            }
        }

        private void onDataEvent(DrivingMainFragmentActivity activity, int arg)
        {
            Message message = obtainMessage(CODE_onDataEvent, activity);
            message.arg1 = arg;
            message.sendToTarget();
        }

        private void onDrivingEvent(DrivingMainFragmentActivity activity, int arg)
        {
            Message message = obtainMessage(CODE_onDrivingEvent, activity);
            message.arg1 = arg;
            message.sendToTarget();
        }

        private void onDrivingUpdate(DrivingMainFragmentActivity activity)
        {
            obtainMessage(CODE_onDrivingUpdate, activity).sendToTarget();
        }
    }

    /**
     * Each call creates a new UIHandler on the calling thread, which the returned listener keeps.
     * The recorder arguments are not forwarded, because the handler reads the session from the
     * activity's service instead.
     */
    public DrivingEventListener getDrivingListener()
    {
        final UIHandler uiHandler = new UIHandler();
        return new DrivingEventListener()
        {
            @Override
            public void onDataEvent(int arg)
            {
                uiHandler.onDataEvent(mActivity, arg);
            }

            @Override
            public void onDrivingEvent(DrivingRecorder recorder, int arg)
            {
                uiHandler.onDrivingEvent(mActivity, arg);
            }

            @Override
            public void onDrivingUpdate(DrivingRecorder recorder)
            {
                uiHandler.onDrivingUpdate(mActivity);
            }
        };
    }

    public NaviListener getDrivingNaviListener()
    {
        return new NaviListener()
        {
            // When the navi screen is already shown it receives the route, including null.
            // Otherwise the activity moves to navi only for a non-null route that reports
            // isStartNavi, so onAimless never leaves another screen.
            private void switchFragment(NaviRoute naviRoad)
            {
                BaseMainFragment currentFragment = mActivity.getDrivingFragmentManager().getCurrentFragment();
                if (currentFragment instanceof MainNaviFragment)
                {
                    ((MainNaviFragment) currentFragment).switchFragment(naviRoad);
                }
                else
                {
                    if (naviRoad != null && naviRoad.isStartNavi()) mActivity.toNavi();
                }
            }

            @Override
            public void onAimless()
            {
                switchFragment(null);
            }

            @Override
            public void onNavi(NaviRoute naviRoad)
            {
                switchFragment(naviRoad);
            }

            @Override
            public void onNaviEvent(NaviRoute naviRoad, int arg)
            {
                // Code 1 shows a route-planning overlay, 3 hides it, and 2 hides it and toasts
                // that planning failed. Other codes are ignored.
                switch (arg)
                {
                    case 1:
                        mActivity.getUIAgent().showLoading("导航路径规划中...");
                        break;
                    case 3:
                        mActivity.getUIAgent().hideLoading();
                        break;
                    case 2:
                        mActivity.getUIAgent().hideLoading();
                        MessageHelper.showToast("导航路径规划失败");
                        break;
                }
            }
        };
    }

    /**
     * Voice actions arrive as strings. Each one switches screens only if the current fragment is
     * not already of the target type, so repeating a command does not rebuild the screen. Unknown
     * strings are ignored.
     */
    public CallbackDrivingListener getHebuDrivingVoiceActionHandler()
    {
        return new CallbackDrivingListener(new Callback<String>()
        {
            @Override
            public void callback(String callbackType)
            {
                BaseMainFragment currentFragment = mActivity.getDrivingFragmentManager().getCurrentFragment();
                switch (callbackType)
                {
                    case "toIndex":
                        if (!(currentFragment instanceof MainIndexFragment))
                        {
                            mActivity.toIndex();
                        }
                        break;
                    case "toError":
                        if (!(currentFragment instanceof MainErrorFragment))
                        {
                            mActivity.toError(2);
                        }
                        break;
                    case "toNavi":
                        if (!(currentFragment instanceof MainNaviFragment))
                        {
                            mActivity.toNavi();
                        }
                        break;
                    case "toTire":
                        if (!(currentFragment instanceof MainTireFragment))
                        {
                            DrivingService drivingService = mActivity.getDrivingService();
                            // The tire screen opens only when a service is running and the
                            // vehicle's device passes DeviceTypes.isWebBound; otherwise the
                            // command is dropped.
                            if (drivingService != null
                                    && DeviceTypes.isWebBound(drivingService.getSession().getVehicle().getDEVICE()))
                            {
                                mActivity.toTire();
                            }
                        }
                        break;
                }
            }
        });
    }
}
