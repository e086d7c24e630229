/*
 * Relays command-queue events from the thread that runs the queue to a wrapped QueueListener on
 * the dispatcher's Handler thread. Each event method only posts a numbered message with its
 * argument. onMessage later unpacks that message and calls the listener method of the same name.
 */
package com.prirevan.gooddriver.obd.callback;

import com.prirevan.gooddriver.obd.command.ObdCommand;
import com.prirevan.gooddriver.obd.connect.CommandQueueSender;
import com.prirevan.gooddriver.obd.connect.VehicleChannel;
import com.prirevan.gooddriver.obd.ble.ObdError;

public class QueueListenerRelay extends CallbackDispatcher implements CommandQueueSender.QueueListener {

    /**
     * These codes only need to be unique within this class, since each dispatcher gets back only
     * its own messages.
     */
    private static final int START = 1;
    private static final int STOP = 2;
    private static final int UPDATE = 3;
    private static final int END_QUEUE = 4;
    private static final int RESULT = 5;

    private CommandQueueSender.QueueListener listener;

    public QueueListenerRelay(CommandQueueSender.QueueListener l) {
        this.listener = l;
    }


    @Override
    protected void onMessage(int what, Object argument) {
        // The cast on each branch matches what the posting method sent, and any other code is
        // ignored.
        switch (what) {
            case START:
                listener.onStart((VehicleChannel) argument);
                break;
            case STOP:
                listener.onStop((VehicleChannel) argument);
                break;
            case UPDATE:
                listener.onUpdate((ObdCommand) argument);
                break;
            case END_QUEUE:
                listener.onEndQueue();
                break;
            case RESULT:
                listener.onResult((ObdError) argument);
                break;
        }
    }

    @Override
    public boolean isCancel() {
        return listener.isCancel();
    }

    @Override
    public void onEndQueue() {
        // No argument is needed, so null goes through as the payload.
        this.post(END_QUEUE, null);
    }


    @Override
    public void onResult(ObdError error) {
        this.post(RESULT, error);
    }


    @Override
    public void onStart(VehicleChannel channel) {
        this.post(START, channel);
    }


    @Override
    public void onStop(VehicleChannel channel) {
        this.post(STOP, channel);
    }


    @Override
    public void onUpdate(ObdCommand command) {
        this.post(UPDATE, command);
    }


}
