/*
 * Passes spoken text to the listener's navigationText with code 0 when run, after UiNaviListener
 * posts it.
 */
package com.prirevan.gooddriver.navi.route;

class NavigationTextTask implements Runnable {
   final UiNaviListener target;
   final String value;

   NavigationTextTask(UiNaviListener listener, String value) {
      this.target = listener;
      this.value = value;
   }

   @Override
   public void run() {
      this.target.navigationText(0, this.value);
   }
}
