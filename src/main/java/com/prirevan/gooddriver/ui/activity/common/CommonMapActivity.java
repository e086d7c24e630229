/*
 * Shows a single place on a Baidu map. The MapPlace comes in the launching intent built by the
 * static getIntent; its name becomes the title, and it is drawn as a MapPointOverlay registered
 * with a MarkerAgentManager. When the manager reports a marker tap, the activity shows the place's
 * address in an info window and centres the marker. On hide, it removes the window when the pop
 * view reports true. The MapView receives the pause, resume and destroy callbacks in step with the
 * activity.
 */
package com.prirevan.gooddriver.ui.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.model.local.MapPlace;
import com.prirevan.gooddriver.module.baidu.map.overlay.MapPointOverlay;
import com.prirevan.gooddriver.module.baidu.map.overlay.MarkerAgent;
import com.prirevan.gooddriver.module.baidu.map.overlay.MarkerAgentManager;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.view.map.CommonMapPopView;

/**
 * 普通地图
 * 支持：设置地图点
 */
public class CommonMapActivity extends BaseCommonTopActivity implements MarkerAgentManager.OnMarkerItemClickListener
{
    /* --------------------------------------------- 地图  -----------------------------------------------------------*/
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private MarkerAgentManager mMarkerAgentManager = null;
    private CommonMapPopView mCommonMapPopView = null;

    private void initView()
    {
        mMapView = (MapView) findViewById(R.id.common_map_mv);
        mMapView.showZoomControls(true);
        mBaiduMap = mMapView.getMap();
        // Starts at zoom level 15 before any point is added.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
        mMarkerAgentManager = new MarkerAgentManager(mMapView);
        mMarkerAgentManager.setOnMarkerItemClickListener(this);
        mCommonMapPopView = new CommonMapPopView(CommonMapActivity.this);
    }

    private void addMapPointOverlay(MapPointOverlay ma)
    {
        ma.setVisible(true);
        mMarkerAgentManager.addMarkerAgent(ma);
    }
    /* --------------------------------------------- data  -----------------------------------------------------------*/
    private MapPlace mBaiduPoint = null;

    private void getDataFromIntent()
    {
        // Reads the MapPlace under its class name, the same key getIntent uses; loadData needs it
        // to be non-null.
        mBaiduPoint = (MapPlace) getIntent().getSerializableExtra(MapPlace.class.getName());
    }

    private void loadData()
    {
        // Keeps the default title when the place has no name.
        if (mBaiduPoint.getPlaceName() != null) getCenterTextView().setText(mBaiduPoint.getPlaceName());
        addMapPointOverlay(new MapPointOverlay(mMapView, mBaiduPoint));
    }
    /* --------------------------------------------- 对外  -----------------------------------------------------------*/
    /**
     * 获取 CommonMapActivity Intent
     * 【1】Action 设置Activity
     * 【2】PutExtra 设置地图点数据
     */
    public static Intent getIntent(Context context, MapPlace mb)
    {
        // Being static with parameters, this overloads rather than overrides Activity.getIntent(),
        // which getDataFromIntent still calls.
        Intent intent = new Intent(context, CommonMapActivity.class);
        intent.putExtra(MapPlace.class.getName(), mb);
        return intent;
    }
    /* --------------------------------------------- Override -----------------------------------------------------------*/
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_map);
        setTopView("地图");
        initView();
        // initView must come first so that mMapView and the marker manager exist when loadData
        // adds the overlay, and the intent must be read before loadData uses the place.
        getDataFromIntent();
        loadData();
    }

    @Override
    protected void onDestroy()
    {
        // Releases the marker manager before the MapView it was built on.
        mMarkerAgentManager.onDestroy();
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onShowPopView(MarkerAgent ma, LatLng point, Object data)
    {
        // The data is cast to MapPlace only for MapPointOverlay markers; other agents are ignored.
        if (ma instanceof MapPointOverlay)
        {
            MapPlace mb = (MapPlace) data;
            // Without an address no window opens, but the marker is still centred below.
            if (mb.getAddressText() != null)
            {
                mCommonMapPopView.onShow(ma, mb.getAddressText(), null);
                // Anchors the pop view at the tapped point with zero vertical offset.
                InfoWindow iw = new InfoWindow(mCommonMapPopView.getView(), point, 0);
                mBaiduMap.showInfoWindow(iw);
            }
            ma.setCenter(point);
        }
    }

    @Override
    public boolean onHidePopView(MarkerAgent ma)
    {
        // The info window is hidden only when onHide returns true, and that same answer goes back
        // to the manager.
        boolean isHide = mCommonMapPopView.onHide(ma);
        if (isHide) mBaiduMap.hideInfoWindow();
        return isHide;
    }
}
