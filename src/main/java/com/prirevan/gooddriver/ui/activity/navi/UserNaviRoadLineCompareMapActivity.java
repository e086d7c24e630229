/*
 * Draws up to three e alternatives on an AMap map, each as a c overlay, and lets the user switch
 * which one is highlighted. onCreate parses a v from the intent, loadGroup loads a p off the main
 * thread, and calGroup asks o.a to compute e values, either from the p's own lines or from its
 * first line's endpoints. onRecommendGroup or onRecommendRoad sorts the results into the most,
 * fast and other panels, and showLines draws them. After 500 ms, showLine highlights one. Panel,
 * polyline and marker clicks read the shared state in mRouteOverLays, mRouteMarkers and the panel
 * view tags to change the selection.
 */
package com.prirevan.gooddriver.ui.activity.navi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.g.c.e;
import com.prirevan.gooddriver.model.b.MapLatLng;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.module.a.a.d;
import com.prirevan.gooddriver.module.a.b.m;
import com.prirevan.gooddriver.module.a.b.p;
import com.prirevan.gooddriver.module.a.b.v;
import com.prirevan.gooddriver.module.a.c.l;
import com.prirevan.gooddriver.module.a.c.o;
import com.prirevan.gooddriver.module.a.d.c;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 可对比的多条路线
 */

public class UserNaviRoadLineCompareMapActivity extends BaseCommonTopActivity implements View.OnClickListener {

    private MapView mMapView;
    private AMap mAMap;
    private ImageView mTrafficImageView = null;
    private ImageView mLocatonImageView = null;
    private View mZoomInView = null;
    private View mZoomOutView = null;
    private View mMostView;
    private TextView mMostTitleTextView, mMostTextView;
    private View mFastView;
    private TextView mFastTitleTextView, mFastTextView;
    private View mOtherView;
    private TextView mOtherTitleTextView, mOtherTextView;
    private TextView mAddressTextView;
    private View mDetailView;
    /**
     * One c overlay per e shown in a panel. showLines rebuilds it and removeOverLays sets it to
     * null, so the click handlers and showOverview check for null before using it.
     */
    private Map<e, c> mRouteOverLays = null;
    /**
     * Label markers for the non-selected e values. showLine creates this map lazily, only when at
     * least one label is placed. removeMarkers removes every marker and sets the map back to null.
     */
    private Map<e, Marker> mRouteMarkers = null;

    /**
     * The extra is keyed by v's class name; parseJson fills a new v from that string, and the
     * result is cast back to v.
     */
    private v getDataFromIntent() {
        Intent intent = getIntent();
        return (v) new v().parseJson(intent.getStringExtra(v.class.getName()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_navi_road_line_compare_map);
        setTopView("");
        // initView must run first: it assigns mMapView and mAMap, which the next two lines and
        // loadGroup use.
        initView();
        mMapView.onCreate(savedInstanceState);

        loadGroup(getDataFromIntent());
    }

    private void loadGroup(v userNaviRoadGroup) {
        MapLatLng start = userNaviRoadGroup.a();
        // Zooms to MapHelper's default level first, then centres on the v's start point. The map
        // therefore shows something while the background load runs.
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(com.prirevan.gooddriver.gaode.map.MapHelper.getDefaultZoom(mAMap)));
        mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(start.getLat(), start.getLng())));

        new com.prirevan.gooddriver.g.a.BaseAsyncTask<p>() {

            @Override
            protected void onPostExecute(p group) {
                // The task can finish after the user has left; no views are touched then.
                if (isFinishing()) return;

                // doInBackground returns null for any exception, so a failed load closes the
                // screen instead of showing an empty map.
                if (group == null) {
                    finish();
                    return;
                }

                // Re-centres on the p's P()/Q() point, converted from GpsLatLng to map
                // coordinates, replacing the provisional centre taken from v.
                com.prirevan.gooddriver.model.b.GpsLatLng addressLocation = new com.prirevan.gooddriver.model.b.GpsLatLng(group.P(), group.Q());
                MapLatLng start = addressLocation.toMapLatLng();
                mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(start.getLat(), start.getLng())));

                mAddressTextView.setVisibility(View.VISIBLE);
                mAddressTextView.setText("我的位置——" + group.V());
                getCenterTextView().setText("前往 " + group.V());

                calGroup(group);
            }

            @Override
            protected p doInBackground() {
                try {
                    // The load uses v.b() and the constant 10. Exceptions from the load and from
                    // u() both end up in the catch and become null.
                    p group = d.a(userNaviRoadGroup.b(), 10);
                    group.u();
                    return group;
                } catch (Exception e) {
                    return null;
                }
            }

        }.execute();
    }

    private void calGroup(final p group) {

        // The loading dialog is hidden only in the list callbacks of the two branches below.
        showLoading("路径规划中\n请稍候...");

        group.m();

        if (group.v()) {
            final List<m> lineList = new ArrayList<>();
            lineList.addAll(group.f(null));
            // f(null) must yield at least one element. The last one is treated as the recommended
            // line and resolved through group.b() once all results arrive.
            final m recommendLine = lineList.get(lineList.size() - 1);//推荐线路

            // The single-result callback returns false, and finishes the activity on a null
            // result, once the screen is closing. The list callback ignores its argument:
            // onRecommendGroup reads each e back from the group's m objects through d().
            o.a(group.c(), lineList, new o.a() {

                @Override
                public boolean onCalResult(e route) {
                    if (!isFinishing()) {
                        if (route == null) {
                            finish();
                            return false;
                        }
                        return true;
                    }
                    return false;
                }

                @Override
                public void onCalResult(List<e> routeList) {
                    hideLoading();
                    onRecommendGroup(group, group.b(recommendLine));
                }

            });
        } else {
            // Only the first m of t() is used. Its P()/Q() point becomes the single via point and
            // its R()/S() point the destination, both converted to map coordinates.
            final m line = group.t().get(0);

            List<MapLatLng> vias = new ArrayList<>();

            com.prirevan.gooddriver.model.b.GpsLatLng addressLocation = new com.prirevan.gooddriver.model.b.GpsLatLng(line.P(), line.Q());
            vias.add(addressLocation.toMapLatLng());

            o.a(vias, new com.prirevan.gooddriver.model.b.GpsLatLng(line.R(), line.S()).toMapLatLng(), new o.a() {

                @Override
                public boolean onCalResult(e route) {
                    if (!isFinishing()) {
                        if (route == null) {
                            finish();
                            return false;
                        }

                        // Each e computed in this branch is given the line's V() before it is
                        // accepted.
                        route.a(line.V());
                        return true;
                    }
                    return false;
                }

                @Override
                public void onCalResult(List<e> routeList) {
                    hideLoading();
                    onRecommendRoad(routeList);
                }

            });
        }
    }

    /**
     * Collects d() from every m in t(), skipping nulls. It then appends the extra m's e, if any,
     * after marking it with a(true); that flag later adds the "高德推荐:" prefix to its label.
     */
    private void onRecommendGroup(p group, m recommendLine) {
        e.e(group.l());

        List<e> routeList = new ArrayList<>();
        for (m line : group.t()) {
            e route = line.d();
            if (route != null)
                routeList.add(route);
        }
        m extraLine = group.d();
        if (extraLine != null) {
            e route = extraLine.d();
            if (route != null) {
                route.a(true);
                routeList.add(route);
            }
        }

        // The first collected e fills the most panel, so routeList must not be empty. Unlike the
        // fast and other picks, it is not filtered on k().
        e mostRoute = routeList.get(0);//最省钱
        e fastRoute = null;//最快
        for (e route : routeList) {
            if (route.k() == null)
                continue;

            // Picks the smallest c() among entries with a non-null k(); on a tie, a later entry
            // wins if its a() is true. Example: c() values 600, 540, 540 with the third flagged
            // gives the third.
            if (fastRoute == null || fastRoute.c() > route.c() || (fastRoute.c() == route.c() && route.a()))
                fastRoute = route;
        }
        // When the fastest is also the first entry, the fast panel stays empty instead of
        // repeating it.
        if (fastRoute == mostRoute) fastRoute = null;
        e otherRoute = null;//其他
        for (e route : routeList) {
            if (route.k() == null)
                continue;

            // The other panel takes the first remaining entry that has a k() and is neither of the
            // two picks above.
            if (route == mostRoute || route == fastRoute)
                continue;
            otherRoute = route;
            break;
        }

        e recommendRoute = recommendLine.d();
        // If the recommended line's e ended up in none of the panels, the fast pick, or the most
        // pick when fast is null, is highlighted instead. This keeps the preselection on a visible
        // panel.
        if (recommendRoute != mostRoute && recommendRoute != fastRoute && recommendRoute != otherRoute) {
            if (fastRoute != null) recommendRoute = fastRoute;
            else recommendRoute = mostRoute;
        }

        showLines(mostRoute, fastRoute, otherRoute, recommendRoute);
    }

    private void onRecommendRoad(List<e> routeList) {
        // Results are matched by e() code: 0 fills most, 2 fills fast, 4 fills other. A later
        // entry with the same code overwrites an earlier one, and any other code is ignored.
        e.e(routeList);

        e mostRoute = null;//最省钱
        e fastRoute = null;//最快
        e otherRoute = null;//其他
        for (e route : routeList) {
            switch (route.e()) {
                case 0:
                    mostRoute = route;
                    break;
                case 2:
                    fastRoute = route;
                    break;
                case 4:
                    otherRoute = route;
                    break;
            }
        }

        // Panel titles are set only in this branch, from the same three codes; onRecommendGroup
        // leaves the layout's titles unchanged.
        mMostTitleTextView.setText(USER_NAVI.getStrategyTitle(0));
        mFastTitleTextView.setText(USER_NAVI.getStrategyTitle(2));
        mOtherTitleTextView.setText(USER_NAVI.getStrategyTitle(4));

        // Other is preselected here. If no result had code 4, showRoute is null.
        showLines(mostRoute, fastRoute, otherRoute, otherRoute);
    }

    private void showLines(final e mostRoute, final e fastRoute, final e otherRoute, final e showRoute) {
        // Old markers and overlays are released before the map is cleared and the overlay map is
        // rebuilt for the new set.
        removeMarkers();
        removeOverLays();
        mAMap.clear(true);
        mRouteOverLays = new HashMap<>();
        // A null argument leaves its panel as it was, which is GONE from initView, without a tag.
        if (mostRoute != null) {
            mMostView.setVisibility(View.VISIBLE);
            mMostView.setTag(mostRoute);
            // Panel text is formatShowTime of c() on the first line and formatDistance of b() on
            // the second.
            mMostTextView.setText(USER_NAVI.formatShowTime(mostRoute.c()) + "\n" + USER_NAVI.formatDistance(mostRoute.b()));

            mRouteOverLays.put(mostRoute, new c(mAMap, mostRoute));
        }
        if (fastRoute != null) {
            mFastView.setVisibility(View.VISIBLE);
            mFastView.setTag(fastRoute);
            mFastTextView.setText(USER_NAVI.formatShowTime(fastRoute.c()) + "\n" + USER_NAVI.formatDistance(fastRoute.b()));

            mRouteOverLays.put(fastRoute, new c(mAMap, fastRoute));
        }
        if (otherRoute != null) {
            mOtherView.setVisibility(View.VISIBLE);
            mOtherView.setTag(otherRoute);
            mOtherTextView.setText(USER_NAVI.formatShowTime(otherRoute.c()) + "\n" + USER_NAVI.formatDistance(otherRoute.b()));

            mRouteOverLays.put(otherRoute, new c(mAMap, otherRoute));
        }

        // Selection compares each tag with showRoute by reference. An untagged panel's tag is
        // null, so with a null showRoute that panel's text is marked selected.
        mMostTextView.setSelected(mMostView.getTag() == showRoute);
        mFastTextView.setSelected(mFastView.getTag() == showRoute);
        mOtherTextView.setSelected(mOtherView.getTag() == showRoute);
        // The location button and the first highlight wait 500 ms, and are skipped if the activity
        // is finishing by then.
        mMapView.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (isFinishing()) return;

                mLocatonImageView.setVisibility(View.VISIBLE);//设置定位按钮可见

                showLine(showRoute);
            }

        }, 500);
    }

    /**
     * Makes selectedRoute the highlighted one. It refreshes the panel selection, drops old labels
     * and restyles every overlay, then moves the camera.
     */
    private void showLine(e selectedRoute) {
        mMostTextView.setSelected(mMostView.getTag() == selectedRoute);
        mFastTextView.setSelected(mFastView.getTag() == selectedRoute);
        mOtherTextView.setSelected(mOtherView.getTag() == selectedRoute);
        removeMarkers();
        for (e route : mRouteOverLays.keySet()) {
            c routeOverLay = mRouteOverLays.get(route);
            if (route == selectedRoute)
                continue;
            // Non-selected overlays get b(false), a(false), c(false), d(false) and a 16 dp width,
            // then b() applies the settings.
            routeOverLay.b(false);
            routeOverLay.a(false);
            routeOverLay.c(false);
            routeOverLay.d(false);
            routeOverLay.a(com.prirevan.gooddriver.i.DensityUtils.dpToPx(this, 16.0F));
            routeOverLay.b();
            if (selectedRoute != null) {
                int selectedTime = selectedRoute.c();
                int routeTime = route.c();

                String desc = null;

                // diffTime is this e's c() minus the selected one's. At 90 or more the label reads
                // "慢" plus the gap, at -90 or less "快" plus its absolute value. Example: 1350
                // against 1200 gives 150, so "慢" with formatShowTime(150); a gap of 40 gives no
                // text yet.
                int diffTime = routeTime - selectedTime;
                if (diffTime >= 90)//慢
                    desc = "慢" + USER_NAVI.formatShowTime(diffTime);
                else if (diffTime <= -90)
                    desc = "快" + USER_NAVI.formatShowTime(-diffTime);
                MapLatLng centerLatLng = null;
                if (route.k() == null)
                    centerLatLng = null;
                else
                    centerLatLng = route.k().d();

                // When a centre point exists, a gap under 90 gets "时间相近". Without a centre no
                // marker is placed, and only a differing time is logged.
                if (centerLatLng != null) {
                    if (desc == null)
                        desc = "时间相近";
                } else {
                    if (desc != null) {
                        l.a("时间不一样，但路线却重复，没地方可显示标签，不显示标签");
                    }
                }
                if (centerLatLng != null) {
                    if (mRouteMarkers == null) mRouteMarkers = new HashMap<>();
                    if (route.a())
                        desc = "高德推荐:" + desc;
                    // Each label marker is stored under its e so the marker click handler can map
                    // a tapped label back to the e it selects.
                    mRouteMarkers.put(route, mAMap.addMarker(com.prirevan.gooddriver.module.a.a.c.a(this, desc, centerLatLng)));
                }
            }
        }
        c selectedRouteOverLay = null;

        if (selectedRoute != null) selectedRouteOverLay = mRouteOverLays.get(selectedRoute);

        if (selectedRouteOverLay != null) {
            // The selected overlay gets b(true), a(false), c(true), d(true) and a wider 20 dp
            // line. If its a() has bounds, the camera fits them with 40 dp padding.
            selectedRouteOverLay.b(true);
            selectedRouteOverLay.a(false);
            selectedRouteOverLay.c(true);
            selectedRouteOverLay.d(true);
            selectedRouteOverLay.a(com.prirevan.gooddriver.i.DensityUtils.dpToPx(this, 20.0F));
            selectedRouteOverLay.b();

            LatLngBounds bounds = selectedRouteOverLay.a().j();
            if (bounds != null)
                mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, com.prirevan.gooddriver.i.DensityUtils.dpToPx(this, 40.0F)));
        }

        // This runs after the fit above, so whenever any overlay has bounds the camera ends on the
        // union of all of them without animation.
        showOverview(false);
    }

    /**
     * Builds one LatLngBounds covering every overlay's bounds by adding each one's northeast and
     * southwest corners. Overlays whose a().j() is null are skipped, and nothing moves if none has
     * bounds.
     */
    private void showOverview(boolean anim) {
        if (mRouteOverLays == null) return;

        LatLngBounds bounds = null;
        for (e route : mRouteOverLays.keySet()) {
            LatLngBounds routeBounds = mRouteOverLays.get(route).a().j();

            if (routeBounds != null) {
                if (bounds != null)
                    bounds = bounds.including(routeBounds.northeast).including(routeBounds.southwest);
                else
                    bounds = routeBounds;
            }
        }

        if (bounds != null) {
            if (anim)
                mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, com.prirevan.gooddriver.i.DensityUtils.dpToPx(this, 40.0F)));
            else
                mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, com.prirevan.gooddriver.i.DensityUtils.dpToPx(this, 40.0F)));
        }
    }

    private void initView() {
        mMapView = (MapView) findViewById(R.id.user_navi_road_line_compare_map_mv);
        mAMap = mMapView.getMap();
        mAMap.getUiSettings().setAllGesturesEnabled(true);
        com.prirevan.gooddriver.gaode.map.MapHelper.configureControls(mAMap);
        // Each c first gets a chance to consume the tap through a(marker). Otherwise a tapped
        // label marker selects its e, unless that overlay's e() is true. Returning false leaves
        // the tap to the map's default handling.
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                if (mRouteOverLays != null) for (e route : mRouteOverLays.keySet()) {
                    if (mRouteOverLays.get(route).a(marker)) {
                        return true;
                    }
                }
                if (mRouteOverLays != null && mRouteMarkers != null) {
                    e selectedRoute = null;
                    for (e route : mRouteMarkers.keySet()) {
                        if (mRouteMarkers.get(route).equals(marker)) {
                            selectedRoute = route;
                            break;
                        }
                    }
                    if (selectedRoute != null) {
                        c routeOverLay = mRouteOverLays.get(selectedRoute);
                        if (routeOverLay != null && !routeOverLay.e()) showLine(selectedRoute);
                        return true;
                    }
                }

                return false;
            }

        });
        // A tapped polyline is matched to the c that claims it, and that e is selected under the
        // same e() check as marker and panel clicks.
        mAMap.setOnPolylineClickListener(new AMap.OnPolylineClickListener() {

            @Override
            public void onPolylineClick(Polyline polyline) {
                if (mRouteOverLays != null) {
                    e selectedRoute = null;
                    for (e route : mRouteOverLays.keySet()) {
                        if (mRouteOverLays.get(route).a(polyline)) {
                            selectedRoute = route;
                            break;
                        }
                    }
                    if (selectedRoute != null) {
                        c routeOverLay = mRouteOverLays.get(selectedRoute);
                        if (routeOverLay != null && !routeOverLay.e()) showLine(selectedRoute);
                    }
                }
            }

        });
        mTrafficImageView = (ImageView) findViewById(R.id.user_navi_road_line_compare_map_traffic_iv);
        mTrafficImageView.setImageResource(R.drawable.amap_traffic_close);
        mLocatonImageView = (ImageView) findViewById(R.id.user_navi_road_line_compare_map_location_iv);
        // Hidden until showLines' delayed step makes it visible.
        mLocatonImageView.setVisibility(View.INVISIBLE);//隐藏定位按钮
        mZoomInView = findViewById(R.id.user_navi_road_line_compare_map_zoomin_iv);
        mZoomOutView = findViewById(R.id.user_navi_road_line_compare_map_zoomout_iv);

        mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {

            @Override
            public void onMapLoaded() {


                // Once the map has loaded it is set to type 4. setTrafficEnabled(false) keeps the
                // traffic layer and the icon state in step.
                mAMap.setMapType(4);

                setTrafficEnabled(false);
            }
        });
        mMostView = findViewById(R.id.user_navi_road_line_compare_map_most_ll);
        mMostTitleTextView = (TextView) findViewById(R.id.user_navi_road_line_compare_map_most_title_tv);
        mMostTextView = (TextView) findViewById(R.id.user_navi_road_line_compare_map_most_tv);
        mFastView = findViewById(R.id.user_navi_road_line_compare_map_fast_ll);
        mFastTitleTextView = (TextView) findViewById(R.id.user_navi_road_line_compare_map_fast_title_tv);
        mFastTextView = (TextView) findViewById(R.id.user_navi_road_line_compare_map_fast_tv);
        mOtherView = findViewById(R.id.user_navi_road_line_compare_map_other_ll);
        mOtherTitleTextView = (TextView) findViewById(R.id.user_navi_road_line_compare_map_other_title_tv);
        mOtherTextView = (TextView) findViewById(R.id.user_navi_road_line_compare_map_other_tv);
        mAddressTextView = (TextView) findViewById(R.id.user_navi_road_line_compare_map_address_tv);
        mDetailView = findViewById(R.id.user_navi_road_line_compare_map_detail_tv);
        mMostView.setOnClickListener(this);
        mFastView.setOnClickListener(this);
        mOtherView.setOnClickListener(this);
        mDetailView.setOnClickListener(this);
        mTrafficImageView.setOnClickListener(this);
        mLocatonImageView.setOnClickListener(this);
        mZoomInView.setOnClickListener(this);
        mZoomOutView.setOnClickListener(this);
        // The panels stay hidden until showLines assigns them a result, and the detail and address
        // views stay hidden as well.
        mMostView.setVisibility(View.GONE);
        mFastView.setVisibility(View.GONE);
        mOtherView.setVisibility(View.GONE);

        mDetailView.setVisibility(View.GONE);

        mAddressTextView.setVisibility(View.GONE);
    }

    /**
     * Calls c() then d() on every overlay, then drops the map, so the handlers that check for null
     * ignore taps until showLines builds a new one.
     */
    private void removeOverLays() {
        if (mRouteOverLays != null) {
            for (e route : mRouteOverLays.keySet()) {
                c routeOverLay = mRouteOverLays.get(route);
                routeOverLay.c();
                routeOverLay.d();
            }
            mRouteOverLays.clear();
            mRouteOverLays = null;
        }
    }

    /**
     * Each label marker is removed from the map and then destroyed before the map of markers is
     * discarded.
     */
    private void removeMarkers() {
        if (mRouteMarkers != null) {
            for (e route : mRouteMarkers.keySet()) {
                Marker routeMarker = mRouteMarkers.get(route);
                routeMarker.remove();
                routeMarker.destroy();
            }
            mRouteMarkers.clear();
            mRouteMarkers = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // MapView needs every lifecycle callback forwarded to it, including the saved state here
        // and the resume and pause calls below.
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Markers and overlays are released and the map cleared while mAMap is still usable,
        // before the MapView itself is destroyed.
        removeMarkers();
        removeOverLays();
        mAMap.clear();

        mMapView.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        if (v == mMostView || v == mFastView || v == mOtherView) {
            // The tag holds the e that showLines assigned, and it is null for a panel that never
            // received one.
            e selectedRoute = (e) v.getTag();
            if (selectedRoute != null && mRouteOverLays != null) {
                c routeOverLay = mRouteOverLays.get(selectedRoute);
                if (routeOverLay != null && !routeOverLay.e()) showLine(selectedRoute);
            }
        } else if (v == mDetailView) {
            c routeOverLay = null;

            if (mRouteOverLays != null) for (e route : mRouteOverLays.keySet()) {
                routeOverLay = mRouteOverLays.get(route);

                if (routeOverLay.e()) break;

                routeOverLay = null;
            }
        } else if (v == mTrafficImageView) {
            // The icon's selected state mirrors the traffic layer, so toggling it flips the layer.
            setTrafficEnabled(!mTrafficImageView.isSelected());
        } else if (v == mLocatonImageView) {
            showOverview(true);
        } else if (v == mZoomInView) {
            mZoomInView.setEnabled(false);
            // Adds one zoom level, capped at the map's maximum: at 19.5 with a maximum of 20 the
            // camera goes to 20. The button is disabled only while the camera move runs.
            float zoom = mAMap.getCameraPosition().zoom + 1;
            if (zoom > mAMap.getMaxZoomLevel()) zoom = mAMap.getMaxZoomLevel();

            mAMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
            mZoomInView.setEnabled(true);
        } else if (v == mZoomOutView) {
            mZoomOutView.setEnabled(false);
            // Subtracts one zoom level and clamps the result to the map's minimum.
            float zoom = mAMap.getCameraPosition().zoom - 1;
            if (zoom < mAMap.getMinZoomLevel()) zoom = mAMap.getMinZoomLevel();

            mAMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
            mZoomOutView.setEnabled(true);
        }
    }

    /**
     * 开启/关闭路况
     */
    private void setTrafficEnabled(boolean selected) {
        // The map layer, the button's selected state and its icon are updated together so the
        // toggle in onClick reads a consistent state.
        mAMap.setTrafficEnabled(selected);
        mTrafficImageView.setSelected(selected);

        if (selected)
            mTrafficImageView.setImageResource(R.drawable.amap_traffic_open);
        else
            mTrafficImageView.setImageResource(R.drawable.amap_traffic_close);
    }

}
