/*
 * Uploads one receipt picture as compressed bytes together with its receipt id and user id. It
 * then stores the picture id and path from the reply and updates the local row.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.database2.OilCostShootSlaveDao;
import com.prirevan.gooddriver.capture.RefuelPicture;
import com.prirevan.gooddriver.tool.StringUtils;
import com.prirevan.gooddriver.util.ImageUtils;

import java.util.HashMap;

/**
 * 上传小票详情图片
 */
public class UploadOilCostShootImgTask extends FileRequest {

    private int userId;
    private RefuelPicture shootRecord;

    public UploadOilCostShootImgTask(int userId, RefuelPicture shootRecord) {
        super("UploadUserOilCostShootSlaveImg");
        this.userId = userId;
        this.shootRecord = shootRecord;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        // The receipt id must already be set, as AddOilCostHistoryTask does before starting this
        // task.
        params.put("UOCS_ID", shootRecord.getRefuelId() + "");
        params.put("U_ID", userId + "");

        // 压缩图片
        byte[] imageBytes = ImageUtils.compressFileForUpload(shootRecord.getDescription());
        if (imageBytes == null)
            return null;

        String result = uploadBytes(imageBytes, params);
        if (StringUtils.isNullOrEmpty(result))
            return null;
        {
            // Quotes are stripped and the reply is split on commas. For example, "812,x.jpg" gives
            // id 812 and path x.jpg. Any other number of parts returns null, and a non-numeric id
            // throws NumberFormatException.
            String[] szs = result.replace("\"", "").trim().split(",");
            if (szs.length == 2) {
                shootRecord.setPictureId(Integer.parseInt(szs[0]));
                shootRecord.setPicturePath(szs[1]);
            } else {
                return null;
            }

        }
        OilCostShootSlaveDao.update(shootRecord);
        return TaskStatus.SUCCEED;
    }
}
