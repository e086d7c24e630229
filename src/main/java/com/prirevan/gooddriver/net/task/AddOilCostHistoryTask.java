/*
 * Records a refuel in two server steps, then starts the image uploads. The oil-cost record is
 * posted first, and its returned id is saved locally and becomes the history id of the receipt
 * record, which is posted next. The receipt id is then written into each picture and the pictures
 * are saved before the upload tasks start. Each step depends on the id the step before it
 * returned.
 */
package com.prirevan.gooddriver.net.task;

import android.text.TextUtils;

import com.prirevan.gooddriver.database2.OilCostHistoryDao;
import com.prirevan.gooddriver.database2.OilCostShootDao;
import com.prirevan.gooddriver.database2.OilCostShootSlaveDao;
import com.prirevan.gooddriver.capture.OilCostRecord;
import com.prirevan.gooddriver.capture.RefuelPicture;
import com.prirevan.gooddriver.capture.RefuelRecord;

/**
 * 添加油耗记录并上传小票
 */
public class AddOilCostHistoryTask extends ServiceTask {

    private OilCostRecord oilCostRecord;
    private RefuelRecord shootRecord;

    public AddOilCostHistoryTask(OilCostRecord oilCostRecord, RefuelRecord shootRecord) {
        super("UserServices/AddUserOilCostHistoryInt");
        this.oilCostRecord = oilCostRecord;
        this.shootRecord = shootRecord;
    }

    /**
     * 上传小票信息
     *
     * @param shoot 小票信息
     * @return 小票ID
     */
    private long submitShoot(RefuelRecord shoot) {
        // Any failure, including a non-numeric reply, is printed and turned into -1, and an empty
        // reply also gives -1. The caller therefore only has to test for a non-positive id.
        try {
            String result = postData(ServerConfig.sslServerUrl + "OilCostService/AddUserOilCostShoot", shoot.toJson());
            if (!TextUtils.isEmpty(result)) {
                return Long.parseLong(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        // 上传本次加油信息
        String result = postData(oilCostRecord.toJson());
        long recordId = -1;
        // Unlike submitShoot, only a parse failure is caught here. A failing post still throws out
        // of the method.
        try {
            recordId = Long.parseLong(result);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (recordId <= 0) {
            return null;
        }
        oilCostRecord.setRecordId(recordId);
        OilCostHistoryDao.updateRecord(oilCostRecord);

        // 上传小票信息，换取小票ID
        shootRecord.setHistoryId(recordId);
        // The receipt is posted only after its history id has been set to the record id just
        // saved. For example, record 1523 gives the receipt a history id of 1523.
        long shootId = submitShoot(shootRecord);
        if (shootId <= 0) {
            return null;
        }
        shootRecord.setRecordId(shootId);
        OilCostShootDao.update(shootRecord);

        // 将照片信息更新至数据库
        for (RefuelPicture shootImage : shootRecord.getChildren()) {
            shootImage.setRefuelId(shootId);
        }
        OilCostShootSlaveDao.updateAll(shootRecord.getChildren());

        // 开启图片上传任务
        new UploadOilCostShootImgTask(oilCostRecord.getUserId(), shootRecord.getChildren().get(0)).start();
        // Only the first two pictures are uploaded, so the children list must hold at least two
        // entries. Each upload is a separate task tagged with the record's user id.
        new UploadOilCostShootImgTask(oilCostRecord.getUserId(), shootRecord.getChildren().get(1)).start();

        return TaskStatus.SUCCEED;
    }
}
