// Stand-in device: the OBD box's Wi-Fi file channel (on the box at 10.10.100.254:8899), which
// lists the trips the box recorded and hands out or deletes their data files.
package devices;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Serves the file commands from trips and files kept in memory. Each command is a text line ended
 * by CR LF, with or without the "AT" prefix:
 * <ul>
 * <li>RIDXDATE: the dates that hold trips, one "yyyyMMdd" a line;</li>
 * <li>RIDXTIME/date[/Time.txt]: that date's trips, one "start-end-value" a line (start and end
 * as yyyyMMddHHmmss, value as 8 digits);</li>
 * <li>GETFILE/date/time/name: the bytes of one file of a trip (time is the trip's start, either
 * the whole yyyyMMddHHmmss or its HHmmss part);</li>
 * <li>DELDATE/date and DELTIME/date/time: remove a date or one trip, answered "OK" or "ERROR"
 * and CR LF.</li>
 * </ul>
 * Index and file answers start with a 9-byte header, the payload length in 8 decimal digits and
 * '&amp;', followed by exactly that many bytes; a failure is the 7 bytes "ERROR" CR LF.
 */
public class BoxFileResponder extends TcpResponder {

    /** One recorded trip and its files (e.g. "Obd.txt", "Gps.txt", "Mpu.txt"). */
    public static final class Trip {
        final String start;
        final String end;
        final long value;
        final Map<String, byte[]> files = new LinkedHashMap<>();

        Trip(String start, String end, long value) {
            this.start = start;
            this.end = end;
            this.value = value;
        }

        public String getStart() { return start; }
        public String getEnd() { return end; }
        public long getValue() { return value; }
        public List<String> getFileNames() { return new ArrayList<>(files.keySet()); }
    }

    // date (yyyyMMdd) -> trip start (yyyyMMddHHmmss) -> trip
    private final TreeMap<String, TreeMap<String, Trip>> dates = new TreeMap<>();

    public BoxFileResponder(int port) {
        super(port);
    }

    /** Adds a date with no trip yet (the box lists such dates too). */
    public synchronized void addDate(String date) {
        dates.computeIfAbsent(date, d -> new TreeMap<>());
    }

    /**
     * Adds a trip; its date is the first 8 characters of start.
     *
     * @param value the trip's third index field, e.g. its length in seconds
     */
    public synchronized Trip addTrip(String start, String end, long value) {
        check14(start);
        check14(end);
        Trip trip = new Trip(start, end, value);
        dates.computeIfAbsent(start.substring(0, 8), d -> new TreeMap<>()).put(start, trip);
        return trip;
    }

    /** Stores a data file of the trip that starts at start (the trip must exist). */
    public synchronized void putFile(String start, String name, byte[] data) {
        Trip trip = findTrip(start.substring(0, 8), start);
        if (trip == null) throw new IllegalArgumentException("no trip starts at " + start);
        trip.files.put(name, data.clone());
    }

    public synchronized List<String> getDates() {
        return new ArrayList<>(dates.keySet());
    }

    public synchronized List<Trip> getTrips(String date) {
        TreeMap<String, Trip> trips = dates.get(date);
        return trips == null ? new ArrayList<>() : new ArrayList<>(trips.values());
    }

    @Override
    protected void serve(Socket client) throws IOException {
        InputStream in = client.getInputStream();
        OutputStream out = client.getOutputStream();
        String line;
        while ((line = readLine(in, false)) != null) {
            String command = line.trim();
            if (command.isEmpty()) continue;
            record(command);
            if (command.toUpperCase(Locale.US).startsWith("AT")) command = command.substring(2).trim();
            byte[] reply = command.toUpperCase(Locale.US).startsWith("DEL")
                    ? ascii(delete(command) + "\r\n") : answer(command);
            out.write(reply);
            out.flush();
        }
    }

    /** The header and payload for an index or file command, or the error answer. */
    synchronized byte[] answer(String command) {
        String upper = command.toUpperCase(Locale.US);
        if (upper.equals("RIDXDATE")) {
            StringBuilder sb = new StringBuilder();
            for (String date : dates.keySet()) sb.append(date).append("\r\n");
            return withHeader(sb.toString().getBytes(StandardCharsets.ISO_8859_1));
        }
        String[] parts = command.split("/");
        if (upper.startsWith("RIDXTIME/") && parts.length >= 2) {
            TreeMap<String, Trip> trips = dates.get(parts[1]);
            if (trips == null) return error();
            StringBuilder sb = new StringBuilder();
            for (Trip t : trips.values()) {
                sb.append(t.start).append('-').append(t.end).append('-')
                        .append(String.format(Locale.US, "%08d", t.value)).append("\r\n");
            }
            return withHeader(sb.toString().getBytes(StandardCharsets.ISO_8859_1));
        }
        if (upper.startsWith("GETFILE/") && parts.length == 4) {
            Trip trip = findTrip(parts[1], parts[2]);
            byte[] data = trip == null ? null : trip.files.get(parts[3]);
            return data == null ? error() : withHeader(data);
        }
        return error();
    }

    /** DELDATE/date or DELTIME/date/time: "OK" when something was removed, else "ERROR". */
    synchronized String delete(String command) {
        String upper = command.toUpperCase(Locale.US);
        String[] parts = command.split("/");
        if (upper.startsWith("DELDATE/") && parts.length == 2) {
            return dates.remove(parts[1]) != null ? "OK" : "ERROR";
        }
        if (upper.startsWith("DELTIME/") && parts.length == 3) {
            Trip trip = findTrip(parts[1], parts[2]);
            if (trip == null) return "ERROR";
            dates.get(parts[1]).remove(trip.start);
            return "OK";
        }
        return "ERROR";
    }

    private Trip findTrip(String date, String time) {
        TreeMap<String, Trip> trips = dates.get(date);
        if (trips == null) return null;
        for (Trip t : trips.values()) {
            if (t.start.equals(time) || t.start.substring(8).equals(time) || t.start.substring(8, 12).equals(time)) {
                return t;
            }
        }
        return null;
    }

    private static byte[] withHeader(byte[] payload) {
        byte[] head = ascii(String.format(Locale.US, "%08d&", payload.length));
        byte[] all = new byte[head.length + payload.length];
        System.arraycopy(head, 0, all, 0, head.length);
        System.arraycopy(payload, 0, all, head.length, payload.length);
        return all;
    }

    private static byte[] error() {
        return ascii("ERROR\r\n");
    }

    private static void check14(String time) {
        if (time == null || time.length() != 14) throw new IllegalArgumentException("yyyyMMddHHmmss expected: " + time);
    }
}
