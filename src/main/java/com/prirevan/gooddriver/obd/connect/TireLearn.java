/*
 * Drives a tire-sensor learn on an OBD channel and reports success or an ObdError to a listener.
 * start() blocks the caller: runLearn moves state from 0 to 1, then takes the verified path when
 * scanMode is set and the basic path otherwise. Both paths send a learn command and hand what
 * read() returns to a ResponseReader on a background thread. The reader splits the bytes into
 * strings in a shared Vector, which the calling thread polls with short sleeps. The reader ends
 * only on cancel or a read failure, so it also catches replies to later commands.
 */
package com.prirevan.gooddriver.obd.connect;

import android.os.SystemClock;

import com.prirevan.gooddriver.obd.command.LearnCommand;
import com.prirevan.gooddriver.obd.command.LearnResultCommand;
import com.prirevan.gooddriver.obd.command.ObdCodeFormatter;
import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.exception.IoFailureException;
import com.prirevan.gooddriver.obd.exception.ObdErrorException;
import com.prirevan.gooddriver.obd.exception.ObdStateException;
import com.prirevan.gooddriver.obd.exception.ResultCodeException;
import com.prirevan.gooddriver.obd.log.ObdLogger;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;

import java.util.Vector;

public class TireLearn extends ChannelTask {

    private static void logInfo(String info) {
        ObdLogger.i("VehicleTireLearn", info);
    }

    private static void logDebug(String info) {
        ObdLogger.d("VehicleTireLearn", info);
    }

    /**
     * onResult receives null on success and an ObdError otherwise.
     */
    public interface TireLearnListener extends VehicleChannel.ChannelListener {
        void onResult(ObdError error);
    }

    // 0: stopped, 1: running, 2: stopping
    private volatile int state = 0;
    private final Object lock = new Object();

    private TireLearnListener listener = null;
    /**
     * Overall wait in milliseconds for learn replies, measured from just after the learn command;
     * the constructor sets 30000.
     */
    private long timeout;
    private final int pid;
    /**
     * Selects runVerifiedLearn when true and runBasicLearn when false.
     */
    private final boolean scanMode;

    /**
     * Accumulates bytes from read() and pushes completed replies into the shared Vector, which the
     * learning thread drains at the same time through Vector's synchronized methods.
     */
    class ResponseReader {

        /**
         * Set before the thread starts and cleared by ResponseReaderThread once readLoop returns;
         * the learn wait loops poll it to know the reader is still alive.
         */
        boolean running = false;
        private Vector<String> responses = null;
        /**
         * Set once "learn in" has been seen in wait mode; volatile because runVerifiedLearn spins
         * on it from another thread.
         */
        private volatile boolean done = false;
        private final boolean waitLearnInMode;

        ResponseReader(Vector<String> responses, boolean waitLearnInMode) {
            this.responses = responses;
            this.waitLearnInMode = waitLearnInMode;
        }

        public boolean isRunning() {
            return running;
        }

        boolean isDone() {
            return done;
        }

        public void startReading() {
            running = true;
            new ResponseReaderThread(this).start();
        }

        /**
         * Runs until the enclosing task's isCancel() turns true; any exception, including a failed
         * read, ends the loop without a report.
         */
        public void readLoop() {
            try {
                int pos = 0;
                final int capacity = 1024;
                byte[] result = new byte[capacity];
                while (!isCancel()) {
                    result[pos] = (byte) read();
                    // Line mode: each reply ends at '\n' and keeps its line ending, which the
                    // exact comparison in runBasicLearn relies on.
                    if (!waitLearnInMode) {
                        if ((result[pos] == '\n')) {
                            String i = new String(result, 0, (++pos));
                            logInfo("raw" + i);
                            responses.add(i);
                            pos = 0;
                            continue;
                        }
                    } else {
                        // Until done, the bytes gathered before the current one are checked for
                        // "learn in" once at least 8 are buffered; on a match they are logged, not
                        // queued, and the byte just read is dropped with them.
                        if (!done && pos >= 8) {
                            String i = new String(result, 0, pos);
                            if (i.contains("learn in")) {
                                done = true;
                                logInfo(i);
                                pos = 0;
                                continue;
                            }
                        }

                        // Both before and after done, a reply ends at the '>' prompt and is queued
                        // with the '>' included.
                        if ((result[pos] == '>')) {
                            String i = new String(result, 0, (++pos));
                            logInfo(i);
                            responses.add(i);
                            pos = 0;
                            continue;
                        }
                    }
                    ++pos;
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The pid is only checked by ObdCodeFormatter.checkIndex when start runs.
     */
    public TireLearn(ObdChannel l, int pid, boolean scanMode) {
        super(l);

        setTimeout(30 * 1000);
        this.pid = pid;
        this.scanMode = scanMode;
    }

    public void setTimeout(long timeoutMs) {
        this.timeout = timeoutMs;
    }

    public void setListener(TireLearnListener l) {
        this.listener = l;
    }

    /**
     * Takes the first character as a decimal tire index, so "2..." gives index 2; an empty string,
     * a non-digit first character or a failure in create returns null, which callers skip.
     */
    private ObdCodeFormatter parseResult(String result) {
        try {
            result = result.replace("\r", "").replace("\n", "");
            int index = Integer.parseInt(result.substring(0, 1));
            ObdCodeFormatter ret = ObdCodeFormatter.create(index);
            ret.setResultString(result);
            logInfo(ret.getFormatMessage());
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected boolean isCancel() {
        return this.state != 1 || (this.listener != null && this.listener.isCancel());
    }

    @Override
    public boolean isDoing() {
        synchronized (this.lock) {
            return this.state == 1;
        }
    }

    private boolean runLearn(boolean needVerify, int pid) {
        logDebug("start");

        // Only a stopped task can begin; otherwise start returns false and nothing is sent.
        synchronized (this.lock) {    // get lock.
            if (this.state != 0) {
                return false;
            }
            this.state = 1;
        }
        if (this.listener != null) {
            this.listener.onStart(this);
        }
        try {
            initDataFormat();
            // Inside the try, so whatever it throws is reported through onResult like any other
            // failure.
            ObdCodeFormatter.checkIndex(pid);

            boolean result;
            if (needVerify) {
                result = runVerifiedLearn(pid);
            } else {
                result = runBasicLearn(pid);
            }

            // A false result from either path becomes TireLearnFailed, and true becomes
            // onResult(null).
            if (this.listener != null) {
                if (result) {
                    this.listener.onResult(null);
                } else {
                    this.listener.onResult(ObdError.TireLearnFailed);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.listener != null) {
                // Same type-to-error mapping as in the other tasks: data format, cancel, timeout,
                // or IO for anything else.
                this.listener.onResult(e instanceof ResultCodeException ? ObdError.ChannelDataFormatException : (e instanceof ObdStateException ? ObdError.CanceledException : (e instanceof ObdErrorException ? ObdError.ChannelTimeOutException : ObdError.ChannelIOException)));
            }
        } finally {
            // Runs on every exit, so the channel is released before state returns to 0 and onStop
            // fires.
            AutoConnectManager.getInstance().refreshState();
            getDeviceConnect().releaseBusy();
        }
        synchronized (this.lock) {    // get lock.
            this.state = 0;
        }
        if (this.listener != null) {
            this.listener.onStop(this);
        }
        logDebug("stop");
        // True means the learn ran, not that it succeeded; the outcome goes through onResult.
        return true;
    }

    private boolean runBasicLearn(int pid) throws ObdStateException, IoFailureException, ObdErrorException {
        // Sends the learn command for this pid, then discards the channel's input buffer and waits
        // 200 ms before the reader starts.
        LearnCommand setLearnCmd = new LearnCommand(pid);
        sendCommand(setLearnCmd);
        getDeviceConnect().getInputBuffer().clear();
        {  // 发起学习
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Counts exact "learn in\r\n" lines; a second one within the timeout is a success, so
        // lines at 10 s and 25 s succeed with the default 30000 ms.
        int cnt = 0;
        Vector<String> responses = new Vector<String>();
        long startTimeMills = SystemClock.elapsedRealtime();
        boolean result = false;

        ResponseReader responseListener = new ResponseReader(responses, false);
        responseListener.startReading();

        waitLoop:
        while (responseListener.isRunning()) {
            // 等待学习"learn in"
            while (!responses.isEmpty()) {
                String item = responses.remove(0);
                logDebug(item);
                if (item.equals("learn in\r\n")) {
                    ++cnt;
                    if (cnt >= 2) {
                        result = true;
                        break waitLoop;
                    }
                }
            }
            // Checked after draining, so lines already queued are counted before a timeout ends
            // the wait; the loop also ends if the reader thread exits.
            if ((((int) (SystemClock.elapsedRealtime() - startTimeMills)) > timeout)) {
                logInfo("break because of time out");
                break;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    private boolean runVerifiedLearn(int pid) throws ObdStateException, IoFailureException, ObdErrorException {
        // Up to 10 tries to read this tire's current position, stopping at the first supported
        // reply; if none is supported, curPos keeps the last reply.
        int tryCount = 10;
        boolean result = false;
        int emptyCount = 0;
        ObdCodeFormatter curPos = ObdCodeFormatter.create(pid);
        while (tryCount-- > 0) {
            sendCommand(curPos);
            if (curPos.isSupport()) {
                break;
            }
        }
        logDebug(curPos.getFormatMessage());

        // Unlike the basic path, this learn command carries no pid; replies are filtered by index
        // instead.
        LearnCommand setLearnCmd = new LearnCommand();
        sendCommand(setLearnCmd);
        getDeviceConnect().getInputBuffer().clear();
        {  // 发起学习
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        Vector<String> responses = new Vector<String>();
        long startTimeMills = SystemClock.elapsedRealtime();
        result = true;
        boolean isRight = false;
        boolean isChanged = false;

        // Wait mode: the reader first watches for "learn in" and then queues replies ending in
        // '>'.
        ResponseReader responseListener = new ResponseReader(responses, true);
        responseListener.startReading();

        // Spins without sleeping for up to 5000 ms until the reader reports "learn in".
        while (!responseListener.isDone()) {
            if ((SystemClock.elapsedRealtime() - startTimeMills) >= 5000) {
                break;
            }
        }

        if (responseListener.isDone()) {
            while (responseListener.isRunning()) {
                // 获取结果
                while (!responses.isEmpty()) {
                    // Skips replies that fail to parse, belong to another index, or are
                    // unsupported, unavailable or invalid; only usable readings of this tire
                    // decide the outcome.
                    ObdCodeFormatter responseObd = parseResult(responses.remove(0));
                    if (responseObd == null) {
                        continue;
                    }
                    if (responseObd.getIndex() != pid) {
                        continue;
                    }
                    if (!responseObd.isSupport()) {
                        continue;
                    }
                    if (responseObd.isUnavailable()) {
                        continue;
                    }
                    if (!responseObd.isValid()) {
                        continue;
                    }

                    // A reply equal to the reading taken before learning only marks isRight and
                    // the wait goes on; any other usable reply sets isChanged and stops draining.
                    if (curPos.isSupport() && curPos.isValid() && curPos.equals(responseObd)) {
                        isRight = true;
                    } else {
                        isChanged = true;
                        break;
                    }
                }

                if (isChanged) {
                    break;
                }

                // The timeout counts from just after the learn command, including the up to 5000
                // ms spent waiting for "learn in".
                int toolTime = (int) (SystemClock.elapsedRealtime() - startTimeMills);
                if (toolTime > timeout) {
                    logInfo("break because of time out");
                    break;
                } else {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // A reading that differs from the current one ends the wait as a success
            result = isChanged || isRight;
        } else {
            // 时间过长，判定学习失败
            result = false;
        }

        // 获取学习结果
        LearnResultCommand getLearnResultCmd = new LearnResultCommand();
        // Sent with write rather than sendCommand, so its reply arrives through the still-running
        // reader and the responses Vector, along with any leftover learn replies.
        write(getLearnResultCmd);
        tryCount = 10;
        // Polls once per second for at most 10 rounds; emptyCount resets in any round that drained
        // replies, and the loop breaks four rounds after the last such round. For example, replies
        // in round 3 end the loop in round 7 without a final sleep.
        while (tryCount-- > 0) {
            while (!responses.isEmpty()) {
                String curResponse = responses.remove(0);
                logInfo("cache=" + curResponse);
                getLearnResultCmd.setResultString(curResponse);
                // The learn-result reply is only logged; it never changes the returned result.
                if (getLearnResultCmd.isSupport()) {
                    logInfo(getLearnResultCmd.getFormatMessage());
                }
                emptyCount = 0;
            }
            if (emptyCount++ > 3) {
                break;
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    @Override
    public boolean stop() {
        synchronized (this.lock) {    // get lock.
            if (this.state != 1) {
                return false;
            }
            // Only a request: the reader thread exits at its next isCancel check, and the learn
            // wait loops end once isRunning turns false.
            this.state = 2;
            return true;
        }
    }

    @Override
    public boolean start() {

        return runLearn(this.scanMode, pid);

    }

}
