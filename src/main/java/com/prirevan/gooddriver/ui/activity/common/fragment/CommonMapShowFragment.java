/*
 * Shows one geographic point as a marker on a Baidu map, hosted in a settings-style activity.
 * start puts the GeoPoint into the launch intent under the GeoPoint class name, and the inner view
 * reads it back from the host activity's intent. The view then sets the zoom, wires marker clicks
 * and adds a single point overlay. Tapping the marker centres the map on it and shows an info
 * window with the point's name, if it has one; the popup view decides whether a later tap hides
 * it. The MapView's pause, resume and destroy calls follow the fragment view's lifecycle.
 */
package com.prirevan.gooddriver.ui.activity.common.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.prirevan.gooddriver.model.local.GeoPoint;
import com.prirevan.gooddriver.module.baidu.map.overlay.MapPointOverlay;
import com.prirevan.gooddriver.module.baidu.map.overlay.MarkerAgent;
import com.prirevan.gooddriver.module.baidu.map.overlay.MarkerAgentManager;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.setting.SettingCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.map.CommonMapPopView;

public class CommonMapShowFragment extends SettingCommonActivity.BaseSettingFragment
{
    /**
     * Builds the settings intent for this fragment class, attaches the point under the key the
     * view reads back, and marks the intent with the no-scroll-view option before starting it.
     */
    public static void start(Context context, GeoPoint geoPoint)
    {
        Intent intent = SettingCommonActivity.getSettingIntent(context, CommonMapShowFragment.class);
        intent.putExtra(GeoPoint.class.getName(), geoPoint);
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(intent));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A fixed title is set first. setData replaces it with the point's address when the
        // address is non-null.
        getHeadActivity().setTopView("地图");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView
    {
        private MapView mMapView;
        private BaiduMap mBaiduMap;

        /**
         * Created in initView. The pop view is only built after the click listener is registered,
         * but the listener reads it only on a click, by which time it exists.
         */
        private MarkerAgentManager mMarkerAgentManager = null;
        private CommonMapPopView mCommonMapPopView = null;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.fragment_common_map_show);
            // initView must run before setData, because setData builds its overlay on mMapView and
            // registers it with mMarkerAgentManager, both of which initView creates.
            initView();

            // The point comes from the host activity's intent, not from fragment arguments.
            // setData calls getAddress on it without a null check, so the extra is required.
            GeoPoint geoPoint = (GeoPoint) CommonMapShowFragment.this.getActivity().getIntent().getSerializableExtra(GeoPoint.class.getName());
            setData(geoPoint);
        }

        private void addMapPointOverlay(MapPointOverlay mapPointOverlay)
        {
            // Each overlay is switched visible and then handed to the manager, whose marker clicks
            // reach the listener set in initView.
            mapPointOverlay.setVisible(true);
            mMarkerAgentManager.addMarkerAgent(mapPointOverlay);
        }

        private void initView()
        {
            mMapView = (MapView) findViewById(R.id.activity_display_map);
            mMapView.showZoomControls(true);
            mBaiduMap = mMapView.getMap();
            // Zoom level 15 is applied once at creation. Marker clicks only re-centre the map and
            // leave the zoom unchanged.
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));

            mMarkerAgentManager = new MarkerAgentManager(mMapView);
            mMarkerAgentManager.setOnMarkerItemClickListener(new MarkerAgentManager.OnMarkerItemClickListener()
            {
                @Override
                public boolean onHidePopView(MarkerAgent markerAgent)
                {
                    // The pop view decides whether this marker's popup should close. The map's
                    // info window is removed only when it answers true, and the same answer goes
                    // back to the manager.
                    boolean isHide = mCommonMapPopView.onHide(markerAgent);
                    if (isHide)
                        mBaiduMap.hideInfoWindow();
                    return isHide;
                }

                @Override
                public void onShowPopView(MarkerAgent markerAgent, LatLng point, Object itemContent)
                {
                    // Only point overlays are handled, and their item content is cast to GeoPoint.
                    // A point without a name gets no info window but is still centred.
                    if (markerAgent instanceof MapPointOverlay)
                    {
                        GeoPoint geoPoint = (GeoPoint) itemContent;
                        if (geoPoint.getName() != null)
                        {
                            mCommonMapPopView.onShow(markerAgent, geoPoint.getName(), null);
                            InfoWindow window = new InfoWindow(mCommonMapPopView.getView(), point, 0);
                            mBaiduMap.showInfoWindow(window);
                        }
                        markerAgent.setCenter(point);
                    }
                }
            });
            mCommonMapPopView = new CommonMapPopView(getContext());
        }

        private void setData(GeoPoint geoPoint)
        {
            if (geoPoint.getAddress() != null)
                CommonMapShowFragment.this.getHeadActivity().setTopView(geoPoint.getAddress());
            addMapPointOverlay(new MapPointOverlay(mMapView, geoPoint));
        }

        @Override
        protected void onDestroy()
        {
            // The marker manager is released before the MapView it was built on, and then the base
            // class tears down.
            mMarkerAgentManager.onDestroy();
            mMapView.onDestroy();
            super.onDestroy();
        }

        @Override
        protected void onPause()
        {
            // Pause and resume run the base class first and then reach the MapView.
            super.onPause();
            mMapView.onPause();
        }

        @Override
        protected void onResume()
        {
            super.onResume();
            mMapView.onResume();
        }
    }
}
