package com.prirevan.gooddriver.navi.route;

import com.prirevan.gooddriver.calendar2.NaviPoint;
import com.prirevan.gooddriver.calendar2.NaviRoute;

/**
 * Clears owner.calculator when a calculation ends (failed, cancelled or completed). Locating and
 * a started calculation leave it set.
 */
class NaviCallbackAdapter implements RouteCalculator.RouteCalcListener {
   final NaviController owner;

   NaviCallbackAdapter(NaviController controller) {
      this.owner = controller;
   }

   @Override
   public void onLocating(NaviRoute request) {
   }

   @Override
   public void onCalcSucceeded(NaviRoute request) {
   }

   @Override
   public void onCalcFailed(NaviRoute request) {
      this.owner.calculator = null;
   }

   @Override
   public void onCalcCancelled(NaviRoute request) {
      this.owner.calculator = null;
   }

   @Override
   public void onPointReached(NaviRoute request, NaviPoint point) {
      this.owner.setCurrentPoint(point);
   }

   @Override
   public void onRouteCompleted(NaviRoute request) {
      this.owner.calculator = null;
      // The route is loaded before route navigation is restarted with it.
      request.loadFromNavigator(this.owner.context);
      if (this.owner.isNavigating())
         this.owner.startRouteNavi();
   }
}
