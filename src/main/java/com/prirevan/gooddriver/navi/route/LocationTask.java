/*
 * Delivers one location to the listener's locationUpdate when run; UiNaviListener posts one for
 * each onLocationChange to its main-looper handler.
 */
package com.prirevan.gooddriver.navi.route;

import com.amap.api.navi.model.AMapNaviLocation;

class LocationTask implements Runnable {
   final UiNaviListener target;
   final AMapNaviLocation value;

   LocationTask(UiNaviListener listener, AMapNaviLocation location) {
      this.target = listener;
      this.value = location;
   }

   @Override
   public void run() {
      this.target.locationUpdate(this.value);
   }
}
