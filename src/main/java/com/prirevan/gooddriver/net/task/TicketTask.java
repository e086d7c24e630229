/*
 * Fetches the user's tickets in one state from the service and drops entries without a coupon,
 * logging each one. Every remaining ticket gets the requested state. The local cache for that
 * mobile id and state is then replaced with the new list, which is also stored as the parse
 * result. TicketRequest carries the ids, page size and state that go into the request body.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.cache.main.CspMainDatabaseAgent;
import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.model.bean.TICKET;
import com.prirevan.gooddriver.capture.FlagEntity;
import com.prirevan.gooddriver.net.task.HttpTask.TaskStatus;
import com.prirevan.gooddriver.tool.LogHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketTask extends ApiBaseTask
{
    private TicketRequest request = null;

    public TicketTask(TicketRequest request)
    {
        super("AppServices/GetUserTicket");
        this.request = request;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        String result = postData(request.toJson());
        List<TICKET> tickets = JsonListParser.parseListFromObject(result, TICKET.class);
        // A null list returns a null status and leaves the cache alone; an empty list still clears
        // the cached tickets for this mobile id and state.
        if (tickets != null)
        {
            // Walks backwards so that removing index i does not shift the tickets still to be
            // visited.
            for (int i = tickets.size() - 1; i >= 0; i--)
            {
                if(tickets.get(i).getCOUPON() == null )
                {
                    tickets.remove(i);
                    LogHelper.write("优惠券数据出问题，需修复");
                }else{
                    tickets.get(i).setT_STATE(request.getState());
                }
            }
            for(TICKET lo:tickets){
                lo.setT_STATE(request.getState());
            }
            // Deleting before adding leaves the cache holding only the server's current list for
            // this mobile id and state, with no old rows mixed in.
            CspMainDatabaseAgent.deleteAllTickets(request.getMobileId(), request.getState());
            CspMainDatabaseAgent.addServiceTickets(tickets);
            setParseResult(tickets);
            return TaskStatus.SUCCEED;
        }

        return null;
    }

    public static class TicketRequest extends FlagEntity
    {
        private int userId = 0;

        private long mobileId = 0L;

        private long ticketId = 0L;

        /**
         * pageSize has no setter, so every request asks for 100.
         */
        private int pageSize = 100;
        
        private int state = 0;

        public TicketRequest setState(int state)
        {
        	this.state = state;
        	return this;
        }
        
        public TicketRequest setMobileId(long mobileId)
        {
            this.mobileId = mobileId;
            return this;
        }

        public TicketRequest setUserId(int userId)
        {
            this.userId = userId;
            return this;
        }

        public TicketRequest setTicketId(long ticketId)
        {
            this.ticketId = ticketId;
            return this;
        }

        public long getMobileId()
        {
            return mobileId;
        }

        public int getPageSize()
        {
            return pageSize;
        }
        
        public int getState()
        {
        	return state;
        }

        /**
         * Any JSONException is dropped silently, so whatever keys were put before it stay in the
         * object.
         */
        @Override
        protected void toJson(JSONObject jsonObject)
        {
            try
            {
                jsonObject.put("U_ID", userId);
                jsonObject.put("MB_ID", mobileId);
                jsonObject.put("T_ID", ticketId);
                jsonObject.put("PAGE_SIZE", pageSize);
                jsonObject.put("T_STATE", state);
            } catch (JSONException e)
            {
            }
        }
    }
}
