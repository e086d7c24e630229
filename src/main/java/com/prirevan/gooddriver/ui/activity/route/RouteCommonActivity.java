/*
 * Builds intents that open RouteCommonActivity with a chosen BaseRouteFragment subclass and,
 * optionally, a ROUTE extra keyed by the ROUTE class name. Route fragments read the route back
 * under that same key from their arguments.
 */
package com.prirevan.gooddriver.ui.activity.route;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;

public final class RouteCommonActivity extends CommonTopFragmentActivity {

	public static Intent getRouteIntent(Context context, Class<? extends BaseRouteFragment> cls, ROUTE route) {
		Intent intent = CommonFragmentActivity.getCommonIntent(context, RouteCommonActivity.class, cls);
		// A null route adds no extra.
		if (route != null)
			intent.putExtra(ROUTE.class.getName(), route);
		return intent;
	}

	public static void toRouteActivity(Context context, Class<? extends BaseRouteFragment> cls, ROUTE route) {
		ActivityUtil.startActivity(context, getRouteIntent(context, cls, route));
	}

	public static abstract class BaseRouteFragment extends BaseCommonFragment {

		public final ROUTE getRoute() {
			Bundle bundle = getArguments();
			// Returns null when there are no arguments or nothing is stored under the ROUTE
			// class-name key.
			return bundle == null ? null : ((ROUTE) bundle.getSerializable(ROUTE.class.getName()));
		}

	}

}
