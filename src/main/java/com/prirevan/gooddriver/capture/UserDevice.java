/*
 * Models a vehicle device's status: ids, a numeric state code, upload, online and alive times, an
 * ICCID type and the most recent location report. The nested LocationRecord parses a position fix
 * with course, speed, time, three float readings keyed M, P and L, address parts and up to two
 * earlier points, and builds short or full address text from those parts. UserDevice parses the
 * recent place from a JSON string and derives upload and record times from it. Each time
 * getSummary is called, it copies the recent place's readings into the attached VehicleOilRecord.
 */
package com.prirevan.gooddriver.capture;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.prirevan.gooddriver.calendar2.GeocodeResult2;
import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.tire.pressure.VehicleOilRecord;

public class UserDevice extends JsonModel {

	public static class LocationRecord extends JsonModel {

		/**
		 * A reduced fix holding only course, speed and position. It uses the same Course, Lat, Lng
		 * and Speed keys as LocationRecord, so the Prev1 and Prev2 objects share that layout.
		 */
		private static class PreviousPoint extends JsonModel {

			private ShiftedPoint location = null;

			private int course;

			private float speed;

			@Override
			protected void fromJson(JSONObject info) {
				course = getInt(info, "Course", course);
				// Lat and Lng take 0 as their fallback, and a new ShiftedPoint is built on every
				// parse, even when the payload has no coordinates.
				double lat = getDouble(info, "Lat", 0d);
				double lng = getDouble(info, "Lng", 0d);
				location = new ShiftedPoint(lat, lng);
				speed = getFloat(info, "Speed", speed);
			}

			@Override
			protected void toJson(JSONObject info) {
				try {
					info.put("Course", course);

					if (location != null) {
						info.put("Lat", location.getLatitude());
						info.put("Lng", location.getLongitude());
					}

					info.put("Speed", speed);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		private int course;

		private ShiftedPoint location = null;

		private float speed;

		private Date time;

		/**
		 * UserDevice.getSummary copies M, P and L into the summary, and only values above 0 are
		 * used there.
		 */
		private float mileage;// M

		private float pressure;// P

		private float level;// L

		/**
		 * Read and written in JSON and copied by copyFrom, but no address builder in this class
		 * reads it.
		 */
		private String province;
		private String address;// 所在城市省份、城区地址

		private String poi;// 所在地点

		private String city;// 所在城市

		private String district;// 所在城镇

		private String roadName;// 所在道路

		private String street;// 所在街道

		private String number;// 门牌号

		/**
		 * getPrevPoints returns null unless both previous points are present.
		 */
		private PreviousPoint prevPoint1;// 上一点

		private PreviousPoint prevPoint2;// 上上点

		public int getCourse() {
			return course;
		}

		public void setLocation(ShiftedPoint location) {
			this.location = location;
		}

		/**
		 * The formatted address is stored as given, while the other parts pass through
		 * GeocodeResult2.emptyToNull. roadName is not touched here and keeps its earlier value.
		 */
		public void fromGeocodeResult(GeocodeResult2 geocodeResult) {
			address = geocodeResult.getFormattedAddress();
			poi = GeocodeResult2.emptyToNull(geocodeResult.getPlaceName());
			province = GeocodeResult2.emptyToNull(geocodeResult.getProvince());
			city = GeocodeResult2.emptyToNull(geocodeResult.getCity());
			district = GeocodeResult2.emptyToNull(geocodeResult.getDistrict());
			street = GeocodeResult2.emptyToNull(geocodeResult.getStreet());
			number = GeocodeResult2.emptyToNull(geocodeResult.getNumber());
		}

		/**
		 * Copies only the address parts, roadName included. Position, speed, time, readings and
		 * previous points stay as they were, and a null record does nothing.
		 */
		public void copyFrom(LocationRecord record) {
			if (record == null) {
				return;
			}

			address = record.address;
			poi = record.poi;
			province = record.province;
			city = record.city;
			district = record.district;
			street = record.street;
			number = record.number;
			roadName = record.roadName;
		}

		public void setRoadName(String roadName) {
			this.roadName = roadName;
		}

		// 城镇 + 道路（或街道），并视情况附加门牌号
		private String buildAddress() {
			String areaAddress = (district == null ? null : district);
			// roadName takes priority over street. Example: district D, roadName R, street R and
			// number 5 give DR5. With roadName null, street S and number 5 the result is DS5. With
			// roadName R and street S the number is dropped, giving DR. With only district D and
			// number 5 the result is D5, and with no district, road or street it is null.
			String addr = roadName;
			if (addr == null) {
				addr = street;
				if (addr == null) {
					addr = areaAddress;
				} else if (areaAddress != null) {
					addr = areaAddress + addr;
				}
				if (number != null && addr != null) {
					addr += number;
				}
			} else {
				if (areaAddress != null) {
					addr = areaAddress + roadName;
				}
				if (number != null && roadName.equals(street)) {
					addr += number;
				}
			}
			return addr;
		}

		public String getCityAddress() {
			// Puts city in front of the buildAddress result. Example: city C and built DR give
			// CDR, and city C alone gives C. If both are null, it falls back to the stored address
			// with everything up to the first 省 removed.
			String cityAddress = (city == null ? null : city);
			String defaultAddress = buildAddress();
			if (defaultAddress != null) {
				cityAddress = (cityAddress == null ? defaultAddress : cityAddress + defaultAddress);
			}
			return cityAddress == null ? formatAddress(false) : cityAddress;
		}

		public boolean isSameTime(LocationRecord record) {
			// Compares millisecond values and returns false whenever either time is missing, so
			// two records without times never match.
			return (record != null && record.getTime() != null)
					&& (getTime() != null && record.getTime().getTime() == getTime().getTime());
		}

		public String getFullAddress() {
			// Leaves out the city. When the parts build nothing, it uses the stored address with
			// the text through the first 省 and then through the first 市 removed.
			String fullAddress = buildAddress();

			return fullAddress == null ? formatAddress(true) : fullAddress;
		}

		public float getLevel() {
			return level;
		}

		public float getPressure() {
			return pressure;
		}

		public ShiftedPoint getLocation() {
			return location;
		}

		public String getPoi() {
			return poi;
		}

		public float getMileage() {
			return mileage;
		}

		public List<LocationRecord> getPrevPoints() {
			// The list is ordered oldest first: Prev2, Prev1, then this record itself. The two
			// earlier entries carry only course, speed and location.
			if (prevPoint1 == null || prevPoint2 == null) {
				return null;
			}
			List<LocationRecord> coordinates = new ArrayList<>();
			LocationRecord record2 = new LocationRecord();
			record2.course = prevPoint2.course;
			record2.speed = prevPoint2.speed;
			record2.location = prevPoint2.location;
			coordinates.add(record2);

			LocationRecord record1 = new LocationRecord();
			record1.course = prevPoint1.course;
			record1.speed = prevPoint1.speed;
			record1.location = prevPoint1.location;

			coordinates.add(record1);
			coordinates.add(this);
			return coordinates;
		}

		public String getRoadName() {
			return roadName;
		}

		public String getShortAddress() {
			// Uses only the stored address with the 省 prefix cut off, unlike
			// UserDevice.getShortAddress, which calls getCityAddress.
			return formatAddress(false);
		}

		public float getSpeed() {
			return speed;
		}

		Date getTime() {
			return time;
		}

		@Override
		protected void fromJson(JSONObject info) {
			course = getInt(info, "Course", course);
			// As in PreviousPoint, Lat and Lng take 0 as their fallback and location is replaced
			// on every parse.
			double lat = getDouble(info, "Lat", 0d);
			double lng = getDouble(info, "Lng", 0d);
			location = new ShiftedPoint(lat, lng);
			speed = getFloat(info, "Speed", speed);
			time = getTime(info, "Time");
			mileage = getFloat(info, "M", mileage);
			pressure = getFloat(info, "P", pressure);
			level = getFloat(info, "L", level);
			address = getString(info, "address");
			poi = getString(info, "poi");
			province = getString(info, "province");
			city = getString(info, "city");
			district = getString(info, "district");
			street = getString(info, "street");
			number = getString(info, "number");
			roadName = getString(info, "roadName");
			try {
				// getJSONObject throws when Prev1 or Prev2 is absent. The catch then skips the
				// rest, so prevPoint2 can keep an earlier value.
				JSONObject prevObj1 = info.getJSONObject("Prev1");
				prevPoint1 = (PreviousPoint) new PreviousPoint().parseJson(prevObj1);
				JSONObject prevObj2 = info.getJSONObject("Prev2");
				prevPoint2 = (PreviousPoint) new PreviousPoint().parseJson(prevObj2);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		private String formatAddress(boolean hasCity) {
			// Cuts through the first 省 and, when hasCity is set, then through the first 市 of what
			// remains. A marker at index 0 is ignored because the index must be above 0. Example:
			// X省Y市Z becomes Y市Z, or Z with hasCity.
			String addr = address;
			if (addr != null) {
				int index = addr.indexOf("省");
				if (index > 0) {
					addr = addr.substring(index + 1);
				}
				if (hasCity) {
					index = addr.indexOf("市");
					if (index > 0) {
						addr = addr.substring(index + 1);
					}
				}
			}
			return addr;
		}

		@Override
		protected void toJson(JSONObject info) {
			try {
				// The string fields are put even when null, and JSONObject.put drops the key in
				// that case. Prev1 and Prev2 are nested objects that fromJson reads back with
				// getJSONObject.
				info.put("Course", course);
				if (location != null) {
					info.put("Lat", location.getLatitude());
					info.put("Lng", location.getLongitude());
				}
				info.put("Speed", speed);
				putTime(info, "Time", time);
				info.put("M", mileage);
				info.put("P", pressure);
				info.put("L", level);
				info.put("address", address);
				info.put("poi", poi);
				info.put("province", province);
				info.put("city", city);
				info.put("district", district);
				info.put("street", street);
				info.put("number", number);
				if (prevPoint1 != null) {
					info.put("Prev1", prevPoint1.toJsonObject());
				}
				if (prevPoint2 != null) {
					info.put("Prev2", prevPoint2.toJsonObject());
				}
				info.put("roadName", roadName);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds keys such as Mirror_0 or Mirror_1 from the given int, without checking its range.
	 */
	public static String getMirrorKey(int left_0right_1) {
		return "Mirror_" + left_0right_1;
	}

	private int userId;// U_ID

	private int vehicleId;// UV_ID

	private int state;// UID_STATE

	private Date uploadTime;// UID_UPLOAD_TIME

	private Date onlineTime;// UID_ONLINE_TIME

	private Date aliveTime;// UID_ALIVE_TIME

	private LocationRecord recentPlace;// UID_RECENT_PLACE

	public VehicleOilRecord summary;// 概略

	public void setSummary(VehicleOilRecord summary) {
		this.summary = summary;
	}

	public LocationRecord getRecentPlace() {
		return recentPlace;
	}

	public VehicleOilRecord getSummary() {
		// Each call writes into the same summary object. M above 0 goes to setPercentOverride. P
		// above 0 calls setOilPercent(0) and then setCanOilPercent. L above 0 goes to
		// setCanOilVolume. Zero or negative readings leave the summary as it was. The update time
		// is set only when at least one reading was positive and getRecordTime is non-null.
		if (summary == null) {
			return null;
		}
		if (recentPlace != null) {
			boolean isUpdateTime = false;
			if (recentPlace.getMileage() > 0) {
				summary.setPercentOverride(recentPlace.getMileage());
				isUpdateTime = true;
			}
			if (recentPlace.getPressure() > 0) {
				summary.setOilPercent(0);
				summary.setCanOilPercent(recentPlace.getPressure());
				isUpdateTime = true;
			}
			if (recentPlace.getLevel() > 0) {
				summary.setCanOilVolume(recentPlace.getLevel());
				isUpdateTime = true;
			}
			if (isUpdateTime) {
				Date date = getRecordTime();
				if (date != null) {
					summary.setUpdateTime(date);
				}
			}
		}
		return summary;
	}

	public String getShortAddress() {
		return recentPlace == null ? null : recentPlace.getCityAddress();
	}

	public String getFullAddress() {
		return recentPlace == null ? null : recentPlace.getFullAddress();
	}

	public Date getAliveTime() {
		// Falls back to onlineTime when no alive time was parsed, and both can be null.
		return aliveTime == null ? onlineTime : aliveTime;
	}

	@Override
	protected void fromJson(JSONObject info) {
		userId = getInt(info, "U_ID", userId);
		vehicleId = getInt(info, "UV_ID", vehicleId);
		state = getInt(info, "UID_STATE", state);
		uploadTime = getTime(info, "UID_UPLOAD_TIME");
		onlineTime = getTime(info, "UID_ONLINE_TIME");
		aliveTime = getTime(info, "UID_ALIVE_TIME");
		String jsonRecentPlace = getString(info, "UID_RECENT_PLACE");
		if (jsonRecentPlace != null) {
			// parseJson receives the raw string here, whereas the Prev1 and Prev2 parse receives a
			// JSONObject. A null string keeps the earlier recentPlace instead of clearing it.
			recentPlace = (LocationRecord) new LocationRecord().parseJson(jsonRecentPlace);
		}
		// Passes the current iccidType as fallback, which starts at ICCID_TYPE_NO.
		iccidType = getInt(info, "ICCID_TYPE", iccidType);
	}

	public String getPoi() {
		return recentPlace == null ? null : recentPlace.getPoi();
	}

	public int getState() {
		return getStateValue();
	}

	private int getStateValue() {
		return state;
	}

	public int getUV_ID() {
		return vehicleId;
	}

	public float getSpeed() {
		return recentPlace == null ? -1 : recentPlace.getSpeed();
	}

	public Date getUploadTime() {
		// Prefers uploadTime and falls back to the fix time. getRecordTime below uses the opposite
		// order.
		if (uploadTime != null) {
			return uploadTime;
		}
		return recentPlace != null && recentPlace.getTime() != null ? recentPlace
				.getTime() : null;
	}

	public Date getRecordTime() {
		// Prefers the fix time, and this is the time getSummary stamps on the summary.
		if (recentPlace != null && recentPlace.getTime() != null) {
			return recentPlace.getTime();
		}
		if (uploadTime != null) {
			return uploadTime;
		}
		return null;
	}

	public boolean isOffline() {
		// States 4 and 5 count as offline, and isActive adds 3. The codes have no named constants,
		// so these checks repeat them as literals.
		int state = getStateValue();
		return state == 4 || state == 5;
	}

	public boolean isActive() {
		int state = getStateValue();
		return state == 3 || state == 4 || state == 5;
	}

	public boolean isIdle() {
		int state = getStateValue();
		// State 4 gives false, state 5 depends on isNoIccidType, and any other state gives true.
		// Example: state 3 is idle, state 5 with iccidType 0 is idle, and state 5 with any other
		// type is not.
		return state == 4 ? false : (state != 5) || isNoIccidType();
	}

	public boolean isAlarm() {
		return false;
	}

	/**
	 * Starts at ICCID_TYPE_NO, which is 0, and only the ICCID_TYPE key in fromJson changes it.
	 */
	private int iccidType = ICCID_TYPE_NO;

	private static final int ICCID_TYPE_NO = 0;

	public boolean isNoIccidType() {
		return iccidType == ICCID_TYPE_NO;
	}

	@Override
	protected void toJson(JSONObject info) {
		try {
			info.put("U_ID", userId);
			info.put("UV_ID", vehicleId);
			info.put("UID_STATE", state);
			putTime(info, "UID_UPLOAD_TIME", uploadTime);
			putTime(info, "UID_ONLINE_TIME", onlineTime);
			putTime(info, "UID_ALIVE_TIME", aliveTime);
			if (recentPlace != null) {
				// fromJson reads this key back with getString and then parseJson, so the value
				// written here has to be one those calls accept.
				info.put("UID_RECENT_PLACE", recentPlace.toJson());
			}
			info.put("ICCID_TYPE", iccidType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
