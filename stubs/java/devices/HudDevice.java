// Stand-in device: the head-up display (HUD) the app reaches over BLE (GATT service fee9, one
// characteristic the phone writes and the HUD notifies). It reads the app's frames, keeps the
// display settings it is sent and reports them as its configuration, keeps the navigation and call
// it is shown, answers the phone's version request, and takes a firmware image block by block,
// checks it when asked and restarts into it. It keeps what passed the link for tests to read.
package devices;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/**
 * A frame is '^', the Base64 of the bytes 0x52 0x64, a 16-bit sum of all bytes (counted with
 * itself as zero), a command and its data, then '$'; the phone writes and the HUD notifies it in
 * pieces of at most 20 bytes. Understood here: 8/1 (asks for the version, answered 0xCB 3: major,
 * minor, device type), command 7 without data (asks for the
 * configuration, answered by 0xCA 0xAA with the overspeed choice, speed correction, display mode
 * and options it holds), 8/0x0B (display options: unit, fuel and temperature, engine speed, one
 * bit each), 8/32 (road name, remaining time and clock shown), 8/3 (overspeed warning: four
 * flags, the set one chooses), 8/4 (speed correction), 7/1 (next turn: icon, second icon, 32-bit
 * distance, blink), 7/3 (hours and minutes left, 16-bit distance left in 100 m), 7/4 (12 lanes),
 * 7/5 (a distance and its flag), 7/6 (road name: length, UTF-8), 7/7 (camera: on, 32-bit
 * distance), 7/8 (traffic light: seconds, unreachable, blink), 7/12 (progress), 9 (a call: the
 * caller's length while it rings, 0 once it ends, then the caller), 11/1 (a firmware
 * version and its number of 16-byte blocks, answered 0xCB 11 1) and 11/6 (block n, answered
 * 0xCB 11 6) and 11/12 (asks for the check of the image received, answered 0xCB 4 with 0 while
 * blocks are missing; with every block in, 1, and the HUD installs the image and restarts: it
 * leaves the link and answers the new version once asked again). Frames whose content it cannot
 * read are ignored.
 */
public class HudDevice {
    public static final String NAME = "CMTHUD";
    public static final String SERVICE = "0000fee9-0000-1000-8000-00805f9b34fb";
    public static final String CHARACTERISTIC = "d44bc439-abfd-45a2-b575-925416129600";

    /** The radio between the HUD and the phone. */
    public interface Link {
        /** Sends one notification to the phone. */
        void notify(byte[] value);

        /** Leaves the connection, as the HUD does when it restarts. */
        void drop();
    }

    private final int type;
    private int major;
    private int minor;
    private byte[] firmware = new byte[0];
    private int displayOptions;
    private int displayMode; // bit 0 road name, bit 1 remaining time, bit 2 clock
    private Link link;
    private final StringBuilder incoming = new StringBuilder();
    private final List<String> heard = new ArrayList<>();
    // the firmware being received
    private int newMajor;
    private int newMinor;
    private byte[][] blocks;
    private int blocksIn;

    /** A HUD of the given device type running firmware major.minor. */
    public HudDevice(int type, int major, int minor) {
        this.type = type;
        this.major = major;
        this.minor = minor;
    }

    /** The phone has subscribed to the notifications over this link. */
    public synchronized void connected(Link link) {
        this.link = link;
        incoming.setLength(0);
    }

    /** Bytes the phone wrote. */
    public synchronized void write(byte[] value) {
        incoming.append(new String(value, StandardCharsets.ISO_8859_1));
        int end;
        while ((end = incoming.indexOf("$")) >= 0) {
            int start = incoming.lastIndexOf("^", end);
            String text = start < 0 ? "" : incoming.substring(start + 1, end);
            incoming.delete(0, end + 1);
            byte[] frame;
            try {
                frame = Base64.getDecoder().decode(text);
            } catch (IllegalArgumentException e) {
                continue;
            }
            heard.add("phone" + code(frame));
            if (frame.length >= 5 && frame[0] == 0x52 && frame[1] == 0x64 && sum(frame) == word(frame, 2)) handle(frame);
        }
    }

    private void handle(byte[] f) {
        int command = f[4] & 0xFF;
        int sub = f.length > 5 ? f[5] & 0xFF : -1;
        if (command == 8 && sub == 1) {
            send(0xCB, 3, major, minor, type, 0, 0);
        } else if (command == 7 && sub < 0) {
            send(0xCA, 0xAA, 0, 0, 0, 0, 0, 0, overspeed, speedCorrection, 0, 0, 0, 0, displayMode, displayOptions);
        } else if (command == 8 && sub == 0x0B && f.length > 6) {
            displayOptions = f[6] & 0xFF;
        } else if (command == 8 && sub == 32 && f.length > 9 && f[6] == 1) {
            displayMode = (f[7] != 0 ? 1 : 0) + (f[8] != 0 ? 2 : 0) + (f[9] != 0 ? 4 : 0);
        } else if (command == 11 && sub == 1 && f.length > 11) {
            newMajor = f[6] & 0xFF;
            newMinor = f[7] & 0xFF;
            blocks = new byte[(word(f, 8) << 16) | word(f, 10)][];
            blocksIn = 0;
            send(0xCB, 11, 1, 0, 0, 0, 0);
        } else if (command == 11 && sub == 6 && f.length > 10 && blocks != null) {
            int index = (word(f, 6) << 16) | word(f, 8);
            if (index < 0 || index >= blocks.length) return;
            if (blocks[index] == null) blocksIn++;
            blocks[index] = Arrays.copyOfRange(f, 10, f.length);
            send(0xCB, 11, 6, 0, 0, 0, 0);
        } else if (command == 11 && sub == 12 && blocks != null) {
            if (blocksIn == blocks.length) install();
            else send(0xCB, 4, 0, 0, 0, 0, 0);
        } else if (command == 7 && sub == 12 && f.length >= 15) {
            progress(f);
        } else if (command == 8 && sub == 3 && f.length > 9) {
            overspeed = f[6] != 0 ? 1 : f[7] != 0 ? 2 : f[8] != 0 ? 3 : f[9] != 0 ? 4 : 0;
        } else if (command == 8 && sub == 4 && f.length > 6) {
            speedCorrection = f[6];
        } else if (command == 7 && sub == 1 && f.length > 12) {
            turn = new int[]{f[6] & 0xFF, f[7] & 0xFF, word(f, 8) << 16 | word(f, 10), f[12]};
        } else if (command == 7 && sub == 3 && f.length > 9) {
            remaining = new int[]{f[6], f[7], word(f, 8)};
        } else if (command == 7 && sub == 4 && f.length > 17) {
            for (int i = 0; i < lanes.length; i++) lanes[i] = f[6 + i];
        } else if (command == 7 && sub == 5 && f.length > 10) {
            distanceShown = new int[]{word(f, 6) << 16 | word(f, 8), f[10]};
        } else if (command == 7 && sub == 6 && f.length > 6 && f.length >= 7 + (f[6] & 0xFF)) {
            roadName = new String(f, 7, f[6] & 0xFF, StandardCharsets.UTF_8);
        } else if (command == 7 && sub == 7 && f.length > 10) {
            camera = f[6] != 0 ? word(f, 7) << 16 | word(f, 9) : -1;
        } else if (command == 7 && sub == 8 && f.length > 8) {
            trafficLight = new int[]{f[6], f[7], f[8]};
        } else if (command == 9 && f.length > 5 && f.length >= 6 + (f[5] & 0xFF)) {
            caller = new String(f, 6, f[5] & 0xFF, StandardCharsets.UTF_8);
        }
    }

    private void install() {
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        for (byte[] block : blocks) image.write(block, 0, block.length);
        send(0xCB, 4, 1, 0, 0, 0, 0);
        firmware = image.toByteArray();
        major = newMajor;
        minor = newMinor;
        blocks = null;
        Link gone = link;
        link = null;
        if (gone != null) gone.drop();
    }

    private void send(int... data) {
        if (link == null) return;
        byte[] f = new byte[data.length + 4];
        f[0] = 0x52;
        f[1] = 0x64;
        for (int i = 0; i < data.length; i++) f[i + 4] = (byte) data[i];
        int sum = sum(f);
        f[2] = (byte) (sum >> 8);
        f[3] = (byte) sum;
        heard.add("hud" + code(f));
        byte[] text = ("^" + Base64.getEncoder().encodeToString(f) + "$").getBytes(StandardCharsets.ISO_8859_1);
        for (int i = 0; i < text.length; i += 20) link.notify(Arrays.copyOfRange(text, i, Math.min(text.length, i + 20)));
    }

    /** The sum of the bytes with the two sum bytes counted as zero, in 16 bits. */
    private static int sum(byte[] f) {
        int sum = 0;
        for (int i = 0; i < f.length; i++) if (i != 2 && i != 3) sum += f[i] & 0xFF;
        return sum & 0xFFFF;
    }

    /** A frame's command and subcommand in hex (" CB 03"), "" for a frame without them. */
    private static String code(byte[] f) {
        StringBuilder code = new StringBuilder();
        for (int i = 4; i < Math.min(f.length, 6); i++) code.append(String.format(" %02X", f[i] & 0xFF));
        return code.toString();
    }

    private static int word(byte[] f, int at) {
        return (f[at] & 0xFF) << 8 | (f[at + 1] & 0xFF);
    }

    /** The firmware version, "major.minor". */
    public synchronized String version() {
        return major + "." + minor;
    }

    /** What passed the link, in order: "phone 08 01" for a frame the phone wrote, "hud CB 03" for one the HUD sent. */
    public synchronized List<String> heard() {
        return new ArrayList<>(heard);
    }

    /** The firmware image last installed. */
    public synchronized byte[] firmware() {
        return firmware.clone();
    }

    /** The display options byte: bit 0 unit, bit 1 fuel and temperature, bit 2 engine speed. */
    public synchronized int displayOptions() {
        return displayOptions;
    }

    // ---- navigation, settings and calls ----
    private int routeLength = -1;
    private int routeDriven = -1;
    private int overspeed;
    private int speedCorrection;
    private int[] turn = {-1, -1, -1, 0};
    private int[] remaining = {-1, -1, -1};
    private final int[] lanes = new int[12];
    private int[] distanceShown = {-1, 0};
    private String roadName = "";
    private int camera = -1;
    private int[] trafficLight = {-1, -1, -1};
    private String caller = "";

    /** 7/12, the navigation progress: the route's length and the distance driven (32 bits each), then its traffic stretches. */
    private void progress(byte[] f) {
        routeLength = word(f, 6) << 16 | word(f, 8);
        routeDriven = word(f, 10) << 16 | word(f, 12);
    }

    /** The length of the route being navigated in metres, -1 before any progress. */
    public synchronized int routeLength() {
        return routeLength;
    }

    /** How far along the route the car is in metres, -1 before any progress. */
    public synchronized int routeDriven() {
        return routeDriven;
    }

    /** The next turn's icon, second icon, distance in metres and blink (1), or -1s before any. */
    public synchronized int[] turn() {
        return turn.clone();
    }

    /** The hours, minutes and hundreds of metres left to the destination, or -1s before any. */
    public synchronized int[] remaining() {
        return remaining.clone();
    }

    /** The 12 lane slots last shown (0 where none). */
    public synchronized int[] lanes() {
        return lanes.clone();
    }

    /** The distance last shown on its own and its flag, or -1 before any. */
    public synchronized int[] distanceShown() {
        return distanceShown.clone();
    }

    /** The road name shown, "" for none. */
    public synchronized String roadName() {
        return roadName;
    }

    /** The distance to the camera ahead in metres, -1 for none. */
    public synchronized int camera() {
        return camera;
    }

    /** The traffic light's seconds, unreachable and blink, or -1s before any. */
    public synchronized int[] trafficLight() {
        return trafficLight.clone();
    }

    /** The caller of the ringing call, "" when there is none. */
    public synchronized String caller() {
        return caller;
    }

    /** The overspeed warning chosen: 0 none, 1 to 4 the options. */
    public synchronized int overspeed() {
        return overspeed;
    }

    /** The speed correction set. */
    public synchronized int speedCorrection() {
        return speedCorrection;
    }
}
