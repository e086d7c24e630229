/*
 * Host activity for CSP fragments: it builds launch intents that pair this activity with a
 * BaseCspFragment subclass and can bind a vehicle id to the intent.
 */
package com.prirevan.gooddriver.ui.activity.csp;

import android.content.Context;
import android.content.Intent;

import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;

public final class CspCommonActivity extends VehicleCommonActivity {
    /**
     * Marker base type that restricts getCspIntent to fragments meant for this host.
     */
    public abstract static class BaseCspFragment extends VehicleCommonActivity.BaseVehicleFragment {
    }

    public static Intent getCspIntent(Context context, Class<? extends BaseCspFragment> clazz) {
        return CommonFragmentActivity.getCommonIntent(context, CspCommonActivity.class, clazz);
    }

    /**
     * Same intent, with the vehicle id attached through VehicleCommonActivity.bindVehicle.
     */
    public static Intent getCspIntent(Context context, Class<? extends BaseCspFragment> clazz, int vehicleId) {
        Intent result = getCspIntent(context, clazz);
        VehicleCommonActivity.bindVehicle(result, vehicleId);
        return result;
    }
}
