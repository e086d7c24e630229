package com.prirevan.gooddriver.module.e.b.b.a;

import com.prirevan.gooddriver.obd.command.DateFileListCommand;
import com.prirevan.gooddriver.obd.command.DeleteDateCommand;
import com.prirevan.gooddriver.obd.command.ObdCommand;
import com.prirevan.gooddriver.obd.command.RidxTimeCommand;
import com.prirevan.gooddriver.obd.command.RidxTimeFileCommand;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;

/**
 * The box's Wi-Fi file channel of the older sync screens. A subclass opens the socket and sets the
 * streams; this class sends the trip index and delete commands as text lines and reads the
 * replies. A failed read gives null (lists) or false.
 */
public abstract class WifiFileChannel {

    protected Socket socket;
    protected InputStream inputStream;
    protected OutputStream outputStream;

    /**
     * Closes the socket and drops the streams.
     */
    public void clean() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        socket = null;
        inputStream = null;
        outputStream = null;
    }

    /**
     * Reads one reply: a line up to '\n' (e.g. "OK\r\n", "ERROR\r\n"), or a length header such as
     * "00000012&" followed by that many bytes. The whole reply is returned, header included.
     */
    protected byte[] read() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int b;
        do {
            b = inputStream.read();
            if (b == -1) throw new IOException("read return -1");
            out.write(b);
        } while (b != '\n' && b != '&');
        if (b == '&') {
            String header = out.toString().trim();
            long length;
            try {
                length = Long.parseLong(header.substring(0, header.length() - 1));
            } catch (NumberFormatException e) {
                throw new IOException("bad header " + header);
            }
            byte[] buffer = new byte[512];
            while (length > 0) {
                int count = inputStream.read(buffer, 0, (int) Math.min(length, buffer.length));
                if (count <= 0) throw new IOException("read return " + count);
                out.write(buffer, 0, count);
                length -= count;
            }
        }
        return out.toByteArray();
    }

    protected void write(byte[] buffer) throws IOException {
        outputStream.write(buffer);
        outputStream.flush();
    }

    private void send(ObdCommand command) throws IOException {
        write((command.getCommand() + "\r\n").getBytes());
        command.setResultString(new String(read()));
    }

    /**
     * @return the dates (yyyyMMdd) that hold trips, or null when the list could not be read
     */
    public List<String> readDateRouteList() {
        DateFileListCommand command = new DateFileListCommand();
        try {
            send(command);
        } catch (IOException e) {
            return null;
        }
        return command.getDateList();
    }

    /**
     * @return the trips of the date, or null when they could not be read
     */
    public List<RidxTimeCommand.TimeEntry> readTimeRouteList(String date) {
        RidxTimeCommand command = new RidxTimeFileCommand(date);
        try {
            send(command);
        } catch (IOException e) {
            return null;
        }
        return command.getTimeEntries();
    }

    /**
     * @return true when the box answered "OK"
     */
    public boolean deleteDateRoute(String date) {
        DeleteDateCommand command = new DeleteDateCommand(date);
        try {
            send(command);
        } catch (IOException e) {
            return false;
        }
        return command.isOK();
    }

    /**
     * Deletes the dates whose trips are all too short, or whose trips the box does not list, as
     * the trip index refresh does; the last date listed is kept. A read error stops the pass.
     */
    public void deleteInvalidRoute() {
        List<String> dates = readDateRouteList();
        if (dates == null) return;
        try {
            for (int i = 0; i < dates.size() - 1; i++) {
                RidxTimeCommand command = new RidxTimeFileCommand(dates.get(i));
                send(command);
                boolean valid = false;
                if (command.getTimeEntries() != null) {
                    for (RidxTimeCommand.TimeEntry trip : command.getTimeEntries()) {
                        if (!trip.isWithinLimit()) valid = true;
                    }
                }
                if (!valid) send(new DeleteDateCommand(dates.get(i)));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
