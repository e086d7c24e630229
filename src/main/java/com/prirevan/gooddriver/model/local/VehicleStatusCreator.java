/*
 * Rebuilds VehicleStatus objects from a Parcel through its protected constructor, reachable from
 * the same package, and allocates typed arrays of the requested size.
 */
package com.prirevan.gooddriver.model.local;

import android.os.Parcel;
import android.os.Parcelable;

final class VehicleStatusCreator implements Parcelable.Creator<VehicleStatus> {
    @Override
    public VehicleStatus createFromParcel(Parcel source) {
        return new VehicleStatus(source);
    }

    @Override
    public VehicleStatus[] newArray(int size) {
        return new VehicleStatus[size];
    }
}
