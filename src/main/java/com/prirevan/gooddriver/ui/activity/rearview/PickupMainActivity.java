/*
 * Lets the user send a pickup invitation through WeChat and then follow an ongoing pickup on a
 * map. onCreate reads the vehicle from the intent and asks the server for the latest navigation
 * request. setUserRideRequest then either shows the welcome panel, or shows the map with an avatar
 * marker at the request's place, a countdown, and the car's last reported position. A ride-request
 * push broadcast reloads the same data. The countdown repeats one-second steps posted on the
 * cancel button; at zero it closes the screen as done, and it is stopped in onPause and restarted
 * from the stored request in onResume.
 */
package com.prirevan.gooddriver.ui.activity.rearview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.VehicleLookupUtils;
import com.prirevan.gooddriver.g.c.MirrorReport;
import com.prirevan.gooddriver.g.c.aq;
import com.prirevan.gooddriver.g.d.a.LoadingRequestCallback;
import com.prirevan.gooddriver.g.d.a.RequestFailureType;
import com.prirevan.gooddriver.g.d.RearviewReportRequest;
import com.prirevan.gooddriver.g.d.AddNavigationRequest;
import com.prirevan.gooddriver.g.d.CancelNavigationRequest;
import com.prirevan.gooddriver.g.d.LastNavigationRequest;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.gaode.map.MapHelper;
import com.prirevan.gooddriver.module.a.d.MarkerIcons;
import com.prirevan.gooddriver.module.a.d.LocationMarkerOverlay;
import com.prirevan.gooddriver.module.a.d.AvatarMarker;
import com.prirevan.gooddriver.module.push.PushBroadcaster;
import com.prirevan.gooddriver.share.a.WeixinSender;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class PickupMainActivity extends BaseCommonTopActivity implements View.OnClickListener {
    private MapView mMapView;
    private AMap mAMap;
    private View mHeadView;
    private View mWelcomeView;
    private Button mSendButton;
    private View mMapMainView;
    private ImageView mUserAvaterImageView;
    private TextView mUserTextView;
    private TextView mAddressTextView;
    private TextView mCancelButton;
    private View mUserView;
    private View mCarView;

    private AvatarMarker mUserMarker;
    /**
     * Draws the car icon; loadCarLocation adds it to the map and moves it. It is null after
     * onDestroy.
     */
    private LocationMarkerOverlay mCarLocationMarker = null;

    /**
     * Set in onCreate only after initView has run; loadData, loadCarLocation and sendPickupReq
     * dereference it.
     */
    private USER_VEHICLE mVehicle = null;
    /**
     * Last value passed to setUserRideRequest, possibly null. The cancel dialog and onResume read
     * it.
     */
    private aq mUserRideRequest;

    private BroadcastReceiver mBroadcastReceiver;

    /**
     * Builds a fresh aq of type 1 carrying only the id and user id copied from the given one. It
     * sends it as a cancel request behind a loading dialog and closes the screen only when the
     * server reports success.
     */
    private void cancelPickup(final aq rideRequest) {
        aq cancelRequest = new aq();
        cancelRequest.setRequestType(1);
        cancelRequest.setRequestId(rideRequest.getRequestId());
        cancelRequest.setRequestUserId(rideRequest.getRequestUserId());

        new CancelNavigationRequest(cancelRequest).start(new LoadingRequestCallback(getContext(), "取消中") {
            @Override
            public void onSucceed(Object data) {
                finish();
            }
        });
    }

    private void initView() {
        // The header is the parent of the title text, so showView can recolour the whole top bar,
        // not just the title.
        mHeadView = (View) getCenterTextView().getParent();
        mWelcomeView = findViewById(R.id.pickup_main_welcome_fl);
        mSendButton = (Button) findViewById(R.id.pickup_main_send_bt);
        mSendButton.setOnClickListener(this);
        mMapMainView = findViewById(R.id.pickup_main_map_ll);
        mMapView = (MapView) findViewById(R.id.pickup_main_mv);
        mAMap = mMapView.getMap();
        MapHelper.configureControls(mAMap);
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(MapHelper.getDefaultZoom(mAMap)));

        mUserAvaterImageView = (ImageView) findViewById(R.id.pickup_main_useravater_tv);
        mUserTextView = (TextView) findViewById(R.id.pickup_main_user_tv);
        mAddressTextView = (TextView) findViewById(R.id.pickup_main_address_tv);
        mCancelButton = (Button) findViewById(R.id.pickup_main_cancel_bt);
        mCancelButton.setOnClickListener(this);
        mUserView = findViewById(R.id.pickup_main_location_map_user_iv);
        mUserView.setOnClickListener(this);
        mCarView = findViewById(R.id.pickup_main_location_map_car_iv);
        mCarView.setOnClickListener(this);

        mUserMarker = new AvatarMarker(getContext(), mAMap, null);
        // Anonymous subclass that supplies the car icon by rendering an ImageView holding the car
        // drawable into a marker bitmap.
        mCarLocationMarker = new LocationMarkerOverlay(mAMap) {

            @Override
            protected BitmapDescriptor getBitmapDescriptor() {
                ImageView mImageView = new ImageView(getContext());
                mImageView.setImageResource(R.drawable.map_icon_car);
                return MarkerIcons.fromView(mImageView);
            }
        };

        // Starts on the welcome panel until loadData decides otherwise.
        showView(true);

        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent data) {
                // The filter below already limits delivery to this action; the check repeats it
                // before reloading.
                if (data.getAction().equals(PushBroadcaster.getInstance(getContext()).getRideRequestAction()))
                    loadData();
            }
        };

        // Registered here and unregistered in onDestroy, which also nulls the field so it is not
        // unregistered twice.
        registerReceiver(mBroadcastReceiver,
                new IntentFilter(PushBroadcaster.getInstance(getContext()).getRideRequestAction()));
    }

    /**
     * isCancel reports true once the activity is finishing. The callback uses this to skip results
     * that arrive after the screen closes.
     */
    private void loadCarLocation(final boolean isMove) {
        new RearviewReportRequest(mVehicle.getU_ID(), mVehicle.getUV_ID()).start(new com.prirevan.gooddriver.g.d.a.BaseRequestCallback() {
            @Override
            public boolean isCancel() {
                return isFinishing();
            }

            @Override
            public void onSucceed(Object response) {
                MirrorReport result = (MirrorReport) response;

                // A missing report, place or position leaves the marker where it was and shows no
                // error.
                if (result == null || result.getLastPlace() == null) return;

                com.prirevan.gooddriver.model.b.MapLatLng locationInfo = result.getLastPlace().getPosition();
                if (locationInfo == null) return;

                // addToMap is called before every update, so the first successful report puts the
                // marker on the map.
                mCarLocationMarker.addToMap();
                mCarLocationMarker.updateLocation(locationInfo, result.getLastPlace().getHeading());

                // Only the car button passes true. setUserRideRequest passes false because it
                // centres the camera on the pickup place itself.
                if (!isMove) return;
                mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(locationInfo.getLat(), locationInfo.getLng())));
            }
        });
    }

    /**
     * Server errors and request failures are both treated as no ride request, which falls back to
     * the welcome panel.
     */
    private void loadData() {
        new LastNavigationRequest(mVehicle).start(new LoadingRequestCallback(getContext(), R.string.common_loading) {
            @Override
            public void onError(com.prirevan.gooddriver.g.d.a.ServerError error) {
                setUserRideRequest(null);
            }

            @Override
            public void onFailed(RequestFailureType failed) {
                setUserRideRequest(null);
            }

            @Override
            public void onSucceed(Object result) {
                aq rideRequest = (aq) result;

                setUserRideRequest(rideRequest);
            }
        });
    }

    private void onDone() {
        PromptUtils.showSuccessToast((CharSequence) "已完成接人");
        finish();
    }

    /**
     * Countdown step currently queued on the cancel button, or null when none is pending;
     * removeCounter uses it to cancel.
     */
    private Runnable mRunnable = null;

    /**
     * Example: time 2500 shows 00:00:02. Later steps leave 1500 (00:00:01), then 500 (00:00:00),
     * then -500, which calls onDone, about three seconds after posting. A time of zero or less
     * calls onDone at once.
     */
    private void postCounter(final long time) {
        // Clearing first keeps at most one countdown chain running when this is called again from
        // onResume or a reload.
        removeCounter();
        if (time > 0) {
            setLeftTime(time);
            mRunnable = new Runnable() {
                private long remaining = time;

                @Override
                public void run() {
                    // A finishing activity stops the chain here without reposting.
                    if (isFinishing()) return;

                    remaining -= 1000;
                    if (remaining <= 0) {
                        // Cleared before onDone so a later removeCounter does not try to remove a
                        // step that already ran.
                        mRunnable = null;
                        onDone();
                    } else {
                        setLeftTime(remaining);
                        // Reposts the same object, so mRunnable still refers to it and
                        // removeCounter can cancel the chain at any step.
                        mCancelButton.postDelayed(this, 1000);
                    }
                }
            };
            mCancelButton.postDelayed(mRunnable, 1000);
        } else {
            onDone();
        }

    }

    private void removeCounter() {
        if (mRunnable != null) {
            mCancelButton.removeCallbacks(mRunnable);
            mRunnable = null;
        }
    }

    /**
     * Created on the first send and released in onDestroy.
     */
    private WeixinSender mWeixinShare = null;

    private void sendPickupReq() {
        if (mWeixinShare == null) {
            mWeixinShare = new WeixinSender(getContext());
            mWeixinShare.setWeixinResultListener(new com.prirevan.gooddriver.share.weixin.WeixinBaseSender.WeixinResultListener() {
                @Override
                public void onResult(BaseResp resp) {
                    // Only a successful WeChat response shows a toast; every other code is ignored
                    // silently.
                    switch (resp.errCode) {
                        case BaseResp.ErrCode.ERR_OK:
                            PromptUtils.showSuccessToast((CharSequence) "请求已发送");
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        // Without WeChat support this returns before any server request is made.
        if (!mWeixinShare.isWeixinSupported()) return;


        aq pickupReq = new aq();
        pickupReq.setRequestType(1);
        pickupReq.setRequestUserId(mVehicle.getU_ID());
        pickupReq.setRequestVehicleId(mVehicle.getUV_ID());

        new AddNavigationRequest(pickupReq).start(new LoadingRequestCallback(getContext(), R.string.common_submiting) {
            @Override
            public void onSucceed(Object response) {
                aq result = (aq) response;

                String title = "在这里选择地址，让我来接你吧！";
                // The same text serves as title and description. The shared link is built from the
                // request id the server returned.
                SendMessageToWX.Req msg = com.prirevan.gooddriver.share.a.WeixinReqFactory.createWebPageReq(getContext(), title, title,
                        com.prirevan.gooddriver.share.a.ShareLinks.getLocationShareUrl(String.valueOf(result.getRequestId())), R.drawable.share_weixin_pickup);

                mWeixinShare.sendReq(msg);
            }
        });
    }

    /**
     * Example: 3723000 ms is 3723 s, shown as 01:02:03. Hours are not wrapped at 24, so long times
     * show more than two hour digits.
     */
    private void setLeftTime(long time) {
        String hours = String.format("%02d", time / 1000 / 3600);
        String mins = String.format("%02d", time / 1000 / 60 % 60);
        String seconds = String.format("%02d", time / 1000 % 60);
        mCancelButton.setText("已经接到(" + hours + ":" + mins + ":" + seconds + ")");
    }

    /**
     * Applies the same conditions as setUserRideRequest. onResume uses it to restart the countdown
     * after onPause stopped it.
     */
    private void setLeftTime(aq rideRequest) {
        if (rideRequest == null || rideRequest.getRequestType() != 1 || !rideRequest.isOngoing()) return;

        postCounter(rideRequest.getTimeLeftMillis());
    }

    private void setUserRideRequest(aq rideRequest) {
        mUserRideRequest = rideRequest;

        // A null request, a type other than 1, or a request that is not ongoing all show the
        // welcome panel and stop any countdown.
        if (rideRequest == null || rideRequest.getRequestType() != 1 || !rideRequest.isOngoing()) {
            removeCounter();
            showView(true);
        } else {
            showView(false);

            com.prirevan.gooddriver.g.b.ImageLoadHelper.display(com.prirevan.gooddriver.g.b.ImageRequest.forAvatar(rideRequest.getFriendAvatarUrl()), mUserAvaterImageView);
            mAddressTextView.setText(rideRequest.getPlaceAddress());
            postCounter(rideRequest.getTimeLeftMillis());
            // A null nickname adds nothing. Otherwise the name is inserted with a space on each
            // side.
            mUserTextView.setText("接好友" + (rideRequest.getFriendNickName() == null ? "" : " " + rideRequest.getFriendNickName() + " ") + "途中");

            // Passes false because the camera is centred on the request's place a few lines below.
            loadCarLocation(false);

            mUserMarker.setAvatarUrl(rideRequest.getFriendAvatarUrl());
            mUserMarker.addToMap();
            mUserMarker.updateLocation(new com.prirevan.gooddriver.model.b.MapLatLng(rideRequest.getPlaceLatitude(), rideRequest.getPlaceLongitude()));

            mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(rideRequest.getPlaceLatitude(), rideRequest.getPlaceLongitude())));
        }
    }

    /**
     * true shows the welcome panel under a transparent header with white title and back icon.
     * false shows the map panel under the normal header background with dark title text.
     */
    private void showView(boolean isWelcome) {
        if (isWelcome) {
            mHeadView.setBackgroundColor(Color.TRANSPARENT);
            getCenterTextView().setTextColor(getResources().getColor(R.color.common_white));
            getLeftImageButton().setImageResource(R.drawable.common_click_left_white);

            mMapMainView.setVisibility(View.GONE);

            mWelcomeView.setVisibility(View.VISIBLE);
        } else {
            mHeadView.setBackgroundResource(R.drawable.common_top_bg);
            getCenterTextView().setTextColor(getResources().getColor(R.color.common_custom_black));
            getLeftImageButton().setImageResource(R.drawable.common_click_left_blue_white);

            mMapMainView.setVisibility(View.VISIBLE);

            mWelcomeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mSendButton) {//发信息
            sendPickupReq();
        } else if (v == mCancelButton) {
            // A callback type of 1 runs cancelPickup with the stored request; other button types
            // do nothing.
            PromptUtils.showOkCancelDialog(getContext(), "温馨提示", "已经接到好友了吗？", new PromptUtils.TwoButtonCallback() {
                @Override
                public void onCallback(int type) {
                    switch (type) {
                        case 1://取消
                            cancelPickup(mUserRideRequest);
                            break;
                        default:
                            break;
                    }
                }
            });
        } else if (v == mCarView) {
            // Jumps to the last known car position at once, then refreshes with isMove true so the
            // camera follows the new report when it arrives.
            LatLng location = mCarLocationMarker.getPosition();
            if (location != null) mAMap.moveCamera(CameraUpdateFactory.changeLatLng(location));

            loadCarLocation(true);
        } else if (v == mUserView) {
            // The user marker has no position until setUserRideRequest has placed it, in which
            // case nothing moves.
            LatLng location = mUserMarker.getPosition();
            if (location != null) mAMap.moveCamera(CameraUpdateFactory.changeLatLng(location));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pickup_main);
        setTopView("微信接人");

        initView();

        // The MapView must receive every lifecycle call of the activity; onPause, onResume,
        // onSaveInstanceState and onDestroy forward theirs below.
        mMapView.onCreate(savedInstanceState);
        // Read after initView but before loadData, which needs it for the request.
        mVehicle = VehicleLookupUtils.getVehicleFromIntent(this);
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown, drops the receiver and destroys both markers before the map view
        // itself is destroyed.
        removeCounter();
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }

        if (mUserMarker != null) {
            mUserMarker.destroy();
            mUserMarker = null;
        }
        if (mCarLocationMarker != null) {
            mCarLocationMarker.destroy();
            mCarLocationMarker = null;
        }
        mMapView.onDestroy();
        if (mWeixinShare != null) {
            mWeixinShare.release();
            mWeixinShare = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // No countdown steps run while paused; onResume restarts from the stored request.
        removeCounter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Does nothing if no ongoing type-1 request is stored.
        setLeftTime(mUserRideRequest);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }
}
