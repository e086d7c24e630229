/*
 * Runs OBD command results, queued from other threads, through one analysis loop started by
 * runTask. addData appends to a shared queue and wakes the loop. The loop drains the queue and
 * drops implausible PID readings by comparing them with recent samples. It stores accepted values
 * in the context's params and forwards them to the listener. Zero or repeated readings become
 * ResponseException subtypes that are counted; when a count passes its limit for the vehicle kind,
 * handleBreak records a break and event 2 is fired. requestStop sets state 2 and wakes the loop,
 * which then exits and calls onStop.
 */
package com.prirevan.gooddriver.module.driving.analyze;

import com.prirevan.gooddriver.vehicle.param.UnitVehicleConfig;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.net.task.ErrorLogTask;
import com.prirevan.gooddriver.obd.command.AccCommand;
import com.prirevan.gooddriver.obd.command.AtCommand2;
import com.prirevan.gooddriver.obd.command.BaseObdCommand;
import com.prirevan.gooddriver.obd.command.ControlModuleVoltage;
import com.prirevan.gooddriver.obd.command.NumericObdCommand;
import com.prirevan.gooddriver.obd.command.ObdCodeFormatter;
import com.prirevan.gooddriver.obd.command.ObdCommand;
import com.prirevan.gooddriver.obd.command.PidCommand;
import com.prirevan.gooddriver.obd.command.ReadVoltageCommand;
import com.prirevan.gooddriver.obd.command.VehicleSpeed;
import com.prirevan.gooddriver.obd.exception.AdapterException;
import com.prirevan.gooddriver.obd.exception.CommandFailureException;
import com.prirevan.gooddriver.obd.exception.DataException;
import com.prirevan.gooddriver.obd.exception.ErrorMessageException;
import com.prirevan.gooddriver.obd.exception.ResponseException;
import com.prirevan.gooddriver.obd.exception.ResponseStatusException;
import com.prirevan.gooddriver.obd.exception.SessionException;
import com.prirevan.gooddriver.obd.exception.UnableToConnectException;
import com.prirevan.gooddriver.tool.LogHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/**
 * 行程解析
 */
public class DrivingAnalyzer extends BaseDrivingChannel
{

    /**
     * 分析监听器
     */
    public interface AnalyzeListener
    {
        /**
         * 开始
         */
        void onStart();

        /**
         * 数据
         *
         * @param oc
         */
        void onData(ObdCommand oc);

        /**
         * 停止
         */
        void onStop();

        /**
         * @param eventCode 事件
         */
        void onEvent(int eventCode);

    }

    /**
     * Changed under lock by runAnalysis and requestStop. runAnalysis only moves it from 0 to 1, so
     * a stop requested before the loop starts leaves it at 2 and the loop body never runs.
     */
    private int state = 0; // 0停止 1正在运行 2停止中

    /**
     * Monitor the loop sleeps on. addData and requestStop notify it, and it also guards the state
     * changes.
     */
    private final Object lock = new Object();

    /**
     * True only while the loop is inside lock.wait, so wakeUp skips the notify when nobody is
     * sleeping.
     */
    private boolean waiting = false;

    private AnalyzeListener listener = null;

    /**
     * Set by the first handled break and not reset anywhere here. While it is set, every pass of
     * the outer loop fires event 2 again.
     */
    private boolean breakFired = false;

    /**
     * A Vector so addData can append from other threads while the loop removes from the head in
     * arrival order.
     */
    private List<ObdCommand> pending = new Vector<ObdCommand>();

    public DrivingAnalyzer(DrivingRecorder dr)
    {
        super("DrivingAnalyze", dr);
    }

    private static void writeLog(String text)
    {
        LogHelper.write("DrivingAnalyze " + text);
    }

    private static void debug(String text)
    {
        LogHelper.d("DrivingAnalyze", text);
    }

    /**
     * Holds the same lock that waitFor uses to set waiting, so the flag and the notify are seen
     * together.
     */
    private void wakeUp()
    {
        synchronized (lock)
        {
            if (waiting)
            {
                lock.notify();
            }
        }
    }

    /**
     * Sleeps only while running and for at most 10 seconds. An interrupt is swallowed, so the loop
     * simply re-checks the queue and the state.
     */
    private void waitFor()
    {
        synchronized (lock)
        {
            if (state == 1)
            {
                waiting = true;
                try
                {
                    lock.wait(10000);
                } catch (InterruptedException e)
                {
                }
                waiting = false;
            }
        }
    }

    // mode -3: 低于3时置零, -2: 使用计算值, 2: 取一半, 其他: 不修正
    private void correctVss(int mode, VehicleSpeed vs)
    {
        float value;
        // Example: mode 2 turns a reading of 80 into 40. Mode -3 turns 2.5 into 0 but leaves 5
        // unchanged. Mode -2 replaces the reading with the trip speed whatever it was.
        switch (mode)
        {
            case -3:
                if (!(vs.getValue() <= 3.0F))
                {
                    return;
                }
                value = 0.0F;
                break;
            case -2:
                value = drivingContext.getTrip().getSpeed();
                break;
            case 2:
                value = vs.getValue() / 2.0F;
                break;
            default:
                return;
        }
        vs.setValue(value);
    }

    /**
     * The store is keyed by code (mode and PID), and the latest value wins.
     */
    private void storeValue(PidCommand cmd)
    {
        // Later checks read code 269 back from this store, for example the 262 zero test and the
        // CAN-error break.
        drivingContext.getParams().setValue(cmd.getCode(), cmd.getValue());
    }

    /**
     * Returns true only for a supported AccCommand, or for a supported ObdCodeFormatter that is
     * not unavailable. A supported ReadVoltageCommand is stored and sent here and then returns
     * false, so the caller does not forward the original object a second time.
     */
    private boolean formatOBD(AtCommand2 ac)
    {
        if (ac.isSupport())
        {
            if (ac instanceof AccCommand)
            {
                return true;
            }
            if (ac instanceof ObdCodeFormatter)
            {
                if (!((ObdCodeFormatter) ac).isUnavailable())
                {
                    return true;
                }
            } else if (ac instanceof ReadVoltageCommand)
            {
                ReadVoltageCommand cmd = (ReadVoltageCommand) ac;
                // Copying into a ControlModuleVoltage stores the reading under that command's code
                // and reports it to the listener as that type.
                ControlModuleVoltage cmv = new ControlModuleVoltage();
                cmv.copyFrom(cmd);
                storeValue(cmv);
                sendToListener(cmv);
            }
        }
        return false;
    }

    private void sendToListener(ObdCommand oc)
    {
        // Reading the field into a local once means a concurrent setListener(null) between the
        // check and the call cannot leave a null to call on.
        AnalyzeListener listener = this.listener;
        if (listener != null)
        {
            listener.onData(oc);
        }
    }

    @Override
    protected void runTask()
    {
        writeLog("start");
        debug("start");

        // 开始分析
        runAnalysis();

        debug("stop");
        writeLog("stop");
    }

    /**
     * Event 2 is sent for every handled break and again on each later loop pass.
     */
    private void fireDriveEvent()
    {
        AnalyzeListener listener = this.listener;
        if (listener != null)
        {
            listener.onEvent(2);
        }
    }

    /**
     * The error log task, with code 5001, is started only for the first break and only if the
     * trip's driving time is at most 300000 ms. Later breaks only re-fire the event and log the
     * text.
     */
    private void handleBreak(String text)
    {
        if (!breakFired)
        {
            if (drivingContext.getTrip().getDrivingTime() <= 5 * 60 * 1000)
            {
                new ErrorLogTask(drivingContext.getContext(), drivingContext.getVehicle(), 5001, text).start();
            }
        }

        breakFired = true;
        fireDriveEvent();
        writeLog("break for " + text);
    }

    /**
     * Orders by time, earliest first, so after sorting the middle index holds the middle sample in
     * time, not the middle value.
     */
    private static class ValueComparatorA implements Comparator<PidCommand>
    {

        @Override
        public int compare(PidCommand object1, PidCommand object2)
        {
            return object1.getTime() > object2.getTime() ? 1 : -1;
        }
    }

    /**
     * Orders by value, smallest first, with ties broken by time, so the middle index of a
     * five-item list is the median value.
     */
    private static class ValueComparatorB implements Comparator<PidCommand>
    {

        @Override
        public int compare(PidCommand object1, PidCommand object2)
        {
            if (object1.getValue() == object2.getValue())
            {
                return object1.getTime() > object2.getTime() ? 1 : -1;
            } else if (object1.getValue() > object2.getValue())
            {
                return 1;
            } else
            {
                return -1;
            }
        }
    }

    private void runAnalysis()
    {
        synchronized (lock)
        {
            // A state of 2 set by an earlier requestStop is left alone, so the loop is skipped and
            // onStop follows at once.
            if (state == 0)
                state = 1;
        }

        AnalyzeListener listener = this.listener;
        if (listener != null)
        {
            listener.onStart();
        }

        // A value of 0 means no setting yet. It is taken from the dictionary flag and written back
        // as a boolean; for example, a flag of 0 gives -1 and stores false.
        int startStop = drivingContext.getSession().getDataConfig().getStartStop();

        if (startStop == 0)
        {
            startStop = drivingContext.getDictVehicle().getDVN_START_STOP() == 1 ? 1 : -1;
            drivingContext.getSession().getDataConfig().setStartStop(startStop == 1);
        }

        boolean isJudgeFireOff = drivingContext.getSession().getDataConfig().isJudgeFireOff();
        boolean isBlend = drivingContext.getSession().getDataConfig().isBlend(); // 是否混动

        boolean isCounterOnOff = startStop == 1; // 是否启停判断

        UnitVehicleConfig config = drivingContext.getVehicleDetail();
        // Limit for fireOffCounter and counter06. A CAN error while the stored 269 value is
        // non-zero waits for five times this limit.
        int max_no_data_count = config.getMaxNoDataCount();
        int vss_mode = config.getVssDivisor();

        if (isBlend)
        {
            String text = "混合动力车型";
            writeLog(text);
        } else if (isCounterOnOff)
        {
            String text = "启停车型";
            writeLog(text);
        } else if (isJudgeFireOff)
        {
            String text = "开启熄火判断";
            writeLog(text);
        }
        // listA and listB are sliding windows of at most five readings for codes 261 and 303.
        // sameRpmList holds the current run of equal code 268 values.
        List<PidCommand> listA = new ArrayList<PidCommand>();
        List<PidCommand> listB = new ArrayList<PidCommand>();
        List<PidCommand> sameRpmList = new ArrayList<PidCommand>();
        // These hold the last code 268 and 269 readings received, including rejected ones, for the
        // per-second change checks.
        PidCommand rpmMinCmd = null;
        PidCommand vssMinCmd = null;
        // fireOffCounter and unknownTypeCount reset only when a reading passes every check without
        // throwing. The other counters reset in their own code branches.
        int fireOffCounter = 0;
        int rpmZeroCounter = 0;
        int appDZeroCounter = 0;
        int unknownTypeCount = 0;
        int counter06 = 0;

        while (state == 1)
        {
            // Once started, the drain runs until the queue is empty, even if requestStop is called
            // meanwhile.
            while (!pending.isEmpty())
            {
                ObdCommand oc = pending.remove(0);
                if (oc instanceof PidCommand)
                {
                    PidCommand pc = (PidCommand) oc;
                    try
                    {
                        // A reading that fails checkResponse is dropped without touching any
                        // counter.
                        if (!PidCommand.checkResponse(pc))
                        {
                            continue;
                        }
                        boolean isValidate = true;
                        switch (pc.getCode())
                        {
                            case 261:
                                // The first five 261 readings are taken without any plausibility
                                // check.
                                if (listA.size() < 5)
                                {
                                    listA.add(pc);
                                } else
                                {
                                    // With five samples the middle index is 2.
                                    Collections.sort(listA, new ValueComparatorA());

                                    PidCommand ruvm = listA.get(listA.size() / 2);

                                    // 与中间值相比每秒变化超过10视为无效, 时间差最多按10秒算
                                    int differTime = pc.getTime() - ruvm.getTime();
                                    // A reading that is not later than the middle sample is
                                    // accepted without a check and without updating the window.
                                    // Example: middle sample 50 at 9000 ms and reading 80 at 12000
                                    // ms give 30 / 3 = 10 per second, which is accepted. After a
                                    // 30000 ms gap the time is capped at 10000 ms, so a change of
                                    // more than 100 is rejected.
                                    if (differTime > 0)
                                    {
                                        if (differTime > 10000)
                                        {
                                            differTime = 10000;
                                        }
                                        if (Math.abs((pc.getValue() - ruvm.getValue()) / (differTime / 1000.0F)) > 10.0F)
                                        {
                                            isValidate = false;
                                        } else
                                        {
                                            // 替换最早的一条
                                            int minIndex = 0;
                                            // Only an accepted reading replaces the earliest-timed
                                            // entry.
                                            int i = 1;
                                            while (i < listA.size())
                                            {
                                                PidCommand minCmd = listA.get(minIndex);
                                                PidCommand _cmd = listA.get(i);
                                                if (_cmd.getTime() < minCmd.getTime())
                                                {
                                                    minIndex = i;
                                                }
                                                i++;
                                            }
                                            listA.set(minIndex, pc);
                                        }
                                    }
                                }
                                break;
                            case 268:
                                // 每秒变化超过300视为无效
                                if (rpmMinCmd != null)
                                {
                                    // Example: 800 then 1500 after 2000 ms is 350 per second, so
                                    // the reading is rejected. It still becomes rpmMinCmd, so the
                                    // next reading is compared with it.
                                    int differTime = pc.getTime() - rpmMinCmd.getTime();
                                    if (differTime > 0
                                            && Math.abs((pc.getValue() - rpmMinCmd.getValue()) / (differTime / 1000.0F)) > 300.0F)
                                    {
                                        isValidate = false;
                                    }
                                }
                                rpmMinCmd = pc;
                                break;
                            case 269:
                                // The correction runs before the check, so both the comparison and
                                // the stored value use the corrected speed.
                                correctVss(vss_mode, (VehicleSpeed) pc);
                                // 换算后每秒变化超过20视为无效
                                if (vssMinCmd != null)
                                {
                                    int differTime = pc.getTime() - vssMinCmd.getTime();
                                    // The difference is divided by 3.6 before the per-second test.
                                    // For example, 0 to 80 in 1000 ms gives about 22.2, which is
                                    // over 20, so the reading is rejected.
                                    if (differTime > 0
                                            && Math.abs((pc.getValue() - vssMinCmd.getValue()) / 3.6F / (differTime / 1000.0F)) > 20.0F)
                                    {
                                        isValidate = false;
                                    }
                                }
                                vssMinCmd = pc;
                                break;
                            case 303:
                                if (listB.size() < 5)
                                {
                                    listB.add(pc);
                                } else
                                {
                                    //
                                    Collections.sort(listB, new ValueComparatorB());
                                    //
                                    PidCommand ruvm = listB.get(listB.size() / 2);
                                    // This is the relative distance from the median value. A
                                    // median of 40 and a reading of 65 give 0.625, which is over
                                    // 0.5, so the reading is rejected.
                                    float diviate = Math.abs((pc.getValue() - ruvm.getValue()) / ruvm.getValue());
                                    if (diviate > 0.5F)
                                    {
                                        isValidate = false;
                                        // A rejected value still replaces the oldest one in the
                                        // window, so a lasting change is taken up.
                                    } else
                                    {
                                        isValidate = true;
                                    }
                                    // The earliest-timed entry is replaced whether or not the
                                    // reading was accepted.
                                    int minIndex = 0;
                                    int i = 1;
                                    while (i < listB.size())
                                    {
                                        PidCommand minCmd = listB.get(minIndex);
                                        PidCommand _cmd = listB.get(i);
                                        if (_cmd.getTime() < minCmd.getTime())
                                        {
                                            minIndex = i;
                                        }
                                        i++;
                                    }
                                    listB.set(minIndex, pc);
                                }
                                break;
                        }
                        // A rejected reading is not stored, does not move lastTime, is not sent,
                        // and leaves every counter unchanged.
                        if (!isValidate)
                        {
                            continue;
                        }
                        // 保存数据
                        storeValue(pc);
                        // Reading times are offsets from the drive start, so adding the start time
                        // gives an absolute last time.
                        long time = drivingContext.getStartTime() + pc.getTime();
                        drivingContext.setLastTime(time);
                        //
                        sendToListener(pc);
                        //
                        switch (pc.getCode())
                        {
                            case 262:
                                // The reading has already been stored and sent before this throw.
                                // The throw only happens for the two listed UV_ID values while the
                                // stored 269 value is 0.
                                if (pc.getValue() == 0.0F)
                                {
                                    int uvi = drivingContext.getVehicle().getUV_ID();
                                    if ((uvi == 17954 || uvi == 56503)
                                            && drivingContext.getParams().getValue(269) == 0.0F)
                                    {
                                        throw new DataException(pc);
                                    }
                                }
                                counter06 = 0;
                                break;
                            case 268:
                                // Clearing the run means a zero reading also ends any sequence of
                                // equal values.
                                if (pc.getValue() == 0.0F)
                                {
                                    sameRpmList.clear();
                                    throw new SessionException(pc);
                                }
                                // 混动或启停车型: 转速连续10次相同视为断开
                                if (isBlend || isCounterOnOff)
                                {
                                    // Example: ten equal readings of 750 in a row throw on the
                                    // tenth. A different value restarts the run with that reading.
                                    if (sameRpmList.size() < 1)
                                    {
                                        sameRpmList.add(pc);
                                    } else if (sameRpmList.get(sameRpmList.size() - 1).getValue() == pc.getValue())
                                    {
                                        sameRpmList.add(pc);
                                        if (sameRpmList.size() >= 10)
                                        {
                                            rpmZeroCounter = 0;
                                            throw new AdapterException(pc);
                                        }
                                    } else
                                    {
                                        sameRpmList.clear();
                                        sameRpmList.add(pc);
                                    }
                                }
                                rpmZeroCounter = 0;
                                break;
                            case 329:
                                // A zero reading is counted in the catch block below; a non-zero
                                // one resets the count.
                                if (pc.getValue() == 0.0F)
                                {
                                    throw new CommandFailureException(pc);
                                }
                                appDZeroCounter = 0;
                                break;
                        }
                        fireOffCounter = 0;
                        unknownTypeCount = 0;
                    } catch (ResponseException e)
                    {
                        // A null break text means this failure does not end the drive.
                        String breakText = null;
                        if (e instanceof ResponseStatusException)
                        {
                            fireOffCounter++;
                            writeLog(e.getMessage() + " fireOffCount=" + fireOffCounter);
                            if (fireOffCounter >= max_no_data_count)
                            {
                                // Example with a limit of 10: at 10 failures a stored speed of 0
                                // breaks, but with a non-zero speed the break waits until 50.
                                if (((ResponseStatusException) e).getStatus() == 2)// CAN error
                                {
                                    float v = drivingContext.getParams().getValue(269);
                                    if (v == 0.0F || fireOffCounter >= max_no_data_count * 5)
                                    {
                                        breakText = "CANERROR=" + fireOffCounter + "次";
                                    }
                                } else
                                {
                                    breakText = "fireOffCount=" + fireOffCounter + "次";
                                }
                            }
                        } else if (e instanceof SessionException)
                        {
                            rpmZeroCounter++;
                            writeLog(e.getMessage() + " rpmZeroCount=" + rpmZeroCounter);
                            // Logs at counts 9, 19, 29 and so on.
                            if (rpmZeroCounter % 10 == 9)
                            {
                                writeLog("rpm is zero " + rpmZeroCounter + "次");
                            }

                            // A blend vehicle never breaks on these. With fire-off judging a break
                            // comes on the fourth count; start-stop and default vehicles need 300.
                            if (isBlend)
                            {
                                breakText = null;
                            } else if (isCounterOnOff)
                            {
                                if (rpmZeroCounter >= 300)
                                {
                                    breakText = "rpmZeroCount=" + rpmZeroCounter + "次";
                                }
                            } else if (isJudgeFireOff)
                            {
                                if (rpmZeroCounter > 3)
                                {
                                    breakText = "rpmZeroCount=" + rpmZeroCounter + "次";
                                }
                            } else
                            {
                                if (rpmZeroCounter >= 300)
                                {
                                    breakText = "rpmZeroCount=" + rpmZeroCounter + "次";
                                }
                            }
                        } else if (e instanceof AdapterException)
                        {
                            writeLog(e.getMessage() + " rpm is the same 10次");
                            breakText = "rpmSameCount=10次";
                        } else if (e instanceof CommandFailureException)
                        {
                            appDZeroCounter++;
                            writeLog(e.getMessage() + " appDZeroCount=" + appDZeroCounter);
                            // Both counts must exceed 3. Blend or start-stop vehicles break here
                            // only for the listed UV_ID and only after more than 10 counts.
                            if (appDZeroCounter > 3 && rpmZeroCounter > 3)
                            {
                                if (!isBlend && !isCounterOnOff)
                                {
                                    breakText = "appDZeroCount=" + appDZeroCounter + "次";
                                } else if (drivingContext.getVehicle().getUV_ID() == 185825 && appDZeroCounter > 10)
                                {
                                    breakText = "appDZeroCount=" + appDZeroCounter + "次";
                                }
                            }
                        } else if (e instanceof UnableToConnectException)
                        {
                            breakText = "fireOff";
                        } else if (e instanceof ErrorMessageException)
                        {
                            // Event 1 is reported without ending the drive.
                            AnalyzeListener current = this.listener;
                            if (current != null)
                            {
                                current.onEvent(1);
                            }
                        } else if (e instanceof DataException)
                        {
                            // Reset only by a 262 reading that passes without throwing.
                            counter06++;
                            writeLog(e.getMessage() + " count06=" + counter06);
                            if (counter06 >= max_no_data_count)
                            {
                                breakText = "count06=" + counter06 + "次";
                            }
                        } else
                        {
                            unknownTypeCount++;
                            writeLog(e.getMessage() + " unknownTypeCount=" + unknownTypeCount);
                            // Event 3 fires exactly once, at the third unmatched failure. A break
                            // follows at the eleventh.
                            if (unknownTypeCount == 3)
                            {
                                AnalyzeListener current = this.listener;
                                if (current != null)
                                {
                                    current.onEvent(3);
                                }
                            } else if (unknownTypeCount > 10)
                            {
                                breakText = "unknownTypeCount=" + unknownTypeCount + "次";
                            }
                        }
                        if (breakText != null)
                        {
                            handleBreak(breakText);
                        }
                    }
                } else
                {
                    // Non-PID commands are never stored. AtCommand2 results go through formatOBD,
                    // other BaseObdCommands are forwarded only if supported and numeric, and
                    // anything else is dropped.
                    if (oc instanceof AtCommand2)
                    {
                        if (!formatOBD((AtCommand2) oc))
                        {
                            continue;
                        }
                    } else if (oc instanceof BaseObdCommand)
                    {
                        if (!oc.isSupport() || !(oc instanceof NumericObdCommand))
                            continue;
                    } else
                    {
                        continue;
                    }
                    //
                    sendToListener(oc);
                }
            }
            // Fires even after a wait that timed out with no new data, so event 2 repeats about
            // every 10 seconds after a break.
            if (breakFired)
            {
                fireDriveEvent();
            }
            waitFor();
        }

        // Returning to 0 lets a later runAnalysis start the loop again.
        state = 0;

        listener = this.listener;
        if (listener != null)
        {
            listener.onStop();
        }
    }

    /**
     * May be called at any time; each callback reads the current field.
     */
    public void setListener(AnalyzeListener l)
    {
        listener = l;
    }

    /**
     * Safe to call from any thread; the reading is handled on the next drain.
     */
    public void addData(ObdCommand oc)
    {
        pending.add(oc);
        wakeUp();
    }

    /**
     * The loop finishes draining the current queue, then sees state 2 and exits.
     */
    public void requestStop()
    {
        synchronized (lock)
        {
            state = 2;
        }
        wakeUp();
    }

}
