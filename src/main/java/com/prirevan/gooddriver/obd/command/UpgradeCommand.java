/*
 * Sends BOOT and packs fixed-size upgrade frames. toStatusCode maps reply 6 to 1, 21 to -1 and
 * anything else to 0. isSupport is true only while the last setState value is 21.
 */
package com.prirevan.gooddriver.obd.command;

public class UpgradeCommand extends IdCommand
{
    public static int toStatusCode(int value) {
        switch (value) {
            case 6:
                return 1;
            case 21:
                return -1;
            default:
                return 0;
        }
    }

    public static byte[] getExitPayload() {
        return new byte[]{4};
    }

    /**
     * Builds a 261-byte frame: marker 1, the index's high and low bytes, the complement of the low
     * byte, up to 256 payload bytes, and at position 260 the low byte of the signed payload sum.
     * Index 0x0102 gives 1, 0x01, 0x02, 0xFD. A longer payload throws
     * ArrayIndexOutOfBoundsException.
     */
    public static byte[] buildFrame(int cmdIndex, byte[] payload) {
        byte[] result = new byte[261];
        result[0] = 1;
        result[1] = (byte) (cmdIndex >> 8 & 255);
        result[2] = (byte) (cmdIndex & 255);
        result[3] = (byte) (result[2] ^ 255);
        int total = 0;
        for (int i = 0; i < payload.length; i++) {
            result[i + 4] = payload[i];
            total += payload[i];
        }
        result[260] = (byte) (total & 255);
        return result;
    }

    public static boolean isAckCode(int code) {
        return code == 6;
    }

    public UpgradeCommand() {
        super("BOOT");
    }

    private int state = -1;

    public synchronized void setState(int state) {
        this.state = state;
    }

    @Override
    public synchronized boolean isSupport() {
        return this.state == 21;
    }
}
