/*
 * Abstract byte channel to the box. Subclasses supply raw read, write and readByte, plus connect,
 * close and the two handlers. readUntil builds delimiter-terminated reads on top of readByte.
 * shutdown cancels both handlers before closing, so their retry paths see the cancelled flag and
 * skip reconnecting after the close.
 */
package com.prirevan.gooddriver.device.box.wifi.connect;

import android.content.Context;

import java.io.IOException;

public abstract class Connection {
    private Context appContext = null;

    Connection(Context context) {
        super();
        // Keeps the application context rather than the one passed in; the argument must not be
        // null.
        appContext = context.getApplicationContext();
    }

    public abstract int read(byte buffer[], int offset, int count) throws IOException;

    public abstract void close();

    /**
     * Fills b one byte at a time. It returns the count including the tail byte once the tail is
     * seen, or b.length if the tail never appears. End of stream (-1) throws instead of returning
     * a short count.
     */
    private int readInto(byte[] b, char tail) throws IOException {
        for (int offset = 0; offset < b.length; offset += 1) {
            int i = readByte();
            if (i == -1) {
                throw new IOException("read return -1");
            }
            b[offset] = (byte) i;
            if (i == tail) {
                return offset + 1;
            }
        }
        return b.length;
    }

    /**
     * 读取直到遇到指定字符（包含该字符）
     */
    final byte[] readUntil(char tail) throws IOException {
        // Reads in chunks of at most 10 bytes and recurses once per full chunk without the tail.
        // For example, a 23-byte reply ending in '\n' is assembled from chunks of 10, 10 and 3
        // bytes.
        byte[] buffer = new byte[10];
        int read = readInto(buffer, tail);

        // Covers a tail found anywhere in the chunk, including at index 9 of a full chunk.
        if (buffer[read - 1] == tail) {
            byte[] result = new byte[read];
            System.arraycopy(buffer, 0, result, 0, read);
            return result;
        }

        byte[] remain = readUntil(tail);
        byte[] result = new byte[read + remain.length];
        System.arraycopy(buffer, 0, result, 0, read);
        System.arraycopy(remain, 0, result, read, remain.length);
        return result;
    }

    public abstract void write(byte[] buffer, int offset, int count) throws IOException;

    public abstract boolean connect();

    // 送指令
    public abstract CommandHandler commandHandler();

    public final Context getContext() {
        return appContext;
    }

    // 读数据
    public abstract DataHandler2 dataHandler();

    public abstract int readByte() throws IOException;

    /**
     * Cancels the handlers first so that the failures the close causes in their reads are not
     * followed by a reconnect.
     */
    public final void shutdown() {
        commandHandler().cancel();
        dataHandler().cancel();
        close();
    }

}
