/*
 * Registration screen that shows one of two forms, chosen once when the view is built: a mobile
 * form that uses an SMS code, or an account form with a password and a security question. The
 * static start method passes a location type through the launching intent. The inner FragmentView
 * wires its listeners in initView, then reads that extra in setView to pick the form. When the
 * mobile or account field loses focus, a CheckAccountTask runs, and any value reported as taken
 * goes into an in-memory lowercased list. The text watchers, the code request and the submit step
 * all check that list. Submit validates locally, builds a RegisterRequest and runs RegisterTask;
 * on success it opens the login screen.
 */
package com.prirevan.gooddriver.ui.activity.user.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.ToastTaskListener;
import com.prirevan.gooddriver.net.task.CheckAccountTask;
import com.prirevan.gooddriver.net.task.RegisterTask;
import com.prirevan.gooddriver.net.task.SendMobileCodeTask;
import com.prirevan.gooddriver.prefs.GuideFlagStore;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.KeyboardHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.util.AccountValidator;
import com.prirevan.gooddriver.util.HashUtil;
import com.prirevan.gooddriver.module.baidu.map.location.BaiduLocationNowHelper;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.setting.fragment.CommonTextShowFragment;
import com.prirevan.gooddriver.ui.activity.user.LoginActivity;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.dialog.BaseCommonSelectDialog;
import com.prirevan.gooddriver.ui.dialog.CommonSelectTextDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UserRegisterFragment extends UserCommonActivity.BaseUserFragment {
    // -1: invalid input, 0: empty or incomplete, 1: complete mobile number
    private static int getInputMobileState(String mobile) {
        if (mobile.length() > 0) {
            if (AccountValidator.isMobileInput(mobile)) {
                return AccountValidator.isMobile(mobile) ? 1 : 0;
            }
            return -1;
        }
        return 0;
    }

    public static void start(Context context, BDLocation location) {
        // The location fields are written to the log only when a location is given. The extra
        // below is still computed and stored whether or not location is null.
        if (location != null)
            LogHelper.write("Country" + location.getCountry() + ",CountryCode" + location.getCountryCode() + ",Province" + location.getProvince() + ",City" + location.getCity() + ",CityCode" + location.getCityCode() + ",Addr" + location.getAddrStr());
        Intent intent = UserCommonActivity.getUserIntent(context, UserRegisterFragment.class);
        {
            // setView reads this extra back with a default of 0. A value of -1 forces the account
            // form, and 1 forces the mobile form.
            intent.putExtra("_locationType", BaiduLocationNowHelper.getLocationType(location));
        }
        CommonTopFragmentActivity.BaseCommonFragment.startFragment(context, intent);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title is set on the host activity before the view is built, so it is in place when
        // the form appears.
        getHeadActivity().setTopView(R.string.user_register_title);
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        private View mMobileView = null;
        private EditText mMobileEditText = null;
        private View mMobileExistView = null;
        private EditText mCodeEditText = null;
        private Button mCodeButton = null;
        private View mAccountView = null;
        private EditText mAccountEditText = null;
        private View mAccountExistView = null;
        private ImageButton mAccountClearImageButton = null;
        private EditText mPasswordEditText = null;
        private ImageButton mPasswordImageButton = null;
        private ImageButton mPasswordClearImageButton = null;
        private TextView mQuestionTextView = null;
        private EditText mAnswerEditText = null;
        private Button mRegisterButton = null;
        private TextView mRuleTextView = null;
        private TextView mSecretTextView = null;

        /**
         * Values the server has reported as taken, plus values rejected by registration with error
         * code 1. Entries are stored in lower case and live only as long as this view. Nothing
         * ever removes an entry, so once a value is marked taken it stays taken here.
         */
        private List<String> mExistList = null;

        private void add(String account) {
            // A null account is skipped so the list never holds null. Lowercasing here lets
            // contains match regardless of case, so "Bob" and "bob" are the same entry.
            if (account == null) return;
            mExistList.add(account.toLowerCase());
        }

        /**
         * Plain list lookup against the stored entries, with the argument compared in lower case.
         * Makes no network call.
         */
        private boolean contains(String account) {
            return mExistList.contains(account.toLowerCase());
        }

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.user_register);

            // initView must run before setView, because setView changes the visibility of
            // mMobileView and mAccountView, which initView assigns.
            initView();

            setView(UserRegisterFragment.this.getActivity().getIntent().getIntExtra("_locationType", 0));
        }

        private void initView() {
            // The list is created before any listener is attached, because every watcher and check
            // calls contains, which needs a non-null list.
            mExistList = new ArrayList<>();

            mMobileView = findViewById(R.id.user_mobile_ll);
            mMobileEditText = (EditText) findViewById(R.id.user_mobile_et);
            mMobileExistView = findViewById(R.id.user_mobile_exist_tv);
            mMobileExistView.setVisibility(View.GONE);
            mCodeEditText = (EditText) findViewById(R.id.user_code_et);
            mCheckBoxIv = (ImageView) findViewById(R.id.user_register_check_ib);
            mCheckBoxIv.setOnClickListener(this);
            mCodeButton = (Button) findViewById(R.id.user_code_bt);
            mCodeButton.setOnClickListener(this);
            // The code button starts disabled. Only the mobile watcher (on state 1), the countdown
            // end and onPostExecute turn it on.
            mCodeButton.setEnabled(false);
            mCodeButton.setSelected(false);
            mMobileEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String mobile = mMobileEditText.getText().toString();
                    // The exist hint is hidden at the end for every state, except when a complete
                    // number is already in the cache. That case returns early so the hint stays
                    // visible.
                    switch (getInputMobileState(mobile)) {
                        case -1:
                            mMobileEditText.setError("输入有误");
                            mCodeButton.setEnabled(false);
                            mCodeButton.setSelected(false);
                            break;
                        case 0:
                            mMobileEditText.setError(null);
                            mCodeButton.setEnabled(false);
                            mCodeButton.setSelected(false);
                            break;
                        case 1:
                            mMobileEditText.setError(null);
                            KeyboardHelper.showKeyboard(mCodeEditText);

                            // While a code request or countdown is running, isWaitCode keeps the
                            // button off even after the number is typed again in full.
                            mCodeButton.setEnabled(!isWaitCode);
                            mCodeButton.setSelected(!isWaitCode);

                            if (contains(mobile)) {
                                mMobileExistView.setVisibility(View.VISIBLE);
                                mCodeButton.setEnabled(false);
                                mCodeButton.setSelected(false);
                                return;
                            }
                            break;
                    }
                    mMobileExistView.setVisibility(View.GONE);
                }
            });
            mMobileEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        String mobile = mMobileEditText.getText().toString();
                        // The server check runs only when focus leaves the field and the number is
                        // complete, so partial input never reaches the network.
                        if (getInputMobileState(mobile) == 1) checkPhone(mobile);
                    }
                }
            });

            mAccountView = findViewById(R.id.user_account_ll);

            mAccountExistView = findViewById(R.id.user_account_exist_tv);
            mAccountExistView.setVisibility(View.GONE);
            mAccountEditText = (EditText) findViewById(R.id.user_account_et);
            mAccountClearImageButton = (ImageButton) findViewById(R.id.user_account_clear_ib);
            mAccountClearImageButton.setVisibility(View.GONE);
            mAccountEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Unlike the mobile field, any text is sent here. checkAccount alone filters
                    // out an empty string and cached values.
                    if (!hasFocus) checkAccount(mAccountEditText.getText().toString());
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
                    // The exist hint follows the local cache only. Server results that arrive
                    // later set it in checkAccount's callback.
                    if (contains(mAccountEditText.getText().toString())) {
                        mAccountExistView.setVisibility(View.VISIBLE);
                    } else {
                        mAccountExistView.setVisibility(View.GONE);
                    }

                    // The clear button is shown only when the field is non-empty. Clicking it sets
                    // "", which runs this watcher again and hides the button.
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
                    mAccountEditText.setText("");
                }
            });

            mPasswordEditText = (EditText) findViewById(R.id.user_password_et);
            mPasswordImageButton = (ImageButton) findViewById(R.id.user_password_show_ib);
            mPasswordClearImageButton = (ImageButton) findViewById(R.id.user_password_clear_ib);
            mPasswordClearImageButton.setVisibility(View.GONE);
            mPasswordEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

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
                    // The cursor position is saved before the transformation method changes and
                    // restored afterwards, so the cursor stays where the user left it.
                    int pos = mPasswordEditText.getSelectionStart();
                    // The button's selected state is the single flag for whether the password is
                    // visible. Each click flips it, then the icon and transformation are set to
                    // match.
                    mPasswordImageButton.setSelected(!mPasswordImageButton.isSelected());
                    if (mPasswordImageButton.isSelected()) {
                        mPasswordImageButton.setImageResource(R.drawable.xianshi);
                        mPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        mPasswordImageButton.setImageResource(R.drawable.yincang);
                        mPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    mPasswordEditText.setSelection(pos);
                }
            });
            mPasswordClearImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPasswordEditText.setText("");
                }
            });

            mQuestionTextView = (TextView) findViewById(R.id.user_question_tv);
            mQuestionTextView.setOnClickListener(this);
            mAnswerEditText = (EditText) findViewById(R.id.user_answer_et);
            {
                mRuleTextView = (TextView) findViewById(R.id.user_register_rule_tv);
                // The layout's text is wrapped in <u> tags and parsed with Html.fromHtml, so both
                // links show underlined with the text from the resources.
                mRuleTextView.setText(Html.fromHtml("<u>" + mRuleTextView.getText().toString() + "</u>"));
                mRuleTextView.setOnClickListener(this);
                mSecretTextView = (TextView) findViewById(R.id.user_register_secret_tv);
                mSecretTextView.setText(Html.fromHtml("<u>" + mSecretTextView.getText().toString() + "</u>"));
                mSecretTextView.setOnClickListener(this);
            }
            mRegisterButton = (Button) findViewById(R.id.user_register_bt);
            mRegisterButton.setOnClickListener(this);
            // Registration starts disabled. Only the agree checkbox in onClick enables it, so the
            // terms must be accepted before submitting.
            mRegisterButton.setEnabled(false);
            mRegisterButton.setSelected(false);
        }

        private void checkPhone(final String mobile) {
            if (mobile.equals("")) return;

            // A cached hit updates the UI directly and makes no network call.
            if (contains(mobile)) {
                mMobileExistView.setVisibility(View.VISIBLE);

                mCodeButton.setEnabled(false);
                mCodeButton.setSelected(false);
                return;
            }

            // The callback is dropped once the view is finishing, so it never touches views that
            // are gone.
            new CheckAccountTask(mobile).start(new NoOpTaskListener() {
                @Override
                public boolean isCancel() {
                    return FragmentView.this.isFinishing();
                }

                @Override
                public void onSucceed(Object result) {
                    int number = (int) result;
                    // A result of 1, 2 or 3 counts as taken. The value is cached even if the user
                    // has since changed the field. The UI is updated only if the field still holds
                    // the exact value that was checked, so a late reply cannot mark a newer entry.
                    if (number == 1 || number == 2 || number == 3) {
                        if (!contains(mobile)) add(mobile);
                        if (mMobileEditText.getText().toString().equals(mobile)) {
                            mMobileExistView.setVisibility(View.VISIBLE);

                            mCodeButton.setEnabled(false);
                            mCodeButton.setSelected(false);
                        }
                    }
                }
            });
        }

        private void checkAccount(final String account) {
            // An empty account is ignored, so the focus listener never sends "" to the server.
            if (account.equals("")) return;

            if (contains(account)) {
                mAccountExistView.setVisibility(View.VISIBLE);
                return;
            }

            new CheckAccountTask(account).start(new NoOpTaskListener() {
                @Override
                public boolean isCancel() {
                    return FragmentView.this.isFinishing();
                }

                @Override
                public void onSucceed(Object result) {
                    int number = (int) result;
                    if (number == 1 || number == 2 || number == 3) {
                        if (!contains(account)) add(account);
                        // The text is compared exactly, not in lower case, so a reply for "Bob"
                        // does not show the hint while the field reads "bob", even though both
                        // share one cache entry.
                        if (mAccountEditText.getText().toString().equals(account))
                            mAccountExistView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        private void setView(int locationId) {
            // The SIM country and the default locale are consulted only when the intent does not
            // force a form.
            TelephonyManager telephonyManager = (TelephonyManager) UserRegisterFragment.this.getActivity().getSystemService(Context.TELEPHONY_SERVICE);

            boolean isChina;

            // -1 forces the account form whatever the SIM or locale says. Any other value picks
            // the mobile form when it is 1, when the SIM country ISO is "cn" (any case), or when
            // the default locale's country is "cn" (any case).
            if (locationId != -1) {
                isChina = (locationId == 1
                        || "cn".equalsIgnoreCase(telephonyManager.getSimCountryIso())
                        || "cn".equalsIgnoreCase(Locale.getDefault().getCountry()));
            } else {
                LogHelper.write("SimCountryIso=" + telephonyManager.getSimCountryIso() + ",DefaultCountry=" + Locale.getDefault().getCountry());
                isChina = false;
            }

            // Only one form is visible. onRegisterClick tests mMobileView's visibility to decide
            // which fields to validate and send.
            if (isChina) {
                mMobileView.setVisibility(View.VISIBLE);
                mAccountView.setVisibility(View.GONE);
            } else {
                mMobileView.setVisibility(View.GONE);
                mAccountView.setVisibility(View.VISIBLE);
            }
        }

        private void onRegisterClick() {
            String accountCode;
            // Every branch below sets either tip or param. param is non-null exactly when tip is
            // null, so register is never called with a null request.
            RegisterTask.RegisterRequest param = null;
            String password;
            String tip;
            if (mMobileView.getVisibility() == View.VISIBLE) {
                accountCode = mMobileEditText.getText().toString();

                // The cache is checked before the emptiness and format checks, so a number already
                // known as taken gets its own message even if it would pass them.
                if (contains(accountCode)) {
                    mMobileEditText.requestFocus();
                    tip = "手机号已被使用";
                } else if (accountCode.length() == 0) {
                    mMobileEditText.requestFocus();
                    tip = "请输入手机号码";
                } else if (getInputMobileState(accountCode) != 1) {
                    mMobileEditText.requestFocus();
                    tip = "请输入正确的手机号码";
                } else {
                    password = mCodeEditText.getText().toString();
                    // Only a minimum of 4 characters is enforced for the code. For example, "123"
                    // is rejected while "12345" is sent as it is.
                    if (password.length() >= 4) {
                        param = new RegisterTask.RegisterRequest();
                        param.setMobile(accountCode);
                        param.setCode(password);
                        // A mobile request carries only the mobile and the code. register's error
                        // handler relies on getMobile being non-null to know which form sent it.
                        tip = null;
                    } else {
                        mCodeEditText.requestFocus();
                        tip = "请输入4位验证码";
                    }
                }
            } else {
                // The account is trimmed before every check and before it is sent. The password is
                // not trimmed.
                accountCode = mAccountEditText.getText().toString().trim();

                if (contains(accountCode)) {
                    mAccountEditText.requestFocus();
                    tip = "账号已存在";
                } else if (AccountValidator.isNumeric(accountCode)) {
                    mAccountEditText.requestFocus();
                    tip = "账号不能为纯数字";
                } else {
                    password = mPasswordEditText.getText().toString();

                    if (accountCode.equals("")) {
                        mAccountEditText.requestFocus();
                        tip = "请输入账号";
                    } else if (password.equals("")) {
                        mPasswordEditText.requestFocus();
                        tip = "请输入密码";
                    } else if (accountCode.length() < 3 || accountCode.length() > 12) {
                        mAccountEditText.requestFocus();
                        tip = "账号的长度为3-12个字符";
                    } else if (password.length() < 3 || password.length() > 12) {
                        mPasswordEditText.requestFocus();
                        tip = "密码的长度为3-12个字符";
                    } else {
                        String safeQuestion = mQuestionTextView.getText().toString();

                        if (safeQuestion.length() == 0) {
                            // An empty question opens the selection dialog through the same path
                            // as a tap on the question field, and also shows a toast.
                            onClick(mQuestionTextView);
                            tip = "请选择安全问题";
                        } else {
                            String safeAnswer = mAnswerEditText.getText().toString();

                            if (safeAnswer.length() == 0) {
                                mAnswerEditText.requestFocus();
                                tip = "请输入问题答案";
                            } else {
                                param = new RegisterTask.RegisterRequest();
                                param.setAccount(accountCode);
                                // Only the lowercased hash of the password is placed in the
                                // request. The plain password typed by the user is not sent.
                                param.setPassword(HashUtil.hash(password).toLowerCase());
                                param.setSafeQuestion(safeQuestion);
                                param.setSafeAnswer(safeAnswer);
                                tip = null;
                            }
                        }
                    }
                }
            }

            if (tip != null) {
                MessageHelper.showToast(tip);
                return;
            }

            register(param);
        }

        /**
         * True while a code request is in progress or the 60-second countdown is running. It is
         * shared with the mobile watcher so typing cannot re-enable the button early.
         */
        private boolean isWaitCode = false;

        private void loadCode(String mobile) {
            // A number already in the cache gets no SMS request. The click does nothing.
            if (contains(mobile)) {
                return;
            }

            new SendMobileCodeTask(mobile, 1).start(new ToastTaskListener() {
                @Override
                public boolean isCancel() {
                    return FragmentView.this.isFinishing();
                }

                @Override
                public void onPreExecute() {
                    // The button is disabled before the request goes out, so repeated taps cannot
                    // send more than one request.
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
                    // After a successful send, the flag is set and the button disabled again
                    // before the countdown starts. This holds the button off even after
                    // onPostExecute has re-enabled it.
                    isWaitCode = true;
                    mCodeButton.setEnabled(false);
                    mCodeButton.setSelected(false);

                    mCodeButton.post(new Runnable() {
                        // The countdown starts at 60 and is shown before it decreases: 60, 59, …,
                        // 0, one step every 1000 ms. That is 61 steps. The next run sees -1 and
                        // ends the countdown.
                        private int count = 60;

                        @Override
                        public void run() {
                            // When the view is finishing, the runnable stops without posting
                            // itself again, which ends the loop.
                            if (FragmentView.this.isFinishing()) return;

                            if (count >= 0) {
                                mCodeButton.setText("" + (count--));
                                mCodeButton.postDelayed(this, 1000);
                            } else {
                                isWaitCode = false;
                                mCodeButton.setText("重新获取");
                                // When the countdown ends, the button comes back on only if the
                                // field currently holds a complete number. Otherwise the mobile
                                // watcher enables it later.
                                if (getInputMobileState(mMobileEditText.getText().toString()) == 1) {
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

        private void register(final RegisterTask.RegisterRequest param) {
            new RegisterTask(param).start(new DialogTaskListener(getContext(), R.string.hint_on_register) {
                @Override
                public void onError(ApiResult result) {
                    // The default error handling runs first. Code 1 is then treated as "value
                    // taken".
                    super.onError(result);

                    if (result.getCode() == 1) {
                        EditText editText;

                        // The request's own fields decide which form failed. The rejected value is
                        // cached, its exist hint shown, and focus moved to its field.
                        if (param.getMobile() != null) {
                            add(param.getMobile());
                            mMobileExistView.setVisibility(View.VISIBLE);

                            mCodeButton.setEnabled(false);
                            mCodeButton.setSelected(false);

                            editText = mMobileEditText;
                        } else {
                            add(param.getAccount());
                            mAccountExistView.setVisibility(View.VISIBLE);

                            editText = mAccountEditText;
                        }
                        editText.requestFocus();
                    }
                }

                @Override
                public void onSucceed(Object result) {
                    // On success, flag 8 is stored in GuideFlagStore, the login screen opens, and
                    // this fragment finishes, so pressing back does not return to the filled form.
                    GuideFlagStore.create(FragmentView.this.getContext()).addFlag(8);
                    ActivityUtil.startActivity(FragmentView.this.getContext(), LoginActivity.class);
                    UserRegisterFragment.this.finish();
                }
            });
        }

        private ImageView mCheckBoxIv;
        private CommonSelectTextDialog mCommonSelectTextDialog = null;
        /**
         * The agree state lives only in this field and the checkbox's selected state. It starts
         * false to match the register button being disabled in initView.
         */
        private boolean isAgree = false;

        @Override
        public void onClick(View v) {
            // Views are matched by identity. A click from any view not listed here is ignored.
            if (v == mRegisterButton) {
                onRegisterClick();
            } else if (v == mRuleTextView) {
                CommonTextShowFragment.start(getContext(), 6);
            } else if (v == mSecretTextView) {
                CommonTextShowFragment.start(getContext(), 7);
            } else if (v == mCodeButton) {
                // The code button is enabled only for a complete number, so the current field text
                // is sent as it is.
                loadCode(mMobileEditText.getText().toString());
            } else if (v == mQuestionTextView) {
                // The dialog is built once, on first use, and reused afterwards. Its list and
                // listener are set only at creation.
                if (mCommonSelectTextDialog == null) {
                    mCommonSelectTextDialog = new CommonSelectTextDialog(getContext());
                    mCommonSelectTextDialog.setOnItemSelectListener(new BaseCommonSelectDialog.OnItemSelectListener<String>() {
                        @Override
                        public void onItemSelect(int which, int position, String value) {
                            // The chosen question becomes the text of mQuestionTextView, which
                            // onRegisterClick reads as the security question.
                            mQuestionTextView.setText(value);
                        }
                    });
                    List<String> securityList = CommonSelectTextDialog.getSecurityList();
                    mCommonSelectTextDialog.setValues(securityList);
                }
                mCommonSelectTextDialog.showDialog();
            } else if (v == mCheckBoxIv) {
                // Each tap flips agreement. The checkbox selection and the register button's
                // enabled and selected state are set to match.
                isAgree = !isAgree;
                if (isAgree) {
                    mCheckBoxIv.setSelected(true);
                    mRegisterButton.setEnabled(true);
                    mRegisterButton.setSelected(true);
                } else {
                    mCheckBoxIv.setSelected(false);
                    mRegisterButton.setEnabled(false);
                    mRegisterButton.setSelected(false);
                }
            }
        }
    }
}
