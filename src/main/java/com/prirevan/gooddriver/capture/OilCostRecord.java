/*
 * Models one refueling entry: gas type, price, cost, volume, mileage, time, station, coordinates,
 * fill and warning-light codes, plus a server record id and a separate local id. fromJson and
 * toJson map each persisted field to a UOCH_-prefixed key or to U_ID and UV_ID. localId and the
 * attached RefuelRecord are never part of the JSON and live only on the object, which is also
 * Serializable. A second group of setters at the end writes to the same fields under other names.
 */
package com.prirevan.gooddriver.capture;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import com.prirevan.gooddriver.json.JsonModel;

// 加油记录（油费）
public class OilCostRecord extends JsonModel implements Serializable {

	/**
	 * Neither fromJson nor toJson touches this field, so it must be set with setLocalId. Outside
	 * its getter it shows up only in toString.
	 */
	private long localId;// LUOCH_ID

	private long recordId;// UOCH_ID

	private int userId;// U_ID

	private int vehicleId;// UV_ID

	private String gasType;// UOCH_GAS_TYPE

	private float gasPrice;// UOCH_GAS_PRICE

	private float cost;// UOCH_COST

	/**
	 * The key is spelled UOCH_VOLUM in both fromJson and toJson, and both must change together to
	 * keep the round trip intact.
	 */
	private float volume;// UOCH_VOLUM

	private float mileage;// UOCH_MILE

	private Date time;// UOCH_TIME

	private String station;// UOCH_GAS_STATION

	/**
	 * These are primitive doubles, so they cannot be null. fromJson passes 0 as their fallback.
	 */
	private double longitude;// UOCH_GS_BAIDU_LNG

	private double latitude;// UOCH_GS_BAIDU_LAT

	private int fillType;// UOCH_GAS_FILL

	private int warningLight;// UOCH_WARNING_LIGHT

	public long getLocalId() {
		return localId;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setCost(float cost) {
		this.cost = cost;
	}

	public void setFillType(int fillType) {
		this.fillType = fillType;
	}

	public void setLocalId(long localId) {
		this.localId = localId;
	}

	public void setShoot(RefuelRecord shoot) {
		this.shoot = shoot;
	}

	public void setStation(String station) {
		this.station = station;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public float getCost() {
		return cost;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setGasPrice(float gasPrice) {
		this.gasPrice = gasPrice;
	}

	public void setWarningLight(int warningLight) {
		this.warningLight = warningLight;
	}

	public void setRecordId(long recordId) {
		this.recordId = recordId;
	}

	public void setGasType(String gasType) {
		this.gasType = gasType;
	}

	public int getFillType() {
		return fillType;
	}

	public void setMileage(float mileage) {
		this.mileage = mileage;
	}

	public void setVehicleId(int vehicleId) {
		this.vehicleId = vehicleId;
	}

	public float getGasPrice() {
		return gasPrice;
	}

	public void setVolume(float volume) {
		this.volume = volume;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getStation() {
		return station;
	}

	public String getGasType() {
		return gasType;
	}

	@Override
	protected void fromJson(JSONObject info) {
		// Every numeric field takes 0 as its fallback. localId and shoot are not assigned here, so
		// parsing into an existing object keeps them.
		recordId = getLong(info, "UOCH_ID", 0);
		userId = getInt(info, "U_ID", 0);
		vehicleId = getInt(info, "UV_ID", 0);
		gasType = getString(info, "UOCH_GAS_TYPE");
		gasPrice = getFloat(info, "UOCH_GAS_PRICE", 0);
		cost = getFloat(info, "UOCH_COST", 0);
		volume = getFloat(info, "UOCH_VOLUM", 0);
		mileage = getFloat(info, "UOCH_MILE", 0);
		// time is read with the JsonModel getTime helper and written with putTime in toJson, so
		// the two must agree if the date encoding changes.
		time = getTime(info, "UOCH_TIME");
		station = getString(info, "UOCH_GAS_STATION");
		longitude = getDouble(info, "UOCH_GS_BAIDU_LNG", 0);
		latitude = getDouble(info, "UOCH_GS_BAIDU_LAT", 0);
		fillType = getInt(info, "UOCH_GAS_FILL", 0);
		warningLight = getInt(info, "UOCH_WARNING_LIGHT", 0);
	}

	public double getLatitude() {
		return latitude;
	}

	public int getUV_ID() {
		return vehicleId;
	}

	public double getLongitude() {
		return longitude;
	}

	public long getRecordId() {
		return recordId;
	}

	public float getMileage() {
		return mileage;
	}

	public Date getTime() {
		return time;
	}

	public float getVolume() {
		return volume;
	}

	public int getWarningLight() {
		return warningLight;
	}

	public int getUserId() {
		return userId;
	}

	@Override
	protected void toJson(JSONObject info) {
		try {
			// Float and double values go through JSONObject.put, which throws JSONException for
			// NaN or infinite numbers. The catch then skips every later key and leaves a partly
			// filled object.
			info.put("UOCH_ID", recordId);
			info.put("U_ID", userId);
			info.put("UV_ID", vehicleId);
			info.put("UOCH_GAS_TYPE", gasType);
			info.put("UOCH_GAS_PRICE", gasPrice);
			info.put("UOCH_COST", cost);
			info.put("UOCH_VOLUM", volume);
			info.put("UOCH_MILE", mileage);
			putTime(info, "UOCH_TIME", time);
			info.put("UOCH_GAS_STATION", station);
			info.put("UOCH_GS_BAIDU_LNG", longitude);
			info.put("UOCH_GS_BAIDU_LAT", latitude);
			info.put("UOCH_GAS_FILL", fillType);
			info.put("UOCH_WARNING_LIGHT", warningLight);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private RefuelRecord shoot;

	public RefuelRecord getShoot() {
		return shoot;
	}

	public boolean hasShoot() {
		// Returns true only when a RefuelRecord is attached and its hasMultipleChildren reports
		// true. A record that is attached but fails that check counts the same as none.
		return getShoot() != null && getShoot().hasMultipleChildren();
	}

	@Override
	public String toString() {
		// The labels follow the JSON keys, with LUOCH_ID added for localId, so log lines can be
		// matched against payloads. The shoot part relies on RefuelRecord's own toString.
		return "UserOilCostHistory{" + "LUOCH_ID=" + localId + ", UOCH_ID=" + recordId + ", U_ID=" + userId
				+ ", UV_ID=" + vehicleId + ", UOCH_GAS_TYPE='" + gasType + '\'' + ", UOCH_GAS_PRICE=" + gasPrice
				+ ", UOCH_COST=" + cost + ", UOCH_VOLUM=" + volume + ", UOCH_MILE=" + mileage + ", UOCH_TIME="
				+ time + ", UOCH_GAS_STATION='" + station + '\'' + ", UOCH_GS_BAIDU_LNG=" + longitude
				+ ", UOCH_GS_BAIDU_LAT=" + latitude + ", UOCH_GAS_FILL=" + fillType + ", UOCH_WARNING_LIGHT="
				+ warningLight + ", mUserOilCostShoot=" + shoot + '}';
	}

	// The names below are the ones the fuel-record screens use for the same fields.

	public void setPrice(float price) {
		// Each setter in this group writes the same field as an earlier one (setGasPrice,
		// setFillType, setWarningLight, setStation, setUserId, setVehicleId), so whichever of the
		// pair is called last wins.
		this.gasPrice = price;
	}

	public void setFillState(int fillState) {
		this.fillType = fillState;
	}

	public void setWarningLightState(int warningLightState) {
		this.warningLight = warningLightState;
	}

	public void setStationName(String stationName) {
		this.station = stationName;
	}

	public void setU_ID(int userId) {
		this.userId = userId;
	}

	public void setUV_ID(int vehicleId) {
		this.vehicleId = vehicleId;
	}
}
