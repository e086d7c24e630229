package com.prirevan.gooddriver.navi.route;

import com.prirevan.gooddriver.calendar2.NaviPoint;
import com.prirevan.gooddriver.calendar2.NaviRoute;

/**
 * Clears owner.calculator on failure, on clearPending and on ready. Cancelled and idle leave it
 * set.
 */
class NaviCallbackAdapter implements RouteCalculator.RouteCalcListener {
   final NaviController owner;

   NaviCallbackAdapter(NaviController controller) {
      this.owner = controller;
   }

   @Override
   public void onRouteCancelled(NaviRoute request) {
   }

   @Override
   public void onRouteIdle(NaviRoute request) {
   }

   @Override
   public void onRouteFailed(NaviRoute request) {
      this.owner.calculator = null;
   }

   @Override
   public void clearPending(NaviRoute request) {
      this.owner.calculator = null;
   }

   @Override
   public void showError(NaviRoute request, NaviPoint point) {
      this.owner.setCurrentPoint(point);
   }

   @Override
   public void onRouteReady(NaviRoute request) {
      this.owner.calculator = null;
      // The route is loaded before aimless navigation may be started with it.
      request.loadFromNavigator(this.owner.context);
      if (this.owner.isAimlessNavigating())
         this.owner.startNavi2();
   }
}
