/*
 * Pushes vehicle status to the rearview side. With no vehicle it publishes state 0 at once.
 * Otherwise a LoadThread runs fillReport off the caller's thread and then publishes. fillReport
 * marks the report faulty from the last OBD record and, for suitable devices, adds four tire
 * items.
 */
package com.prirevan.gooddriver.module.rearview.sync;

import android.content.Context;

import com.prirevan.gooddriver.f.tire.pressure.TireGroup;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.module.rearview.sync.StatusData.StatusReport.ReportItem;
import com.prirevan.gooddriver.obd.report.DiagnosisRecord;
import com.prirevan.gooddriver.session.DeviceTypes;
import com.prirevan.gooddriver.session.VehicleDataHelper;

import java.util.ArrayList;
import java.util.List;

public class RearviewLoader {
	/** 
	 * 根据指定车辆，载入信息，并将已载入的信息推送给后视镜
	 * @param context
	 * @param vehicle 指定车辆
	 */
	public static void refresh(Context context, USER_VEHICLE vehicle) {
		if (vehicle == null) {
			StatusData d = new StatusData();
			d.setState(0);
			d.publish(context);
		} else {
			new LoadThread(context, vehicle).start();
		}
	}

	static void fillReport(Context context, USER_VEHICLE vehicle, StatusData.StatusReport report) {
		// 更新故障信息
		DiagnosisRecord obd = VehicleDataHelper.getLastObdRecord(context, vehicle);
		// State 1 means the last OBD record has at least one DTC; a missing record or zero DTCs
		// gives 0.
		if (obd != null && obd.countDtcs() > 0) {
			report.setState(1);
		} else {
			report.setState(0);
		}
		// 载入胎压信息
		int deviceType = DeviceTypes.getDeviceType(vehicle.getDEVICE());
		// Without flag B, or with no tire status, items stay as they were (null on a fresh
		// report), so the JSON has no "Ts" key.
		if (DeviceTypes.isTypeWithFlagB(deviceType)) {
			TireGroup ts = VehicleDataHelper.createTireStatus(context, vehicle);
			if (ts != null) {
				List<ReportItem> items = new ArrayList<ReportItem>();
				items.add(new ReportItem(0));
				items.add(new ReportItem(1));
				items.add(new ReportItem(2));
				items.add(new ReportItem(3));
				// The list is attached before loading; each item is changed in place, so the
				// report still sees the loaded values.
				report.setItems(items);
				for (ReportItem item : items) {
					item.loadFrom(ts);
				}
			}
		}
	}

}
