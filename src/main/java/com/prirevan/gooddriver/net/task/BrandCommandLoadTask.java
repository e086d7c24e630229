/*
 * Brings a vehicle's locally stored OBD commands up to date by running several download tasks one
 * after another through doTaskSync. Each step's status is checked, and the first one that is not
 * SUCCEED is returned at once, so later steps run only after earlier ones succeed. The command
 * list task always runs. Brand types 1 and 2 are fetched only when the brand version task reports
 * no update and the local list for that type is null or empty. A dictionary code refresh follows
 * whenever the stored set holds invalid commands.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.command.db.VehicleCommandAgent;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.obd.dict.ObdCommand;

import java.util.List;

// 品牌指令下载
public class BrandCommandLoadTask extends ServiceTask {
    private USER_VEHICLE vehicle = null;

    public BrandCommandLoadTask(USER_VEHICLE vehicle) {
        super("BrandCommandLoadTaskStack");
        this.vehicle = vehicle;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        VehicleCommandListTask vehicleCommandListTask = new VehicleCommandListTask(vehicle);
        // 类型0
        List<ObdCommand> list = VehicleCommandAgent.getCommandListType0(vehicle);
        // withDict is applied only when type-0 commands already exist locally.
        if (list != null && !list.isEmpty()) {
            vehicleCommandListTask.withDict();
        }
        TaskStatus mTaskStatus = vehicleCommandListTask.doTaskSync();
        if (mTaskStatus != TaskStatus.SUCCEED) {
            return mTaskStatus;
        }
        BrandCommandVersionTask brandCommandVersionTask = new BrandCommandVersionTask(vehicle);
        mTaskStatus = brandCommandVersionTask.doTaskSync();// 品牌版本
        if (mTaskStatus != TaskStatus.SUCCEED) {
            return mTaskStatus;
        }
        // When the version task reports an update, both type checks are skipped and the flow goes
        // straight to the invalid-command check.
        if (!brandCommandVersionTask.isCommandUpdated()) {// 品牌指令未升级
            // 类型1
            list = VehicleCommandAgent.getCommandListType1(vehicle);
            if (list == null || list.isEmpty()) {
                mTaskStatus = new GetBrandCommandListTask(vehicle).doTaskSync();
                if (mTaskStatus != TaskStatus.SUCCEED) {
                    return mTaskStatus;
                }
            }
            // 类型2
            list = VehicleCommandAgent.getCommandListType2(vehicle);
            if (list == null || list.isEmpty()) {
                mTaskStatus = new GetBrandCommandsOfClearTask(vehicle).doTaskSync();
                if (mTaskStatus != TaskStatus.SUCCEED) {
                    return mTaskStatus;
                }
            }
        }
        list = VehicleCommandAgent.getCommandListAll(vehicle);
        if (ObdCommand.hasInvalid(list)) {// 有无效指令
            mTaskStatus = new GetDictCommandCodeListTask(vehicle.getU_ID()).doTaskSync();
            if (mTaskStatus != TaskStatus.SUCCEED) {
                return mTaskStatus;
            }
        }
        return TaskStatus.SUCCEED;
    }
}
