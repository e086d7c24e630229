package com.prirevan.gooddriver.navi.route;

import android.content.Context;

/**
 * Package-private constructor. Always reports the network as available to RouteCalculator.
 */
public class NaviMapView extends RouteCalculator {
   NaviMapView(Context context) {
      super(context);
   }

   @Override
   protected final boolean isNetworkAvailable() {
      return true;
   }
}
