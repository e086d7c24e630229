/*
 * Runs the sign-in screen. On create it first sends an already signed-in user onward through
 * guideJump; otherwise it shows the account and password fields and either logs in from intent
 * extras or checks for an app update. Text watchers on both fields switch between the forget,
 * clear and verification-code views, and for a mobile-format account with an empty password they
 * ask the server for the account type. Password login and WeChat login (authorize, then code, then
 * user info, then LoginByWeixinTask or a mobile-binding screen) both finish in onLogin, which
 * calls guideJump to pick the next screen. onResume shows a privacy statement until it is
 * accepted, then requests location permission; a grant starts a one-shot location fix that can
 * reveal the WeChat button.
 */
package com.prirevan.gooddriver.ui.activity.user;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.module.baidu.map.location.BaiduLocationNowHelper;
import com.prirevan.gooddriver.module.widget.RoadWidgetManager;
import com.prirevan.gooddriver.capture.UserAuthInfo;
import com.prirevan.gooddriver.net.task.AppUpdateHelper;
import com.prirevan.gooddriver.net.task.CheckAccountTask;
import com.prirevan.gooddriver.net.task.LoginByWeixinTask;
import com.prirevan.gooddriver.net.task.LoginTask;
import com.prirevan.gooddriver.net.task.SendMobileCodeTask;
import com.prirevan.gooddriver.net.task.WeixinUserInfoRequest;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.net.callback.TaskResultDispatcher;
import com.prirevan.gooddriver.prefs.CommonConfigStore;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.share.weixin.WeixinAuth;
import com.prirevan.gooddriver.share.weixin.WeixinBaseSender;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.KeyboardHelper;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.PermissionRequester;
import com.prirevan.gooddriver.ui.activity.base.BaseActivity;
import com.prirevan.gooddriver.ui.activity.main.MainFragmentActivity;
import com.prirevan.gooddriver.ui.activity.setting.fragment.CommonTextShowFragment;
import com.prirevan.gooddriver.ui.activity.user.fragment.AccountForgetFragment;
import com.prirevan.gooddriver.ui.activity.user.fragment.UserPasswordForgetFragment;
import com.prirevan.gooddriver.ui.activity.user.fragment.UserRegisterFragment;
import com.prirevan.gooddriver.ui.activity.user.fragment.WexinLoginMobileFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.device.fragment.DeviceBindGuideFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.setting.VehicleBrandActivity;
import com.prirevan.gooddriver.ui.dialog.StatementDialog;
import com.prirevan.gooddriver.ui.permission.PermissionHandler;
import com.prirevan.gooddriver.ui.statusBar.AndroidBug5497Workaround;
import com.prirevan.gooddriver.ui.statusBar.StatusBarHandler;
import com.prirevan.gooddriver.util.AccountValidator;
import com.prirevan.gooddriver.util.AppUtils;
import com.prirevan.gooddriver.util.HashUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.List;

public class LoginActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Used for both the permission request and the settings screen the handler opens;
     * onActivityResult re-runs the permission check when this code comes back.
     */
    private static final int REQUEST_CODE_PERMISSION = 10;

    /**
     * Request codes for the two recovery screens; onActivityResult reads U_ACCOUNT from both
     * results, and also U_PASSWORD for the password one.
     */
    private static final int REQUEST_CODE_FORGET_ACCOUNT = 1;
    private static final int REQUEST_CODE_FORGET_PASSWORD = 2;

    private EditText mAccountEditText = null;
    private View mAccountForgetView = null;
    private View mAccountClearView = null;

    private EditText mPasswordEditText = null;
    private View mPasswordForgetView = null;
    private View mPasswordClearView = null;

    private TextView mCheckCodeTextView = null;

    private View mLoginButton = null;
    private View mRegisterView = null;
    private View mTestView = null;

    /**
     * True while a code request is in flight or its countdown is running; onClick ignores taps on
     * the code view while it is set.
     */
    private boolean isWaitCode = false;

    private BaiduLocationNowHelper mBaiduLocationNowHelper = null;
    /**
     * Last valid fix kept by the location listener; null until one arrives, passed as is to
     * registration and checked by onStart.
     */
    private BDLocation mBDLocation;

    private PermissionHandler mPermissionHandler;

    /**
     * Created only when onCreate does no auto-login, and detached and dropped in onDestroy.
     */
    private AppUpdateHelper mAppVersionManager = null;
    /**
     * Built lazily by showPrivacyDialog and reused on later resumes, so only one statement dialog
     * exists.
     */
    private StatementDialog dialog = null;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A return from the permission settings screen ignores resultCode and data and simply
        // re-checks, so the grant callback fires if location was enabled there.
        if (requestCode == REQUEST_CODE_PERMISSION)
        {
            requestLocationPermission();
            return;
        }

        // A recovery screen closed without a result intent leaves both fields untouched.
        if (data == null)
            return;

        switch (requestCode)
        {
            case REQUEST_CODE_FORGET_ACCOUNT:
                String account = data.getStringExtra("U_ACCOUNT");
                if (account == null)
                    return;
                mAccountEditText.setText(account);
                // The password is emptied because whatever was typed before belonged to a
                // different account.
                mPasswordEditText.setText("");
                break;
            case REQUEST_CODE_FORGET_PASSWORD:
                account = data.getStringExtra("U_ACCOUNT");
                String password = data.getStringExtra("U_PASSWORD");
                if (account == null || password == null)
                    return;
                mAccountEditText.setText(account);
                mPasswordEditText.setText(password);
                break;
            default:
                return;
        }

        // Errors are cleared only when a field was refilled; the early returns above skip this.
        mAccountEditText.setError(null);
        mPasswordEditText.setError(null);
    }

    @Override
    public void onBackPressed()
    {
        // Back does not simply finish; exiting is left to the double-press handling in
        // ActivityUtil.
        ActivityUtil.exitOnDoubleBack(this);
    }

    @Override
    public void onClick(View v)
    {
        // Any click clears error marks left by an earlier onLoginClick.
        mAccountEditText.setError(null);
        mPasswordEditText.setError(null);

        if (v == mLoginButton)
        {
            onLoginClick();
        }
        else if (v == mAccountForgetView)
        {
            ActivityUtil.startActivityForResult(getActivity(), UserCommonActivity.getUserIntent(getContext(), AccountForgetFragment.class),
                    REQUEST_CODE_FORGET_ACCOUNT);
        }
        else if (v == mPasswordForgetView)
        {
            ActivityUtil.startActivityForResult(getActivity(), UserPasswordForgetFragment.getIntent(getContext()),
                    REQUEST_CODE_FORGET_PASSWORD);
        }
        else if (v == mAccountClearView)
        {
            clearAccountInput();
        }
        else if (v == mPasswordClearView)
        {
            clearPasswordInput();
        }
        else if (v == mCheckCodeTextView)
        {
            if (!isWaitCode)
            {
                // The code is requested for the raw account text, not trimmed as onLoginClick
                // trims it.
                loadCode(mAccountEditText.getText().toString());
            }
        }
        else if (v == mRegisterView)
        {
            // mBDLocation may still be null here if no valid fix has arrived yet.
            UserRegisterFragment.start(getContext(), mBDLocation);
        }
        else if (v == mTestView)
        {
            // Goes through the same LoginTask path as a normal login, with a fixed account and the
            // MD5 of a fixed string.
            login("test_account", HashUtil.md5("TEST_PASSWORD_PLACEHOLDER"));
        }
        else if (v == mWeixinImageView)
        {
            requestAuth();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // When guideJump returns true it has already started the next screen and finished;
        // returning before setContentView means no view field is set, so nothing below may run.
        if (guideJump())
        {
            return;
        }

        LogHelper.write("LoginActivity start");

        setContentView(R.layout.activity_login);

        initView();

        // autoLogin writes into the account field, so it must run after initView; the update check
        // runs only when no auto-login started.
        if (!autoLogin(getIntent()))
            checkVersion();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (mAppVersionManager != null)
        {
            // Detaching keeps the update helper from holding on to this finishing activity.
            mAppVersionManager.detachContext();
            mAppVersionManager = null;
        }

        if (mWeixinAuth != null)
        {
            mWeixinAuth.destroy();
            mWeixinAuth = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // A new intent to the running instance repeats the routing and auto-login, but never the
        // version check.
        if (!guideJump())
            autoLogin(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mPermissionHandler != null) {
            mPermissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The privacy dialog and the permission request are skipped only when both auto-login
        // extras are present; showPrivacyDialog returns false only after acceptance, so permission
        // is requested directly in that case.
        if (getIntent().getStringExtra("U_ACCOUNT") == null || getIntent().getStringExtra("U_PASSWORD_MD5") == null)
            if (!showPrivacyDialog())
                initPermission();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Listening restarts in the foreground only if a helper exists and getLocationType reports
        // 0 for the stored fix.
        if (mBaiduLocationNowHelper != null && BaiduLocationNowHelper.getLocationType(mBDLocation) == 0)
        {
            mBaiduLocationNowHelper.startListener();
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Listening stops whenever the screen leaves the foreground; onStart decides whether to
        // resume it.
        if (mBaiduLocationNowHelper != null)
            mBaiduLocationNowHelper.stopListener();
    }

    private void initPermission()
    {
        // Sending the settings intent through startActivityForResult makes it return to
        // onActivityResult with REQUEST_CODE_PERMISSION.
        mPermissionHandler = new PermissionHandler()
        {
            @Override
            protected boolean toPermissionSetting(Context context, Intent intent, int requestCode)
            {
                ActivityUtil.startActivityForResult(LoginActivity.this.getActivity(), intent, requestCode);
                return true;
            }
        };

        mPermissionHandler.setOnPermissionCallback(new PermissionHandler.OnPermissionCallback()
        {
            @Override
            public void onRequestPermission(String[] permissions, int requestCode)
            {
                PermissionRequester.requestPermissions(getActivity(), permissions, requestCode);
            }

            @Override
            public void onPermissionsGranted(String[] permissions, int requestCode)
            {
                // Location starts only once the permissions are granted.
                initLocation();
            }
        });
        // This runs on each onResume after the statement is accepted, so a new handler replaces
        // the old one each time.
        requestLocationPermission();
    }

    private void initLocation()
    {
        // The previous helper's listener is stopped before replacement so that only one keeps
        // running.
        if (mBaiduLocationNowHelper != null)
            mBaiduLocationNowHelper.stopListener();
        mBaiduLocationNowHelper = new BaiduLocationNowHelper(getContext());
        // 我的位置监听
        mBaiduLocationNowHelper.setOnMyLocationKnowListener(new BaiduLocationNowHelper.OnMyLocationKnowListener()
        {
            @Override
            public void onMyLocationKnow(BDLocation location)
            {
                // One-shot: listening stops on the first callback, whether or not the fix is
                // valid; an invalid fix leaves mBDLocation as it was.
                mBaiduLocationNowHelper.stopListener();
                if (BaiduLocationNowHelper.isLocation(location))
                {
                    mBDLocation = location;
                    // The WeChat row, hidden by initView, becomes visible only when the location
                    // type is 1 and the com.tencent.mm package is installed.
                    if (BaiduLocationNowHelper.getLocationType(location) == 1 && AppUtils.isInstalled(getContext(), "com.tencent.mm"))
                        mWeixinView.setVisibility(View.VISIBLE);
                }
            }
        });
        mBaiduLocationNowHelper.startListener();
    }

    /**
     * Both extras must be present; the password extra is already an MD5 hash and goes to login
     * unchanged. Returns true when a login was started, so onCreate skips the update check.
     */
    private boolean autoLogin(Intent intent)
    {
        String account = intent.getStringExtra("U_ACCOUNT");
        String passwordMD5 = intent.getStringExtra("U_PASSWORD_MD5");
        if (account != null && passwordMD5 != null)
        {
            mAccountEditText.setText(account);
            login(account, passwordMD5);
            return true;
        }
        return false;
    }

    /**
     * Returns false only when no user is signed in; otherwise it always starts a screen and
     * finishes. Order: type-two user to main; else choose the default vehicle or the first; no
     * vehicle leads to brand selection; any vehicle with a device leads to main; else the
     * device-bind guide for the chosen vehicle.
     */
    private boolean guideJump()
    {
        USER user = UserHelper.getCurrentUser();
        if (user == null)
            return false;

        if (UserHelper.isTypeTwoUser())
        {
            ActivityUtil.startActivity(getContext(), MainFragmentActivity.class);
            finish();
            return true;
        }

        List<USER_VEHICLE> vehicles = user.getUSER_VEHICLEs();

        USER_VEHICLE vehicle = null;
        // Example: vehicles A (not default) and B (default) pick B; if neither is the default, A
        // is picked.
        if (vehicles != null && !vehicles.isEmpty())
        {
            for (USER_VEHICLE uv : vehicles)
                if (uv.isDefault())
                {
                    vehicle = uv;
                    break;
                }
            if (vehicle == null)
                vehicle = vehicles.get(0);
        }

        // The widget gets null when the user has no vehicle.
        RoadWidgetManager.setVehicle(vehicle);

        if (vehicle == null)
        {
            VehicleBrandActivity.start(getContext(), true, 0);
        }
        else
        {
            DEVICE device = null;
            // The device search covers every vehicle, not only the chosen one: chosen A without a
            // device plus B with one still goes to the main screen.
            for (USER_VEHICLE uv : vehicles)
                if ((device = uv.getDEVICE()) != null)
                    break;

            if (device == null)
            {
                VehicleCommonActivity.toVehicleActivity(getContext(), DeviceBindGuideFragment.class, vehicle.getUV_ID());
            }
            else
            {
                ActivityUtil.startActivity(getContext(), MainFragmentActivity.class);
            }
        }

        finish();
        return true;
    }

    private void initView()
    {
        StatusBarHandler.getStatusBarHandler(getContext()).setStatusBar(findViewById(R.id.activity_login_content));
        // Status bar styling plus the resize workaround for the soft keyboard.
        AndroidBug5497Workaround.assistActivity(this);

        mAccountEditText = (EditText) findViewById(R.id.activity_login_account);
        mPasswordEditText = (EditText) findViewById(R.id.activity_login_password);
        // Watchers also fire on setText from autoLogin, recovery results and the clear buttons, so
        // those paths update the views too and may start loadAccountType.
        mAccountEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                notifyAccount(s.toString());
            }
        });
        mPasswordEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                notifyPassword(s.toString());
            }
        });
        mPasswordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // The keyboard's Go action acts exactly like the login button.
                if (actionId == EditorInfo.IME_ACTION_GO)
                {
                    onLoginClick();
                    return true;
                }
                return false;
            }
        });

        mLoginButton = findViewById(R.id.activity_login_login);
        mLoginButton.setOnClickListener(this);

        mAccountForgetView = findViewById(R.id.activity_login_account_forget);
        mAccountForgetView.setOnClickListener(this);

        mPasswordForgetView = findViewById(R.id.activity_login_password_forget);
        mPasswordForgetView.setOnClickListener(this);

        mAccountClearView = findViewById(R.id.activity_login_account_clear);
        // Clear views start hidden; the watchers show them once their field has text.
        mAccountClearView.setVisibility(View.GONE);
        mAccountClearView.setOnClickListener(this);

        mPasswordClearView = findViewById(R.id.activity_login_password_clear);
        mPasswordClearView.setVisibility(View.GONE);
        mPasswordClearView.setOnClickListener(this);

        mCheckCodeTextView = ((TextView) findViewById(R.id.activity_login_check_code));
        // The code view starts hidden but enabled; loadAccountType or clearPasswordInput reveals
        // it.
        mCheckCodeTextView.setVisibility(View.GONE);
        mCheckCodeTextView.setOnClickListener(this);
        mCheckCodeTextView.setSelected(true);
        mCheckCodeTextView.setEnabled(true);

        mRegisterView = findViewById(R.id.activity_login_register);
        mRegisterView.setOnClickListener(this);

        mTestView = findViewById(R.id.activity_login_test);
        mTestView.setOnClickListener(this);

        mWeixinImageView = (ImageView) findViewById(R.id.activity_login_weixin);
        // Visibility is switched on the parent container, hiding the icon together with whatever
        // wraps it.
        mWeixinView = (View) mWeixinImageView.getParent();
        mWeixinView.setVisibility(View.GONE);
        mWeixinImageView.setOnClickListener(this);
    }

    private WeixinAuth mWeixinAuth = null;
    private ImageView mWeixinImageView;
    private View mWeixinView;

    private void requestAuth()
    {
        // The auth object and its listener are made once and reused by later taps; onDestroy
        // destroys them.
        if (mWeixinAuth == null)
        {
            mWeixinAuth = new WeixinAuth(getContext());
            mWeixinAuth.setWeixinResultListener(new WeixinBaseSender.WeixinResultListener()
            {
                @Override
                public void onResult(BaseResp baseResp)
                {
                    switch (baseResp.errCode)
                    {
                        case BaseResp.ErrCode.ERR_USER_CANCEL:
                            // A cancel by the user closes silently, without a toast.
                            break;
                        case BaseResp.ErrCode.ERR_OK:
                            String code = ((SendAuth.Resp) baseResp).code;
                            // ERR_OK with a null code falls through to the failure toast in
                            // default.
                            if (code != null)
                            {
                                auth(code);
                                return;
                            }
                            // 没有 code 时按授权失败处理
                        default:
                            MessageHelper.showToast("授权失败");
                            break;
                    }
                }
            });
        }
        mWeixinAuth.authorize();
    }

    private void auth(String code)
    {
        new WeixinUserInfoRequest(code).start(new DialogTaskListener(getContext(), "微信授权中\n请稍候...")
        {
            @Override
            public void onSucceed(Object object)
            {
                if (object != null)
                {
                    UserAuthInfo userAuthInfo = (UserAuthInfo) object;
                    // A positive user id means an account already exists and is logged in;
                    // otherwise the mobile-binding screen opens with the auth info. A null result
                    // shows the failure toast.
                    if (userAuthInfo.getUserId() > 0)
                        loginByWeixin(userAuthInfo);
                    else
                        WexinLoginMobileFragment.start(LoginActivity.this.getContext(), userAuthInfo);
                    return;
                }
                MessageHelper.showToast("授权失败");
            }
        });
    }

    private void loginByWeixin(UserAuthInfo userAuthInfo)
    {
        new LoginByWeixinTask(userAuthInfo).start(new DialogTaskListener(getContext(), R.string.user_login_wait_text)
        {
            @Override
            public void onSucceed(Object object)
            {
                onLogin();
            }
        });
    }

    private void clearAccountInput()
    {
        // setText(null) fires the watcher with empty text; when the password is also empty, the
        // plain password layout is restored.
        mAccountEditText.setText(null);
        mAccountEditText.setHint("账号/手机号");
        mAccountClearView.setVisibility(View.GONE);
        mAccountForgetView.setVisibility(View.VISIBLE);
        if (mPasswordEditText.getText().toString().length() == 0)
        {
            mPasswordForgetView.setVisibility(View.VISIBLE);
            mCheckCodeTextView.setVisibility(View.GONE);
            mPasswordEditText.setHint("密码");
        }
    }

    private void clearPasswordInput()
    {
        mPasswordEditText.setText(null);
        mPasswordClearView.setVisibility(View.GONE);
        // A mobile-format account gets the code layout at once, without the server type check that
        // notifyPassword makes.
        if (AccountValidator.isMobile(mAccountEditText.getText().toString()))
        {
            mCheckCodeTextView.setVisibility(View.VISIBLE);
            mPasswordForgetView.setVisibility(View.GONE);
            mPasswordEditText.setHint("密码/验证码");
        }
        else
        {
            mPasswordForgetView.setVisibility(View.VISIBLE);
            mCheckCodeTextView.setVisibility(View.GONE);
            mPasswordEditText.setHint("密码");
        }
    }

    private void checkVersion()
    {
        mAppVersionManager = new AppUpdateHelper(this, false);
        mAppVersionManager.checkUpdate();
    }

    private void loadAccountType(String account)
    {
        // isCancel returns isFinishing, so a result arriving after the activity closes is dropped.
        new CheckAccountTask(account).start(new NoOpTaskListener()
        {
            @Override
            public boolean isCancel()
            {
                return isFinishing();
            }

            @Override
            public void onSucceed(Object object)
            {
                int type = (int) object;
                // Types 2 and 3 get the code layout; any other value gets the password layout.
                if (type == 2 || type == 3)
                {
                    mCheckCodeTextView.setVisibility(View.VISIBLE);
                    mPasswordForgetView.setVisibility(View.GONE);
                    mPasswordClearView.setVisibility(View.GONE);
                    mPasswordEditText.setHint("密码/验证码");
                    return;
                }

                mPasswordForgetView.setVisibility(View.VISIBLE);
                mCheckCodeTextView.setVisibility(View.GONE);
                mPasswordClearView.setVisibility(View.GONE);
                mPasswordEditText.setHint("密码");
            }
        });
    }

    private void login(String account, String password)
    {
        new LoginTask(account, password).start(new DialogTaskListener(getContext(), R.string.user_login_wait_text)
        {
            @Override
            public void onSucceed(Object object)
            {
                onLogin();
            }
        });
    }

    private void notifyAccount(String account)
    {
        // An empty account swaps the clear button back for the forget link.
        if (account.length() == 0)
        {
            mAccountForgetView.setVisibility(View.VISIBLE);
            mAccountClearView.setVisibility(View.GONE);
        }
        else
        {
            mAccountClearView.setVisibility(View.VISIBLE);
            mAccountForgetView.setVisibility(View.GONE);
            if (AccountValidator.isMobile(account))
            {
                // The server is asked only while the password is empty, so typing after a password
                // changes no layout; each keystroke that yields a mobile-format number starts a
                // new CheckAccountTask.
                if (mPasswordEditText.getText().toString().length() == 0)
                    loadAccountType(mAccountEditText.getText().toString());
            }
            else
            {
                if (mPasswordEditText.getText().toString().length() == 0)
                {
                    mPasswordForgetView.setVisibility(View.VISIBLE);
                    mCheckCodeTextView.setVisibility(View.GONE);
                    mPasswordClearView.setVisibility(View.GONE);
                    mPasswordEditText.setHint("密码");
                }
            }
        }
    }

    private void notifyPassword(String password)
    {
        if (password.length() == 0)
        {
            // For a mobile account the hint is set at once, and the result of loadAccountType
            // settles which views show.
            if (AccountValidator.isMobile(mAccountEditText.getText().toString()))
            {
                loadAccountType(mAccountEditText.getText().toString());
                mPasswordEditText.setHint("密码/验证码");
            }
            else
            {
                mPasswordForgetView.setVisibility(View.VISIBLE);
                mCheckCodeTextView.setVisibility(View.GONE);
                mPasswordClearView.setVisibility(View.GONE);
                mPasswordEditText.setHint("密码");
            }
        }
        else
        {
            // Any password text shows only the clear button, hiding both the forget link and the
            // code view.
            mPasswordClearView.setVisibility(View.VISIBLE);
            mPasswordForgetView.setVisibility(View.GONE);
            mCheckCodeTextView.setVisibility(View.GONE);
        }
    }

    private void onLogin()
    {
        // guideJump runs last and reads the current user; if none is present it returns false and
        // the screen stays.
        RoadWidgetManager.reset();
        UserHelper.startSyncIfEnabled(getContext());
        guideJump();
    }

    private void onLoginClick()
    {
        EditText focusView = null;
        // The account is trimmed but the password is not, so spaces become part of the hashed
        // password.
        String account = mAccountEditText.getText().toString().trim();
        String password = mPasswordEditText.getText().toString();
        if (account.equals(""))
        {
            String err = getString(R.string.user_err_no_account);
            mAccountEditText.setError(err, null);
            focusView = mAccountEditText;
        }
        else if (password.equals(""))
        {
            String err = getString(R.string.user_err_no_password);
            mPasswordEditText.setError(err, null);
            focusView = mPasswordEditText;
        }
        else
        {
            login(account, HashUtil.md5(password));
            return;
        }
        // Focus and the keyboard go to the first empty field, account before password.
        KeyboardHelper.showKeyboard(focusView);
    }

    private void requestLocationPermission()
    {
        if (mPermissionHandler != null)
        {
            // Both fine and coarse location are checked, each with the same label; the handler's
            // grant callback starts location.
            mPermissionHandler.checkPermissions(getContext(), new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            }, new String[]{
                    "定位", "定位"
            }, REQUEST_CODE_PERMISSION);
        }
    }

    /**
     * Selected and enabled are kept in step so the view's look matches whether it can be tapped.
     */
    private void setCheckCodeClickable(boolean isClickable)
    {
        mCheckCodeTextView.setSelected(isClickable);
        mCheckCodeTextView.setEnabled(isClickable);
    }

    private void loadCode(String account)
    {
        new SendMobileCodeTask(account, 4).start(new TaskResultDispatcher()
        {
            @Override
            public boolean isCancel()
            {
                return isFinishing();
            }

            @Override
            public void onError(ApiResult error)
            {
                isWaitCode = false;
                setCheckCodeClickable(true);
                MessageHelper.showToast(ApiResult.formatError(error));
            }

            @Override
            public void onFailed(RequestError error)
            {
                isWaitCode = false;
                setCheckCodeClickable(true);
                MessageHelper.showToast(RequestError.messageOf(error));
            }

            @Override
            public void onPostExecute()
            {

            }

            @Override
            public void onPreExecute()
            {
                // Disabling before the request prevents a second send from a double tap; onError
                // and onFailed re-enable it.
                isWaitCode = true;
                setCheckCodeClickable(false);
            }

            @Override
            public void onSucceed(Object object)
            {
                isWaitCode = true;
                setCheckCodeClickable(false);
                // The Runnable reposts itself every second: it shows 60 at once, 0 after about 60
                // seconds, and when count reaches -1 one second later it re-enables the view and
                // restores its label.
                mCheckCodeTextView.post(new Runnable()
                {
                    private int count = 60;

                    @Override
                    public void run()
                    {
                        // Once the activity is finishing the chain stops without restoring the
                        // view.
                        if (isFinishing())
                            return;
                        if (count >= 0)
                        {
                            mCheckCodeTextView.setText("已获取(" + count + ")");
                            --count;
                            mCheckCodeTextView.postDelayed(this, 1000);
                        }
                        else
                        {
                            isWaitCode = false;
                            setCheckCodeClickable(true);
                            mCheckCodeTextView.setText("获取验证码");
                        }
                    }
                });
            }
        });
    }

    private boolean showPrivacyDialog()
    {
        // After acceptance the dialog is never shown again, and the false result lets onResume
        // request permission.
        if (CommonConfigStore.getPrivacyRead(getContext()))
        {
            return false;
        }
        if (dialog == null)
        {
            StatementDialog.Builder builder = new StatementDialog.Builder(getContext());
            // Non-cancelable and not closed by outside touches, so only its buttons can close it.
            builder.setCancelable(false);
            dialog = builder.build();
            dialog.setOnClickListener(new StatementDialog.OnClickListener()
            {
                @Override
                public void onClick(StatementDialog dialog, int which)
                {
                    switch (which)
                    {
                        // Button 1 finishes the activity; 2 records acceptance and starts the
                        // permission flow; 3 and 4 open text screens with 6 and 7 while the dialog
                        // stays.
                        case 1:
                            finish();
                            break;
                        case 2:
                            CommonConfigStore.setPrivacyRead(getContext(), true);
                            initPermission();
                            break;
                        case 3:
                            CommonTextShowFragment.start(getContext(), 6);
                            break;
                        case 4:
                            CommonTextShowFragment.start(getContext(), 7);
                            break;
                    }
                }
            });
            dialog.setCanceledOnTouchOutside(false);
        }
        // A repeated onResume while the dialog is open does not show it a second time.
        if (!dialog.isShowing())
        {
            dialog.show();
        }
        return true;
    }
}
