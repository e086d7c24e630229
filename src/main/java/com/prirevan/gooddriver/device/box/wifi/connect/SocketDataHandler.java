/*
 * Reads the box's framed data replies. Each request writes a command line and reads a fixed-length
 * header, which the command turns into a result: -2 means stop, a non-negative value is the byte
 * count of the body that follows, and any other value is treated as a missing header. Index bodies
 * are appended to the command's result string, and download bodies are written to the command's
 * file. Both retry while the command's shouldRetry allows, and every retry resends the command.
 * Watchdogs close the connection on stalls. A stall-caused IOException leads to a short wait and a
 * reconnect, and if the reconnect succeeds the error is swallowed.
 */
package com.prirevan.gooddriver.device.box.wifi.connect;

import com.prirevan.gooddriver.log.LogWrapper;
import com.prirevan.gooddriver.obd.command.AtSubCommand;
import com.prirevan.gooddriver.obd.command.FileDownloadCommand;
import com.prirevan.gooddriver.obd.command.ResultCommand;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class SocketDataHandler extends DataHandler2 {
    private Connection connection;
    /**
     * Written by cancel from another thread and read before every pause and reconnect attempt.
     */
    private volatile boolean cancelled = false;

    /**
     * Watchdog whose label only tags the log line written when it fires.
     */
    private class ReadTimeoutGuard
            extends Watchdog {
        private String label;

        private ReadTimeoutGuard(String label) {
            this.label = label;
        }


        @Override
        protected void onTimeout() {
            logData(label + "超时，关闭socket");
            connection.close();
        }
    }

    SocketDataHandler(Connection connection) {
        this.connection = connection;
    }

    private void waitTicks(int ticks) {
        try {
            while (ticks-- > 0) {
                Thread.sleep(100);
                if (cancelled) {
                    return;
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private static void logData(String message) {
        LogWrapper.writeLog("ChannelData " + message);
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    /**
     * Upper bound for a single read call. For example, a 1300-byte body needs at least three reads
     * of 512, 512 and 276 bytes, and a read may return fewer.
     */
    private static final int MAX_BUFFER_LENGTH = 512;

    /**
     * A -2 header returns without touching the file. A complete body returns, and a short body or
     * a missing header loops again only while shouldRetry is true.
     */
    @Override
    public void read(FileDownloadCommand file) throws IOException, ChannelException {
        while (true) {
            readHeader(file);
            long length = file.getResult();
            if (length == -2) {
                return;
            }
            String message;
            if (length >= 0) { // 读文件长度正常
                if (readToFile(file, file.getFile(), length)) {
                    return;
                }
                message = "读文件丢包重试";
            } else {
                message = "读文件没有头部重试";
            }
            logData(message);
            if (!file.shouldRetry()) {
                return;
            }
        }
    }

    /**
     * Same loop as read, but the body is collected in memory. A ChannelException from the header
     * or body read ends the loop immediately.
     */
    @Override
    public void readIndex(AtSubCommand command) throws ChannelException {
        while (true) {
            readHeader(command);
            long length = command.getResult();
            if (length == -2) {
                break;
            }
            String message;
            if (length >= 0) { // 读索引长度正常
                StringBuilder sb = new StringBuilder();
                if (readIndexData(command, sb, length)) {
                    // The result string already holds the header, so afterwards it is the header
                    // followed by the body text.
                    command.setResultString(command.getResultString() + sb.toString());
                    logData(command.getMessage());
                    break;
                }
                message = "读索引丢包重试";
            } else {
                message = "读索引没有头部重试";
            }
            logData(message);
            if (!command.shouldRetry()) {
                break;
            }
        }
    }

    /**
     * Reads exactly length bytes into sb and returns true only when all of them arrived. A read
     * error is rethrown unless it followed a watchdog timeout and the reconnect succeeded; in that
     * case the method returns false so readIndex retries.
     */
    private boolean readIndexData(AtSubCommand command, StringBuilder sb, long length) throws ChannelException {
        ReadTimeoutGuard guard = null;
        IOException toThrow = null;
        byte[] buffer = new byte[MAX_BUFFER_LENGTH];
        try {
            while (length > 0) {
                long read = length;
                if (read > buffer.length) {
                    read = buffer.length;
                }
                try {
                    int count = connection.read(buffer, 0, (int) read);
                    if (count <= 0) {
                        throw new IOException("read return " + count);
                    }
                    length -= count;
                    sb.append(new String(buffer, 0, count));
                    // Reports each chunk's byte count to the command as it arrives.
                    command.addValue(count);
                    if (length != 0) {
                        // The watchdog times only the tail of the body, starting at the first read
                        // that leaves 1 to 1023 bytes. For example, with full 512-byte reads of a
                        // 3000-byte body, it starts after the fourth read, when 952 bytes remain.
                        if (length > 0 && length < 1024 && guard == null) {
                            guard = new ReadTimeoutGuard("读取索引数据");
                            guard.start();
                        }
                        continue;
                    }
                    break;
                } catch (IOException e) {
                    toThrow = e;
                }
                // Reached only after an IOException, because a completed body leaves through the
                // break above. Without a started guard, the error is always rethrown.
                if (!cancelled
                        && guard != null
                        && guard.isTimedOut()) {
                    waitTicks(5);
                    if (!cancelled) {
                        if (connection.connect()) {
                            logData("读取索引超时，重连成功");
                            toThrow = null;
                        } else {
                            logData("读取索引超时，重连失败");
                        }
                    }
                }
                if (toThrow != null) {
                    throw new ChannelException(toThrow);
                }
                break;
            }
        } finally {
            if (guard != null) {
                guard.cancel();
            }
        }
        // False after a successful reconnect, since the body is then incomplete.
        return length == 0;
    }


    /**
     * Writes the command with CRLF and reads the header under one 4000 ms watchdog, then stores
     * the header text as the command's result.
     */
    private void readHeader(ResultCommand command) throws ChannelException {
        logData("开始发送：" + command.getCommand());
        IOException toThrow = null;
        ReadTimeoutGuard guard = new ReadTimeoutGuard("读取头部");
        guard.start();
        try {
            byte[] bytes = (command.getCommand() + "\r\n").getBytes();
            connection.write(bytes, 0, bytes.length);
            String resultString = readLine();
            command.setResultString(resultString);
            // On a -1 result, the remaining bytes are drained until readByte returns 0 or -1. If
            // the stream stays open, the drain blocks until the watchdog closes the connection.
            // The resulting IOException still passes through the logging finally block and then
            // into the timeout handling below.
            if (command.getResult() == -1) {
                // 读出头部之后剩余的数据，用于记录日志
                List<Byte> temp = new ArrayList<Byte>();
                try {
                    int i;
                    do {
                        i = connection.readByte();
                        if (i <= 0) {
                            break;
                        } else {
                            temp.add((byte) i);
                        }
                    } while (true);
                } finally {
                    byte[] bytes1 = new byte[temp.size()];
                    for (int i = 0; i < bytes1.length; i++) {
                        bytes1[i] = temp.get(i);
                    }
                    logData("异常头部：" + resultString + new String(bytes1));
                }
            }
        } catch (IOException e) {
            toThrow = e;
            // After a timeout and a successful reconnect, the method returns normally. The caller
            // then acts on whatever result the command reports at that point.
            if (!cancelled && guard.isTimedOut()) {
                waitTicks(5);
                if (!cancelled) {
                    if (connection.connect()) {
                        logData("读取头部超时，重连成功");
                        toThrow = null;
                    } else {
                        logData("读取头部超时，重连失败");
                    }
                }
            }
            if (toThrow != null) {
                throw new ChannelException(toThrow);
            }
        } finally {
            guard.cancel();
        }
        logData("返回头部：" + command.getResultString());
    }

    /**
     * Reads exactly length body bytes into file. It returns true when all of them arrived and were
     * written, and false when a timeout reconnect cut the body short. A file open or write error
     * is thrown only after the whole body has been consumed. The file is deleted when the body is
     * incomplete or could not be written.
     */
    private boolean readToFile(FileDownloadCommand command, File file, long length) throws IOException, ChannelException {
        FileOutputStream out = null;
        IOException toThrow = null;
        try {
            // 文件打不开时仍然读完数据，最后再抛出异常
            try {
                if (file == null) {
                    throw new IOException("file is null");
                } else {
                    out = new FileOutputStream(file);
                }
            } catch (IOException e) {
                toThrow = e;
            }

            ReadTimeoutGuard guard = null;

            byte[] buffer = new byte[MAX_BUFFER_LENGTH];
            try {
                IOException readError = null;
                try {
                    while (length > 0) {
                        long read = length;
                        if (read > buffer.length) {
                            read = buffer.length;
                        }
                        int count = connection.read(buffer, 0, (int) read);
                        if (count <= 0) {
                            throw new IOException("read return " + count);
                        }
                        length -= count;
                        // Once a write fails, the remaining bytes are still read but discarded.
                        if (null == toThrow) {
                            try {
                                out.write(buffer, 0, count);
                                out.flush();
                            } catch (IOException e) {
                                toThrow = e;
                            }
                        }
                        command.addValue(count);
                        // Same watchdog rule as for index data: it starts once 1 to 1023 bytes
                        // remain.
                        if (length <= 0 || length >= 1024 || guard != null) {
                            continue;
                        }
                        guard = new ReadTimeoutGuard("读取文件数据");
                        guard.start();
                    }
                } catch (IOException e) {
                    readError = e;
                }
                if (readError != null) {
                    if (!cancelled
                            && guard != null
                            && guard.isTimedOut()) {
                        waitTicks(5);
                        if (!cancelled) {
                            if (connection.connect()) {
                                logData("读取文件超时，重连成功");
                                readError = null;
                            } else {
                                logData("读取文件超时，重连失败");
                            }
                        }
                    }
                    if (readError != null) {
                        throw new ChannelException(readError);
                    }
                }
            } finally {
                if (guard != null) {
                    guard.cancel();
                }
            }
            // Reached only if no read error remains. An unrecovered read error has already left
            // through the ChannelException above.
            if (toThrow == null) {
                return length == 0;
            }
            throw toThrow;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
            // Keeps the file only when every byte was read and written; a ChannelException path
            // also leaves length above zero and deletes it.
            if ((length != 0 || toThrow != null) && file != null) {
                file.delete();
            }
        }
    }

    /**
     * 读取头部，长度由首字节决定
     */
    private String readLine() throws IOException {
        // The first byte sets the total header length: 10 bytes after 'I', 7 after 'E', and 9
        // otherwise. For example, a first byte 'E' is followed by six more reads.
        int first = connection.readByte();
        if (first == -1) {
            throw new IOException("read return -1");
        }
        int length = 9;
        if (first == 'I') {
            length = 10;
        } else if (first == 'E') {
            length = 7;
        }
        byte[] bytes = new byte[length];
        bytes[0] = (byte) first;
        for (int i = 1; i < bytes.length; i++) {
            int b = connection.readByte();
            // A negative value is end of stream, and it fails rather than returning a short
            // header.
            if (b < 0) {
                throw new IOException("read return " + b);
            }
            bytes[i] = (byte) b;
        }
        return new String(bytes);
    }
}
