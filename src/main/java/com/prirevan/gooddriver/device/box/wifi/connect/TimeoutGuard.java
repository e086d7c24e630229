/*
 * Base for handlers that can be cancelled. It also holds Watchdog, a one-shot thread that waits up
 * to its timeout and then runs onTimeout unless cancel came first.
 */
package com.prirevan.gooddriver.device.box.wifi.connect;

abstract class TimeoutGuard {
    public abstract void cancel();

    abstract static class Watchdog extends Thread {
        /**
         * 0 means pending, 1 means fired and 2 means cancelled. It only moves away from 0, and
         * only while holding this object's monitor, so exactly one of cancel and the timeout wins.
         */
        private volatile int state = 0;
        private final long timeoutMillis;

        public Watchdog() {
            // Default timeout of 4000 ms.
            this(4000);
        }

        public Watchdog(long timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
        }

        public void cancel() {
            synchronized (this) {
                if (state != 0) {
                    return;
                }
                state = 2;
                // Wakes a waiting run early, which then sees state 2 and exits without firing. If
                // cancel happens before run starts waiting, the notify is lost and run waits the
                // full timeout, but it still does not fire.
                notify();
            }
        }

        public boolean isTimedOut() {
            return state == 1;
        }

        protected abstract void onTimeout();

        @Override
        public void run() {
            // A timeout of zero or less makes run do nothing, so the watchdog never fires.
            if (timeoutMillis > 0) {
                boolean fire;
                synchronized (this) {
                    try {
                        wait(timeoutMillis);
                    } catch (InterruptedException e) {
                    }
                    fire = state == 0;
                    if (fire) {
                        state = 1;
                    }
                }
                if (fire) {
                    // Runs outside the monitor, so a cancel call made during onTimeout does not
                    // block.
                    onTimeout();
                }
            }
        }
    }
}
