/*
 * Maps SERVICE_RECORD beans to and from rows of the SERVICE_RECORD table for the shared BaseDao.
 * toContentValues writes thirteen fields under the names at fixed positions of getColumns, and
 * toRecord reads a cursor back by the same positions, so the array order ties both paths together.
 * The write time is kept as epoch milliseconds, and kilometres and costs are kept as floats. The
 * table also has an auto-incremented ID and an SR_SERVICE_NUMBER column. Neither is in getColumns,
 * so this class never fills or reads them.
 */
package com.prirevan.gooddriver.cache.main;

import android.content.ContentValues;
import android.database.Cursor;

import com.prirevan.gooddriver.db.BaseDao;
import com.prirevan.gooddriver.model.bean.SERVICE_RECORD;

import java.util.Date;

class ServiceRecordDao extends BaseDao<ServiceRecordRecord> {
    /**
     * Private; instances come from create() and are bound to the SERVICE_RECORD table.
     */
    private ServiceRecordDao() {
        super("SERVICE_RECORD");
    }

    /**
     * getWRITE_TIME() is dereferenced, so a record needs a write time before it can be saved.
     */
    private ContentValues toContentValues(SERVICE_RECORD record) {
        ContentValues rContentValues = new ContentValues();

        rContentValues.put(getColumns()[0], record.getID());
        rContentValues.put(getColumns()[1], record.getKILOMETERS());
        rContentValues.put(getColumns()[2], record.getWRITE_TIME().getTime());
        rContentValues.put(getColumns()[3], record.getS_ADDRESS());
        // The servicer name goes into the column named SR_OPERATOR_NAME at position 4.
        rContentValues.put(getColumns()[4], record.getS_SERVICER());
        rContentValues.put(getColumns()[5], record.getS_TOTAL_COST());
        rContentValues.put(getColumns()[6], record.getS_WORKING_COST());
        rContentValues.put(getColumns()[7], record.getS_MATERIAL_COST());
        rContentValues.put(getColumns()[8], record.getS_SERVICE_TYPE());
        rContentValues.put(getColumns()[9], record.getS_SERVICE_PROJECTS());
        rContentValues.put(getColumns()[10], record.getPMP_ITEM_NAMEs());
        rContentValues.put(getColumns()[11], record.getSR_SERVER_STATE());
        rContentValues.put(getColumns()[12], record.getSR_LOCAL_STATE());

        return rContentValues;
    }

    private SERVICE_RECORD toRecord(Cursor cursor) {
        SERVICE_RECORD rSERVICE_RECORD = new SERVICE_RECORD();

        // Starting at -1 makes the first ++index read column 0, and the thirteenth read lands on
        // column 12 (SR_LOCAL_STATE), matching getColumns.
        int index = -1;

        rSERVICE_RECORD.setID(cursor.getLong(++index));
        // Kilometres and all three costs come back through getFloat, matching the float columns of
        // the table.
        rSERVICE_RECORD.setKILOMETERS(cursor.getFloat(++index));
        // Rebuilt from the milliseconds that toContentValues wrote.
        rSERVICE_RECORD.setWRITE_TIME(new Date(cursor.getLong(++index)));
        rSERVICE_RECORD.setS_ADDRESS(cursor.getString(++index));
        rSERVICE_RECORD.setS_SERVICER(cursor.getString(++index));
        rSERVICE_RECORD.setS_TOTAL_COST(cursor.getFloat(++index));
        rSERVICE_RECORD.setS_WORKING_COST(cursor.getFloat(++index));
        rSERVICE_RECORD.setS_MATERIAL_COST(cursor.getFloat(++index));
        rSERVICE_RECORD.setS_SERVICE_TYPE(cursor.getString(++index));
        rSERVICE_RECORD.setS_SERVICE_PROJECTS(cursor.getString(++index));
        rSERVICE_RECORD.setPMP_ITEM_NAMEs(cursor.getString(++index));
        rSERVICE_RECORD.setSR_SERVER_STATE(cursor.getInt(++index));
        rSERVICE_RECORD.setSR_LOCAL_STATE(cursor.getInt(++index));

        return rSERVICE_RECORD;
    }

    @Override
    public ContentValues toContentValues(ServiceRecordRecord serviceRecordRecord) {
        return toContentValues(serviceRecordRecord.getValue());
    }

    /**
     * Built fresh on every call. Changing the order here shifts the fields that both mapping
     * methods use.
     */
    @Override
    public String[] getColumns() {
        return new String[]{
                "SR_ID", // 0
                "SR_KILOMETERS", // 1
                "SR_WRITE_TIME",  //2
                "SR_ADDRESS", //3
                "SR_OPERATOR_NAME",  //4
                "SR_TOTAL_COST",  //5
                "SR_WORKING_COST",  //6
                "SR_MATERIAL_COST",  //7
                "SR_SERVICE_TYPE",  //8
                "SR_SERVICE_PROJECTS",  //9
                "SR_PMP_ITEM_NAMEs",  //10
                "SR_SERVER_STATE", //11
                "SR_LOCAL_STATE"   //12
        };
    }

    @Override
    public ServiceRecordRecord fromCursor(Cursor cursor) {

        return new ServiceRecordRecord(toRecord(cursor));
    }

    public String getCreateTableSql() {
        return "CREATE TABLE SERVICE_RECORD (\n" +
                " ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                " SR_ID LONG , \n" +
                " SR_SERVICE_NUMBER varchar(20), \n" +
                " SR_KILOMETERS float,\n" +
                " SR_WRITE_TIME LONG,\n" +
                " SR_ADDRESS varchar(50),                            \n" +
                " SR_OPERATOR_NAME varchar(50),                      \n" +
                " SR_TOTAL_COST float,                              \n" +
                " SR_WORKING_COST float,                             \n" +
                " SR_MATERIAL_COST float,                           \n" +
                " SR_SERVICE_TYPE varchar(50),                      \n" +
                " SR_SERVICE_PROJECTS varchar(200),                 \n" +
                " SR_PMP_ITEM_NAMEs VARCHAR(1000),\n" +
                " SR_SERVER_STATE INT, \n" +
                " SR_LOCAL_STATE INT \n" +
                " );";
    }

    /**
     * Factory for callers in the package, since the constructor is private.
     */
    static ServiceRecordDao create() {
        return new ServiceRecordDao();
    }

}
