/*
 * Checks the server's brand command library version for a vehicle and keeps the local copy in
 * step. The reply is parsed into a BrandDataCommand.Version and compared with the version
 * BrandCommandStore holds for the vehicle's UV_ID. A newer remote version runs the two command
 * download tasks synchronously before the version is saved. commandUpdated records whether the
 * local library was reloaded or cleared, for callers in the package.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.cache.user.BrandCommandStore;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.callback.ApiResultException;
import com.prirevan.gooddriver.obd.dict.BrandDataCommand;
import com.prirevan.gooddriver.tool.LogHelper;

import org.json.JSONObject;

public class BrandCommandVersionTask extends ServiceTask {

    private USER_VEHICLE vehicle = null;
    private boolean commandUpdated = false;

    public BrandCommandVersionTask(USER_VEHICLE vehicle) {
        super("OBDServices/GetBrandCommandVersion");
        this.vehicle = vehicle;
    }

    boolean isCommandUpdated() {
        return commandUpdated;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject json = new JSONObject();
        json.put("U_ID", vehicle.getU_ID());
        json.put("UV_ID", vehicle.getUV_ID());
        json.put("DVN_ID", vehicle.getDVN_ID());

        BrandDataCommand.Version version;
        try {
            String response = postData(json.toString());
            version = null;
            if (response != null) {
                version = (BrandDataCommand.Version) new BrandDataCommand.Version().parseJson(response);
            }
            if (version == null) {
                return null;
            }
        } catch (ApiResultException e) {
            // A no-data API result clears the cached library for this UV_ID and still counts as
            // success, with no parse result set; any other API error is rethrown.
            if (e.getResult().isNoData()) {
                // 清除本地指令库缓存
                commandUpdated = true;
                BrandCommandStore.clearBrandCommand(vehicle.getUV_ID());
                return TaskStatus.SUCCEED;
            }
            throw e;
        }
        version.setUserId(vehicle.getU_ID());
        version.setUserVersionId(vehicle.getUV_ID());

        BrandDataCommand.Version localVersion = BrandCommandStore.getBrandCommand(vehicle.getUV_ID());
        // Both download tasks finish before the new version is saved below, so the stored version
        // is only raised after the command lists were fetched.
        if (version.isNewerThan(localVersion)) { // 远端指令更新
            new GetBrandCommandListTask(vehicle).doWebTask();
            new GetBrandCommandsOfClearTask(vehicle).doWebTask();
            commandUpdated = true;
            LogHelper.write("最新指令库版本：" + version.getVersionName());
        } else {
            // When the versions match, the local state is copied onto the fresh object, so saving
            // it below does not reset what was stored.
            if (version.isSameVersion(localVersion)) {
                version.copyStateFrom(localVersion);
            }
        }
        BrandCommandStore.saveBrandCommand(version);

        setParseResult(version);
        return TaskStatus.SUCCEED;
    }

}
