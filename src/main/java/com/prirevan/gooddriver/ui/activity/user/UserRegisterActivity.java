/*
 * Runs the user registration screen, which has two exclusive modes: a mobile number confirmed by
 * an SMS code, or an account name with a password and a security question and answer. onCreate
 * fills the views through initView and then picks the mode from the "COUNTRY" intent extra, the
 * SIM country and the default locale. mExistList is a shared cache of lowercased names known to be
 * taken. It is filled by CheckAccountRequest results when a field loses focus, and by register
 * error code 1. The text watchers, onRegisterClick and loadCode all read it. isWaitCode ties the
 * SMS countdown to the phone watcher so that typing cannot re-enable the send button early.
 */
package com.prirevan.gooddriver.ui.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.a.GuideFlagPrefs;
import com.prirevan.gooddriver.g.d.a.LoadingRequestCallback;
import com.prirevan.gooddriver.g.d.a.BaseRequestCallback;
import com.prirevan.gooddriver.g.d.a.ErrorToastCallback;
import com.prirevan.gooddriver.g.d.SendMobileCodeRequest;
import com.prirevan.gooddriver.g.d.CheckAccountRequest;
import com.prirevan.gooddriver.g.d.UserRegisterRequest;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.h.KeyboardUtils;
import com.prirevan.gooddriver.i.Md5Utils;
import com.prirevan.gooddriver.i.InputValidator;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.activity.setting.fragment.CommonTextShowFragment;
import com.prirevan.gooddriver.ui.dialog.BaseCommonSelectDialog;
import com.prirevan.gooddriver.ui.dialog.CommonSelectTextDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 用户注册
 */
public class UserRegisterActivity extends BaseCommonTopActivity implements View.OnClickListener {
    /** 手机号 */
    private View mMobileView = null;
    private EditText mMobileEditText = null;
    /**
     * Made visible when the typed number is in mExistList, and hidden again whenever the number
     * becomes empty or fails validation.
     */
    private View mMobileExistView = null;
    private EditText mCodeEditText = null;
    /**
     * Send-code button. Its enabled and selected states are always set together, and both stay off
     * while the number is invalid, known to be taken, or waiting on a code request or countdown.
     */
    private Button mCodeButton = null;

    /** 账号 */
    private View mAccountView = null;
    private EditText mAccountEditText = null;
    /**
     * Made visible when the typed account is in mExistList. The account text watcher hides it
     * again as soon as the text no longer matches a cached entry.
     */
    private View mAccountExistView = null;
    private ImageButton mAccountClearImageButton = null;

    /** 密码 */
    private EditText mPasswordEditText = null;
    private ImageButton mPasswordImageButton = null;
    private ImageButton mPasswordClearImageButton = null;

    /** 安保问题 */
    private TextView mQuestionTextView = null;
    private EditText mAnswerEditText = null;

    /** 注册按钮 */
    private Button mRegisterButton = null;

    /** 注册规则 */
    private TextView mRuleTextView = null;
    /** 隐私条款 */
    private TextView mSecretTextView = null;

    /** 已被使用的账号和手机号（小写） */
    private List<String> mExistList = null;

    /**
     * Created on the first tap of the question text and reused on later taps, so its listener and
     * values are set only once.
     */
    private CommonSelectTextDialog mCommonSelectTextDialog = null;

    /**
     * Stores lowercased text so lookups ignore case, and ignores null. It does not check for
     * duplicates: the request callbacks call contains first, but the register error path adds
     * without checking.
     */
    private void add(String s) {
        if (s != null) {
            mExistList.add(s.toLowerCase());
        }
    }

    /**
     * Lowercases before the lookup to match how add stores entries, so "Abc" finds a stored "abc".
     * s must not be null; every caller passes EditText text or a value already taken from it.
     */
    private boolean contains(String s) {
        return mExistList.contains(s.toLowerCase());
    }

    /**
     * 检测账号是不是已经存在
     *
     * @param account 检测的账号
     */
    private void checkAccount(final String account) {
        // Empty text sends no request. A cache hit shows the warning at once and also skips the
        // network round trip.
        if (account.equals("")) return;
        if (contains(account)) {
            mAccountExistView.setVisibility(View.VISIBLE);
            return;
        }
        // isCancel returns true once the activity is finishing, tying the request to the screen's
        // life.
        new CheckAccountRequest(account).start(new BaseRequestCallback() {
            @Override
            public boolean isCancel() {
                return UserRegisterActivity.this.isFinishing();
            }

            @Override
            public void onSucceed(Object result) {
                // The result is cast to Integer, and codes 1, 2 and 3 are all treated as taken;
                // any other value changes nothing. The equals check stops a late reply for earlier
                // text from flagging whatever is typed now, though the name is still cached.
                switch ((Integer) result) {
                    case 1:
                    case 2:
                    case 3:
                        if (!contains(account)) add(account);
                        if (mAccountEditText.getText().toString().equals(account)) {
                            mAccountExistView.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        });
    }

    /**
     * 检查手机号
     */
    private void checkPhone(final String phone) {
        // Same flow as checkAccount, but a taken number also turns off the send-code button so no
        // SMS can be requested for it.
        if (phone.equals("")) return;
        if (contains(phone)) {
            mMobileExistView.setVisibility(View.VISIBLE);
            mCodeButton.setEnabled(false);
            mCodeButton.setSelected(false);
            return;
        }
        new CheckAccountRequest(phone).start(new BaseRequestCallback() {
            @Override
            public boolean isCancel() {
                return UserRegisterActivity.this.isFinishing();
            }

            @Override
            public void onSucceed(Object result) {
                switch ((Integer) result) {
                    case 1:
                    case 2:
                    case 3:
                        if (!contains(phone)) add(phone);
                        if (mMobileEditText.getText().toString().equals(phone)) {
                            mMobileExistView.setVisibility(View.VISIBLE);
                            mCodeButton.setEnabled(false);
                            mCodeButton.setSelected(false);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Returns -1 for non-empty text that fails InputValidator.isMobilePrefix, and 1 when it passes both InputValidator.isMobilePrefix and InputValidator.isMobileNumber. It
     * returns 0 when the text is empty, or when it passes InputValidator.isMobilePrefix but fails InputValidator.isMobileNumber.
     */
    private int getPhoneState() {
        String phone = mMobileEditText.getText().toString();
        if (phone.length() > 0) {
            // A prefix failure returns -1 at once. If the prefix passes but the full number fails,
            // the method falls through to 0, so the watcher shows no error for input that is still
            // being typed.
            if (InputValidator.isMobilePrefix(phone)) {
                if (InputValidator.isMobileNumber(phone)) return 1;
            } else return -1;
        }
        return 0;
    }

    private void initView() {
        // Created before any listener is attached, because every watcher and callback below calls
        // contains on it.
        mExistList = new ArrayList<String>();

        mMobileView = findViewById(R.id.user_register_phone_ll);
        mMobileEditText = (EditText) findViewById(R.id.user_register_phone_et);
        mMobileExistView = findViewById(R.id.user_register_phone_exist_tv);
        // Both existence warnings start hidden and appear only after a cache hit or a server
        // check.
        mMobileExistView.setVisibility(View.GONE);
        mCodeEditText = (EditText) findViewById(R.id.user_register_phone_code_et);
        mCodeButton = (Button) findViewById(R.id.user_register_phone_code_bt);
        mCodeButton.setOnClickListener(this);
        // The button starts off because the field starts empty, which is phone state 0.
        mCodeButton.setEnabled(false);
        mCodeButton.setSelected(false);
        mMobileEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Maps phone state to UI. -1 shows an inline error, 0 clears it, and in both cases
                // the button and the taken warning are turned off. State 1 enables the button
                // unless a code is pending and then applies the cache.
                switch (getPhoneState()) {
                    case -1:
                        mMobileEditText.setError("输入有误");
                        mCodeButton.setEnabled(false);
                        mCodeButton.setSelected(false);
                        mMobileExistView.setVisibility(View.GONE);
                        break;
                    case 0:
                        mMobileEditText.setError(null);
                        mCodeButton.setEnabled(false);
                        mCodeButton.setSelected(false);
                        mMobileExistView.setVisibility(View.GONE);
                        break;
                    case 1:
                        mMobileEditText.setError(null);
                        // Once the number is complete, the keyboard is moved to the code field.
                        KeyboardUtils.showKeyboard(mCodeEditText);
                        mCodeButton.setEnabled(!isWaitCode);
                        mCodeButton.setSelected(!isWaitCode);

                        // A cached taken number overrides the enable just above, so the button
                        // stays off for numbers already known to be in use.
                        if (contains(mMobileEditText.getText().toString())) {
                            mMobileExistView.setVisibility(View.VISIBLE);
                            mCodeButton.setEnabled(false);
                            mCodeButton.setSelected(false);
                        } else {
                            mMobileExistView.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        });
        // The server check runs only when focus leaves the field. While typing, the watcher
        // consults only the cache.
        mMobileEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkPhone(mMobileEditText.getText().toString());
                }
            }
        });

        mAccountView = findViewById(R.id.user_register_account_ll);
        mAccountExistView = findViewById(R.id.user_register_account_exist_tv);
        mAccountExistView.setVisibility(View.GONE);
        mAccountEditText = (EditText) findViewById(R.id.user_register_account_et);
        mAccountClearImageButton = (ImageButton) findViewById(R.id.user_register_account_clear_ib);
        mAccountClearImageButton.setVisibility(View.GONE);

        // Same pattern as the phone field: the server is queried only when focus leaves the field,
        // and a taken result is cached for the watcher below.
        mAccountEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkAccount(mAccountEditText.getText().toString());
                }
            }
        });

        mAccountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses only the cache, with no network call. The clear button is shown only while
                // the field has text.
                if (contains(mAccountEditText.getText().toString())) {
                    mAccountExistView.setVisibility(View.VISIBLE);
                } else {
                    mAccountExistView.setVisibility(View.GONE);
                }

                if (mAccountEditText.getText().toString().equals("")) {
                    mAccountClearImageButton.setVisibility(View.GONE);
                } else {
                    mAccountClearImageButton.setVisibility(View.VISIBLE);
                }
            }
        });
        mAccountClearImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") fires the watcher, which then hides both the clear button and the
                // taken warning.
                mAccountEditText.setText("");
            }
        });

        mPasswordEditText = (EditText) findViewById(R.id.user_register_password_et);
        mPasswordImageButton = (ImageButton) findViewById(R.id.user_register_password_view_ib);
        mPasswordClearImageButton = (ImageButton) findViewById(R.id.user_register_password_clear_ib);
        mPasswordClearImageButton.setVisibility(View.GONE);
        mPasswordEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mPasswordEditText.getText().toString().equals("")) {
                    mPasswordClearImageButton.setVisibility(View.GONE);
                } else {
                    mPasswordClearImageButton.setVisibility(View.VISIBLE);
                }
            }
        });
        mPasswordImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cursor position is saved before the transformation swap and restored after
                // it, so toggling visibility leaves the cursor where it was.
                int selectionStart = mPasswordEditText.getSelectionStart();
                // The selected state records the mode: selected means the password is shown as
                // plain text, unselected means it is masked.
                mPasswordImageButton.setSelected(!mPasswordImageButton.isSelected());
                if (mPasswordImageButton.isSelected()) {
                    mPasswordImageButton.setImageResource(R.drawable.user_password_show);
                    mPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mPasswordImageButton.setImageResource(R.drawable.user_password_hide);
                    mPasswordEditText
                            .setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                mPasswordEditText.setSelection(selectionStart);
            }
        });
        mPasswordClearImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPasswordEditText.setText("");
            }
        });

        mQuestionTextView = (TextView) findViewById(R.id.user_register_question_tv);
        mQuestionTextView.setOnClickListener(this);

        mAnswerEditText = (EditText) findViewById(R.id.user_register_answer_et);

        mRuleTextView = (TextView) findViewById(R.id.user_register_rule_tv);
        // The label's own text is wrapped in <u> tags and parsed as HTML to underline it. The rule
        // label and the secret label get the same treatment.
        mRuleTextView.setText(Html.fromHtml("<u>" + mRuleTextView.getText().toString() + "</u>"));
        mRuleTextView.setOnClickListener(this);
        mSecretTextView = (TextView) findViewById(R.id.user_register_secret_tv);
        mSecretTextView.setText(Html.fromHtml("<u>" + mSecretTextView.getText().toString() + "</u>"));
        mSecretTextView.setOnClickListener(this);
        mRegisterButton = (Button) findViewById(R.id.user_register_register_bt);
        mRegisterButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up every view by id.
        setContentView(R.layout.activity_user_register);
        setTopView(R.string.user_register);
        initView();

        // Mobile mode is the starting choice; only the -1 and default branches can turn it off.
        boolean isMobileCode = true;
        // A missing extra reads as 0 and goes to the default branch, and 1 always keeps mobile
        // mode. With -1, both the SIM and the locale must be "cn"; the default branch needs only
        // one. For example, a "us" SIM with a CN locale gives account mode for -1 but mobile mode
        // for 0.
        int code = getIntent().getIntExtra("COUNTRY", 0);
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        switch (code) {
            case -1:
                isMobileCode = "cn".equalsIgnoreCase(telephonyManager.getSimCountryIso())
                               && "cn".equalsIgnoreCase(Locale.getDefault().getCountry());
                break;
            case 1:
                break;
            default:
                isMobileCode = "cn".equalsIgnoreCase(telephonyManager.getSimCountryIso())
                               || "cn".equalsIgnoreCase(Locale.getDefault().getCountry());
                break;
        }
        // Exactly one of the two groups is visible. onRegisterClick decides which validation path
        // to take from mMobileView's visibility.
        if (isMobileCode) {
            mMobileView.setVisibility(View.VISIBLE);
            mAccountView.setVisibility(View.GONE);
        } else {
            mMobileView.setVisibility(View.GONE);
            mAccountView.setVisibility(View.VISIBLE);
        }
    }

    private void register(final UserRegisterRequest.Builder builder) {
        new UserRegisterRequest(builder).start(new LoadingRequestCallback(getContext(), R.string.register_prompt) {
            @Override
            public void onError(com.prirevan.gooddriver.g.d.a.ServerError error) {
                // The base handling runs first. Code 1 is then applied to whichever mode sent the
                // request, told apart by whether the builder carries a mobile number.
                super.onError(error);
                switch (error.getCode()) {
                    // The rejected name is cached so later edits show the warning without asking
                    // the server, and focus moves back to the field that needs changing.
                    case 1: // 该账号已存在
                        if (builder.getMobileNumber() != null) {
                            add(builder.getMobileNumber());
                            mMobileExistView.setVisibility(View.VISIBLE);
                            mCodeButton.setEnabled(false);
                            mCodeButton.setSelected(false);
                            mMobileEditText.requestFocus();
                        } else {
                            add(builder.getAccountName());
                            mAccountExistView.setVisibility(View.VISIBLE);
                            mAccountEditText.requestFocus();
                        }
                        break;
                }
            }

            @Override
            public void onSucceed(Object result) {
                // On success, flag 8 is saved, the login screen opens, and this activity finishes
                // so Back does not return to the form.
                GuideFlagPrefs.create(getContext()).setFlag(8);
                com.prirevan.gooddriver.h.ScreenLauncher.start(getContext(), LoginActivity.class);
                finish();
            }
        });
    }

    private void onRegisterClick() {
        if (mMobileView.getVisibility() == View.VISIBLE) {
            String mobile = mMobileEditText.getText().toString();
            // Each check below shows a toast, focuses the faulty field and returns, so only the
            // first failure is reported.
            if (contains(mobile)) {
                mMobileEditText.requestFocus();
                PromptUtils.showToast("手机号已被使用");
                return;
            }

            if (mobile.length() == 0) {
                mMobileEditText.requestFocus();
                PromptUtils.showToast("请输入手机号码");
                return;
            }

            // Only a number in state 1 passes; state 0 and state -1 both get this message.
            if (getPhoneState() != 1) {
                mMobileEditText.requestFocus();
                PromptUtils.showToast("请输入正确的手机号码");
                return;
            }

            String code = mCodeEditText.getText().toString();
            // Only a minimum length is enforced: "123" is rejected, while "1234" and "12345" pass.
            if (code.length() < 4) {
                mCodeEditText.requestFocus();
                PromptUtils.showToast("请输入4位验证码");
                return;
            }

            register(new UserRegisterRequest.Builder().withMobile(mobile).withCode(code));
        } else {
            // The account is trimmed before every check and before sending; the password is not
            // trimmed.
            String account = mAccountEditText.getText().toString().trim();
            if (contains(account)) {
                mAccountEditText.requestFocus();
                PromptUtils.showToast("账号已存在");
                return;
            }
            if (InputValidator.isAllDigits(account)) {
                mAccountEditText.requestFocus();
                PromptUtils.showToast("账号不能为纯数字");
                return;
            }
            String password = mPasswordEditText.getText().toString();
            if (account.equals("")) {
                mAccountEditText.requestFocus();
                PromptUtils.showToast("请输入账号");
                return;
            }
            if (password.equals("")) {
                mPasswordEditText.requestFocus();
                PromptUtils.showToast("请输入密码");
                return;
            }
            // Both lengths are inclusive from 3 to 12: "ab" (2) and a 13-character name fail,
            // "abc" and a 12-character name pass.
            if (account.length() >= 3 && account.length() <= 12) {
            } else {
                mAccountEditText.requestFocus();
                PromptUtils.showToast("账号的长度为3-12个字符");
                return;
            }
            if (password.length() >= 3 && password.length() <= 12) {
            } else {
                mPasswordEditText.requestFocus();
                PromptUtils.showToast("密码的长度为3-12个字符");
                return;
            }

            String question = mQuestionTextView.getText().toString();
            if (question.length() == 0) {
                // Opens the question picker through the same path as a tap on the question text,
                // so the user can choose one at once.
                onClick(mQuestionTextView);
                PromptUtils.showToast("请选择安全问题");
                return;
            }
            String answer = mAnswerEditText.getText().toString();
            if (answer.length() == 0) {
                mAnswerEditText.requestFocus();
                PromptUtils.showToast("请输入问题答案");
                return;
            }
            UserRegisterRequest.Builder builder = new UserRegisterRequest.Builder();
            builder.withAccount(account);
            // Only the lowercase MD5 hex of the password goes into the builder; the typed password
            // itself is never sent.
            builder.withPassword(Md5Utils.md5(password).toLowerCase());
            builder.withSafeQuestion(question);
            builder.withSafeAnswer(answer);
            register(builder);
        }
    }

    /**
     * onPreExecute sets it, onPostExecute clears it, onSucceed sets it again for the countdown,
     * and the countdown clears it when it ends. While it is true, the phone watcher will not
     * enable the send button.
     */
    private boolean isWaitCode = false;

    private void loadCode(final String phone) {
        // A number already known to be taken sends no SMS request.
        if (contains(phone)) return;
        new SendMobileCodeRequest(phone, 1).start(new ErrorToastCallback() {
            @Override
            public boolean isCancel() {
                return UserRegisterActivity.this.isFinishing();
            }

            @Override
            public void onPreExecute() {
                isWaitCode = true;
                mCodeButton.setEnabled(false);
                mCodeButton.setSelected(false);
            }

            @Override
            public void onPostExecute() {
                isWaitCode = false;
                mCodeButton.setEnabled(true);
                mCodeButton.setSelected(true);
            }

            @Override
            public void onSucceed(Object result) {
                isWaitCode = true;
                mCodeButton.setEnabled(false);
                mCodeButton.setSelected(false);
                // The countdown runnable re-posts itself every 1000 ms on the button. count goes
                // from 60 down to 0 inclusive, so the label shows 61 values before the retry text
                // appears. The runnable stops silently once the activity is finishing.
                mCodeButton.post(new Runnable() {
                    private int count = 60;

                    @Override
                    public void run() {
                        if (isFinishing()) return;
                        if (count >= 0) {
                            mCodeButton.setText("" + (count));

                            count--;
                            mCodeButton.postDelayed(this, 1000);
                        } else {
                            isWaitCode = false;
                            mCodeButton.setText("重新获取");
                            // After the countdown, the button is enabled again only if the current
                            // text is a complete valid number, since the user may have edited it
                            // meanwhile.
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
        });
    }

    @Override
    public void onClick(View v) {
        // The register button is handled first and returns early; the other views are handled in
        // the branch chain below.
        if (v == mRegisterButton) {
            onRegisterClick();
            return;
        }
        if (v == mRuleTextView) {
            CommonTextShowFragment.start(this, 6);
        } else if (v == mSecretTextView) {
            CommonTextShowFragment.start(this, 7);
        } else if (v == mCodeButton) {
            loadCode(mMobileEditText.getText().toString());
        } else if (v == mQuestionTextView) {
            // The selection listener writes the chosen value into the question text, which
            // onRegisterClick later reads as the security question.
            if (mCommonSelectTextDialog == null) {
                mCommonSelectTextDialog = new CommonSelectTextDialog(this);
                mCommonSelectTextDialog.setOnItemSelectListener(new BaseCommonSelectDialog.OnItemSelectListener<String>() {
                    @Override
                    public void onItemSelect(int page, int position, String value) {
                        mQuestionTextView.setText(value);
                    }
                });
                mCommonSelectTextDialog.setValues(CommonSelectTextDialog.getSecurityList());
            }
            mCommonSelectTextDialog.showDialog();
        }
    }
}
