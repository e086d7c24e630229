/*
 * Static entry points that start the WiFi work on new, unpooled threads. Each checks its main
 * argument and throws NullPointerException if it is null, then returns at once; results come back
 * only through listeners or the started objects. currentVehicle returns VehicleController's shown
 * vehicle.
 */
package com.prirevan.gooddriver.g.g.wifi;

import android.content.Context;

import com.prirevan.gooddriver.localwifi.bean.LocalWifiIndex;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.device.box.wifi.connect.Connection;
import com.prirevan.gooddriver.session.VehicleController;

import java.util.ArrayList;

public class WifiTasks {
	
	public interface ConnectListener {
		void onConnectFailed(String message);
		void onConnectSucceed(Connection connection);
	}
	
	public static void startWifiConnect(Context context, USER_VEHICLE vehicle, WifiDataReader connect, WifiIndexList.IndexListener listener) {
		if (connect == null) {
			throw new NullPointerException("wifiConnect is null");
		}
		// A fresh WifiIndexList per call, with the listener set before the thread starts so that
		// it receives every callback.
		WifiIndexList wifiConnector = new WifiIndexList(context, vehicle);
		wifiConnector.setListener(listener);
		new Thread(new WifiConnectRunnable(wifiConnector, connect)).start();
	}
	
	public static void startSocketConnect(Connection connection, ConnectListener listener) {
		if (connection == null) {
			throw new NullPointerException("wifiConnect is null");
		}
		// The listener is not checked here; ConnectThread calls it on the new thread once connect
		// returns.
		new ConnectThread(connection, listener).start();
	}
	
	public static void startAnalyseCheck(WifiAnalyseCheck check) {
		if (check == null) {
			throw new NullPointerException("wifiAnalyseCheck is null");
		}
		// AnalyseCheckRunnable makes the synchronous WifiAnalyseCheck.start run off the caller's
		// thread.
		new Thread(new AnalyseCheckRunnable(check)).start();
	}
	
	public static void startUpload(WifiUploadController controller, ArrayList<LocalWifiIndex> routes, ArrayList<LocalWifiIndex> deleteRoutes) {
		if (controller == null) {
			throw new NullPointerException("wifiController is null");
		}
		// routes and deleteRoutes are passed on as given and are not checked for null here.
		new Thread(new UploadRunnable(controller, routes, deleteRoutes)).start();
	}
	
	public static USER_VEHICLE currentVehicle() {
		return VehicleController.getShowVehicle();
	}
}
