/*
 * Turns a stream of timed OBD samples into acceleration results on a USER_VEHICLE_PERFORM record.
 * A producer calls addData to fill a shared Vector queue, and one consumer thread running detect
 * drains it, waking through a lock-guarded wait/notify handshake; stop ends the run from outside.
 * Each sample is compared with the previous one: interpolation between the two gives the time at
 * which 40, 60, 80, 100 and 120 km/h were passed, and a trapezoidal distance sum gives the time
 * and speed at 100 to 400 m. Listener callbacks report start, each sample, each step, the first
 * recorded milestone and stop.
 */
package com.prirevan.gooddriver.obd.perform;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM;
import com.prirevan.gooddriver.obd.command.PidItem;
import com.prirevan.gooddriver.obd.connect.VehicleChannel;
import com.prirevan.gooddriver.obd.log.ObdLogger;
import com.prirevan.gooddriver.util.FloatFormatter;

import java.util.Vector;

/**
 * 性能检测的计算类
 */
public class PerformDetectCal {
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
     * 计算结果表
     */
    private final USER_VEHICLE_PERFORM perform;
    /**
     * 要计算的数据
     */
    private final Vector<PidItem> queue;
    /**
     * 监听器
     */
    private CalListener listener = null;

    /**
     * Rejects a null record up front, because every result is written straight into it.
     */
    public PerformDetectCal(USER_VEHICLE_PERFORM perform) {
        if (perform == null)
            throw new NullPointerException();
        this.queue = new Vector<>();
        this.perform = perform;
    }

    /**
     * 线性插入,x=x0时，获取startY;x=x1时，获取endY
     */
    private static float interpolate(float startY, float endY, float x0, float x1, float x) {
        // Equal x values would divide by zero, so the end value is returned instead.
        if (x1 == x0) {
            return endY;
        }

        // A target exactly at the end returns endY directly, with no float rounding.
        if (x1 == x) {
            return endY;
        }

        // Called with times as y and speeds as x: from 30 km/h at 2.0 s to 50 km/h at 3.0 s,
        // target 40 gives ratio 0.5 and 2.5 s.
        float ratio = (x - x0) / (x1 - x0);
        return ratio * (endY - startY) + startY;
    }

    private static void log(String message) {
        ObdLogger.log("VehiclePerformDetectCal" + message);
    }

    /**
     * 记录加速时间
     *
     * @param perform 结果记录表
     * @param time0   开始时间
     * @param time1   结束时间
     * @param vss0    开始速度
     * @param vss1    结束速度
     * @return true表示本次记录了0-40的加速时间
     */
    private static boolean recordAccelTimes(USER_VEHICLE_PERFORM perform, int time0, int time1, float vss0, float vss1) {
        boolean isRecord = false;

        // A field still at 0 means its milestone is unset, so each one is written only once, at
        // the first sample reaching it; one sample can cross several milestones.
        if (vss1 >= 40 && perform.getUVP_ACL_FORTY() == 0) {
            perform.setUVP_ACL_FORTY(FloatFormatter.formatTwoDecimals(interpolate(time0 / 1000f, time1 / 1000f, vss0, vss1, 40)));
            isRecord = true;
        }

        if (vss1 >= 60 && perform.getUVP_ACL_SIXTY() == 0) {
            perform.setUVP_ACL_SIXTY(FloatFormatter.formatTwoDecimals(interpolate(time0 / 1000f, time1 / 1000f, vss0, vss1, 60)));
        }

        if (vss1 >= 80 && perform.getUVP_ACL_EIGHTY() == 0) {
            float fEighty = interpolate(time0 / 1000f, time1 / 1000f, vss0, vss1, 80);
            perform.setUVP_ACL_EIGHTY(FloatFormatter.formatTwoDecimals(fEighty));
            // The 40 km/h check runs first in this method, so the 40 km/h time is already filled
            // in by this or an earlier call.
            perform.setUVP_ACL_FORTY_TO_EIGHTY(FloatFormatter.formatTwoDecimals(fEighty - perform.getUVP_ACL_FORTY()));
        }

        if (vss1 >= 100 && perform.getUVP_ACL_HUNDRED() == 0) {
            perform.setUVP_ACL_HUNDRED(FloatFormatter.formatTwoDecimals(interpolate(time0 / 1000f, time1 / 1000f, vss0, vss1, 100)));
        }

        if (vss1 >= 120 && perform.getUVP_ACL_HUND_TWENTY() == 0) {
            float fHundredTwenty = interpolate(time0 / 1000f, time1 / 1000f, vss0, vss1, 120);
            perform.setUVP_ACL_HUND_TWENTY(FloatFormatter.formatTwoDecimals(fHundredTwenty));
            // Likewise the 80 km/h check runs before this one, so the stored 80 km/h time is in
            // place.
            perform.setUVP_ACL_EIGHTY_TO_HUND_TWENTY(FloatFormatter.formatTwoDecimals(fHundredTwenty - perform.getUVP_ACL_EIGHTY()));
        }

        // True only when the 40 km/h time was set in this call; detect uses it to fire its single
        // onEvent.
        return isRecord;
    }

    /**
     * 记录加速里程
     *
     * @param perform 结果记录表
     * @param time0   开始时间
     * @param time1   结束时间
     * @param dis0    开始距离
     * @param dis1    结束距离
     * @param vss0    开始速度
     * @param vss1    结束速度
     * @return true表示本次记录了100米的加速时间
     */
    private static boolean recordAccelMileage(USER_VEHICLE_PERFORM perform, int time0, int time1, float dis0, float dis1, float vss0, float vss1) {
        boolean isRecord = false;
        // Same once-only rule, keyed on distance in metres; the speed at the crossing comes from
        // interpolateSpeed, given the crossing time.
        if (dis1 >= 100 && perform.getUVP_ACL_MILEAGE_HUNDRED() == 0) {
            float fHundred = interpolate(time0 / 1000f, time1 / 1000f, dis0, dis1, 100);
            perform.setUVP_ACL_MILEAGE_HUNDRED(FloatFormatter.formatTwoDecimals(fHundred));
            perform.setUVP_ACL_MILEAGE_HUNDRED_VSS(FloatFormatter.formatOneDecimal(interpolateSpeed(time0, time1, vss0, vss1, fHundred)));
            isRecord = true;
        }
        if (dis1 >= 200 && perform.getUVP_ACL_MILEAGE_TWO_HUNDRED() == 0) {
            float fTwoHundred = interpolate(time0 / 1000f, time1 / 1000f, dis0, dis1, 200);
            perform.setUVP_ACL_MILEAGE_TWO_HUNDRED(FloatFormatter.formatTwoDecimals(fTwoHundred));
            perform.setUVP_ACL_MILEAGE_TWO_HUNDRED_VSS(FloatFormatter.formatOneDecimal(interpolateSpeed(time0, time1, vss0, vss1, fTwoHundred)));
        }
        if (dis1 >= 300 && perform.getUVP_ACL_MILEAGE_THREE_HUNDRED() == 0) {
            float fThreeHundred = interpolate(time0 / 1000f, time1 / 1000f, dis0, dis1, 300);
            perform.setUVP_ACL_MILEAGE_THREE_HUNDRED(FloatFormatter.formatTwoDecimals(fThreeHundred));
            perform.setUVP_ACL_MILEAGE_THREE_HUNDRED_VSS(FloatFormatter.formatOneDecimal(interpolateSpeed(time0, time1, vss0, vss1, fThreeHundred)));
        }
        if (dis1 >= 400 && perform.getUVP_ACL_MILEAGE_FOUR_HUNDRED() == 0) {
            float fFourHundred = interpolate(time0 / 1000f, time1 / 1000f, dis0, dis1, 400);
            perform.setUVP_ACL_MILEAGE_FOUR_HUNDRED(FloatFormatter.formatTwoDecimals(fFourHundred));
            perform.setUVP_ACL_MILEAGE_FOUR_HUNDRED_VSS(FloatFormatter.formatOneDecimal(interpolateSpeed(time0, time1, vss0, vss1, fFourHundred)));
        }
        // True only when the 100 m mark was recorded in this call.
        return isRecord;
    }

    /**
     * 按x0到x1间y的变化率，从y0推算速度值
     */
    private static float interpolateSpeed(float x0, float x1, float y0, float y1, float y) {
        if (x1 == x0) {
            return y1;
        }

        // x0 and x1 are milliseconds while y is the crossing time in seconds, hence the factor
        // 1000; a crossing exactly at x1 returns y1.
        if (x1 == y * 1000) {
            return y1;
        }

        // Example: 20 to 40 km/h over 1000 to 2000 ms with a crossing at 1.5 s gives
        // 20/1000*500+20 = 30 km/h.
        return (y1 - y0) / (x1 - x0) * (y * 1000 - x0) + y0;
    }

    /**
     * 等待数据到来
     */
    private void waitForData() {
        synchronized (this.lock) {
            // Only waits while a run is active, so a call after stop returns at once.
            if (this.state != 1)
                return;
            this.waiting = true;
            try {
                // The 10 second timeout lets the caller recheck state and the listener's cancel
                // flag even without new data; an interrupt is swallowed and handled the same way.
                lock.wait(10 * 1000);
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
            // notify is sent only when the consumer is parked in waitForData.
            if (this.waiting) {
                this.lock.notify();
            }
        }
    }

    public void detect() {
        log(" start");

        // Set before the loop so that stop, which writes 2, can end it.
        this.state = 1;
        if (listener != null)
            listener.onStart(null);

        // Previous-sample values; they start at zero, so the first step is measured from
        // standstill at time 0.
        float vss0 = 0, dis0 = 0;
        int time0 = 0;
        float vss1, dis1;
        int time1;

        boolean isEvent = false;// 是否记录过一次触发事件
        detecting:
        while (this.state == 1) {
            if (listener != null && listener.isCancel()) {
                break;
            }
            // 有数据时连续处理，只在队列为空时检查状态
            do {
                // An empty queue parks the thread; the labelled continue then jumps to the outer
                // loop so state and cancellation are rechecked before draining resumes.
                if (this.queue.isEmpty()) {
                    this.waitForData();
                    continue detecting;
                }
                PidItem item = this.queue.remove(0);

                if (listener != null) {
                    listener.onSample(item);
                }

                time1 = item.getTime();// 获取时间
                // The command string is parsed as hex, so "010D" matches 0x010D.
                switch (Integer.parseInt(item.getCommand(), 16)) {
                    case 0x010D:// 车速
                        vss1 = item.getValue();

                        if (vss1 > this.perform.getUVP_MAX_VSS()) {// 获取最大车速
                            this.perform.setUVP_MAX_VSS(vss1);
                        }

                        /* 加速数据 */
                        if (recordAccelTimes(this.perform, time0, time1, vss0, vss1) && !isEvent) {
                            isEvent = true;
                            if (this.listener != null) {
                                this.listener.onEvent(1);
                            }
                        }
                        break;
                    case 0x010C:// 转速
                        item.getValue();
                        // Only vehicle-speed samples change the speed; any other PID carries the
                        // previous speed forward.
                        vss1 = vss0;
                        break;
                    default:
                        vss1 = vss0;// 这一次有可能没有获取到速度，直接取上一次的速度
                        break;
                }

                // Trapezoid rule: mean km/h times elapsed ms divided by 3600 yields metres, e.g.
                // 30 and 42 km/h over 1000 ms add 36*1000/3600 = 10 m; a non-positive time step
                // adds nothing.
                dis1 = ((time1 - time0) <= 0 ? 0 : (vss0 + vss1) / 2 * (time1 - time0) / 3600) + dis0;// 计算里程

                /* 加速数据 */
                if (recordAccelMileage(this.perform, time0, time1, dis0, dis1, vss0, vss1) && !isEvent) {
                    // onEvent(1) fires at most once per run, whichever milestone check succeeds
                    // first.
                    isEvent = true;
                    if (this.listener != null) {
                        this.listener.onEvent(1);
                    }
                }

                // The current sample becomes the baseline for the next step, and onRecord then
                // reports the updated totals.
                dis0 = dis1;// 记录上一次的里程
                vss0 = vss1;// 记录上一次的速度
                time0 = time1;// 记录上一次时间

                if (this.listener != null) {
                    this.listener.onRecord(time0, vss0, dis0, this.perform);
                }
            } while (vss0 != 0);
            // Reached when a processed sample leaves the speed at 0, so the run ends once the car
            // stands still, including when the first sample leaves it at 0.
            break;// 车速为0退出流程
        }
        // Reset to idle whether the run ended by stop, cancellation or zero speed.
        this.state = 0;

        if (listener != null)
            listener.onStop(null);

        log(" stop");
    }

    /**
     * 添加计算的数据
     *
     * @param data 要计算的数据
     */
    public void addData(PidItem data) {
        // The Vector is synchronized, so this producer and the detect thread can share it.
        this.queue.add(data);
        this.notifyData();
    }

    void setListener(CalListener listener) {
        this.listener = listener;
    }

    /**
     * 停止计算流程
     */
    public void stop() {
        // Wakes a waiting detect thread so it sees the new state instead of sitting out the 10
        // second timeout.
        this.state = 2;
        this.notifyData();
    }

    /**
     * Extends the channel listener, which supplies the onStart, onStop and isCancel calls used
     * above.
     */
    interface CalListener extends VehicleChannel.ChannelListener {
        void onRecord(int time, float vss, float accumulatingMileage, USER_VEHICLE_PERFORM perform);

        void onSample(PidItem item);

        void onEvent(int type);
    }
}
