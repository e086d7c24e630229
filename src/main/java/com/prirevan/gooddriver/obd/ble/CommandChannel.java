/*
 * Sends OBD text commands over the owning ObdChannel and gathers the replies that a background
 * reader pulls off the link. The inner Channel is made on first use and starts a ReadThread
 * running Reader.readLoop, which reads one reply, hands it or its error to Channel.setResult, then
 * parks until wakeReader is called. send writes the command ended by CR LF, wakes the reader and
 * waits on Channel.lock for lastResult up to the command's timeout, with one resend. query waits
 * for a reply without writing. close stops the reader and drops the Channel, so the next call
 * builds a new one.
 */
package com.prirevan.gooddriver.obd.ble;

import com.prirevan.gooddriver.obd.command.ObdCommand;
import com.prirevan.gooddriver.obd.exception.IoFailureException;
import com.prirevan.gooddriver.obd.exception.ObdErrorException;
import com.prirevan.gooddriver.obd.log.ObdLogger;

import java.io.IOException;

public final class CommandChannel extends DeviceChannel {

    private Channel channel;

    /**
     * 设备连接配置
     *
     * @param connection 连接
     */
    CommandChannel(ObdChannel connection) {
        super(connection);
    }

    /**
     * 读入应答数据，直到读入结束符'>'或读不到数据；缓冲区满时继续递归读取
     */
    private String readResponse(int maxNulReads) throws IOException {
        final byte[] rd;
        int bytesRd;
        int totalRd;
        rd = new byte[128];
        totalRd = 0;

        try {
            // Fills a 128-byte buffer until a '>' prompt shows up in newly read bytes, a read
            // returns nothing, or the buffer is full.
            while (totalRd < rd.length) {
                if ((bytesRd = connection.read(rd, totalRd, (rd.length - totalRd))) > 0) {
                    // Only the bytes from the latest read are scanned, from the end: with 10 bytes
                    // held and 5 more read, i runs from 15 down to 11, checking rd[14] to rd[10].
                    for (int i = (totalRd += bytesRd); i > (totalRd - bytesRd); i--) {
                        if (rd[i - 1] == (byte) '>') {
                            return new String(rd, 0, totalRd);
                        }
                    }
                    continue;
                }
                //未读到数据
                if (totalRd == 0) {
                    // Reading nothing at all gives null, which reaches waiters as a result with no
                    // response.
                    return null;
                }
                return new String(rd, 0, totalRd);
            }
            // A full buffer without '>' reads the next chunk by recursion; readNextLine passes 8,
            // so a reply is at most 8 × 128 = 1024 bytes. If that chunk is null, the first chunk
            // alone is returned.
            if (maxNulReads > 1) {
                String additionalResp = null;
                if ((additionalResp = readResponse(maxNulReads - 1)) != null) {
                    return new String(rd, 0, totalRd) + additionalResp;
                }
            }
            return new String(rd, 0, totalRd);
        } catch (IOException e) {
            // Partial data is logged before the exception is rethrown, since it is otherwise
            // dropped.
            if (totalRd != 0) {
                logLine("channel readResult return " + new String(rd, 0, totalRd));
            }
            throw e;
        }
    }

    static void logLine(String message) {
        ObdLogger.log(message);
    }

    private String sendAndRead(ObdCommand command) throws IoFailureException {
        String resultString;
        try {
            resultString = queryChannel(command);
        } catch (IOException e) {
            throw new IoFailureException(e);
        }
        return resultString;
    }

    private String queryChannel(ObdCommand command) throws IOException {
        // The Channel is made on first use under this object's lock and its reader started; later
        // calls reuse it until close.
        Channel channel = this.channel;
        if (channel == null) {
            synchronized (this) {
                if (this.channel == null) {
                    this.channel = new Channel();
                    this.channel.startReader();
                }
                channel = this.channel;
            }
        }
        // query writes nothing itself; it waits for the next reply or one already received.
        return channel.query(command);
    }

    /**
     * 读取一行
     *
     * @return 内容
     */
    private String readNextLine() throws IOException {
        return readResponse(8);
    }

    private void sendCommand(ObdCommand command) throws ObdErrorException, IoFailureException {
        try {
            sendWithDelay(command);
        } catch (IOException e) {
            throw new IoFailureException(e);
        }
    }

    private void sendWithDelay(ObdCommand command) throws ObdErrorException, IOException {
        Channel channel = this.channel;
        if (channel == null) {
            // Under status code 2, the first use pauses 200 ms before the Channel and reader are
            // made.
            if (2 == connection.getStatusCode()) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }

            }
            synchronized (this) {
                if (this.channel == null) {
                    this.channel = new Channel();
                    this.channel.startReader();
                }
                channel = this.channel;
            }
        }

        channel.send(command);
    }

    private long computeTimeout(ObdCommand command) {
        long timeout = getTimeoutMillis();
        long timeoutLimit = command.getTimeOutMillisLimit();
        // A command's limit only applies when it is positive and lower: a default of 8000 with a
        // limit of 3000 gives 3000, and a limit of 0 keeps 8000.
        if (timeoutLimit > 0 && timeout > timeoutLimit) {
            timeout = timeoutLimit;
        }
        return timeout;
    }

    /**
     * 写命令到设备上
     *
     * @throws IOException IO异常
     */
    private void writeCommand(ObdCommand command) throws IOException {
        // 命令为ASCII码，直接编码
        if (2 == connection.getStatusCode()) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
            }
        }
        // The command is sent as text plus CR LF in the platform default charset; under status
        // code 2 each write is preceded by a 5 ms pause.
        connection.write((command.getCommand() + "\r\n").getBytes());
    }

    @Override
    public String query(ObdCommand command) throws IoFailureException {
        return sendAndRead(command);
    }

    @Override
    public void send(ObdCommand command) throws ObdErrorException, IoFailureException {
        sendCommand(command);
    }

    @Override
    public void close() {
        // Once cleared, the next send or query makes a fresh Channel with a new reader thread.
        synchronized (this) {
            if (channel != null) {
                channel.stopReader();
                channel = null;
            }
        }
    }

    class Channel {

        private Result lastResult = null;
        private final Object lock = new Object();

        private final Reader reader = new Reader();

        /**
         * The reply is read from lastResult; one that arrived before the wait began is returned
         * without waiting. Null means nothing arrived in time.
         */
        private Result waitForResult(long timeout) throws IOException {
            //请求读
            reader.wakeReader();

            //等待命令正常返回或者超时
            synchronized (lock) {
                // A reply that arrived already means no wait; otherwise the wait ends on
                // notifyWaiter, on timeout, or spuriously, and lastResult is read afterwards.
                if (lastResult == null) waitQuietly(timeout);
            }

            //返回等待的结果
            Result result = lastResult;
            //如果读取出错则抛出异常
            if (result != null && (result.error != null)) {
                // An IOException caught by the reader thread is thrown here in the caller's
                // thread.
                throw result.error;
            }
            //返回读取结果
            return result;
        }

        private void waitQuietly(long timeout) {
            synchronized (lock) {
                try {
                    lock.wait(timeout);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        private void notifyWaiter() {
            synchronized (lock) {
                lock.notify();
            }
        }

        /**
         * lastResult is cleared before writing so a stale reply cannot be taken as this command's
         * answer.
         */
        private void writeCommand(ObdCommand command) throws IOException {
            //清除上次结果
            lastResult = null;

            CommandChannel.this.writeCommand(command);
        }

        /**
         * Synchronized on the Channel like send, so only one exchange waits for a result at a
         * time.
         */
        synchronized String query(ObdCommand command) throws IOException {
            //清除上次结果
            lastResult = null;
            //按命令超时等待结果
            Result resultLine = waitForResult(computeTimeout(command));
            return resultLine != null ? resultLine.response : null;
        }

        public void stopReader() {
            reader.stop();
        }

        /**
         * Called from the reader thread; it stores the result, then wakes one waiter.
         */
        void setResult(String response, IOException e) {
            lastResult = new Result(response, e);
            notifyWaiter();
        }

        public void startReader() {
            reader.start();
        }

        public synchronized void send(ObdCommand command) throws ObdErrorException, IOException {
            writeCommand(command);

            final long timeout = computeTimeout(command);
            // The first wait uses the full timeout; the steps below only run when no reply, or a
            // reply with no text, came back.
            Result result = waitForResult(timeout);
            if (result == null || result.response == null) {
                //未收到应答且连接需保持
                if (result == null && (connection.isKeepAlive())) {
                    //等待重连完成，此时不能进行写操作
                    while (connection.getStatus() == 1) {
                        // With no result and keepAlive set on the connection, this polls every 10
                        // ms while the connection status is 1, taking a reply that arrived
                        // meanwhile if the connection is compatible.
                        waitQuietly(10);
                    }
                    //重连成功后取已收到的结果
                    if (connection.isCompatible()) {
                        waitQuietly(10);
                        result = lastResult;
                    }
                }

                if (result == null) {
                    //保持连接且状态码不为1时重试
                    if (isKeepAlive() && connection.getStatusCode() != 1) {
                        // With still no result, the command is resent only when this channel's
                        // keepAlive is set and the status code is not 1.
                        logLine(timeout / 1000 + "秒钟内未接收到数据，再次发送" + command.getCommand());
                        //再次尝试
                        writeCommand(command);

                        // The resend gets half the timeout: 8000 ms becomes 4000 ms.
                        result = waitForResult(timeout / 2);
                    } else {
                        logLine("发送" + command.getCommand() + "," + timeout / 1000 + "秒钟内未接收到数据");
                    }
                } else {
                    // Reached whenever a result object exists without response text, from the
                    // first wait or taken after the status wait; the command is written again and
                    // waited on with the full timeout.
                    logLine("连接断开，重连成功，重新发送" + command.getCommand());

                    //再次尝试
                    writeCommand(command);

                    result = waitForResult(timeout);
                }

                if (result == null || result.response == null) {
                    // With retries disabled, a missing reply closes the connection and throws
                    // ObdErrorException; with them enabled the command just gets a null result.
                    if (!isRetryEnabled()) {
                        //接收数据异常，断开连接
                        connection.close();
                        throw new ObdErrorException(command);
                    }
                }
            }
            command.setResultString(result == null ? null : result.response);
        }

        /**
         * 读
         *
         */
        class Reader {
            /**
             * 读关键字：运行
             */
            private static final int READ_KEY_RUNNING = 1;
            /**
             * 读关键字：等待下次
             */
            private static final int READ_KEY_WAIT_NEXT = 2;
            /**
             * 是否运行中
             */
            private boolean running = false;
            /**
             * 关键字
             */
            private int state = READ_KEY_WAIT_NEXT;
            /**
             * 锁
             */
            private final Object lock = new Object();
            /**
             * 是否在等待
             */
            private boolean waiting = false;

            /**
             * 设置读取结果
             *
             * @param response 接收到的数据
             * @param e        异常
             */
            private void setFailure(String response, IOException e) {
                // Returning to WAIT_NEXT before publishing makes the loop park after this read,
                // unless wakeReader runs again first.
                synchronized (lock) {
                    state = READ_KEY_WAIT_NEXT;
                }
                setResult(response, e);
            }

            /**
             * Each pass blocks on one read, publishes it, then parks. An IOException is published
             * as the error; any other exception as a result with neither text nor error.
             */
            final void readLoop() {
                while (running) {
                    try {
                        //读取
                        String response = readNextLine();
                        //设置读取命令结果
                        setFailure(response, null);
                    } catch (IOException e) {
                        logLine("channel IOException " + e);
                        e.printStackTrace();

                        setFailure(null, e);
                    } catch (Exception e) {
                        logLine("channel Exception " + e);
                        e.printStackTrace();

                        setFailure(null, null);
                    }
                    //调用结束
                    awaitNextRead();
                }
            }

            /**
             * 等待下次读取
             */
            private void awaitNextRead() {
                synchronized (lock) {
                    //如果读取状态不为等待下次
                    if (state != READ_KEY_WAIT_NEXT) {
                        // If wakeReader set RUNNING since the last result, the loop reads again at
                        // once without parking.
                        return;
                    }
                    if (!running) {
                        return;
                    }
                    //等待下次读取中
                    waiting = true;
                    try {
                        // An untimed wait; only wakeReader, including the call inside stop, wakes
                        // it.
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    waiting = false;
                }
            }


            /**
             * 唤醒读取
             */
            void wakeReader() {
                synchronized (lock) {
                    //设置读取状态为调用读取
                    state = READ_KEY_RUNNING;
                    //如果等待中
                    if (waiting) {
                        // Notified only when parked; otherwise the RUNNING state alone makes the
                        // next awaitNextRead skip its wait.
                        lock.notify();
                    }
                }
            }

            /**
             * 开始读取
             */
            public void start() {
                // Each call starts a new ReadThread; Channel calls it once, right after it is
                // created.
                this.running = true;
                new ReadThread(this).start();
            }

            /**
             * 停止读取
             */
            void stop() {
                // Clearing running and waking lets a parked loop exit; a loop blocked in a read
                // only exits after that read returns.
                this.running = false;
                wakeReader();
            }
        }


        /**
         * Holds one reply and its error: text set means success, error set means the read failed,
         * and both null means nothing was read or an unexpected exception occurred.
         */
        private class Result {
            final String response;
            final IOException error;

            public Result(String responseText, IOException e) {
                response = responseText;
                error = e;
            }

            @Override
            public String toString() {
                return response;
            }
        }

    }
}
