/*
 * Analyse listener that hands each analysed route to the controller's onRouteSaved; start and end
 * notices need no action.
 */
package com.prirevan.gooddriver.g.g.wifi;

import com.prirevan.gooddriver.model.bean.ROUTE;

class RouteAnalyseListener implements RouteAnalyser.AnalyseListener {
	
	final WifiUploadController controller;
	
	RouteAnalyseListener(WifiUploadController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public void onAnalyseStart() {
	}

	@Override
	public void onRouteAnalysed(ROUTE route) {
		this.controller.onRouteSaved(route);
	}

	@Override
	public void onAnalyseEnd() {
	}

}
