/*
 * Produces values between a minimum and maximum on its own background thread and hands each to
 * onValueChanged. start launches the thread through LoopRunnable. pause and resume park and wake
 * it on this object's monitor, and stop returns it to idle so the loop exits. state and loopThread
 * are volatile because the caller's thread writes them while the loop thread reads them.
 */
package com.prirevan.gooddriver.driving.ui.custom.base;

public abstract class LoopAnimator {
    private static final int STATE_IDLE = 0;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_PAUSED = 2;

    private volatile int state = STATE_IDLE;
    private volatile Thread loopThread;

    // bounces between min and max; any other mode wraps from max back to min
    private static final int MODE_PING_PONG = 2;

    private int mode = MODE_PING_PONG;
    private float minValue = 0;
    private float maxValue = 100;
    private float value;
    private float increment = 1;
    private long interval = 0;

    private boolean ascending = true;

    final void runLoop() {
        // Read once per thread start, so later setInterval calls do not affect a running loop. The
        // interval is split over 100 steps, e.g. 2000 gives 20 ms sleeps.
        long myInterval = interval / 100;
        while (true) {
            // The thread check makes a thread from an earlier start exit once a newer one has
            // replaced loopThread.
            if (state == STATE_IDLE || loopThread != Thread.currentThread()) {
                return;
            }

            if (state == STATE_PAUSED) {
                synchronized (this) {
                    try {
                        // Rechecked under the lock so a resume landing between the outer check and
                        // here is not missed.
                        if (state == STATE_PAUSED) {
                            this.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                continue;
            }

            // onValueChanged runs on the loop thread, not the caller's.
            onValueChanged(nextValue());

            if (myInterval > 0) {
                try {
                    Thread.sleep(myInterval);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private float nextValue() {
        if (mode == MODE_PING_PONG) {
            if (ascending) {
                value += increment;
                if (value > maxValue) {
                    value = maxValue;
                    ascending = false;
                }
            } else {
                value -= increment;
                if (value < minValue) {
                    value = minValue;
                    ascending = true;
                }
            }
        } else {
            value += increment;
            if (value > maxValue) {
                value = minValue;
            }
        }

        return value;
    }

    public void pause() {
        if (state == STATE_RUNNING) {
            state = STATE_PAUSED;
        }
    }

    protected abstract void onValueChanged(float value);

    public void setRange(float min, float max) {
        if (min >= max) {
            throw new IllegalArgumentException();
        }

        this.minValue = min;
        this.maxValue = max;

        // One step is a hundredth of the range, e.g. min 0 and max 50 give 0.5.
        increment = (max - min) / 100;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void resume() {
        if (state == STATE_PAUSED) {
            state = STATE_RUNNING;

            synchronized (this) {
                this.notify();
            }
        }
    }

    public void start() {
        if (state == STATE_IDLE) {
            state = STATE_RUNNING;

            value = minValue;
            loopThread = new Thread(new LoopRunnable(this));
            loopThread.start();
        }
    }

    public void stop() {
        int previousState = state;
        if (previousState == STATE_IDLE) {
            return;
        }

        state = STATE_IDLE;

        // Only a paused loop waits on the monitor, so only then does it need a notify to wake and
        // see the idle state.
        if (previousState == STATE_PAUSED) {
            synchronized (this) {
                this.notify();
            }
        }
    }
}
