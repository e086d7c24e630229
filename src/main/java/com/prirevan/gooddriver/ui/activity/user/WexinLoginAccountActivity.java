/*
 * Shows the avatar and nickname from the WeChat sign-in and binds that WeChat identity to an
 * account once the user enters its name and password. onCreate must call initView before setData,
 * because setData writes into the views that initView looks up and stores the parsed
 * WechatAuthInfo in mUserAuth, which loginByAccount later reads for the open id. The login button
 * or the password field's editor action runs onLoginClick, which checks both fields, hashes the
 * password with Md5Utils.md5 and calls loginByAccount. A null result there opens a confirm dialog
 * whose button falls back to a plain login. Any other result opens LoginActivity. The forget links
 * open other screens for a result, and onActivityResult copies the returned extras back into the
 * fields.
 */
package com.prirevan.gooddriver.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.g.b.ImageLoadHelper;
import com.prirevan.gooddriver.g.c.WechatAuthInfo;
import com.prirevan.gooddriver.g.d.a.LoadingRequestCallback;
import com.prirevan.gooddriver.g.d.WeixinAccountLoginRequest;
import com.prirevan.gooddriver.g.d.AccountLoginRequest;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.h.KeyboardUtils;
import com.prirevan.gooddriver.i.Md5Utils;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.activity.setting.fragment.CommonTextShowFragment;
import com.prirevan.gooddriver.ui.activity.user.fragment.AccountForgetFragment;
import com.prirevan.gooddriver.ui.activity.user.fragment.UserPasswordForgetFragment;
import com.prirevan.gooddriver.ui.activity.user.fragment.UserSafeFragment;

/**
 * Links the WeChat identity passed in the intent to an existing account by name and password. The
 * WechatAuthInfo is read from the extra keyed by WechatAuthInfo's class name.
 */
public class WexinLoginAccountActivity extends BaseCommonTopActivity implements OnClickListener
{
	/**
	 * Request codes passed to startForResult; onActivityResult compares against them to know which
	 * screen returned and which extras to read.
	 */
	private static final int REQUEST_CODE_FORGET_ACCOUNT = 1;
	private static final int REQUEST_CODE_FORGET_PASSWORD = 2;

	/**
	 * Assigned in setData during onCreate and read by loginByAccount for the WeChat open id, so it
	 * is null only before onCreate finishes.
	 */
	private WechatAuthInfo mUserAuth = null;
	
	private ImageView mAvatarImageView = null;
	private TextView mNicknameTextView = null;

	private EditText mAccountEditText = null;
	private View mAccountClearView = null;
	private View mAccountForgetView = null;

	private EditText mPasswordEditText = null;
	private View mPasswordClearView = null;
	private View mPasswordForgetView = null;
	private ImageButton mPasswordShowImageButton = null;

	private Button mLoginButton = null;

	private TextView mRuleTextView = null;
	private TextView mSecretTextView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weixin_login_account);

		setTopView("关联优驾账号");

		initView();

		setData((WechatAuthInfo) new WechatAuthInfo().parseJson(getIntent().getStringExtra(WechatAuthInfo.class.getName())));
	}

	private void initView()
	{
		mAvatarImageView = (ImageView) findViewById(R.id.weixin_login_account_avatar_iv);
		mNicknameTextView = (TextView) findViewById(R.id.weixin_login_account_nickname_tv);

		mAccountEditText = (EditText) findViewById(R.id.weixin_login_account_account_et);
		mAccountClearView = findViewById(R.id.weixin_login_account_clear_account_iv);
		// The clear icon starts hidden because the field starts empty; the text watcher below
		// shows it once any text is typed.
		mAccountClearView.setVisibility(View.GONE);
		mAccountClearView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mAccountEditText.setText(null);
			}
		});

		mAccountForgetView = findViewById(R.id.weixin_login_account_forget_account_tv);
		mAccountForgetView.setOnClickListener(this);

		mAccountEditText.addTextChangedListener(new TextWatcher()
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
				// The clear icon and the forget link take turns: empty text shows the link and
				// hides the icon, any text does the opposite, so typing one character swaps them.
				mAccountClearView.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
				mAccountForgetView.setVisibility(s.length() == 0 ? View.VISIBLE : View.GONE);
			}
		});

		mPasswordEditText = (EditText) findViewById(R.id.weixin_login_account_password_et);
		mPasswordClearView = findViewById(R.id.weixin_login_account_clear_password_iv);
		mPasswordClearView.setVisibility(View.GONE);
		mPasswordClearView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mPasswordEditText.setText(null);
			}
		});

		mPasswordForgetView = findViewById(R.id.weixin_login_account_forget_password_tv);
		mPasswordForgetView.setOnClickListener(this);

		mPasswordEditText.addTextChangedListener(new TextWatcher()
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
				mPasswordClearView.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
				mPasswordForgetView.setVisibility(s.length() == 0 ? View.VISIBLE : View.GONE);
			}
		});

		mPasswordEditText.setOnEditorActionListener(new OnEditorActionListener()
		{
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
			{
				// Either the custom action id set for this field or IME_NULL, which a hardware
				// Enter key reports, submits the form the same way the login button does.
				if ((actionId == R.id.login_action_password) || (actionId == EditorInfo.IME_NULL))
				{
					onLoginClick();
					return true;
				}
				return false;
			}
		});

		mPasswordShowImageButton = (ImageButton) findViewById(R.id.weixin_login_account_password_show_ib);
		// The selected state stands for plain text: the handler below maps selected to
		// HideReturnsTransformationMethod and unselected to PasswordTransformationMethod, swapping
		// the icon to match.
		mPasswordShowImageButton.setSelected(true);
		mPasswordShowImageButton.setImageResource(R.drawable.user_password_show);
		mPasswordShowImageButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Changing the transformation method resets the cursor, so its position is saved
				// here and restored after the swap.
				final int selection = mPasswordEditText.getSelectionStart();

				mPasswordShowImageButton.setSelected(!mPasswordShowImageButton.isSelected());
				if (mPasswordShowImageButton.isSelected())
				{
					mPasswordShowImageButton.setImageResource(R.drawable.user_password_show);
					mPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else
				{
					mPasswordShowImageButton.setImageResource(R.drawable.user_password_hide);
					mPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}

				mPasswordEditText.setSelection(selection);
			}
		});

		mLoginButton = (Button) findViewById(R.id.weixin_login_account_login_bt);
		mLoginButton.setOnClickListener(this);

		mRuleTextView = (TextView) findViewById(R.id.weixin_login_account_rule_tv);
		// Wraps the layout's own text in <u> tags so Html.fromHtml renders it underlined, like a
		// link.
		mRuleTextView.setText(Html.fromHtml("<u>" + mRuleTextView.getText().toString() + "</u>"));
		mRuleTextView.setOnClickListener(this);

		mSecretTextView = (TextView) findViewById(R.id.weixin_login_account_secret_tv);
		mSecretTextView.setText(Html.fromHtml("<u>" + mSecretTextView.getText().toString() + "</u>"));
		mSecretTextView.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A null result, as when the opened screen is closed without setting one, leaves both
		// fields unchanged.
		if (data != null)
		{
			if (requestCode == REQUEST_CODE_FORGET_ACCOUNT)
			{
				// The forget-account screen returns only an account, so the password is cleared
				// rather than left paired with a different account.
				String account = data.getStringExtra("U_ACCOUNT");
				if (account != null)
				{
					mAccountEditText.setText(account);
					mPasswordEditText.setText("");
				}
			} else if (requestCode == REQUEST_CODE_FORGET_PASSWORD)
			{
				String account = data.getStringExtra("U_ACCOUNT");
				String password = data.getStringExtra("U_PASSWORD");
				// Both extras are required; if either is missing nothing is filled in.
				if (account != null && password != null)
				{
					mAccountEditText.setText(account);
					mPasswordEditText.setText(password);
				}
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v == mLoginButton)
		{
			onLoginClick();
		} else if (v == mAccountForgetView)
		{
			com.prirevan.gooddriver.h.ScreenLauncher.startForResult(this, UserCommonActivity.getUserIntent(getContext(), AccountForgetFragment.class), REQUEST_CODE_FORGET_ACCOUNT);
		} else if (v == mPasswordForgetView)
		{
			com.prirevan.gooddriver.h.ScreenLauncher.startForResult(this, UserPasswordForgetFragment.getIntent(getContext()),
					REQUEST_CODE_FORGET_PASSWORD);
		} else if (v == mRuleTextView)
		{
			CommonTextShowFragment.start(this, 6);
		} else if (v == mSecretTextView)
		{
			CommonTextShowFragment.start(this, 7);
		}
	}

	private void onLoginClick()
	{
		String account = mAccountEditText.getText().toString();
		// Account is checked before password, so with both empty only the account prompt shows and
		// focus lands there. No trimming is done, so whitespace-only input passes.
		if (account.length() == 0)
		{
			mAccountEditText.requestFocus();
			PromptUtils.showToast("请输入账号");
			return;
		}

		final String password = mPasswordEditText.getText().toString();
		if (password.length() == 0)
		{
			mPasswordEditText.requestFocus();
			PromptUtils.showToast("请输入密码");
			return;
		}
		
		KeyboardUtils.hideKeyboard(this);
		
		// Only the MD5 hash leaves this screen; loginByAccount, and later login, both receive the
		// hashed value.
		loginByAccount(account, Md5Utils.md5(password));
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
	 * 账号登录并绑定
	 */
	private void loginByAccount(final String account, final String password)
	{
		new WeixinAccountLoginRequest(account,
				password, mUserAuth.getWechatOpenId()).start(new LoadingRequestCallback(getContext(), R.string.login_prompt)
		{
			@Override
			public void onSucceed(Object result)
			{
				// The code treats a null result as the already-linked case and shows the dialog;
				// confirming it logs in with the same account and hashed password without binding.
				// A non-null result opens LoginActivity and closes this screen.
				if (result == null)
				{
					PromptUtils.showConfirmDialog(getContext(), null, "该账号已经关联微信账号，请登录APP后在“个人信息”中修改关联的微信号。", new PromptUtils.SingleButtonCallback()
					{
						@Override
						public void onCallBack()
						{
							login(account, password);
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
	 * 账号登录
	 */
	private void login(String account, String password)
	{
		// Receives the password already hashed by onLoginClick; on success
		// UserSafeFragment.fromLogin runs before this screen finishes.
		new AccountLoginRequest(account,
				password).start(new LoadingRequestCallback(getContext(), R.string.login_prompt)
		{
			@Override
			public void onSucceed(Object result)
			{
				UserSafeFragment.fromLogin(getContext());
				
				finish();
			}
		});
	}
}
