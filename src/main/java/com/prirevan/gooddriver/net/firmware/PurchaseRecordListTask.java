/*
 * Fetches a vehicle's purchase records, saves them in FirmwareStore under the vehicle id and
 * returns the list; a null reply or an unparseable list returns null. For vehicles whose device is
 * missing or lacks CAN firmware update support, doLocalTask clears the stored records and succeeds
 * with null.
 */
package com.prirevan.gooddriver.net.firmware;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.firmware.VehicleFirmwareFunction;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.HttpTask.TaskStatus;
import com.prirevan.gooddriver.cache.user.FirmwareStore;

import java.util.List;

public class PurchaseRecordListTask extends FirmwareServiceTask {

  private USER_VEHICLE m_V;

  public PurchaseRecordListTask(USER_VEHICLE v) {
    // The path carries the user and vehicle ids; for example, user 5 and vehicle 9 give
    // .../GetPurchaseRecordList/5/9.
    super("FirmwareServices/GetPurchaseRecordList/" + v.getU_ID() + "/" + v.getUV_ID());
    m_V = v;
  }

  @Override
  protected TaskStatus doInBackgroundBusiness() throws Exception {
    String d = getData();
    if (d != null) {
      List<VehicleFirmwareFunction> firmwareFunctions = JsonModel.parseList(d, VehicleFirmwareFunction.class);
      if (firmwareFunctions != null) {
        // The server list replaces the whole cached list rather than being merged with it.
        FirmwareStore.savePurchaseRecords(m_V.getUV_ID(), firmwareFunctions);
        setParseResult(firmwareFunctions);
        return TaskStatus.SUCCEED;
      }
    }
    return null;
  }

  /**
   * 本地任务
   */
  @Override
  protected TaskStatus doLocalTask() {
    if (m_V.getDEVICE() == null || !m_V.getDEVICE().isSupportUpdateCANFirmware()) {
      setParseResult(null);
      FirmwareStore.savePurchaseRecords(m_V.getUV_ID(), null);
      return TaskStatus.SUCCEED;
    }
    // Vehicles with a supporting device fall through to the parent's local step.
    return super.doLocalTask();
  }
}
