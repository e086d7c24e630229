/*
 * Base for route detail fragments; it reads the ROUTE stored in the arguments under its class name
 * and returns null when there are no arguments.
 */
package com.prirevan.gooddriver.ui.activity.route.fragment.detail;

import android.os.Bundle;

import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.ui.fragment.StatFragment;

public abstract class BaseRouteDetailFragment extends StatFragment {
    public final ROUTE getRoute() {
        Bundle arguments = getArguments();
        if (arguments == null) return null;

        return (ROUTE) arguments.getSerializable(ROUTE.class.getName());
    }
}
