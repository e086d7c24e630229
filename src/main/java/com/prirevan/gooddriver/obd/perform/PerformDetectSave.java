/*
 * Persists the raw samples of one performance run, then either finalizes or discards its record.
 * save runs on its own thread: it holds the VehicleDatabase lock, inserts the summary row to get
 * an id, and drains the queue filled by addData into per-sample rows, sleeping on the same
 * wait/notify handshake as the calculator until stop or listener cancellation. Afterwards, if
 * cancel was called, the stored speed rows become comma-separated time, speed and G curves written
 * onto the summary; otherwise the summary and its samples are deleted. The database is closed and
 * unlocked in finally.
 */
package com.prirevan.gooddriver.obd.perform;

import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM_DATA_OBD;
import com.prirevan.gooddriver.net.api.VehicleDatabase;
import com.prirevan.gooddriver.data.calc.VehiclePerformObdTableOperation;
import com.prirevan.gooddriver.data.calc.VehiclePerformRecordTableOperation;
import com.prirevan.gooddriver.obd.command.PidItem;
import com.prirevan.gooddriver.obd.connect.VehicleChannel;
import com.prirevan.gooddriver.obd.log.ObdLogger;
import com.prirevan.gooddriver.util.NumberFormatter;

import java.util.List;
import java.util.Vector;

/**
 * 性能检测数据的保存类
 */
public class PerformDetectSave {
    /**
     * 当前状态
     */
    private int state = 0;
    /**
     * 同步锁
     */
    private final Object lock = new Object();
    /**
     * 线程是否处于等待中
     */
    private boolean waiting = false;
    /**
     * 为true时保存本次测试的数据，否则删除
     */
    private boolean cancelled = false;
    /**
     * 要保存的基本数据
     */
    private final USER_VEHICLE_PERFORM perform;
    /**
     * 要保存的数据
     */
    private final List<PidItem> queue;
    /**
     * 监听器
     */
    private SaveListener listener = null;

    /**
     * Rejects a null record, because save inserts and updates it.
     */
    public PerformDetectSave(USER_VEHICLE_PERFORM perform) {
        if (perform == null)
            throw new NullPointerException();
        this.queue = new Vector<>();
        this.perform = perform;
    }

    /**
     * 等待数据到来
     */
    private void waitForData() {
        synchronized (this.lock) {
            if (this.state != 1)
                return;
            this.waiting = true;
            try {
                // Waits at most 10 seconds, so the save loop rechecks state and cancellation
                // periodically.
                this.lock.wait(10 * 1000);
            } catch (InterruptedException e) {
            }
            this.waiting = false;
        }
    }

    /**
     * 通知有新的数据进来了
     */
    private void notifyData() {
        synchronized (this.lock) {
            if (this.waiting) {
                this.lock.notify();
            }
        }
    }

    public void cancel() {
        // Read only after the sample loop ends, where it chooses between keeping the record with
        // its curves and deleting it.
        this.cancelled = true;
    }

    /**
     * 添加要保存的数据
     *
     * @param data 要保存的数据
     */
    public void addData(PidItem data) {
        this.queue.add(data);
        this.notifyData();
    }

    void setListener(SaveListener listener) {
        this.listener = listener;
    }

    void save() {
        // Must be 1 for the sample loop and waitForData to run; stop writes 2.
        this.state = 1;
        if (listener != null)
            listener.onStart(null);

        VehicleDatabase vehicleDatabase = VehicleDatabase.getInstance();
        SQLiteDatabase db = null;
        try {
            // The lock is taken before the writable handle and released in finally, even when an
            // exception occurs.
            vehicleDatabase.lock();
            db = vehicleDatabase.getWritableDatabase();
            // The new row's id is stored on the record and keys every sample row, so later updates
            // and deletes target this run.
            int recordId = (int) VehiclePerformRecordTableOperation.insertRecord(db, perform);
            perform.setLUVP_ID(recordId);

            // Each pass drains everything queued, then waits; the loop ends once stop sets state 2
            // or the listener cancels.
            while (this.state == 1 && (listener == null || !listener.isCancel())) {
                while (!this.queue.isEmpty()) {
                    PidItem item = this.queue.remove(0);

                    VehiclePerformObdTableOperation.insertData(db, recordId, item.getDisplayName(), item.getTime(), item.getValue());
                }
                this.waitForData();
            }

            if (this.cancelled) {
                // Each returned row adds one entry to each of the three curves, so the lists stay
                // the same length.
                List<USER_VEHICLE_PERFORM_DATA_OBD> obdList = VehiclePerformObdTableOperation.getSpeedRecords(db, recordId);

                int lUVPDO_TIME;
                StringBuffer sbTime = null;
                float fUVPDO_VALUE;
                StringBuffer sbSpeed = null;
                int ltime0, ltime1;
                float lspeed0, lspeed1, f;
                StringBuffer sbG = null;
                // Starts from time 0 and speed 0, so the first G value is measured from
                // standstill.
                ltime0 = 0;
                lspeed0 = 0;
                lspeed1 = 0;
                for (USER_VEHICLE_PERFORM_DATA_OBD obd : obdList) {
                    lUVPDO_TIME = obd.getUVPDO_TIME();
                    /** 时间轴线 */
                    if (sbTime == null) {
                        sbTime = new StringBuffer();
                    } else {
                        sbTime.append(",");
                    }
                    sbTime.append(lUVPDO_TIME);

                    fUVPDO_VALUE = obd.getUVPDO_VALUE();
                    /** 速度轴线 */
                    if (sbSpeed == null) {
                        sbSpeed = new StringBuffer();
                    } else {
                        sbSpeed.append(",");
                    }
                    sbSpeed.append(NumberFormatter.format1Decimal(fUVPDO_VALUE));

                    // ltime1 holds the step in ms; ltime0 is advanced by it further down, which
                    // sets it to this row's time.
                    ltime1 = lUVPDO_TIME - ltime0;
                    // G is the km/h change over 3.6 for m/s, divided by seconds and by standard
                    // gravity, e.g. 0 to 36 km/h in 1000 ms gives 10/1/9.80665 ≈ 1.02; a zero step
                    // gives 0.
                    lspeed1 = fUVPDO_VALUE;
                    /** 计算G值 */
                    f = ltime1 == 0 ? 0f : ((lspeed1 - lspeed0) / 3.6f) / (ltime1 / 1000f) / 9.80665f;
                    /** G值轴线 */
                    if (sbG == null) {
                        sbG = new StringBuffer();
                    } else {
                        sbG.append(",");
                    }
                    sbG.append(NumberFormatter.format2Decimals(f));

                    ltime0 = ltime1 + ltime0;
                    lspeed0 = lspeed1;
                }
                this.perform.setLUVP_UPLOAD(0);
                // With no rows, all three curves are set to null.
                this.perform.setUVP_ARLINE_TIME_LIST(sbTime == null ? null : sbTime.toString());
                this.perform.setUVP_ARLINE_SPEED_LIST(sbSpeed == null ? null : sbSpeed.toString());
                this.perform.setUVP_ARLINE_G_LIST(sbG == null ? null : sbG.toString());

                VehiclePerformRecordTableOperation.updateRecordSummary(db, this.perform);
            } else {
                // The summary row and its samples are removed by id, and a log line is written.
                VehiclePerformRecordTableOperation.deleteRecordById(db, recordId);
                VehiclePerformObdTableOperation.deleteDataById(db, recordId);
                ObdLogger.i("VehiclePerformDetectSave", "\u672a\u8fbe\u5230\u4efb\u4f55\u4e00\u79cd\u6d4b\u8bd5\u6761\u4ef6\uff0c\u5220\u9664\u5f53\u524d\u6d4b\u8bd5\u7684\u6570\u636e");
            }
        } catch (Exception e) {
            // Failures are printed, not rethrown, so the state reset and onStop below still run.
            e.printStackTrace();
        } finally {
            if (db != null) {
                try {
                    // A close failure is caught on its own, so unlock still runs.
                    db.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            vehicleDatabase.unlock();
        }

        this.state = 0;
        if (listener != null)
            listener.onStop(null);
    }

    /**
     * 停止保存流程
     */
    public void stop() {
        // Wakes a waiting save thread so the loop exits without the 10 second delay.
        this.state = 2;
        this.notifyData();
    }

    /**
     * Adds nothing; save uses the onStart, onStop and isCancel callbacks of the channel listener.
     */
    interface SaveListener extends VehicleChannel.ChannelListener {
    }
}
