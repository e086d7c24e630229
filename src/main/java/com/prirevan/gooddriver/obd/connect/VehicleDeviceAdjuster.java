/*
 * Calibrates how the device's accelerometer is mounted, in a level step and a slope step that the
 * user triggers while the task runs. start() claims the task under a lock, turns the light on and
 * calls runAdjust. runAdjust enables acceleration readings, then polls AccCommand in a loop and
 * feeds each sample to AttitudeCalibrator. startLevelAdjust and startSlopeAdjust, called from
 * another thread, advance phase and slopePhase, and the loop reads them on each supported sample.
 * A level reference is captured first, then a slope sample is accepted once its tilt reaches
 * slopeThreshold. The result string or an error goes to AdjustListener, and start() then resets
 * state, phase and slopePhase.
 */
package com.prirevan.gooddriver.obd.connect;

import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.calc.AttitudeCalibrator;
import com.prirevan.gooddriver.obd.command.AccCommand;
import com.prirevan.gooddriver.obd.command.AccCommand2;
import com.prirevan.gooddriver.obd.exception.IoFailureException;
import com.prirevan.gooddriver.obd.exception.ObdErrorException;
import com.prirevan.gooddriver.obd.exception.ObdStateException;
import com.prirevan.gooddriver.obd.exception.ResultCodeException;
import com.prirevan.gooddriver.obd.log.ObdLogger;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.util.NumberFormatter;

/**
 * 设备校准(加速度数据，通用)
 */
public class VehicleDeviceAdjuster extends ChannelTask
{
    private static void log(String text)
    {
        ObdLogger.d("VehicleDeviceAdjust", text);
    }

    private static void logLine(String text)
    {
        ObdLogger.log(text);
    }

    public interface AdjustListener extends ChannelListener
    {
        public void onError(ObdError obdError);

        /**
         * Called for each supported sample with the stability flag from
         * AttitudeCalibrator.addSample.
         */
        public void onAdjusting(boolean flag);

        /**
         * Live tilt against the level reference while waiting for startSlopeAdjust.
         */
        public void onAdjustingV(double d);

        public void onAdjustH(double[] p);

        /** 4.5f */
        public void onAdjustV(double d, float f, double[] p);

        public void onResult(String result);
    }

    /**
     * 0 is idle, 1 is running and 2 is stop requested; it is written under lock and read without
     * it in isCancel.
     */
    private volatile int state = 0;
    private final Object lock = new Object();

    public VehicleDeviceAdjuster(VehicleConnector2 vehicleConnector)
    {
        super(vehicleConnector);
    }

    private AdjustListener mListener = null;
    /**
     * Minimum tiltAngle value accepted for the slope step; no method of this class writes it.
     */
    private float slopeThreshold = 4.5f;
    /**
     * Both fields are changed by startLevelAdjust() and startSlopeAdjust() without the lock while
     * runAdjust reads them. start() resets both when it finishes.
     */
    private volatile int phase = 0; // 0=未开始，1=水平面校准，2=水平校准完成
    private volatile int slopePhase = 0; // 0=未开始，1=上坡面校准，2=上坡校准完成

    /**
     * Returns null when the loop ends by cancellation before both steps finish; onResult receives
     * that null.
     */
    private String runAdjust() throws ObdStateException, IoFailureException, ObdErrorException, ResultCodeException
    {
        AccCommand acc = new AccCommand();
        // Up to ten attempts, each sending AccCommand2 before reading AccCommand, stopping at the
        // first supported reply; ten failures raise ResultCodeException, reported as
        // AdjustNotSupportAcc.
        for (int i = 0; i < 10; i++)
        {
            sendCommand(new AccCommand2());
            sendCommand(acc);
            log(acc.getFormatMessage());
            if (acc.isSupport())
            {
                ObdLogger.i("VehicleDeviceAdjust", "support acc " + i);
                break;
            }
        }
        if (!acc.isSupport()) throw new ResultCodeException(acc);
        // Resets the calibrator so samples from an earlier run do not affect the stability flag.
        AttitudeCalibrator.reset();

        double[] hValues = null;
        double[] vValues = null;

        String hRawData = null;
        String vRawData = null;

        // Exits only on cancellation or an accepted slope sample; unsupported samples are retried
        // at once without a pause.
        while (true)
        {
            if (isCancel()) break;
            AccCommand gsensor = new AccCommand();
            sendCommand(gsensor);
            log(gsensor.getFormatMessage());
            if (gsensor.isSupport())
            {
                double[] gg = gsensor.getValues();
                // Uses the first six values, so getValues must return at least six.
                boolean isStableTmp = AttitudeCalibrator.addSample(new double[]{gg[0], gg[1], gg[2], gg[3], gg[4], gg[5]});
                if (mListener != null) mListener.onAdjusting(isStableTmp);
                // The level step takes exactly the next supported sample after startLevelAdjust
                // and moves straight to phase 2.
                if (phase == 1) // 水平面校准
                {
                    logLine("水平面校准原始数据为：" + gsensor.getFormatMessage());
                    hValues = AttitudeCalibrator.alignToGravity(gg);
                    hRawData = gsensor.getRawData();
                    if (mListener != null) mListener.onAdjustH(hValues);
                    phase = 2;
                } else if (phase == 2) // 倾斜角度校准
                {
                    if (slopePhase == 1)
                    {
                        vValues = AttitudeCalibrator.computeAlignment(hValues, new double[]{gg[0], gg[1], gg[2], gg[3], gg[4], gg[5]}, 1);
                        double vVal = AttitudeCalibrator.tiltAngle(hValues, new double[]{gg[0], gg[1], gg[2], gg[3], gg[4], gg[5]});
                        // Example with the 4.5 threshold: a tilt of 3.2 resets slopePhase to 0 and
                        // reports a null array; a tilt of 5.0 is accepted and the loop ends.
                        if (vVal >= slopeThreshold)
                        {
                            logLine("上坡面校准原始数据为：" + gsensor.getFormatMessage());
                            vRawData = gsensor.getRawData();
                            slopePhase = 2;
                            if (mListener != null) mListener.onAdjustV(vVal, slopeThreshold, vValues);
                            break;
                        } else
                        {
                            slopePhase = 0;
                            if (mListener != null) mListener.onAdjustV(vVal, slopeThreshold, null);
                        }
                    } else if (slopePhase == 0)
                    {
                        // Waiting states pause 10 ms between samples after the level step and 50
                        // ms before it.
                        if (mListener != null) mListener.onAdjustingV(AttitudeCalibrator.tiltAngle(hValues, gg));
                        try
                        {
                            Thread.sleep(10);
                        } catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                } else
                {
                    try
                    {
                        Thread.sleep(50);
                    } catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }

        String result = null;
        // Both steps must be complete; the break at slopePhase 2 is the only way phase and
        // slopePhase both reach 2.
        boolean hasPrecision = phase == 2 && slopePhase == 2;

        if (hasPrecision)
        {
            // Eight ';'-separated fields: four level values and two slope values, each to six
            // decimals, then the level raw data and the slope raw data.
            StringBuffer sb = new StringBuffer();
            sb.append(NumberFormatter.format6Decimals(hValues[0])).append(";");//0
            sb.append(NumberFormatter.format6Decimals(hValues[1])).append(";");//1
            sb.append(NumberFormatter.format6Decimals(hValues[2])).append(";");//2
            sb.append(NumberFormatter.format6Decimals(hValues[3])).append(";");//3
            sb.append(NumberFormatter.format6Decimals(vValues[0])).append(";");//4
            sb.append(NumberFormatter.format6Decimals(vValues[1])).append(";");//5
            sb.append(hRawData).append(";");
            sb.append(vRawData);
            result = new String(sb);
        }
        return result;
    }

    public void setListener(AdjustListener adjustListener)
    {
        mListener = adjustListener;
    }

    public boolean startLevelAdjust()
    {
        // Accepted only from phase 0; the running loop picks it up on its next supported sample.
        if (phase != 0) return false;
        return (phase = 1) == 1;
    }

    public boolean startSlopeAdjust()
    {
        // Accepted only after the level step and while no slope attempt is pending; a rejected
        // slope returns slopePhase to 0, so it can be called again.
        if (phase != 2) return false;
        if (slopePhase != 0) return false;
        return (slopePhase = 1) == 1;
    }

    public float getSlopeThreshold()
    {
        return slopeThreshold;
    }

    @Override
    protected boolean isCancel()
    {
        return (state != 1 || (mListener != null && mListener.isCancel()));
    }

    @Override
    public boolean isDoing()
    {
        synchronized (lock)
        {
            return state == 1;
        }
    }

    @Override
    public boolean start()
    {
        log("start");
        synchronized (lock)
        {
            if (state != 0) return false;
            state = 1;
        }
        ChannelListener listener = mListener;
        if (listener != null) listener.onStart(this);
        try
        {
            openLight();
            try
            {
                String result = runAdjust();
                // On success acceleration and light are closed here; on failure only
                // ResultCodeException and ObdStateException close them.
                closeAcc();
                closeLight();
                if (mListener != null) mListener.onResult(result);
            } catch (Exception e)
            {
                if (e instanceof ResultCodeException || e instanceof ObdStateException)
                {
                    closeAcc();
                    closeLight();
                }
                throw e;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            if (mListener != null)
            {
                // ObdStateException maps to cancellation, ObdErrorException to a timeout and
                // ResultCodeException to missing acceleration support; anything else is a channel
                // I/O error.
                mListener.onError(e instanceof ObdStateException ? ObdError.CanceledException//
                        : (e instanceof ObdErrorException ? ObdError.ChannelTimeOutException//
                        : (e instanceof ResultCodeException ? ObdError.AdjustNotSupportAcc//
                        : ObdError.ChannelIOException)));
            }
        } finally
        {
            AutoConnectManager.getInstance().refreshState();
            getDeviceConnect().releaseBusy();
        }
        // Phases are cleared with state so the next start() begins again from the level step.
        synchronized (lock)
        {
            state = 0;
            phase = 0;
            slopePhase = 0;
        }
        listener = mListener;
        if (listener != null) listener.onStop(this);
        log("stop");
        return true;
    }

    @Override
    public boolean stop()
    {
        synchronized (lock)
        {
            if (state == 1)
            {
                state = 2;
                return true;
            }
        }
        return false;
    }
}
