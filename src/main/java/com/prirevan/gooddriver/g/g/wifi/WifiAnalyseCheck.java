/*
 * Resumes routes that were synced but never analysed. syncPending lists them for the vehicle and
 * clears their stored OBD, GPS and sensor rows, then re-transfers each one that has both OBD and
 * GPS paths. RouteUploadCallback counts each result and calls analyseRoute for successful ones,
 * which queues a RouteAnalyser on a two-thread pool. WifiAnalyseCallback shuts that pool down
 * after the last pending route. The counters, pendingRoutes and executor are shared with those
 * callbacks.
 */
package com.prirevan.gooddriver.g.g.wifi;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.net.api.VehicleDatabase;
import com.prirevan.gooddriver.database.driving.DrivingDeviceSensorDatabaseOperation;
import com.prirevan.gooddriver.database.driving.DrivingGpsDatabase;
import com.prirevan.gooddriver.database.driving.DrivingObdDatabase;
import com.prirevan.gooddriver.database.wifi.WifiIndexTableOperation;
import com.prirevan.gooddriver.localwifi.bean.LocalWifiIndex;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.log.LogWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 行程同步后，检查已同步行程是否已经解析完成
 * 主要用来检查解析未完成行程并继续解析
 */
public class WifiAnalyseCheck {

	Context context = null;
	private USER_VEHICLE vehicle = null;

	/**
	 * Written by RouteUploadCallback and compared with pendingRoutes.size() in
	 * WifiAnalyseCallback.
	 */
	int uploadedCount = 0;
	int failedCount = 0;

	/**
	 * Holds only the routes actually re-transferred, i.e. those with both paths set.
	 */
	ArrayList<LocalWifiIndex> pendingRoutes = null;

	/**
	 * Created once per instance and shut down by WifiAnalyseCallback, so one instance serves a
	 * single batch of analyses.
	 */
	ExecutorService executor = Executors.newFixedThreadPool(2); //解析线程池

	public interface WifiAnalyseCheckListener {
		void onStart();
		void onStop();
	}

	public WifiAnalyseCheck(Context context, USER_VEHICLE vehicle) {
		super();
		this.context = context;
		this.vehicle = vehicle;
	}

	private WifiAnalyseCheckListener mListener = null;
	
	public void setListener(WifiAnalyseCheckListener listener) {
		mListener = listener;
	}
	
	/**
	 * Runs synchronously on the caller's thread. onStop fires when syncPending returns, while
	 * analyses queued on the pool may still be running.
	 */
	public void start() {
		logInfo("start");
		if (mListener != null) {
			mListener.onStart();
		}
		
		this.syncPending();
		
		if (mListener != null) {
			mListener.onStop();
		}
		logInfo("stop");
	}
	
	/**
	 * 重新处理本地已同步却未解析的行程，并进行解析操作
	 */
	void syncPending() {
		List<LocalWifiIndex> pendingList = WifiIndexTableOperation.getNoneRouteList(this.vehicle.getUV_ID());
		// Reset before the empty check, so pendingRoutes is never null after this call.
		this.pendingRoutes = new ArrayList<LocalWifiIndex>();
		if (pendingList == null || pendingList.isEmpty()) {
			return;
		}

		logCheck("\u672c\u5730\u6709" + pendingList.size() + "\u6761\u5df2\u540c\u6b65\u5374\u672a\u89e3\u6790\u7684\u884c\u7a0b");
		
		//清除这些行程的已有数据
		VehicleDatabase db = VehicleDatabase.getInstance();
		// The deletes for all listed routes run under the database lock; the connection is closed
		// only after unlocking.
		db.lock();
		SQLiteDatabase writableDatabase = db.getWritableDatabase();
		for (LocalWifiIndex localWifiIndex : pendingList) {
			DrivingObdDatabase.deleteObdData(writableDatabase, localWifiIndex.getRouteId());
			DrivingGpsDatabase.deleteGpsData(writableDatabase, localWifiIndex.getRouteId());
			//删除传感器数据
			DrivingDeviceSensorDatabaseOperation.deleteByLrId(writableDatabase, localWifiIndex.getRouteId());
		}
		db.unlock();
		writableDatabase.close();

		
		// Routes skipped here have still had their stored data deleted above.
		for (LocalWifiIndex localWifiIndex : pendingList) {
			//obdPath和gpsPath都存在才进行操作
			if (localWifiIndex.getObdPath() == null || localWifiIndex.getGpsPath() == null) {
				continue;
			}
			//添加到pendingRoutes里面
			this.pendingRoutes.add(localWifiIndex);
			//上传
			WifiDataTransfer wifiDataTransfer = new WifiDataTransfer(this.vehicle);
			wifiDataTransfer.setListener(new RouteUploadCallback(this));
			wifiDataTransfer.transfer(localWifiIndex, null, null);
		}
	}
	
	/**
	 * The Thread object only serves as a Runnable: the executor calls its run on a pool thread and
	 * never starts a separate thread.
	 */
	final void analyseRoute(ROUTE route, File gps, File mpu, File obd) {
		RouteAnalyser task = new RouteAnalyser(this.vehicle, gps, mpu, obd, route);
		task.setListener(new WifiAnalyseCallback(this));
		Thread thread = new Thread(new AnalyseTaskRunner(this, task));
		executor.execute(thread);
	}

	/**
	 * logInfo goes to writeLog, while logCheck goes to writeMessage and is package-visible so
	 * WifiAnalyseCallback can use it.
	 */
	private static void logInfo(String msg) {
		LogWrapper.writeLog("WifiAnalyseCheck " + msg);
	}

	static void logCheck(String msg) {
		LogWrapper.writeMessage("WifiAnalyseCheck " + msg);
	}
}
