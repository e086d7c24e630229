/*
 * Caches tickets in the SERVICE_TICKET table as a full JSON copy plus the T_ID, MB_ID and T_STATE
 * columns that queries filter on. toContentValues fills all four columns, while toTicket parses
 * the first cursor column, which getColumns names as LST_JSON. saveTickets upserts by T_ID. The
 * other operations select or change rows by member and state, and listTickets returns the parsed
 * tickets carrying the state it queried for.
 */
package com.prirevan.gooddriver.cache.main;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.db.BaseDao;
import com.prirevan.gooddriver.model.bean.TICKET;
import com.prirevan.gooddriver.tool.JsonHelper;

import java.util.ArrayList;
import java.util.List;

class ServiceTicketDao extends BaseDao<TicketEntity> {
    private ServiceTicketDao() {
        super("SERVICE_TICKET");
    }

    private ContentValues toContentValues(TICKET ticket) {
        ContentValues rContentValues = new ContentValues();

        rContentValues.put("T_ID", ticket.getT_ID());
        rContentValues.put("MB_ID", ticket.getMB_ID());
        rContentValues.put("T_STATE", ticket.getT_STATE());
        // Reads rebuild the ticket from this JSON; listTickets then applies the state it filtered
        // on. State changes made by markTicketDone and updateStateByMember touch only the T_STATE
        // column, not this copy.
        rContentValues.put("LST_JSON", JsonHelper.toJson(ticket));

        return rContentValues;
    }

    /**
     * Reads position 0, which is the only entry in getColumns.
     */
    private TICKET toTicket(Cursor cursor) {
        return JsonListParser.parseObject(cursor.getString(0), TICKET.class);
    }

    @Override
    public ContentValues toContentValues(TicketEntity entity) {
        return toContentValues(entity.getValue());
    }

    // Only the JSON column is read back; the ticket is rebuilt from it
    @Override
    public String[] getColumns() {
        return new String[]{
                "LST_JSON"
        };
    }

    @Override
    public TicketEntity fromCursor(Cursor cursor) {
        return new TicketEntity(toTicket(cursor));
    }

    public String getCreateTableSql() {
        return "CREATE TABLE SERVICE_TICKET (\n" +
                " ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, \n" +
                " T_ID   BIGINT ,       \n" +
                " MB_ID   BIGINT ,       \n" +
                " T_STATE   INTEGER ,\n" +
                " LST_JSON text\n" +
                " );";
    }

    /**
     * Tries an update by T_ID first and inserts only when no row matched, returning the number
     * inserted. Example: three tickets of which one is cached give one update, two inserts and a
     * result of 2.
     */
    int saveTickets(SQLiteDatabase db, List<TICKET> tickets) {
        int rCount = 0;

        for (TICKET ticket : tickets) {
            TicketEntity record = new TicketEntity(ticket);
            if (updateEntity(db, record, "T_ID=?", new String[]{"" + ticket.getT_ID()}) > 0)
                continue;

            insertEntity(db, record);
            rCount++;
        }

        return rCount;
    }

    /**
     * Changes only T_STATE, setting it to 1 on the rows with this ticket ID.
     */
    int markTicketDone(SQLiteDatabase db, long ticketId) {
        ContentValues lContentValues = new ContentValues();
        lContentValues.put("T_STATE", 1);

        return update(db, lContentValues, "T_ID=?", new String[]{"" + ticketId});
    }

    /**
     * Counts by the T_STATE column, so the result reflects markTicketDone and updateStateByMember.
     */
    int countByMemberAndState(SQLiteDatabase db, long memberId, int state) {
        return count(db, "MB_ID=? and T_STATE=?", new String[]{memberId + "", state + ""});
    }

    /**
     * state picks which of the member's rows change, and each of them is set to -1 whatever state
     * is. Example: state 0 moves all the member's state-0 tickets to -1 and returns how many
     * moved.
     */
    int updateStateByMember(SQLiteDatabase db, long memberId, int state) {
        ContentValues lContentValues = new ContentValues();
        lContentValues.put("T_STATE", -1);
        return update(db, lContentValues, "MB_ID=? and T_STATE=?", new String[]{memberId + "", state + ""});
    }

    /**
     * Filters on the T_STATE column and gives each parsed ticket the state that its row matched
     * on.
     */
    List<TICKET> listTickets(SQLiteDatabase db, long memberId, int state) {
        List<TicketEntity> entities = queryList(db, "MB_ID=? and T_STATE=?", new String[]{memberId + "", state + ""});
        List<TICKET> rList = new ArrayList<>();

        for (TicketEntity entity : entities) {
            TICKET ticket = entity.getValue();
            ticket.setT_STATE(state);
            rList.add(ticket);
        }

        return rList;
    }

    static ServiceTicketDao create() {
        return new ServiceTicketDao();
    }
}
