/*
 * Analyse listener for WifiAnalyseCheck. After each analysed route it broadcasts an
 * analyse-progress action and a new-route change. Once the last pending route is done, it shuts
 * down the check's thread pool.
 */
package com.prirevan.gooddriver.g.g.wifi;

import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.broadcast.BroadcastSender;
import com.prirevan.gooddriver.tool.BroadcastUtil;

/**
 * 解析回调
 */
class WifiAnalyseCallback implements RouteAnalyser.AnalyseListener {
	
	final WifiAnalyseCheck check;
	
	WifiAnalyseCallback(WifiAnalyseCheck check) {
		super();
		this.check = check;
	}

	@Override
	public void onAnalyseStart() {
	}

	@Override
	public void onRouteAnalysed(ROUTE route) {
		//发送解析进度Action
		BroadcastUtil.sendBroadcastAction(this.check.context, "com.prirevan.gooddriver.ACTION_WIFI_UPLOAD_ANALYSE_CHANGED");
		//发送行程更改action
		BroadcastSender.create(this.check.context).sendRouteDataChanged(null, "com.prirevan.gooddriver.ROUTE_NEW");

		//如果同步的行程解析完成
		if (this.check.uploadedCount + this.check.failedCount == this.check.pendingRoutes.size()
				&& route.getLR_ID() == this.check.pendingRoutes.get(this.check.pendingRoutes.size() - 1).getRouteId()) {
			// Reached only when every pending route has a transfer result and the analysed route
			// is the last pending entry, e.g. 3 pending with 2 uploaded and 1 failed, and the
			// route's LR_ID equal to the third entry's route id.
			WifiAnalyseCheck.logCheck("\u672c\u5730\u6240\u6709\u5df2\u540c\u6b65\u7684\u884c\u7a0b\u5df2\u7ecf\u89e3\u6790\u5b8c\u6bd5");
			// Shutdown lets queued analyses finish but rejects later execute calls, so further
			// analyseRoute calls on this check would throw RejectedExecutionException.
			this.check.executor.shutdown();
		}
	}

	@Override
	public void onAnalyseEnd() {
	}
	
}
