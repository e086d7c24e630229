/*
 * Lets the driver send a friend a WeChat mini-program request to pick a pickup address, then shows
 * the friend and the car on a map with a countdown. The constructor shows the welcome panel and
 * calls loadData. loadData fetches the latest navigation request and passes it to
 * setUserRideRequest, which either keeps the welcome panel or switches to the map, places the
 * markers and starts the countdown. A ride-request push broadcast runs loadData again. The
 * countdown runnable is posted on the cancel button, removed in onPause and onDestroy, and
 * restarted in onResume from the stored request.
 */
package com.prirevan.gooddriver.ui.activity.rearview.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.prirevan.gooddriver.gaode.map.MapHelper;
import com.prirevan.gooddriver.gaode.map.MapIcons;
import com.prirevan.gooddriver.gaode.overlay.LocationOverlay;
import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.module.push.PushBroadcaster;
import com.prirevan.gooddriver.navi.marker.CenterPointMarker;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.capture.LocationShare;
import com.prirevan.gooddriver.capture.UserDevice;
import com.prirevan.gooddriver.net.task.AddNavigationTask;
import com.prirevan.gooddriver.net.task.CancelNavigationTask;
import com.prirevan.gooddriver.net.task.GetLastAutoNavigationTask;
import com.prirevan.gooddriver.net.task.UserIotDeviceTask;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.share.weixin.MiniProgramPaths;
import com.prirevan.gooddriver.share.weixin.WeixinBaseSender;
import com.prirevan.gooddriver.share.weixin.WeixinMessageSender;
import com.prirevan.gooddriver.share.weixin.WeixinShareHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.BaseCommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class MirrorPickupFragment extends VehicleCommonActivity.BaseVehicleFragment
{
    /**
     * When showWhite is true, the header becomes transparent with a white title and white back
     * icon; otherwise the top background and dark title come back. showView passes its showWelcome
     * flag here, so the welcome panel always gets the transparent header. Returns without effect
     * when there is no head activity.
     */
    private void _showHeadView(boolean showWhite)
    {
        BaseCommonTopFragmentActivity f = getHeadActivity();
        if (f == null)
            return;

        if (showWhite)
        {
            f.getHeadView().setBackgroundColor(Color.TRANSPARENT);
            f.getCenterTextView().setTextColor(getResources().getColor(R.color.common_white));
            f.getLeftImageButton().setImageResource(R.drawable.common_click_left_white);
        } else
        {
            f.getHeadView().setBackgroundResource(R.drawable.common_top_bg);
            f.getCenterTextView().setTextColor(getResources().getColor(R.color.common_custom_black));
            f.getLeftImageButton().setImageResource(R.drawable.common_click_left_blue_white);
        }
    }

    /**
     * Builds the vehicle intent for this fragment class with uv_id, wraps it with
     * CommonFragmentActivity.setOverView and starts it.
     */
    public static void start(Context context, int uv_id)
    {
        CommonTopFragmentActivity.BaseCommonFragment.startFragment(context, CommonFragmentActivity.setOverView(VehicleCommonActivity.getVehicleIntent(context, MirrorPickupFragment.class, uv_id)));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setTopView("微信接人");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Holds all screen state. mUserRideRequest keeps the last loaded request so the cancel dialog
     * and onResume can use it after loading has finished.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
    {
        private USER_VEHICLE mVehicle;
        private MapView mMapView;
        private AMap mAMap;
        private Button mSendButton;//微信发送请求按钮

        private CenterPointMarker mUserMarker;//用户所在位置

        private View mWelcomeView, mMapMainView;
        private ImageView mUserAvatarImageView;
        private TextView mUserTextView, mAddressTextView;
        private TextView mCancelButton;
        private View mUserView, mCarView;
        private BroadcastReceiver mBroadcastReceiver;
        private LocationOverlay mCarLocationMarker = null;
        private WeixinMessageSender mWeixinShare = null;
        private Runnable mRunnable = null;

        /**
         * initView must run first because it assigns mMapView. mVehicle must be set before
         * loadData, because the task is built from it. The welcome panel stays visible until the
         * request arrives.
         */
        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.app_rearview_mirror_pickup);
            initView();
            mMapView.onCreate(savedInstanceState);
            mVehicle = getVehicle();

            showView(true);
            loadData();
        }

        /**
         * Sends a new type-1 LocationShare that carries only the current request's id and user id.
         * On success the screen closes.
         */
        private void cancelPickup(LocationShare locationShare)
        {
            LocationShare askLocationShare = new LocationShare();
            askLocationShare.setType(1);
            askLocationShare.setId(locationShare.getId());
            askLocationShare.setUserId(locationShare.getUserId());
            new CancelNavigationTask(askLocationShare).start(new DialogTaskListener(getContext(), "取消中")
            {
                @Override
                public void onSucceed(Object result)
                {
                    finish();
                }
            });
        }

        /**
         * The user marker and car overlay are created here but only added to the map once data
         * arrives. The receiver registered at the end is unregistered in onDestroy.
         */
        private void initView()
        {
            mWelcomeView = findViewById(R.id.rearview_mirror_pickup_welcome_rl);
            mSendButton = (Button) findViewById(R.id.rearview_mirror_pickup_send_bt);
            mSendButton.setOnClickListener(this);
            mMapMainView = findViewById(R.id.rearview_mirror_pickup_map_main_rl);
            mMapView = (MapView) findViewById(R.id.rearview_mirror_pickup_map_mv);
            mAMap = mMapView.getMap();
            MapHelper.configureControls(mAMap);
            // Starts at the helper's default zoom; later camera moves change only the centre, so
            // this zoom level is kept.
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(MapHelper.getDefaultZoom(mAMap)));
            mUserAvatarImageView = (ImageView) findViewById(R.id.rearview_mirror_pickup_user_avatar_iv);
            mUserTextView = (TextView) findViewById(R.id.rearview_mirror_pickup_user_tv);
            mAddressTextView = (TextView) findViewById(R.id.rearview_mirror_pickup_address_tv);
            mCancelButton = (Button) findViewById(R.id.rearview_mirror_pickup_cancel);
            mCancelButton.setOnClickListener(this);
            mUserView = findViewById(R.id.rearview_mirror_pickup_user_rl);
            mUserView.setOnClickListener(this);
            mCarView = findViewById(R.id.rearview_mirror_pickup_car_rl);
            mCarView.setOnClickListener(this);
            mUserMarker = new CenterPointMarker(getContext(), mAMap, null);
            mCarLocationMarker = new LocationOverlay(mAMap)
            {
                @Override
                protected BitmapDescriptor getBitmapDescriptor()
                {
                    // The car icon is rendered from a throwaway ImageView holding the car
                    // drawable.
                    ImageView iv = new ImageView(getContext());
                    iv.setImageResource(R.drawable.common_map_car);
                    return MapIcons.getIconFromView(iv);
                }
            };
            // reload the ride request whenever a push about it arrives
            mBroadcastReceiver = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    String action = intent.getAction();
                    if (action == null)
                        return;

                    // Matches the same action the IntentFilter below registers, so any such
                    // broadcast triggers a full reload.
                    if (action.equals(PushBroadcaster.getInstance(getContext()).getRideRequestAction()))
                    {
                        loadData();
                    }
                }
            };
            getContext().registerReceiver(mBroadcastReceiver, new IntentFilter(PushBroadcaster.getInstance(getContext()).getRideRequestAction()));
        }

        /**
         * Fetches the IoT device for the vehicle's user. The listener reports the screen finishing
         * as cancellation. flag decides whether the camera follows the car: the car panel click
         * passes true, and setUserRideRequest passes false so the view stays centred on the
         * friend.
         */
        private void loadCarLocation(final boolean flag)
        {
            new UserIotDeviceTask(mVehicle.getU_ID(), mVehicle.getUV_ID()).start(new NoOpTaskListener()
            {
                @Override
                public boolean isCancel()
                {
                    return isFinishing();
                }

                @Override
                public void onSucceed(Object result)
                {
                    UserDevice iotDevice = (UserDevice) result;
                    // A missing device, recent place or location leaves the overlay untouched and
                    // leaves it off the map if it was never added.
                    if (iotDevice == null || iotDevice.getRecentPlace() == null)
                        return;

                    ShiftedPoint sPoint = iotDevice.getRecentPlace().getLocation();
                    if (sPoint == null)
                        return;

                    mCarLocationMarker.addToMap();
                    mCarLocationMarker.updateLocation(sPoint, iotDevice.getRecentPlace().getCourse());
                    if (flag)
                        mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(sPoint.getLatitude(), sPoint.getLongitude())));
                }
            });
        }

        /**
         * Both error and failure paths clear the request, which returns the screen to the welcome
         * panel. A null success result does the same through setUserRideRequest.
         */
        private void loadData()
        {
            new GetLastAutoNavigationTask(mVehicle).start(new DialogTaskListener(getContext(), R.string.common_loading)
            {
                @Override
                public void onError(ApiResult apiResult)
                {
                    setUserRideRequest(null);
                }

                @Override
                public void onFailed(RequestError requestError)
                {
                    setUserRideRequest(null);
                }

                @Override
                public void onSucceed(Object result)
                {
                    LocationShare locationShare = (LocationShare) result;
                    setUserRideRequest(locationShare);
                }
            });
        }

        /**
         * Reached when the countdown runs out: shows a completion toast and closes the screen.
         */
        private void onDone()
        {
            MessageHelper.showSuccessToast("已完成接人");
            finish();
        }

        /**
         * Always removes any pending counter first, so at most one runnable is queued. The
         * runnable counts down its own copy of millis in 1000 ms steps. Example: 2500 shows
         * 00:00:02, then 00:00:01 (1500), then 00:00:00 (500); on the third tick temp is -500 and
         * onDone runs. A value of zero or less calls onDone at once.
         */
        private void postCounter(long millis)
        {
            removeCounter();
            if (millis > 0)
            {
                setLeftTime(millis);

                mRunnable = new Runnable()
                {
                    private long temp = millis;

                    @Override
                    public void run()
                    {
                        // Stops without reposting once the screen is finishing, which ends the
                        // chain.
                        if (isFinishing())
                            return;

                        temp -= 1000;
                        if (temp <= 0)
                        {
                            mRunnable = null;
                            onDone();
                        } else
                        {
                            setLeftTime(temp);
                            // Reposts the same instance that mRunnable still refers to, so
                            // removeCounter can cancel any later tick.
                            mCancelButton.postDelayed(this, 1000);
                        }
                    }
                };
                mCancelButton.postDelayed(mRunnable, 1000);
            } else
                onDone();
        }

        /**
         * Clearing mRunnable marks that no counter is pending. Calling it again does nothing.
         */
        private void removeCounter()
        {
            if (mRunnable != null)
            {
                mCancelButton.removeCallbacks(mRunnable);
                mRunnable = null;
            }
        }

        /**
         * The WeChat sender is created once and reused. Its listener only toasts on ERR_OK; other
         * result codes are ignored. If checkVersion fails, no server request is made. On success
         * the mini-program request points at the index path for the newly created share id. The
         * screen itself does not reload here. It switches to the map only when loadData runs
         * again, for example after a ride-request push.
         */
        private void sendPickupReq()
        {
            if (mWeixinShare == null)
            {
                mWeixinShare = new WeixinMessageSender(getContext());
                mWeixinShare.setWeixinResultListener(new WeixinBaseSender.WeixinResultListener()
                {
                    @Override
                    public void onResult(BaseResp baseResp)
                    {
                        switch (baseResp.errCode)
                        {
                            case BaseResp.ErrCode.ERR_OK:
                                MessageHelper.showSuccessToast("请求已发送");
                                break;
                        }
                    }
                });
            }
            if (!mWeixinShare.checkVersion())
                return;
            final LocationShare locationShare = new LocationShare();
            locationShare.setType(1);
            locationShare.setUserId(mVehicle.getU_ID());
            locationShare.setVehicleId(mVehicle.getUV_ID());
            new AddNavigationTask(locationShare).start(new DialogTaskListener(getContext(), R.string.common_submiting)
            {
                @Override
                public void onSucceed(Object result)
                {
                    LocationShare newLocationShare = (LocationShare) result;
                    SendMessageToWX.Req req = WeixinShareHelper.createMiniProgramRequest(getContext(), "在这里选择地址，让我来接你吧！", "在这里选择地址，让我来接你吧！", MiniProgramPaths.getIndexPathById(newLocationShare.getId()), R.drawable.common_launch_icon_white);
                    mWeixinShare.send(req);
                }
            });
        }

        /**
         * Formats as HH:MM:SS using integer seconds. Hours are not wrapped, so 3725000 ms gives
         * 01:02:05 and 90000000 ms gives 25:00:00.
         */
        private void setLeftTime(long millis)
        {
            String hourString = String.format("%02d", (millis / 1000) / 3600);
            String minuteString = String.format("%02d", ((millis / 1000) / 60) % 60);
            String secondString = String.format("%02d", (millis / 1000) % 60);
            mCancelButton.setText("已经接到(" + hourString + ":" + minuteString + ":" + secondString + ")");
        }

        /**
         * Used by onResume to restart the countdown from the left time held in the stored request,
         * but only for an active type-1 request. A null request does nothing.
         */
        private void setLeftTime(LocationShare locationShare)
        {
            if (locationShare == null)
                return;

            if (locationShare.getType() == 1 && locationShare.isActive())
                postCounter(locationShare.getLeftTime());
        }

        /**
         * The request is stored even when it is inactive or null. A null, non-type-1 or inactive
         * request stops the countdown and shows the welcome panel. Otherwise the map panel is
         * filled in and the countdown starts.
         */
        private void setUserRideRequest(LocationShare locationShare)
        {
            mUserRideRequest = locationShare;
            if (locationShare == null || locationShare.getType() != 1 || !locationShare.isActive())
            {
                removeCounter();
                showView(true);
                return;
            }

            showView(false);
            UrlImageRequest.show(UrlImageRequest.appendParams(locationShare.getAvatarUrl()), mUserAvatarImageView);
            mAddressTextView.setText(locationShare.getAddress());
            postCounter(locationShare.getLeftTime());
            // A null nickname is left out entirely; otherwise it is padded with a space on each
            // side.
            mUserTextView.setText("接好友" + (locationShare.getNickName() == null ? "" : " " + locationShare.getNickName() + " ") + "途中");
            // Passes false so the asynchronous car result does not pull the camera away from the
            // friend, who is centred below.
            loadCarLocation(false);

            mUserMarker.setTitle(locationShare.getAvatarUrl());
            mUserMarker.addToMap();
            mUserMarker.updateLocation(new ShiftedPoint(locationShare.getLatitude(), locationShare.getLongitude()));
            mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(locationShare.getLatitude(), locationShare.getLongitude())));
        }

        /**
         * Exactly one of the two panels is visible at a time, and the header style follows the
         * same flag.
         */
        private void showView(boolean showWelcome)
        {
            if (showWelcome)
            {
                mMapMainView.setVisibility(View.GONE);
                mWelcomeView.setVisibility(View.VISIBLE);
            } else
            {
                mMapMainView.setVisibility(View.VISIBLE);
                mWelcomeView.setVisibility(View.GONE);
            }
            _showHeadView(showWelcome);
        }

        /**
         * ride req
         */
        private LocationShare mUserRideRequest;

        /**
         * The car panel jumps to the last known car position at once, then refreshes it and
         * recentres when the fetch returns. The user panel only recentres if the friend marker has
         * a position.
         */
        @Override
        public void onClick(View view)
        {
            if (view == mSendButton)
                sendPickupReq();
            else if (view == mCancelButton)
            {
                MessageHelper.showConfirmDialog(getContext(), "温馨提示", "已经接到好友了吗？", new MessageHelper.ButtonCallback()
                {
                    @Override
                    public void onCallback(int position)
                    {
                        // Only button position 1 proceeds; any other position leaves the pickup
                        // running.
                        if (position == 1)
                            cancelPickup(mUserRideRequest);
                    }
                });
            } else if (view == mCarView)
            {
                LatLng carLatLng = mCarLocationMarker.getPosition();
                if (carLatLng != null)
                    mAMap.moveCamera(CameraUpdateFactory.changeLatLng(carLatLng));
                loadCarLocation(true);
            } else if (view == mUserView)
            {
                LatLng userLatLng = mUserMarker.getPosition();
                if (userLatLng != null)
                    mAMap.moveCamera(CameraUpdateFactory.changeLatLng(userLatLng));
            }
        }

        /**
         * Releases the counter, receiver, markers, map view and WeChat sender. Each field except
         * mMapView is nulled after release, so a repeated call skips those steps.
         */
        @Override
        protected void onDestroy()
        {
            super.onDestroy();
            removeCounter();
            if (mBroadcastReceiver != null)
            {
                getContext().unregisterReceiver(mBroadcastReceiver);
                mBroadcastReceiver = null;
            }
            if (mUserMarker != null)
            {
                mUserMarker.destroy();
                mUserMarker = null;
            }
            if (mCarLocationMarker != null)
            {
                mCarLocationMarker.destroy();
                mCarLocationMarker = null;
            }
            mMapView.onDestroy();
            if (mWeixinShare != null)
            {
                mWeixinShare.destroy();
                mWeixinShare = null;
            }
        }

        /**
         * The countdown is stopped while the screen is hidden; onResume restarts it from
         * mUserRideRequest.
         */
        @Override
        protected void onPause()
        {
            super.onPause();
            mMapView.onPause();
            removeCounter();
        }

        @Override
        protected void onResume()
        {
            super.onResume();
            mMapView.onResume();
            setLeftTime(mUserRideRequest);
        }

        /**
         * Forwards the bundle to the map view, which receives it back through mMapView.onCreate in
         * the constructor.
         */
        @Override
        protected void onSaveInstanceState(Bundle outState)
        {
            super.onSaveInstanceState(outState);
            mMapView.onSaveInstanceState(outState);
        }
    }
}
