package com.prirevan.gooddriver.driving;

import com.prirevan.gooddriver.util.LogUtil;

import java.util.ArrayList;

/**
 * Hands the drive's slow commands (coolant, voltage, fuel level …) to {@link DrivingSendReadThread}
 * one at a time, one every {@link #INTERVAL} ms, in turn, for as long as the drive's values are
 * analysed.
 */
public class DrivingDistributeThread extends Thread {

    private static final long INTERVAL = 2000L;

    private final DrivingSendReadThread sendRead;
    private final DrivingAnalyzer analyzer;
    private final ArrayList<String> commands;

    public DrivingDistributeThread(DrivingSendReadThread sendRead, DrivingAnalyzer analyzer, ArrayList<String> smds) {
        super("DrivingDistributeThread");
        this.sendRead = sendRead;
        this.analyzer = analyzer;
        this.commands = new ArrayList<String>(smds);
    }

    @Override
    public void run() {
        int index = 0;
        while (!commands.isEmpty() && !analyzer.isFinished() && analyzer.getToggle().isEnabled()) {
            try {
                Thread.sleep(INTERVAL);
            } catch (InterruptedException e) {
                break;
            }
            sendRead.send(commands.get(index));
            index = (index + 1) % commands.size();
        }
        LogUtil.log("DrivingDistributeThread stop");
    }
}
