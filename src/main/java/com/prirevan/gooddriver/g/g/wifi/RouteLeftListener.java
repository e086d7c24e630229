/*
 * Transfer listener for one manually chosen local route. A non-null result counts as a success:
 * the route is queued for upload and the per-vehicle count of remaining uploads is lowered and
 * broadcast. A null result only adds to the controller's fail count.
 */
package com.prirevan.gooddriver.g.g.wifi;

import android.content.Intent;

import com.prirevan.gooddriver.localwifi.bean.LocalWifiIndex;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.prefs.CommonConfigStore;
import com.prirevan.gooddriver.tool.BroadcastUtil;

import java.io.File;

/**
 * 手动上传回调
 */
class RouteLeftListener implements WifiDataTransfer.TransferListener {

	final WifiUploadController controller;
	final LocalWifiIndex localRoute;

	RouteLeftListener(WifiUploadController controller, LocalWifiIndex route) {
		super();
		this.controller = controller;
		this.localRoute = route;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onResult(ROUTE route, File gpsFile, File mpuFile,
			File obdFile) {
		if (route != null) {
			// successCount and failCount together record one result per transfer for the
			// controller.
			this.controller.successCount++;
			// 记录已保存的行程
			this.controller.savedRoutes.add(this.localRoute);

			this.controller.startRouteUpload(route, gpsFile, mpuFile, obdFile);
			// The stored remaining count is per vehicle UV_ID and drops by one for each successful
			// route, e.g. a stored 5 becomes 4 and that 4 is both saved and broadcast.
			int left = CommonConfigStore.getLeftRouteUpload(this.controller.host.getContext(), this.controller.vehicle.getUV_ID()) - 1;
			CommonConfigStore.setLeftRouteUpload(this.controller.host.getContext(), this.controller.vehicle.getUV_ID(), left);

			Intent intent = new Intent("com.prirevan.gooddriver.ACTION_WIFI_UPLOAD_ROUTE_LEFT");
			intent.putExtra("EXTRA_ROUTE_LEFT_KEY", left);
			BroadcastUtil.sendBroadcast(this.controller.host.getContext(), intent);

			// Stamps the current time as this vehicle's last upload day, only on success.
			CommonConfigStore.setLastDayUpload(this.controller.host.getContext(), this.controller.vehicle.getUV_ID(), System.currentTimeMillis());
		} else {
			this.controller.failCount++;
		}
	}

	@Override
	public void onStop() {

	}
}
