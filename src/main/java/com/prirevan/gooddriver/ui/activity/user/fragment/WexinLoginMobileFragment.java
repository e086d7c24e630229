/*
 * Shows a screen that ties the user's auth record to a mobile number by SMS code. The record
 * arrives as JSON in the launching intent and supplies the avatar, the nickname and the openId
 * sent at login. A TextWatcher grades the phone text, and the code button is enabled only while
 * the number is complete and no countdown runs. The isWaitCode flag is shared by the watcher, the
 * request callbacks and the countdown runnable. Submitting runs LoginOrRegisterByMobileTask: a
 * null result leads through a confirm dialog to LoginTask, and any other result opens
 * LoginActivity.
 */
package com.prirevan.gooddriver.ui.activity.user.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.capture.UserAuthInfo;
import com.prirevan.gooddriver.net.task.LoginOrRegisterByMobileTask;
import com.prirevan.gooddriver.net.task.LoginTask;
import com.prirevan.gooddriver.net.task.SendMobileCodeTask;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.callback.ToastTaskListener;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.KeyboardHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.setting.fragment.CommonTextShowFragment;
import com.prirevan.gooddriver.ui.activity.user.LoginActivity;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.util.AccountValidator;
import com.prirevan.gooddriver.util.HashUtil;

/**
 * 微信登陆：手机登陆界面
 */
public class WexinLoginMobileFragment extends UserCommonActivity.BaseUserFragment {

    /**
     * 启动关联手机号
     *
     * @param context  上下文对象
     * @param userAuth 用户信息
     */
    public static void start(Context context, UserAuthInfo userAuth) {
        // The auth record is stored as its JSON string, keyed by the class's fully qualified name;
        // the FragmentView constructor reads it back with the same key, so both sides must agree
        // on it.
        Intent intent = UserCommonActivity.getUserIntent(context, WexinLoginMobileFragment.class);
        intent.putExtra(UserAuthInfo.class.getName(), userAuth.toJson());
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(intent));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ADJUST_RESIZE shrinks the window when the keyboard opens so the form stays visible above
        // it, and STATE_ALWAYS_VISIBLE opens the keyboard as soon as the screen takes focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        setTopView("关联优驾账号");

        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {

        private ImageView mAvatarImageView;
        private TextView mNicknameTextView;

        private EditText mPhoneEditText = null;
        private EditText mCodeEditText = null;
        private Button mCodeButton = null;

        private Button mLoginButton = null;
        private View mAccountView = null;

        private TextView mRuleTextView = null;
        private TextView mSecretTextView = null;

        private UserAuthInfo mUserAuth;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_wexin_mobile_login);

            // initView must run before setData, because setData writes into the avatar and
            // nickname views, which stay null until they are looked up.
            initView();

            // Rebuilds the auth record from the JSON extra written by start(); its openId is
            // needed later by loginByMobile.
            setData((UserAuthInfo) new UserAuthInfo().parseJson(WexinLoginMobileFragment.this.getActivity().getIntent().getStringExtra(UserAuthInfo.class.getName())));
        }

        private void initView() {
            mAvatarImageView = (ImageView) findViewById(R.id.fragment_wexin_mobile_login_avatar_iv);
            mNicknameTextView = (TextView) findViewById(R.id.fragment_wexin_mobile_login_nickname_tv);

            //手机
            mPhoneEditText = (EditText) findViewById(R.id.fragment_wexin_mobile_login_phone_et);
            //code
            mCodeEditText = (EditText) findViewById(R.id.fragment_wexin_mobile_login_code_et);

            mCodeButton = (Button) findViewById(R.id.fragment_wexin_mobile_login_code_btn);
            mCodeButton.setOnClickListener(this);
            // The code button starts disabled and unselected until the watcher sees a complete
            // number; enabled and selected are always changed together so the button's look
            // matches its state.
            mCodeButton.setEnabled(false);
            mCodeButton.setSelected(false);

            //手机输入改变监听
            mPhoneEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // State 0 covers both an empty field and text that isMobileInput accepts but
                    // isMobile does not yet, so the button stays off with no error; only -1 shows
                    // an error.
                    switch (getPhoneState()) {
                        case -1:
                            mPhoneEditText.setError("输入有误");
                            mCodeButton.setEnabled(false);
                            mCodeButton.setSelected(false);
                            break;
                        case 0:
                            mPhoneEditText.setError(null);
                            mCodeButton.setEnabled(false);
                            mCodeButton.setSelected(false);
                            break;
                        case 1:
                            mPhoneEditText.setError(null);
                            //自动跳转
                            KeyboardHelper.showKeyboard(mCodeEditText);

                            // While a countdown runs isWaitCode is true, so a valid number keeps
                            // the button off until the countdown ends.
                            mCodeButton.setEnabled(!isWaitCode);
                            mCodeButton.setSelected(!isWaitCode);
                            break;
                    }
                }
            });

            mCodeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    if (actionId == EditorInfo.IME_ACTION_GO) {
                        onLoginClick();
                        return true;
                    }
                    return false;
                }
            });

            mLoginButton = (Button) findViewById(R.id.fragment_wexin_mobile_login_main_btn);
            mLoginButton.setOnClickListener(this);
            mAccountView = findViewById(R.id.fragment_wexin_mobile_login_account_v);
            mAccountView.setOnClickListener(this);

            mRuleTextView = (TextView) findViewById(R.id.fragment_wexin_mobile_login_rule_tv);
            mRuleTextView.setText(Html.fromHtml("<u>" + mRuleTextView.getText().toString() + "</u>"));
            mRuleTextView.setOnClickListener(this);
            mSecretTextView = (TextView) findViewById(R.id.fragment_wexin_mobile_login_secret_tv);
            mSecretTextView.setText(Html.fromHtml("<u>" + mSecretTextView.getText().toString() + "</u>"));
            mSecretTextView.setOnClickListener(this);
        }

        /**
         * 获取手机号码 状态
         *
         * @return -1 输入有误，0 未输入完整，1 号码正确
         */
        private int getPhoneState() {
            // Empty text returns 0 rather than -1, so clearing the field removes the error instead
            // of raising one.
            String phone = mPhoneEditText.getText().toString();
            if (phone.length() > 0) {
                if (AccountValidator.isMobileInput(phone)) {
                    return AccountValidator.isMobile(phone) ? 1 : 0;
                }
                return -1;
            }
            return 0;
        }

        /**
         * Set by the code request and its countdown, and read by the phone watcher and the
         * countdown's final tick, which only re-enable the button when this is false.
         */
        private boolean isWaitCode = false;

        /**
         * 请求验证码
         *
         * @param phone 手机号码
         */
        private void loadCode(String phone) {
            // isCancel follows isFinishing, so the listener reports itself cancelled once the
            // screen is closing.
            new SendMobileCodeTask(phone, 5).start(new ToastTaskListener() {
                @Override
                public boolean isCancel() {
                    return isFinishing();
                }

                @Override
                public void onPreExecute() {
                    // Disabling the button when the request starts stops a second tap from sending
                    // another code request while this one is in flight.
                    isWaitCode = true;
                    mCodeButton.setEnabled(false);
                    mCodeButton.setSelected(false);
                }

                @Override
                public void onSucceed(Object result) {
                    isWaitCode = true;
                    mCodeButton.setEnabled(false);
                    mCodeButton.setSelected(false);
                    // The first tick runs at once and each later one is posted 1000 ms apart.
                    // count starts at 60, so the button shows 60, 59, … 0, which is 61 ticks;
                    // after that it shows the retry text.
                    mCodeButton.post(new Runnable() {
                        private int count = 60;

                        @Override
                        public void run() {
                            // Returning without reposting ends the chain once the screen is
                            // finishing, so no more ticks touch the views.
                            if (isFinishing()) {
                                return;
                            }
                            if (count >= 0) {
                                mCodeButton.setText(count + "");
                                count--;
                                mCodeButton.postDelayed(this, 1000);
                            } else {
                                isWaitCode = false;
                                mCodeButton.setText("重新获取");

                                // The number is checked again because the user may have edited it
                                // during the countdown; the button comes back only for a number
                                // that is still complete.
                                if (getPhoneState() == 1) {
                                    mCodeButton.setEnabled(true);
                                    mCodeButton.setSelected(true);
                                } else {
                                    mCodeButton.setEnabled(false);
                                    mCodeButton.setSelected(false);
                                }
                            }
                        }
                    });
                }

                @Override
                public void onPostExecute() {
                    // Clears the wait flag and turns the button back on after the task ends.
                    isWaitCode = false;
                    mCodeButton.setEnabled(true);
                    mCodeButton.setSelected(true);
                }
            });
        }

        /**
         * 登陆
         *
         * @param phone 手机号
         * @param pwd   密码
         */
        private void login(String phone, String pwd) {
            // The second argument is passed through HashUtil.hash before it goes to LoginTask; on
            // success the app opens UserSafeFragment.fromLogin and closes this screen.
            new LoginTask(phone, HashUtil.hash(pwd)).start(new DialogTaskListener(getContext(), R.string.task_message_logining) {

                @Override
                public void onSucceed(Object result) {
                    UserSafeFragment.fromLogin(getContext());

                    WexinLoginMobileFragment.this.finish();
                }
            });
        }

        /**
         * 手机号码登陆
         *
         * @param mobile 手机号
         * @param code   验证码
         */
        private void loginByMobile(final String mobile, final String code) {
            // The openId comes from mUserAuth, so setData must already have run; a progress dialog
            // shows while the task is in flight.
            new LoginOrRegisterByMobileTask(mobile, code, mUserAuth.getOpenId()).start(new DialogTaskListener(getContext(), R.string.task_message_logining) {
                @Override
                public void onSucceed(Object result) {
                    // A null result goes to the confirm dialog, and confirming calls login with
                    // this same mobile and code. Any non-null result opens LoginActivity and
                    // closes the screen.
                    if (result == null) {
                        //手机号已关联微信账号
                        MessageHelper.showConfirmDialog(getContext(), null, "该手机号已经关联微信账号，请登录APP后在“个人信息”中修改关联的微信号。", new Callback<Void>() {
                            @Override
                            public void callback(Void param) {
                                login(mobile, code);
                            }
                        });
                    } else {
                        ActivityUtil.startActivity(getContext(), LoginActivity.class);

                        WexinLoginMobileFragment.this.finish();
                    }
                }
            });
        }

        /**
         * Checks run in this order: empty number, then incomplete or invalid number, then a code
         * shorter than 4 characters. For example, "12" is rejected, while "1234" and "123456" both
         * pass, because there is no upper limit.
         */
        private void onLoginClick() {
            String phone = mPhoneEditText.getText().toString();
            if (phone.length() == 0) {
                mPhoneEditText.requestFocus();
                MessageHelper.showToast("请输入手机号码");
            } else if (getPhoneState() != 1) {
                mPhoneEditText.requestFocus();
                MessageHelper.showToast("请输入正确的手机号码");
            } else {
                String code = mCodeEditText.getText().toString();
                if (code.length() >= 4) {
                    // The keyboard is hidden before the task starts, so the progress dialog is not
                    // covered.
                    KeyboardHelper.hideKeyboard(WexinLoginMobileFragment.this.getActivity());
                    loginByMobile(phone, code);
                } else {
                    mCodeEditText.requestFocus();
                    MessageHelper.showToast("请输入4位验证码");
                }
            }
        }

        private void setData(UserAuthInfo value) {
            mUserAuth = value;

            UrlImageRequest.show(new UrlImageRequest(value.getHeadImgUrl(), 1), mAvatarImageView);
            mNicknameTextView.setText(value.getNickname());
        }

        @Override
        public void onClick(View view) {
            // Click targets are matched by view identity against the fields set in initView.
            if (view == mLoginButton) {
                onLoginClick();
            } else if (view == mAccountView) {
                // The same auth record is handed to the account-login screen, and this screen
                // finishes so only one of the two stays on the stack.
                WexinLoginAccountFragment.start(getContext(), mUserAuth);

                WexinLoginMobileFragment.this.finish();
            } else if (view == mCodeButton) {
                loadCode(mPhoneEditText.getText().toString());
            } else if (view == mRuleTextView) {
                // The rule and secret links open CommonTextShowFragment with ids 6 and 7.
                CommonTextShowFragment.start(getContext(), 6);
            } else if (view == mSecretTextView) {
                CommonTextShowFragment.start(getContext(), 7);
            }
        }
    }

}
