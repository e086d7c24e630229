/*
 * Shows service ports as markers on a Baidu map, with a detail strip below it. onCreate sets up
 * the map at zoom 15 and posts a DelayedPortLoader on a Handler to run 500 ms later. The static
 * addPortsOverlay attaches a ServicePortsOverlay, registers this activity as its click listener
 * and shows it. When a port marker is tapped, onShowPopView shows a title popup, fills the
 * contact, phone, address and remark views, and centres the map on the tapped point.
 */
package com.prirevan.gooddriver;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.prirevan.gooddriver.baidu.map.listener.OnOverlayItemClickListener;
import com.prirevan.gooddriver.baidu.map.overlay.BaseItemizedOverlay;
import com.prirevan.gooddriver.baidu.map.overlay.ServicePortsOverlay;
import com.prirevan.gooddriver.model.bean.ServicePort;

import java.util.ArrayList;

public class O2OPortsMapActivity extends BaseCommonTopActivity implements OnOverlayItemClickListener
{
    /**
     * Set only through addPortsOverlay.
     */
    ServicePortsOverlay portsOverlay;
    private PopupOverlay pop;
    MapView mMapView;
    private MapController mMapController = null;
    /************************************* view ***********************************/
    private LinearLayout bottomLayout;
    private TextView contactsTxt;
    private TextView phoneTxt;
    private TextView addressTxt;
    private TextView remarkTxt;
    /************************************* data ***********************************/
    ArrayList<ServicePort> ports;
    /************************************* event ************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o2o_service_ports_map);
        initTopView("服务点", null, true);

        mMapView = (MapView) findViewById(R.id.bmapView);
        mMapController = mMapView.getController();
        mMapController.enableClick(true);
        mMapView.setBuiltInZoomControls(true);
        // Zoom level 15 is applied before any port is loaded.
        mMapView.getController().setZoom(15.0F);
        pop = new PopupOverlay(mMapView, new MapPopupListener(this));
        /**********************************init view************************************/
        bottomLayout = (LinearLayout)findViewById(R.id.ll_bottom);
        contactsTxt = (TextView)findViewById(R.id.txt_contacts);
        phoneTxt = (TextView)findViewById(R.id.txt_phone);
        addressTxt = (TextView)findViewById(R.id.txt_address);
        remarkTxt = (TextView)findViewById(R.id.txt_remark);
        /**********************************init data************************************/
        Handler handler = new Handler();
        // Port loading is deferred by 500 ms through a Handler on the current thread, and the
        // loader receives both the activity and that handler.
        handler.postDelayed(new DelayedPortLoader(this,handler),500L);

    }

    /**
     * Inflates popwindow_title, sets its text to the port's name and shows it at p with 70 as the
     * offset. Each call creates a new PopupOverlay with its own PortPopupListener.
     */
    final void showPortPopup(GeoPoint p,ServicePort port){
        View viewCache = LayoutInflater.from(this).inflate(R.layout.popwindow_title,null);
        TextView txt_title = (TextView)viewCache.findViewById(R.id.txt_title);
        txt_title.setText(port.getName());
        PopupOverlay pop  = new PopupOverlay(mMapView, new PortPopupListener(this));
        pop.showPopup(viewCache, p, 70);
    }

    /**
     * 设置服务点覆盖物并显示到地图上
     */
    static void addPortsOverlay(O2OPortsMapActivity activity, ServicePortsOverlay overlay){
        // Stores the overlay and registers this activity for its item clicks, then adds it to the
        // map's overlays and refreshes the map so the markers are drawn.
        activity.portsOverlay = overlay;
        activity.portsOverlay.setOnOverlayClickListener(activity);
        ServicePortsOverlay current = activity.portsOverlay;
        if(current != null){
            activity.mMapView.getOverlays().add(current);
            activity.mMapView.refresh();
        }
        activity.portsOverlay.setVisible(true);
    }

    /**
     * 显示指定服务点的详细信息
     */
    static void showPortDetailOf(O2OPortsMapActivity activity, ServicePort port){
        // Forwards to the given activity's private showPortDetail.
        activity.showPortDetail(port);
    }

    private void showPortDetail(ServicePort port){
        contactsTxt.setText(port.getContact());
        phoneTxt.setText(port.getContactPhone());
        // Underlines the phone number; setFlags replaces the paint's flags with just the underline
        // flag.
        phoneTxt.getPaint().setFlags (Paint.UNDERLINE_TEXT_FLAG);
        // Each call attaches a new PortPhoneClickListener bound to this port, so the phone text
        // always acts on the port shown last.
        phoneTxt.setOnClickListener(new PortPhoneClickListener(this,port));
        addressTxt.setText(port.getAddress());
        remarkTxt.setText(port.getRemark());
    }

    @Override
    protected void onPause()
    {
        // The map pauses before the activity does; onResume likewise resumes the map before super.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        // The map is destroyed before the activity's own teardown.
        mMapView.destroy();
        super.onDestroy();
    }


    @Override
    public boolean onHidePopView(BaseItemizedOverlay baseItemizedOverlay)
    {
        // Always returns false from the hide callback.
        return false;
    }

    @Override
    public void onShowPopView(BaseItemizedOverlay baseItemizedOverlay, GeoPoint geoPoint, Object item)
    {
        // Only items from a ServicePortsOverlay are handled, and for those, item is cast to
        // ServicePort.
        if(baseItemizedOverlay instanceof ServicePortsOverlay){
            ServicePort port = (ServicePort)item;
            showPortPopup(geoPoint,port);
            showPortDetail(port);
            // The map is re-centred only when a point was given.
            if (geoPoint != null)
            {
                mMapView.getController().setCenter(geoPoint);
            }
        }

    }
}
