/*
 * On a background thread, builds a status with state 1 and a freshly reset report. It fills the
 * report for the vehicle through RearviewLoader.fillReport and then publishes it.
 */
package com.prirevan.gooddriver.module.rearview.sync;

import android.content.Context;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.module.rearview.sync.StatusData.StatusReport;

final class LoadThread extends Thread {
	final Context context;
	final USER_VEHICLE vehicle;

	LoadThread(Context ctx, USER_VEHICLE uv) {
		context = ctx;
		vehicle = uv;
	}

	@Override
	public void run() {
		StatusData status = new StatusData();
		status.setState(1);
		StatusReport rep = new StatusReport();
		// Reset marks time, mileage, fuel and last mileage as -1 so they are left out of the JSON;
		// fillReport sets the report state.
		rep.reset();
		status.setReport(rep);
		RearviewLoader.fillReport(context, vehicle, status.getReport());
		status.publish(context);
	}
}
