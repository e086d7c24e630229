/*
 * Asks the server whether a feature has been bought for a vehicle and returns the answer as a
 * Boolean parse result.
 */
package com.prirevan.gooddriver.net.firmware;

import com.prirevan.gooddriver.f.firmware.FirmwareFeature;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.HttpTask.TaskStatus;
import com.prirevan.gooddriver.net.callback.ApiResult;

import org.json.JSONObject;

public class CheckPurchaseRecordTask extends FirmwareServiceTask {

  private USER_VEHICLE m_V;

  private FirmwareFeature firmwareFeature;

  public CheckPurchaseRecordTask(USER_VEHICLE vehicle, FirmwareFeature firmwareFeature) {
    super("FirmwareServices/CheckPurchaseRecordByFree");
    m_V = vehicle;
    this.firmwareFeature = firmwareFeature;
  }

  @Override
  protected TaskStatus doInBackgroundBusiness() throws Exception {
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("U_ID", m_V.getU_ID());
    jsonObject.put("UV_ID", m_V.getUV_ID());
    jsonObject.put("DFF_ID", firmwareFeature.getId());
    String d = postData(jsonObject.toString());
    if (d == null) return null;
    boolean isPurchase;
    // Only the trimmed literals true and false are accepted. For example, " true\n" gives true,
    // while "1" or a JSON body returns null as failure.
    if (ApiResult.isTrue(d)) isPurchase = true;
    else if (ApiResult.isFalse(d)) isPurchase = false;
    else return null;

    setParseResult(isPurchase);
    return TaskStatus.SUCCEED;
  }
}
