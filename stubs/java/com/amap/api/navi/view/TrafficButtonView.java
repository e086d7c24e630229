// Stand-in for the AMap navigation SDK: the traffic-layer toggle button of the navigation view.
package com.amap.api.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TrafficButtonView extends ImageView {
    private boolean trafficOpen;

    public TrafficButtonView(Context context) {
        super(context);
    }

    public TrafficButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsTrafficOpen(boolean open) {
        trafficOpen = open;
        setSelected(open);
    }

    public boolean isTrafficOpen() {
        return trafficOpen;
    }
}
