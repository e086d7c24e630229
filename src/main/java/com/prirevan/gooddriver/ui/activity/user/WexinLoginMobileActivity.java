/*
 * Shows the WeChat avatar and nickname and binds that WeChat identity to an account through a
 * phone number and an SMS code. onCreate parses the WechatAuthInfo extra into mUserAuth via
 * setData, after initView has found the views. The phone text watcher uses getPhoneState to show
 * an error and to enable the code button. isWaitCode, shared by that watcher, loadCode's callbacks
 * and the countdown, keeps the button off while a code request or countdown runs. onLoginClick
 * checks phone and code and calls loginByMobile, which sends the open id. A null result leads to a
 * dialog and then login with the hashed code; other results open LoginActivity. The account link
 * hands the same auth data to WexinLoginAccountActivity.
 */
package com.prirevan.gooddriver.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.g.b.ImageLoadHelper;
import com.prirevan.gooddriver.g.c.WechatAuthInfo;
import com.prirevan.gooddriver.g.d.a.LoadingRequestCallback;
import com.prirevan.gooddriver.g.d.a.ErrorToastCallback;
import com.prirevan.gooddriver.g.d.WeixinMobileLoginRequest;
import com.prirevan.gooddriver.g.d.AccountLoginRequest;
import com.prirevan.gooddriver.g.d.SendMobileCodeRequest;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.h.KeyboardUtils;
import com.prirevan.gooddriver.i.Md5Utils;
import com.prirevan.gooddriver.i.InputValidator;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.activity.setting.fragment.CommonTextShowFragment;
import com.prirevan.gooddriver.ui.activity.user.fragment.UserSafeFragment;

public class WexinLoginMobileActivity extends BaseCommonTopActivity implements OnClickListener
{
	private WechatAuthInfo mUserAuth = null;

	private ImageView mAvatarImageView = null;
	private TextView mNicknameTextView = null;

	private EditText mPhoneEditText = null;
	private EditText mCodeEditText = null;
	private Button mCodeButton = null;

	private Button mLoginButton = null;
	private View mAccountView = null;

	private TextView mRuleTextView = null;
	private TextView mSecretTextView = null;

	/**
	 * True from the start of a code request until the 60-second countdown ends; the phone watcher
	 * reads it so editing the number cannot re-enable the button mid-countdown.
	 */
	private boolean isWaitCode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weixin_login_mobile);

		setTopView("关联优驾账号");

		initView();

		setData((WechatAuthInfo) new WechatAuthInfo().parseJson(getIntent()
				.getStringExtra(WechatAuthInfo.class.getName())));
	}

	private void initView()
	{
		mAvatarImageView = (ImageView) findViewById(R.id.weixin_login_mobile_avatar_iv);
		mNicknameTextView = (TextView) findViewById(R.id.weixin_login_mobile_nickname_tv);

		mPhoneEditText = (EditText) findViewById(R.id.weixin_login_mobile_mobile_et);
		mCodeEditText = (EditText) findViewById(R.id.weixin_login_mobile_code_et);

		mCodeButton = (Button) findViewById(R.id.weixin_login_mobile_code_bt);
		mCodeButton.setOnClickListener(this);
		// Stays disabled until the phone watcher sees getPhoneState return 1.
		mCodeButton.setEnabled(false);
		mCodeButton.setSelected(false);

		mPhoneEditText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// For -1 an error is shown, for 0 (empty or incomplete) it is cleared, and both
				// keep the button off. For 1 the keyboard moves to the code field and the button
				// turns on unless a wait is in progress.
				switch (getPhoneState())
				{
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
						
						KeyboardUtils.showKeyboard(mCodeEditText);

						mCodeButton.setEnabled(!isWaitCode);
						mCodeButton.setSelected(!isWaitCode);
						break;
				}
			}
		});

		mCodeEditText.setOnEditorActionListener(new OnEditorActionListener()
		{
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
			{
				// Same submit rule as the account screen: the custom action id or a hardware Enter
				// (IME_NULL) runs onLoginClick.
				if ((actionId == R.id.login_action_password) || (actionId == EditorInfo.IME_NULL))
				{
					onLoginClick();
					return true;
				}
				return false;
			}
		});

		mLoginButton = (Button) findViewById(R.id.weixin_login_mobile_login_bt);
		mLoginButton.setOnClickListener(this);

		mAccountView = findViewById(R.id.weixin_login_mobile_account_tv);
		mAccountView.setOnClickListener(this);

		mRuleTextView = (TextView) findViewById(R.id.weixin_login_mobile_rule_tv);
		mRuleTextView.setText(Html.fromHtml("<u>" + mRuleTextView.getText().toString() + "</u>"));
		mRuleTextView.setOnClickListener(this);

		mSecretTextView = (TextView) findViewById(R.id.weixin_login_mobile_secret_tv);
		mSecretTextView.setText(Html.fromHtml("<u>" + mSecretTextView.getText().toString() + "</u>"));
		mSecretTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		if (v == mLoginButton)
		{
			onLoginClick();
		} else if (v == mAccountView)
		{
			Intent intent = new Intent(getContext(), WexinLoginAccountActivity.class);
			// Forwards the same WechatAuthInfo JSON under the key the account screen reads, then finishes so
			// Back does not return here.
			intent.putExtra(WechatAuthInfo.class.getName(), mUserAuth.toJson());

			com.prirevan.gooddriver.h.ScreenLauncher.start(getContext(), intent);

			finish();
		} else if (v == mCodeButton)
		{
			// The phone text is sent unchecked; the button can only be clicked after getPhoneState
			// returned 1.
			loadCode(mPhoneEditText.getText().toString());
		} else if (v == mRuleTextView)
		{
			CommonTextShowFragment.start(getContext(), 6);
		} else if (v == mSecretTextView)
		{
			CommonTextShowFragment.start(getContext(), 7);
		}
	}

	private void onLoginClick()
	{
		String phone = mPhoneEditText.getText().toString();
		// Empty input gets its own prompt before the format check, although getPhoneState would
		// also report 0 for it.
		if (phone.length() == 0)
		{
			mPhoneEditText.requestFocus();
			PromptUtils.showToast("请输入手机号码");
			return;
		}

		if (getPhoneState() != 1)
		{
			mPhoneEditText.requestFocus();
			PromptUtils.showToast("请输入正确的手机号码");
			return;
		}

		String code = mCodeEditText.getText().toString();
		// Only a minimum length is enforced: "123" is rejected, while "12345" passes.
		if (code.length() < 4)
		{
			mCodeEditText.requestFocus();
			PromptUtils.showToast("请输入4位验证码");
			return;
		}

		KeyboardUtils.hideKeyboard(this);

		// The code travels unhashed to loginByMobile; only the fallback login hashes it.
		loginByMobile(phone, code);
	}

	private void setData(WechatAuthInfo userAuth)
	{
		mUserAuth = userAuth;

		// 头像
		ImageLoadHelper.display(new com.prirevan.gooddriver.g.b.ImageRequest(userAuth
				.getWechatAvatarUrl(), 1),
				mAvatarImageView);
		// 微信名
		mNicknameTextView.setText(userAuth.getWechatNickname());
	}

	/**
	 * Returns -1 when InputValidator.isMobilePrefix rejects non-empty text, 0 when the text is empty or InputValidator.isMobileNumber rejects it, and
	 * 1 when both accept.
	 */
	private int getPhoneState()
	{
		String phone = mPhoneEditText.getText().toString();

		if (phone.length() > 0)
		{
			if (InputValidator.isMobilePrefix(phone))
			{
				return InputValidator.isMobileNumber(phone) ? 1 : 0;
			} else
			{
				return -1;
			}
		}

		return 0;
	}

	/**
	 * 获取验证码
	 */
	private void loadCode(String mobile)
	{
		new SendMobileCodeRequest(mobile, 5)
						.start(new ErrorToastCallback()
						{
							// Reports the request as cancelled once the activity is finishing.
							@Override
							public boolean isCancel()
							{
								return isFinishing();
							}

							@Override
							public void onPreExecute()
							{
								// onPreExecute and onPostExecute bracket the request, turning the
								// button off and back on; onSucceed then turns it off again and
								// starts the countdown.
								isWaitCode = true;
								mCodeButton.setEnabled(false);
								mCodeButton.setSelected(false);
							}

							@Override
							public void onPostExecute()
							{
								isWaitCode = false;
								mCodeButton.setEnabled(true);
								mCodeButton.setSelected(true);
							}

							@Override
							public void onSucceed(Object result)
							{
								isWaitCode = true;
								mCodeButton.setEnabled(false);
								mCodeButton.setSelected(false);

								// The runnable reposts itself every 1000 ms: it shows 60, then 59,
								// down to 0, so 61 ticks run before count reaches -1 and the else
								// branch resets the button.
								mCodeButton.post(new Runnable()
								{
									private int count = 60;

									@Override
									public void run()
									{
										// Stops reposting once the activity is finishing, which
										// ends the chain.
										if (isFinishing())
											return;

										if (count >= 0)
										{
											mCodeButton.setText("" + count);

											--count;

											mCodeButton.postDelayed(this, 1000);
										} else
										{
											isWaitCode = false;

											mCodeButton.setText("重新获取");

											// After the countdown the button turns back on only if
											// the current phone text is still valid.
											if (getPhoneState() == 1)
											{
												mCodeButton.setEnabled(true);
												mCodeButton
														.setSelected(true);
											} else
											{
												mCodeButton.setEnabled(false);
												mCodeButton
														.setSelected(false);
											}
										}
									}
								});
							}
						});
	}

	/**
	 * 手机号码登录,绑定微信
	 */
	private void loginByMobile(final String mobile, final String authcode)
	{
		new WeixinMobileLoginRequest(mobile,
				authcode, mUserAuth
						.getWechatOpenId()).start(new LoadingRequestCallback(getContext(), R.string.login_prompt)
		{

			@Override
			public void onSucceed(Object result)
			{
				// As on the account screen, a null result shows the already-linked dialog;
				// confirming it calls login with the same phone and the raw code, and other
				// results open LoginActivity.
				if (result == null)
				{
					PromptUtils.showConfirmDialog(getContext(), null, "该手机号已经关联微信账号，请登录APP后在“个人信息”中修改关联的微信号。", new PromptUtils.SingleButtonCallback()
					{
						@Override
						public void onCallBack()
						{
							login(mobile, authcode);
						}
					});
				} else
				{
					com.prirevan.gooddriver.h.ScreenLauncher.start(getContext(), LoginActivity.class);
					finish();
				}
			}
		});
	}

	/**
	 * 登录
	 */
	private void login(String mobile, String code)
	{
		// The code goes through Md5Utils.md5 before AccountLoginRequest, just as the password does on the account screen.
		code = Md5Utils.md5(code);
		
		new AccountLoginRequest(mobile,
				code).start(new LoadingRequestCallback(getContext(), R.string.login_prompt)
		{
			@Override
			public void onSucceed(Object result)
			{
				// On success UserSafeFragment.fromLogin runs before this screen finishes.
				UserSafeFragment.fromLogin(getContext());
				
				finish();
			}
		});
	}
}
