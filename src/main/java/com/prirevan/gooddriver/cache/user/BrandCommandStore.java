/*
 * Keeps a brand command version per vehicle as JSON in the user cache. Saving takes the vehicle id
 * from the version itself. Clearing stores a null JSON, so a later read finds no stored text.
 */
package com.prirevan.gooddriver.cache.user;

import com.prirevan.gooddriver.obd.dict.BrandDataCommand;

public class BrandCommandStore extends UserVehicleDataAccess {
    public static int saveBrandCommand(BrandDataCommand.Version version) {
        return saveData(version.getUV_ID(), "BRAND_COMMAND_VERSION", version.toJson());
    }

    public static BrandDataCommand.Version getBrandCommand(int uvId) {
        return (BrandDataCommand.Version) new BrandDataCommand.Version().parseJson(getData(uvId, "BRAND_COMMAND_VERSION"));
    }

    public static int clearBrandCommand(int uvId) {
        return saveData(uvId, "BRAND_COMMAND_VERSION", null);
    }
}
