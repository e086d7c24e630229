/*
 * Keeps a local cache of service notices in the SERVICE_NOTICE table and tracks which ones the
 * user has read. Rows map to SERVICE_NOTICE beans by position through getColumns; VIEW_TIME is
 * written as 0 when absent and read back as null. saveNotice and saveNotices upsert by ID. They
 * first derive LSTATE from the server's view time and then keep a stored LSTATE of 1, so a local
 * read mark survives later server refreshes. The mark methods change read flags in place.
 * listNotices, countUnread and markAllRead all select by MB_ID, SP_ID and the same fixed set of
 * TYPE values.
 */
package com.prirevan.gooddriver.cache.main;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.db.BaseDao;
import com.prirevan.gooddriver.model.bean.SERVICE_NOTICE;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class ServiceNoticeDao extends BaseDao<ServiceNoticeRecord> {
    private ServiceNoticeDao() {
        super("SERVICE_NOTICE");
    }

    private ContentValues toContentValues(SERVICE_NOTICE notice) {
        ContentValues rContentValues = new ContentValues();

        rContentValues.put(getColumns()[0], notice.getID());
        rContentValues.put(getColumns()[1], notice.getTYPE());
        rContentValues.put(getColumns()[2], notice.getTITLE());
        rContentValues.put(getColumns()[3], notice.getSUB_TITLE());
        rContentValues.put(getColumns()[4], notice.getCONTENT());
        rContentValues.put(getColumns()[5], notice.getIMG());
        rContentValues.put(getColumns()[6], notice.getURL());
        // getSEND_TIME() is dereferenced without a check, so a notice needs a send time before it
        // can be written.
        rContentValues.put(getColumns()[7], notice.getSEND_TIME().getTime());
        rContentValues.put(getColumns()[8], notice.getSP_ID());
        rContentValues.put(getColumns()[9], notice.getU_ID());
        // Null becomes 0 because toNotice turns 0 back into null, and countUnread takes
        // VIEW_TIME=0 to mean not yet viewed.
        rContentValues.put(getColumns()[10], notice.getVIEW_TIME() == null ? 0L : notice.getVIEW_TIME().getTime());
        rContentValues.put(getColumns()[11], notice.getSTATE());
        rContentValues.put(getColumns()[12], notice.getSN_LEVEL());
        rContentValues.put(getColumns()[13], notice.getDOMAIN_ID());
        rContentValues.put(getColumns()[14], notice.getLSTATE());
        // Index 15 (LEXTRA) is not written here. This class sets it only through markExtraRead.
        rContentValues.put(getColumns()[16], notice.getSENDER());
        rContentValues.put(getColumns()[17], notice.getMB_ID());
        rContentValues.put(getColumns()[18], notice.getFD_NAME());
        rContentValues.put(getColumns()[19], notice.getFD_HEAD_PIC());
        rContentValues.put(getColumns()[20], notice.getHX());
        rContentValues.put(getColumns()[21], notice.getFD_MOBILEPHONE());

        return rContentValues;
    }

    /**
     * Goes through the base-class insert with the same column mapping as toContentValues; both
     * save methods ignore the returned count.
     */
    private int insertNotice(SQLiteDatabase db, SERVICE_NOTICE notice) {
        return insertEntity(db, new ServiceNoticeRecord(notice));
    }

    /**
     * Matches on the server ID in column 0, not on the local LID key, so every row with that ID is
     * overwritten.
     */
    private int updateNotice(SQLiteDatabase db, SERVICE_NOTICE notice) {
        return updateEntity(db, new ServiceNoticeRecord(notice), getColumns()[0] + "=?", new String[]{"" + notice.getID()});
    }

    /**
     * Reads positions 0 to 21 in getColumns order. Unlike toContentValues, it does read LEXTRA at
     * position 15.
     */
    private SERVICE_NOTICE toNotice(Cursor cursor) {
        SERVICE_NOTICE rSERVICE_NOTICE = new SERVICE_NOTICE();

        int index = -1;

        rSERVICE_NOTICE.setID(cursor.getLong(++index));
        rSERVICE_NOTICE.setTYPE(cursor.getInt(++index));
        rSERVICE_NOTICE.setTITLE(cursor.getString(++index));
        rSERVICE_NOTICE.setSUB_TITLE(cursor.getString(++index));
        rSERVICE_NOTICE.setCONTENT(cursor.getString(++index));
        rSERVICE_NOTICE.setIMG(cursor.getString(++index));
        rSERVICE_NOTICE.setURL(cursor.getString(++index));
        rSERVICE_NOTICE.setSEND_TIME(new Date(cursor.getLong(++index)));
        rSERVICE_NOTICE.setSP_ID(cursor.getLong(++index));
        rSERVICE_NOTICE.setU_ID(cursor.getInt(++index));
        // 0 is the marker toContentValues writes for a missing view time, so it maps back to null.
        long nVIEW_TIME = cursor.getLong(++index);
        rSERVICE_NOTICE.setVIEW_TIME(nVIEW_TIME == 0 ? null : new Date(nVIEW_TIME));
        rSERVICE_NOTICE.setSTATE(cursor.getInt(++index));
        rSERVICE_NOTICE.setSN_LEVEL(cursor.getInt(++index));
        rSERVICE_NOTICE.setDOMAIN_ID(cursor.getLong(++index));
        rSERVICE_NOTICE.setLSTATE(cursor.getInt(++index));
        rSERVICE_NOTICE.setLEXTRA(cursor.getString(++index));
        rSERVICE_NOTICE.setSENDER(cursor.getLong(++index));
        rSERVICE_NOTICE.setMB_ID(cursor.getLong(++index));
        rSERVICE_NOTICE.setFD_NAME(cursor.getString(++index));
        rSERVICE_NOTICE.setFD_HEAD_PIC(cursor.getString(++index));
        rSERVICE_NOTICE.setHX(cursor.getString(++index));
        rSERVICE_NOTICE.setFD_MOBILEPHONE(cursor.getString(++index));

        return rSERVICE_NOTICE;
    }

    private SERVICE_NOTICE queryNotice(SQLiteDatabase db, long noticeId) {
        // Gives null when no row has this ID, and the save methods take that as the signal to
        // insert.
        ServiceNoticeRecord record = queryOne(db, getColumns()[0] + "=?", new String[]{"" + noticeId});
        return record == null ? null : record.getValue();
    }

    @Override
    public ContentValues toContentValues(ServiceNoticeRecord record) {
        return toContentValues(record.getValue());
    }

    @Override
    public String[] getColumns() {
        return new String[]{
                "ID", // 0
                "TYPE", // 1
                "TITLE",  //2
                "SUB_TITLE", //3
                "CONTENT", //4
                "IMG", //5
                "URL", //6
                "SEND_TIME",  // 7
                "SP_ID",  //8
                "U_ID",  //9
                "VIEW_TIME", //10
                "STATE",  //11
                "SN_LEVEL",  //12
                "DOMAIN_ID",  //13
                "LSTATE",  //14
                "LEXTRA",  //15
                "SENDER",  //16
                "MB_ID",  //17
                "FD_NAME", //18
                "FD_HEAD_PIC", //19
                "HX", //20
                "FD_MOBILEPHONE" //21
        };
    }

    @Override
    public ServiceNoticeRecord fromCursor(Cursor cursor) {
        return new ServiceNoticeRecord(toNotice(cursor));
    }

    public String getCreateTableSql() {
        return "CREATE TABLE [SERVICE_NOTICE] (\n" +
                "  [LID] integer PRIMARY KEY AUTOINCREMENT, \n" +
                "  [ID] BIGINT, \n" +
                "  [TYPE] INT, \n" +
                "  [TITLE] varchar (200), \n" +
                "  [SUB_TITLE] varchar (200), \n" +
                "  [CONTENT] varchar (1000), \n" +
                "  [IMG] varchar (200), \n" +
                "  [URL] varchar (200), \n" +
                "  [SEND_TIME] BIGINT, \n" +
                "  [SP_ID] BIGINT, \n" +
                "  [U_ID] BIGINT, \n" +
                "  [VIEW_TIME] BIGINT, \n" +
                "  [STATE] int, \n" +
                "  [SN_LEVEL] INT(1), \n" +
                "  [DOMAIN_ID] BIGINT, \n" +
                "  [LSTATE] int, \n" +
                "  [LEXTRA] VARCHAR(200), \n" +
                "  [SENDER] BIGINT, \n" +
                "  [MB_ID] BIGINT, \n" +
                "  [FD_NAME] VARCHAR(20), \n" +
                "  [FD_HEAD_PIC] VARCHAR(120), \n" +
                "  [HX] VARCHAR(20), \n" +
                "  [FD_MOBILEPHONE] VARCHAR(20)" +
                ");";
    }

    /**
     * Returns 1 when it inserts a new row and 0 when it updates an existing one. It changes the
     * bean passed in: U_ID becomes the current user and LSTATE is recomputed. Example: the server
     * sends VIEW_TIME null, so LSTATE starts at 0; if the cached row already has LSTATE 1, the
     * update writes 1 back.
     */
    int saveNotice(SQLiteDatabase db, SERVICE_NOTICE saveNotice) {
        saveNotice.setU_ID(UserHelper.getUserId());
        if (saveNotice.getVIEW_TIME() != null) { // 远程已读，不再修改本地是否阅读
            saveNotice.setLSTATE(1);
        } else {
            saveNotice.setLSTATE(0);
        }

        SERVICE_NOTICE dbNotice = queryNotice(db, saveNotice.getID());
        if (dbNotice != null) {
            // A stored 1 is never lowered, so a notice read locally stays read even when the
            // server resends it as unread.
            if (dbNotice.getLSTATE() == 1) {
                saveNotice.setLSTATE(1);
            }
            updateNotice(db, saveNotice);
            return 0;
        }

        insertNotice(db, saveNotice);
        return 1;
    }

    /**
     * Sets LSTATE to 1 on every row with this server ID and returns the number of rows changed.
     * VIEW_TIME keeps its value.
     */
    int markLocalRead(SQLiteDatabase db, long noticeId) {
        ContentValues lContentValues = new ContentValues();
        lContentValues.put(getColumns()[14], 1);
        return update(db, lContentValues, getColumns()[0] + " = ?", new String[]{"" + noticeId});
    }

    /**
     * Sets LSTATE to 1 on the rows that listNotices would return for the same member and driverId,
     * where driverId is compared with SP_ID. countUnread requires LSTATE 0 or NULL, so these rows
     * drop out of the unread count even though VIEW_TIME is unchanged.
     */
    int markAllRead(SQLiteDatabase db, long memberId, long driverId) {
        ContentValues lContentValues = new ContentValues();
        lContentValues.put(getColumns()[14], 1);
        return update(db, lContentValues, getColumns()[17] + "=? and " + getColumns()[8] + "=? and " +
                " " + getColumns()[1] + " in(0,259,260,269,279,274,281)", new String[]{"" + memberId, "" + driverId});
    }

    /**
     * Writes 1 into LEXTRA, a text column, so toNotice reads it back as the string "1". A later
     * save of the same notice does not clear it.
     */
    int markExtraRead(SQLiteDatabase db, long noticeId) {
        ContentValues lContentValues = new ContentValues();
        lContentValues.put(getColumns()[15], 1);
        return update(db, lContentValues, getColumns()[0] + "=?", new String[]{"" + noticeId});
    }

    /**
     * A notice counts only if LSTATE is 0 or NULL and VIEW_TIME is 0, within the same member,
     * SP_ID and type filter as listNotices. Example: a row with LSTATE 0 but a view time from the
     * server is not counted, and neither is a row marked by markLocalRead.
     */
    int countUnread(SQLiteDatabase db, long memberId, long driverId) {
        return count(db, getColumns()[17] + "=? and " + getColumns()[8] + "=? and " +
                "(" + getColumns()[14] + "=? or " + getColumns()[14] + " is NULL) and " +
                getColumns()[10] + "=0 and " +
                " " + getColumns()[1] + " in(0,259,260,269,279,274,281)", new String[]{"" + memberId, "" + driverId, "" + 0});
    }

    /**
     * Applies the same LSTATE rules as saveNotice to each notice and counts only inserts. Two
     * notices of which one is already cached give 1, and an empty list gives 0. The user ID is
     * read once for the whole batch.
     */
    int saveNotices(SQLiteDatabase db, List<SERVICE_NOTICE> notices) {
        int rCount = 0;

        int nUId = UserHelper.getUserId();
        for (SERVICE_NOTICE notice : notices) {
            notice.setU_ID(nUId);
            if (notice.getVIEW_TIME() != null) { // 远程已读，不再修改本地是否阅读
                notice.setLSTATE(1);
            } else {
                notice.setLSTATE(0);
            }
            SERVICE_NOTICE dbNotice = queryNotice(db, notice.getID());
            if (dbNotice != null) {
                if (dbNotice.getLSTATE() == 1) {
                    notice.setLSTATE(1);
                }
                updateNotice(db, notice);
                continue;
            }

            insertNotice(db, notice);
            rCount++;
        }
        return rCount;
    }

    /**
     * noticeIds goes straight into the IN clause with no bound arguments, so it must already be a
     * comma-separated list of numeric IDs; for example, "5,9" updates notices 5 and 9. Setting
     * both VIEW_TIME (now, in milliseconds) and LSTATE removes these rows from the unread count.
     */
    int markViewedByIds(SQLiteDatabase db, String noticeIds) {
        ContentValues lContentValues = new ContentValues();
        lContentValues.put(getColumns()[10], System.currentTimeMillis());
        lContentValues.put(getColumns()[14], 1);

        return update(db, lContentValues, getColumns()[0] + " in( " + noticeIds + " )", null);
    }

    /**
     * Sorted newest first by SEND_TIME. The records are unwrapped into a new list, which is empty
     * when nothing matches.
     */
    List<SERVICE_NOTICE> listNotices(SQLiteDatabase db, long memberId, long driverId) {
        List<ServiceNoticeRecord> records = queryList(db, getColumns()[17] + "=? and " + getColumns()[8] + "=? and " +
                " " + getColumns()[1] + " in(0,259,260,269,279,274,281)", new String[]{"" + memberId, "" + driverId}, getColumns()[7] + " desc");

        List<SERVICE_NOTICE> rList = new ArrayList<SERVICE_NOTICE>();
        for (ServiceNoticeRecord record : records)
            rList.add(record.getValue());
        return rList;
    }

    /**
     * Package-level access to the private lookup; returns null when the ID is not cached.
     */
    SERVICE_NOTICE findNotice(SQLiteDatabase db, long noticeId) {
        return queryNotice(db, noticeId);
    }

    static ServiceNoticeDao create() {
        return new ServiceNoticeDao();
    }

}
