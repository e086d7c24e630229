package com.prirevan.gooddriver.common;

import android.widget.ImageView;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

public class VehicleManager {

    public static USER_VEHICLE getVehicle(int uvId) {
        return VehicleUtils.findVehicleById(uvId);
    }

    public static void loadLogo(ImageView imageView, String logoUrl) {
        VehicleUtils.setVehicleImage(imageView, logoUrl);
    }
}
