package com.prirevan.gooddriver.driving;

import com.prirevan.gooddriver.baidu.map.location.LocationData;
import com.prirevan.gooddriver.util.LogUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Sends the drive's locations to the location socket server (the host and port of the socket
 * service), one '*'…'#' framed text line each: id, latitude, longitude, speed, bearing, time.
 * Each location goes out sendDelay ms after it came in. A broken connection is opened again.
 */
public class DrivingLocationSocketThread extends Thread {

    private static final String TAG = "DrivingLocationSocketThread";

    private final long id;
    private final long sendDelay;
    private final LinkedBlockingQueue<LocationData> locations = new LinkedBlockingQueue<LocationData>();
    private final LinkedBlockingQueue<Long> arrivals = new LinkedBlockingQueue<Long>();
    private volatile boolean running = true;
    private Socket socket = null;

    public DrivingLocationSocketThread(long id, long sendDelay) {
        super(TAG);
        this.id = id;
        this.sendDelay = sendDelay;
    }

    public void addLocation(LocationData location) {
        synchronized (locations) {
            arrivals.add(System.nanoTime());
            locations.add(location);
        }
    }

    public void shutdown() {
        running = false;
        interrupt();
    }

    @Override
    public void run() {
        while (running) {
            try {
                LocationData l = locations.poll(1, TimeUnit.SECONDS);
                if (l == null)
                    continue;
                long wait = sendDelay - TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - arrivals.poll());
                if (wait > 0)
                    Thread.sleep(wait);
                send("*" + id + "," + l.getLat() + "," + l.getLng() + "," + l.getSpeed() + "," + l.getBearing() + ","
                        + l.getTime() + "#");
            } catch (InterruptedException e) {
                break;
            } catch (IOException e) {
                LogUtil.log(TAG, "send failed " + e);
                close();
            }
        }
        close();
    }

    private void send(String frame) throws IOException {
        if (socket == null) {
            socket = new Socket();
            socket.connect(new InetSocketAddress(System.getProperty("gooddriver.socketservice.host", "192.168.0.95"),
                    Integer.getInteger("gooddriver.socketservice.port", 1333)), 10000);
        }
        OutputStream os = socket.getOutputStream();
        os.write(frame.getBytes());
        os.flush();
    }

    private void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
    }
}
