/*
 * Builds a screen for one vehicle that shows its trip count, total mileage and total hours, the
 * current street address and a card for a recommended route. The constructor binds the views,
 * starts the intro animations, then fills in the totals and starts a location request. Each
 * location result runs a background route recommendation over the user's saved routes, and that
 * result feeds an async traffic calculation. When the calculation returns a plan that is not
 * short, the title and thank-you text are replaced by the route card. The spinning badges follow
 * the view's start and stop calls.
 */
package com.prirevan.gooddriver.ui.activity.navi.fragment.vehicle;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.gaode.navigation.RoutePlan;
import com.prirevan.gooddriver.gaode.navigation.RouteStep;
import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.route.UserLineRecommender;
import com.prirevan.gooddriver.navi.route.helper.RouteLoader;
import com.prirevan.gooddriver.navi.route.LocationRequester;
import com.prirevan.gooddriver.navi.route.NaviLocationRequester;
import com.prirevan.gooddriver.navi.route.RouteCalculator2;
import com.prirevan.gooddriver.calendar2.GuidePoint;
import com.prirevan.gooddriver.calendar2.RouteNavigator;
import com.prirevan.gooddriver.calendar2.RoutePlanner;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.util.NumberFormatter;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.AnimationUtil;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.navi.NaviCommonActivity;
import com.prirevan.gooddriver.ui.activity.navi.fragment.UserNaviRoadLineCompareMapFragment;
import com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle.DrivingPageRoadFragment;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

public class RoadSmartFragment extends NaviCommonActivity.BaseNaviFragment {

    /**
     * Opens this screen for vehicle v_id: the navi intent carries the id, is marked as a no-scroll
     * view, and is then started through the utility.
     */
    public static void start(Context context, int v_id) {
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(NaviCommonActivity.getNaviIntent(context, RoadSmartFragment.class, v_id)));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Holds every bound view plus the current vehicle; all updates below run on these fields, so
     * initView must run before any other method touches them.
     */
    private class FragmentView extends CommonFragmentView {
        private TextView mLocationTextView = null,
                mCountTextView = null,
                mMileageTextView = null,
                mHourTextView = null;
        private ImageView mCountRotateImageView = null,
                mMileageRotateImageView = null,
                mHourRotateImageView = null;
        /**
         * One shared spin animation drives all three badge images; it is created in initView and
         * started and cleared in onStart and onStop.
         */
        private Animation mRotateAnimation = null;
        private TextView mTitleTextView = null;
        private LinearLayout mCardLinearLayout = null;
        private TextView mCardAddressTextView = null,
                mCardTimeTextView = null,
                mCardInfoTextView = null,
                mCardMapTextView = null;
        private ImageView mEyeImageView = null,
                mThankImageView = null;
        private TextView mThankInfoTextView = null;

        /**
         * Set in the constructor from getVehicle; the settings click handler reads it only when
         * tapped, so assigning it after the listener is registered still works.
         */
        private USER_VEHICLE mVehicle;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflates the layout into this view before any lookups are done.
            super(inflater, container, savedInstanceState, R.layout.fragment_roadmart);

            setTopView("小U路况", "设置", true);
            setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the settings page for this vehicle's id; the false flag is passed
                    // through as given.
                    DrivingPageRoadFragment.start(getContext(), mVehicle.getUV_ID(), false);
                }
            });
            // 初始化view
            initView();
            // Runs after initView because it needs the eye, thank-you image and info views to be
            // bound.
            startU();
            // 获取车辆信息
            mVehicle = getVehicle();
            // 加载数据 ---加载里程
            loadData(mVehicle);
            // 加载数据 ---加载路况
            loadNaviRoad(mVehicle);
        }

        /**
         * Looks up every view and hides the title, the route card and the thank-you info so they
         * start invisible; later steps make them visible.
         */
        private void initView() {
            mLocationTextView = (TextView) findViewById(R.id.fragment_roadmart_location);
            mCountTextView = (TextView) findViewById(R.id.fragment_roadmart_count);
            mMileageTextView = (TextView) findViewById(R.id.fragment_roadmart_mileage);
            mHourTextView = (TextView) findViewById(R.id.fragment_roadmart_hour);

            mCountRotateImageView = (ImageView) findViewById(R.id.fragment_roadmart_count_rotate);
            mMileageRotateImageView = (ImageView) findViewById(R.id.fragment_roadmart_mileage_rotate);
            mHourRotateImageView = (ImageView) findViewById(R.id.fragment_roadmart_hour_rotate);

            mTitleTextView = (TextView) findViewById(R.id.fragment_roadmart_title);
            mTitleTextView.setVisibility(View.GONE);

            mCardAddressTextView = (TextView) findViewById(R.id.fragment_roadmart_card_address);
            mCardTimeTextView = (TextView) findViewById(R.id.fragment_roadmart_card_time);
            mCardInfoTextView = (TextView) findViewById(R.id.fragment_roadmart_card_info);
            mCardMapTextView = (TextView) findViewById(R.id.fragment_roadmart_card_map);
            mCardLinearLayout = (LinearLayout) findViewById(R.id.fragment_roadmart_card);
            mCardLinearLayout.setVisibility(View.GONE);

            mEyeImageView = (ImageView) findViewById(R.id.fragment_roadmart_eye_anim);
            mThankImageView = (ImageView) findViewById(R.id.fragment_roadmart_thank_u);
            mThankInfoTextView = (TextView) findViewById(R.id.fragment_roadmart_thank_u_info);
            mThankInfoTextView.setVisibility(View.GONE);

            // A 15000 ms spin, shared by the three rotate images in onStart.
            mRotateAnimation = AnimationUtil.createSpinAnimation(15000);
        }

        /**
         * Writes the vehicle's totals into the three counters and picks the title text from the
         * trip count; the location label gets a placeholder until the requester reports.
         */
        private void loadData(USER_VEHICLE vehicle) {
            mLocationTextView.setText("定位中...");

            int total = vehicle.getUV_ROUTE_COUNT();
            // Mileage and hours are truncated to whole numbers before formatting, so 999.9 shows
            // as 999.
            int mileage = (int) vehicle.getUV_T_MILEAGE();
            int hour = (int) vehicle.getUV_T_HOUR();
            // Values under 1000 show as plain integers; from 1000 up, the value is divided by 1000
            // and given a K suffix, e.g. total 1500 gives 1.5 to the formatter and then K.
            if (total < 1000) {
                mCountTextView.setText(total + "");
            } else {
                mCountTextView.setText(NumberFormatter.formatShortest1(total * 1.0f / 1000) + "K");
            }
            if (mileage < 1000) {
                mMileageTextView.setText(mileage + "");
            } else {
                // Mileage uses the whole-number formatter, unlike count and hours, which use the
                // one-decimal formatter.
                mMileageTextView.setText(NumberFormatter.formatWhole(mileage * 1.0f / 1000) + "K");
            }
            if (hour < 1000) {
                mHourTextView.setText(hour + "");
            } else {
                mHourTextView.setText(NumberFormatter.formatShortest1(hour * 1.0f / 1000) + "K");
            }

            // With no trips, three intro lines rotate: the first at once, the second after 5.5 s
            // and the third after 11 s, because the second delay is posted from inside the first
            // runnable.
            if (total == 0) {
                mTitleTextView.setVisibility(View.VISIBLE);
                mTitleTextView.setText("小U通过行程\n了解您的出行习惯");
                mTitleTextView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTitleTextView.setText("预测目的地\n并推荐最优线路");
                        mTitleTextView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mTitleTextView.setText("行程上传越多\n小U预测越精准");
                            }
                        }, 5500);
                    }
                }, 5500);
            } else {
                // Any trip count above zero shows one fixed message instead of the rotation.
                mTitleTextView.setVisibility(View.VISIBLE);
                mTitleTextView.setText("现在，小U对您的出行习惯越来越了解");
            }
        }

        /**
         * Requests one location; the requester subclass writes the address label, and the separate
         * listener starts the route recommendation from the same fix.
         */
        private void loadNaviRoad(final USER_VEHICLE vehicle) {
            NaviLocationRequester requester = new NaviLocationRequester(getContext()) {
                @Override
                protected void onLocationChanged(AMapLocation aMapLocation) {
                    super.onLocationChanged(aMapLocation);
                    // An error code of 0 means success; the label then joins district, street and
                    // street number, and any other code or a null fix shows the failure text.
                    if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                        mLocationTextView.setText(aMapLocation.getDistrict() + aMapLocation.getStreet() + aMapLocation.getStreetNum());
                    } else {
                        mLocationTextView.setText("定位失败");
                    }
                }
            };
            requester.setOnLocationResultListener(new LocationRequester.LocationResultListener() {
                @Override
                public void onLocationChanged(USER_NAVI_POINT location) {
                    // Location callbacks can arrive after the screen is finishing, so the work
                    // stops there before any view is touched.
                    if (isFinishing()) return;
                    if (location != null) {
                        final ShiftedPoint amapLatLng = new ShiftedPoint(location.getUNP_LAT(), location.getUNP_LNG());
                        new ResultTask<RoutePlanner>() {
                            @Override
                            protected RoutePlanner doInBackground() {
                                // Runs off the main thread: it loads the user's saved routes,
                                // picks the nearer of the current position and the vehicle's last
                                // station as the start, and asks the recommender for the first
                                // matching line.
                                return UserLineRecommender.recommendFirstLine(RouteLoader.loadRouteList(vehicle.getU_ID()), UserLineRecommender.nearerPoint(amapLatLng.toGeoPoint(), VehicleDataHelper.getLastStation(FragmentView.this.getContext(), vehicle)), false);
                            }

                            @Override
                            protected void onPostExecute(final RoutePlanner calLine) {
                                // Checked again because the background load may finish after the
                                // screen has started closing.
                                if (FragmentView.this.isFinishing()) return;
                                if (calLine != null) {
                                    // Only the first visible route of the recommended line is sent
                                    // on for the traffic calculation.
                                    final RouteNavigator routePlanner = calLine.getFirstVisibleRoute();
                                    RouteCalculator2.calculateAsync(routePlanner, new Callback<RoutePlan>() {
                                        @Override
                                        public void callback(RoutePlan routePlan) {
                                            // A null plan or one flagged as short duration leaves
                                            // the title and thank-you text in place and shows no
                                            // card.
                                            if (routePlan != null && !routePlan.isShortDuration()) {
                                                setCardData(amapLatLng, routePlanner, routePlan);
                                            }
                                        }
                                    });
                                }
                            }
                        }.execute();

                    }
                }
            });
            requester.requestLocation();
        }

        /**
         * Swaps the intro texts for the route card: the destination, the estimated duration and
         * the worst road segment, with the time color chosen by congestion.
         */
        private void setCardData(final ShiftedPoint location, final RouteNavigator routePlanner, RoutePlan routePlan) {
            // Cancels any running fade-in on the thank-you info before hiding it, so the animation
            // does not keep drawing it.
            mThankInfoTextView.clearAnimation();
            mThankInfoTextView.setVisibility(View.GONE);
            mTitleTextView.setVisibility(View.GONE);

            mCardAddressTextView.setText("前往 " + routePlanner.getEndAddr());
            mCardTimeTextView.setText(USER_NAVI.formatTime(routePlan.getDuration()));

            final RouteStep step = routePlan.getMostCongestedStep();
            if (step != null) {
                mCardInfoTextView.setText(step.getRoad() + step.getTrafficStatus());
                // A congestion level above 2 gets one color and lower levels another; when the
                // plan has no congested step, a third color and the free-flow text are used.
                if (step.getCongestionLevel() > 2) {
                    mCardTimeTextView.setTextColor(getResources().getColor(R.color.X8));
                } else {
                    mCardTimeTextView.setTextColor(getResources().getColor(R.color.X9));
                }
            } else {
                mCardTimeTextView.setTextColor(getResources().getColor(R.color.X7));
                mCardInfoTextView.setText("畅通");
            }
            mCardLinearLayout.setVisibility(View.VISIBLE);

            // The map link passes the route's group id and the start location to the comparison
            // map screen.
            mCardMapTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GuidePoint data = new GuidePoint();
                    data.setGuideId(routePlanner.getGroupId());
                    data.setLatLng(location);
                    UserNaviRoadLineCompareMapFragment.start(getContext(), data);
                }
            });
        }

        /**
         * Starts the looping eye frame animation, then fades the thank-you image out over 1 s;
         * when the fade ends, the info text is shown and fades in while sliding up by the image's
         * height over 2 s.
         */
        private void startU() {
            mEyeImageView.setImageResource(R.drawable.eye_animation);
            AnimationDrawable animationDrawable = (AnimationDrawable) mEyeImageView.getDrawable();
            // Forces the frame animation to loop, whatever the drawable sets.
            animationDrawable.setOneShot(false);
            animationDrawable.start();

            AlphaAnimation animation = new AlphaAnimation(1f, 0f);
            animation.setDuration(1000);
            // Keeps the image at zero alpha after the fade instead of snapping back to full
            // opacity.
            animation.setFillAfter(true);
            mThankImageView.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    AnimationSet animationSet = new AnimationSet(true);
                    animationSet.setDuration(2000);
                    animationSet.setFillAfter(true);
                    animationSet.addAnimation(new AlphaAnimation(0, 1));
                    // The height is read when the fade ends, after layout, so it is the measured
                    // image height rather than zero.
                    animationSet.addAnimation(new TranslateAnimation(0, 0, 0, -mThankImageView.getHeight()));
                    mThankInfoTextView.setVisibility(View.VISIBLE);
                    mThankInfoTextView.startAnimation(animationSet);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            // Cancels the shared spin and drops the reference once the view is destroyed.
            if (mRotateAnimation != null) {
                mRotateAnimation.cancel();
                mRotateAnimation = null;
            }
        }

        @Override
        protected void onStart() {
            super.onStart();

            // All three badges run the same animation instance, so they spin in step.
            mCountRotateImageView.startAnimation(mRotateAnimation);
            mMileageRotateImageView.startAnimation(mRotateAnimation);
            mHourRotateImageView.startAnimation(mRotateAnimation);
        }

        @Override
        protected void onStop() {
            super.onStop();

            // Stops the spinning while the view is not visible; onStart restarts it.
            mCountRotateImageView.clearAnimation();
            mMileageRotateImageView.clearAnimation();
            mHourRotateImageView.clearAnimation();
        }
    }

}
