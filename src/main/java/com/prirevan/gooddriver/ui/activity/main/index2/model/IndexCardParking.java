/*
 * Tracks where the car was parked, where the phone is now, when parking began, and the distance
 * between the two points. It maps these to and from JSON under the keys D, CL, NL and PT through
 * the fromJson and toJson hooks of a_2. The distance is a lazy cache: -1 marks it stale, each
 * location setter resets it, and getDistance recomputes it when both points are known.
 */
package com.prirevan.gooddriver.ui.activity.main.index2.model;

import com.prirevan.gooddriver.g.c.MirrorReport;
import com.prirevan.gooddriver.model.a_2;
import com.prirevan.gooddriver.model.b.GpsLatLng;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexCardParking extends a_2 {

	private float distance = -1;
	private GpsLatLng carLocation;// 车辆停车位置
	private GpsLatLng nowLocation;// 手机当前位置
	private Date parkingTime;// 停车时间

	/**
	 * Takes a report only when it has a position and its time is strictly later than the stored
	 * time, or no time is stored yet. Returns true only if the time and car location were
	 * replaced. For example, with 10:00 stored, a report at 09:30 returns false and changes
	 * nothing.
	 */
	public boolean changeData(MirrorReport.LastPlace _parkingStatus, Date _parkingTime) {
		boolean isRefresh = false;
		if (_parkingStatus != null && //
				_parkingTime != null && //
				(parkingTime == null || _parkingTime.getTime() > parkingTime.getTime())) {
			if (_parkingStatus.getPosition() != null) {
				setParkingTime(_parkingTime);

				setCarLocation(_parkingStatus.getPosition().a());

				isRefresh = true;
			}
		}
		return isRefresh;
	}

	@Override
	protected void fromJson(JSONObject json) {
		distance = getFloat(json, "D", distance);
		carLocation = GpsLatLng.parse(getString(json, "CL"));
		nowLocation = GpsLatLng.parse(getString(json, "NL"));
		parkingTime = getTime(json, "PT");
	}

	public GpsLatLng getCarLocation() {
		return carLocation;
	}

	// 距离车辆大约多远
	public float getDistance() {
		// A negative value means the cache is stale. It stays -1 while either point is missing,
		// and once both are set it is computed in metres and kept until a setter clears it.
		if (distance < 0) {
			if (carLocation != null && nowLocation != null)
				distance = (float) carLocation.distanceMetres(nowLocation);
		}
		return distance;
	}

	public Date getParkingTime() {
		return parkingTime;
	}

	// 停车时长
	public long getParkingTimeLength() {
		// Milliseconds from the parking time to now, or -1 when no parking time is known.
		return (parkingTime != null ? (System.currentTimeMillis() - parkingTime.getTime()) : -1);
	}

	public void setCarLocation(GpsLatLng _carLocation) {
		distance = -1;
		carLocation = _carLocation;
	}

	public void setNowLocation(GpsLatLng nowLocation) {
		distance = -1;
		this.nowLocation = nowLocation;
	}

	public void setParkingTime(Date _parkingTime) {
		parkingTime = _parkingTime;
	}

	@Override
	protected void toJson(JSONObject json) {
		try {
			json.put("D", distance);
			json.put("CL", carLocation == null ? null : carLocation.toText());
			json.put("NL", nowLocation == null ? null : nowLocation.toText());
			putTime(json, "PT", parkingTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
