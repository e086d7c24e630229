/*
 * Shows a navigation status panel on top of a driving map view, choosing one of three layouts from
 * the flag of the recorder's getObdState(). Flags 2 and 3 show the trip toward a destination. Flag
 * -1, when the route manager has current routes, shows up to three candidate routes with arrival
 * clock times. Anything else shows a road readout, or a spinning placeholder while no name is
 * known. The inner view builds a DrivingRoadMapView, forwards lifecycle events to it and binds its
 * text fields to the left or bottom panel by screen orientation. Every refresh path
 * (onRefreshView, onShow and orientation changes) ends in setData.
 */
package com.prirevan.gooddriver.ui.activity.driving.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.calendar2.NaviRoad;
import com.prirevan.gooddriver.calendar2.NaviRoute;
import com.prirevan.gooddriver.calendar2.RouteNavigator;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.module.driving.DrivingRouteManager;
import com.prirevan.gooddriver.module.driving.DrivingService;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.tool.AnimationUtil;
import com.prirevan.gooddriver.ui.activity.driving.DrivingMainFragmentActivity;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * Fragment whose only behaviour here is supplying the FragmentView below as its content, through
 * the onCreateFragmentView factory hook.
 */
public class NaviRoadFragment extends NaviRoadFragment_ {
    public static NaviRoadFragment newInstance() {
        NaviRoadFragment fragment = new NaviRoadFragment();
        return fragment;
    }

    @Override
    protected RoadFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called by the superclass when it needs the view; each call builds a fresh FragmentView
        // with its own map view and panel bindings.
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Holds all view state for the fragment. It owns the map view, keeps the text fields bound to
     * one orientation panel at a time, and turns each DrivingRecorder refresh into text for that
     * panel.
     */
    private class FragmentView extends RoadFragmentView {
        private DrivingRoadMapView mDrivingMapView;

        /**
         * Both panels come from the map view; exactly one is made visible by setOrientation. The
         * left panel being VISIBLE is how the setters detect landscape.
         */
        private View mLeftView = null, mBottomView = null;
        /**
         * Rebound by setView on every orientation switch, so they always point into the currently
         * visible panel. In setAimlessView the time view receives a distance and the distance view
         * receives a time.
         */
        private TextView mAdressTextView, mTimeTextView, mDistanceTextView;

        /**
         * Three fixed candidate-route rows (index 1 to 3), filled by setAimlessRoadView(int,
         * NaviRoute) and cleared by hideAimlessRoadView.
         */
        private View mAimlessEnd1IndexView;
        private TextView mAimlessEnd1AddressTextView, mAimlessEnd1TimeTextView;
        private View mAimlessEnd2IndexView;
        private TextView mAimlessEnd2AddressTextView, mAimlessEnd2TimeTextView;
        private View mAimlessEnd3IndexView;
        private TextView mAimlessEnd3AddressTextView, mAimlessEnd3TimeTextView;
        /**
         * Placeholder container and its spinning image. They are shown by startAnimation while no
         * road name is known and hidden by stopAnimation.
         */
        private View mAimlessView;
        private ImageView mAimlessRotateImageView;
        /**
         * Created lazily by startAnimation and dropped by stopAnimation and onDestroyView, so each
         * new spin starts from a fresh animation.
         */
        private Animation mAimlessAnimation;

        /**
         * Read once from resources after initView. Nothing in initView formats text, so the late
         * load is not seen there.
         */
        private int textColor;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_driving_navi_road);
            // Must run before any setter, because it binds the panel text fields through
            // setOrientation and setView.
            initView();

            textColor = getContext().getResources().getColor(R.color.driving_navi_road_textcolor);
        }

        /**
         * Fills the candidate-route rows from the route manager's parts. It returns false,
         * changing nothing, when the service, manager or part list is missing or empty, or when no
         * part has a current route. setData then falls back to setAimlessView.
         */
        private boolean setAimlessRoadView() {
            DrivingService drivingService = NaviRoadFragment.this.getDrivingService();
            if (drivingService == null) {
                return false;
            }
            DrivingRouteManager drivingRouteManager = drivingService.getNavigation();
            if (drivingRouteManager == null) {
                return false;
            }

            List<RouteNavigator> routeNavigatorList = drivingRouteManager.getRouteParts();
            if (routeNavigatorList == null || routeNavigatorList.isEmpty()) {
                return false;
            }

            NaviRoute route1 = null, route2 = null, route3 = null;
            // A slot stays null until a non-null route fills it, so the three slots take the first
            // three non-null current routes in list order. Example: parts whose routes are [null,
            // A, B, null, C] give route1=A, route2=B, route3=C. Once all three are set, further
            // parts are not queried.
            for (RouteNavigator routeNavigator : routeNavigatorList) {
                if (route1 == null) {
                    route1 = routeNavigator.getCurrentRoute();
                } else if (route2 == null) {
                    route2 = routeNavigator.getCurrentRoute();
                } else if (route3 == null) {
                    route3 = routeNavigator.getCurrentRoute();
                }
            }

            if (route1 == null) {
                return false;
            }

            // route2 and route3 may be null; passing null hides that row instead of leaving stale
            // text from an earlier refresh.
            setAimlessRoadView(1, route1);
            setAimlessRoadView(2, route2);
            setAimlessRoadView(3, route3);

            // The main address, time and distance lines are blanked so only the candidate rows
            // carry information in this layout.
            mAdressTextView.setText("");
            mTimeTextView.setText("");
            mDistanceTextView.setText("");

            return true;
        }

        /**
         * Clears one candidate row for index 1, 2 or 3. Any other index, such as the 0 used by
         * setAimlessView and setRoadView, clears all three rows. Visibility is only written when
         * it actually changes.
         */
        private void hideAimlessRoadView(int index) {
            if (index == 1) {
                if (mAimlessEnd1IndexView.getVisibility() != View.GONE) {
                    mAimlessEnd1IndexView.setVisibility(View.GONE);
                }
                mAimlessEnd1AddressTextView.setText("");
                mAimlessEnd1TimeTextView.setText("");
            } else if (index == 2) {
                if (mAimlessEnd2IndexView.getVisibility() != View.GONE) {
                    mAimlessEnd2IndexView.setVisibility(View.GONE);
                }
                mAimlessEnd2AddressTextView.setText("");
                mAimlessEnd2TimeTextView.setText("");
            } else if (index == 3) {
                if (mAimlessEnd3IndexView.getVisibility() != View.GONE) {
                    mAimlessEnd3IndexView.setVisibility(View.GONE);
                }
                mAimlessEnd3AddressTextView.setText("");
                mAimlessEnd3TimeTextView.setText("");
            } else {
                if (mAimlessEnd1IndexView.getVisibility() != View.GONE) {
                    mAimlessEnd1IndexView.setVisibility(View.GONE);
                }
                mAimlessEnd1AddressTextView.setText("");
                mAimlessEnd1TimeTextView.setText("");
                if (mAimlessEnd2IndexView.getVisibility() != View.GONE) {
                    mAimlessEnd2IndexView.setVisibility(View.GONE);
                }
                mAimlessEnd2AddressTextView.setText("");

                mAimlessEnd2TimeTextView.setText("");
                if (mAimlessEnd3IndexView.getVisibility() != View.GONE) {
                    mAimlessEnd3IndexView.setVisibility(View.GONE);
                }
                mAimlessEnd3AddressTextView.setText("");
                mAimlessEnd3TimeTextView.setText("");
            }
        }

        private void initView() {
            // The map view calls back into the fragment through these overrides for the service,
            // the recorder, back navigation, finishing state and the tool menu.
            mDrivingMapView = new DrivingRoadMapView(getView(), false) {

                @Override
                protected DrivingService getDrivingService() {
                    return NaviRoadFragment.this.getDrivingService();
                }

                @Override
                protected DrivingRecorder getLocalRoute() {
                    return NaviRoadFragment.this.getLocalRoute();
                }

                @Override
                protected boolean handleSlideBack() {
                    // A slide-back gesture is consumed only when the driving activity exists;
                    // toIndex is then called and true returned. Otherwise false lets the map view
                    // handle it.
                    DrivingMainFragmentActivity activity = NaviRoadFragment.this.getDrivingActivity();
                    if (activity != null) {
                        activity.toIndex();
                        return true;
                    }
                    return false;
                }

                @Override
                protected boolean isFinishing() {
                    return FragmentView.this.isFinishing();
                }

                @Override
                protected void onShowMainTool() {
                    FragmentView.this.showMainTool();
                }

            };
            // Both panels must be taken from the map view before setOrientation, which hides one
            // and binds fields to the other.
            mLeftView = mDrivingMapView.getLeftView();
            mBottomView = mDrivingMapView.getBottomView();

            // 根据设备角度设置
            setOrientation(NaviRoadFragment.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
        }

        /**
         * Fills one candidate row, or hides it when the route is null. The name falls back to
         * "--". The arrival time is now plus getAllTime() seconds, formatted HH:mm. Example:
         * getAllTime() = 1800 at 14:10 gives "14:40". An index outside 1 to 3 with a non-null
         * route builds the strings but writes nothing.
         */
        private void setAimlessRoadView(int index, NaviRoute route) {
            if (route != null) {
                String adress = route.getName() == null ? "--" : route.getName();
                SpannableString adressString = new SpannableString(adress);
                adressString.setSpan(new ForegroundColorSpan(textColor), 0, adressString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableString timeString;
                Date date = new Date(System.currentTimeMillis() + (route.getAllTime() * 1000));
                timeString = new SpannableString(DateUtils.formatDate(date, "HH:mm"));
                timeString.setSpan(new ForegroundColorSpan(textColor), 0, timeString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                timeString.setSpan(new AbsoluteSizeSpan(24, true), 0, timeString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                if (index == 1) {
                    if (mAimlessEnd1IndexView.getVisibility() != View.VISIBLE) {
                        mAimlessEnd1IndexView.setVisibility(View.VISIBLE);
                    }
                    mAimlessEnd1AddressTextView.setText(adressString);
                    mAimlessEnd1TimeTextView.setText(timeString);
                } else if (index == 2) {
                    if (mAimlessEnd2IndexView.getVisibility() != View.VISIBLE) {
                        mAimlessEnd2IndexView.setVisibility(View.VISIBLE);
                    }
                    mAimlessEnd2AddressTextView.setText(adressString);
                    mAimlessEnd2TimeTextView.setText(timeString);
                } else if (index == 3) {
                    if (mAimlessEnd3IndexView.getVisibility() != View.VISIBLE) {
                        mAimlessEnd3IndexView.setVisibility(View.VISIBLE);
                    }
                    mAimlessEnd3AddressTextView.setText(adressString);
                    mAimlessEnd3TimeTextView.setText(timeString);
                }
            } else {
                hideAimlessRoadView(index);
            }
        }

        /**
         * Road readout used when no destination trip or route list applies. All candidate rows are
         * cleared first. With no connection, or no second name, the three main lines are blanked
         * and the spinner is shown. Otherwise the spinner is stopped and the name is shown in
         * white at 20dip.
         */
        private void setAimlessView(DrivingRecorder localRoute) {
            hideAimlessRoadView(0);

            NaviRoad navi = localRoute.getObdState().getConnection();
            if (navi == null || navi.getName2() == null) {
                mAdressTextView.setText("");
                mTimeTextView.setText("");
                mDistanceTextView.setText("");

                startAnimation();
            } else {
                stopAnimation();

                SpannableString adressString = new SpannableString(navi.getName2());
                adressString.setSpan(new ForegroundColorSpan(0xFFFFFFFF), 0, adressString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                adressString.setSpan(new AbsoluteSizeSpan(20, true), 0, adressString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mAdressTextView.setText(adressString);

                // The left (landscape) panel stacks label and value on two lines using
                // getStateText(). The bottom panel keeps each on one line with fixed labels. A
                // length or time of zero or less blanks its line rather than showing a zero.
                if (mLeftView.getVisibility() == View.VISIBLE) {
                    if (navi.getLength2() <= 0) {
                        mTimeTextView.setText("");
                    } else {
                        mTimeTextView.setText(navi.getStateText() + "\n");
                        // getLength2() is formatted as a distance but written into mTimeTextView.
                        // Below, getTime() goes into mDistanceTextView.
                        SpannableString timeString = new SpannableString(USER_NAVI.formatDistance(navi.getLength2()));
                        timeString.setSpan(new ForegroundColorSpan(textColor), 0, timeString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        timeString.setSpan(new AbsoluteSizeSpan(32, true), 0, timeString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mTimeTextView.append(timeString);
                    }

                    if (navi.getTime() <= 0) {
                        mDistanceTextView.setText("");
                    } else {
                        mDistanceTextView.setText("通过\n");
                        SpannableString distanceString = new SpannableString(USER_NAVI.formatShowTime(navi.getTime()));
                        distanceString.setSpan(new ForegroundColorSpan(textColor), 0, distanceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        distanceString.setSpan(new AbsoluteSizeSpan(32, true), 0, distanceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mDistanceTextView.append(distanceString);
                    }
                } else {
                    if (navi.getLength2() <= 0) {
                        mTimeTextView.setText("");
                    } else {
                        mTimeTextView.setText("拥堵 ");
                        SpannableString timeString = new SpannableString(USER_NAVI.formatDistance(navi.getLength2()));
                        timeString.setSpan(new ForegroundColorSpan(textColor), 0, timeString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        timeString.setSpan(new AbsoluteSizeSpan(32, true), 0, timeString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mTimeTextView.append(timeString);
                    }

                    if (navi.getTime() <= 0) {
                        mDistanceTextView.setText("");
                    } else {
                        mDistanceTextView.setText("通过 ");
                        SpannableString distanceString = new SpannableString(USER_NAVI.formatShowTime(navi.getTime()));
                        distanceString.setSpan(new ForegroundColorSpan(textColor), 0, distanceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        distanceString.setSpan(new AbsoluteSizeSpan(32, true), 0, distanceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mDistanceTextView.append(distanceString);
                    }
                }

            }
        }

        /**
         * Central refresh entry. The map view always gets the recorder, including null. Then flags
         * 2 and 3 take setRoadView. Flag -1 takes the candidate rows when setAimlessRoadView
         * succeeds. Every other flag, and -1 with no routes, ends in setAimlessView.
         */
        private void setData(DrivingRecorder localRoute) {
            mDrivingMapView.setData(localRoute);

            if (localRoute == null) {
                return;
            }

            switch (localRoute.getObdState().getFlag()) {
                case -1:
                    if (setAimlessRoadView()) {
                        // setAimlessRoadView does not touch the placeholder, so the spinner left
                        // over from an earlier aimless refresh is stopped here.
                        stopAnimation();
                        return;
                    }
                    break;
                case 2:
                case 3:
                    setRoadView(localRoute);
                    return;
            }
            setAimlessView(localRoute);
        }

        /**
         * Stops the spinner before rebinding, while mAimlessRotateImageView still refers to the
         * old panel. The null check covers the first call from initView, which runs before any
         * panel has been bound. Portrait uses the bottom panel, landscape the left.
         */
        private void setOrientation(boolean verticalScreen) {
            if (mAimlessRotateImageView != null) {
                stopAnimation();
            }
            if (verticalScreen) {
                mLeftView.setVisibility(View.GONE);
                setView(mBottomView);
            } else {
                mBottomView.setVisibility(View.GONE);
                setView(mLeftView);
            }
        }

        /**
         * Destination layout. It stops the spinner and clears candidate rows. Landscape (left
         * panel visible) uses 40dip values with labels on a new line; portrait uses 32dip with a
         * space. The address shows "前往" plus the tag at 24dip, the time line shows the arrival
         * clock, and the distance line shows kilometres.
         */
        private void setRoadView(DrivingRecorder localRoute) {
            stopAnimation();
            hideAimlessRoadView(0);

            int a1, a2;
            String br;
            if (mLeftView.getVisibility() == View.VISIBLE) {
                a1 = 40;
                a2 = 40;
                br = "\n";
            } else {
                a1 = 32;
                a2 = 32;
                br = " ";
            }

            mAdressTextView.setText("前往" + br);
            String adress = localRoute.getObdState().getTag();
            adress = adress == null ? "--" : adress;
            // 地址太长缩进
            if (mLeftView.getVisibility() == View.VISIBLE && adress.length() > 12) {
                // Example: a 15-character tag becomes its first 10 characters plus "..." (13
                // characters). Tags of 12 or fewer, and every tag in portrait, are kept whole.
                adress = adress.substring(0, 10) + "...";
            }
            SpannableString adressString = new SpannableString(adress);
            adressString.setSpan(new ForegroundColorSpan(textColor), 0, adressString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            adressString.setSpan(new AbsoluteSizeSpan(24, true), 0, adressString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mAdressTextView.append(adressString);

            int remainTime = localRoute.getObdState().getState();
            SpannableString timeString;
            // getState() holds the remaining seconds, and only -1 shows "--". Example: 600 at
            // 09:05 shows "09:15".
            if (remainTime == -1) {
                timeString = new SpannableString("--");
            } else {
                Date date = new Date(System.currentTimeMillis() + (remainTime * 1000));
                timeString = new SpannableString(DateUtils.formatDate(date, "HH:mm"));
            }
            timeString.setSpan(new ForegroundColorSpan(textColor), 0, timeString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            timeString.setSpan(new AbsoluteSizeSpan(a1, true), 0, timeString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTimeTextView.setText(timeString);
            mTimeTextView.append(br + "到达");

            int remainDistance = localRoute.getObdState().getCount();
            SpannableString distanceString;
            if (remainDistance == -1) {
                distanceString = new SpannableString("--");
            } else {
                // getCount() is taken as metres and passed as kilometres. Example: 12500 passes
                // 12.5f. As with the time, only -1 shows "--".
                distanceString = new SpannableString(DisplayFormatter.formatWhole(remainDistance / 1000.0f));
            }
            distanceString.setSpan(new ForegroundColorSpan(textColor), 0, distanceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            distanceString.setSpan(new AbsoluteSizeSpan(a2, true), 0, distanceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mDistanceTextView.setText(distanceString);
            mDistanceTextView.append(br + "公里");
        }

        /**
         * Shows the chosen panel and rebinds every text, row and placeholder field to its
         * children, then resets them to empty or hidden. Any data shown before a switch is
         * therefore lost until the next setData. The rotate image is made INVISIBLE rather than
         * GONE, and startAnimation and stopAnimation test for VISIBLE.
         */
        private void setView(View view) {
            view.setVisibility(View.VISIBLE);

            mAdressTextView = (TextView) view.findViewById(R.id.driving_navi_road_address_tv);
            mTimeTextView = (TextView) view.findViewById(R.id.driving_navi_road_time_tv);
            mDistanceTextView = (TextView) view.findViewById(R.id.driving_navi_road_distance_tv);

            mAimlessEnd1IndexView = view.findViewById(R.id.driving_navi_road_aimless_end1_index_tv);
            mAimlessEnd1IndexView.setVisibility(View.GONE);
            mAimlessEnd1AddressTextView = (TextView) view.findViewById(R.id.driving_navi_road_aimless_end1_address_tv);
            mAimlessEnd1AddressTextView.setText("");
            mAimlessEnd1TimeTextView = (TextView) view.findViewById(R.id.driving_navi_road_aimless_end1_time_tv);
            mAimlessEnd1TimeTextView.setText("");

            mAimlessEnd2IndexView = view.findViewById(R.id.driving_navi_road_aimless_end2_index_tv);
            mAimlessEnd2IndexView.setVisibility(View.GONE);
            mAimlessEnd2AddressTextView = (TextView) view.findViewById(R.id.driving_navi_road_aimless_end2_address_tv);
            mAimlessEnd2AddressTextView.setText("");
            mAimlessEnd2TimeTextView = (TextView) view.findViewById(R.id.driving_navi_road_aimless_end2_time_tv);
            mAimlessEnd2TimeTextView.setText("");

            mAimlessEnd3IndexView = view.findViewById(R.id.driving_navi_road_aimless_end3_index_tv);
            mAimlessEnd3IndexView.setVisibility(View.GONE);
            mAimlessEnd3AddressTextView = (TextView) view.findViewById(R.id.driving_navi_road_aimless_end3_address_tv);
            mAimlessEnd3AddressTextView.setText("");
            mAimlessEnd3TimeTextView = (TextView) view.findViewById(R.id.driving_navi_road_aimless_end3_time_tv);
            mAimlessEnd3TimeTextView.setText("");

            mAimlessView = view.findViewById(R.id.driving_navi_road_aimless_ll);
            mAimlessView.setVisibility(View.GONE);
            mAimlessRotateImageView = (ImageView) view.findViewById(R.id.driving_navi_road_aimless_iv);
            mAimlessRotateImageView.setVisibility(View.INVISIBLE);
        }

        /**
         * Opens the activity's tool view with a click interceptor. With no service or no active
         * trip, every item click returns true. Otherwise ids -4 and 4 set the map view's voice
         * view on or off, and every id returns false.
         */
        private void showMainTool() {
            DrivingMainFragmentActivity activity = NaviRoadFragment.this.getDrivingActivity();
            if (activity != null) {
                activity.showToolView(NaviRoadFragment.this, new ToolView.OnDrivingToolItemInterceptClickListener() {

                    @Override
                    public boolean onToolItemInterceptClick(int id) {
                        DrivingService drivingService = NaviRoadFragment.this.getDrivingService();
                        if (drivingService == null || !drivingService.isTripActive()) {
                            return true;
                        }

                        switch (id) {
                            case -4:
                                mDrivingMapView.setVoiceView(true);
                                break;
                            case 4:
                                mDrivingMapView.setVoiceView(false);
                                break;
                        }
                        return false;
                    }

                });
            }
        }

        /**
         * Starts spinning only when the image is not already visible, so repeated refreshes in the
         * placeholder state do not restart the animation. The 3000 ms spin is created on first
         * use.
         */
        private void startAnimation() {
            if (mAimlessRotateImageView.getVisibility() != View.VISIBLE) {
                mAimlessRotateImageView.setVisibility(View.VISIBLE);

                if (mAimlessAnimation == null) {
                    mAimlessAnimation = AnimationUtil.createSpinAnimation(3000L);
                }
                mAimlessRotateImageView.startAnimation(mAimlessAnimation);
            }

            if (mAimlessView.getVisibility() != View.VISIBLE) {
                mAimlessView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Clears and cancels the animation and drops the reference, then hides the placeholder
         * container. The image check keeps an already stopped spinner from being touched again.
         */
        private void stopAnimation() {
            if (mAimlessRotateImageView.getVisibility() == View.VISIBLE) {
                mAimlessRotateImageView.setVisibility(View.INVISIBLE);
                mAimlessRotateImageView.clearAnimation();
                if (mAimlessAnimation != null) {
                    mAimlessAnimation.cancel();
                    mAimlessAnimation = null;
                }
            }

            if (mAimlessView.getVisibility() != View.GONE) {
                mAimlessView.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            mDrivingMapView.onActivityCreated(savedInstanceState);
        }

        @Override
        protected void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);

            // Skipped while hidden; onShow re-reads the orientation when the fragment comes back.
            // Only portrait and landscape are acted on. setData must follow setOrientation because
            // setView has just blanked the newly bound panel.
            if (!NaviRoadFragment.this.isHidden()) {
                switch (newConfig.orientation) {
                    case Configuration.ORIENTATION_LANDSCAPE:
                    case Configuration.ORIENTATION_PORTRAIT:
                        setOrientation(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
                        setData(NaviRoadFragment.this.getLocalRoute());
                        mDrivingMapView.onConfigurationChanged(newConfig);
                        break;
                }
            }
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();

            mDrivingMapView.onDestroy();
        }

        @Override
        protected void onDestroyView() {
            super.onDestroyView();

            // The view is being torn down, so any running spin animation is cancelled and released
            // here.
            if (mAimlessAnimation != null) {
                mAimlessAnimation.cancel();
                mAimlessAnimation = null;
            }
        }

        @Override
        protected void onHide() {
            super.onHide();

            // Stops the spinner so no animation keeps running while the fragment is hidden.
            stopAnimation();
            mDrivingMapView.onHide();
        }

        @Override
        protected void onPause() {
            super.onPause();

            mDrivingMapView.onPause();
        }

        @Override
        protected void onRefreshView(DrivingRecorder localRoute) {
            // Each refresh from the superclass re-runs the full layout choice in setData.
            setData(localRoute);
        }

        @Override
        protected void onResume() {
            super.onResume();

            mDrivingMapView.onResume();
        }

        @Override
        protected void onSaveInstanceState(Bundle bundle) {
            super.onSaveInstanceState(bundle);

            mDrivingMapView.onSaveInstanceState(bundle);
        }

        @Override
        protected void onShow() {
            super.onShow();
            // Re-applies the orientation because configuration changes are ignored while hidden.
            // Data is then refilled, since setView blanks the rebound panel.
            setOrientation(NaviRoadFragment.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
            setData(NaviRoadFragment.this.getLocalRoute());
            mDrivingMapView.onShow();
        }

    }

}
