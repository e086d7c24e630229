/*
 * Shows the signed-in user's account and security screen and sends each row to its own editor
 * screen or to WeChat binding. FragmentView fills its labels from UserHelper.getCurrentUser()
 * every time it is shown, so changes made on child screens appear on return. The tag of
 * mWeixinTextView holds the shared WeChat state. loadData, bindWeixin and unbindWeixin write a
 * UserAuthInfo or null there, and a click on the WeChat row reads it to choose between authorizing
 * and unbinding. When the screen is opened through fromLogin, pressing back also starts
 * LoginActivity.
 */
package com.prirevan.gooddriver.ui.activity.user.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.capture.UserAuthInfo;
import com.prirevan.gooddriver.net.task.BindWeixinTask;
import com.prirevan.gooddriver.net.task.UnbindWeixinTask;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.util.AccountValidator;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.share.weixin.WeixinAuth;
import com.prirevan.gooddriver.share.weixin.WeixinBaseSender;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.user.LoginActivity;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.dialog.WeixinUnbindDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * 账号与安全
 *
 */
public class UserSafeFragment extends UserCommonActivity.BaseUserFragment {

    /**
     * Opens this screen with the from_login extra set to true; onBackPressed reads that flag to
     * start LoginActivity on the way out.
     */
    public static void fromLogin(Context context) {
        Intent intent = getIntent(context);
        intent.putExtra("from_login", true);
        ActivityUtil.startActivity(context, intent);
    }

    private static Intent getIntent(Context context) {
        return UserCommonActivity.getUserIntent(context, UserSafeFragment.class);
    }

    public static void start(Context context) {
        ActivityUtil.startActivity(context, getIntent(context));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTopView("账号与安全");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {

        private TextView mAccountTextView = null;
        private TextView mPasswordTextView = null;
        private TextView mBindMobileTextView = null;
        private TextView mBindMobileStateTextView = null;

        private View mSafeView = null;

        private View mWeixinView;
        private TextView mWeixinTextView;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_user_safe);

            initView();
        }

        /**
         * Sends the WeChat authorization code with the current user id. uId is read before the
         * task starts so that the reply can be checked against it. A null result shows an
         * authorization failure toast. A UserAuthInfo with a different user id means this WeChat
         * account is bound to another account, and the row stays unchanged. Only a matching id
         * stores the result in the tag and labels the row as linked.
         */
        private void bindWeixin(String code) {
            final int uId = UserHelper.getUserId();
            new BindWeixinTask(code, uId).start(new DialogTaskListener(getContext(), "正在关联微信\n请稍候...") {

                @Override
                public void onSucceed(Object result) {
                    String message;
                    if (result == null) {
                        message = "授权失败";
                    } else {
                        if (((UserAuthInfo) result).getUserId() != uId) {
                            message = "该微信号已被其他账号绑定";
                        } else {
                            mWeixinTextView.setTag(result);
                            mWeixinTextView.setText("已关联");
                            message = "关联成功";
                        }
                    }
                    MessageHelper.showToast(message);
                }
            });
        }

        private void initView() {
            mAccountTextView = (TextView) findViewById(R.id.tv_user_safe_account);
            mPasswordTextView = (TextView) findViewById(R.id.tv_user_safe_password);
            mBindMobileTextView = (TextView) findViewById(R.id.tv_user_safe_bind_mobile);
            mBindMobileStateTextView = (TextView) findViewById(R.id.tv_user_safe_bind_mobile_state);
            mWeixinView = findViewById(R.id.ll_user_safe_weixin);
            mWeixinTextView = (TextView) findViewById(R.id.tv_user_safe_weixin_state);
            mSafeView = findViewById(R.id.ll_user_safe_safe);

            mPasswordTextView.setOnClickListener(this);
            mBindMobileTextView.setOnClickListener(this);
            mWeixinView.setOnClickListener(this);
            mSafeView.setOnClickListener(this);
        }

        /**
         * Refreshes every label from the current user. With no user it returns at once and the
         * views keep whatever they already show. The password label set here (set versus change)
         * is what onClick later compares to choose the add or update screen.
         */
        private void loadData() {
            USER user = UserHelper.getCurrentUser();
            if (user == null) return;

            mAccountTextView.setText(user.getShowAccount());
            // The mobile counts as bound only when AccountValidator accepts it as a mobile number;
            // otherwise the state label is cleared.
            if (AccountValidator.isMobile(user.getU_MOBILE())) {
                mBindMobileTextView.setText("换绑手机号码");
                mBindMobileStateTextView.setText("已绑定");
            } else {
                mBindMobileTextView.setText("绑定手机号码");
                mBindMobileStateTextView.setText(null);
            }
            mPasswordTextView.setText(user.hasPassword() ? "修改密码" : "设置密码");
            mSafeView.setVisibility(user.hasSafeQuestion() ? View.VISIBLE : View.GONE);
            // The tag holds the parsed WeChat authorization or null, and the linked label is
            // derived from it.
            mWeixinTextView.setTag(UserAuthInfo.fromUserAuth(user.getUSER_AUTH()));
            mWeixinTextView.setText(mWeixinTextView.getTag() != null ? "已关联" : null);
        }

        /**
         * With no stored authorization this starts WeChat authorization. With one, it asks for
         * confirmation in WeixinUnbindDialog and unbinds only from the dialog callback.
         */
        private void onWeixinClick(final UserAuthInfo userAuth) {
            if (userAuth == null) {
                // The WeixinAuth is created once and reused on later clicks; onDestroy releases it
                // and resets the field.
                if (mWeixinAuth == null) {
                    mWeixinAuth = new WeixinAuth(getContext());
                    mWeixinAuth.setWeixinResultListener(new WeixinBaseSender.WeixinResultListener() {

                        @Override
                        public void onResult(BaseResp resp) {
                            // errCode 0 means success. -2 is the SDK's user-cancel code, so a
                            // cancel ends quietly, while any other error code shows an
                            // authorization failure toast.
                            if (resp.errCode != 0) {
                                if (resp.errCode != -2) {
                                    MessageHelper.showToast("授权失败");
                                }
                                return;
                            }

                            // A successful reply is cast to SendAuth.Resp to read the code that
                            // bindWeixin passes to BindWeixinTask.
                            String code = ((SendAuth.Resp) resp).code;
                            if (code == null) {
                                MessageHelper.showToast("授权失败");
                                return;
                            }

                            bindWeixin(code);
                        }
                    });
                }

                mWeixinAuth.authorize();
            } else {
                WeixinUnbindDialog dialog = new WeixinUnbindDialog(getContext());
                dialog.setUserAuth(userAuth);
                dialog.setDialogCallBack(new Callback<Void>() {

                    @Override
                    public void callback(Void arg0) {
                        unbindWeixin(userAuth);
                    }
                });
                dialog.show();
            }
        }

        /**
         * On success the tag and label are cleared, so the next click on the WeChat row starts
         * authorization again.
         */
        private void unbindWeixin(final UserAuthInfo userAuth) {
            new UnbindWeixinTask(userAuth).start(new DialogTaskListener(getContext(), "正在解除关联微信\n请稍候...") {

                @Override
                public void onSucceed(Object result) {
                    mWeixinTextView.setTag(null);
                    mWeixinTextView.setText(null);
                    MessageHelper.showToast("解除关联成功");
                }
            });
        }

        private WeixinAuth mWeixinAuth = null;

        @Override
        protected void onDestroy() {
            super.onDestroy();

            if (mWeixinAuth != null) {
                mWeixinAuth.destroy();
                mWeixinAuth = null;
            }
        }

        @Override
        protected void onShow() {
            super.onShow();

            loadData();
        }

        /**
         * When the screen was opened with the from_login flag, LoginActivity is started before the
         * normal back handling runs; the parent's return value is used either way.
         */
        @Override
        public boolean onBackPressed() {
            Activity activity = UserSafeFragment.this.getActivity();
            Intent intent = activity.getIntent();
            if (intent.getBooleanExtra("from_login", false))
                ActivityUtil.startActivity(getContext(), LoginActivity.class);

            return super.onBackPressed();
        }

        @Override
        public void onClick(View v) {
            // While UserHelper.isTypeTwoUser() is true, every row click is blocked and only the
            // trial-account message is shown.
            if (UserHelper.isTypeTwoUser()) {
                MessageHelper.showTrialAccountMessage();
                return;
            }

            Class<? extends UserCommonActivity.BaseUserFragment> toClass = null;
            if (v == mPasswordTextView) {
                // The label text set by loadData decides the target: 设置密码 (set password) opens
                // PasswordAddFragment, and any other text opens PasswordUpdateFragment.
                toClass = mPasswordTextView.getText().equals("设置密码") ? PasswordAddFragment.class : PasswordUpdateFragment.class;
            } else if (v == mBindMobileTextView) {
                toClass = MobileUpdateFragment.class;
            } else if (v == mWeixinView) {
                // The WeChat row is handled in place rather than by opening another screen.
                onWeixinClick((UserAuthInfo) mWeixinTextView.getTag());
                return;
            } else if (v == mSafeView) {
                toClass = PasswordSafeUpdateFragment.class;
            } else {
                return;
            }

            UserCommonActivity.toUserActivity(getContext(), toClass);
        }
    }
}
