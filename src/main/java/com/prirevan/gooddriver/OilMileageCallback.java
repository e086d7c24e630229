package com.prirevan.gooddriver;

import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.util.StringUtils;

/**
 * The range left in the tank when the vehicle has no driven average yet: it uses the model's
 * combined consumption from the dictionary (rest % x tank litres / consumption).
 */
public class OilMileageCallback implements VehicleUtils.VehicleCallback {
    private final VehicleStatusActivity activity;
    private final int oilVolume;
    private final float restFuel;

    public OilMileageCallback(VehicleStatusActivity activity, int oilVolume, float restFuel) {
        this.activity = activity;
        this.oilVolume = oilVolume;
        this.restFuel = restFuel;
    }

    @Override
    public void onVehicleNoFound() {
        activity.oilMileageText.setText("--");
    }

    @Override
    public void loadOldVehicle(DICT_VEHICLE dv) {
        show(dv.getDV_COMPREHENSIVE_CONDITION());
    }

    @Override
    public void loadNewVehicle(DICT_VEHICLE_NEW dvn) {
        show(dvn.getDVN_COMPREHENSIVE_CONDITION());
    }

    private void show(float consumption) {
        if (consumption <= 0) {
            activity.oilMileageText.setText("--");
        } else {
            activity.oilMileageText.setText(StringUtils.formatNumber((double) (restFuel * oilVolume / consumption)));
        }
    }
}
