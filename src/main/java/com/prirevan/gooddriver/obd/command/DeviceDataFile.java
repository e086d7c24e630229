package com.prirevan.gooddriver.obd.command;

/**
 * One data file of a trip stored on the box, fetched with "GETFILE/date/time/name". The bytes go
 * to a local file named date_time_name in the chosen directory; progress is reported as the
 * number of bytes received so far.
 */
public abstract class DeviceDataFile extends FileDownloadCommand {
    private final String date;
    private final String time;
    private final String name;
    private volatile boolean running = true;
    private int received = 0;

    DeviceDataFile(String date, String time, String name) {
        super(date + "/" + time + "/" + name);
        this.date = date;
        this.time = time;
        this.name = name;
    }

    @Override
    public final String getFileName() {
        return date + "_" + time + "_" + name;
    }

    /**
     * @return true when the box answered the request with an error
     */
    public final boolean isError() {
        return getResult() == -2;
    }

    public final boolean isRunning() {
        return running;
    }

    /**
     * Stops progress reports, e.g. when the screen that shows them closes.
     */
    public final void cancel() {
        running = false;
    }

    @Override
    protected final void onValueAdded(int value) {
        received += value;
        onProgress(received);
    }

    /**
     * @param max the number of bytes received so far
     */
    protected void onProgress(int max) {
    }
}
