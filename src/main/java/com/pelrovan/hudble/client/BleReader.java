/*
 * Reassembles text frames delimited by '^' and '$' from incoming UTF-8 chunks, checks and decodes
 * each frame into bytes, and dispatches it to a DeviceCallback by the command bytes at offsets 4
 * and 5. onFirmwareData appends each chunk to the shared StringBuffer and queues a FrameExtractor
 * on a single worker thread. That thread pulls complete frames with nextFrame and posts them to a
 * ReadHandler on the main looper. handleFrame therefore runs on the main thread, one frame at a
 * time, in arrival order. Frames with a bad checksum, an unknown header or too few bytes are
 * dropped without a callback.
 */
package com.pelrovan.hudble.client;

import android.os.Handler;
import android.os.Looper;

import com.pelrovan.hudble.HudConfig;
import com.pelrovan.hudble.util.AppLogger;
import com.pelrovan.hudble.util.ByteUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class BleReader extends UpdateCallback2 {

    private final String logTag = "BleRead";

    Handler handler;

    private String name;

    private DeviceCallback listener;

    /**
     * Single worker thread, so FrameExtractor runs never overlap and frames leave the buffer in
     * the order they arrived.
     */
    private ExecutorService executor;

    /**
     * Holds received text not yet cut into frames. The caller thread appends to it and the worker
     * thread deletes from it, so it is a StringBuffer, whose methods are synchronized.
     */
    StringBuffer buffer = new StringBuffer();

    BleReader(String name) {
        this.name = name;
        this.executor = Executors.newSingleThreadExecutor();
        this.handler = new ReadHandler(this, Looper.getMainLooper());
    }


    /**
     * 截取完整字符串
     *
     * @return 字符串
     */
    final String nextFrame() {
        // Returns the first '^'...'$' frame with both markers included and removes it from the
        // buffer, or returns null when no complete frame exists yet. Example: "x^AB$^C" gives
        // "^AB$" and leaves "x^C".
        int start = buffer.indexOf("^");
        if (start < 0) {
            return null;
        }
        int end = -1;
        for (int i = start + 1; i < buffer.length(); i++) {
            if (buffer.substring(i, i + 1).equals("$")) {
                end = i;
                break;
            }
            // A second '^' before any '$' means the earlier frame was cut off, so everything
            // before it is discarded and the search restarts. For example, "^AB^CD$" yields
            // "^CD$".
            if (buffer.substring(i, i + 1).equals("^")) {
                buffer.delete(0, i);
                return nextFrame();
            }
        }
        if (end == -1) {
            return null;
        }
        String jsonStr = buffer.substring(start, end + 1);
        buffer.delete(start, end + 1);
        return jsonStr;
    }

    /**
     * 处理单个数据
     *
     * @param jsonStr 字符串
     */
    void handleFrame(String jsonStr) {
        // Frames shorter than four characters are ignored.
        if (jsonStr.length() < 4) {
            return;
        }
        byte[] bytes1 = null;

        // Every '^' and '$' is stripped before decoding, not just the outer pair.
        String tmp = jsonStr.replace("^", "").replace("$", "");
        try {
            // If decoding throws IllegalArgumentException, bytes1 stays null and the null check
            // below drops the frame.
            bytes1 = ByteUtils.toBytes(ByteUtils.decode(tmp));
            if (!verifyChecksum(bytes1)) {
                AppLogger.debug(logTag, "<校验数据出错!>");
                return;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }


        if (bytes1 == null) {
            return;
        }
        // Every accepted packet is longer than ten bytes and starts with 82, 100. Bytes 2 and 3
        // hold the checksum, and bytes 4 and 5 select the branch below.
        if (bytes1.length <= 10) {
            return;
        }
        if (bytes1[0] != 82 || bytes1[1] != 100) {
            return;
        }

        // Name report: the twelve bytes at offsets 6 to 17 are passed on as hex, which needs at
        // least 18 bytes.
        if (bytes1.length > 17 && bytes1[4] == (byte) 0xCC && bytes1[5] == 0x0C) {
            byte[] nameBytes = new byte[12];
            for (int i = 0; i < nameBytes.length; i++) {
                nameBytes[i] = bytes1[i + 6];
            }

            String tmp1 = ByteUtils.bytesToHex(nameBytes);
            if (this.listener != null) {
                this.listener.onName(tmp1);
            }
            return;
        }

        if (bytes1[4] == (byte) 0xCB && bytes1[5] == (byte) 3) {

            // Bytes 6 and 7 form a big-endian code and also a version text whose second part is
            // padded to two digits. Bytes 1 and 5 give code 261 and text "1.05". Byte 8 is passed
            // on as the count.
            int code = (bytes1[6] & 0xFF) << 8 | (bytes1[7] & 0xFF);
            int appVersion = (bytes1[6] & 0xFF);
            int bleVersion = (bytes1[7] & 0xFF);
            String camVersion = String.valueOf(bleVersion);
            if (bleVersion < 10) {
                camVersion = "0" + bleVersion;
            }
            String text1 = appVersion + "." + camVersion;
            int count = (bytes1[8] & 0xFF);

            if (this.listener != null) {
                this.listener.onNotify(code, count, text1);
            }
            return;
        }

        if (bytes1[4] == (byte) 0xCB) {

            if (bytes1[5] == (byte) 8) {
                // Needs at least 17 bytes because offsets 13 to 16 are read as a big-endian int.
                if (bytes1.length <= 16) {
                    return;
                }
                String deviceName = ByteUtils.formatVersion((bytes1[6] & 0xFF), (bytes1[7] & 0xFF));

                int rssi = (bytes1[13] & 0xFF) << 24 | (bytes1[14] & 0xFF) << 16 | (bytes1[15] & 0xFF) << 8 | (bytes1[16] & 0xFF);
                if (this.listener != null) {
                    this.listener.onNameWithRssi(deviceName, rssi);
                }

                return;
            }

            //连接完成
            if (bytes1[5] == (byte) 11 && bytes1[6] == (byte) 1) {
                if (this.listener != null) {
                    this.listener.onConnected();
                }
                return;
            }

            //取消连接
            if (bytes1[5] == (byte) 11 && bytes1[6] == (byte) 6) {
                if (this.listener != null) {
                    this.listener.onState(0);
                }
                return;
            }

            if (bytes1[5] == (byte) 4) {
                // Passed as a signed byte, so values above 127 arrive negative.
                byte errorCode = bytes1[6];
                if (this.listener != null) {
                    this.listener.onError(errorCode);
                }
                return;
            }
        }


        //设备参数
        if (bytes1[4] == (byte) 0XCA && bytes1[5] == (byte) 0XAA) {
            // Bytes 7 to 13 and byte 16 map to config fields; the optional bytes 18 and 19 hold
            // bit flags.
            if (bytes1.length <= 16) {
                return;
            }
            HudConfig config = new HudConfig();
            config.setLight(bytes1[7]);
            config.setVolume(bytes1[8]);
            config.setTheme(bytes1[9]);
            config.setAutoBrightness(bytes1[10]);
            config.setAngle(bytes1[11]);
            config.setSpeedLimit(bytes1[12]);
            config.setAdjustSpeed(bytes1[13]);
            config.setOdb(bytes1[16]);

            if (bytes1.length > 18) {
                byte v = bytes1[18];
                // The low bit is the road name flag, the next bit is remaining time, and any
                // higher bit turns the clock on. For example, v = 5 gives road name 1, remaining
                // time 0 and clock 1.
                int remianTime = v / 2 % 2;
                if (v % 2 == 0) {
                    config.setShowRoadName(0);
                } else {
                    config.setShowRoadName(1);
                }

                if (remianTime == 0) {
                    config.setShowRemainTime(0);
                } else {
                    config.setShowRemainTime(1);
                }

                if (v / 4 == 0) {
                    config.setShowClock(0);
                } else {
                    config.setShowClock(1);
                }
            }

            if (bytes1.length > 19) {
                byte v1 = bytes1[19];
                // Overrides the value set from byte 16. The low bit is the OBD flag, the next bit
                // is the language, and the rest is the sensitivity, so 13 gives 1, 0 and 3.
                config.setOdb(v1 % 2);
                config.setLanguage(v1 / 2 % 2);
                config.setSensitivity(v1 / 4);
            }

            if (this.listener != null) {
                this.listener.onPacket(config);
            }
            return;
        }

        String text2;

        // This packet is only logged; no callback is made.
        if (bytes1[4] == (byte) 0XCD && bytes1[5] == (byte) 13) {
            text2 = "=========设备主动断开";
            AppLogger.debug(logTag, text2);
            return;
        }

        // All remaining branches need command byte 0xD0; other packets are dropped here.
        if (bytes1[4] != (byte) 0xD0) {
            return;
        }


        //发送数据应答
        if (bytes1[5] == (byte) 1) {
            if (bytes1.length <= 13) {
                return;
            }
            // Bytes 6 and 7 give a length that counts six header bytes before the payload. Length
            // 10 yields four payload bytes copied from offset 14, so the packet must then have at
            // least 18 bytes.
            int length1 = (bytes1[6] & 0xFF) << 8 | (bytes1[7] & 0xFF);
            int a1 = (bytes1[8] & 0xFF);
            int a2 = (bytes1[9] & 0xFF);
            int a3 = (bytes1[10] & 0xFF);
            int a4 = (bytes1[11] & 0xFF);
            String text1 = String.format("%1$d.%2$d.%3$d.%4$d", a1, a2, a3, a4);
            int code = (bytes1[12] & 0xFF) << 8 | (bytes1[13] & 0xFF);
            byte[] data1;
            int length2 = length1 - 6;
            if (length2 <= 0) {
                length2 = 0;
            }
            data1 = new byte[length2];
            if (bytes1.length < 14 + data1.length) {
                return;
            }
            for (int i = 0; i < data1.length; i++) {
                data1[i] = bytes1[i + 14];
            }
            if (this.listener != null) {
                this.listener.onData(text1, code, data1);
            }
            return;
        }


        if (bytes1[5] == (byte) 2) {
            AppLogger.info(logTag, "OBD数据发送成功");
            return;
        }

        //识别到OBD设备
        if (bytes1[5] == (byte) 3) {
            // Needs 20 bytes: twelve name bytes at offsets 6 to 17, then a big-endian version at
            // 18 and 19.
            if (bytes1.length <= 19) {
                return;
            }
            byte[] obdNameBy = new byte[12];
            System.arraycopy(bytes1, 6, obdNameBy, 0, 12);

            String nameHex = ByteUtils.bytesToHex(obdNameBy);
            // Only the last 11 characters of the hex text are reported as the device id.
            String obdDeviceId = nameHex.substring(nameHex.length() - 11);
            int version = (bytes1[18] & 0xFF) << 8 | (bytes1[19] & 0xFF);
            if (this.listener != null) {
                this.listener.onDeviceFound(obdDeviceId, version);
            }

            text2 = "OBD id===>>" + obdDeviceId + "  version==>" + version;

            AppLogger.debug(logTag, text2);
            return;
        }

        //获取文字
        if (bytes1[5] == (byte) 6) {
            // Layout: a big-endian total length at 6 and 7, a label length at 8, a UTF-8
            // "text:code" label, then the data. Label "ab:7" with total 10 gives code 7 and 10 - 4
            // - 1 = 5 data bytes from offset 13.
            int length1 = (bytes1[6] & 0xFF) << 8 | (bytes1[7] & 0xFF);
            // Read as a signed byte, so a label length above 127 is negative and the frame is
            // rejected.
            int a1 = bytes1[8];
            if (a1 < 0 || bytes1.length < 9 + a1) {
                return;
            }
            byte[] temp = new byte[a1];
            for (int i = 0; i < temp.length; i++) {
                temp[i] = bytes1[i + 9];
            }
            String s = new String(temp, StandardCharsets.UTF_8);
            String[] array = s.split(":");
            // Labels without a colon, or with a non-numeric code part, are dropped.
            if (array.length < 2) {
                return;
            }
            int code;
            try {
                code = Integer.parseInt(array[1]);
            } catch (NumberFormatException e) {
                return;
            }
            text2 = array[0];
            int dataLength = length1 - a1 - 1;
            if (dataLength < 0 || bytes1.length < 9 + temp.length + dataLength) {
                return;
            }
            byte[] data1 = new byte[dataLength];
            for (int i = 0; i < data1.length; i++) {
                data1[i] = bytes1[i + 9 + temp.length];
            }
            if (this.listener != null) {
                this.listener.onData(text2, code, data1);
            }
            return;
        }
    }

    /**
     * 计算并填入校验位
     *
     * @param packet 数据
     */
    private static void fillChecksum(byte[] packet) {
        // Writes a 16-bit sum of all bytes, taken with bytes 2 and 3 zeroed, into those two bytes
        // with the high byte first; only the low 16 bits of the sum are kept. Example: bytes 82,
        // 100, ?, ?, 1, 2 sum to 185, so bytes 2 and 3 become 0 and 185.
        if (packet.length < 4) {
            return;
        }
        packet[2] = 0x00;
        packet[3] = 0x00;
        int c = 0;
        for (byte b1 : packet) {
            c += b1 & 0xff;
        }
        packet[2] = (byte) ((c & 0xff00) >> 8);
        packet[3] = (byte) (c & 0xff);
    }


    /**
     * 校验
     *
     * @param packet 数据
     * @return 校验是否通过
     */
    private boolean verifyChecksum(byte[] packet) {
        // Recomputes the checksum on a copy so the received packet stays unchanged, then compares
        // the two as hex text.
        final byte[] data = Arrays.copyOf(packet, packet.length);
        fillChecksum(data);

        String v1 = ByteUtils.bytesToHex(data);
        String v2 = ByteUtils.bytesToHex(packet);

        return v1.equals(v2);
    }


    /**
     * 设置回调
     *
     * @param c 监听器
     */
    @Override
    public void bindDevice(DeviceCallback c) {
        this.listener = c;
    }

    @Override
    void onFirmwareData(byte[] data) {
        String tmp = new String(data, Charset.forName("UTF-8"));
        if (buffer == null) {
            return;
        }
        // Appended before the extractor is queued, so the extractor always finds this chunk
        // already in the buffer.
        buffer.append(tmp);
        // The chunk passed along only lets the extractor skip empty or bare "^$" input; frames are
        // cut from the whole buffer.
        executor.execute(new FrameExtractor(this, tmp));
    }
}
