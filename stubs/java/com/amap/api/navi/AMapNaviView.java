// Stand-in for the AMap navigation SDK: the navigation view, a plain FrameLayout holding a map
// controller, its options and its listener (nothing is rendered).
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.navi.view.TrafficButtonView;

public class AMapNaviView extends FrameLayout {
    private AMap map;
    private AMapNaviViewOptions viewOptions = new AMapNaviViewOptions();
    private AMapNaviViewListener listener;
    private TrafficButtonView trafficButtonView;
    private boolean loadedNotified;

    public AMapNaviView(Context context) {
        super(context);
        init(context);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AMapNaviView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        BitmapDescriptorFactory.setContext(context);
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
        listener = null;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void setViewOptions(AMapNaviViewOptions options) {
        if (options != null) {
            viewOptions = options;
            map.setTrafficEnabled(options.isTrafficLayerEnabled());
            map.setMapType(options.isNaviNight() ? AMap.MAP_TYPE_NIGHT : AMap.MAP_TYPE_NAVI);
            if (trafficButtonView != null) trafficButtonView.setIsTrafficOpen(options.isTrafficLayerEnabled());
        }
    }

    public AMapNaviViewOptions getViewOptions() {
        return viewOptions;
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        this.listener = listener;
        if (loadedNotified && listener != null) post(new Runnable() {
            @Override
            public void run() {
                if (AMapNaviView.this.listener != null) AMapNaviView.this.listener.onNaviViewLoaded();
            }
        });
    }

    /** The traffic toggle that the view would show; made on first use. */
    public TrafficButtonView getLazyTrafficButtonView() {
        if (trafficButtonView == null) {
            trafficButtonView = new TrafficButtonView(getContext());
            trafficButtonView.setIsTrafficOpen(viewOptions.isTrafficLayerEnabled());
        }
        return trafficButtonView;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        map.notifyLoaded();
        if (!loadedNotified) {
            loadedNotified = true;
            if (listener != null) listener.onNaviViewLoaded();
        }
    }
}
