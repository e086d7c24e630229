/*
 * Builds the vehicle status shown to clients as a JSON string holding remaining fuel, range and a
 * fault code. onPreExecute first writes placeholder values of -1 and sets the status to 1;
 * doInBackground loads the vehicle model, the fuel percentage and the fault state; onPostExecute
 * turns these into the final JSON and asks the service to refresh its status flag.
 */
package com.prirevan.gooddriver.components.service;

import android.content.Context;

import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.task.IntTask;
import com.prirevan.gooddriver.util.CrashHandler;
import com.prirevan.gooddriver.util.FloatFormatter;

import org.json.JSONObject;

/**
 * <p><b>优驾车辆数据任务</b></p>
 */
class VehicleDataTask extends IntTask {

  // 车辆状态服务
  final VehicleStatusService service;

  // 用户车辆数据
  final USER_VEHICLE vehicle;
  // 上下文
  final Context context;

  // 油量百分比
  private float fuelLevel = -1;
  // json数据
  private JSONObject json = null;
  private DICT_VEHICLE_NEW vehicleModel = null;

  /**
   * 创建任务
   *
   * @param service   车辆状态服务
   * @param vehicle   用户车辆数据
   * @param context   上下文
   */
  VehicleDataTask(VehicleStatusService service, USER_VEHICLE vehicle, Context context) {
    this.service = service;
    this.vehicle = vehicle;
    this.context = context;
  }

  @Override
  protected int doInBackground() {
    vehicleModel = VehicleDataHelper.getDictVehicle(vehicle);

    fuelLevel = VehicleDataHelper.getOilInfo(context, vehicle).getOilPercent();  // 读取车辆油量百分比

    // A system fault gives 1 and no fault gives 0; this is the task code that ends up as
    // status_code.
    return service.hasSystemFault(vehicle) ? 1 : 0;  // 加载车辆系统故障状态
  }

  @Override
  protected void onPostExecute(int code) {
    json = new JSONObject();

    // Any exception in this block is logged, and if it happens before setName, the placeholder
    // JSON from onPreExecute stays in vehicleStatus.
    try {
      // A fuel level of 0 or less, including the initial -1, is treated as unknown and reported as
      // -1 for both values.
      if (fuelLevel > 0) {
        float fuelPerKm = vehicle.getUV_T_AVG_FC_KM();  // 1、先取用户车辆平均油耗

        // 2、尝试取车型字典中的综合工况油耗
        if (fuelPerKm == 0 && vehicleModel != null) {
          fuelPerKm = vehicleModel.getDVN_COMPREHENSIVE_CONDITION();
        }

        // 3、取为空时使用缺省值
        if (fuelPerKm == 0) {
          fuelPerKm = 8.88f;
        }

        // 计算续航里程
        int milleage = (int) (fuelLevel * vehicle.getUV_OIL_VOLUME() / fuelPerKm);
        // 换算剩余油量
        float oil = FloatFormatter.formatOneDecimal(fuelLevel / 100f * vehicle.getUV_OIL_VOLUME());

        json.put("oil", oil);  // 剩余油量
        json.put("milleage", milleage);  // 续航里程
      } else {
        json.put("oil", -1);  // 剩余油量
        json.put("milleage", -1);  // 续航里程
      }

      json.put("status_code", code);

      service.vehicleStatus.setName(json.toString());  // 动态更新车辆状态
      service.vehicleStatus.setLevel(2);  // item级别

      service.updateStatusFlag(context, false);  // 刷新车辆状态
    } catch (Exception e) {
      VehicleStatusService.logMessage("bindVehicleData " + CrashHandler.getStackTrace(e));
    }
  }

  @Override
  protected void onPreExecute() {
    json = new JSONObject();
    try {
      json.put("oil", -1);  // 剩余油量
      json.put("milleage", -1);  // 续航里程
      json.put("status_code", 0);
    } catch (Exception ignored) {
    }

    service.vehicleStatus.setName(json.toString());  // 动态更新车辆状态
    service.vehicleStatus.setLevel(2);  // item级别
    // Status 1 is set only here; onPostExecute changes the name and level but leaves the status as
    // it is.
    service.vehicleStatus.setStatus(1);
  }
}
