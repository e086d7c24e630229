/*
 * Handles navigation planning outcomes for one USER_NAVI record. A ready route saves the record,
 * stamped with the current time, as the last navigation, and starts AutoStartThread for type-4
 * records. It then resets the OBD and voice state from the route and notifies listeners.
 * Cancellation sends event code 1 and clearPending sends event code 2.
 */
package com.prirevan.gooddriver.module.driving;

import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.navi.route.NaviController;
import com.prirevan.gooddriver.calendar2.NaviRoute;
import com.prirevan.gooddriver.prefs.ConfigStore;

class NaviRouteCallback implements NaviController.NaviCallback {
	final USER_NAVI navi;
	final DrivingService service;
	
	NaviRouteCallback(DrivingService service, USER_NAVI navi) {
		this.service = service;
		this.navi = navi;
	}
	
	@Override
	public void clearPending(NaviRoute routeStart) {
		if(service.eventListener != null) {
			service.eventListener.onNaviEvent(routeStart, 2);
		}
		// After event 2, the service returns to aimless handling with false.
		service.handleAimless(false);
	}
	
	@Override
	public void onRouteReady(NaviRoute updatedRoute) {
		this.navi.setTime(System.currentTimeMillis());
		ConfigStore.setNaviLast(service.getContext(), this.navi);
		if(this.navi.getUN_TYPE() == 4) {
			new AutoStartThread(this).start();
		}
		
		// setFirstRoute gets true only when the route's strategy is 0.
		service.voiceBroadcast.getRouteMonitor().setFirstRoute(updatedRoute.getStrategy() == 0);
		service.session.getObdState().reset();
		service.session.getObdState().setDeviceData(updatedRoute);
		if(service.eventListener != null) {
			service.eventListener.onNaviEvent(updatedRoute, 3);
		}
		// Current speech is interrupted before the success announcement.
		service.speaker.interrupt();
		service.voiceBroadcast.alert("导航路径规划成功");
		service.onRecordStateChanged(updatedRoute);
		if(service.aimlessListener != null) {
			service.aimlessListener.onRecommend(updatedRoute);
			service.notifyNavigation();
		}
		if(service.eventListener != null) {
			service.eventListener.onNavi(updatedRoute);
		}
	}
	
	@Override
	public void onRouteCancelled(NaviRoute updatedRoute) {
		if(service.eventListener != null) {
			service.eventListener.onNaviEvent(updatedRoute, 1);
		}
	}
}
