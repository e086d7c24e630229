/*
 * Runs the screen shown while a remote capture is in progress. On creation it either resumes a
 * stored capture command from UserCaptureCommand.getAvailable or asks the server for a new one
 * through RemoteCaptureTask. Both routes go through setUserCaptureCommand with isLoad true, which
 * starts a RemoteCaptureLoadStack that polls for the photos. At the same time a broadcast receiver
 * takes push messages for the same capture id and either updates the status text or finishes with
 * the pushed photo. The shared mCommand status of 2 stops the poll result and the push from both
 * running the success path, and onDestroy unregisters the receiver and releases the poller so late
 * results are dropped.
 */
package com.prirevan.gooddriver.ui.activity.rearview.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.capture.UserCaptureCommand;
import com.prirevan.gooddriver.capture.UserPhoto;
import com.prirevan.gooddriver.image.ResourceAnimator;
import com.prirevan.gooddriver.net.task.HttpTask;
import com.prirevan.gooddriver.net.task.RemoteCaptureTask;
import com.prirevan.gooddriver.net.task.UserCapturesByUccIdTask;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.capture.db.CaptureDatabaseAgent;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.module.push.PushBroadcaster;
import com.prirevan.gooddriver.module.push.action.ControlCommandPush;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class RemoteCaptureDoingFragment extends VehicleCommonActivity.BaseVehicleFragment
{
    /**
     * Intent extra key for the capture quality; the view reads it back with 720 as the default.
     */
    private static final String _QUALITY = "_quality";

    /**
     * Builds the vehicle intent for uVId and adds the quality under _QUALITY, so the new screen
     * knows which vehicle and resolution to use.
     */
    public static Intent getIntent(Context context, int uVId, int uQuality)
    {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, RemoteCaptureDoingFragment.class, uVId);
        intent.putExtra(_QUALITY, uQuality);

        return CommonFragmentActivity.setNoScrollView(intent);
    }

    public static void start(Context context, int uVId, int uQuality)
    {
        ActivityUtil.startActivity(context, getIntent(context, uVId, uQuality));
    }

    private class FragmentView extends CommonFragment.CommonFragmentView
    {
        private ImageView mDoingImageView;
        private TextView mDoingTextView;
        private View mTipsView;

        private ResourceAnimator mAnimationPlayer;
        private BroadcastReceiver mBroadcastReceiver;

        private USER_VEHICLE mVehicle;
        private int mQuality;

        /**
         * Stays null until a command is adopted; the receiver drops every push that arrives while
         * it is null.
         */
        private UserCaptureCommand mCommand = null;
        /**
         * Set to null once its callback has fired or in onDestroy, so a null here means no poll is
         * pending.
         */
        private RemoteCaptureLoadStack mRemoteCaptureLoadStack;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, 2131296504);

            initView();

            mVehicle = RemoteCaptureDoingFragment.this.getVehicle();
            mQuality = RemoteCaptureDoingFragment.this.getActivity().getIntent().getIntExtra(_QUALITY, 720);

            // A stored available command means a capture is already running, so it is resumed
            // instead of sending a second capture request.
            UserCaptureCommand userCaptureCommand = UserCaptureCommand.getAvailable(getContext());
            if (userCaptureCommand != null)
                setUserCaptureCommand(userCaptureCommand, true);
            else
                startRemoteCapture(mVehicle, mQuality);
        }

        private void initView()
        {
            mDoingImageView = (ImageView) findViewById(R.id.remote_capture_doing_iv);
            mDoingTextView = (TextView) findViewById(R.id.remote_capture_doing_tv);
            mDoingTextView.setText("正在启动抓拍，请稍候……");

            mTipsView = findViewById(R.id.remote_capture_tips_view);
            mTipsView.setVisibility(View.GONE);

            // Frame names are built by plain concatenation: i = 1 gives "remote_capture_adim_01"
            // and i = 36 gives "remote_capture_adim_036".
            List<Integer> mResourceList = new ArrayList<Integer>();

            for (int i = 1; i <= 36; i++)
                mResourceList.add(ImageUtils.getDrawableId(getContext(), "remote_capture_adim_0" + i));

            mAnimationPlayer = new ResourceAnimator(mResourceList);
            mAnimationPlayer.setInterval(80L);

            mBroadcastReceiver = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    // A push can arrive before the server has returned the command; such pushes
                    // are ignored.
                    if (mCommand == null)
                        return;
                    // The push body is JSON carried in an extra keyed by the ControlCommandPush
                    // class name.
                    String json = intent.getStringExtra(ControlCommandPush.class.getName());
                    ControlCommandPush mPush = JsonModel.parseObject(json, ControlCommandPush.class);

                    // 说明当前是该命令发送的推送
                    if (mCommand.getCaptureId() == mPush.getUccId())
                    {
                        // With status 2 the status is stored only if a photo could be parsed, so a
                        // push without a usable payload leaves the poller free to finish the job.
                        int status = mPush.getStatus();
                        if (status == 2)
                        {
                            // 已结束就不接收了
                            if (mCommand.getStatus() != 2)
                            {
                                UserPhoto up = mPush.parseStatusPayload();
                                if (up != null)
                                {
                                    mCommand.setStatus(status);
                                    List<UserPhoto> uphotoList = new ArrayList<>();
                                    uphotoList.add(up);
                                    _onSucceed(uphotoList);
                                }
                            }
                        }
                        else
                        {
                            // For any other status the command is only refreshed; isLoad false
                            // keeps a second poller from starting.
                            mCommand.setStatus(status);
                            setUserCaptureCommand(mCommand, false);
                        }
                    }
                }
            };
            // Paired with unregisterReceiver in onDestroy.
            getContext().registerReceiver(mBroadcastReceiver,
                    new IntentFilter(PushBroadcaster.getInstance(getContext()).getRemoteCaptureAction()));
        }

        // 设置抓拍命令，并按命令状态更新界面
        private void setUserCaptureCommand(final UserCaptureCommand uc, boolean isLoad)
        {
            // isLoad true adopts the command and starts polling; false only updates the text for
            // the current status.
            if (isLoad)
            {
                mCommand = uc;
                mRemoteCaptureLoadStack = new RemoteCaptureLoadStack(uc.getUserId(), uc.getCaptureId());
                mRemoteCaptureLoadStack.setQueryCallback(new Callback<List<UserPhoto>>()
                {
                    @Override
                    public void callback(List<UserPhoto> object)
                    {
                        // Cleared first so onDestroy does not release a finished poller and a
                        // later status-1 push cannot change its window.
                        mRemoteCaptureLoadStack = null;
                        // A null list means the poll window ran out with no photos; saving null
                        // clears the stored command before the failure path runs.
                        if (object == null)
                        {
                            UserCaptureCommand.saveCommand(getContext(), null); // 清空信息
                            _onFailed();
                        }
                        else
                        {
                            // Skips success if the push has already delivered the photo and set
                            // status 2.
                            if (mCommand.getStatus() != 2)
                            {
                                mCommand.setStatus(2);
                                _onSucceed(object);
                            }
                        }
                    }
                });

                mRemoteCaptureLoadStack.start();
            }

            switch (uc.getStatus())
            {
                case 1:
                    mDoingTextView.setText("已完成抓拍，照片即将呈现……");
                    // Restarts the poll window, so polling goes on for 20 s from this push rather
                    // than from when the poller was created.
                    if (mRemoteCaptureLoadStack != null)
                        mRemoteCaptureLoadStack.setLoadTime(20000L); // 设置，时间缩短
                    break;
                case 2:
                    mDoingTextView.setText("已完成抓拍，照片即将呈现……");
                    break;
                case 3:
                    mDoingTextView.setText("车镜正在进行抓拍……");
                    // The tips view starts GONE in initView and is shown only while the mirror
                    // reports it is capturing.
                    mTipsView.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    mDoingTextView.setText("检测不到后视镜内存卡，抓拍失败");
                    // The screen stays open until the user dismisses the dialog.
                    _onNoSDCard();
                    break;
                default:
                    mDoingTextView.setText("正在启动抓拍，请稍候……");
                    break;
            }
        }

        private void startRemoteCapture(USER_VEHICLE mVehicle, int mQuality)
        {
            RemoteCaptureTask mRemoteCaptureTask = new RemoteCaptureTask(mVehicle.getU_ID(), mVehicle.getUV_ID(), mQuality);
            mRemoteCaptureTask.start(new NoOpTaskListener()
            {
                @Override
                public boolean isCancel()
                {
                    // Tied to the activity finishing, so a closing screen can cancel the request.
                    return isFinishing();
                }

                @Override
                public void onSucceed(Object value)
                {
                    // The returned command is handled like a resumed one, which starts polling for
                    // its photos.
                    setUserCaptureCommand((UserCaptureCommand) value, true);
                }

                @Override
                public void onError(ApiResult apiResult)
                {
                    _onFailed();
                }

                @Override
                public void onFailed(RequestError error)
                {
                    _onFailed();
                }
            });
        }

        /**
         * Marks each photo enabled and writes it to the capture database before opening the result
         * screen with the same list.
         */
        private void _onSucceed(List<UserPhoto> object)
        {
            for (UserPhoto up : object)
            {
                up.setEnabled(true);
                CaptureDatabaseAgent.updateCapture(up);
            }
            RemoteCaptureResultFragment.start(getContext(), mVehicle.getUV_ID(), object);
            // RESULT_OK is set before finish so the calling screen receives it.
            RemoteCaptureDoingFragment.this.getActivity().setResult(Activity.RESULT_OK);

            RemoteCaptureDoingFragment.this.finish();
        }

        private void _onFailed()
        {
            MessageHelper.showFailureToast("网络较差，拍照失败，请稍后再试");

            RemoteCaptureDoingFragment.this.finish();
        }

        private void _onNoSDCard()
        {
            MessageHelper.showNonCancelableDialog(getContext(), "提示", "检测不到后视镜内存卡，抓拍失败", "知道了", new Callback<Void>()
            {
                @Override
                public void callback(Void object)
                {
                    RemoteCaptureDoingFragment.this.finish();
                }
            });
        }

        @Override
        protected void onDestroy()
        {
            super.onDestroy();
            if (mBroadcastReceiver != null)
            {
                getContext().unregisterReceiver(mBroadcastReceiver);
                mBroadcastReceiver = null;
            }

            // Releasing sets isAlive false, so the poll loop exits at its next check and any
            // result it still posts is dropped.
            if (null != mRemoteCaptureLoadStack)
            {
                mRemoteCaptureLoadStack.release();
                mRemoteCaptureLoadStack = null;
            }
        }

        @Override
        protected void onStart()
        {
            super.onStart();

            // The selected flag records whether the animation is running, so repeated onStart
            // calls never start it twice.
            if (!mDoingImageView.isSelected())
            {
                mDoingImageView.setSelected(true);
                mAnimationPlayer.start(mDoingImageView);
            }
        }

        @Override
        protected void onStop()
        {
            super.onStop();

            // Reset on stop so the animation does not run while the screen is hidden; onStart
            // restarts it.
            if (mDoingImageView.isSelected())
            {
                mDoingImageView.setSelected(false);
                mAnimationPlayer.reset();
            }
        }
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        CommonTopFragmentActivity mActivity = getHeadActivity();

        mActivity.getRootLayout().setBackgroundColor(Color.parseColor("#3CB2FF"));

        mActivity.setTopView("远程抓拍中");
        mActivity.getHeadView().setBackgroundColor(Color.TRANSPARENT);
        mActivity.getCenterTextView().setTextColor(getResources().getColor(R.color.common_white));
        mActivity.getLeftImageButton().setImageResource(R.drawable.common_click_left_white);

        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Polls UserCapturesByUccIdTask in a background task every 3 s until photos come back, the
     * load window runs out or release is called. The fields are volatile because the UI thread
     * writes them while the loop reads them.
     */
    private static class RemoteCaptureLoadStack
    {
        /**
         * Polling stops once elapsedRealtime minus startTime passes loadTime; setLoadTime resets
         * both together.
         */
        private volatile long startTime = 0;
        private volatile long loadTime = 0;

        private volatile boolean isAlive;
        private int uId;
        private long uccId;
        private Callback<List<UserPhoto>> mCallback;

        RemoteCaptureLoadStack(int uId, long uccId)
        {
            this.uId = uId;
            this.uccId = uccId;

            isAlive = true;
            // The default 25 s window starts when the poller is constructed, not when start is
            // called.
            setLoadTime(25000L); // 25s
        }

        private void start()
        {
            new ResultTask<List<UserPhoto>>()
            {
                @Override
                protected List<UserPhoto> doInBackground()
                {
                    // With instant requests and a 25 s window, requests go out at 0, 3, …, 24 s,
                    // and the one at 27 s fails the time check and breaks, giving 10 requests.
                    while (isAlive)
                    {
                        UserCapturesByUccIdTask mUserCapturesByUccIdTask = new UserCapturesByUccIdTask(uId, uccId);
                        if (mUserCapturesByUccIdTask.doTaskSync() == HttpTask.TaskStatus.SUCCEED)
                        {
                            List<UserPhoto> mUserList = (List<UserPhoto>) mUserCapturesByUccIdTask.getParseResult();
                            // An empty list is treated as not ready yet, so polling goes on.
                            if (mUserList.size() > 0)
                                return mUserList;
                        }

                        if (SystemClock.elapsedRealtime() - startTime > loadTime) // 超过加载时长，不再请求
                            break;

                        try
                        {
                            Thread.sleep(3000);
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    // Reached on timeout or release; the callback treats null as failure.
                    return null;
                }

                @Override
                protected void onPostExecute(List<UserPhoto> result)
                {
                    // Once released, the result is dropped even if the loop had already finished.
                    if (!isAlive)
                        return;
                    if (mCallback != null)
                        mCallback.callback(result);
                }
            }.execute();
        }

        public void release()
        {
            isAlive = false;
            // Dropping the callback stops a finished poll from calling back into a destroyed view.
            mCallback = null;
        }

        public void setLoadTime(long ms)
        {
            startTime = SystemClock.elapsedRealtime();
            loadTime = ms;
        }

        public void setQueryCallback(Callback<List<UserPhoto>> callback)
        {
            mCallback = callback;
        }
    }
}
