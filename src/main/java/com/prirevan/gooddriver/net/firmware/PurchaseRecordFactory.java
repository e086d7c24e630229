/*
 * Builds a purchase record for a vehicle and feature from the vehicle data known to
 * VehicleController, appends it to that vehicle's cached purchase list in FirmwareStore and
 * returns it.
 */
package com.prirevan.gooddriver.net.firmware;

import com.prirevan.gooddriver.f.firmware.FirmwareFeature;
import com.prirevan.gooddriver.f.firmware.VehicleFirmwareFunction;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.cache.user.FirmwareStore;

import java.util.ArrayList;
import java.util.List;

class PurchaseRecordFactory {

    static VehicleFirmwareFunction createPurchaseRecord(int uvId, FirmwareFeature firmwareFeature) {
        USER_VEHICLE vehicle = VehicleController.getVehicleById(uvId);
        // For an unknown vehicle id, nothing is cached and the caller gets null.
        if (vehicle == null) return null;
        VehicleFirmwareFunction purchaseRecord = new VehicleFirmwareFunction();
        purchaseRecord.setUserId(vehicle.getU_ID());
        purchaseRecord.setVehicleId(vehicle.getUV_ID());
        purchaseRecord.setDeviceId(vehicle.getDVN_ID());
        // The mark code is null when the vehicle has no device.
        purchaseRecord.setMarkCode(vehicle.getDEVICE() == null ? null : vehicle.getDEVICE().getD_MARK_CODE());
        purchaseRecord.setFunctionId(firmwareFeature.getId());
        purchaseRecord.setFirmwareFunction(firmwareFeature);

        List<VehicleFirmwareFunction> purchaseRecords = FirmwareStore.getPurchaseRecords(uvId);
        // When no list is cached yet, a new one is started. Duplicates are not checked, so buying
        // the same feature again appends another record.
        if (purchaseRecords == null) purchaseRecords = new ArrayList<>();
        purchaseRecords.add(purchaseRecord);

        // The whole list is written back under the vehicle id.
        FirmwareStore.savePurchaseRecords(uvId, purchaseRecords);
        return purchaseRecord;
    }
}
