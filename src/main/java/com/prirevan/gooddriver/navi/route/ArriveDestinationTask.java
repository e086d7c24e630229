/*
 * Calls the listener's arriveDestinationNear when run; UiNaviListener posts it to its main-looper
 * handler.
 */
package com.prirevan.gooddriver.navi.route;

class ArriveDestinationTask implements Runnable {
   final UiNaviListener target;

   ArriveDestinationTask(UiNaviListener listener) {
      this.target = listener;
   }

   @Override
   public void run() {
      this.target.arriveDestinationNear();
   }
}
