package com.prirevan.gooddriver;

import android.content.DialogInterface;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

/**
 * The delete of the vehicle was confirmed.
 */
public class VehicleDeleteConfirmListener implements DialogInterface.OnClickListener {
    private final VehicleListActivity.VehicleListAdapter.VehicleItemHolder holder;
    private final USER_VEHICLE vehicle;

    public VehicleDeleteConfirmListener(VehicleListActivity.VehicleListAdapter.VehicleItemHolder holder, USER_VEHICLE vehicle) {
        this.holder = holder;
        this.vehicle = vehicle;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        VehicleListActivity.requestDelete((VehicleListActivity) holder.itemView.getContext(), vehicle);
    }
}
