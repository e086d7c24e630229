/*
 * Represents one tire sensor with index 0–3, sent as T plus the index. Replies are ten-character
 * text frames laid out as: index digit, battery flag, alarm flag, pressure tenths digit, two hex
 * pressure digits, two hex temperature digits offset by 40, and a two-hex-digit checksum.
 * analyzeAT resets the reading, then checks the index and checksum and fills pressure, temperature
 * and status. Status is -1 for no valid frame, 0 for an answer without a reading, and 1 for a
 * reading. buildFrame writes the same layout, and withValues moves a reading to another index
 * taken from a four-entry array.
 */
package com.prirevan.gooddriver.obd.command;

import com.prirevan.gooddriver.obd.exception.ResultCodeException;

public class ObdCodeFormatter extends NamedCommand
{
    /**
     * Only 0–3 pass; anything else throws IllegalArgumentException. getWheelName also accepts -1
     * and returns a name for all tires.
     */
    public static void checkIndex(int index) {
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
                return;
            default:
                throw illegalIndex(index);
        }
    }

    public static String getSensorName(int index) {
        return getWheelName(index) + "传感器";
    }

    public static String getWheelName(int index) {
        switch (index) {
            case -1:
                return "汽车轮胎";
            case 0:
                return "左前轮胎";
            case 1:
                return "右前轮胎";
            case 2:
                return "左后轮胎";
            case 3:
                return "右后轮胎";
            default:
                throw illegalIndex(index);
        }
    }

    public static ObdCodeFormatter create(int index) {
        return new ObdCodeFormatter(index);
    }

    private static IllegalArgumentException illegalIndex(int index) {
        return new IllegalArgumentException("illegal index:" + index);
    }

    private final int index;

    public final int getIndex() {
        return this.index;
    }

    public ObdCodeFormatter(int index) {
        // The command text is built first, but an index outside 0–3 still throws before the object
        // can be used.
        super("T" + index);

        checkIndex(index);
        this.index = index;

        // Status -1 keeps isSupport false until analyzeAT has parsed a frame.
        this.status = -1;
    }

    private int status;

    /**
     * Returns this unchanged when the array is null, not four long, maps the index to itself, or
     * names an invalid index. Otherwise it returns a new object for values[index] carrying the
     * stored result, time, flagH, flagI and alarmEnabled. strictMatch is turned off on the new
     * object so the frame's leading index digit is not compared with the new index.
     */
    public ObdCodeFormatter withValues(int[] values) {
        if (values == null || values.length != 4)
            return this;

        if (values[getIndex()] == getIndex())
            return this;

        ObdCodeFormatter r;
        try {
            r = create(values[this.index]);
        } catch (IllegalArgumentException e) {
            return this;
        }

        r.strictMatch = false;

        r.setResultString(getResultString());
        r.setTime(getTime());

        r.flagH = this.flagH;
        r.flagI = this.flagI;
        r.alarmEnabled = this.alarmEnabled;

        return r;
    }

    /**
     * Example: index 0, pressure 35, temperature 25. The temperature becomes 65, hp is "23" and ht
     * is "41". The ASCII codes of "00102341" sum to 395, and 395 & 0xFF = 139, so the frame is
     * "001023418b".
     */
    public final String buildFrame(int pressure, int temperature) {
        if (pressure > 255) {
            throw new IllegalArgumentException("pressure must be less tan 256");
        }

        temperature += 40;

        if (temperature > 255 || temperature < 0) {
            throw new IllegalArgumentException("temperature must be between -40 and 215");
        }

        String hp = Integer.toHexString(pressure);
        // Values up to 15 get a leading zero so each field is exactly two hex digits wide.
        if (pressure <= 15) {
            hp = "0" + hp;
        }

        String ht = Integer.toHexString(temperature);
        if (temperature <= 15) {
            ht = "0" + ht;
        }

        // analyzeAT reads positions 1-3 ('0', '1', '0') as the battery-low flag, the alarm flag
        // and the pressure tenths.
        String result = this.index + "010" + hp + ht;

        byte[] bytes = result.getBytes();

        int sum = 0;
        for (byte b : bytes) {
            sum += b;
        }

        // Only the low byte of the sum is kept, the same check that analyzeAT performs on incoming
        // frames.
        int check = sum & 0xFF;

        String hc = Integer.toHexString(check);
        if (check <= 15) {
            hc = "0" + hc;
        }

        return result + hc;
    }

    private boolean normal = true;

    private boolean alarm = false;

    /**
     * Pressure and temperature start at the unset sentinel. analyzeAT sets them to the second
     * sentinel when a frame reports no reading or cannot be parsed.
     */
    private float pressure = CheckItem.DEFAULT_NO_VALUE_FLAG;

    private int temperature = (int) CheckItem.DEFAULT_NO_VALUE_FLAG;

    private boolean flagH = false;

    public void setFlagH(boolean b) {
        this.flagH = b;
    }

    private boolean flagI = false;

    public void setFlagI(boolean b) {
        this.flagI = b;
    }

    private boolean alarmEnabled = false;

    /**
     * When true, analyzeAT ignores frames whose first character differs from this index.
     * withValues turns it off.
     */
    private boolean strictMatch = true;

    public void updateAlarm(int alarmBit) {
        // Stores the result of ActStatusCommand.isBitSupported for this index and the given value.
        this.alarmEnabled = ActStatusCommand.isBitSupported(this.index, alarmBit);
    }

    @Override
    protected void analyzeAT(String result) {
        super.analyzeAT(result);

        // Every call starts from the no-frame state, so a null or mismatched reply leaves status
        // at -1 and the unset sentinels in place.
        this.status = -1;
        this.pressure = CheckItem.DEFAULT_NO_VALUE_FLAG;
        this.temperature = (int) CheckItem.DEFAULT_NO_VALUE_FLAG;

        this.normal = true;
        this.alarm = false;

        if (result == null)
            return;

        try {
            if (this.strictMatch) {
                String ah = result.substring(0, 1);
                if (!ah.equals(String.valueOf(this.index)))
                    return;
            }

            byte[] bytes = result.getBytes();

            // Characters 8–9 hold the checksum, which is compared with the low byte of the sum of
            // characters 0–7, and a mismatch throws ResultCodeException. A frame shorter than ten
            // characters ends in the catch below.
            String cs = new String(new byte[]{bytes[8], bytes[9]});
            int check = Integer.parseInt(cs, 16);

            int count = 0;

            for (int i = 0; i < 8; i++) {
                count += bytes[i];
            }

            int countMod = count & 0xFF;

            if (check != countMod) {
                throw new ResultCodeException(this);
            }

            // 电量低标志
            this.normal = bytes[1] != 0x31;

            // 报警标志
            this.alarm = bytes[2] == 0x31;

            // 胎压
            int decimal = Integer.parseInt(new String(new byte[]{bytes[3]}));
            int integral = Integer.parseInt(new String(new byte[]{bytes[4], bytes[5]}), 16);
            // The pressure is the two-hex-digit integer part plus the decimal tenths digit, so "3"
            // and "23" give 35.3. A result of exactly 255.0 means no reading.
            float np = integral + (((float) decimal) / 10);
            if (np == 255f) {
                this.pressure = CheckItem.DEFAULT_NO_VALUE_FLAG2;
            } else {
                this.pressure = np;
            }

            // 温度
            int rawTemp = Integer.parseInt(new String(new byte[]{bytes[6], bytes[7]}), 16);
            // 0xFF means no temperature; otherwise 40 is subtracted, so 0x41 gives 25 degrees.
            if (rawTemp == 0xFF) {
                this.temperature = (int) CheckItem.DEFAULT_NO_VALUE_FLAG2;
            } else {
                this.temperature = rawTemp - 40;
            }

            // 检测是否有数
            if (this.pressure == CheckItem.DEFAULT_NO_VALUE_FLAG2 || this.temperature == (int) CheckItem.DEFAULT_NO_VALUE_FLAG2 || (this.pressure == 0 && this.temperature == 0)) {
                // Reached when either field carries the no-reading sentinel, or when pressure and
                // temperature are both zero.
                this.status = 0;
            } else {
                this.status = 1;
            }
        } catch (Exception e) {
            // Any parse, length or checksum failure returns status to -1. Unlike the reset above,
            // both readings get the second sentinel.
            this.status = -1;
            this.pressure = CheckItem.DEFAULT_NO_VALUE_FLAG2;
            this.temperature = (int) CheckItem.DEFAULT_NO_VALUE_FLAG2;

            this.normal = true;
            this.alarm = false;
        }
    }

    /**
     * True for status -1 and for status 0.
     */
    public boolean isUnavailable() {
        return this.status != 1;
    }

    @Override
    public boolean isSupport() {
        return this.status != -1;
    }

    /** Set by the driving tracker when the pressure fell quickly. */
    public boolean isFlagH() {
        return this.flagH;
    }

    /** Set by the driving tracker when the reading has not changed for a long time. */
    public boolean isFlagI() {
        return this.flagI;
    }

    public float getPressure() {
        return this.pressure;
    }

    public int getTemperature() {
        return this.temperature;
    }

    public boolean isNormal() {
        return this.normal;
    }

    public boolean isAlarm() {
        return this.alarm;
    }

    public boolean isAlarmEnabled() {
        return this.alarmEnabled;
    }

    /**
     * Compares the index, status, both flags and both readings, with pressure compared by float
     * ==. flagH, flagI, alarmEnabled and the result time are not compared. Objects of other types
     * fall through to the inherited equals.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ObdCodeFormatter) {
            ObdCodeFormatter oc = (ObdCodeFormatter) o;
            return this.index == oc.index &&
                    this.status == oc.status &&
                    this.normal == oc.normal &&
                    this.alarm == oc.alarm &&
                    this.pressure == oc.pressure &&
                    this.temperature == oc.temperature;
        }

        return super.equals(o);
    }

    /**
     * @return true when the frame held a pressure and temperature
     */
    public boolean isValid() {
        return !isUnavailable();
    }

    /**
     * The sensor's battery flag: the first flag character of the frame. The simulator's reading
     * sends '0' there, a sensor with a low battery '1'.
     */
    public boolean isBatteryLow() {
        return !this.normal;
    }

    /** No valid frame (failed or mismatched reply). */
    public boolean isErrorData() {
        return !isSupport();
    }

    /** The sensor answered but sent no reading (0xFF or zero values). */
    public boolean isPowerOff() {
        return this.status == 0;
    }
}
