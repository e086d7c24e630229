/*
 * Shows the mirror-layout driving screen and picks one of four panels from each DrivingRecorder
 * update. The arrival panel shows destination, arrival time and remaining distance. The traffic
 * panel shows the connected road with its distance and time. The third panel lists up to three
 * cruise routes, and the fourth is a spinning placeholder for when none of these has data. The
 * fragment creates FragmentView, which inflates the layout and wraps a DrivingRoadMapView that
 * reaches the service, recorder and activity through this fragment. onShow and onRefreshView both
 * feed setData, which hands the recorder to the map and then switches panels on
 * getObdState().getPriority(), while lifecycle callbacks are forwarded to the map view.
 */
package com.prirevan.gooddriver.ui.activity.driving.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NaviRoadFragmentMirror extends NaviRoadFragment_ {

    public static NaviRoadFragmentMirror newInstance() {
        return new NaviRoadFragmentMirror();
    }

    @Override
    protected RoadFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called by the base class to build its view holder; the returned FragmentView receives
        // the show, hide, refresh and lifecycle callbacks below.
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Holds every view of the mirror layout and keeps one of the four panels visible at a time:
     * each setter makes its own panel VISIBLE and sets the other three to GONE.
     */
    private class FragmentView extends NaviRoadFragment_.RoadFragmentView {
        private View mArrivalView = null;
        private TextView mAddressTextView = null;
        private TextView mDistanceTextView = null;
        private TextView mTimeTextView = null;
        private View mAimlessRoadView = null;
        private ListView mAimlessRoadListView = null;
        private AimlessRoadListAdapter mAimlessRoadAdapter = null;
        /**
         * Backing list shared with mAimlessRoadAdapter; it is cleared and refilled in place so the
         * adapter sees the new rows after notifyDataSetChanged.
         */
        private ArrayList<NaviRoute> mAimlessRoadList = null;
        private View mAimlessView = null;
        private ImageView mAimlessRotateImageView;
        /**
         * Animation for the placeholder icon; created lazily in startAnimation and set back to
         * null when the spin stops or the view is destroyed.
         */
        private Animation mAimlessAnimation;
        private View mTrafficView = null;
        private TextView mTrafficLineTextView = null;
        private TextView mTrafficTimeTextView = null;
        private TextView mTrafficTimeInfoTextView = null;
        private TextView mTrafficDistanceTextView = null;
        private TextView mTrafficDistanceInfoTextView = null;
        private DrivingRoadMapView mDrivingMapView;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The base class inflates the mirror layout, which has to happen before initView looks
            // up child views.
            super(inflater, container, savedInstanceState, R.layout.fragment_driving_navi_road_mirror);
            initView();
        }

        private void initView() {
            mArrivalView = findViewById(R.id.fragment_driving_road_location_ll);
            // Starts with the arrival panel shown and the other three hidden until the first
            // setData.
            mArrivalView.setVisibility(View.VISIBLE);
            mAddressTextView = (TextView) findViewById(R.id.fragment_driving_road_location_address_tv);
            mDistanceTextView = (TextView) findViewById(R.id.fragment_driving_road_location_mileage_tv);
            mTimeTextView = (TextView) findViewById(R.id.fragment_driving_road_end_time_tv);
            mAimlessRoadView = findViewById(R.id.fragment_driving_road_list_ll);
            mAimlessRoadView.setVisibility(View.GONE);
            mAimlessRoadListView = (ListView) findViewById(R.id.fragment_driving_road_list_lv);
            mAimlessRoadList = new ArrayList<>();
            // The adapter gets the same list instance as mAimlessRoadList, so refilling that list
            // changes what the ListView shows.
            mAimlessRoadAdapter = new AimlessRoadListAdapter(getContext(), mAimlessRoadList);
            mAimlessRoadListView.setAdapter(mAimlessRoadAdapter);
            mTrafficView = findViewById(R.id.fragment_driving_rearview_road_line_ll);
            mTrafficView.setVisibility(View.GONE);
            mTrafficLineTextView = (TextView) findViewById(R.id.fragment_driving_rearview_road_line_tv);
            mTrafficDistanceTextView = (TextView) findViewById(R.id.fragment_driving_rearview_road_mileage_tv);
            mTrafficDistanceInfoTextView = (TextView) findViewById(R.id.fragment_driving_rearview_road_mileage_info_tv);
            mTrafficTimeTextView = (TextView) findViewById(R.id.fragment_driving_rearview_road_time_tv);
            mTrafficTimeInfoTextView = (TextView) findViewById(R.id.fragment_driving_rearview_road_time_info_tv);
            mAimlessView = findViewById(R.id.fragment_driving_road_aimless_ll);
            mAimlessView.setVisibility(View.GONE);
            mAimlessRotateImageView = (ImageView) findViewById(R.id.fragment_driving_road_aimless_iv);
            // Hides the placeholder icon if the layout shows it, so a later startAnimation sees
            // the spin as not running and starts it.
            stopAnimation();
            // The anonymous subclass routes the map's service, recorder and finishing checks back
            // to this fragment and view.
            mDrivingMapView = new DrivingRoadMapView(getView(), true) {

                @Override
                protected DrivingService getDrivingService() {
                    return NaviRoadFragmentMirror.this.getDrivingService();
                }

                @Override
                protected boolean isFinishing() {
                    return FragmentView.this.isFinishing();
                }

                @Override
                protected DrivingRecorder getLocalRoute() {
                    return NaviRoadFragmentMirror.this.getLocalRoute();
                }

                @Override
                protected boolean handleSlideBack() {
                    // A slide-back gesture sends the activity back to its index screen; false
                    // reports that nothing was handled when no driving activity is available.
                    DrivingMainFragmentActivity activity = NaviRoadFragmentMirror.this.getDrivingActivity();
                    if (activity != null) {
                        activity.toIndex();
                        return true;
                    }
                    return false;
                }

                @Override
                protected void onShowMainTool() {
                    // The main tool view is offered only while the cruise route list is hidden.
                    if (mAimlessRoadView.getVisibility() == View.GONE) {
                        DrivingMainFragmentActivity activity = NaviRoadFragmentMirror.this.getDrivingActivity();
                        if (activity != null)
                            activity.showToolView(NaviRoadFragmentMirror.this, null);
                    }
                }
            };
        }

        /**
         * Passes the recorder to the map first, even when it is null, then picks a panel from the
         * priority value; a null recorder leaves the panels as they are.
         */
        private void setData(DrivingRecorder drivingRecorder) {
            mDrivingMapView.setData(drivingRecorder);
            if (drivingRecorder != null) {
                int steerType = drivingRecorder.getObdState().getPriority();
                // Case order matters here: -1 (cruising) shows the route list when
                // setAimlessRoadData succeeds and otherwise falls through into default. Every
                // value except 2 and 3 ends in setAimlessData, while 2 and 3 show the arrival
                // panel.
                switch (steerType) {
                    case -1: { //巡航
                        if (setAimlessRoadData()) return;
                    }
                    default: {
                        setAimlessData(drivingRecorder);
                        break;
                    }
                    case 2:
                    case 3: {
                        setRoadView(drivingRecorder);
                        break;
                    }
                }
            }
        }

        /**
         * Uses the state's tag as the destination text, getState() as seconds to arrival and
         * getCount() as metres remaining. A null tag or a negative number shows the placeholder "-
         * -".
         */
        private void setRoadView(DrivingRecorder drivingRecorder) {
            mArrivalView.setVisibility(View.VISIBLE);
            mTrafficView.setVisibility(View.GONE);
            mAimlessView.setVisibility(View.GONE);
            mAimlessRoadView.setVisibility(View.GONE);
            stopAnimation();
            String toAddress = drivingRecorder.getObdState().getTag();
            if (toAddress == null) mAddressTextView.setText("- -");
            else mAddressTextView.setText(toAddress);
            int timeSecond = drivingRecorder.getObdState().getState();
            if (timeSecond < 0) mTimeTextView.setText("- -");
            else {
                // Arrival clock time is now plus the remaining seconds, e.g. 900 s at 14:10 gives
                // "14:25".
                String timeText = DateUtils.formatDate(new Date(System.currentTimeMillis() + timeSecond * 1000), "HH:mm");
                SpannableString time = new SpannableString(timeText + " 到达");
                // The last three characters are the space and the two-character suffix, so only "
                // 到达" is greyed and set to 24 dp while the clock time keeps the view's own style.
                time.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.mirror_common_grey)),
                        time.length() - 3, time.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                time.setSpan(new AbsoluteSizeSpan(24, true),
                        time.length() - 3, time.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTimeTextView.setText(time);
            }
            int distance = drivingRecorder.getObdState().getCount();
            if (distance < 0) mDistanceTextView.setText("- -");
            else {
                // Metres become kilometres before formatting, e.g. 12500 becomes 12.5f; the " 公里"
                // suffix gets the same grey 24 dp styling as the arrival suffix.
                String disStrVaule = DisplayFormatter.formatWhole(distance / 1000.0f);
                SpannableString dis = new SpannableString(disStrVaule + " 公里");
                dis.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.mirror_common_grey)),
                        dis.length() - 3, dis.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                dis.setSpan(new AbsoluteSizeSpan(24, true),
                        dis.length() - 3, dis.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mDistanceTextView.setText(dis);
            }
        }

        /**
         * Shows the traffic panel when the connected road has a second name, and the spinning
         * placeholder otherwise. mTrafficTimeTextView receives the distance from getLength2 and
         * mTrafficDistanceTextView receives the time from getTime.
         */
        private void setAimlessData(DrivingRecorder drivingRecorder) {
            NaviRoad naviRoad = drivingRecorder.getObdState().getConnection();
            if (naviRoad != null && naviRoad.getName2() != null) {
                mTrafficView.setVisibility(View.VISIBLE);
                mArrivalView.setVisibility(View.GONE);
                mAimlessView.setVisibility(View.GONE);
                mAimlessRoadView.setVisibility(View.GONE);
                stopAnimation();
                // Splits the name onto separate lines at ASCII commas, full-width commas and ASCII
                // semicolons, e.g. "A,B;C" shows as three lines.
                String roadName = naviRoad.getName2().replace(",", "\n").replace("，", "\n").replace(";", "\n");
                mTrafficLineTextView.setText(roadName);
                int length = naviRoad.getLength2();
                // A zero or negative length shows "畅通" over "前方" instead of a distance.
                if (length <= 0) {
                    mTrafficTimeTextView.setText("畅通");
                    mTrafficTimeInfoTextView.setText("前方");
                } else {
                    // The unit text from formatDistance is removed and added back after a space,
                    // so the styled tail has a known length: 3 for " 公里" above 1000, and 2 for "
                    // 米" at 1000 or less.
                    String distanceStr = USER_NAVI.formatDistance(naviRoad.getLength2());
                    int distanceLength = 0;
                    if (naviRoad.getLength2() > 1000) {
                        distanceStr = distanceStr.replace("公里", "") + " 公里";
                        distanceLength = 3;
                    } else {
                        distanceStr = distanceStr.replace("米", "") + " 米";
                        distanceLength = 2;
                    }
                    SpannableString dis = new SpannableString(distanceStr);
                    dis.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.mirror_common_grey)),
                            dis.length() - distanceLength, dis.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The unit is greyed and set to 20 dp, smaller than the 24 dp used on the
                    // arrival panel.
                    dis.setSpan(new AbsoluteSizeSpan(20, true),
                            dis.length() - distanceLength, dis.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTrafficTimeTextView.setText(dis);
                    mTrafficTimeInfoTextView.setText(naviRoad.getStateText());
                }
                int timeLength = naviRoad.getTime();
                // Zero or negative time gets the same "畅通" and "前方" fallback as the distance.
                if (timeLength <= 0) {
                    mTrafficDistanceTextView.setText("畅通");
                    mTrafficDistanceInfoTextView.setText("前方");
                } else {
                    // Splits the seconds into hours, minutes and leftover seconds, then rounds to
                    // the nearest minute, carrying into the hour at 60 minutes. For example, 3599
                    // s gives 0 h 59 min 59 s, which rounds to 60 min and becomes 1 h 0 min, and
                    // 5430 s gives 1 h 30 min 30 s, which becomes 1 h 31 min.
                    int hour = timeLength / 3600;
                    int min = timeLength / 60 - hour * 60;
                    int sec = timeLength % 60;
                    if (sec >= 30) {
                        ++min;
                        if (min == 60) {
                            ++hour;
                            min = 0;
                        }
                    }
                    SpannableString timeText = null;
                    if (hour > 0) {
                        if (min != 0) {
                            // For 1 h 31 min the text is "1 小时 31 分". The first spans cover the
                            // three characters after the hour digits (" 小时") and the last two
                            // cover " 分", so both numbers keep the normal style.
                            timeText = new SpannableString(hour + " 小时 " + min + " 分");
                            timeText.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.mirror_common_grey)),
                                    String.valueOf(hour).length(), String.valueOf(hour).length() + 3,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            timeText.setSpan(new AbsoluteSizeSpan(20, true),
                                    String.valueOf(hour).length(), String.valueOf(hour).length() + 3,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            timeText.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.mirror_common_grey)),
                                    timeText.length() - 2, timeText.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            timeText.setSpan(new AbsoluteSizeSpan(20, true),
                                    timeText.length() - 2, timeText.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            // Whole hours drop the minutes part, and the styled tail is the last
                            // three characters, " 小时".
                            timeText = new SpannableString(hour + " 小时");
                            timeText.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.mirror_common_grey)),
                                    timeText.length() - 3, timeText.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            timeText.setSpan(new AbsoluteSizeSpan(20, true),
                                    timeText.length() - 3, timeText.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else {
                        // With no hours, min is 0 only when the total was under 30 seconds,
                        // because rounding turns 30 to 59 seconds into 1 minute; such totals, e.g.
                        // 20 s, show "小于 1 分钟".
                        if (min != 0) {
                            // For example, 45 minutes shows "45 分钟" with the three-character tail
                            // " 分钟" greyed and at 20 dp.
                            timeText = new SpannableString(min + " 分钟");
                            timeText.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.mirror_common_grey)),
                                    timeText.length() - 3, timeText.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            timeText.setSpan(new AbsoluteSizeSpan(20, true),
                                    timeText.length() - 3, timeText.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            if (sec == 0) {
                                timeText = new SpannableString("0 分钟");
                                timeText.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.mirror_common_grey)),
                                        1, 4,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                timeText.setSpan(new AbsoluteSizeSpan(20, true),
                                        1, 4,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                // The spans grey out "小于" (0..2) and " 分钟" (4..7). The "1" keeps
                                // the normal style.
                                timeText = new SpannableString("小于 1 分钟");
                                timeText.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.mirror_common_grey)),
                                        0, 2,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                timeText.setSpan(new AbsoluteSizeSpan(20, true),
                                        0, 2,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                timeText.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.mirror_common_grey)),
                                        4, 7,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                timeText.setSpan(new AbsoluteSizeSpan(20, true),
                                        4, 7,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                    mTrafficDistanceTextView.setText(timeText);
                    mTrafficDistanceInfoTextView.setText(naviRoad.getStateText());
                }
            } else {
                // Without a connected road name the placeholder panel is shown and spun;
                // startAnimation does nothing while the spin is already running, so repeated
                // updates do not restart it.
                mArrivalView.setVisibility(View.GONE);
                mTrafficView.setVisibility(View.GONE);
                mAimlessRoadView.setVisibility(View.GONE);
                mAimlessView.setVisibility(View.VISIBLE);
                startAnimation();
            }
        }

        /**
         * Returns true only after filling the route list. It returns false when the service, its
         * navigation manager or its route parts are missing or empty, or when no navigator yields
         * a current route, and setData then falls back to setAimlessData.
         */
        private boolean setAimlessRoadData() {
            //巡航
            DrivingService drivingService = NaviRoadFragmentMirror.this.getDrivingService();
            if (drivingService != null) {
                DrivingRouteManager drivingRoadManager = drivingService.getNavigation();
                if (drivingRoadManager != null) {
                    List<RouteNavigator> routeNavigatorList = drivingRoadManager.getRouteParts();
                    if (routeNavigatorList != null && !routeNavigatorList.isEmpty()) {
                        NaviRoute show1 = null;
                        NaviRoute show2 = null;
                        NaviRoute show3 = null;
                        // Each navigator fills the first empty slot, so show1 to show3 take the
                        // first three non-null routes. At most three rows are shown.
                        for (RouteNavigator routeNavigator : routeNavigatorList) {
                            if (show1 == null) {
                                show1 = routeNavigator.getCurrentRoute();
                                continue;
                            }
                            if (show2 == null) {
                                show2 = routeNavigator.getCurrentRoute();
                                continue;
                            }
                            if (show3 == null) show3 = routeNavigator.getCurrentRoute();
                        }
                        // show1 is still null only when every navigator returned null, and the
                        // panels are then left unchanged.
                        if (show1 == null) return false;
                        ArrayList<NaviRoute> showList = new ArrayList<NaviRoute>();
                        showList.add(show1);
                        if (show2 != null) showList.add(show2);
                        if (show3 != null) showList.add(show3);
                        mArrivalView.setVisibility(View.GONE);
                        mTrafficView.setVisibility(View.GONE);
                        mAimlessView.setVisibility(View.GONE);
                        mAimlessRoadView.setVisibility(View.VISIBLE);
                        stopAnimation();
                        // Refills the shared list in place; assigning a new list to
                        // mAimlessRoadList would leave the adapter holding the old one.
                        mAimlessRoadList.clear();
                        mAimlessRoadList.addAll(showList);
                        mAimlessRoadAdapter.notifyDataSetChanged();
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        protected void onShow() {
            super.onShow();
            // Each show redraws the panels from the fragment's current recorder before the map
            // view is told to show.
            setData(NaviRoadFragmentMirror.this.getLocalRoute());
            mDrivingMapView.onShow();
        }

        @Override
        protected void onHide() {
            super.onHide();
            mDrivingMapView.onHide();
        }

        @Override
        protected void onRefreshView(DrivingRecorder drivingRecorder) {
            // Updates from the base class go through the same panel selection as onShow.
            setData(drivingRecorder);
        }

        @Override
        protected void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            mDrivingMapView.onActivityCreated(savedInstanceState);
        }

        @Override
        protected void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            mDrivingMapView.onSaveInstanceState(outState);
        }

        @Override
        protected void onResume() {
            super.onResume();
            mDrivingMapView.onResume();
        }

        @Override
        protected void onPause() {
            super.onPause();
            mDrivingMapView.onPause();
        }

        @Override
        protected void onDestroyView() {
            super.onDestroyView();
            // Cancels the spin when the view goes away; the map view is not notified here, only in
            // onDestroy.
            if (mAimlessAnimation != null) {
                mAimlessAnimation.cancel();
                mAimlessAnimation = null;
            }
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            mDrivingMapView.onDestroy();
        }

        /**
         * The icon's visibility serves as the running flag: only a non-visible icon is shown and
         * started, and an existing animation object is reused.
         */
        private void startAnimation() {
            if (mAimlessRotateImageView.getVisibility() != View.VISIBLE) {
                if (mAimlessAnimation == null)
                    mAimlessAnimation = AnimationUtil.createSpinAnimation(1600L);
                mAimlessRotateImageView.setVisibility(View.VISIBLE);
                mAimlessRotateImageView.startAnimation(mAimlessAnimation);
            }
        }

        private void stopAnimation() {
            // Acts only while the icon is visible. INVISIBLE keeps the icon's space in the layout,
            // and dropping the animation makes the next start create a fresh one.
            if (mAimlessRotateImageView.getVisibility() == View.VISIBLE) {
                mAimlessRotateImageView.setVisibility(View.INVISIBLE);
                mAimlessRotateImageView.clearAnimation();
                if (mAimlessAnimation != null) {
                    mAimlessAnimation.cancel();
                    mAimlessAnimation = null;
                }
            }
        }

        /**
         * Adapter for the cruise route rows; mList is the same list object as mAimlessRoadList, so
         * the row numbers follow the latest refill.
         */
        private class AimlessRoadListAdapter extends BaseCommonAdapter<NaviRoute> {
            private ArrayList<NaviRoute> mList = null;

            public AimlessRoadListAdapter(Context context, ArrayList<NaviRoute> list) {
                super(context, list);
                mList = list;
            }

            @Override
            public BaseCommonItemView findView() {
                return new ItemView();
            }

            private class ItemView extends BaseCommonItemView {
                private TextView mNumTextView = null;
                private TextView mAddressTextView = null;
                private TextView mTimeTextView = null;

                public ItemView() {
                    super(R.layout.item_driving_rearview_road_list);
                    initItemView();
                }

                private void initItemView() {
                    mNumTextView = (TextView) findViewById(R.id.item_driving_rearview_road_list_num_tv);
                    mAddressTextView = (TextView) findViewById(R.id.item_driving_rearview_road_list_address_tv);
                    mTimeTextView = (TextView) findViewById(R.id.item_driving_rearview_road_list_time_tv);
                }

                @Override
                public void setData(NaviRoute naviRoute, int position) {
                    // The row number is indexOf plus one, so rows read 1 to 3 in list order; a
                    // route equal to an earlier one would repeat that earlier number.
                    mNumTextView.setText((mList.indexOf(naviRoute) + 1) + "");
                    mAddressTextView.setText(naviRoute.getName());
                    // Shows the clock time reached getAllTime() seconds from now, formatted as
                    // HH:mm.
                    mTimeTextView.setText(DateUtils.formatDate(new Date(System.currentTimeMillis() + naviRoute.getAllTime() * 1000), "HH:mm"));
                }

            }
        }
    }
}
