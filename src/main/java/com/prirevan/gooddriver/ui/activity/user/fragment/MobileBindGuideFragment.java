/*
 * Guides the user through binding a mobile number. The static start method opens the shared user
 * activity hosting this fragment, optionally in a mode with no back arrow that shows an ignore
 * link instead. FragmentView watches the phone and code fields: the send-code button works only
 * for a valid number, and submit works only while isNextOk holds. Sending a code runs
 * SendMobileCodeTask and then a countdown on the button; submitting runs UpdateMobileTask and
 * finishes the activity on success. The flags isWaitCode and nextClickable are shared by the
 * watchers and the task callbacks to keep the buttons locked while work is pending.
 */
package com.prirevan.gooddriver.ui.activity.user.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.callback.ToastTaskListener;
import com.prirevan.gooddriver.net.task.SendMobileCodeTask;
import com.prirevan.gooddriver.net.task.UpdateMobileTask;
import com.prirevan.gooddriver.prefs.GuideFlagStore;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.KeyboardHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.util.AccountValidator;

public class MobileBindGuideFragment extends UserCommonActivity.BaseUserFragment
{
	/**
	 * When isHideBack is true, the "_hide_back" extra is set for the view constructor to read, and
	 * guide flag 1 is recorded in GuideFlagStore before the activity starts.
	 */
	public static void start(Context context, boolean isHideBack)
	{
		Intent intent = UserCommonActivity.getUserIntent(context, MobileBindGuideFragment.class);
		if (isHideBack)
		{
			intent.putExtra("_hide_back", true);
			GuideFlagStore.create(context).addFlag(1);
		}
		ActivityUtil.startActivity(context, intent);
	}

	@Override
	protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return new FragmentView(inflater, container, savedInstanceState);
	}

	private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
	{
		private EditText mPhoneEditText = null;
		private EditText mCodeEditText = null;
		private Button mCodeButton = null;
		/**
		 * Set while a code request or its countdown is pending; while it is set, a valid phone
		 * number does not re-enable the code button.
		 */
		private boolean isWaitCode = false;
		/**
		 * Cleared while an UpdateMobileTask runs, so isNextOk stays false and submit cannot be
		 * pressed twice.
		 */
		private boolean nextClickable = true;

		private Button mSubmitButton = null;
		private View mIgnoreView = null;

		public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			super(inflater, container, savedInstanceState, R.layout.layout_user_mobile_bind_guide);

			// The back arrow and the ignore link never show together: without the extra, the back
			// arrow shows and the ignore link is gone.
			boolean isHideBack = MobileBindGuideFragment.this.getActivity().getIntent().getBooleanExtra("_hide_back", false);
			MobileBindGuideFragment.this.setTopView("绑定手机号码", null, !isHideBack);

			initView();

			// Must come after initView, which assigns mIgnoreView.
			mIgnoreView.setVisibility(isHideBack ? View.VISIBLE : View.GONE);
		}

		@Override
		public boolean onBackPressed()
		{
			// Returns true exactly when the ignore link is visible, that is, when the screen was
			// opened with the hide-back extra.
			return mIgnoreView.getVisibility() != View.GONE;
		}

		/**
		 * @return -1:错误,0:为空或不是手机号码,1:正常
		 */
		private int getPhoneState()
		{
			// Empty text gives 0, and text rejected by isMobileInput gives -1. Text accepted by
			// isMobileInput but not by isMobile gives 0, and only a number passing isMobile gives
			// 1.
			String phoneString = mPhoneEditText.getText().toString();
			if (phoneString.length() > 0)
			// 输入了一个数
			{
				if (AccountValidator.isMobileInput(phoneString))
				{
					return AccountValidator.isMobile(phoneString) ? 1 : 0;
				} else
				{
					return -1;
				}
			} else
			{
				return 0;
			}
		}

		private void initView()
		{
			mPhoneEditText = (EditText) findViewById(R.id.mobile_bind_phone_EditText);
			mPhoneEditText.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					// Uses mCodeButton and mSubmitButton, which initView assigns further down; it
					// fires only on later edits, once they exist.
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
					// Only a valid number enables the code button, and only when no countdown is
					// pending; the keyboard is then opened for the code field.
					case 1:
						mPhoneEditText.setError(null);

						mCodeButton.setEnabled(!isWaitCode);
						mCodeButton.setSelected(!isWaitCode);

						KeyboardHelper.showKeyboard(mCodeEditText);

						if (isNextOk())
						{
							mSubmitButton.setEnabled(true);
							mSubmitButton.setSelected(true);
							// Returning skips the shared disable below. Every other path,
							// including a valid number with a short code, ends with submit
							// disabled.
							return;
						}
						break;
					}

					mSubmitButton.setEnabled(false);
					mSubmitButton.setSelected(false);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
				}

				@Override
				public void afterTextChanged(Editable e)
				{
				}
			});

			mCodeEditText = (EditText) findViewById(R.id.mobile_bind_code_EditText);
			mCodeEditText.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					// Submit depends on both fields, so it is re-checked on each code edit. For
					// example, "123" keeps it off, and a fourth digit turns it on if the phone is
					// valid.
					boolean isSelected = isNextOk();

					mSubmitButton.setEnabled(isSelected);
					mSubmitButton.setSelected(isSelected);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
				}

				@Override
				public void afterTextChanged(Editable e)
				{
				}
			});

			mCodeButton = (Button) findViewById(R.id.mobile_bind_code_Button);
			mCodeButton.setOnClickListener(this);
			mCodeButton.setEnabled(false);
			mCodeButton.setSelected(false);

			mSubmitButton = (Button) findViewById(R.id.mobile_bind_submit_Button);
			mSubmitButton.setOnClickListener(this);
			mSubmitButton.setEnabled(false);
			mSubmitButton.setSelected(false);

			mIgnoreView = findViewById(R.id.mobile_bind_ignore_TextView);
			mIgnoreView.setOnClickListener(this);
		}

		/**
		 * 验证码是否合法
		 */
		private boolean isCodeInput()
		{
			// Only length is checked: "abcd" passes and "123" fails.
			return mCodeEditText.getText().toString().length() >= 4;
		}

		/**
		 * 检查是否可以点击提交
		 */
		private boolean isNextOk()
		{
			return isCodeInput() && isPhoneInput() && nextClickable;
		}

		/**
		 * 手机号码是否输入
		 */
		private boolean isPhoneInput()
		{
			return getPhoneState() == 1;
		}

		private void onBindClick()
		{
			new UpdateMobileTask(UserHelper.getUserId(), mPhoneEditText.getText().toString(), mCodeEditText.getText().toString()).start(new DialogTaskListener(getContext(),
			                                                                                                                                                        R.string.common_submiting)
			{
				@Override
				public void onPreExecute()
				{
					super.onPreExecute();

					// Turning nextClickable off makes isNextOk false, so edits in either field
					// cannot re-enable submit during the request.
					nextClickable = false;
					mSubmitButton.setEnabled(false);
					mSubmitButton.setSelected(false);
				}

				@Override
				public void onSucceed(Object result)
				{
					MessageHelper.showToast("绑定手机号码成功");
					MobileBindGuideFragment.this.getActivity().finish();
				}

				@Override
				public void onPostExecute()
				{
					super.onPostExecute();

					// Submit is recomputed from the current input rather than enabled outright, so
					// it returns only if both fields are still valid.
					nextClickable = true;

					boolean isSelected = isNextOk();

					mSubmitButton.setEnabled(isSelected);
					mSubmitButton.setSelected(isSelected);
				}
			});
		}

		private void onCheckCodeClick(String mobile)
		{
			new SendMobileCodeTask(UserHelper.getUserId(), mobile, 2).start(new ToastTaskListener()
			{
				@Override
				public boolean isCancel()
				{
					return FragmentView.this.isFinishing();
				}

				@Override
				public void onPreExecute()
				{
					// Both fields and the code button are locked so the number being sent cannot
					// change mid-request.
					isWaitCode = true;

					mPhoneEditText.setEnabled(false);

					mCodeEditText.setEnabled(false);

					mCodeButton.setEnabled(false);
					mCodeButton.setSelected(false);
				}

				@Override
				public void onSucceed(Object result)
				{
					mPhoneEditText.setEnabled(true);

					mCodeEditText.setEnabled(true);

					mCodeButton.setEnabled(false);
					mCodeButton.setSelected(false);
					// The button stays disabled and isWaitCode stays set until the countdown below
					// runs out.
					isWaitCode = true;

					mCodeButton.post(new Runnable()
					{
						private int count = 60;

						@Override
						public void run()
						{
							if (isFinishing())
								return;

							// With count starting at 60, the button shows 60 down to 0 one second
							// apart. The run after 0 (count -1) ends the wait, about 61 seconds in
							// all. Nothing is reposted once the view is finishing.
							if (count >= 0)
							{
								mCodeButton.setText(count + "");
								count--;
								mCodeButton.postDelayed(this, 1000);
								return;
							}

							isWaitCode = false;

							mCodeButton.setText("重新获取");

							// Re-enabled only if the phone field still holds a valid number when
							// the countdown ends.
							if (isPhoneInput())
							{
								mCodeButton.setEnabled(true);
								mCodeButton.setSelected(true);
							} else
							{
								mCodeButton.setEnabled(false);
								mCodeButton.setSelected(false);
							}
						}
					});
				}

				@Override
				public void onPostExecute()
				{
					// Unlike the end of the countdown, this enables the code button without
					// checking the phone field.
					isWaitCode = false;

					mPhoneEditText.setEnabled(true);

					mCodeEditText.setEnabled(true);

					mCodeButton.setEnabled(true);
					mCodeButton.setSelected(true);
				}
			});
		}

		@Override
		public void onClick(View v)
		{
			// Clicks are told apart by view identity; the ignore link closes the activity without
			// binding.
			if (v == mCodeButton)
			{
				onCheckCodeClick(mPhoneEditText.getText().toString());
			} else if (v == mSubmitButton)
			{
				onBindClick();
			} else if (v == mIgnoreView)
			{
				MobileBindGuideFragment.this.getActivity().finish();
			}
		}
	}
}
