/*
 * Parcelable status record with a status, a level and a name; writeToParcel and the Parcel
 * constructor must handle the three fields in the same order (status, level, name), or reading
 * back mismatches them.
 */
package com.prirevan.gooddriver.model.local;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirevan.gooddriver.model.bean.Bean;

public class VehicleStatus extends Bean implements Parcelable {
    private int status = 1;
    private int level = 1;
    private String name = null;

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeInt(level);
        dest.writeString(name);
    }

    public VehicleStatus() {
        super();
    }

    protected VehicleStatus(Parcel in) {
        status = in.readInt();
        level = in.readInt();
        name = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances; it delegates to
     * VehicleStatusCreator.
     */
    public static final Parcelable.Creator<VehicleStatus> CREATOR = new VehicleStatusCreator();

}
