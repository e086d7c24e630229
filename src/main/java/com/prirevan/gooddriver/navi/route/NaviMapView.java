package com.prirevan.gooddriver.navi.route;

import android.content.Context;

/**
 * Package-private constructor. Its calculations wait for a network connection first.
 */
public class NaviMapView extends RouteCalculator {
   NaviMapView(Context context) {
      super(context);
   }

   @Override
   protected final boolean needNetwork() {
      return true;
   }
}
