/*
 * Runs the Wi-Fi trip sync flow by swapping six screens in one container through a
 * CommonFragmentManager keyed by WifiUploadKey strings. The fragments share state through this
 * activity's getters and setters: the box connection, upload controller, trip lists, result counts
 * and the transfer and retry flags. The back button, the system back key and the result screen's
 * finish button all lead to closeChannel. That method switches the device's Wi-Fi off and auto-run
 * back on in the background, shuts the connection, refreshes the auto-connect state and then
 * finishes. It also turns trip durations into a rough sync-time text.
 */
package com.prirevan.gooddriver.ui.activity.sync;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.setting.vehicle.SwitchSettings;
import com.prirevan.gooddriver.device.box.wifi.connect.Connection;
import com.prirevan.gooddriver.g.g.wifi.WifiTasks;
import com.prirevan.gooddriver.g.g.wifi.WifiUploadController;
import com.prirevan.gooddriver.localwifi.bean.LocalWifiIndex;
import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.command.AutoRunCommand;
import com.prirevan.gooddriver.obd.command.WifiCommand;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.task.IntTask;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.sync.fragment.WifiUploadCheckFragment;
import com.prirevan.gooddriver.ui.activity.sync.fragment.WifiUploadResultFragment;
import com.prirevan.gooddriver.ui.activity.sync.fragment.WifiUploadSelectEmptyFragment;
import com.prirevan.gooddriver.ui.activity.sync.fragment.WifiUploadSelectFailedFragment;
import com.prirevan.gooddriver.ui.activity.sync.fragment.WifiUploadSelectFragment;
import com.prirevan.gooddriver.ui.activity.sync.fragment.WifiUploadStartFragment;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragmentManager;
import com.prirevan.gooddriver.util.FloatFormatter;

import java.util.ArrayList;

public class WifiUploadActivity extends BaseCommonTopFragmentActivity implements ServiceConnection
{
    private static final String TAG = "WifiUploadActivity";
    private static final float PARAM_CACHE_PER_SECOND = 0.215593f;//行程时间与缓存时间比例
    private static final float PARAM_SPEED_PER_SECOND = 33;//每秒下载缓存大小

    /**
     * Converts a trip duration in milliseconds into an estimated download time text. time / 1000
     * is long division, so the milliseconds are cut to whole seconds before the float scaling. For
     * example, 10,000,000 ms gives 10000 * 0.215593 / 33 = 65.33 s, so minute is 1.0889, the
     * leftover seconds come from 0.0889 * 60 = 5.33, and the text is "1分" followed by that value
     * and "秒".
     */
    public String getEstimateTime(long time)
    {
        float second = time / 1000 * PARAM_CACHE_PER_SECOND / PARAM_SPEED_PER_SECOND;
        // Anything under one second shows as zero rather than being rounded up.
        if (second < 1) return "0秒";
        if (second >= 60)
        {
            float minute = second / 60;
            int lastSecond = FloatFormatter.roundToInt(minute % 1 * 60);
            if (lastSecond > 0) return (int) minute + "分" + lastSecond + "秒";
            else return (int) minute + "分";
        }
        return FloatFormatter.roundToInt(second) + "秒";
    }

    /**
     * Estimates total sync time for the selected trips of the current vehicle, using that
     * vehicle's SwitchSettings. Each trip costs a fixed 4 s test time, tripled when muted and
     * doubled otherwise, plus its route time. The non-muted total is then scaled by 0.54. For
     * example, two unmuted trips of 300,000 ms each give 16000 + 600000 = 616000, then 332640 ms,
     * which is 332 s * 0.215593 / 33 = 2.17 s.
     */
    public String getEstimateTime(@NonNull ArrayList<LocalWifiIndex> list)
    {
        SwitchSettings switchSettings = SwitchSettings.load(getContext(), WifiTasks.currentVehicle());

        long time = 0;
        int testTime = 4 * 1000;//测试时间

        // The product is computed in int before it is added to the long total.
        if (switchSettings.isMuted()) time += list.size() * testTime * 3;
        else time += list.size() * testTime * 2;

        for (LocalWifiIndex wifiIndex : list) time += wifiIndex.getRouteTime();

        // The scaling comes after the test time is added, so the test time is shortened too.
        if (!switchSettings.isMuted()) time = (long) (time * 0.54f);//非监听模式设置长度

        float second = time / 1000 * PARAM_CACHE_PER_SECOND / PARAM_SPEED_PER_SECOND;
        if (second < 1) return "0秒";
        if (second >= 60)
        {
            float minute = second / 60;
            int lastSecond = FloatFormatter.roundToInt(minute % 1 * 60);
            if (lastSecond > 0) return (int) minute + "分" + lastSecond + "秒";
            else return (int) minute + "分";
        }
        return FloatFormatter.roundToInt(second) + "秒";
    }

    /**
     * Set by a fragment once the box connection exists; closeChannel shuts it down only when it is
     * non-null.
     */
    private Connection mWifiConnect;
    private CommonFragmentManager mCommonFragmentManager;
    private WifiUploadController mWifiController;
    /**
     * The result screen's retry button sets both lists to null, so readers must handle null.
     */
    private ArrayList<LocalWifiIndex> mAllList;
    private ArrayList<LocalWifiIndex> mUploadList;

    /**
     * Both back paths go through the confirm dialog instead of finishing at once, so the sync
     * channel is closed first.
     */
    @Override
    protected void onBackClick()
    {
        back();
    }

    @Override
    public void onBackPressed()
    {
        back();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service)
    {
        // Each service connection restarts the flow at the device check screen.
        mCommonFragmentManager.showFragment(WifiUploadKey.INDEX_WIFI_CHECK);
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because the fragment manager places screens into
        // R.id.activity_common_fragment.
        setContentView(R.layout.activity_common_top_fragment);

        initView();
    }

    private void back()
    {
        MessageHelper.showConfirmDialog(getContext(), "温馨提示", "确定要退出同步吗？", new MessageHelper.ButtonCallback()
        {
            @Override
            public void onCallback(int button)
            {
                // Only button 1 closes the channel and exits; any other choice leaves the sync
                // running.
                if (button == 1) closeChannel();
            }
        });
    }

    private void initView()
    {
        setTopView("行程同步");

        mCommonFragmentManager = new CommonFragmentManager(getSupportFragmentManager(), R.id.activity_common_fragment, true)
        {
            @Override
            protected Fragment getFragment(String key)
            {
                // Each key maps to one fresh fragment instance; any other key throws, so new
                // screens need a WifiUploadKey constant and a branch here.
                if (WifiUploadKey.INDEX_WIFI_CHECK.equals(key)) return WifiUploadCheckFragment.newInstance();
                else if (WifiUploadKey.INDEX_SELECT_SUCCESS.equals(key))
                    return WifiUploadSelectFragment.newInstance();
                else if (WifiUploadKey.INDEX_SELECT_FAILED.equals(key))
                    return WifiUploadSelectFailedFragment.newInstance();
                else if (WifiUploadKey.INDEX_SELECT_EMPTY.equals(key))
                    return WifiUploadSelectEmptyFragment.newInstance();
                else if (WifiUploadKey.INDEX_UPLOAD_START.equals(key))
                    return WifiUploadStartFragment.newInstance();
                else if (WifiUploadKey.INDEX_UPLOAD_RESULT.equals(key))
                    return WifiUploadResultFragment.newInstance();
                throw new IllegalArgumentException("illegal tag=" + key);
            }
        };

        mCommonFragmentManager.showFragment(WifiUploadKey.INDEX_WIFI_CHECK);
    }

    public void showFragment(String tag)
    {
        mCommonFragmentManager.showFragment(tag);
    }

    public void setWifiConnect(Connection wifiConnect)
    {
        mWifiConnect = wifiConnect;
    }

    public WifiUploadController getWifiController()
    {
        return mWifiController;
    }

    public void setWifiController(WifiUploadController wifiController)
    {
        mWifiController = wifiController;
    }

    public ArrayList<LocalWifiIndex> getAllList()
    {
        return mAllList;
    }

    public void setAllList(ArrayList<LocalWifiIndex> allList)
    {
        mAllList = allList;
    }

    public ArrayList<LocalWifiIndex> getUploadList()
    {
        return mUploadList;
    }

    public void setUploadList(ArrayList<LocalWifiIndex> upList)
    {
        mUploadList = upList;
    }

    private int mTotalCount = 0;
    /**
     * -1 matches neither result constant in WifiUploadResultFragment, so the result screen fills
     * in no outcome until a fragment sets 0 or 1.
     */
    private int mUploadResult = -1;//同步结果
    private int mSucceedCount = 0;//上传成功的行程个数
    private int mExceptionCount = 0;//删除的异常行程个数

    public int getTotalCount()
    {
        return mTotalCount;
    }

    public void setTotalCount(int totalCount)
    {
        mTotalCount = totalCount;
    }

    public int getUploadResult()
    {
        return mUploadResult;
    }

    public void setUploadResult(int uploadResult)
    {
        mUploadResult = uploadResult;
    }

    public int getSucceedCount()
    {
        return mSucceedCount;
    }

    public void setSucceedCount(int succeedCount)
    {
        mSucceedCount = succeedCount;
    }

    public int getExceptionCount()
    {
        return mExceptionCount;
    }

    public void setExceptionCount(int exceptionCount)
    {
        mExceptionCount = exceptionCount;
    }

    private boolean isTransfer = false;

    public void setTransfer(boolean transfer)
    {
        isTransfer = transfer;
    }

    public boolean isTransfer()
    {
        return isTransfer;
    }

    /**
     * Set to true by the result screen's retry button; the result screen then re-reads these
     * counts each time it is shown.
     */
    private boolean isAgain = false;

    public boolean isAgain()
    {
        return isAgain;
    }

    public void setAgain(boolean again)
    {
        isAgain = again;
    }

    public void closeChannel()
    {
        // Runs the shutdown task when a Wi-Fi connection exists or auto-connect is still
        // connecting; otherwise the activity just finishes.
        if (mWifiConnect != null || AutoConnectManager.getInstance().isConnecting())
        {
            final LoadingDialog loadingDialog = new LoadingDialog(getContext());
            new IntTask()
            {

                @Override
                protected void onPreExecute()
                {
                    loadingDialog.show("正在关闭同步通道");
                }

                @Override
                protected int doInBackground()
                {
                    try
                    {
                        // The device commands go through the auto-connect manager's current OBD
                        // channel; when there is none, no commands are sent.
                        ObdChannel channel = AutoConnectManager.getInstance().getDeviceConnect();
                        if (channel != null)
                        {
                            // Wi-Fi off is sent before auto-run is turned back on. The Wi-Fi
                            // connection is shut down afterwards in every case.
                            channel.getProtocol().send(WifiCommand.of(false));
                            channel.getProtocol().send(AutoRunCommand.create(true));
                        }
                    }
                    catch (Exception e)
                    {
                        // Send failures are only logged, so the finally block still shuts the
                        // connection down.
                        LogHelper.d(TAG, e.getMessage());
                    }
                    finally
                    {
                        try
                        {
                            if (mWifiConnect != null) mWifiConnect.shutdown();
                        }
                        catch (Exception e)
                        {
                            LogHelper.d(TAG, e.getMessage());
                        }
                        // Runs after the shutdown attempt even when shutdown throws, so the
                        // manager's state is refreshed on every path.
                        AutoConnectManager.getInstance().refreshState();
                    }
                    return 0;
                }

                @Override
                protected void onPostExecute(int result)
                {
                    // Back on the main thread, the loading dialog is dismissed before the activity
                    // finishes, whatever the background work returned.
                    if (loadingDialog.isShowing()) loadingDialog.dismiss();
                    finish();
                }
            }.execute();
        }
        else finish();
    }
}
