/*
 * Turns driving-analysis callbacks for one DrivingService into voice reports, trouble handling and
 * the start of a route. onStart loads the vehicle's thresholds, acceleration curve, dictionary
 * entry and tire calibration into the session. onResult then picks a route to continue or inserts
 * a new one, and passes its id to service.startDriving. onError reports event 4 and ends the
 * session. The navigating flag is fixed at construction and decides whether status -1 and speed
 * events are voiced.
 */
package com.prirevan.gooddriver.module.driving;

import com.prirevan.gooddriver.database.route.VehicleRouteDatabaseOperation;
import com.prirevan.gooddriver.database.driving.DrivingRouteDatabase;
import com.prirevan.gooddriver.cache.user.DetectingStore;
import com.prirevan.gooddriver.cache.user.TireStore;
import com.prirevan.gooddriver.vehicle.param.TirePressureModel;
import com.prirevan.gooddriver.data.tire.TirePressureRecord;
import com.prirevan.gooddriver.setting.upload.UploadSetting;
import com.prirevan.gooddriver.f.tire.pressure.TireGroup;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE;
import com.prirevan.gooddriver.model.bean.VEHICLE_SYSTEM_DETECT;
import com.prirevan.gooddriver.module.driving.analyze.DrivingInit;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.session.VehicleDataHelper;

import java.util.List;

class DrivingDataListener implements DrivingInit.DrivingListener {
	final DrivingService service;
	final boolean navigating;
	
	@Override
	public void onStatus(int status, Object aimlessData) {
		// Each status code carries its own payload type in aimlessData, and the payload is cast
		// without checks: 1 is a VEHICLE_ROUTE_TROUBLE, 2 and 4 are Floats, 5 is an Integer and 6
		// is a TireGroup. A mismatched payload throws ClassCastException, and codes not listed are
		// ignored.
		switch(status) {
			case -1:
				if(navigating) {
					service.voiceBroadcast.getStatusReporter().onCheckEvent(1, 0.0F);
				}
				break;
			case 1:
				service.handleTrouble((VEHICLE_ROUTE_TROUBLE) aimlessData);
				break;
			case 2:
				service.voiceBroadcast.getStatusReporter().onCheckEvent(3, (Float) aimlessData);
				break;
			case 4:
				service.voiceBroadcast.getStatusReporter().onCheckEvent(5, ((Float) aimlessData).floatValue());
				break;
			case 5:
				// Unboxing means a null payload throws NullPointerException here.
				int speed = ((Integer) aimlessData);
				onSpeedStatus(speed);
				break;
			case 6:
				service.voiceBroadcast.getSensorReporter().onSensorReport((TireGroup) aimlessData);
				break;
			default:
				break;
		}
	}
	
	private void onSpeedStatus(int speed) {
		if(!navigating) return;
		service.voiceBroadcast.getStatusReporter().onCheckEvent(2, (float) speed);
	}
	
	DrivingDataListener(DrivingService service, boolean navigating) {
		this.service = service;
		this.navigating = navigating;
	}
	
	@Override
	public void onResult(DrivingInit.DrivingResult task) {
		// lastRoute stays null unless merging applies; a non-null value means the new trip
		// continues that stored route instead of getting a new row.
		ROUTE lastRoute = null;
		int lastRouteId;
		//离线模式
		if(service.session.getSession().isVirtual()) {
			// Virtual (offline) sessions use route id -1, create no database row and never try to
			// merge.
			lastRouteId = -1;
		} else {
			// Merging is considered only for compatible sessions whose loaded upload setting
			// exists and has merge turned on.
			if(service.session.getSession().isCompatible()) {
				UploadSetting routeSetting = UploadSetting.loadCurrent();
				//行程拼接打开
				if(routeSetting != null && routeSetting.isMerge()) {
					long sessionStartTime = service.session.getStartTime();
					// With local data, the lookup is bounded by the session start time; otherwise
					// the vehicle's last local route is taken.
					if (service.session.hasLocalData()) {
						lastRoute = VehicleRouteDatabaseOperation.getLastHasLocalDataRoute(service.session.getVehicle().getUV_ID(),
								sessionStartTime);
					} else {
						lastRoute = VehicleRouteDatabaseOperation.getLastLocalRoute(service.session.getVehicle().getUV_ID());
					}
					if(lastRoute != null) {
						long lastRouteEndTime = lastRoute.getR_END_TIME().getTime();
						long period = sessionStartTime - lastRouteEndTime;
						// The last route is kept only if it ended strictly before the session
						// start and within the merge window. Example: a merge length of 30 gives
						// 30 * 60 * 1000 = 1,800,000 ms, so a gap of 600,000 ms (10 minutes)
						// merges. A gap of 0 or less, or 1,800,000 ms or more, does not.
						if(period <= 0 || period >= routeSetting.getMergeTimeLength() * 60 * 1000) {
							lastRoute = null;
						}
					}
				}
			}
			if(lastRoute != null) {
				lastRouteId = lastRoute.getLR_ID();
			} else {
				// With no mergeable route, a new route row is inserted from the user, vehicle,
				// VIN, the dictionary vehicle's DVN_PL and UV_GAS. The id it returns becomes the
				// route id; it uses the dictionary vehicle that onStart assigns to the session.
				lastRouteId = DrivingRouteDatabase.insertRouteWithVin(service.session.getVehicle().getU_ID(),
						service.session.getVehicle().getUV_ID(),
						service.session.getParams().getVin(),
						service.session.getDictVehicle().getDVN_PL(),
						service.session.getVehicle().getUV_GAS());
			}
		}
		service.startDriving(lastRouteId, task, lastRoute);
	}
	
	@Override
	public void onError(ObdError error) {
		// Event code 4 reports the failure before the service stops itself and ends the session.
		if(service.drivingListener != null) {
			service.drivingListener.onDrivingEvent(service.session, 4);
		}
		service.stopSelf();
		service.onSessionEnd(service.session);
	}
	
	@Override
	public void onStart() {
		service.onSessionRefresh(service.session);
		// Only detect entries whose getNum() is 4 set the threshold; when there are several, the
		// last one's max wins. A null list leaves the threshold unchanged.
		List<VEHICLE_SYSTEM_DETECT> vehicleDetects = DetectingStore.getVehicleDetect(
				service.session.getVehicle().getUV_ID()
		);
		if(vehicleDetects != null) {
			for(VEHICLE_SYSTEM_DETECT vehicle_system_detect : vehicleDetects) {
				if(vehicle_system_detect.getNum() != 4) {
					continue;
				}
				service.session.getThresholds().setThreshold(vehicle_system_detect.getMax());
			}
		}
		service.session.getThresholds().setCurve(
				VehicleDataHelper.getAccAdjust(service.session.getContext(), service.session.getVehicle())
		);
		service.session.setDictVehicle(VehicleDataHelper.getDictVehicle(service.session.getVehicle()));
		// Tire pressure calibration is built from the vehicle's stored tires, and the sensor
		// source is parsed from the UVP_TIRE_FACTOR JSON.
		List tires = TireStore.getTires(service.session.getVehicle().getUV_ID());
		service.session.getSensors().setCalibration(
				TirePressureRecord.buildPressureSeries(tires)
		);
		service.session.getSensors().setSource(
				TirePressureModel.fromJsonString(service.session.getVehicle().getUVP_TIRE_FACTOR())
		);
	}
	
	@Override
	public void onStop() {}
}
