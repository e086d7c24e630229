/*
 * Shows one service port's details next to a Baidu map with a marker at the port's position.
 * onCreate reads a ServicePort from the "SERVICE_PORTS" extra, fills the name, address, contact,
 * phone, tel and remark views, builds a single OverlayItem on a PortOverlay and centres the map on
 * it. When the extra is absent, the texts and the map are left unfilled. The MapView is told of
 * pause, resume and destroy so it follows the activity's lifecycle.
 */
package com.prirevan.gooddriver;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.prirevan.gooddriver.model.bean.ServicePort;

import java.util.ArrayList;

public class O2OPortsInfoActivity extends BaseActivity implements View.OnClickListener
{
	private MapView mMapView;

	private boolean mFirstLoad = true;
	private PortOverlay mPortOverlay;
	private ArrayList<GeoPoint> mGeoList = null;
	private ArrayList<OverlayItem> mItems = null;
	private ArrayList<PopupOverlay> pops = null;
	private MapController mMapController = null;
	/************************************* view ***********************************/
	private TextView nameTxt;
	private TextView addressTxt;
	private TextView contactsTxt;
	private TextView contactPhoneTxt;
	private TextView telTxt;
	private TextView remarkTxt;
	/************************************* data ***********************************/
	private ServicePort port;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ports_info);
		findViewById(R.id.user_rank_main_back_ib).setOnClickListener(this);
		nameTxt = (TextView)findViewById(R.id.txt_name);
		addressTxt = (TextView)findViewById(R.id.txt_address);
		contactsTxt = (TextView)findViewById(R.id.txt_contacts);
		contactPhoneTxt = (TextView)findViewById(R.id.txt_contact_phone);
		telTxt = (TextView)findViewById(R.id.txt_tel);
		remarkTxt = (TextView)findViewById(R.id.txt_remark);
		mMapView = (MapView)findViewById(R.id.bmapView);
		mMapController = mMapView.getController();
		// Turns on click handling on the map and shows its built-in zoom buttons.
		mMapController.enableClick(true);
		mMapView.setBuiltInZoomControls(true);
		port = (ServicePort)getIntent().getSerializableExtra("SERVICE_PORTS");
		if(port!=null){
			nameTxt.setText(port.getName());
			addressTxt.setText(port.getAddress());
			contactsTxt.setText(port.getContact());
			contactPhoneTxt.setText(port.getContactPhone());
			telTxt.setText(port.getTel());
			remarkTxt.setText(port.getRemark());
			// GeoPoint takes integer microdegrees, so latitude and longitude are multiplied by a
			// million and truncated; 31.2304 becomes 31230400.
			GeoPoint geoPoint = new GeoPoint((int)(port.getLat()*1e6),(int)(port.getLng()*1e6));
			mGeoList = new ArrayList<GeoPoint>();
			mGeoList.add(geoPoint);
			mItems = new ArrayList<OverlayItem>();
			OverlayItem item = new OverlayItem(geoPoint,null,null);
			// The item's own marker and the overlay's default marker use the same drawable.
			item.setMarker(getResources().getDrawable(R.drawable.icon_gcoding));
			mItems.add(0,item);
			mPortOverlay = new PortOverlay(getResources().getDrawable(R.drawable.icon_gcoding),mMapView);
			mPortOverlay.addItem(mItems);
			// The overlay is drawn only once it is in the map's overlay list; setCenter then moves
			// the view onto the port.
			mMapView.getOverlays().add(mPortOverlay);
			mMapController.setCenter(geoPoint);
		}

    }

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Releases the map after the activity's own teardown has run.
		mMapView.destroy();
	}

	@Override
	protected void onPause()
	{
		// The map pauses before the activity does, and it resumes after the activity in onResume.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mMapView.onResume();
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		// The top bar's back button closes the screen; all other ids are ignored.
		case R.id.user_rank_main_back_ib:
			finish();
			break;

		default:
			break;
		}
	}
	/**
	 * 地图上显示服务点的覆盖物
	 */
		private final class PortOverlay extends ItemizedOverlay<OverlayItem>
		{
			public PortOverlay(Drawable marker, MapView mapView)
			{
				super(marker, mapView);
			}

			/**
			 * Returns false, so a tap on the marker is not handled here.
			 */
			@Override
			public final boolean onTap(int index)
			{
				return false;
			}
		}
}
