package com.prirevan.gooddriver.device.extra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import com.prirevan.gooddriver.driving.Toggle;
import com.prirevan.gooddriver.module.phone.record.CallLog;

import java.util.Vector;

/**
 * Notes the text messages the phone receives while the drive runs (type 1, time elapsedRealtime),
 * for the trip's message rows.
 */
public class ExtraBatch extends Thread {

    static final String ACTION_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

    private final Context context;
    private final Toggle toggle;
    private final Vector<CallLog> messages = new Vector<CallLog>();

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CallLog log = new CallLog();
            log.setType(1);
            log.setCallTime(SystemClock.elapsedRealtime());
            messages.add(log);
        }
    };

    public ExtraBatch(Context context, Toggle toggle) {
        super("ExtraBatch");
        this.context = context;
        this.toggle = toggle;
    }

    /** The messages waiting to be stored; the insert thread drains them. */
    public Vector<CallLog> getMessages4Insert() {
        return messages;
    }

    @Override
    public void run() {
        context.registerReceiver(receiver, new IntentFilter(ACTION_SMS_RECEIVED));
        while (toggle.isEnabled()) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                break;
            }
        }
        context.unregisterReceiver(receiver);
    }
}
