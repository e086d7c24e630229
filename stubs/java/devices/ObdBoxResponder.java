// Stand-in device: the OBD box reached over Wi-Fi TCP (device type 4), an ELM327-style adapter
// with the box's own extra commands (ACC, RDTC, CDTC, AUTORUN, KM, T0..T3, RD/WR settings ...).
package devices;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

/**
 * Answers the text commands the app writes (each ended by CR LF; a lone CR is accepted too) from
 * a small vehicle state that a test can set. Every reply ends with the ELM327 prompt '>'.
 * Commands may come with or without the "AT" prefix. OBD requests are hex ("010C", "010C1",
 * "0902", "03" ...) and are answered in the standard form, e.g. 010D gives "41 0D 3C" for
 * 60 km/h; an unsupported PID gives "NO DATA".
 * Trip index and file commands (RIDXDATE, RIDXTIME/, GETFILE/, DELDATE/, DELTIME/) go to an
 * attached {@link BoxFileResponder}, the box's file store.
 */
public class ObdBoxResponder extends TcpResponder {

    // ---- vehicle state ----
    private String version = "4.5.0.1";
    private float voltage = 12.6f;
    private int speed = 0;              // km/h
    private float rpm = 800f;           // r/min
    private int coolantTemp = 85;       // deg C
    private int intakeTemp = 30;        // deg C
    private int ambientTemp = 25;       // deg C
    private float load = 20f;           // %
    private float throttle = 15f;       // %
    private float fuelLevel = 60f;      // %
    private float fuelTrim = 0f;        // % (short and long term, both banks)
    private float maf = 3.5f;           // g/s
    private int manifoldPressure = 35;  // kPa
    private int baroPressure = 101;     // kPa
    private float timingAdvance = 10f;  // degrees
    private int runTime = 0;            // s since engine start
    private int distanceWithMil = 0;    // km
    private int distanceSinceClear = 1200; // km
    private int mileage = 23456;        // km, read with KM
    private String vin = "LSVAB4BR5EN123456";
    private final List<String> storedDtcs = new ArrayList<>();
    private final List<String> pendingDtcs = new ArrayList<>();
    private boolean dtcAsText = false;  // RDTC gives "P0133" instead of raw "0133"
    private int protocol = 6;
    private final Map<Integer, int[]> pidOverrides = new HashMap<>();
    private final TreeSet<Integer> unsupportedPids = new TreeSet<>();
    // tyre sensors: pressure (psi, one fraction digit), temperature, battery low, alarm
    private final float[] tyrePressure = {35f, 35f, 35f, 35f};
    private final int[] tyreTemp = {30, 30, 30, 30};
    private final boolean[] tyreBatteryLow = {false, false, false, false};
    private final boolean[] tyreAlarm = {false, false, false, false};
    private int tyreAlarmBits = 0;      // ACT
    private int tyreMax = 3, tyreMin = 2;
    private double[] acceleration = {0.0, 0.0, 1.0}; // g
    private int[] gyro = {0, 0, 0};
    private final Map<String, String> settings = new HashMap<>(); // RD/WR type -> 4 digits
    private long uvid = -1;
    private String deviceId = null;
    private String password = null;
    private String serial = null;
    private int configFlags = 0;        // CF, 4 bits
    private boolean lightOn = false;
    private boolean autoRun = true;
    private boolean wifiOn = true;
    private int accOffTimeout = 0;
    private String pidList1 = "", pidList2 = "";
    private BoxFileResponder files;

    // ---- adapter settings, reset by ATZ ----
    private boolean echo = false;
    private boolean linefeeds = true;
    private boolean spaces = true;
    private boolean headers = false;

    public ObdBoxResponder(int port) {
        super(port);
        String[][] defaults = {{"01", "0107"}, {"02", "0100"}, {"03", "0045"}, {"04", "0025"},
                {"06", "0120"}, {"08", "0105"}, {"09", "0115"}, {"10", "0040"}, {"14", "0020"},
                {"15", "0800"}, {"20", "0001"}, {"22", "0003"}, {"23", "0004"}};
        for (String[] d : defaults) settings.put(d[0], d[1]);
    }

    // ---- setters and getters for tests ----
    public synchronized void setVersion(String v) { version = v; }
    public synchronized void setVoltage(float v) { voltage = v; }
    public synchronized void setSpeed(int kmh) { speed = kmh; }
    public synchronized void setRpm(float r) { rpm = r; }
    public synchronized void setCoolantTemp(int c) { coolantTemp = c; }
    public synchronized void setIntakeTemp(int c) { intakeTemp = c; }
    public synchronized void setAmbientTemp(int c) { ambientTemp = c; }
    public synchronized void setLoad(float percent) { load = percent; }
    public synchronized void setThrottle(float percent) { throttle = percent; }
    public synchronized void setFuelLevel(float percent) { fuelLevel = percent; }
    public synchronized void setFuelTrim(float percent) { fuelTrim = percent; }
    public synchronized void setMaf(float gramsPerSecond) { maf = gramsPerSecond; }
    public synchronized void setManifoldPressure(int kpa) { manifoldPressure = kpa; }
    public synchronized void setBaroPressure(int kpa) { baroPressure = kpa; }
    public synchronized void setTimingAdvance(float degrees) { timingAdvance = degrees; }
    public synchronized void setRunTime(int seconds) { runTime = seconds; }
    public synchronized void setDistanceSinceClear(int km) { distanceSinceClear = km; }
    public synchronized void setMileage(int km) { mileage = km; }
    public synchronized void setVin(String v) { vin = v; }
    public synchronized void setProtocol(int p) { protocol = p; }
    public synchronized void setDtcAsText(boolean text) { dtcAsText = text; }
    public synchronized void setTyreAlarmBits(int bits) { tyreAlarmBits = bits & 0x0F; }
    public synchronized void setPassword(String p) { password = p; }
    public synchronized void setSerial(String s) { serial = s; }
    public synchronized void setConfigFlags(int flags) { configFlags = flags & 0x0F; }
    public synchronized void setFiles(BoxFileResponder f) { files = f; }

    /** Stored trouble codes, e.g. "P0133", "U0100" (or raw hex "0133"). */
    public synchronized void setStoredDtcs(String... codes) {
        storedDtcs.clear();
        storedDtcs.addAll(Arrays.asList(codes));
    }

    public synchronized void setPendingDtcs(String... codes) {
        pendingDtcs.clear();
        pendingDtcs.addAll(Arrays.asList(codes));
    }

    public synchronized List<String> getStoredDtcs() { return new ArrayList<>(storedDtcs); }

    /** Answers this mode 01 PID with the given data bytes instead of the computed ones. */
    public synchronized void setPidBytes(int pid, int... bytes) { pidOverrides.put(pid, bytes); }

    /** Makes a mode 01 PID answer "NO DATA" and drop out of the supported-PID bitmaps. */
    public synchronized void setPidUnsupported(int pid) { unsupportedPids.add(pid); }

    public synchronized void setTyre(int index, float pressure, int temp, boolean batteryLow, boolean alarm) {
        tyrePressure[index] = pressure;
        tyreTemp[index] = temp;
        tyreBatteryLow[index] = batteryLow;
        tyreAlarm[index] = alarm;
    }

    public synchronized void setAcceleration(double x, double y, double z, int gx, int gy, int gz) {
        acceleration = new double[]{x, y, z};
        gyro = new int[]{gx, gy, gz};
    }

    public synchronized String getSetting(String type) { return settings.get(type); }
    public synchronized boolean isLightOn() { return lightOn; }
    public synchronized boolean isAutoRun() { return autoRun; }
    public synchronized boolean isWifiOn() { return wifiOn; }
    public synchronized long getUvid() { return uvid; }
    public synchronized String getDeviceId() { return deviceId; }
    public synchronized String getSerial() { return serial; }
    public synchronized int getAccOffTimeout() { return accOffTimeout; }
    public synchronized String getPidList1() { return pidList1; }
    public synchronized String getPidList2() { return pidList2; }
    public synchronized int getTyreMax() { return tyreMax; }
    public synchronized int getTyreMin() { return tyreMin; }

    @Override
    protected void serve(Socket client) throws IOException {
        InputStream in = client.getInputStream();
        OutputStream out = client.getOutputStream();
        String line;
        while ((line = readLine(in, true)) != null) {
            String command = line.trim();
            if (command.isEmpty()) continue;
            record(command);
            byte[] reply = answer(command);
            out.write(reply);
            out.flush();
        }
    }

    /** The whole reply to one command, prompt included. */
    protected synchronized byte[] answer(String command) {
        String upper = command.toUpperCase(Locale.US);
        boolean at = upper.startsWith("AT");
        String body = at ? upper.substring(2).trim() : upper;
        String text;
        String compact = body.replace(" ", "");
        if (isFileCommand(body)) {
            // The box's file store; its index and file replies are length-prefixed, not text.
            String raw = at ? command.substring(2).trim() : command;
            if (files == null) {
                text = "ERROR";
            } else if (body.startsWith("DEL")) {
                text = files.delete(raw);
            } else {
                byte[] data = files.answer(raw);
                byte[] reply = Arrays.copyOf(data, data.length + 1);
                reply[data.length] = '>';
                return reply;
            }
        } else if (!at && isObdRequest(compact)) {
            text = obdReply(compact);
        } else {
            text = atReply(body, at ? command.substring(2).trim() : command);
        }
        String eol = linefeeds ? "\r\n" : "\r";
        String reply = (echo ? command + eol : "") + text.replace("\n", eol) + eol + eol + ">";
        return ascii(reply);
    }

    private static boolean isFileCommand(String body) {
        return body.startsWith("RIDXDATE") || body.startsWith("RIDXTIME/") || body.startsWith("GETFILE/")
                || body.startsWith("DELDATE/") || body.startsWith("DELTIME/");
    }

    private static boolean isObdRequest(String s) {
        if (s.length() < 2 || s.length() > 8) return false;
        for (int i = 0; i < s.length(); i++) {
            if (Character.digit(s.charAt(i), 16) < 0) return false;
        }
        return Integer.parseInt(s.substring(0, 2), 16) < 0x40;
    }

    // ---------------------------------------------------------------- OBD requests

    private String obdReply(String req) {
        int mode = Integer.parseInt(req.substring(0, 2), 16);
        // A fifth digit after mode and PID is the ELM327 "number of replies" hint.
        int pid = req.length() >= 4 ? Integer.parseInt(req.substring(2, 4), 16) : -1;
        switch (mode) {
            case 0x01: {
                if (pid < 0) return "NO DATA";
                int[] data = pidData(pid);
                return data == null ? "NO DATA" : hexLine(0x41, pid, data);
            }
            case 0x02:
                if (pid == 0x02) {
                    String code = storedDtcs.isEmpty() ? "0000" : rawDtc(storedDtcs.get(0));
                    return hexLine(0x42, 0x02, new int[]{0, Integer.parseInt(code.substring(0, 2), 16),
                            Integer.parseInt(code.substring(2, 4), 16)});
                }
                return "NO DATA";
            case 0x03:
                return dtcLines(0x43, storedDtcs);
            case 0x04:
                storedDtcs.clear();
                pendingDtcs.clear();
                distanceWithMil = 0;
                distanceSinceClear = 0;
                return hexLine(0x44, -1, new int[0]);
            case 0x07:
                return dtcLines(0x47, pendingDtcs);
            case 0x0A:
                return dtcLines(0x4A, new ArrayList<>());
            case 0x09:
                if (pid == 0x00) {
                    return hexLine(0x49, 0x00, vin == null ? new int[]{0, 0, 0, 0} : new int[]{0x40, 0, 0, 0});
                }
                if (pid == 0x02 && vin != null) {
                    int[] data = new int[vin.length() + 1];
                    data[0] = 1;
                    for (int i = 0; i < vin.length(); i++) data[i + 1] = vin.charAt(i);
                    return hexLine(0x49, 0x02, data);
                }
                return "NO DATA";
            default:
                return "NO DATA";
        }
    }

    private String hexLine(int service, int pid, int[] data) {
        StringBuilder sb = new StringBuilder(hex2(service));
        if (pid >= 0) sb.append(spaces ? " " : "").append(hex2(pid));
        for (int b : data) sb.append(spaces ? " " : "").append(hex2(b));
        return sb.toString();
    }

    private String dtcLines(int service, List<String> codes) {
        // The pre-CAN form: three codes per line, padded with 0000.
        List<String> raw = new ArrayList<>();
        for (String c : codes) {
            String r = rawDtc(c);
            if (r != null) raw.add(r);
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        do {
            int[] data = new int[6];
            for (int k = 0; k < 3; k++, i++) {
                if (i < raw.size()) {
                    data[k * 2] = Integer.parseInt(raw.get(i).substring(0, 2), 16);
                    data[k * 2 + 1] = Integer.parseInt(raw.get(i).substring(2, 4), 16);
                }
            }
            if (sb.length() > 0) sb.append('\n');
            sb.append(hexLine(service, -1, data));
        } while (i < raw.size());
        return sb.toString();
    }

    /** "P0133" -> "0133", "U0100" -> "C100"; 4 hex digits are taken as they are. */
    static String rawDtc(String code) {
        if (code == null) return null;
        code = code.trim().toUpperCase(Locale.US);
        if (code.length() == 4) return code;
        if (code.length() != 5) return null;
        int base = "PCBU".indexOf(code.charAt(0));
        int digit = Character.digit(code.charAt(1), 16);
        if (base < 0 || digit < 0 || digit > 3) return null;
        return Integer.toHexString(base * 4 + digit).toUpperCase(Locale.US) + code.substring(2);
    }

    /** "0133" -> "P0133". */
    static String textDtc(String raw) {
        int first = Character.digit(raw.charAt(0), 16);
        return "PCBU".charAt(first / 4) + Integer.toString(first % 4) + raw.substring(1);
    }

    private int[] pidData(int pid) {
        if (unsupportedPids.contains(pid)) return null;
        if (pid % 0x20 == 0) {
            // Supported-PID bitmap for pid+1 .. pid+32; the last bit says the next range exists.
            long bits = 0;
            for (int p = pid + 1; p <= pid + 32; p++) {
                if (p % 0x20 != 0 && (pidOverrides.containsKey(p) || computed(p) != null) && !unsupportedPids.contains(p)) {
                    bits |= 1L << (32 - (p - pid));
                }
            }
            if (hasAnyAbove(pid + 32)) bits |= 1L;
            if (bits == 0 && pid != 0) return null;
            return new int[]{(int) (bits >> 24) & 0xFF, (int) (bits >> 16) & 0xFF, (int) (bits >> 8) & 0xFF, (int) bits & 0xFF};
        }
        int[] data = pidOverrides.get(pid);
        return data != null ? data : computed(pid);
    }

    private boolean hasAnyAbove(int pid) {
        for (int p = pid + 1; p <= 0xFF; p++) {
            if (p % 0x20 != 0 && !unsupportedPids.contains(p) && (pidOverrides.containsKey(p) || computed(p) != null)) {
                return true;
            }
        }
        return false;
    }

    private int[] computed(int pid) {
        switch (pid) {
            case 0x01: {
                int a = Math.min(storedDtcs.size(), 0x7F) | (storedDtcs.isEmpty() ? 0 : 0x80);
                return new int[]{a, 0x07, 0xE5, 0x00};
            }
            case 0x03: return new int[]{0x02, 0x00};
            case 0x04: return new int[]{percent(load)};
            case 0x05: return new int[]{clamp(coolantTemp + 40)};
            case 0x06: case 0x07: case 0x08: case 0x09:
                return new int[]{clamp(Math.round(fuelTrim * 128f / 100f + 128f))};
            case 0x0B: return new int[]{clamp(manifoldPressure)};
            case 0x0C: return word(Math.round(rpm * 4));
            case 0x0D: return new int[]{clamp(speed)};
            case 0x0E: return new int[]{clamp(Math.round((timingAdvance + 64f) * 2f))};
            case 0x0F: return new int[]{clamp(intakeTemp + 40)};
            case 0x10: return word(Math.round(maf * 100));
            case 0x11: return new int[]{percent(throttle)};
            case 0x1C: return new int[]{0x06};
            case 0x1F: return word(runTime);
            case 0x21: return word(distanceWithMil);
            case 0x2F: return new int[]{percent(fuelLevel)};
            case 0x31: return word(distanceSinceClear);
            case 0x33: return new int[]{clamp(baroPressure)};
            case 0x42: return word(Math.round(voltage * 1000));
            case 0x46: return new int[]{clamp(ambientTemp + 40)};
            default: return null;
        }
    }

    private static int percent(float p) {
        return clamp(Math.round(p * 255f / 100f));
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }

    private static int[] word(int v) {
        v = Math.max(0, Math.min(0xFFFF, v));
        return new int[]{v >> 8, v & 0xFF};
    }

    private static String hex2(int v) {
        String s = Integer.toHexString(v & 0xFF).toUpperCase(Locale.US);
        return s.length() == 1 ? "0" + s : s;
    }

    // ---------------------------------------------------------------- adapter and box commands

    /** @param b the command without "AT", upper case; orig the same as sent (for names and lists) */
    private String atReply(String b, String orig) {
        switch (b) {
            case "": return "OK";
            case "Z": case "WS": case "D":
                echo = false;
                linefeeds = true;
                spaces = true;
                headers = false;
                return "ELM327 v" + version;
            case "I": return "ELM327 v" + version;
            case "@1": return "OBDII to RS232 Interpreter";
            case "E0": echo = false; return "OK";
            case "E1": echo = true; return "OK";
            case "L0": linefeeds = false; return "OK";
            case "L1": linefeeds = true; return "OK";
            case "S0": spaces = false; return "OK";
            case "S1": spaces = true; return "OK";
            case "H0": headers = false; return "OK";
            case "H1": headers = true; return "OK";
            case "SP": return "ATSP" + Integer.toString(protocol, 16).toUpperCase(Locale.US);
            case "DP": return protocolName();
            case "DPN": return Integer.toString(protocol, 16).toUpperCase(Locale.US);
            case "RV": return String.format(Locale.US, "%.1fV", voltage);
            case "ACC": return "ACC|" + accSample();
            case "ACC 2": case "ACC STOP": return "OK";
            case "ACT": return Integer.toHexString(tyreAlarmBits).toUpperCase(Locale.US);
            case "AUTORUN0": autoRun = false; return "OK";
            case "AUTORUN1": autoRun = true; return "OK";
            case "CDTC":
                storedDtcs.clear();
                pendingDtcs.clear();
                distanceWithMil = 0;
                distanceSinceClear = 0;
                return "OK";
            case "RDTC": return rdtc();
            case "SCAN": return "OK";
            case "CF": return "ATCF" + ((configFlags & 1) != 0 ? 1 : 0) + ((configFlags & 2) != 0 ? 1 : 0)
                    + ((configFlags & 4) != 0 ? 1 : 0) + ((configFlags & 8) != 0 ? 1 : 0);
            case "CSR0": case "CSR1": case "CW0": case "CW1": case "RD0": case "RD1":
                return "OK";
            case "RUVID":
                if (uvid < 0) return "ERROR";
                String h = Long.toHexString(uvid).toUpperCase(Locale.US);
                while (h.length() < 6) h = "0" + h;
                return h;
            case "SN?": return serial == null ? "?" : serial;
            case "KM": {
                String km = Integer.toHexString(mileage).toUpperCase(Locale.US);
                while (km.length() < 6) km = "0" + km;
                return km;
            }
            case "LED0": lightOn = false; return "OK";
            case "LED1": lightOn = true; return "OK";
            case "TMR0": case "TMR1": return "OK";
            case "LEARN": case "LEND": return learn(b);
            case "RPID": return "PID1:" + pidList1 + "|PID2:" + pidList2;
            case "WIFI0": wifiOn = false; return "OK";
            case "WIFI1": wifiOn = true; return "OK";
            case "ICAN": case "BOOT": case "LOFF": case "LON": return "OK";
            default:
                break;
        }
        if (b.matches("SPA?[0-9A-C]") || b.matches("TPA?[0-9A-C]")) {
            protocol = Integer.parseInt(b.substring(b.length() - 1), 16);
            return "OK";
        }
        if (b.matches("ST[0-9A-F]{1,2}") || b.matches("AT[012]")) return "OK";
        if (b.matches("CF[01]{4}")) {
            configFlags = (b.charAt(2) - '0') | (b.charAt(3) - '0') << 1 | (b.charAt(4) - '0') << 2 | (b.charAt(5) - '0') << 3;
            return "OK";
        }
        if (b.matches("RD[0-9]{2}")) {
            String value = settings.get(b.substring(2));
            return value == null ? "?" : "ATRD" + b.substring(2) + value;
        }
        if (b.matches("WR[0-9]{2}[0-9]{4}")) {
            settings.put(b.substring(2, 4), b.substring(4));
            return "OK";
        }
        if (b.matches("UVID[0-9A-F]{1,8}")) {
            uvid = Long.parseLong(b.substring(4), 16);
            return "OK";
        }
        if (b.startsWith("WID")) {
            deviceId = orig.substring(3);
            return "OK";
        }
        if (b.startsWith("RID")) {
            return orig.substring(3).equals(deviceId) ? "OK" : "ERROR";
        }
        if (b.startsWith("CID")) {
            return password == null || password.equals(orig.substring(3)) ? "OK" : "ERROR";
        }
        if (b.startsWith("SN=")) {
            serial = orig.substring(3);
            return "OK";
        }
        if (b.startsWith("ACCOFF")) {
            try {
                accOffTimeout = Integer.parseInt(b.substring(6).trim());
                return "OK";
            } catch (NumberFormatException e) {
                return "?";
            }
        }
        if (b.matches("LEARN[0-3]")) return learn(b);
        if (b.matches("T[0-3]")) return tyreFrame(b.charAt(1) - '0');
        if (b.matches("TH[0-9]+")) {
            tyreMax = Integer.parseInt(b.substring(2));
            return "OK";
        }
        if (b.matches("TL[0-9]+")) {
            tyreMin = Integer.parseInt(b.substring(2));
            return "OK";
        }
        if (b.startsWith("PID1")) {
            pidList1 = orig.substring(4);
            return "OK";
        }
        if (b.startsWith("PID2")) {
            pidList2 = orig.substring(4);
            return "OK";
        }
        return "?";
    }

    private String rdtc() {
        if (storedDtcs.isEmpty()) return "NODATA";
        StringBuilder sb = new StringBuilder();
        for (String code : storedDtcs) {
            String raw = rawDtc(code);
            if (raw == null) continue;
            if (sb.length() > 0) sb.append('|');
            sb.append(dtcAsText ? textDtc(raw) : raw);
        }
        return sb.length() == 0 ? "NODATA" : sb.toString();
    }

    private String accSample() {
        StringBuilder sb = new StringBuilder();
        for (double g : acceleration) {
            // lower case, as the box sends it ("7d07d07d0,0,0,0" is its "no sample" answer)
            String h = Integer.toHexString(Math.max(0, Math.min(0xFFF, (int) Math.round(g * 1000) + 2000)));
            while (h.length() < 3) h = "0" + h;
            sb.append(h);
        }
        return sb + "," + gyro[0] + "," + gyro[1] + "," + gyro[2];
    }

    /**
     * Tyre sensor frame: index, battery-low flag, alarm flag, pressure fraction digit, pressure
     * whole part (2 hex), temperature + 40 (2 hex), then the low byte of the sum of those 8
     * characters.
     */
    private String tyreFrame(int i) {
        float p = tyrePressure[i];
        int whole = (int) p;
        int fraction = Math.round((p - whole) * 10) % 10;
        String body = "" + i + (tyreBatteryLow[i] ? '1' : '0') + (tyreAlarm[i] ? '1' : '0') + fraction
                + hex2(whole) + hex2(clamp(tyreTemp[i] + 40));
        int sum = 0;
        for (int k = 0; k < body.length(); k++) sum += body.charAt(k);
        return body + hex2(sum & 0xFF);
    }

    // ---------------------------------------------------------------- tyre sensor learning

    // -2: not learning; -1: LEARN (reports the learnt sensor's frame); 0..3: LEARNn (reports twice)
    private int learning = -2;

    /** LEARN, LEARN0..3 start learning a sensor; LEND ends it. */
    private String learn(String b) {
        learning = b.equals("LEND") ? -2 : b.equals("LEARN") ? -1 : b.charAt(5) - '0';
        return "OK";
    }

    /**
     * The sensor at this place (0..3) is fitted, or its pressure changes, while the box learns:
     * the box reports on its own that it learnt it ("learn in"), after LEARN with the sensor's
     * frame as T0..T3 give it. Nothing happens when the box is not learning.
     */
    public void sensorSensed(int index) {
        String report;
        synchronized (this) {
            if (learning == -2) return;
            report = learning == -1 ? "learn in\r\n" + tyreFrame(index) + "\r\n>" : "learn in\r\nlearn in\r\n";
            learning = -2;
        }
        sendToClients(ascii(report));
    }

    private String protocolName() {
        switch (protocol) {
            case 1: return "SAE J1850 PWM";
            case 2: return "SAE J1850 VPW";
            case 3: return "ISO 9141-2";
            case 4: return "ISO 14230-4 (KWP 5BAUD)";
            case 5: return "ISO 14230-4 (KWP FAST)";
            case 6: return "ISO 15765-4 (CAN 11/500)";
            case 7: return "ISO 15765-4 (CAN 29/500)";
            case 8: return "ISO 15765-4 (CAN 11/250)";
            case 9: return "ISO 15765-4 (CAN 29/250)";
            default: return "AUTO";
        }
    }
}
