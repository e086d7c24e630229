/*
 * Static entry points for the local trouble cache. Each call opens the database through the
 * inherited getWritableDatabase or getReadableDatabase, works through the trouble, trouble-code
 * and ignore DAO singletons, and closes the database in finally. A failure is printed, passed to
 * logError under a tag, and turned into -1 for counts and ids or null for lookups. Trouble rows
 * carry a local LVRT_ID that keys their code rows. Ignore rows are never removed: setting
 * VTCI_STATE to 0 deactivates them, and any other state counts as active.
 */
package com.prirevan.gooddriver.cache.trouble;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.db.BaseDao;
import com.prirevan.gooddriver.db.ValueEntity;
import com.prirevan.gooddriver.json.drivesetting.record.TroubleCodeRecord;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE_CODE;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地故障管理者
 *
 */
public class RouteTroubleManager extends BaseTroubleDatabaseAgent {

    /**
     * 添加故障至本地
     *
     * @param vehicleRouteTrouble 车辆故障对象
     * @return LVRT_ID
     */
    public static int addTrouble(VEHICLE_ROUTE_TROUBLE vehicleRouteTrouble) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            //添加车辆故障
            RouteTroubleDao dao = RouteTroubleDao.getInstance();
            RouteTroubleRecord record = new RouteTroubleRecord(vehicleRouteTrouble);
            // A newly added trouble is stored with state 0; updateTrouble later rewrites it with
            // state 1.
            record.setState(0);
            // The id returned by insertEntity is written back into the caller's object, so the
            // code rows below are keyed by it and the same value is returned.
            vehicleRouteTrouble.setLVRT_ID(dao.insertEntity(db, record));
            //添加车辆故障码
            RouteTroubleCodeDao.getInstance().replaceRouteTroubleCodes(db, vehicleRouteTrouble.getLVRT_ID(), vehicleRouteTrouble.getVEHICLE_ROUTE_TROUBLE_CODEs());
            return vehicleRouteTrouble.getLVRT_ID();
        } catch (Exception e) {
            e.printStackTrace();
            logError("addTrouble", e);
        } finally {
            closeDatabase();
        }
        return -1;
    }

    /**
     * 获取上次车辆故障
     *
     * @param userVehicleId 车辆ID
     * @return 车辆故障
     */
    public static VEHICLE_ROUTE_TROUBLE getLastTrouble(int userVehicleId) {
        try {
            SQLiteDatabase db = getReadableDatabase();
            RouteTroubleDao dao = RouteTroubleDao.getInstance();
            // Null when the vehicle has no stored trouble; codes are only looked up for a found
            // record, keyed by its LVRT_ID.
            VEHICLE_ROUTE_TROUBLE record = dao.getLatestRouteTrouble(db, userVehicleId);
            if (record != null) {
                RouteTroubleCodeDao codeDao = RouteTroubleCodeDao.getInstance();
                List<VEHICLE_ROUTE_TROUBLE_CODE> codes = codeDao.getRouteTroubleCodes(db, record.getLVRT_ID());
                record.setVEHICLE_ROUTE_TROUBLE_CODEs(codes);
            }
            return record;
        } catch (Exception e) {
            e.printStackTrace();
            logError("getLastTrouble", e);
        } finally {
            closeDatabase();
        }
        return null;
    }

    /**
     * 添加已上传故障至本地
     *
     * @param vehicleRouteTrouble 车辆故障对象
     * @return 保存结果，失败返回-1
     */
    public static int addUploadTrouble(VEHICLE_ROUTE_TROUBLE vehicleRouteTrouble) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            //添加车辆故障
            RouteTroubleDao dao = RouteTroubleDao.getInstance();
            // The code rows are replaced under whatever LVRT_ID the object holds after
            // saveRouteTrouble returns, and the value returned is saveRouteTrouble's result, not a
            // code count.
            int result = dao.saveRouteTrouble(db, vehicleRouteTrouble);
            //添加车辆故障码
            RouteTroubleCodeDao.getInstance().replaceRouteTroubleCodes(db, vehicleRouteTrouble.getLVRT_ID(), vehicleRouteTrouble.getVEHICLE_ROUTE_TROUBLE_CODEs());
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            logError("addUploadTrouble", e);
        } finally {
            closeDatabase();
        }
        return -1;
    }

    /**
     * 更新故障
     *
     * @param vehicleRouteTrouble 车辆故障对象
     * @return 影响条数
     */
    public static int updateTrouble(VEHICLE_ROUTE_TROUBLE vehicleRouteTrouble) {
        // Built before the try with state 1, so a failure while converting the object is not
        // caught or logged here.
        RouteTroubleRecord record = new RouteTroubleRecord(vehicleRouteTrouble);
        record.setState(1);
        try {
            SQLiteDatabase db = getWritableDatabase();
            RouteTroubleDao dao = RouteTroubleDao.getInstance();
            // Matches the row by its local LVRT_ID; the returned count covers this trouble row
            // only.
            int result = dao.updateEntity(db, record, "LVRT_ID=?", new String[]{vehicleRouteTrouble.getLVRT_ID() + ""});
            //同步故障码的VRT_ID
            ContentValues values = new ContentValues();
            // Gives every code row sharing this LVRT_ID the trouble's VRT_ID; the number of code
            // rows changed is not returned.
            values.put("VRT_ID", vehicleRouteTrouble.getVRT_ID());
            RouteTroubleCodeDao.getInstance().update(db, values, "LVRT_ID=?", new String[]{vehicleRouteTrouble.getLVRT_ID() + ""});
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            logError("updateTrouble", e);
        } finally {
            closeDatabase();
        }
        return -1;
    }

    /**
     * 重置并添加忽略故障列表
     *
     * @param userVehicleId    车辆ID
     * @param vtciCodeRecords 忽略故障列表
     * @return 新增条数
     */
    public static int addIgnoreList(int userVehicleId, List<TroubleCodeRecord> vtciCodeRecords) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            // First deactivates every ignore row of userVehicleId, so codes missing from the new
            // list stay inactive after the loop.
            values.put("VTCI_STATE", 0);
            BaseDao troubleCodeIgnoreDao = TroubleCodeIgnoreDao.getInstance();
            troubleCodeIgnoreDao.update(db, values, "UV_ID=?", new String[]{userVehicleId + ""});
            int result = 0;
            for (TroubleCodeRecord vtciCodeRecord : vtciCodeRecords) {
                TroubleCodeIgnoreRecord troubleCodeIgnoreRecord = new TroubleCodeIgnoreRecord(vtciCodeRecord);
                troubleCodeIgnoreRecord.setState(1);
                // Reactivates an existing row for the record's own user, vehicle and code, not the
                // userVehicleId argument; only when none matched is a row inserted, and only
                // inserts are counted. Example: rows X and Y exist and the list holds Y and Z, so
                // X ends inactive, Y returns to state 1, Z is inserted and 1 is returned.
                int c = troubleCodeIgnoreDao.updateEntity(db, troubleCodeIgnoreRecord, "U_ID=? and UV_ID=? and VTCI_CODE=?", new String[]{vtciCodeRecord.getUserId() + "", vtciCodeRecord.getUV_ID() + "", vtciCodeRecord.getCode()});
                if (c <= 0) {
                    troubleCodeIgnoreDao.insertEntity(db, troubleCodeIgnoreRecord);
                    result++;
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            // Logged under addIgnoreListIfNeed rather than the method name.
            logError("addIgnoreListIfNeed", e);
        } finally {
            closeDatabase();
        }
        return -1;
    }

    /**
     * 删除故障码列表
     *
     * @param vtciCodeRecords 忽略故障列表
     * @return 影响条数
     */
    public static int deleteIgnoreList(List<TroubleCodeRecord> vtciCodeRecords) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            StringBuilder codes = null;
            List<String> args = new ArrayList<>();
            int userId = 0;
            int userVehicleId = 0;
            // Builds one ? placeholder per code and takes user and vehicle ids from the first
            // record only, so every record is treated as belonging to that user and vehicle.
            for (TroubleCodeRecord vtciCodeRecord : vtciCodeRecords) {
                if (codes == null) {
                    userId = vtciCodeRecord.getUserId();
                    userVehicleId = vtciCodeRecord.getUV_ID();
                    codes = new StringBuilder();
                } else {
                    codes.append(",");
                }
                codes.append("?");
                args.add(String.valueOf(vtciCodeRecord.getCode()));
            }
            int result = 0;
            // An empty list leaves codes null, so nothing is updated and 0 is returned.
            if (codes != null) {
                // Rows are kept and marked inactive rather than deleted.
                values.put("VTCI_STATE", 0);
                BaseDao troubleCodeIgnoreDao = TroubleCodeIgnoreDao.getInstance();
                // Inserting at positions 0 and 1 puts the ids ahead of the codes so the arguments
                // line up with the clause. Example: codes X and Y give U_ID=? and UV_ID=? and
                // VTCI_CODE in (?,?) with arguments userId, vehicleId, X, Y.
                args.add(0, userId + "");
                args.add(1, userVehicleId + "");
                result = troubleCodeIgnoreDao.update(db, values, "U_ID=? and UV_ID=? and VTCI_CODE in (" + codes + ")", args.toArray(new String[0]));
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            logError("deleteIgnoreList", e);
        } finally {
            closeDatabase();
        }
        return -1;
    }

    public static int addIgnore(TroubleCodeRecord vtciCodeRecord) {
        try {
            TroubleCodeIgnoreDao troubleCodeIgnoreDao = TroubleCodeIgnoreDao.getInstance();
            // Whether the record is inserted, reactivated or left alone is decided inside
            // addCodeIgnore; failures are logged under addIgnoreIfNeed.
            return troubleCodeIgnoreDao.addCodeIgnore(getWritableDatabase(), vtciCodeRecord);
        } catch (Exception e) {
            e.printStackTrace();
            logError("addIgnoreIfNeed", e);
        } finally {
            closeDatabase();
        }
        return -1;
    }

    public static int deleteIgnore(TroubleCodeRecord vtciCodeRecord) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            // Deactivates the single row matching user, vehicle and code and returns the rows
            // changed, 0 when none matched.
            values.put("VTCI_STATE", 0);
            BaseDao troubleCodeIgnoreDao = TroubleCodeIgnoreDao.getInstance();
            return troubleCodeIgnoreDao.update(db, values, "U_ID=? and UV_ID=? and VTCI_CODE=?", new String[]{vtciCodeRecord.getUserId() + "", vtciCodeRecord.getUV_ID() + "", vtciCodeRecord.getCode()});
        } catch (Exception e) {
            e.printStackTrace();
            logError("deleteIgnore", e);
        } finally {
            closeDatabase();
        }
        return -1;
    }

    public static TroubleCodeRecord findIgnore(int userVehicleId, String code) {
        try {
            SQLiteDatabase db = getReadableDatabase();
            TroubleCodeIgnoreDao troubleCodeIgnoreDao = TroubleCodeIgnoreDao.getInstance();
            // Matches on vehicle and code only, not user, and skips rows whose VTCI_STATE is 0;
            // the stored value is cast back to TroubleCodeRecord.
            ValueEntity entity = troubleCodeIgnoreDao.queryOne(db, "UV_ID=? and VTCI_STATE<>? and VTCI_CODE=?", new String[]{userVehicleId + "", "0", code});
            return entity != null ? (TroubleCodeRecord) entity.getValue() : null;
        } catch (Exception e) {
            e.printStackTrace();
            logError("findIgnore", e);
        } finally {
            closeDatabase();
        }
        return null;
    }

    public static List<TroubleCodeRecord> getIgnoreList(int userVehicleId) {
        try {
            SQLiteDatabase db = getReadableDatabase();
            TroubleCodeIgnoreDao troubleCodeIgnoreDao = TroubleCodeIgnoreDao.getInstance();
            // Active rows for the vehicle come newest VTCI_ID first; no rows gives an empty list,
            // while an error gives null.
            List<TroubleCodeIgnoreRecord> entities = troubleCodeIgnoreDao.queryList(db, "UV_ID=? and VTCI_STATE<>?", new String[]{userVehicleId + "", "0"}, "VTCI_ID desc");
            List<TroubleCodeRecord> records = new ArrayList<>();
            for (TroubleCodeIgnoreRecord troubleCodeIgnoreRecord : entities) {
                records.add(troubleCodeIgnoreRecord.getValue());
            }
            return records;
        } catch (Exception e) {
            e.printStackTrace();
            logError("getIgnoreList", e);
        } finally {
            closeDatabase();
        }
        return null;
    }

}
