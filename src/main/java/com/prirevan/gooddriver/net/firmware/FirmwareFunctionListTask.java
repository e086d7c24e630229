/*
 * Loads a vehicle's firmware features, keeps only the core-type ones, caches them per vehicle in
 * FirmwareStore and returns the filtered list. doLocalTask handles vehicles whose device is
 * missing or does not support CAN firmware updates: it clears their cache and succeeds with a null
 * result.
 */
package com.prirevan.gooddriver.net.firmware;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.firmware.FirmwareFeature;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.HttpTask.TaskStatus;
import com.prirevan.gooddriver.cache.user.FirmwareStore;

import java.util.List;

public class FirmwareFunctionListTask extends FirmwareServiceTask {

  private USER_VEHICLE m_V;

  public FirmwareFunctionListTask(USER_VEHICLE v) {
    super("FirmwareServices/GetFirmwareFunctionList/" + v.getU_ID() + "/" + v.getUV_ID());
    m_V = v;
  }

  @Override
  protected TaskStatus doInBackgroundBusiness() throws Exception {
    String d = getData();
    if (d != null) {
      List<FirmwareFeature> firmwareFeatures = JsonModel.parseList(d, FirmwareFeature.class);
      if (firmwareFeatures != null) {
        // Iterating backwards keeps the remaining indices valid while items are removed.
        for (int i = firmwareFeatures.size() - 1; i >= 0; i--) {
          if (!firmwareFeatures.get(i).isCoreType()) firmwareFeatures.remove(i);
        }
        FirmwareStore.saveFunctions(m_V.getUV_ID(), firmwareFeatures);
        setParseResult(firmwareFeatures);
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
      // The cast selects the List overload of saveFunctions for the null argument.
      FirmwareStore.saveFunctions(m_V.getUV_ID(), (List<FirmwareFeature>) null);
      setParseResult(null);
      return TaskStatus.SUCCEED;
    }
    // Vehicles with a supporting device fall through to the parent's local step.
    return super.doLocalTask();
  }
}
