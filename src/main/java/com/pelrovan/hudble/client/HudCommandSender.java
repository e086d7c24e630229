/*
 * Turns each HudListener callback into a byte frame and queues it for the device. Most messages
 * start with a five-byte header whose bytes 2 and 3 hold a 16-bit byte sum. Each message is Base64
 * encoded without line breaks and wrapped in '^' and '$'. enqueueChunks then cuts it into pieces
 * of at most 20 bytes, adds them to pendingChunks and posts message 111 to a ProgressHandler on
 * the main looper. startSending hands a WriteQueueTask to a single-thread executor unless sending
 * is set. onCancelled empties the queue, drops the device and marks the sender stopped.
 */
package com.pelrovan.hudble.client;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.pelrovan.hudble.Point2;
import com.pelrovan.hudble.util.AppLogger;
import com.pelrovan.hudble.util.ArrayUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 描述 ：发送指令的提供者，负责缓存数据和发送至目标
 */

public class HudCommandSender extends HudListener {
    private final String tag = "BleWrite";
    private final byte codeOne = 1;
    private final byte codeTwo = 2;
    private final byte codeThree = 3;
    private final byte codeFour = 4;
    private final byte codeFive = 5;
    private final byte codeSix = 6;
    private final byte codeSeven = 7;
    private final byte codeEight = 8;
    private final byte codeNine = 9;
    private final int maxFrameSize = 8;

    private final byte codeTwelve = 12;

    private final byte modeOne = 1;

    private final byte modeThree = 3;
    private final byte modeFour = 4;

    private final byte modeSix = 6;

    private final int levelZero = 0;
    private final int levelOne = 1;
    private final int levelTwo = 2;
    private final int levelThree = 3;
    private final int levelFour = 4;
    private final int levelFive = 5;
    private final int levelSix = 6;
    private final int levelSeven = 7;

    private final int levelEight = 8;
    private final int levelNine = 9;
    private final int levelNineAlt = 9;

    private final int msgWrite = 111;


    /**
     * Shared queue filled by enqueueChunks and emptied by onCancelled; the synchronized wrapper
     * lets those calls come from different threads.
     */
    List<byte[]> pendingChunks = Collections.synchronizedList(new ArrayList<>());
    /**
     * startSending does nothing while this is true; onCancelled sets it back to false.
     */
    boolean sending = false;
    com.a.a.c.b device;
    private CountDownTimer countDownTimer;
    private ExecutorService executor;
    private Handler handler;
    private final int timeoutMs = 70;
    /**
     * Set false by the constructor and true by onCancelled.
     */
    boolean stopped = true;

    HudCommandSender(com.a.a.c.b device) {
        this.device = device;
        // A single-thread executor runs submitted WriteQueueTasks one after another, never in
        // parallel.
        this.executor = Executors.newSingleThreadExecutor();
        stopped = false;

        // Built on the main looper, so message 111 from enqueueChunks is handled on the main
        // thread whichever thread queued the chunks.
        handler = new ProgressHandler(this, Looper.getMainLooper());
    }

    // Splits the data into chunks of at most 20 bytes and asks the handler to write them.
    private void enqueueChunks(byte[] data) {
        final int total = data.length;
        final int maxChunk = 20;
        int offset = 0;
        // Example: a 45-byte frame gives pieces of 20, 20 and 5 bytes in that order. An empty
        // array adds no piece, but message 111 is still posted.
        while (offset < total) {
            final int len = Math.min(total - offset, maxChunk);
            final byte[] chunk = new byte[len];
            System.arraycopy(data, offset, chunk, 0, len);
            pendingChunks.add(chunk);
            offset += len;
        }
        if (handler != null) {
            handler.sendEmptyMessage(msgWrite);
        }
    }

    /**
     * Removes newline, carriage-return and space characters; onDataBlock applies it to its framed
     * text.
     */
    private String stripWhitespace(String in) {
        return in.replace("\n", "").replace("\r", "").replace(" ", "");
    }

    // Sum of all bytes, stored big-endian in bytes 2 and 3.
    private void fillChecksum(byte[] b) {
        // Arrays under four bytes have no room for the sum and are left as they are.
        if (b.length < 4) return;

        // Zeroing both bytes first keeps any earlier sum out of the new total.
        b[2] = 0x00;
        b[3] = 0x00;
        int checksum = 0;
        for (byte ab : b) {
            checksum += ((int) ab) & 0xFF;
        }
        // Example: 52 64 00 00 07 02 03 sums to 194, so byte 2 becomes 0x00 and byte 3 becomes
        // 0xC2. Any part of the sum above 0xFFFF is dropped.
        b[2] = (byte) ((checksum & 0xFF00) >> 8);
        b[3] = (byte) (checksum & 0x00FF);
    }

    // Prepends the header, fills the checksum and wraps the Base64 text in '^' and '$'.
    private byte[] frame(byte[] payload) {
        byte[] raw = new byte[payload.length + 5];
        raw[0] = 0x52;
        raw[1] = 0x64;
        raw[2] = 0x00;
        raw[3] = 0x00;
        // Every message built through frame has 7 in byte 4. Methods that need 8, 9, 11 or 16
        // there build their whole array by hand.
        raw[4] = 7;
        System.arraycopy(payload, 0, raw, 5, payload.length);
        fillChecksum(raw);
        String frameText = "^" + Base64.encodeToString(raw, Base64.NO_WRAP) + "$";
        // The text holds only Base64 characters and the two delimiters, so each character becomes
        // one byte.
        return frameText.getBytes();
    }

    final void startSending() {
        // Skips a second submission while a write run is marked active; it does not itself set
        // sending.
        if (sending) return;
        executor.execute(new WriteQueueTask(this));
    }

    @Override
    void onCancelled() {
        // Clearing the queue and dropping the device together leave nothing to write and no target
        // for later writes.
        AppLogger.debug(tag, "停止发送数据!!!");
        if (pendingChunks != null) {
            pendingChunks.clear();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (device != null) {
            device = null;
        }
        // Resetting sending lets a later startSending submit a new task.
        sending = false;
        stopped = true;
    }


    @Override
    void onStatus(int level) {
        // Payload is code 2 followed by one level step.
        byte[] d = new byte[2];
        d[0] = 2;
        // Buckets: 0 or below gives 0, 1 to 30 gives 1, then one step per 10 up to 101 to 110
        // giving 9, and anything higher gives 10. Example: 45 gives payload {2, 3}.
        if (level <= 0) {
            d[1] = 0;
        } else if (level <= 30) {
            d[1] = 1;
        } else if (level <= 40) {
            d[1] = 2;
        } else if (level <= 50) {
            d[1] = 3;
        } else if (level <= 60) {
            d[1] = 4;
        } else if (level <= 70) {
            d[1] = 5;
        } else if (level <= 80) {
            d[1] = 6;
        } else if (level <= 90) {
            d[1] = 7;
        } else if (level <= 100) {
            d[1] = 8;
        } else if (level <= 110) {
            d[1] = 9;
        } else {
            d[1] = 10;
        }
        enqueueChunks(frame(d));
    }

    @Override
    void onPairInfo(int hour, int minute) {
        // Eight bytes: header with 8 in byte 4, then 8, then hour and minute, each cut to its low
        // 8 bits. TimeSyncTask calls this twice in a row.
        byte[] raw = new byte[8];
        raw[0] = 0x52;
        raw[1] = 0x64;
        raw[2] = 0x00;
        raw[3] = 0x00;
        raw[4] = 8;

        raw[5] = 8;
        raw[6] = (byte) hour;
        raw[7] = (byte) minute;


        fillChecksum(raw);
        String frameText = "^" + Base64.encodeToString(raw, Base64.NO_WRAP) + "$";
        byte b[] = frameText.getBytes();
        enqueueChunks(b);
    }


    @Override
    void onRoadInfo(int label, int pic, int distance) {
        // Rounds the distance to hundreds: 1250 gives 12.5 + 0.5, which becomes 13, and 1249 gives
        // 12. The result is sent as two big-endian bytes, so values above 65535 lose their upper
        // bits.
        int ds = (int) (distance / 100.0 + 0.5);

        byte[] data = new byte[]{0x52, 0x64, 0x00, 0x00, 7, codeThree, (byte) label, (byte) pic, (byte) (ds >> 8), (byte) ds};
        fillChecksum(data);
        String frameText = "^" + Base64.encodeToString(data, Base64.NO_WRAP) + "$";
        byte b[] = frameText.getBytes();
        enqueueChunks(b);
    }


    @Override
    void onLaneInfo(int label, int directionCount, int selectedDirection, int directions) {
        // Header with 8 in byte 4, then mode 3 and four values of one byte each.
        byte[] data = new byte[]{0x52, 0x64, 0x00, 0x00, 8, modeThree, (byte) label, (byte) directionCount, (byte) selectedDirection, (byte) directions};
        fillChecksum(data);
        String frameText = "^" + Base64.encodeToString(data, Base64.NO_WRAP) + "$";
        byte b[] = frameText.getBytes();
        enqueueChunks(b);
    }

    @Override
    void onNavFlag(int label, int icon, int distance, boolean enabled) {
        // Payload: code 1, label, icon, distance as four big-endian bytes, then 1 or 0 for
        // enabled. frame makes this a 13-byte message.
        enqueueChunks(frame(new byte[]{codeOne, (byte) label, (byte) icon, (byte) (distance >> 24), (byte) (distance >> 16), (byte) (distance >> 8), (byte) distance, (byte) (enabled ? 1 : 0)}));
    }

    @Override
    public void onItems(int leftIcon, int rightIcon, List<Point2> list) {
        // 15 fixed bytes (the 6 header and code bytes, two 4-byte icons and a count) plus 5 per
        // point. Two points give 25 bytes, and an empty list gives 15 with a count of 0.
        byte[] data = new byte[list.size() * 5 + 6 + 4 + 4 + 1];
        data[0] = 0x52;
        data[1] = 0x64;
        data[2] = 0x00;
        data[3] = 0x00;
        data[4] = 7;

        data[5] = 12;
        // Each mask and shift picks one byte, most significant first; the byte cast keeps only the
        // low 8 bits, so sign extension does not matter.
        data[6] = (byte) ((leftIcon & 0xFF000000) >> 24);
        data[7] = (byte) ((leftIcon & 0xFF0000) >> 16);
        data[8] = (byte) ((leftIcon & 0xFF00) >> 8);
        data[9] = (byte) (leftIcon & 0xFF);
        data[10] = (byte) ((rightIcon & 0xFF000000) >> 24);
        data[11] = (byte) ((rightIcon & 0xFF0000) >> 16);
        data[12] = (byte) ((rightIcon & 0xFF00) >> 8);
        data[13] = (byte) (rightIcon & 0xFF);
        // Only the low 8 bits of the list size fit here, but every point is still written.
        data[14] = (byte) list.size();
        int w = 0;
        // Each point takes x as one byte, then y as four big-endian bytes.
        for (Point2 point2 : list) {
            data[w + 15] = (byte) point2.x;

            data[w + 15 + 1] = (byte) ((point2.y & 0xFF000000) >> 24);
            data[w + 15 + 2] = (byte) ((point2.y & 0xFF0000) >> 16);
            data[w + 15 + 3] = (byte) ((point2.y & 0xFF00) >> 8);
            data[w + 15 + 4] = (byte) (point2.y & 0xFF);
            w = w + 5;
        }

        fillChecksum(data);

        String frameText = "^" + Base64.encodeToString(data, Base64.NO_WRAP) + "$";
        byte b[] = frameText.getBytes();
        enqueueChunks(b);
    }

    @Override
    void onText(String text) {
        // Null or empty text sends payload {6, 0}.
        if (text == null || text.isEmpty()) {
            enqueueChunks(frame(new byte[]{codeSix, 0}));
        } else {
            byte[] encoded = text.getBytes(Charset.forName("UTF-8"));
            // The length must fit in one byte, so the encoded text is cut at 255 bytes. That cut
            // can split a multi-byte UTF-8 character.
            int len = Math.min(encoded.length, 255);
            byte[] data = new byte[len + 2];
            data[0] = codeSix;
            data[1] = (byte) len;
            System.arraycopy(encoded, 0, data, 2, len);
            enqueueChunks(frame(data));
        }
    }

    @Override
    void onTextWithCode(String distance, int eta) {
        byte[] data = new byte[13];
        data[0] = 0x52;
        data[1] = 0x64;
        data[2] = 0x00;
        data[3] = 0x00;
        data[4] = 11;

        data[5] = 1;
        // The distance must be two integers joined by a dot, for example "12.5", which gives bytes
        // 12 and 5. Without a dot array[1] throws, and a non-numeric part throws
        // NumberFormatException; neither is caught here.
        String[] array = distance.split("\\.");
        data[6] = (byte) Integer.parseInt(array[0]);
        data[7] = (byte) Integer.parseInt(array[1]);
        data[8] = (byte) ((eta >> 24) & 0xFF);
        data[9] = (byte) ((eta >> 16) & 0xFF);
        data[10] = (byte) ((eta >> 8) & 0xFF);
        data[11] = (byte) (eta & 0xFF);
        // The message is 13 bytes: header with 11 in byte 4, then 1, the two distance bytes, eta
        // as four big-endian bytes and a closing 16.
        data[12] = 16;

        fillChecksum(data);

        String frameText = "^" + Base64.encodeToString(data, Base64.NO_WRAP) + "$";
        byte b[] = frameText.getBytes();
        enqueueChunks(b);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    }

    @Override
    public void onDataBlock(String name, int size, byte[] data) {
        try {
            List<Byte> byteList = new ArrayList<>();

            // Each dot-separated part of the name becomes one byte, so "1.2.3" adds 1, 2 and 3. A
            // non-numeric part ends the method through the catch below, with nothing queued.
            String[] array = name.split("\\.");
            for (int i = 0; i < array.length; i++) {
                byteList.add((byte) Integer.parseInt(array[i]));
            }

            byteList.add((byte) ((size & 0xFF00) >> 8));
            byteList.add((byte) (size & 0xFF));

            for (byte b : data) {
                byteList.add(b);
            }
            // The data parameter is reused for the outgoing array; its original bytes are already
            // copied into byteList.
            data = new byte[byteList.size() + 8];

            data[0] = 0x52;
            data[1] = 0x64;
            data[2] = 0x00;
            data[3] = 0x00;
            data[4] = 16;
            data[5] = 2;
            // Bytes 6 and 7 hold the body length. Example: name "1.2", size 10 and three data
            // bytes give a 7-byte body and a 15-byte array, with bytes 6 and 7 set to 0x00 0x07.
            data[6] = (byte) ((byteList.size() & 0xFF00) >> 8);
            data[7] = (byte) (byteList.size() & 0xFF);
            for (int i = 8; i < data.length; i++) {
                data[i] = byteList.get(i - 8);
            }
            fillChecksum(data);

            String frameText = "^" + Base64.encodeToString(data, Base64.NO_WRAP) + "$";
            frameText = stripWhitespace(frameText);
            byte b[] = frameText.getBytes();
            enqueueChunks(b);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    void onToggle(boolean state, int code) {
        // Payload: code 7, 1 or 0 for state, then code as four big-endian bytes; 11 bytes after
        // frame.
        enqueueChunks(frame(new byte[]{codeSeven, (byte) (state ? 1 : 0), (byte) (code >> 24), (byte) (code >> 16), (byte) (code >> 8), (byte) code}));
    }

    @Override
    void onResult(boolean result, String text) {
        try {
            // A null text throws here; only UnsupportedEncodingException is caught below.
            byte[] encoded = text.getBytes("UTF-8");
            byte[] data = new byte[encoded.length + 6];
            data[0] = 0x52;
            data[1] = 0x64;
            data[2] = 0x00;
            data[3] = 0x00;
            data[4] = 9;

            // Holds the text length only when result is true, otherwise 0; lengths above 255 keep
            // only their low 8 bits. The text bytes follow in both cases.
            data[5] = (byte) (result ? encoded.length : 0);

            System.arraycopy(encoded, 0, data, 6, encoded.length);

            fillChecksum(data);

            String frameText = "^" + Base64.encodeToString(data, Base64.NO_WRAP) + "$";
            byte[] b = frameText.getBytes();
            enqueueChunks(b);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    void onBytes(byte[] data, int size) {
        // Header with 11 in byte 4, then 6, size as four big-endian bytes, then every data byte
        // from index 10. size is taken as given and not compared with data.length.
        byte[] cmd = new byte[data.length + 10];
        cmd[0] = 0x52;
        cmd[1] = 0x64;
        cmd[2] = 0x00;
        cmd[3] = 0x00;
        cmd[4] = 11;

        cmd[5] = 6;
        cmd[6] = (byte) ((size >> 24) & 0xFF);
        cmd[7] = (byte) ((size >> 16) & 0xFF);
        cmd[8] = (byte) ((size >> 8) & 0xFF);
        cmd[9] = (byte) (size & 0xFF);
        for (int i = 0; i < data.length; i++) {
            cmd[i + 10] = data[i];
        }
        fillChecksum(cmd);

        String frameText = "^" + Base64.encodeToString(cmd, Base64.NO_WRAP) + "$";
        byte[] b = frameText.getBytes();
        enqueueChunks(b);
    }

    @Override
    void onArray(int... b) {
        // Null or empty input is replaced by twelve zeros.
        if (b == null || b.length == 0) {
            b = new int[12];
        } else {
            b = ArrayUtils.normalize(b);
        }
        byte d[] = new byte[13];
        d[0] = codeFour;
        // Each of the twelve slots keeps values 1 to 9 and turns anything else into 0. Example: 5
        // stays 5, while 10 and -1 both become 0.
        d[1] = b[0] > 0 && b[0] <= 9 ? (byte) b[0] : 0x00;
        d[2] = b[1] > 0 && b[1] <= 9 ? (byte) b[1] : 0x00;
        d[3] = b[2] > 0 && b[2] <= 9 ? (byte) b[2] : 0x00;
        d[4] = b[3] > 0 && b[3] <= 9 ? (byte) b[3] : 0x00;
        d[5] = b[4] > 0 && b[4] <= 9 ? (byte) b[4] : 0x00;
        d[6] = b[5] > 0 && b[5] <= 9 ? (byte) b[5] : 0x00;
        d[7] = b[6] > 0 && b[6] <= 9 ? (byte) b[6] : 0x00;
        d[8] = b[7] > 0 && b[7] <= 9 ? (byte) b[7] : 0x00;
        d[9] = b[8] > 0 && b[8] <= 9 ? (byte) b[8] : 0x00;
        d[10] = b[9] > 0 && b[9] <= 9 ? (byte) b[9] : 0x00;
        d[11] = b[10] > 0 && b[10] <= 9 ? (byte) b[10] : 0x00;
        d[12] = b[11] > 0 && b[11] <= 9 ? (byte) b[11] : 0x00;
        enqueueChunks(frame(d));
    }

    @Override
    void onStart() {
        // Six bytes: header with 7 in byte 4 and code 9, with no further data.
        byte[] data = new byte[]{0x52, 0x64, 0x00, 0x00, 7, codeNine};
        fillChecksum(data);
        String frameText = "^" + Base64.encodeToString(data, Base64.NO_WRAP) + "$";
        byte b[] = frameText.getBytes();
        enqueueChunks(b);
    }

    @Override
    void onCode(int s) {
        // Header with 8 in byte 4, mode 4, then the low byte of s.
        byte[] data = new byte[]{0x52, 0x64, 0x00, 0x00, 8, modeFour, (byte) s};
        fillChecksum(data);
        String frameText = "^" + Base64.encodeToString(data, Base64.NO_WRAP) + "$";
        byte b[] = frameText.getBytes();
        enqueueChunks(b);
    }

    @Override
    void onAttribute(int s, int m) {
        // Header with 7 in byte 4, code 5, s as four big-endian bytes, then the low byte of m.
        byte[] data = new byte[]{0x52, 0x64, 0x00, 0x00, 7, codeFive, (byte) (s >> 24), (byte) (s >> 16), (byte) (s >> 8), (byte) s, (byte) m};
        fillChecksum(data);
        String frameText = "^" + Base64.encodeToString(data, Base64.NO_WRAP) + "$";
        byte b[] = frameText.getBytes();
        enqueueChunks(b);
    }

    @Override
    void onSegment(int s, int m, int f) {
        // Header with 7 in byte 4, code 8, then the low bytes of s, m and f.
        byte[] data = new byte[]{0x52, 0x64, 0x00, 0x00, 7, codeEight, (byte) s, (byte) m, (byte) f};
        fillChecksum(data);
        String frameText = "^" + Base64.encodeToString(data, Base64.NO_WRAP) + "$";
        byte b[] = frameText.getBytes();
        enqueueChunks(b);
    }

    @Override
    void onRoute(int startX, int t1, int t2, int t3) {
        // Header with 8 in byte 4, then 32, 1 and the low bytes of the four arguments.
        byte[] data = new byte[11];
        data[0] = 0x52;
        data[1] = 0x64;
        data[2] = 0x00;
        data[3] = 0x00;
        data[4] = 8;

        data[5] = 32;
        data[6] = 1;
        data[7] = (byte) startX;
        data[8] = (byte) t1;
        data[9] = (byte) t2;
        data[10] = (byte) t3;

        fillChecksum(data);
        String frameText = "^" + Base64.encodeToString(data, Base64.NO_WRAP) + "$";
        byte b[] = frameText.getBytes();
        enqueueChunks(b);
    }


    @Override
    public void onSendData(String array, int size, byte[] data) {
        // Unlike the other builders, this adds no five-byte header. The array is the formatted
        // header text's bytes, one zero byte, then the data. fillChecksum then overwrites bytes 2
        // and 3 when there are at least four bytes. Any exception is printed and nothing is
        // queued.
        try {
            String header = String.format("", array, size);
            int hl = header.getBytes().length + 1;
            int dl = data.length + hl + 1;
            byte head[] = new byte[]{};
            List<Byte> byteList = new ArrayList<>();
            for (byte b : head) {
                byteList.add(b);
            }
            for (byte b : header.getBytes()) {
                byteList.add(b);
            }
            byteList.add((byte) 0x00);
            for (byte b : data) {
                byteList.add(b);
            }
            data = new byte[byteList.size()];

            for (int i = 0; i < byteList.size(); i++) {
                data[i] = byteList.get(i);
            }
            fillChecksum(data);

            String frameText = "^" + Base64.encodeToString(data, Base64.NO_WRAP) + "$";
            byte b[] = frameText.getBytes();
            enqueueChunks(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    void onDone() {
        // Header with 8 in byte 4 and code 2, with no further data.
        byte[] data = new byte[]{0x52, 0x64, 0x00, 0x00, 8, codeTwo};
        fillChecksum(data);
        String frameText = "^" + Base64.encodeToString(data, Base64.NO_WRAP) + "$";
        byte b[] = frameText.getBytes();
        enqueueChunks(b);
    }

    @Override
    void onRange(int mileage, int speed) {
        // Same layout as onPairInfo: 8 in both byte 4 and byte 5, then the low bytes of mileage
        // and speed.
        byte[] data = new byte[8];
        data[0] = 0x52;
        data[1] = 0x64;
        data[2] = 0x00;
        data[3] = 0x00;
        data[4] = 8;

        data[5] = 8;
        data[6] = (byte) mileage;
        data[7] = (byte) speed;

        fillChecksum(data);
        String frameText = "^" + Base64.encodeToString(data, Base64.NO_WRAP) + "$";
        byte b[] = frameText.getBytes();
        enqueueChunks(b);
    }

    @Override
    void onPosition(int index, int time, int type) {
        byte[] data = new byte[8];
        data[0] = 0x52;
        data[1] = 0x64;
        data[2] = 0x00;
        data[3] = 0x00;
        data[4] = 8;

        data[5] = 0x0B;
        // Packs three values into one byte. With each value 0 or 1, index 1, time 0 and type 1
        // give 5. Byte 7 stays 0.
        data[6] = (byte) (index + time * 2 + type * 4);

        fillChecksum(data);
        String frameText = "^" + Base64.encodeToString(data, Base64.NO_WRAP) + "$";
        byte b[] = frameText.getBytes();
        enqueueChunks(b);
    }

    @Override
    void onReady() {
        // Header with 8 in byte 4 and mode 6.
        byte[] data = new byte[]{0x52, 0x64, 0x00, 0x00, 8, modeSix};
        fillChecksum(data);
        String frameText = "^" + Base64.encodeToString(data, Base64.NO_WRAP) + "$";
        byte b[] = frameText.getBytes();
        enqueueChunks(b);
    }

    @Override
    void onVersionRequested() {
        // Header with 8 in byte 4 and mode 1.
        byte[] h = new byte[]{0x52, 0x64, 0x00, 0x00, 8, modeOne};

        fillChecksum(h);
        String frameText = "^" + Base64.encodeToString(h, Base64.NO_WRAP) + "$";
        byte b[] = frameText.getBytes();
        enqueueChunks(b);
    }

    @Override
    void onConnecting() {
        // Header with 11 in byte 4 and code 12.
        byte[] h = new byte[]{0x52, 0x64, 0x00, 0x00, 11, codeTwelve};
        fillChecksum(h);
        String frameText = "^" + Base64.encodeToString(h, Base64.NO_WRAP) + "$";
        byte b[] = frameText.getBytes();
        enqueueChunks(b);
    }

    @Override
    void onStop() {
        byte[] d = new byte[]{};
        // An empty payload still gets the five header bytes; the sum is 0x52 + 0x64 + 7 = 189, so
        // bytes 2 and 3 become 0x00 0xBD.
        enqueueChunks(frame(d));
    }

    @Override
    void onFinish() {
        byte[] h = new byte[]{};
        // fillChecksum returns at once for an array under four bytes. Base64 of zero bytes adds no
        // characters, so only '^' and '$' are queued.
        fillChecksum(h);
        String frameText = "^" + Base64.encodeToString(h, Base64.NO_WRAP) + "$";
        byte b[] = frameText.getBytes();
        enqueueChunks(b);
    }

    @Override
    void onReboot() {
        byte[] h = new byte[]{};
        // Builds the same two-character '^' '$' frame as onFinish.
        fillChecksum(h);
        String frameText = "^" + Base64.encodeToString(h, Base64.NO_WRAP) + "$";
        byte b[] = frameText.getBytes();
        enqueueChunks(b);
    }

    @Override
    void onDisconnect() {
        byte[] data = new byte[]{};
        // Builds the same two-character '^' '$' frame as onFinish.
        fillChecksum(data);
        String frameText = "^" + Base64.encodeToString(data, Base64.NO_WRAP) + "$";
        byte b[] = frameText.getBytes();
        enqueueChunks(b);
    }

    @Override
    public void onClosed() {
        byte[] data = new byte[]{};
        // Builds the same two-character '^' '$' frame as onFinish.
        fillChecksum(data);
        String frameText = "^" + Base64.encodeToString(data, Base64.NO_WRAP) + "$";
        byte b[] = frameText.getBytes();
        enqueueChunks(b);
    }
}
