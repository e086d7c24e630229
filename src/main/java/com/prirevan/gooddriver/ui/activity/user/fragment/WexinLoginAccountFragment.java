/*
 * Lets a user who arrived through WeChat authorization sign in with an existing account so that
 * the account can be linked to that WeChat identity. start serializes the UserAuthInfo to JSON
 * under its class-name key. The FragmentView constructor parses it back to show the avatar and
 * nickname and keeps the open id for the request. onLoginClick checks both fields, hashes the
 * password and runs LoginByAccountTask. A null result leads, after confirmation, to a plain
 * LoginTask that opens the security screen in its from_login mode. The forget links start child
 * screens whose results refill the fields.
 */
package com.prirevan.gooddriver.ui.activity.user.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.capture.UserAuthInfo;
import com.prirevan.gooddriver.net.task.LoginByAccountTask;
import com.prirevan.gooddriver.net.task.LoginTask;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.util.HashUtil;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.KeyboardHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.setting.fragment.CommonTextShowFragment;
import com.prirevan.gooddriver.ui.activity.user.LoginActivity;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

public class WexinLoginAccountFragment extends UserCommonActivity.BaseUserFragment {

    /**
     * userAuth must be non-null because toJson is called on it. The extra key is UserAuthInfo's
     * class name, which is the key the constructor reads. The intent is passed through
     * CommonFragmentActivity.setNoScrollView before it is started.
     */
    public static void start(Context context, UserAuthInfo userAuth) {
        Intent intent = UserCommonActivity.getUserIntent(context, WexinLoginAccountFragment.class);
        intent.putExtra(UserAuthInfo.class.getName(), userAuth.toJson());
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(intent));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The soft keyboard is requested visible on entry, and the window resizes around it so the
        // form stays reachable.
        Window win = getActivity().getWindow();
        win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        setTopView("关联优驾账号");

        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {

        /**
         * These request codes tell onActivityResult which forget screen replied: 1 for the account
         * screen, 2 for the password screen.
         */
        private static final int REQUEST_CODE_FORGET_ACCOUNT = 1;
        private static final int REQUEST_CODE_FORGET_PASSWORD = REQUEST_CODE_FORGET_ACCOUNT + 1;

        private EditText mAccountEditText = null;
        private View mAccountClearView;
        private EditText mPasswordEditText = null;
        private View mPasswordClearView;
        private ImageButton mPasswordShowImageButton;

        private ImageView mAvatarImageView;
        private TextView mNicknameTextView;

        private View mAccountForgetView;
        private View mPasswordForgetView;
        private Button mLoginButton = null;

        private TextView mRuleTextView = null;
        private TextView mSecretTextView = null;

        /**
         * Set by setData; loginByAccount reads its open id.
         */
        private UserAuthInfo mUserAuth;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_user_wexin_login_account);

            // initView must run before setData, because setData writes into the avatar and
            // nickname views that initView looks up.
            initView();

            UserAuthInfo userAuth = (UserAuthInfo) new UserAuthInfo().parseJson(WexinLoginAccountFragment.this.getActivity().getIntent().getStringExtra(UserAuthInfo.class.getName()));
            setData(userAuth);
        }

        private void initView() {
            mAvatarImageView = (ImageView) findViewById(R.id.iv_user_wexin_login_account_avatar);
            mNicknameTextView = (TextView) findViewById(R.id.tv_user_wexin_login_account_nickname);

            mAccountEditText = (EditText) findViewById(R.id.et_user_wexin_login_account);
            mAccountClearView = findViewById(R.id.iv_user_wexin_login_account_clear);
            // Clear buttons start hidden, and the watchers below show them only while their field
            // has text. Each forget link shows exactly when its field is empty, so the link and
            // the clear button swap places. For example, typing one character hides the forget
            // link and reveals the clear button, and deleting it reverses both.
            mAccountClearView.setVisibility(View.GONE);
            mAccountClearView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mAccountEditText.setText(null);
                }
            });
            mAccountForgetView = findViewById(R.id.tv_user_wexin_login_account_forget);
            mAccountForgetView.setOnClickListener(this);
            mAccountEditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    mAccountClearView.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                    mAccountForgetView.setVisibility(s.length() == 0 ? View.VISIBLE : View.GONE);
                }
            });
            mPasswordEditText = (EditText) findViewById(R.id.et_user_wexin_login_account_password);
            mPasswordClearView = findViewById(R.id.iv_user_wexin_login_account_password_clear);
            mPasswordClearView.setVisibility(View.GONE);
            mPasswordClearView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mPasswordEditText.setText(null);
                }
            });
            mPasswordForgetView = findViewById(R.id.tv_user_wexin_login_account_password_forget);
            mPasswordForgetView.setOnClickListener(this);
            mPasswordEditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    mPasswordClearView.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                    mPasswordForgetView.setVisibility(s.length() == 0 ? View.VISIBLE : View.GONE);
                }
            });
            mPasswordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // The keyboard's Go action submits the form like the login button and consumes
                    // the event; any other action is passed on by returning false.
                    if (actionId == EditorInfo.IME_ACTION_GO) {
                        onLoginClick();
                        return true;
                    }
                    return false;
                }
            });
            mPasswordShowImageButton = (ImageButton) findViewById(R.id.ib_user_wexin_login_account_password_show);
            // The selected state means plain text. Toggling to selected applies
            // HideReturnsTransformationMethod to show the password, and toggling back applies
            // PasswordTransformationMethod to mask it.
            mPasswordShowImageButton.setSelected(true);
            mPasswordShowImageButton.setImageResource(R.drawable.ic_register_visible_false);
            mPasswordShowImageButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The caret position is read before the swap and set again afterwards, so it
                    // stays where it was.
                    int select = mPasswordEditText.getSelectionStart();
                    mPasswordShowImageButton.setSelected(!mPasswordShowImageButton.isSelected());
                    if (mPasswordShowImageButton.isSelected()) {
                        mPasswordShowImageButton.setImageResource(R.drawable.ic_register_visible_false);
                        mPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        mPasswordShowImageButton.setImageResource(R.drawable.ic_register_visible_true);
                        mPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    mPasswordEditText.setSelection(select);
                }
            });

            mLoginButton = (Button) findViewById(R.id.btn_user_wexin_login_account_login);
            mLoginButton.setOnClickListener(this);

            mRuleTextView = (TextView) findViewById(R.id.tv_user_wexin_login_account_rule);
            // The layout's text is wrapped in <u> and parsed with Html.fromHtml so that both link
            // labels show underlined.
            mRuleTextView.setText(Html.fromHtml("<u>" + mRuleTextView.getText().toString() + "</u>"));
            mRuleTextView.setOnClickListener(this);
            mSecretTextView = (TextView) findViewById(R.id.tv_user_wexin_login_account_secret);
            mSecretTextView.setText(Html.fromHtml("<u>" + mSecretTextView.getText().toString() + "</u>"));
            mSecretTextView.setOnClickListener(this);
        }

        /**
         * Signs in without linking. On success it opens UserSafeFragment through fromLogin, so
         * backing out of that screen returns to LoginActivity, and then closes this screen.
         */
        private void login(String account, String password) {
            new LoginTask(account, password).start(new DialogTaskListener(getContext(), R.string.message_login) {

                @Override
                public void onSucceed(Object result) {
                    UserSafeFragment.fromLogin(FragmentView.this.getContext());
                    WexinLoginAccountFragment.this.finish();
                }
            });
        }

        /**
         * Asks LoginByAccountTask to sign in and link the current WeChat open id. A null result
         * shows a confirm dialog saying the account is already linked to a WeChat account and that
         * the link can be changed under personal info after logging in. Confirming falls back to
         * login with the same account and the already-hashed password. Any non-null result starts
         * LoginActivity and closes this screen.
         */
        private void loginByAccount(final String account, final String password) {
            new LoginByAccountTask(account, password, mUserAuth.getOpenId()).start(new DialogTaskListener(getContext(), R.string.message_login) {

                @Override
                public void onSucceed(Object result) {
                    if (result == null) {
                        MessageHelper.showConfirmDialog(FragmentView.this.getContext(), null, "该账号已经关联微信账号，请登录APP后在“个人信息”中修改关联的微信号。", new Callback<Void>() {

                            @Override
                            public void callback(Void arg) {
                                login(account, password);
                            }
                        });
                    } else {
                        ActivityUtil.startActivity(FragmentView.this.getContext(), LoginActivity.class);
                        WexinLoginAccountFragment.this.finish();
                    }
                }
            });
        }

        /**
         * Checks the fields in order. An empty account focuses that field and stops; an empty
         * password then does the same, so each attempt shows at most one toast. The keyboard is
         * hidden before the request, and the password leaves this method only after HashUtil.hash
         * has been applied.
         */
        private void onLoginClick() {
            String account = mAccountEditText.getText().toString();
            if (account.length() == 0) {
                mAccountEditText.requestFocus();
                MessageHelper.showToast("请输入账号");
                return;
            }

            String password = mPasswordEditText.getText().toString();
            if (password.length() == 0) {
                mPasswordEditText.requestFocus();
                MessageHelper.showToast("请输入密码");
                return;
            }

            KeyboardHelper.hideKeyboard(WexinLoginAccountFragment.this.getActivity());

            loginByAccount(account, HashUtil.hash(password));
        }

        private void setData(UserAuthInfo userAuth) {
            mUserAuth = userAuth;
            UrlImageRequest.show(new UrlImageRequest(userAuth.getHeadImgUrl(), 1), mAvatarImageView);
            mNicknameTextView.setText(userAuth.getNickname());
        }

        /**
         * Refills the form from a forget screen's reply. A missing data intent, an unknown request
         * code or a missing required extra leaves the fields untouched. An account reply (code 1)
         * needs only U_ACCOUNT, fills it and empties the password field. A password reply (code 2)
         * needs both U_ACCOUNT and U_PASSWORD and fills both fields.
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (data == null) return;

            String newAccount;
            String newPassword;
            if (requestCode == REQUEST_CODE_FORGET_ACCOUNT) {
                newAccount = data.getStringExtra("U_ACCOUNT");
                if (newAccount == null) return;

                newPassword = "";
            } else if (requestCode == REQUEST_CODE_FORGET_PASSWORD) {
                newAccount = data.getStringExtra("U_ACCOUNT");
                newPassword = data.getStringExtra("U_PASSWORD");
                if (newAccount == null || newPassword == null)
                    return;
            } else {
                return;
            }

            mAccountEditText.setText(newAccount);
            mPasswordEditText.setText(newPassword);
        }

        /**
         * The login button and the two forget links return early. The rule and secret labels open
         * CommonTextShowFragment with 6 and 7 respectively, and any other view does nothing.
         */
        @Override
        public void onClick(View v) {
            if (v == mLoginButton) {
                onLoginClick();
                return;
            }

            if (v == mAccountForgetView) {
                // The request code passed here is the value that onActivityResult branches on to
                // choose which extras to read.
                WexinLoginAccountFragment.this.startActivityForResult(UserCommonActivity.getUserIntent(getContext(), AccountForgetFragment.class), REQUEST_CODE_FORGET_ACCOUNT);
                return;
            } else if (v == mPasswordForgetView) {
                WexinLoginAccountFragment.this.startActivityForResult(UserPasswordForgetFragment.getIntent(getContext()), REQUEST_CODE_FORGET_PASSWORD);
                return;
            }

            if (v == mRuleTextView) {
                CommonTextShowFragment.start(getContext(), 6);
            } else if (v == mSecretTextView) {
                CommonTextShowFragment.start(getContext(), 7);
            }
        }
    }
}
