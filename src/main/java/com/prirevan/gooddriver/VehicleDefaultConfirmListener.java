package com.prirevan.gooddriver;

import android.content.DialogInterface;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

/**
 * Setting the vehicle as the default (auto-connect) vehicle was confirmed.
 */
public class VehicleDefaultConfirmListener implements DialogInterface.OnClickListener {
    private final VehicleListActivity.VehicleListAdapter.VehicleItemHolder holder;
    private final USER_VEHICLE vehicle;

    public VehicleDefaultConfirmListener(VehicleListActivity.VehicleListAdapter.VehicleItemHolder holder, USER_VEHICLE vehicle) {
        this.holder = holder;
        this.vehicle = vehicle;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        VehicleListActivity.requestSetDefault((VehicleListActivity) holder.itemView.getContext(), vehicle);
    }
}
