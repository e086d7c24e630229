/*
 * Push action that treats its action string as a serialized MessageRecord and starts the network
 * refreshes its type calls for. It only does so when the record has a positive MbId and a service
 * card matches it. Types 0, 274, 281 and 260 fetch message detail. Types 269, 279 and 259 fetch
 * detail and refresh ticket lists. Types 197 and 198 fetch exclusive advice. Every record that
 * reaches dispatch with a card is then broadcast, and a ServicePortSyncThread is started for that
 * card.
 */
package com.prirevan.gooddriver.module.push.action;

import android.content.Context;

import com.prirevan.gooddriver.capture.MessageRecord;
import com.prirevan.gooddriver.capture.PagedQuery;
import com.prirevan.gooddriver.net.task.GetExclusiveAdviseTask;
import com.prirevan.gooddriver.net.task.MessageDetailTask;
import com.prirevan.gooddriver.net.task.TicketTask;
import com.prirevan.gooddriver.model.bean.SERVICE_PORT_SIMPLE;
import com.prirevan.gooddriver.module.push.PushBroadcaster;

import org.json.JSONObject;

public final class PushDispatcher extends PushAction {

    /**
     * Looks up the service card for the record's MbId. Without a card there are no user, vehicle
     * or service ids to query with, so the record is neither fetched nor broadcast.
     */
    private static void dispatch(Context context, MessageRecord m) {
        SERVICE_PORT_SIMPLE card = com.prirevan.gooddriver.session.UserHelper.findCardByMbId(m.getMbId());
        if (card == null) {
            return;
        }
        // Callbacks get the application context. The broadcast at the end still uses the context
        // passed in.
        Context app = context.getApplicationContext();
        // Both stay null for types without a case and for the ticket branch, which starts its own
        // tasks.
        com.prirevan.gooddriver.net.task.HttpTask<Void> fetch = null;
        com.prirevan.gooddriver.net.callback.NoOpTaskListener validator = null;

        switch (m.getType()) {
            case 0:
            case 274:
            case 281:
            case 260: {
                PagedQuery query = new PagedQuery();
                query.setUserId(card.getU_ID());
                query.setUserVehicleId(card.getUV_ID());
                // The record's modify time is used as the detail query's main id.
                query.setMainId(m.getModifyTime());
                query.setMbId(card.getMB_ID());
                query.setSpId(card.getSP_ID());
                fetch = new MessageDetailTask(query);
                validator = new ServiceNoticeCallback(app);
                break;
            }
            case 269:
            case 279:
            case 259: {
                PagedQuery query = new PagedQuery();
                query.setUserId(card.getU_ID());
                query.setUserVehicleId(card.getUV_ID());
                query.setMainId(m.getModifyTime());
                query.setSpId(card.getSP_ID());
                query.setMbId(card.getMB_ID());
                // Detail is started here directly, so fetch stays null and the shared start below
                // is skipped for this branch.
                new MessageDetailTask(query).start(new ServiceNoticeCallback(app));
                com.prirevan.gooddriver.net.task.HttpTask<Void> ticketTask = null;
                // Type 269 adds a state-1 ticket refresh and 279 a state-2 one; 259 gets neither.
                // Example: for type 269 the detail task starts, then ticket tasks for state 1 and
                // then state 0.
                if (m.getType() == 269) {
                    TicketTask.TicketRequest request = new TicketTask.TicketRequest();
                    request.setUserId(card.getU_ID());
                    request.setMobileId(card.getMB_ID());
                    request.setState(1);
                    ticketTask = new TicketTask(request);
                    ticketTask.start();
                } else if (m.getType() == 279) {
                    TicketTask.TicketRequest request = new TicketTask.TicketRequest();
                    request.setUserId(card.getU_ID());
                    request.setMobileId(card.getMB_ID());
                    request.setState(2);
                    ticketTask = new TicketTask(request);
                    ticketTask.start();
                }
                // Every type in this branch also refreshes state-0 tickets, started after any
                // state-1 or state-2 refresh.
                TicketTask.TicketRequest request = new TicketTask.TicketRequest();
                request.setUserId(card.getU_ID());
                request.setMobileId(card.getMB_ID());
                request.setState(0);
                ticketTask = new TicketTask(request);
                ticketTask.start();
                break;
            }
            case 197:
            case 198: {
                // The advice query sets no main id, unlike the detail queries.
                PagedQuery query = new PagedQuery();
                query.setUserId(card.getU_ID());
                query.setUserVehicleId(card.getUV_ID());
                query.setSpId(card.getSP_ID());
                query.setMbId(card.getMB_ID());
                fetch = new GetExclusiveAdviseTask(query);
                validator = new NonNullServiceNoticeCallback(app);
                break;
            }
        }
        // Only the detail and advice branches set fetch; its listener is the validator chosen in
        // the same branch.
        if (fetch != null) {
            fetch.start(validator);
        }
        // The broadcast and the card sync run for any type once a card was found, including types
        // with no case.
        PushBroadcaster.getInstance(context).sendServiceMessage(m);
        new ServicePortSyncThread(card).start();
    }

    private static void dispatchJson(Context context, String content) {
        // Null content ends here without parsing.
        if (content == null) {
            return;
        }

        MessageRecord mr = MessageRecord.fromString(content);

        // A record that fails to parse or has an MbId of zero or less is dropped without dispatch
        // or broadcast.
        if (mr != null && mr.getMbId() > 0) {
            // 有效消息
            dispatch(context, mr);
        }
    }

    @Override
    void _fromJson(JSONObject jsonObject) {
    }

    @Override
    public void execute(Context context) {
        // The inherited action string is the whole payload; _fromJson and _toJson read and write
        // nothing extra.
        dispatchJson(context, getAction());
    }

    @Override
    void _toJson(JSONObject jsonObject) {
    }
}
