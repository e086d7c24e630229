/*
 * Keeps elapsed-realtime marks for two intervals. One is a ten-minute tick that fires on its first
 * call and then at most once per 600000 ms; the other is a five-minute cooldown counted from the
 * last resetCooldown, or from boot before any reset. An active flag starts true, and only
 * deactivate clears it.
 */
package com.prirevan.gooddriver.calendar2;

import android.os.SystemClock;

public class RouteTimer {
    private boolean active = true;
    private long lastTenMinuteMark = 0L;
    private long lastResetTime = 0L;

    public boolean isTenMinuteTick() {
        if (lastTenMinuteMark == 0L) {
            lastTenMinuteMark = SystemClock.elapsedRealtime();
            return true;
        }
        long now = SystemClock.elapsedRealtime();
        if (now - lastTenMinuteMark >= 600000L) {
            lastTenMinuteMark = now;
            return true;
        }
        return false;
    }

    public boolean isFiveMinutesSinceReset() {
        return SystemClock.elapsedRealtime() - lastResetTime >= 300000L;
    }

    public boolean isCooldownElapsed() {
        return isFiveMinutesSinceReset();
    }

    public boolean isActive() {
        return active;
    }

    public void deactivate() {
        active = false;
    }

    public void resetCooldown() {
        lastResetTime = SystemClock.elapsedRealtime();
    }
}
