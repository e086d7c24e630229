/*
 * Hosts the driving screen. onCreate finishes at once unless an auto-connect is in progress;
 * otherwise it keeps the screen on, builds the UI agent, the main fragment manager and the service
 * connection, then binds to the driving service. When the service connects, listeners from a
 * ListenerAgent are attached and the UI agent receives the service. The isShow flag, set between
 * onStart and onStop, decides whether wakeup is restarted on connect. Navigation calls go to the
 * main fragment manager, several only while the service is bound. Errors use a second fragment
 * manager that is created on first use.
 */
package com.prirevan.gooddriver.ui.activity.driving;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.net.task.AppUpdateHelper;
import com.prirevan.gooddriver.module.driving.DrivingService;
import com.prirevan.gooddriver.module.driving.listener.DrivingEventListener;
import com.prirevan.gooddriver.module.driving.listener.NaviListener;
import com.prirevan.gooddriver.module.driving.listener.RecommendListener;
import com.prirevan.gooddriver.module.driving.listener.GpsLocationListener;
import com.prirevan.gooddriver.module.driving.service.DrivingBinder;
import com.prirevan.gooddriver.module.rearview.RearviewAppManager;
import com.prirevan.gooddriver.module.rearview.RearviewController;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.ui.ClassConfig;
import com.prirevan.gooddriver.ui.activity.base.BaseFragmentActivity;
import com.prirevan.gooddriver.ui.activity.driving.fragment.BaseDrivingFragment;
import com.prirevan.gooddriver.ui.activity.driving.fragment.FragmentManagerOfError;
import com.prirevan.gooddriver.ui.activity.driving.fragment.FragmentManagerOfMain;
import com.prirevan.gooddriver.ui.activity.driving.fragment.ToolView;

public class DrivingMainFragmentActivity extends BaseFragmentActivity {
    private final static String TAG = "DrivingMainFragmentActivity";
    private static void _D(String msg) {
        LogHelper.d(TAG, msg);
    }

    private static void _WriteLog(String msg) {
        LogHelper.write(TAG + " " + msg);
    }

    /**
     * Created in initView and set to null in onDestroy after unbinding, so unbind runs at most
     * once. It stays null when onCreate finished early, which skips the unbind.
     */
    private ServiceConnection mServiceConnection;

    /**
     * Set only in onServiceConnected and cleared in onServiceDisconnected. While it is null,
     * toNavi, toHud and toTire return false and hideError does nothing.
     */
    private DrivingService mDrivingService = null;

    private FragmentManagerOfMain mFragmentManager = null;

    private FragmentManagerOfError mFragmentManagerOfError = null;

    private DrivingUIAgent mUIAgent;

    // 检查权限
    private boolean checkRecordPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    private void initView() {
        mUIAgent = new DrivingUIAgent(this);

        // Hides the tool view before every fragment change, so a tool view opened over one
        // fragment does not stay over the next.
        mFragmentManager = new FragmentManagerOfMain(getSupportFragmentManager()) {
            @Override
            protected void onBeforeFragmentChanged(Fragment fragmentFrom, Fragment fragmentTo, String tag) {
                hideToolView();
            }
        };

        mServiceConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                // Assumes the bound service returns a DrivingBinder; any other binder type throws
                // ClassCastException here.
                mDrivingService = ((DrivingBinder) service).getService();

                ListenerAgent listenerAgent = new ListenerAgent(DrivingMainFragmentActivity.this);
                mDrivingService.setDrivingListener(listenerAgent.getDrivingListener());
                mDrivingService.setEventListener(listenerAgent.getDrivingNaviListener());

                // The rearview helper can be null, so the voice action handler is attached only
                // when a helper exists.
                if (mDrivingService.getRearviewHelper() != null)
                    mDrivingService.getRearviewHelper().setListener(listenerAgent.getHebuDrivingVoiceActionHandler());

                mUIAgent.onServiceConnected(mDrivingService);

                if (mDrivingService.getSession().isDriving()) {
                    // The update check runs only while a trip is in progress and its driving time
                    // is below 30 * 1000 = 30000. A trip at 12000 triggers the check; one at 45000
                    // does not.
                    if (mDrivingService.getSession().getTrip().getDrivingTime() < 30 * 1000L) {
                        mAppVersionManager = new AppUpdateHelper(getContext(), true);
                        mAppVersionManager.checkUpdateOnResume();
                    }
                }

                // The connection callback runs after bindService has returned. If the activity is
                // still visible, wakeup is started again now that the UI agent has the service.
                if (isShow) {
                    mUIAgent.startWakeup();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                _D("onServiceDisconnected");

                if (mDrivingService != null) {
                    // The casts select the overloads. All four listeners and the rearview listener
                    // are cleared so the service keeps no reference to this activity.
                    mDrivingService.setDrivingListener((DrivingEventListener) null);
                    mDrivingService.setReportListener((GpsLocationListener) null);
                    mDrivingService.setAimlessListener((RecommendListener) null);
                    mDrivingService.setEventListener((NaviListener) null);

                    if (mDrivingService.getRearviewHelper() != null)
                        mDrivingService.getRearviewHelper().setListener(null);

                    mDrivingService = null;
                }

                // The screen cannot work without the service, so it closes on disconnect.
                finish();
            }
        };

    }

    /**
     * Created only in onServiceConnected, then detached and cleared in onDestroy.
     */
    private AppUpdateHelper mAppVersionManager;

    /**
     * True between onStart and onStop; read by onServiceConnected.
     */
    private boolean isShow = false;
    @Override
    protected void onStart() {
        _WriteLog("onStart");
        super.onStart();
        isShow = true;

        mUIAgent.onStart();

        // Wakeup starts immediately if rearview is enabled or RECORD_AUDIO is already granted.
        // Otherwise permission is requested, and onRequestPermissionsResult starts wakeup if it is
        // granted.
        if(RearviewController.isEnabled(getContext()) || checkRecordPermission()) {
            mUIAgent.startWakeup();
        } else {
            _WriteLog("开始申请录音权限");
            requestRecordPermission();
        }

        RearviewAppManager.onActivityStart(this);
    }

    private void requestRecordPermission() {
        // Request code 1 is not checked in onRequestPermissionsResult; the result is matched by
        // permission name.
        ActivityCompat.requestPermissions(
                this, new String[]{ Manifest.permission.RECORD_AUDIO }, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry is examined. Empty arrays, as delivered when a request is
        // interrupted, are skipped by the length check.
        if(permissions.length > 0) {
            if(permissions[0].equals(Manifest.permission.RECORD_AUDIO)) {
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    _WriteLog("已申请录音权限");
                    mUIAgent.startWakeup();
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // mUIAgent is null when onCreate finished early, so the call is guarded.
        if (mUIAgent != null) mUIAgent.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStop() {
        _WriteLog("onStop");
        super.onStop();
        isShow = false;

        // Wakeup is stopped while the screen is not visible; onStart starts it again.
        mUIAgent.stopWakeup();
        RearviewAppManager.onActivityStop(this);
    }

    @Override
    protected boolean isCheckOrientation() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _WriteLog("onCreate");
        // Returns before initView, so mUIAgent and mServiceConnection stay null for this instance.
        if(!AutoConnectManager.getInstance().isConnecting()) {
            _WriteLog("finish onCreate");
            finish();
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_driving_main2);

        initView();

        RearviewAppManager.onActivityCreate(this);
        // Flags of 0 omit BIND_AUTO_CREATE, so this bind does not start the service;
        // onServiceConnected fires only while the service is running. A false result closes the
        // activity.
        if (!bindService(new Intent(this, ClassConfig.getDrivingService()), mServiceConnection, 0)) {
            finish();
            _WriteLog("bindService failed");
        }else{
            // Runs as soon as the bind request is accepted, before the service has connected.
            mUIAgent.firstShow();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        _D("onNewIntent");
        mUIAgent.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        mUIAgent.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        _WriteLog("onDestroy");
        // Unbinds only when a connection was created, then clears it so a second call is skipped.
        if (mServiceConnection != null) {
            unbindService(mServiceConnection);
            mServiceConnection = null;
        }

        RearviewAppManager.onActivityDestroy(this);

        if (mAppVersionManager != null) {
            mAppVersionManager.detachContext();
            mAppVersionManager = null;
        }

        // The tool view is hidden before super.onDestroy runs.
        hideToolView();

        super.onDestroy();
    }

    public DrivingService getDrivingService() {
        return mDrivingService;
    }

    /**
     * 返回指定fragment
     *
     * @param tag
     * @return
     */
    public boolean backFrom(String tag) {
        // Returns whatever the main fragment manager's back reports for the tag.
        return mFragmentManager.back(tag);
    }

    /**
     * Switching to navigation requires a bound service; returns false while none is bound.
     */
    public boolean toNavi() {
        if (mDrivingService != null) {
            mFragmentManager.toNavi();
            return true;
        } else
            return false;

    }

    public boolean toHud() {
        if (mDrivingService != null) {
            mFragmentManager.toHud();
            return true;
        } else
            return false;
    }

    // 轮胎调压
    public boolean toTire() {
        if (mDrivingService != null) {
            mFragmentManager.toTire();
            return true;
        } else
            return false;
    }

    /**
     * 错误
     *
     * @param mErroType
     */
    public void toError(int mErroType) {
        // Unlike toNavi, toHud and toTire, this call does not check for a bound service.
        mFragmentManager.toError(mErroType);
    }

    /**
     * 首页
     */
    public void toIndex() {
        mFragmentManager.toIndex();
    }

    /**
     * 显示主题更改界面
     */
    public void showThemeChangeView() {
        mUIAgent.showThemeChangeView();
    }

    /**
     * 隐藏主题更改界面
     */
    public boolean hideThemeChangeView() {
        // Returns false when there is no UI agent or when the agent reports nothing was hidden.
        return (mUIAgent != null && mUIAgent.hideThemeChangeView());
    }

    /**
     * 隐藏新手指引界面
     */
    public void hideGuide() {
        mUIAgent.hideGuide();
    }

    public void showToolView(BaseDrivingFragment mFragment, ToolView.OnDrivingToolItemInterceptClickListener mListener) {
        mUIAgent.showToolView(mFragment, mListener);
    }

    public boolean hideToolView() {
        return (mUIAgent != null && mUIAgent.hideToolView());
    }

    public void showError() {
        // The error fragment manager is created on the first showError and reused afterwards.
        if (mFragmentManagerOfError == null) {
            mFragmentManagerOfError = new FragmentManagerOfError(getSupportFragmentManager());
        }
        mFragmentManagerOfError.toError();
        // After showing the error, the main manager re-shows its top fragment.
        mFragmentManager.showTopFragment();
    }

    public void hideError() {
        // The error is hidden only while the service is bound and a trip is active; otherwise the
        // screen is left unchanged.
        if (mDrivingService != null && mDrivingService.isTripActive()) {
            if (mFragmentManagerOfError != null) {
                mFragmentManagerOfError.hideError();
            }
            mFragmentManager.showTopFragment();
        }
    }

    /**
     * Package-private accessors give classes in this package the fragment manager and the UI
     * agent.
     */
    FragmentManagerOfMain getDrivingFragmentManager() {
        return mFragmentManager;
    }

    final DrivingUIAgent getUIAgent() {
        return mUIAgent;
    }

}
