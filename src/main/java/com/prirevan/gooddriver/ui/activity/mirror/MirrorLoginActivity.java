/*
 * Entry screen of the mirror app. On creation it checks whether a non-type-two user with a shown
 * vehicle is signed in. If so, it opens the mirror main activity and finishes itself. Otherwise it
 * shows the QR code fragment, starts an update check and reports create, start, stop and destroy
 * to RearviewAppManager. A later intent reruns the same check, so the screen closes once a vehicle
 * is available.
 */
package com.prirevan.gooddriver.ui.activity.mirror;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.module.phone.DeviceType;
import com.prirevan.gooddriver.module.rearview.RearviewAppManager;
import com.prirevan.gooddriver.module.rearview.sync.RearviewLoader;
import com.prirevan.gooddriver.net.task.AppUpdateHelper;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.BroadcastUtil;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.ClassConfig;
import com.prirevan.gooddriver.ui.activity.base.BaseFragmentActivity;
import com.prirevan.gooddriver.ui.activity.mirror.fragment.MirrorLoginCodeFragment;
import com.prirevan.gooddriver.ui.fragment.CommonFragmentManager;
import com.prirevan.gooddriver.ui.mirror.R;

/**
 * 后视镜登录页面
 *
 */
public class MirrorLoginActivity extends BaseFragmentActivity {
    /**
     * 二维码界面TAG
     */
    private static final String TAB_QR_CODE = "TAB_QR_CODE";
    /**
     * 版本更新管理
     */
    private AppUpdateHelper mAppVersionManager = null;

    /**
     * 检查版本更新
     */
    private void checkVersion() {
        mAppVersionManager = new AppUpdateHelper(this, true);
        mAppVersionManager.checkUpdate();
    }

    /**
     * 获取登录车辆
     *
     * @return 车辆
     */
    private static USER_VEHICLE getLoginVehicle() {
        // Returns null in three cases: there is no current user, the user is a type-two user (a
        // toast is shown), or there is no shown vehicle (a toast asks the user to pick one in the
        // phone app).
        if (UserHelper.getCurrentUser() == null) return null;
        if (UserHelper.isTypeTwoUser()) {
            MessageHelper.showToast("不能登录体验账号");
            return null;
        }
        USER_VEHICLE vehicle = VehicleController.getShowVehicle();
        if (vehicle == null) MessageHelper.showToast("请在使用优驾app手机版选择车辆再登录");
        return vehicle;
    }

    /**
     * 画面初始化
     */
    private void initView() {
        // The manager's factory accepts only TAB_QR_CODE; any other tag throws
        // IllegalArgumentException.
        new CommonFragmentManager(getSupportFragmentManager(), R.id.common_fragment_main_root_fl) {
            @Override
            protected Fragment getFragment(String tag) {
                if (TAB_QR_CODE.equals(tag)) return MirrorLoginCodeFragment.newInstance();
                throw new IllegalArgumentException("illegal tag=" + tag);
            }
        }.showFragment(TAB_QR_CODE);

    }

    /**
     * 判断是否已登录，已登录则跳转到主界面
     */
    private static boolean toMainIfLogin(Context context) {
        USER_VEHICLE vehicle = getLoginVehicle();
        // This block runs before the null check, so when the flag is set the loader is refreshed
        // and the login broadcast is sent even when vehicle is null.
        if (DeviceType.hebu) {
            RearviewLoader.refresh(context.getApplicationContext(), vehicle);
            BroadcastUtil.sendBroadcastAction(context, "com.prirevan.gooddriver.ACTION_REARVIEW_CARD_NOTIFY_LOGIN");
        }
        if (vehicle == null) return false;
        ActivityUtil.startActivity(context, ClassConfig.getMirrorMainActivity());
        return true;
    }

    @Override
    public void onBackPressed() {
        ActivityUtil.exitOnDoubleBack(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the redirect happens, the layout, the update check and the RearviewAppManager
        // create call are all skipped.
        if (toMainIfLogin(this)) {
            finish();
            return;
        }
        LogHelper.write("MirrorLoginActivity start");
        setContentView(R.layout.common_fragment_main_root);
        initView();
        checkVersion();
        RearviewAppManager.onActivityCreate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RearviewAppManager.onActivityDestroy(this);
        // The helper is still null when onCreate returned early after the redirect, hence the
        // check before detachContext and clearing the field.
        if (mAppVersionManager != null) {
            mAppVersionManager.detachContext();
            mAppVersionManager = null;
        }
    }

    /**
     * 收到新Intent时判断是否已登录，已登录则跳转到主界面
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike onCreate, nothing else is rebuilt here; if no vehicle is found, the current
        // screen stays as it is.
        if (toMainIfLogin(this)) finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        RearviewAppManager.onActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        RearviewAppManager.onActivityStop(this);
    }
}
