package com.prirevan.gooddriver.obd.connect;

import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.command.DetectPidCommand001;
import com.prirevan.gooddriver.obd.command.DetectPidCommand002;
import com.prirevan.gooddriver.obd.command.DetectPidCommand003;
import com.prirevan.gooddriver.obd.command.DetectPidCommand004;
import com.prirevan.gooddriver.obd.command.DetectPidCommand005;
import com.prirevan.gooddriver.obd.command.DetectPidCommand006;
import com.prirevan.gooddriver.obd.command.DetectPidCommand007;
import com.prirevan.gooddriver.obd.command.DetectPidCommand008;
import com.prirevan.gooddriver.obd.command.DetectPidCommand009;
import com.prirevan.gooddriver.obd.command.DetectPidCommand010;
import com.prirevan.gooddriver.obd.command.DetectPidCommand011;
import com.prirevan.gooddriver.obd.command.DetectPidCommand012;
import com.prirevan.gooddriver.obd.command.DetectPidCommand013;
import com.prirevan.gooddriver.obd.command.DetectPidCommand014;
import com.prirevan.gooddriver.obd.command.DetectPidCommand015;
import com.prirevan.gooddriver.obd.command.DetectPidCommand016;
import com.prirevan.gooddriver.obd.command.DetectPidCommand017;
import com.prirevan.gooddriver.obd.command.DetectPidCommand018;
import com.prirevan.gooddriver.obd.command.DetectPidCommand019;
import com.prirevan.gooddriver.obd.command.DetectPidCommand020;
import com.prirevan.gooddriver.obd.command.DetectPidCommand021;
import com.prirevan.gooddriver.obd.command.DetectPidCommand022;
import com.prirevan.gooddriver.obd.command.DetectPidCommand023;
import com.prirevan.gooddriver.obd.command.DetectPidCommand024;
import com.prirevan.gooddriver.obd.command.DetectPidCommand025;
import com.prirevan.gooddriver.obd.command.DetectPidCommand026;
import com.prirevan.gooddriver.obd.command.DetectPidCommand027;
import com.prirevan.gooddriver.obd.command.DetectPidCommand028;
import com.prirevan.gooddriver.obd.command.DetectPidCommand029;
import com.prirevan.gooddriver.obd.command.DetectPidCommand030;
import com.prirevan.gooddriver.obd.command.DetectPidCommand031;
import com.prirevan.gooddriver.obd.command.DetectPidCommand032;
import com.prirevan.gooddriver.obd.command.DetectPidCommand033;
import com.prirevan.gooddriver.obd.command.DetectPidCommand034;
import com.prirevan.gooddriver.obd.command.DetectPidCommand035;
import com.prirevan.gooddriver.obd.command.DetectPidCommand036;
import com.prirevan.gooddriver.obd.command.DetectPidCommand037;
import com.prirevan.gooddriver.obd.command.DetectPidCommand038;
import com.prirevan.gooddriver.obd.command.DetectPidCommand039;
import com.prirevan.gooddriver.obd.command.DetectPidCommand040;
import com.prirevan.gooddriver.obd.command.DetectPidCommand041;
import com.prirevan.gooddriver.obd.command.DetectPidCommand042;
import com.prirevan.gooddriver.obd.command.DetectPidCommand043;
import com.prirevan.gooddriver.obd.command.DetectPidCommand044;
import com.prirevan.gooddriver.obd.command.DetectPidCommand045;
import com.prirevan.gooddriver.obd.command.DetectPidCommand046;
import com.prirevan.gooddriver.obd.command.DetectPidCommand047;
import com.prirevan.gooddriver.obd.command.DetectPidCommand048;
import com.prirevan.gooddriver.obd.command.DetectPidCommand049;
import com.prirevan.gooddriver.obd.command.DetectPidCommand050;
import com.prirevan.gooddriver.obd.command.DetectPidCommand051;
import com.prirevan.gooddriver.obd.command.DetectPidCommand052;
import com.prirevan.gooddriver.obd.command.DetectPidCommand053;
import com.prirevan.gooddriver.obd.command.DetectPidCommand054;
import com.prirevan.gooddriver.obd.command.DetectPidCommand055;
import com.prirevan.gooddriver.obd.command.DetectPidCommand056;
import com.prirevan.gooddriver.obd.command.DetectPidCommand057;
import com.prirevan.gooddriver.obd.command.DetectPidCommand058;
import com.prirevan.gooddriver.obd.command.DetectPidCommand059;
import com.prirevan.gooddriver.obd.command.DetectPidCommand060;
import com.prirevan.gooddriver.obd.command.DetectPidCommand061;
import com.prirevan.gooddriver.obd.command.DetectPidCommand062;
import com.prirevan.gooddriver.obd.command.DetectPidCommand063;
import com.prirevan.gooddriver.obd.command.DetectPidCommand064;
import com.prirevan.gooddriver.obd.command.DetectPidCommand065;
import com.prirevan.gooddriver.obd.command.DetectPidCommand066;
import com.prirevan.gooddriver.obd.command.DetectPidCommand067;
import com.prirevan.gooddriver.obd.command.DetectPidCommand068;
import com.prirevan.gooddriver.obd.command.DetectPidCommand069;
import com.prirevan.gooddriver.obd.command.DetectPidCommand070;
import com.prirevan.gooddriver.obd.command.DetectPidCommand071;
import com.prirevan.gooddriver.obd.command.DetectPidCommand072;
import com.prirevan.gooddriver.obd.command.DetectPidCommand073;
import com.prirevan.gooddriver.obd.command.DetectPidCommand074;
import com.prirevan.gooddriver.obd.command.DetectPidCommand075;
import com.prirevan.gooddriver.obd.command.DetectPidCommand076;
import com.prirevan.gooddriver.obd.command.DetectPidCommand077;
import com.prirevan.gooddriver.obd.command.DetectPidCommand078;
import com.prirevan.gooddriver.obd.command.DetectPidCommand079;
import com.prirevan.gooddriver.obd.command.DetectPidCommand080;
import com.prirevan.gooddriver.obd.command.DetectPidCommand081;
import com.prirevan.gooddriver.obd.command.DetectPidCommand082;
import com.prirevan.gooddriver.obd.command.DetectPidCommand083;
import com.prirevan.gooddriver.obd.command.DetectPidCommand084;
import com.prirevan.gooddriver.obd.command.DetectPidCommand085;
import com.prirevan.gooddriver.obd.command.DetectPidCommand086;
import com.prirevan.gooddriver.obd.command.DetectPidCommand087;
import com.prirevan.gooddriver.obd.command.DetectPidCommand088;
import com.prirevan.gooddriver.obd.command.DetectPidCommand089;
import com.prirevan.gooddriver.obd.command.DetectPidCommand090;
import com.prirevan.gooddriver.obd.command.DetectPidCommand091;
import com.prirevan.gooddriver.obd.command.DetectPidCommand092;
import com.prirevan.gooddriver.obd.command.DetectPidCommand093;
import com.prirevan.gooddriver.obd.command.DetectPidCommand094;
import com.prirevan.gooddriver.obd.command.DetectPidCommand095;
import com.prirevan.gooddriver.obd.command.DetectPidCommand096;
import com.prirevan.gooddriver.obd.command.DetectPidCommand097;
import com.prirevan.gooddriver.obd.command.DetectPidCommand098;
import com.prirevan.gooddriver.obd.command.DetectPidCommand099;
import com.prirevan.gooddriver.obd.command.DetectPidCommand100;
import com.prirevan.gooddriver.obd.command.DetectPidCommand101;
import com.prirevan.gooddriver.obd.command.DetectPidCommand102;
import com.prirevan.gooddriver.obd.command.DetectPidCommand103;
import com.prirevan.gooddriver.obd.command.DetectPidCommand104;
import com.prirevan.gooddriver.obd.command.DetectPidCommand105;
import com.prirevan.gooddriver.obd.command.DetectPidCommand106;
import com.prirevan.gooddriver.obd.command.DetectPidCommand107;
import com.prirevan.gooddriver.obd.command.DetectPidCommand108;
import com.prirevan.gooddriver.obd.command.DetectPidCommand109;
import com.prirevan.gooddriver.obd.command.DetectPidCommand110;
import com.prirevan.gooddriver.obd.command.DetectPidCommand111;
import com.prirevan.gooddriver.obd.command.DetectPidCommand112;
import com.prirevan.gooddriver.obd.command.DetectPidCommand113;
import com.prirevan.gooddriver.obd.command.DetectPidCommand114;
import com.prirevan.gooddriver.obd.command.DetectPidCommand115;
import com.prirevan.gooddriver.obd.command.DetectPidCommand116;
import com.prirevan.gooddriver.obd.command.DetectPidCommand117;
import com.prirevan.gooddriver.obd.command.DetectPidCommand118;
import com.prirevan.gooddriver.obd.command.DetectPidCommand119;
import com.prirevan.gooddriver.obd.command.DetectPidCommand120;
import com.prirevan.gooddriver.obd.command.DetectPidCommand121;
import com.prirevan.gooddriver.obd.command.DetectPidCommand122;
import com.prirevan.gooddriver.obd.command.DetectPidCommand123;
import com.prirevan.gooddriver.obd.command.DetectPidCommand124;
import com.prirevan.gooddriver.obd.command.DetectPidCommand125;
import com.prirevan.gooddriver.obd.command.DetectPidCommand126;
import com.prirevan.gooddriver.obd.command.DetectPidCommand127;
import com.prirevan.gooddriver.obd.command.DetectPidCommand128;
import com.prirevan.gooddriver.obd.command.DetectPidCommand129;
import com.prirevan.gooddriver.obd.command.DetectPidCommand130;
import com.prirevan.gooddriver.obd.command.DetectPidCommand131;
import com.prirevan.gooddriver.obd.command.DetectPidCommand132;
import com.prirevan.gooddriver.obd.command.DetectPidCommand133;
import com.prirevan.gooddriver.obd.command.DetectPidCommand134;
import com.prirevan.gooddriver.obd.command.ObdCommand;
import com.prirevan.gooddriver.obd.command.PagedDetectCommand;
import com.prirevan.gooddriver.obd.command.PidCommand;
import com.prirevan.gooddriver.obd.exception.IoFailureException;
import com.prirevan.gooddriver.obd.exception.ObdErrorException;
import com.prirevan.gooddriver.obd.exception.ObdStateException;
import com.prirevan.gooddriver.obd.log.ObdLogger;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;

/**
 * 车辆PID检测，通用，UI通过回调
 */
public class VehicleDetector extends ChannelTask
{
    private static void log(String text)
    {
        ObdLogger.debug("VehicleDetect", text);
    }

    /**
     * All callbacks arrive on the thread that called start(). onDetectProgress receives 0 to 100,
     * and onUpdate follows each sent PID command with that command.
     */
    public interface DetectListener extends ChannelListener
    {
        public void onError(ObdError obdError);

        public void onDetectProgress(int progress);

        public void onUpdate(ObdCommand obdCommand);

        public void onDetectResult(PidCommand[] pids, PagedDetectCommand[] pagedCommands);
    }

    /**
     * Every call creates new command objects, 134 of them, so a run never shares commands with an
     * earlier one. The array order is both the send order and the order handed to onDetectResult.
     */
    public static PidCommand[] createCommands()
    {
        PidCommand[] commands = {
                new DetectPidCommand001(), new DetectPidCommand002(), new DetectPidCommand003(), new DetectPidCommand004(),
                new DetectPidCommand005(), new DetectPidCommand006(), new DetectPidCommand007(), new DetectPidCommand008(),
                new DetectPidCommand009(), new DetectPidCommand010(), new DetectPidCommand011(), new DetectPidCommand012(),
                new DetectPidCommand013(), new DetectPidCommand014(), new DetectPidCommand015(), new DetectPidCommand016(),
                new DetectPidCommand017(), new DetectPidCommand018(), new DetectPidCommand019(), new DetectPidCommand020(),
                new DetectPidCommand021(), new DetectPidCommand022(), new DetectPidCommand023(), new DetectPidCommand024(),
                new DetectPidCommand025(), new DetectPidCommand026(), new DetectPidCommand027(), new DetectPidCommand028(),
                new DetectPidCommand029(), new DetectPidCommand030(), new DetectPidCommand031(), new DetectPidCommand032(),
                new DetectPidCommand033(), new DetectPidCommand034(), new DetectPidCommand035(), new DetectPidCommand036(),
                new DetectPidCommand037(), new DetectPidCommand038(), new DetectPidCommand039(), new DetectPidCommand040(),
                new DetectPidCommand041(), new DetectPidCommand042(), new DetectPidCommand043(), new DetectPidCommand044(),
                new DetectPidCommand045(), new DetectPidCommand046(), new DetectPidCommand047(), new DetectPidCommand048(),
                new DetectPidCommand049(), new DetectPidCommand050(), new DetectPidCommand051(), new DetectPidCommand052(),
                new DetectPidCommand053(), new DetectPidCommand054(), new DetectPidCommand055(), new DetectPidCommand056(),
                new DetectPidCommand057(), new DetectPidCommand058(), new DetectPidCommand059(), new DetectPidCommand060(),
                new DetectPidCommand061(), new DetectPidCommand062(), new DetectPidCommand063(), new DetectPidCommand064(),
                new DetectPidCommand065(), new DetectPidCommand066(), new DetectPidCommand067(), new DetectPidCommand068(),
                new DetectPidCommand069(), new DetectPidCommand070(), new DetectPidCommand071(), new DetectPidCommand072(),
                new DetectPidCommand073(), new DetectPidCommand074(), new DetectPidCommand075(), new DetectPidCommand076(),
                new DetectPidCommand077(), new DetectPidCommand078(), new DetectPidCommand079(), new DetectPidCommand080(),
                new DetectPidCommand081(), new DetectPidCommand082(), new DetectPidCommand083(), new DetectPidCommand084(),
                new DetectPidCommand085(), new DetectPidCommand086(), new DetectPidCommand087(), new DetectPidCommand088(),
                new DetectPidCommand089(), new DetectPidCommand090(), new DetectPidCommand091(), new DetectPidCommand092(),
                new DetectPidCommand093(), new DetectPidCommand094(), new DetectPidCommand095(), new DetectPidCommand096(),
                new DetectPidCommand097(), new DetectPidCommand098(), new DetectPidCommand099(), new DetectPidCommand100(),
                new DetectPidCommand101(), new DetectPidCommand102(), new DetectPidCommand103(), new DetectPidCommand104(),
                new DetectPidCommand105(), new DetectPidCommand106(), new DetectPidCommand107(), new DetectPidCommand108(),
                new DetectPidCommand109(), new DetectPidCommand110(), new DetectPidCommand111(), new DetectPidCommand112(),
                new DetectPidCommand113(), new DetectPidCommand114(), new DetectPidCommand115(), new DetectPidCommand116(),
                new DetectPidCommand117(), new DetectPidCommand118(), new DetectPidCommand119(), new DetectPidCommand120(),
                new DetectPidCommand121(), new DetectPidCommand122(), new DetectPidCommand123(), new DetectPidCommand124(),
                new DetectPidCommand125(), new DetectPidCommand126(), new DetectPidCommand127(), new DetectPidCommand128(),
                new DetectPidCommand129(), new DetectPidCommand130(), new DetectPidCommand131(), new DetectPidCommand132(),
                new DetectPidCommand133(), new DetectPidCommand134()};
        return commands;
    }

    /**
     * 0 means idle, 1 running, 2 stop requested while still running. Writes happen under mLock;
     * isCancel() reads it without the lock.
     */
    private int state = 0;
    private final Object mLock = new Object();

    public VehicleDetector(VehicleConnector2 vehicleConnector)
    {
        super(vehicleConnector);
    }

    private DetectListener mListener = null;

    /**
     * Sends every PID command in array order on the calling thread. The first exception aborts the
     * remaining sends and propagates, so onDetectResult never receives a partial run. The paged
     * check runs only after all PID commands.
     */
    private PagedDetectCommand[] runDetection(PidCommand[] pids) throws ObdStateException, IoFailureException, ObdErrorException
    {
        for (int i = 0; i < pids.length; i++)
        {
            ObdCommand command = pids[i];
            sendCommand(command);
            if (mListener != null)
            {
                mListener.onUpdate(command);
                // This is the integer percentage of commands sent, counting the current one. With
                // 134 commands the first send reports 0 (100/134), the 67th reports 50 and the
                // last reports exactly 100.
                mListener.onDetectProgress((i + 1) * 100 / pids.length);
            }
        }
        PagedDetectCommand[] pagedCommands = null;
        if (isDeviceSupport(5)) // 检测分页命令
        {
            boolean isFind = false;
            for (int i = 0; i < 4; i++)
            {
                PagedDetectCommand pagedCommand = PagedDetectCommand.forPage(i);
                // 最多重发10次，直到没有后续数据
                for (int j = 0; j < 10; j++)
                {
                    // Each page is sent up to 10 times. A supported reply with hasMore() true
                    // leads to another send of the same command, and an unsupported reply is
                    // simply resent. After the tenth send the loop ends even if more data is
                    // pending.
                    sendCommand(pagedCommand);
                    if (pagedCommand.isSupport())
                    {
                        isFind = true;
                        if (!pagedCommand.hasMore()) break;
                    }
                }
                // Only page 0 can end the scan, because isFind is never cleared once any page
                // reports support. If page 0 never reports support the method returns null;
                // otherwise all four pages are stored, each holding whatever its last send left.
                if (!isFind) break;
                if (pagedCommands == null) pagedCommands = new PagedDetectCommand[4];
                pagedCommands[i] = pagedCommand;
            }
        }
        return pagedCommands;
    }

    public void setListener(DetectListener listener)
    {
        mListener = listener;
    }

    /**
     * True once stop() has moved the state to 2 or the listener asks to cancel, and also whenever
     * no run is active.
     */
    @Override
    protected boolean isCancel()
    {
        return (state != 1 || (mListener != null && mListener.isCancel()));
    }

    @Override
    public boolean isDoing()
    {
        synchronized (mLock)
        {
            return state == 1;
        }
    }

    /**
     * Runs the whole detection synchronously and returns only when it is over. It returns false
     * without doing anything while a run is active or a stop is pending. Otherwise it returns true
     * whether the run succeeded, failed or was cancelled; the outcome goes to the listener.
     */
    @Override
    public boolean start()
    {
        log("start");
        synchronized (mLock)
        {
            if (state != 0) return false;
            state = 1;
        }
        // Copied to a local so that a concurrent setListener(null) cannot clear it between the
        // null check and the call.
        ChannelListener listener = mListener;
        if (listener != null) listener.onStart(this);
        try
        {
            openLight();
            try
            {
                PidCommand[] pids = createCommands();
                PagedDetectCommand[] pagedCommands = runDetection(pids);
                closeLight();
                if (mListener != null) mListener.onDetectResult(pids, pagedCommands);
            } catch (Exception e)
            {
                // Only a cancellation switches the light off here, since success already closed it
                // above. Timeout and I/O failures propagate without touching the light.
                if (e instanceof ObdStateException) closeLight();
                throw e;
            }
        } catch (Exception e)
        {
            if (mListener != null)
            {
                // ObdStateException maps to CanceledException and ObdErrorException to
                // ChannelTimeOutException. Everything else, IoFailureException included, maps to
                // ChannelIOException.
                mListener.onError(e instanceof ObdStateException ? ObdError.CanceledException//
                        : (e instanceof ObdErrorException ? ObdError.ChannelTimeOutException//
                        : ObdError.ChannelIOException));
            }
        } finally
        {
            // Called on every exit from the block above, including when a listener callback
            // throws.
            AutoConnectManager.getInstance().refreshState();
        }
        // State returns to 0 before onStop, so the listener already sees isDoing() as false and
        // may call start() again from that callback.
        synchronized (mLock)
        {
            state = 0;
        }
        listener = mListener;
        if (listener != null) listener.onStop(this);
        log("stop");
        return true;
    }

    /**
     * Only requests cancellation; the running start() notices it through isCancel() and still runs
     * its cleanup and callbacks. Returns false when nothing is running or a stop was already
     * requested.
     */
    @Override
    public boolean stop()
    {
        synchronized (mLock)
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
