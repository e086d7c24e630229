/*
 * Builds and describes one trouble record for a vehicle route: a deduplicated list of per-code
 * entries, a code count, an overall level and two flags. toTrouble merges codes from a plain list
 * and from supported single-frame DTC commands into one list and tags each entry with its source.
 * It then marks entries found in the vehicle's ignore list and asks the trouble-code dictionary
 * for priorities, which set the per-code and overall levels. The query methods at the end only
 * read the count, level and flags that toTrouble or the setters left behind, so their answers mean
 * something only after the record is filled.
 */
package com.prirevan.gooddriver.model.bean;

import com.prirevan.gooddriver.cache.trouble.RouteTroubleManager;
import com.prirevan.gooddriver.database.dict.model.DictionaryData;
import com.prirevan.gooddriver.dict.database.DictTroubleCodeOperation;
import com.prirevan.gooddriver.json.drivesetting.record.TroubleCodeRecord;
import com.prirevan.gooddriver.obd.command.AbstractDtcCommand;
import com.prirevan.gooddriver.obd.command.BaseObdCommand;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VEHICLE_ROUTE_TROUBLE extends Bean {

    public static final int VRT_STATE_DONE = 1;
    private static final int VRT_STATE_UNDO = 0;

    /////////////////////

    private int LVRT_ID = 0;
    private int VRT_ID = 0;
    private int U_ID = 0;
    private int UV_ID = 0;
    private Date R_START_TIME = null;
    private Date VRT_TIME = null;
    private double VRT_LNG = 0.0, VRT_LAT = 0.0;
    private String VRT_ADDRESS = null;
    /**
     * Kept equal to the size of the code list by toTrouble; isError depends on it being above
     * zero.
     */
    private int VRT_CODE_COUNT = 0;
    private String VRT_FREEZE_FRAMES = null;
    // 故障说明中故障等级最高的等级，如果有多个等级，则以优先级最高的为准
    private int VRT_LEVEL = -1;
    /**
     * Starts as the private undo value 0, and toTrouble sets it to undo again explicitly.
     */
    private int VRT_STATE = VRT_STATE_UNDO;
    private String VRT_FILE_PATH = null;

    /////////////////////

    private List<VEHICLE_ROUTE_TROUBLE_CODE> VEHICLE_ROUTE_TROUBLE_CODEs = null;

    /////////////////////

    public int getLVRT_ID() {
        return LVRT_ID;
    }

    public void setLVRT_ID(int LVRT_ID) {
        this.LVRT_ID = LVRT_ID;
    }

    public int getVRT_ID() {
        return VRT_ID;
    }

    public void setVRT_ID(int VRT_ID) {
        this.VRT_ID = VRT_ID;
    }

    public int getU_ID() {
        return U_ID;
    }

    public void setU_ID(int U_ID) {
        this.U_ID = U_ID;
    }

    public int getUV_ID() {
        return UV_ID;
    }

    public void setUV_ID(int UV_ID) {
        this.UV_ID = UV_ID;
    }

    public Date getR_START_TIME() {
        return R_START_TIME;
    }

    public void setR_START_TIME(Date R_START_TIME) {
        this.R_START_TIME = R_START_TIME;
    }

    public Date getVRT_TIME() {
        return VRT_TIME;
    }

    public void setVRT_TIME(Date VRT_TIME) {
        this.VRT_TIME = VRT_TIME;
    }

    public double getVRT_LNG() {
        return VRT_LNG;
    }

    public void setVRT_LNG(double VRT_LNG) {
        this.VRT_LNG = VRT_LNG;
    }

    public double getVRT_LAT() {
        return VRT_LAT;
    }

    public void setVRT_LAT(double VRT_LAT) {
        this.VRT_LAT = VRT_LAT;
    }

    public String getVRT_ADDRESS() {
        return VRT_ADDRESS;
    }

    public void setVRT_ADDRESS(String VRT_ADDRESS) {
        this.VRT_ADDRESS = VRT_ADDRESS;
    }

    public int getVRT_CODE_COUNT() {
        return VRT_CODE_COUNT;
    }

    public void setVRT_CODE_COUNT(int VRT_CODE_COUNT) {
        this.VRT_CODE_COUNT = VRT_CODE_COUNT;
    }

    public String getVRT_FREEZE_FRAMES() {
        return VRT_FREEZE_FRAMES;
    }

    public void setVRT_FREEZE_FRAMES(String VRT_FREEZE_FRAMES) {
        this.VRT_FREEZE_FRAMES = VRT_FREEZE_FRAMES;
    }

    public int getVRT_LEVEL() {
        return VRT_LEVEL;
    }

    public void setVRT_LEVEL(int VRT_LEVEL) {
        this.VRT_LEVEL = VRT_LEVEL;
    }

    public int getVRT_STATE() {
        return VRT_STATE;
    }

    public void setVRT_STATE(int VRT_STATE) {
        this.VRT_STATE = VRT_STATE;
    }

    public List<VEHICLE_ROUTE_TROUBLE_CODE> getVEHICLE_ROUTE_TROUBLE_CODEs() {
        return VEHICLE_ROUTE_TROUBLE_CODEs;
    }

    public void setVEHICLE_ROUTE_TROUBLE_CODEs(List<VEHICLE_ROUTE_TROUBLE_CODE> VEHICLE_ROUTE_TROUBLE_CODEs) {
        this.VEHICLE_ROUTE_TROUBLE_CODEs = VEHICLE_ROUTE_TROUBLE_CODEs;
    }

    public String getVRT_FILE_PATH() {
        return VRT_FILE_PATH;
    }

    public void setVRT_FILE_PATH(String VRT_FILE_PATH) {
        this.VRT_FILE_PATH = VRT_FILE_PATH;
    }

    /////////////////////标记位/////////////////////

    private static final int FLAG_IGNORE = 0x00000008;//所有故障都已进入忽略列表等情况下标记为忽略

    /**
     * toTrouble sets this only when every entry of a non-empty code list matched the ignore list;
     * isError then reports false.
     */
    public void markIgnore() {
        addFlags(FLAG_IGNORE);
    }

    public boolean isIgnore() {
        return containFlags(FLAG_IGNORE);
    }

    private static final int FLAG_LIGHT_ON = 0x00000010;//有故障灯亮，将会语音提示

    /**
     * Not called in this class; isLevelVoice returns exactly this flag.
     */
    public void markLightOn() {
        addFlags(FLAG_LIGHT_ON);
    }

    public boolean isLightOn() {
        return containFlags(FLAG_LIGHT_ON);
    }

    /////////////////////方法/////////////////////

    public static VEHICLE_ROUTE_TROUBLE toTrouble(List<String> codes, List<BaseObdCommand> checkItems, USER_VEHICLE userVehicle) {
        // The record starts with an empty mutable list so the merge loops below can search and
        // append to it; the route start time is left unset and the state forced to undo.
        VEHICLE_ROUTE_TROUBLE trouble = new VEHICLE_ROUTE_TROUBLE();
        trouble.setR_START_TIME(null);
        trouble.setVEHICLE_ROUTE_TROUBLE_CODEs(new ArrayList<VEHICLE_ROUTE_TROUBLE_CODE>());
        trouble.setVRT_STATE(VRT_STATE_UNDO);

        if (codes != null) {
            // Each distinct code becomes one entry tagged as coming from OBD; a repeat only finds
            // the existing entry, so ["P0100","P0100"] yields one entry.
            for (String code : codes) {
                // 若不存在相同code, 则加入列表
                VEHICLE_ROUTE_TROUBLE_CODE routeTroubleCode = null;
                for (VEHICLE_ROUTE_TROUBLE_CODE item : trouble.getVEHICLE_ROUTE_TROUBLE_CODEs()) {
                    if (item.getVRTC_CODE().equals(code)) {
                        routeTroubleCode = item;
                        break;
                    }
                }
                if (routeTroubleCode == null) {
                    routeTroubleCode = new VEHICLE_ROUTE_TROUBLE_CODE();
                    routeTroubleCode.setVRTC_CODE(code);
                    routeTroubleCode.setVRTC_LEVEL(-1);
                    routeTroubleCode.addFlags(VEHICLE_ROUTE_TROUBLE_CODE.FLAG_FROM_OBD);
                    trouble.getVEHICLE_ROUTE_TROUBLE_CODEs().add(routeTroubleCode);
                }
            }
        }

        if (checkItems != null)
            for (BaseObdCommand item : checkItems) {
                // Only commands that are DTC commands and report themselves supported contribute,
                // and multi-frame ones are skipped entirely.
                if (item instanceof AbstractDtcCommand && item.isSupport()) {
                    AbstractDtcCommand abstractDtcCommand = (AbstractDtcCommand) item;
                    if (abstractDtcCommand.isMultiFrame())
                        continue;
                    List<String> itemTroubleCodes = ((AbstractDtcCommand) item).getValues();
                    if (itemTroubleCodes != null)
                        for (String code : itemTroubleCodes) {
                            VEHICLE_ROUTE_TROUBLE_CODE routeTroubleCode = null;
                            for (VEHICLE_ROUTE_TROUBLE_CODE routeTroubleCodeTemp : trouble.getVEHICLE_ROUTE_TROUBLE_CODEs()) {
                                if (routeTroubleCodeTemp.getVRTC_CODE().equals(code)) {
                                    routeTroubleCode = routeTroubleCodeTemp;
                                    break;
                                }
                            }
                            // A CAN code not seen yet gets a new entry without the OBD flag; a
                            // code already listed from codes keeps its OBD flag and also gains the
                            // CAN flag below.
                            if (routeTroubleCode == null) {
                                routeTroubleCode = new VEHICLE_ROUTE_TROUBLE_CODE();
                                routeTroubleCode.setVRTC_CODE(code);
                                routeTroubleCode.setVRTC_LEVEL(-1);
                                trouble.getVEHICLE_ROUTE_TROUBLE_CODEs().add(routeTroubleCode);
                            }
                            routeTroubleCode.addFlags(VEHICLE_ROUTE_TROUBLE_CODE.FLAG_FROM_CAN);
                            // When several commands report the same code, the module name of the
                            // last one processed wins.
                            routeTroubleCode.setVRTC_MODULE(abstractDtcCommand.getName());
                        }
                }
            }

        // Counted after both merges, so it is the number of distinct codes from both sources
        // together.
        trouble.setVRT_CODE_COUNT(trouble.getVEHICLE_ROUTE_TROUBLE_CODEs().size());

        int level = -1;
        if (!trouble.getVEHICLE_ROUTE_TROUBLE_CODEs().isEmpty()) {
            for (VEHICLE_ROUTE_TROUBLE_CODE routeTroubleCode : trouble.getVEHICLE_ROUTE_TROUBLE_CODEs()) {
                // The source type follows the flags: CAN plus OBD gives OBD_CAN, CAN alone gives
                // CAN, anything else gives OBD. A code present both in codes and in one command's
                // values therefore becomes OBD_CAN.
                if (routeTroubleCode.containFlags(VEHICLE_ROUTE_TROUBLE_CODE.FLAG_FROM_CAN)) {
                    if (routeTroubleCode.containFlags(VEHICLE_ROUTE_TROUBLE_CODE.FLAG_FROM_OBD))
                        routeTroubleCode.setVRTC_TYPE(VEHICLE_ROUTE_TROUBLE_CODE.VRTC_TYPE_OBD_CAN);
                    else
                        routeTroubleCode.setVRTC_TYPE(VEHICLE_ROUTE_TROUBLE_CODE.VRTC_TYPE_CAN);
                } else {
                    routeTroubleCode.setVRTC_TYPE(VEHICLE_ROUTE_TROUBLE_CODE.VRTC_TYPE_OBD);
                }
            }
            // Without a vehicle there is no ignore list, so every entry gets custom level NONE and
            // the count stays 0, which can never equal the non-empty list size, so the record is
            // not marked ignored.
            List<TroubleCodeRecord> troubleCodeRecords = userVehicle != null ? RouteTroubleManager.getIgnoreList(userVehicle.getUV_ID()) : null;
            int troubleCodeRecodeCount = 0;
            for (VEHICLE_ROUTE_TROUBLE_CODE routeTroubleCode : trouble.getVEHICLE_ROUTE_TROUBLE_CODEs()) {
                boolean ignore = false;
                if (troubleCodeRecords != null) {
                    for (TroubleCodeRecord troubleCodeRecord : troubleCodeRecords) {
                        if (routeTroubleCode.getVRTC_CODE().equals(troubleCodeRecord.getCode())) {
                            ignore = true;
                            break;
                        }
                    }
                }
                if (ignore) {
                    routeTroubleCode.setVRTC_LEVEL_CUSTOM(VEHICLE_ROUTE_TROUBLE_CODE.VRTC_LEVEL_CUSTOM_IGNORE);
                    ++troubleCodeRecodeCount;
                } else
                    routeTroubleCode.setVRTC_LEVEL_CUSTOM(VEHICLE_ROUTE_TROUBLE_CODE.VRTC_LEVEL_CUSTOM_NONE);
            }
            // The whole record is marked ignored only when all entries matched, e.g. 2 of 2; 1 of
            // 2 leaves it counted as an error.
            if (troubleCodeRecodeCount == trouble.getVEHICLE_ROUTE_TROUBLE_CODEs().size())
                trouble.markIgnore();

            StringBuilder p_VTROUBLE_ACODEs = null;
            // Builds a quoted, comma-separated list for the dictionary query: codes P0100 and
            // U0001 give 'P0100','U0001'. The builder is created on the first code, so no leading
            // comma appears.
            for (VEHICLE_ROUTE_TROUBLE_CODE routeTroubleCode : trouble.getVEHICLE_ROUTE_TROUBLE_CODEs()) {
                String code = routeTroubleCode.getVRTC_CODE();
                if (p_VTROUBLE_ACODEs == null)
                    p_VTROUBLE_ACODEs = new StringBuilder();
                else
                    p_VTROUBLE_ACODEs.append(",");
                p_VTROUBLE_ACODEs.append("'");
                p_VTROUBLE_ACODEs.append(code);
                p_VTROUBLE_ACODEs.append("'");
            }

            if (p_VTROUBLE_ACODEs != null) {
                // The vehicle's database name, or null when there is no vehicle, is passed along
                // with the quoted list.
                List<DictionaryData> dictionaryDataList = DictTroubleCodeOperation.getFaultsByPidsWithVehicle(userVehicle != null ? userVehicle.getDB_NAME() : null, new String(p_VTROUBLE_ACODEs));
                if (dictionaryDataList != null) {
                    for (DictionaryData dictionaryData : dictionaryDataList) {
                        // The overall level is the smallest priority among all returned entries,
                        // with -1 meaning none seen yet; priorities 30 then 20 give 20. Every
                        // returned entry counts here, whether or not its type matches a listed
                        // code.
                        if (level == -1 || level > dictionaryData.getPriority())
                            level = dictionaryData.getPriority();
                    }
                    for (VEHICLE_ROUTE_TROUBLE_CODE routeTroubleCode : trouble.getVEHICLE_ROUTE_TROUBLE_CODEs()) {
                        for (DictionaryData dictionaryData : dictionaryDataList) {
                            if (routeTroubleCode.getVRTC_CODE().equals(dictionaryData.getType())) {
                                // Each entry takes the smallest priority among the dictionary rows
                                // whose type equals its code, and stays at -1 if none match.
                                if (routeTroubleCode.getVRTC_LEVEL() == -1 || routeTroubleCode.getVRTC_LEVEL() > dictionaryData.getPriority())
                                    routeTroubleCode.setVRTC_LEVEL(dictionaryData.getPriority());
                            }
                        }
                    }
                }
            }
        }
        // Stays -1 when there are no codes, or when the query returns null or an empty list.
        trouble.setVRT_LEVEL(level);
        return trouble;
    }

    public boolean isError() {
        // True only when at least one code was recorded and the record is not marked ignored.
        return getVRT_CODE_COUNT() > 0 && !isIgnore();
    }

    public boolean isLevelHigh() {
        int level = getVRT_LEVEL();
        // High only for these four exact level values; -1 and every other value count as not high.
        return (level == 0 || level == 10 || level == 20 || level == 25);
    }

    public boolean isLevelShow() {
        // Unconditional, so every record is shown whatever its level.
        return true;
    }

    public boolean isLevelVoice() {
        return isLightOn();
    }
}
