/*
 * In doInBackground, reads the last saved navigation and loads the user's route combinations into
 * the navigation. onPostExecute starts navigation with a recent record if there is one, and
 * otherwise starts plain navigation.
 */
package com.prirevan.gooddriver.module.driving;

import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.navi.route.helper.RouteLoader;
import com.prirevan.gooddriver.prefs.ConfigStore;

class PresetNaviLoader extends ResultTask<USER_NAVI> {
	final PresetNaviStarter host;
	
	PresetNaviLoader(PresetNaviStarter host) {
		this.host = host;
	}
	
	@Override
	protected USER_NAVI doInBackground() {
		USER_NAVI mUserNavi = ConfigStore.getNaviLast(host.drivingService.getContext());
		// a preset navigation older than 30 minutes is ignored
		if(mUserNavi != null) {
			// 30 * 60 * 1000 = 1,800,000 ms. A record saved 31 minutes ago (1,860,000 ms) is
			// dropped, while one saved 29 minutes ago is kept.
			if(System.currentTimeMillis() - mUserNavi.getTime() > 30 * 60 * 1000) {
				mUserNavi = null;
			}
		}
		// Route combinations load whether or not a preset is found.
		host.drivingService.navigation.onCombinationsLoaded(RouteLoader.loadRouteList(host.drivingService.session.getVehicle().getU_ID()));
		return mUserNavi;
	}
	
	@Override
	protected void onPostExecute(USER_NAVI result) {
		if(result != null) {
			DrivingService.logMessage("已设置预设导航，使用导航模式");
			host.drivingService.startNavi(result);
		} else {
			host.drivingService.navigation.startNavigation();
		}
	}
}
