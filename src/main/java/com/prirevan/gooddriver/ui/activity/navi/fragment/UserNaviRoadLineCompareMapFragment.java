/*
 * Shows a map screen that compares up to three candidate driving routes for one guide point and
 * lets the user pick one to highlight. The guide point travels as JSON in the launching intent.
 * FragmentView loads the route group on a background task, runs the route calculator, sorts the
 * results into three cards, and draws one RouteOverlay per plan. showLine then highlights the
 * chosen plan and labels every other plan with its time difference. An overlay's night-mode flag
 * doubles as the "currently selected" marker, which the click handlers read to skip re-selecting
 * the route already shown.
 */
package com.prirevan.gooddriver.ui.activity.navi.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.prirevan.gooddriver.gaode.map.MapHelper;
import com.prirevan.gooddriver.gaode.navigation.RoutePlan;
import com.prirevan.gooddriver.gaode.overlay.RouteOverlay;
import com.prirevan.gooddriver.gps.BasePoint;
import com.prirevan.gooddriver.gps.GeoPoint;
import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.navi.route.RecommendLog;
import com.prirevan.gooddriver.navi.route.RouteCalculator2;
import com.prirevan.gooddriver.navi.route.helper.RouteLoader;
import com.prirevan.gooddriver.navi.marker.NavMarkers;
import com.prirevan.gooddriver.calendar2.GuidePoint;
import com.prirevan.gooddriver.calendar2.RouteNavigator;
import com.prirevan.gooddriver.calendar2.RoutePlanner;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.navi.NaviCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment hosted by NaviCommonActivity. All map and route state lives in the inner FragmentView.
 */
public class UserNaviRoadLineCompareMapFragment extends NaviCommonActivity.BaseNaviFragment {
    /**
     * Serializes the guide point to JSON under the GuidePoint class name, the same key
     * getDataFromIntent reads back. The intent is wrapped so the host activity uses no scroll
     * view, which would otherwise compete with map gestures.
     */
    public static void start(Context context, GuidePoint roadGroup) {
        Intent intent = NaviCommonActivity.getNaviIntent(context, UserNaviRoadLineCompareMapFragment.class);
        intent.putExtra(GuidePoint.class.getName(), roadGroup.toJson());
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(intent));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clears the header title. loadGroup later fills the center header text with the
        // destination once the route group has loaded.
        getHeadActivity().setTopView("");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Owns the MapView, the three route cards and the overlay and marker maps. It also forwards
     * the host lifecycle to the MapView.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        private AMap mAMap;
        private MapView mMapView;
        private ImageView mTrafficImageView = null;//路况信息
        private ImageView mLocationImageView = null;//回到定位点
        private View mZoomInView = null, mZoomOutView = null;
        private TextView mAddressTextView;

        private View mMostView;
        private TextView mMostTitleTextView;
        private TextView mMostTextView;
        private View mFastView;
        private TextView mFastTitleTextView;
        private TextView mFastTextView;
        private View mOtherView;
        private TextView mOtherTitleTextView;
        private TextView mOtherTextView;
        private View mDetailView;

        /**
         * One overlay per plan currently drawn, keyed by the RoutePlan object itself. It is null
         * before the first showLines and after removeOverLays. The entry whose overlay is in night
         * mode is the highlighted route.
         */
        private Map<RoutePlan, RouteOverlay> mRouteOverLays = null;
        /**
         * Time-comparison label markers, one per non-highlighted plan that has a main step. It is
         * created lazily in showLine and set back to null by removeMarkers, so code reading it
         * must check for null.
         */
        private Map<RoutePlan, Marker> mRouteMarkers = null;

        /**
         * initView must run first because it assigns mMapView and mAMap. Those fields are then
         * used by mMapView.onCreate and by loadGroup.
         */
        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_user_navi_roadlinecompare_map);
            initView();

            // Passes any saved map state back to the MapView; onSaveInstanceState is where that
            // state was stored.
            mMapView.onCreate(savedInstanceState);

            loadGroup(getDataFromIntent());
        }

        /**
         * The three route cards carry their RoutePlan as a view tag, set in showLines, so one
         * handler serves all of them.
         */
        @Override
        public void onClick(View v) {
            if (v == mMostView || v == mFastView || v == mOtherView) {
                // The tag is null until showLines has filled this card, so a tap on an empty card
                // does nothing.
                RoutePlan target = (RoutePlan) v.getTag();
                if (target == null) {
                    return;
                }
                if (mRouteOverLays != null) {
                    RouteOverlay overlay = mRouteOverLays.get(target);
                    if (overlay != null) {
                        // A night-mode overlay is the one already highlighted, so only a different
                        // route triggers a redraw.
                        if (!overlay.isNightMode()) {
                            showLine(target);//不是原来选中的
                        }
                    }
                }
            } else if (v == mDetailView) {
                if (mRouteOverLays != null) {
                    for (RoutePlan routePlan : mRouteOverLays.keySet()) {
                        if (mRouteOverLays.get(routePlan).isNightMode()) {
                            break;
                        }
                    }
                }
            } else if (v == mTrafficImageView) {
                // The button's selected state is the single source of truth for the traffic layer,
                // so toggling just inverts it.
                setTrafficEnabled(!mTrafficImageView.isSelected());
            } else if (v == mLocationImageView) {
                // Animates the camera to fit every drawn route. The button itself only becomes
                // visible after showLines has run.
                showOverview(true);
            } else if (v == mZoomInView) {
                // The button is disabled while the camera moves so a double tap cannot stack two
                // steps.
                mZoomInView.setEnabled(false);
                // Steps one zoom level in, clamped to the map's maximum. For example, zoom 19.5
                // with a maximum of 20 gives 20.5, which is clamped to 20.
                float zoom = mAMap.getCameraPosition().zoom + 1;
                if (zoom > mAMap.getMaxZoomLevel()) {
                    zoom = mAMap.getMaxZoomLevel();
                }
                mAMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
                mZoomInView.setEnabled(true);
            } else if (v == mZoomOutView) {
                mZoomOutView.setEnabled(false);
                float zoom = mAMap.getCameraPosition().zoom - 1;
                if (zoom < mAMap.getMinZoomLevel()) {
                    zoom = mAMap.getMinZoomLevel();
                }
                mAMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
                mZoomOutView.setEnabled(true);
            }
        }

        /**
         * Reads the JSON stored by start under the GuidePoint class name and parses it into a new
         * GuidePoint.
         */
        private GuidePoint getDataFromIntent() {
            return (GuidePoint) new GuidePoint().parseJson(UserNaviRoadLineCompareMapFragment.this.getActivity().getIntent().getStringExtra(GuidePoint.class.getName()));
        }

        /**
         * Binds views, wires map and view listeners, and hides the cards, address and location
         * button until route results exist.
         */
        private void initView() {
            mMapView = (MapView) findViewById(R.id.fragment_user_navi_roadlinecompare_map_mapview);

            mAMap = mMapView.getMap();

            mAMap.getUiSettings().setAllGesturesEnabled(true);
            MapHelper.configureControls(mAMap);
            // Marker taps are resolved in two passes. Markers belonging to a route overlay are
            // consumed with no action. A comparison label selects its route. Returning true
            // reports the tap as handled to the map; false leaves it to the map's default
            // handling.
            mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {// 对marker标注点点击响应事件
                @Override
                public boolean onMarkerClick(Marker marker) {
                    if (mRouteOverLays == null) {
                        return false;
                    }
                    // Start, end and point markers drawn by overlays are swallowed here so they
                    // never count as route selection.
                    for (RoutePlan target : mRouteOverLays.keySet()) {
                        if (mRouteOverLays.get(target).containsMarker(marker)) {
                            return true;
                        }
                    }

                    // Labels exist only after showLine has drawn at least one non-highlighted
                    // route.
                    if (mRouteMarkers == null) {
                        return false;
                    }
                    RoutePlan routePlan = null;
                    for (RoutePlan target : mRouteMarkers.keySet()) {
                        if (mRouteMarkers.get(target).equals(marker)) {
                            routePlan = target;
                            break;
                        }
                    }
                    if (routePlan != null) {
                        RouteOverlay overlay = mRouteOverLays.get(routePlan);
                        if (overlay != null) {
                            if (!overlay.isNightMode()) {
                                showLine(routePlan);//不是原来选中的
                            }
                        }
                        // The tap is consumed even when the route is already highlighted and
                        // nothing is redrawn.
                        return true;
                    }
                    return false;
                }
            });
            // Tapping any drawn polyline selects the plan whose overlay owns it, using the same
            // night-mode check as the cards.
            mAMap.setOnPolylineClickListener(new AMap.OnPolylineClickListener() {
                @Override
                public void onPolylineClick(Polyline polyline) {
                    if (mRouteOverLays == null) {
                        return;
                    }
                    RoutePlan routePlan = null;
                    for (RoutePlan target : mRouteOverLays.keySet()) {
                        if (mRouteOverLays.get(target).containsPolyline(polyline)) {
                            routePlan = target;
                            break;
                        }
                    }
                    if (routePlan != null) {
                        RouteOverlay overlay = mRouteOverLays.get(routePlan);
                        if (overlay != null) {
                            if (!overlay.isNightMode()) {
                                showLine(routePlan);//不是原来选中的
                            }
                        }
                    }
                }
            });

            //路况信息
            mTrafficImageView = (ImageView) findViewById(R.id.fragment_user_navi_roadlinecompare_map_traffic);
            // Starts in the off state to match setTrafficEnabled(false), which runs once the map
            // has loaded.
            mTrafficImageView.setImageResource(R.drawable.amap_traffic_close);

            //回到定位点
            mLocationImageView = (ImageView) findViewById(R.id.fragment_user_navi_roadlinecompare_map_location);
            // INVISIBLE rather than GONE keeps the button's space in the layout. showLines reveals
            // it after routes are drawn.
            mLocationImageView.setVisibility(View.INVISIBLE);

            //zoom in
            mZoomInView = findViewById(R.id.fragment_user_navi_roadlinecompare_map_zoom_in);
            //zoom out
            mZoomOutView = findViewById(R.id.fragment_user_navi_roadlinecompare_map_zoom_close);

            // Map type and traffic are applied only once the map has loaded, and the traffic
            // button is synced to that state.
            mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    mAMap.setMapType(AMap.MAP_TYPE_NAVI);
                    setTrafficEnabled(false);
                }
            });

            mMostView = findViewById(R.id.fragment_user_navi_roadlinecompare_map_most);
            mMostTitleTextView = (TextView) findViewById(R.id.fragment_user_navi_roadlinecompare_map_most_title_tv);
            mMostTextView = (TextView) findViewById(R.id.fragment_user_navi_roadlinecompare_map_most_tv);
            mFastView = findViewById(R.id.fragment_user_navi_roadlinecompare_map_fast);
            mFastTitleTextView = (TextView) findViewById(R.id.fragment_user_navi_roadlinecompare_map_fast_title_tv);
            mFastTextView = (TextView) findViewById(R.id.fragment_user_navi_roadlinecompare_map_fast_tv);
            mOtherView = findViewById(R.id.fragment_user_navi_roadlinecompare_map_other);
            mOtherTitleTextView = (TextView) findViewById(R.id.fragment_user_navi_roadlinecompare_map_other_title_tv);
            mOtherTextView = (TextView) findViewById(R.id.fragment_user_navi_roadlinecompare_map_other_tv);

            mAddressTextView = (TextView) findViewById(R.id.fragment_user_navi_roadlinecompare_address_tv);

            mDetailView = findViewById(R.id.fragment_user_navi_roadlinecompare_map_ok);

            mMostView.setOnClickListener(this);
            mFastView.setOnClickListener(this);
            mOtherView.setOnClickListener(this);
            mDetailView.setOnClickListener(this);
            mTrafficImageView.setOnClickListener(this);
            mLocationImageView.setOnClickListener(this);
            mZoomInView.setOnClickListener(this);
            mZoomOutView.setOnClickListener(this);

            // Cards stay hidden until showLines fills them. A card whose plan is null is never
            // shown.
            mMostView.setVisibility(View.GONE);
            mFastView.setVisibility(View.GONE);
            mOtherView.setVisibility(View.GONE);
            mDetailView.setVisibility(View.GONE);

            mAddressTextView.setVisibility(View.GONE);
        }

        /**
         * Centers the map on the guide point at the default zoom right away. It then loads the
         * route group in the background and hands it to calGroup on the UI side.
         */
        private void loadGroup(final GuidePoint group) {
            final BasePoint center = group.getLatLng();
            // Zoom is applied before the center so the camera is already at the default zoom when
            // it moves to the point.
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(MapHelper.getDefaultZoom(mAMap)));
            mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(center.getLatitude(), center.getLongitude())));

            // The background load returns null on any exception. onPostExecute treats null as
            // failure and closes the screen.
            new ResultTask<RoutePlanner>() {

                @Override
                protected RoutePlanner doInBackground() {
                    try {
                        // selectAll marks every route in the loaded group as selected before the
                        // group is returned to the UI side.
                        RoutePlanner routeGroup = RouteLoader.loadRoute(group.getGuideId(), 10);
                        routeGroup.selectAll();
                        return routeGroup;
                    } catch (Exception e) {
                        return null;
                    }
                }

                @Override
                protected void onPostExecute(RoutePlanner obj) {
                    // Failure closes the screen before the finishing check, so finish is called
                    // even if the screen is already closing.
                    if (obj == null) {
                        UserNaviRoadLineCompareMapFragment.this.finish();
                        return;
                    }
                    if (isFinishing()) {
                        return;
                    }
                    // The group's begin coordinates are converted to a ShiftedPoint before the
                    // camera is moved there, the same conversion used for route starts in
                    // calGroup.
                    BasePoint point = new GeoPoint(obj.getBeginLat(), obj.getBeginLng()).toShiftedPoint();

                    mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(point.getLatitude(), point.getLongitude())));
                    mAddressTextView.setVisibility(View.VISIBLE);

                    mAddressTextView.setText("我的位置——" + obj.getEndAddr());

                    // The header shows "前往" plus the destination address, and the address bar
                    // above it shows the same destination.
                    UserNaviRoadLineCompareMapFragment.this.getHeadActivity().getCenterTextView().setText("前往 " + obj.getEndAddr());

                    calGroup(obj);
                }
            }.execute();
        }

        /**
         * Shows a loading dialog and clears old results. It then picks one of two calculation
         * paths: a chained calculation when the group has visible routes, or a single start-to-end
         * sequence otherwise. Both hide the loading dialog in their final callback.
         */
        private void calGroup(final RoutePlanner group) {
            UserNaviRoadLineCompareMapFragment.this.showLoading("路径规划中\n请稍候...");
            // Old results are cleared first so the getLastCalcResult reads in onRecommendGroup
            // only see this run's results.
            group.clearAllRoutes();
            if (group.hasVisibleRoute()) {
                final List<RouteNavigator> list = new ArrayList<>();
                list.addAll(group.getOtherVisibleRoutes(null));
                // The last of the other visible routes is kept as the candidate passed to
                // switchRouteIfBetter once all results are in.
                final RouteNavigator recommend = list.get(list.size() - 1);
                // The per-plan callback returns false when the screen is finishing or a plan came
                // back null; a null plan also closes the screen. The list callback hands
                // switchRouteIfBetter's result to onRecommendGroup as the route to preselect.
                RouteCalculator2.calculateChain(group.ensureSelected(), list, new RouteCalculator2.RouteCalcListener() {
                    @Override
                    public boolean onCalResult(RoutePlan routePlan) {
                        // Stops reacting once the screen is closing, so no views or map objects
                        // are touched after teardown starts.
                        if (isFinishing()) {
                            return false;
                        }
                        if (routePlan == null) {
                            UserNaviRoadLineCompareMapFragment.this.finish();
                            return false;
                        }
                        return true;
                    }

                    @Override
                    public void onCalResult(List<RoutePlan> calcResult) {
                        UserNaviRoadLineCompareMapFragment.this.hideLoading();
                        // switchRouteIfBetter runs only after every route has been calculated, so
                        // it can compare the candidate against complete results.
                        onRecommendGroup(group, group.switchRouteIfBetter(recommend));
                    }
                });
            } else {
                // Without visible routes, only the first route's begin and end points are used,
                // with a single start point.
                final RouteNavigator route = group.getRoutes().get(0);
                List<ShiftedPoint> starts = new ArrayList<>();
                starts.add(new GeoPoint(route.getBeginLat(), route.getBeginLng()).toShiftedPoint());
                // Routes are calculated from that one start to the end point. onRecommendRoad then
                // sorts them into cards by strategy index.
                RouteCalculator2.calculateSequence(starts, new GeoPoint(route.getEndLat(), route.getEndLng()).toShiftedPoint(), new RouteCalculator2.RouteCalcListener() {
                    @Override
                    public boolean onCalResult(RoutePlan routePlan) {
                        if (isFinishing()) {
                            return false;
                        }
                        if (routePlan == null) {
                            UserNaviRoadLineCompareMapFragment.this.finish();
                            return false;
                        }
                        // Each plan is marked main according to whether the route is deviated.
                        // showLine later prefixes main plans' labels with "高德推荐:".
                        routePlan.setMain(route.isDeviated());
                        return true;
                    }

                    @Override
                    public void onCalResult(List<RoutePlan> calcResult) {
                        UserNaviRoadLineCompareMapFragment.this.hideLoading();
                        onRecommendRoad(calcResult);
                    }
                });
            }
        }

        /**
         * Builds the list of calculated plans, then fills three cards. The first card gets the
         * first result, the second the fastest plan with a main step, and the third another
         * distinct plan. The highlighted plan is the one routeGroup last calculated if it is among
         * them, otherwise the fastest, falling back to the first result.
         */
        private void onRecommendGroup(RoutePlanner uncomeGroup, RouteNavigator routeGroup) {
            List<RoutePlan> calcResults = new ArrayList<>();
            // Main steps are assigned before the loops below, which skip plans without one and
            // need it for label placement.
            RoutePlan.assignMainSteps(uncomeGroup.getNaviPaths());

            for (RouteNavigator navigator : uncomeGroup.getRoutes()) {
                RoutePlan plan = navigator.getLastCalcResult();
                if (plan != null) {
                    calcResults.add(plan);
                }
            }
            // The selected route's plan is appended again and flagged main, so it wins duration
            // ties in the loop below.
            RouteNavigator selectRoute = uncomeGroup.getSelectedRoute();
            if (selectRoute != null) {
                RoutePlan plan = selectRoute.getLastCalcResult();
                if (plan != null) {
                    plan.setMain(true);
                    calcResults.add(plan);
                }
            }
            // most2 is the first collected plan, and the list must not be empty. most ends up as
            // the shortest-duration plan that has a main step.
            RoutePlan most = null, most2 = calcResults.get(0);
            for (RoutePlan plan : calcResults) {
                if (plan.getMainStep() == null) {
                    continue;
                }
                // Example: with durations 600 (first), 540 and 700, most becomes the 540 plan. A
                // later main plan that also takes 540 would replace it.
                if (most == null || most.getDuration() > plan.getDuration() || (most.getDuration() == plan.getDuration() && plan.isMain())) { //相同时间选中路线优先
                    most = plan;
                }
            }
            // If the fastest plan is the first one, it is dropped from the second card so the same
            // plan is never keyed twice in the overlay map.
            if (most == most2) {
                most = null;
            }
            // fast takes the first plan with a main step that is not already on another card. With
            // 600, 540 and 700 from the example above, this is the 700 plan.
            RoutePlan fast = null;
            for (RoutePlan plan : calcResults) {
                if (plan.getMainStep() == null) {
                    continue;
                }
                if (plan != most2 && plan != most) {
                    fast = plan;
                    break;
                }
            }
            // Falls back to most, then most2, when the preselected plan did not make it onto any
            // card.
            RoutePlan select = routeGroup.getLastCalcResult();
            if (select != most2 && select != most && select != fast) {
                if (most != null) {
                    select = most;
                } else {
                    select = most2;
                }
            }

            // The argument order places most2 on the first card, most on the second and fast on
            // the third.
            showLines(most2, most, fast, select);
        }

        /**
         * Places plans by strategy index: 0 on the first card, 2 on the second and 4 on the third.
         * Plans with any other index are ignored. The index-4 plan is highlighted; if it is
         * missing, select is null and showLine draws every route unhighlighted with no labels.
         */
        private void onRecommendRoad(List<RoutePlan> calcResults) {
            RoutePlan most = null, fast = null, other = null;
            RoutePlan.assignMainSteps(calcResults);
            for (RoutePlan plan : calcResults) {
                // A later plan with the same index replaces an earlier one.
                switch (plan.getIndex()) {
                    case 0:
                        most = plan;
                        break;
                    case 2:
                        fast = plan;
                        break;
                    case 4:
                        other = plan;
                        break;
                }
            }
            mMostTitleTextView.setText(USER_NAVI.getStrategyTitle(0));
            mFastTitleTextView.setText(USER_NAVI.getStrategyTitle(2));
            mOtherTitleTextView.setText(USER_NAVI.getStrategyTitle(4));

            RoutePlan select = other;

            showLines(most, fast, other, select);
        }

        /**
         * Keeps the map's traffic layer, the button's selected state and its icon in step. onClick
         * reads the selected state to toggle.
         */
        private void setTrafficEnabled(boolean enable) {
            mAMap.setTrafficEnabled(enable);

            mTrafficImageView.setSelected(enable);
            if (enable) {
                mTrafficImageView.setImageResource(R.drawable.amap_traffic_open);
            } else {
                mTrafficImageView.setImageResource(R.drawable.amap_traffic_close);
            }
        }

        /**
         * Removes each label from the map and destroys it, then sets the map to null so marker
         * taps fall through until labels are drawn again.
         */
        private void removeMarkers() {
            if (mRouteMarkers != null) {
                for (RoutePlan routePlan : mRouteMarkers.keySet()) {
                    Marker marker = mRouteMarkers.get(routePlan);
                    marker.remove();
                    marker.destroy();
                }
                mRouteMarkers.clear();
                // Setting the field to null, not just clearing it, lets showLine recreate the map
                // lazily.
                mRouteMarkers = null;
            }
        }

        private void removeOverLays() {
            if (mRouteOverLays != null) {
                for (RoutePlan routePlan : mRouteOverLays.keySet()) {
                    RouteOverlay routeOverlay = mRouteOverLays.get(routePlan);
                    routeOverlay.clearOverlays();
                    routeOverlay.destroy();
                }
                mRouteOverLays.clear();
                mRouteOverLays = null;
            }
        }

        /**
         * Tears down all labels, overlays and other map overlays, then fills each card whose plan
         * is non-null and builds a fresh overlay per plan. Highlighting is deferred to showLine.
         */
        private void showLines(RoutePlan most, RoutePlan fast, RoutePlan other, final RoutePlan select) {
            removeMarkers();
            removeOverLays();
            // Overlays are destroyed through their own objects before the map-wide clear, so none
            // keeps a reference to a removed map object.
            mAMap.clear(true);
            mRouteOverLays = new HashMap<>();
            // Each card stores its plan as a tag. Cards and overlays are then matched by object
            // identity, not by value.
            if (most != null) {
                mMostView.setVisibility(View.VISIBLE);
                mMostView.setTag(most);
                mMostTextView.setText(USER_NAVI.formatShowTime(most.getDuration()) + "\n" + USER_NAVI.formatDistance(most.getDistance()));
                mRouteOverLays.put(most, new RouteOverlay(mAMap, most));
            }
            if (fast != null) {
                mFastView.setVisibility(View.VISIBLE);
                mFastView.setTag(fast);
                mFastTextView.setText(USER_NAVI.formatShowTime(fast.getDuration()) + "\n" + USER_NAVI.formatDistance(fast.getDistance()));
                mRouteOverLays.put(fast, new RouteOverlay(mAMap, fast));
            }
            if (other != null) {
                mOtherView.setVisibility(View.VISIBLE);
                mOtherView.setTag(other);
                mOtherTextView.setText(USER_NAVI.formatShowTime(other.getDuration()) + "\n" + USER_NAVI.formatDistance(other.getDistance()));
                mRouteOverLays.put(other, new RouteOverlay(mAMap, other));
            }
            // Card highlight is decided by reference comparison of the tag with select.
            mMostTextView.setSelected(mMostView.getTag() == select);
            mFastTextView.setSelected(mFastView.getTag() == select);
            mOtherTextView.setSelected(mOtherView.getTag() == select);
            // showLine runs 500 ms later, and is skipped if the screen is closing by then. That
            // same delayed step reveals the location button.
            mMapView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    mLocationImageView.setVisibility(View.VISIBLE);
                    showLine(select);
                }
            }, 500);
        }

        /**
         * Highlights target and dims all other plans, giving each dimmed plan a label with its
         * time relative to target. Night mode is set on the target overlay only, which is the flag
         * the click handlers test.
         */
        private void showLine(RoutePlan target) {
            mMostTextView.setSelected(mMostView.getTag() == target);
            mFastTextView.setSelected(mFastView.getTag() == target);
            mOtherTextView.setSelected(mOtherView.getTag() == target);

            // 清除地标点
            removeMarkers();

            // mRouteOverLays must be non-null here. Both callers only reach this point after
            // showLines has created it.
            for (RoutePlan routePlan : mRouteOverLays.keySet()) {
                RouteOverlay overlay = mRouteOverLays.get(routePlan);
                if (routePlan != target) {
                    // Dimmed routes hide their start, end and points, leave night mode, and draw
                    // at 16 dp against 20 dp for the target.
                    overlay.setStartVisible(false);
                    overlay.setPointsVisible(false);
                    overlay.setEndVisible(false);
                    overlay.setNightMode(false);
                    overlay.setWidth(DisplayUtil.dpToPx(getContext(), 16.0F));
                    overlay.draw();
                    // A null target leaves every route dimmed and adds no labels.
                    if (target != null) {
                        // Example: a plan taking 1000 against a target of 880 gives diff 120,
                        // labelled "慢" plus the formatted 120. A diff of 60 or -60 falls in
                        // neither branch and becomes "时间相近".
                        int diff = routePlan.getDuration() - target.getDuration();
                        // 只显示其它路线
                        // 时间超过90秒则显示时间比较
                        String timeString = null;
                        if (diff >= 90) {
                            timeString = "慢" + USER_NAVI.formatShowTime(diff);
                        } else if (diff <= -90) {
                            timeString = "快" + USER_NAVI.formatShowTime(-diff);
                        }
                        // The label sits at the midpoint of the plan's main step. A plan without
                        // one gets no label.
                        ShiftedPoint center = routePlan.getMainStep() != null ? routePlan.getMainStep().getMidPoint() : null;
                        if (center != null) {
                            if (timeString == null) {
                                timeString = "时间相近";
                            }
                        } else {
                            if (timeString != null) {
                                RecommendLog.log("时间不一样，但路线却重复，没地方可显示标签，不显示标签");
                            }
                        }
                        if (center != null) {
                            if (mRouteMarkers == null) {
                                mRouteMarkers = new HashMap<>();
                            }
                            // This runs after the "时间相近" fallback, so a main plan's label always
                            // has text after the prefix.
                            if (routePlan.isMain()) {
                                timeString = "高德推荐:" + timeString;
                            }
                            Marker centerMarker = mAMap.addMarker(NavMarkers.buildCenterMarker(getContext(), timeString, center));
                            // The marker is stored by plan so the marker click listener can map a
                            // tapped label back to its route.
                            mRouteMarkers.put(routePlan, centerMarker);
                        }
                    }
                }
            }

            // The target's overlay is drawn last, with start and end shown, after all dimmed
            // routes.
            RouteOverlay overlay = target != null ? mRouteOverLays.get(target) : null;
            if (overlay != null) {
                overlay.setStartVisible(true);
                overlay.setPointsVisible(false);
                overlay.setEndVisible(true);
                overlay.setNightMode(true);
                overlay.setWidth(DisplayUtil.dpToPx(getContext(), 20.0F));
                overlay.draw();

                // The camera fits the target's bounds with 40 dp padding. showOverview runs right
                // after and moves it again to fit every route.
                LatLngBounds routeBounds = overlay.getRouteData().getBounds();
                if (routeBounds != null) {
                    mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(routeBounds,
                            DisplayUtil.dpToPx(getContext(), 40.0F)));
                }
            }

            // Moves without animation, so the selection settles on the combined view at once.
            showOverview(false);
        }

        /**
         * Unions the bounds of every drawn route by adding each box's northeast and southwest
         * corners. Routes with null bounds are skipped, and nothing moves if no route has bounds.
         */
        private void showOverview(boolean animate) {
            if (mRouteOverLays != null) {
                LatLngBounds overviewBounds = null;
                for (RoutePlan routePlan : mRouteOverLays.keySet()) {
                    LatLngBounds bounds = mRouteOverLays.get(routePlan).getRouteData().getBounds();
                    if (bounds != null) {
                        if (overviewBounds == null) {
                            overviewBounds = bounds;
                        } else {
                            // Including both corners of a box is enough to contain it, because a
                            // bounding box is fixed by those two points.
                            overviewBounds = overviewBounds.including(bounds.northeast).including(bounds.southwest);
                        }
                    }
                }
                if (overviewBounds != null) {
                    // Only the location button asks for animation. Redraws from showLine move
                    // instantly.
                    if (animate) {
                        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(overviewBounds,
                                DisplayUtil.dpToPx(getContext(), 40.0F)));
                    } else {
                        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(overviewBounds,
                                DisplayUtil.dpToPx(getContext(), 40.0F)));
                    }
                }
            }
        }

        /**
         * The parent is torn down first. Markers and overlays are then released through their
         * owners before the map is cleared and the MapView destroyed.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();

            // These calls also set both maps to null.
            removeMarkers();
            removeOverLays();
            mAMap.clear();
            mMapView.onDestroy();
        }

        /**
         * A MapView must receive the host's pause and resume calls to stop and restart its
         * rendering.
         */
        @Override
        public void onPause() {
            super.onPause();
            mMapView.onPause();
        }

        @Override
        public void onResume() {
            super.onResume();
            mMapView.onResume();
        }

        /**
         * The MapView's state is stored in the same bundle the constructor later passes to
         * mMapView.onCreate.
         */
        @Override
        protected void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);

            mMapView.onSaveInstanceState(outState);
        }

        /**
         * onStart and onStop only delegate to the parent; the MapView receives no start or stop
         * calls here.
         */
        @Override
        protected void onStart() {
            super.onStart();
        }

        @Override
        protected void onStop() {
            super.onStop();
        }
    }

}
