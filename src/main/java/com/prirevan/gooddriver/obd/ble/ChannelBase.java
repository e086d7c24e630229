/*
 * Base for channels that hold the application context and an optional cancel signal. isCancelled
 * is false while no signal is set, and isFailure is true only for status code -1.
 */
package com.prirevan.gooddriver.obd.ble;

import android.content.Context;

public abstract class ChannelBase
{
        final Context context;

    private Cancelable cancelSignal = null;

        ChannelBase(Context ctx) {
                // Keeping only the application context means the channel never holds on to the
                // Activity or Service that created it.
                context = ctx.getApplicationContext();
        }

    public final Context getContext() {
        return context;
    }

        public final void setCancelSignal(Cancelable cancel) {
        cancelSignal = cancel;
        }

    protected boolean isCancelled() {
        return cancelSignal != null && cancelSignal.isCancel();
    }

        public final boolean isFailure() {
                return getStatusCode() == -1;
        }

        public abstract int getStatusCode();
}
