/*
 * Describes one drive record entry, read from DR_ keys, plus helpers that link records to
 * vehicles. pairVehicleTypes lists which entry numbers each vehicle gets from its device type,
 * mirror and tire device. selectRecommended keeps the history entries that match the given records
 * by id and vehicle, then fills up to three picks at random. bindVehicle and setFirmware attach
 * data that is never written to JSON.
 */
package com.prirevan.gooddriver.f.recommend;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.json.Pair;
import com.prirevan.gooddriver.f.firmware.FirmwareFeature;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.DeviceTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 驾驶记录项
 */
public class DriveRecord extends JsonModel {
    // 记录项ID
    private int id;
    // 类型
    private int type;
    // 图片地址
    private String image;
    // 标题
    private String title;
    // 连接ID
    private int linkId;

    // 关联车辆ID
    private int uvId;
    // 关联车辆名称
    private String vehicleName;

    // 关联车辆固件信息
    private FirmwareFeature firmware;

    /**
     * Copies only the JSON fields. uvId, vehicleName and firmware are left at their defaults, so
     * the copy must be bound to a vehicle again.
     */
    public static DriveRecord copyOf(DriveRecord other)
    {
        final DriveRecord driveRecord = new DriveRecord();
        driveRecord.id = other.id;
        driveRecord.type = other.type;
        driveRecord.image = other.image;
        driveRecord.title = other.title;
        driveRecord.linkId = other.linkId;
        return driveRecord;
    }

    /**
     * Device types 0, 1, 2 and 7 get no entries 2 and 4. A vehicle with a mirror and a tire
     * device, on another device type, gets 2, 4, 8, 5 and 3 in that order.
     */
    public static List<Pair<USER_VEHICLE, Integer>> pairVehicleTypes(List<USER_VEHICLE> uvList) {
        List<Pair<USER_VEHICLE, Integer>> pairList = new ArrayList<>();
        for (USER_VEHICLE uv : uvList) {
            int deviceType = DeviceTypes.getDeviceType(uv.getDEVICE());
            if (deviceType != 0 && deviceType != 1 && deviceType != 2 && deviceType != 7) {
                pairList.add(new Pair<>(uv, 2));
                pairList.add(new Pair<>(uv, 4));
            }
            if (uv.hasMirror()) {
                pairList.add(new Pair<>(uv, 8));
                pairList.add(new Pair<>(uv, 5));
            }
            if (uv.hasTireDevice()) {
                pairList.add(new Pair<>(uv, 3));
            }
        }
        return pairList;
    }

    /**
     * With history and records both given, it returns a new list of matching history entries,
     * padded to three. With history but no records, it trims the caller's history list in place to
     * three random entries and returns it. With no history, it returns history unchanged, even if
     * it is null.
     */
    public static List<DriveRecord> selectRecommended(List<DriveRecord> records, List<DriveRecord> history)
    {
        if (history != null && !history.isEmpty())
        {
            if (records != null && !records.isEmpty())
            {
                List<DriveRecord> list = new ArrayList<>();
                for (DriveRecord record: records)
                {
                    for (DriveRecord temp: history)
                    {
                        // The history entry is added, not the record, so the returned items carry
                        // the history's data. Only the first match for each record is taken.
                        if (temp.matches(record))
                        {
                            list.add(temp);
                            break;
                        }
                    }
                }

                // 不足3个时从历史中随机补足
                if (list.size() < 3 && history.size() >= 3){
                    // Padding runs only when the history holds at least three entries. Entries are
                    // drawn at random, and contains skips ones already picked.
                    while (list.size() < 3){
                        DriveRecord temp = history.get(new Random().nextInt(history.size()));
                        if (!list.contains(temp)){
                            list.add(temp);
                        }
                    }
                }

                return list;
            }

            // Example: a history of 5 entries loses 2 at random positions, and the caller's list
            // is changed.
            while (history.size() > 3){
                history.remove(new Random().nextInt(history.size()));
            }
        }
        return history;
    }

    public FirmwareFeature getFirmware() {
        return firmware;
    }

    public void setFirmware(FirmwareFeature firmware) {
        this.firmware = firmware;
    }

    public void bindVehicle(USER_VEHICLE uv)
    {
        uvId = uv.getUV_ID();
        vehicleName = uv.getDVS_NAME();
    }

    public int getId() {
        return id;
    }

    public boolean matches(DriveRecord other)
    {
        // Records match on both id and vehicle, so the same entry bound to two vehicles counts as
        // two records.
        return other != null && this.getId() == other.getId() && this.getUvId() == other.getUvId();
    }

    public String getImage() {
        return image;
    }

    public int getLinkId() {
        return linkId;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getUvId() {
        return uvId;
    }

    public String getVehicleName()
    {
        return vehicleName;
    }

    @Override
    protected void fromJson(JSONObject jsonObject) {
        // The numbers fall back to their current values, so a fresh object gets 0 for missing
        // keys.
        id = getInt(jsonObject, "DR_ID", id);
        type = getInt(jsonObject, "DR_TYPE", type);
        image = getString(jsonObject, "DR_IMAGE");
        title = getString(jsonObject, "DR_TITLE");
        linkId = getInt(jsonObject, "DR_LINK_ID", linkId);
    }

    @Override
    protected void toJson(JSONObject jsonObject) {
        try {
            jsonObject.put("DR_ID", id);
            jsonObject.put("DR_TYPE", type);
            jsonObject.put("DR_IMAGE", image);
            jsonObject.put("DR_TITLE", title);
            jsonObject.put("DR_LINK_ID", linkId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
