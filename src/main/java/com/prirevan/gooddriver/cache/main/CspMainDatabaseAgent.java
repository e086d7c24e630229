/*
 * Provides a static facade over the main service cache. Each public method gets the shared
 * CspMainDatabase and builds a fresh DAO. It passes that DAO a read or writable handle for exactly
 * one call, then closes the database in finally on both success and failure. Exceptions are
 * printed and logged under a method label, then turned into -1 for int results or null for objects
 * and lists. Callers must treat those values as failure.
 */
package com.prirevan.gooddriver.cache.main;

import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.database.AppDatabase;
import com.prirevan.gooddriver.db.DatabaseHelper;
import com.prirevan.gooddriver.model.bean.SERVICE_MEMBER;
import com.prirevan.gooddriver.model.bean.SERVICE_NOTICE;
import com.prirevan.gooddriver.model.bean.TICKET;

import java.util.List;

public class CspMainDatabaseAgent
{
    private static final String LOG_TAG = "CspMainDatabaseAgent";

    private static DatabaseHelper getHelper()
    {
        return CspMainDatabase.obtainDatabase();
    }

    /**
     * Runs from every finally block, so each public method asks the helper to close after its
     * single operation.
     */
    private static void closeDatabase()
    {
        getHelper().closeDatabase();
    }

    /**
     * Methods that only query take this handle; those whose DAO call changes rows take
     * getWriteDatabase.
     */
    private static SQLiteDatabase getReadDatabase()
    {
        return getHelper().getDatabase();
    }

    private static SQLiteDatabase getWriteDatabase()
    {
        return getHelper().getWritableDatabase();
    }

    private static void logError(String method, Exception ex)
    {
        AppDatabase.logError(LOG_TAG, method, ex);
    }

    /**
     * Marks every notice of the member and port as read through markAllRead and returns its
     * result, or -1 on error.
     */
    public static int markNoticesReadLocal(long memberId, long spId)
    {
        try
        {
            ServiceNoticeDao noticeDao = ServiceNoticeDao.create();
            return noticeDao.markAllRead(getWriteDatabase(), memberId, spId);
        } catch (Exception ex)
        {
            ex.printStackTrace();
            logError("markNoticesReadLocal", ex);
            return -1;
        } finally
        {
            closeDatabase();
        }
    }

    /**
     * Passes the ids unchanged as one string to markViewedByIds, whose expected format governs it.
     */
    public static int markNoticesReadWeb(String ids)
    {
        try
        {
            ServiceNoticeDao noticeDao = ServiceNoticeDao.create();
            return noticeDao.markViewedByIds(getWriteDatabase(), ids);
        } catch (Exception ex)
        {
            ex.printStackTrace();
            logError("markNoticesReadWeb", ex);
            return -1;
        } finally
        {
            closeDatabase();
        }
    }

    /**
     * A count is never negative, so the -1 error value cannot be mistaken for a result.
     */
    public static int getUnReadNoticeCount(long memberId, long spId)
    {
        try
        {
            ServiceNoticeDao noticeDao = ServiceNoticeDao.create();
            return noticeDao.countUnread(getReadDatabase(), memberId, spId);
        } catch (Exception ex)
        {
            ex.printStackTrace();
            logError("getUnReadNoticeCount", ex);
            return -1;
        } finally
        {
            closeDatabase();
        }
    }


    /**
     * Marks a single notice, chosen by saId, through markLocalRead.
     */
    public static int markNoticeReadLocal(long saId)
    {
        try
        {
            ServiceNoticeDao noticeDao = ServiceNoticeDao.create();
            return noticeDao.markLocalRead(getWriteDatabase(), saId);
        } catch (Exception ex)
        {
            ex.printStackTrace();
            logError("markNoticeReadLocal", ex);
            return -1;
        } finally
        {
            closeDatabase();
        }
    }

    /**
     * Delegates to the DAO's markExtraRead for the notice with this saId.
     */
    public static int markNoticeLiked(long saId)
    {
        try
        {
            ServiceNoticeDao noticeDao = ServiceNoticeDao.create();
            return noticeDao.markExtraRead(getWriteDatabase(), saId);
        } catch (Exception ex)
        {
            ex.printStackTrace();
            logError("markNoticeLiked", ex);
            return -1;
        } finally
        {
            closeDatabase();
        }
    }

    /**
     * Saves a single notice; addServiceNotices below does the same for a list through saveNotices.
     */
    public static int addServiceNotice(SERVICE_NOTICE notice)
    {
        try
        {
            ServiceNoticeDao noticeDao = ServiceNoticeDao.create();
            return noticeDao.saveNotice(getWriteDatabase(), notice);
        } catch (Exception ex)
        {
            ex.printStackTrace();
            logError("addServiceNotice", ex);
            return -1;
        } finally
        {
            closeDatabase();
        }
    }

    public static int addServiceNotices(List<SERVICE_NOTICE> notices)
    {
        try
        {
            ServiceNoticeDao noticeDao = ServiceNoticeDao.create();
            return noticeDao.saveNotices(getWriteDatabase(), notices);
        } catch (Exception ex)
        {
            ex.printStackTrace();
            logError("addServiceNotices", ex);
            return -1;
        } finally
        {
            closeDatabase();
        }
    }

    /**
     * A null result means either no such notice or an error; the two cannot be told apart here.
     */
    public static SERVICE_NOTICE getServiceNotice(long saId)
    {
        try
        {
            ServiceNoticeDao noticeDao = ServiceNoticeDao.create();
            return noticeDao.findNotice(getReadDatabase(), saId);
        } catch (Exception ex)
        {
            ex.printStackTrace();
            logError("getServiceNotice", ex);
            return null;
        } finally
        {
            closeDatabase();
        }
    }

    /**
     * Filters by member and the ssId argument; returns null on error and otherwise whatever list
     * the DAO returns.
     */
    public static List<SERVICE_NOTICE> getServiceNotices(long memberId, long ssId)
    {
        try
        {
            ServiceNoticeDao noticeDao = ServiceNoticeDao.create();
            return noticeDao.listNotices(getReadDatabase(), memberId, ssId);
        } catch (Exception ex)
        {
            ex.printStackTrace();
            logError("getServiceNotices", ex);
            return null;
        } finally
        {
            closeDatabase();
        }
    }

    /**
     * Returns 0 when a member with the same MB_ID was updated, otherwise insertEntity's result. It
     * returns -1 on error, including a member whose service port is null.
     */
    public static int addServiceMember(SERVICE_MEMBER member)
    {
        try
        {
            ServiceMemberDao serviceMemberDao = ServiceMemberDao.getInstance();
            return serviceMemberDao.insertIfAbsent(getWriteDatabase(), member);
        } catch (Exception ex)
        {
            ex.printStackTrace();
            logError("addServiceMember", ex);
            return -1;
        } finally
        {
            closeDatabase();
        }
    }

    /**
     * Compares the sm_id argument against the MB_ID column.
     */
    public static SERVICE_MEMBER getServiceMember(long sm_id)
    {
        try
        {
            ServiceMemberDao serviceMemberDao = ServiceMemberDao.getInstance();
            return serviceMemberDao.queryMember(getReadDatabase(), sm_id);
        } catch (Exception ex)
        {
            ex.printStackTrace();
            logError("getServiceMember", ex);
            return null;
        } finally
        {
            closeDatabase();
        }
    }

    /**
     * Calls updateStateByMember with the member and flag rather than deleting rows here, and logs
     * failures under "deleteAll".
     */
    public static int deleteAllTickets(long mbId, int flag)
    {
        try
        {
            ServiceTicketDao serviceTKDao = ServiceTicketDao.create();
            return serviceTKDao.updateStateByMember(getWriteDatabase(), mbId, flag);
        } catch (Exception ex)
        {
            ex.printStackTrace();
            logError("deleteAll", ex);
            return -1;
        } finally
        {
            closeDatabase();
        }
    }

    /**
     * Batch save through saveTickets, returning its result or -1.
     */
    public static int addServiceTickets(List<TICKET> tickets)
    {
        try
        {
            ServiceTicketDao serviceTKDao = ServiceTicketDao.create();
            return serviceTKDao.saveTickets(getWriteDatabase(), tickets);
        } catch (Exception ex)
        {
            ex.printStackTrace();
            logError("addServiceTickets", ex);
            return -1;
        } finally
        {
            closeDatabase();
        }
    }

    /**
     * Passes the flag through as a filter alongside the member id.
     */
    public static List<TICKET> getServiceTickets(long mbId, int flag)
    {
        try
        {
            ServiceTicketDao serviceTKDao = ServiceTicketDao.create();
            return serviceTKDao.listTickets(getReadDatabase(), mbId, flag);
        } catch (Exception ex)
        {
            ex.printStackTrace();
            logError("getServiceTickets", ex);
            return null;
        } finally
        {
            closeDatabase();
        }
    }

    /**
     * Marks one ticket as done by tk_id through markTicketDone.
     */
    public static int useTicket(long tk_id)
    {
        try
        {
            ServiceTicketDao serviceTKDao = ServiceTicketDao.create();
            return serviceTKDao.markTicketDone(getWriteDatabase(), tk_id);
        } catch (Exception ex)
        {
            ex.printStackTrace();
            logError("useTicket", ex);
            return -1;
        } finally
        {
            closeDatabase();
        }
    }

    /**
     * Counts rather than lists, using the same member and flag pair as getServiceTickets; failures
     * are logged under "getCount".
     */
    public static int getTicketCount(long mbId, int flag)
    {
        try
        {
            ServiceTicketDao serviceTKDao = ServiceTicketDao.create();
            return serviceTKDao.countByMemberAndState(getReadDatabase(), mbId, flag);
        } catch (Exception ex)
        {
            ex.printStackTrace();
            logError("getCount", ex);
            return -1;
        } finally
        {
            closeDatabase();
        }
    }
}
