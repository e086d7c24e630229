/*
 * Recovers a password by phone: the user enters a mobile number, requests a verification code,
 * then submits the number and code. Text watchers on both fields enable the code button only while
 * the number is complete, and the submit button only when the code also has at least four
 * characters. isWaitCode is shared by the number watcher and the code-request listener, so typing
 * cannot re-enable the code button during a request or the countdown. A successful
 * FindPasswordByMobileTask opens UserPasswordResetFragment with the same phone and code and
 * finishes the activity.
 */
package com.prirevan.gooddriver.ui.activity.user.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.callback.ToastTaskListener;
import com.prirevan.gooddriver.net.task.FindPasswordByMobileTask;
import com.prirevan.gooddriver.net.task.SendMobileCodeTask;
import com.prirevan.gooddriver.util.AccountValidator;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.StatFragment;
import com.prirevan.gooddriver.ui.mirror.R;

public class UserPasswordFindPhoneFragment extends StatFragment
{

	public static Fragment newInstance()
	{
		return new UserPasswordFindPhoneFragment();
	}

	@Override
	protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return new FragmentView(inflater, container, savedInstanceState);
	}

	private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
	{

		private EditText mNumberEditText = null;
		private EditText mCodeEditText = null;
		private Button mCodeButton = null;
		private Button mSubmitButton = null;
		
		/**
		 * True while a code request or its countdown runs; the number watcher reads it so typing
		 * cannot re-enable the code button during that time.
		 */
		private boolean isWaitCode = false;

		private FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			super(inflater, container, savedInstanceState, R.layout.fragment_user_password_find_phone);

			initView();
		}

		// 1: complete phone number, 0: empty or incomplete, -1: invalid input
		private int getPhoneState()
		{
			String phone = mNumberEditText.getText().toString();
			if (phone.length() > 0)
				if (AccountValidator.isMobileInput(phone))
					return AccountValidator.isMobile(phone) ? 1 : 0;
				else
					return -1;
			return 0;
		}

		private void initView()
		{
			mNumberEditText = (EditText) findViewById(R.id.fragment_user_password_find_phone_number_et);
			// This watcher uses mCodeButton, mCodeEditText and mSubmitButton, which are assigned
			// further down; it relies on firing only when the user types, after initView has
			// returned.
			mNumberEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					switch(getPhoneState())
					{
						case 1:
							mNumberEditText.setError(null);
							mCodeButton.setEnabled(!isWaitCode);
							mCodeButton.setSelected(!isWaitCode);
							
							// Focus jumps to the code field as soon as the number becomes
							// complete, e.g. when its last digit is typed.
							mCodeEditText.requestFocus();
							
							if(isCodeInput())
							{
								mSubmitButton.setEnabled(true);
								mSubmitButton.setSelected(true);
							}
							else
							{
								mSubmitButton.setEnabled(false);
								mSubmitButton.setSelected(false);
							}
							break;
						case 0:
							mNumberEditText.setError(null);
							mCodeButton.setEnabled(false);
							mCodeButton.setSelected(false);
							
							mSubmitButton.setEnabled(false);
							mSubmitButton.setSelected(false);
							break;
						case -1:
							mNumberEditText.setError("输入有误");
							mCodeButton.setEnabled(false);
							mCodeButton.setSelected(false);
							
							mSubmitButton.setEnabled(false);
							mSubmitButton.setSelected(false);
							break;
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}	
				@Override
				public void afterTextChanged(Editable s) {}
			});
			
			mCodeEditText = (EditText) findViewById(R.id.fragment_user_password_find_phone_code_et);
			mCodeEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Submit needs both conditions: a code of at least four characters and a
					// complete number (state 1).
					if(isCodeInput() && (getPhoneState() == 1))
					{
						mSubmitButton.setEnabled(true);
						mSubmitButton.setSelected(true);
					}
					else
					{
						mSubmitButton.setEnabled(false);
						mSubmitButton.setSelected(false);
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				@Override
				public void afterTextChanged(Editable s) {}
			});
			
			mCodeButton = (Button) findViewById(R.id.fragment_user_password_find_phone_code_b);
			mCodeButton.setOnClickListener(this);
			// Both buttons start disabled; only the watchers and the task listener enable them.
			mCodeButton.setEnabled(false);
			mCodeButton.setSelected(false);

			mSubmitButton = (Button) findViewById(R.id.fragment_user_password_find_phone_submit_b);
			mSubmitButton.setOnClickListener(this);
			mSubmitButton.setEnabled(false);
			mSubmitButton.setSelected(false);
		}

		/**
		 * Checks length only, not content: "123" is false and "abcd" is true.
		 */
		private boolean isCodeInput()
		{
			return mCodeEditText.getText().toString().length() >= 4;
		}

		private void onCheckCodeClick(String phone)
		{
			// The phone is passed with the constant 3 exactly as given to SendMobileCodeTask.
			SendMobileCodeTask sendMobileCodeTask = new SendMobileCodeTask(phone, 3);
			sendMobileCodeTask.start(new ToastTaskListener()
			{
				@Override
				public boolean isCancel()
				{
					return isFinishing();
				}

				@Override
				public void onPreExecute()
				{
					// Marks the wait first, so number edits during the request cannot re-enable
					// the button.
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
				public void onSucceed(Object object)
				{
					// Success disables the button again and keeps isWaitCode true for as long as
					// the countdown runs.
					mCodeButton.setEnabled(false);
					mCodeButton.setSelected(false);
					
					isWaitCode = true;
					// countdown before the code can be requested again
					mCodeButton.post(new Runnable()
					{
						// Each run shows count and then decrements it, reposting after 1000 ms, so
						// the label goes 60, 59, down to 0 (61 ticks). The run that finds count at
						// -1 resets the flag and the label.
						private int count = 60;

						@Override
						public void run()
						{
							// Returning without reposting ends the chain once the host is
							// finishing.
							if (isFinishing())
								return;
							if (count >= 0)
							{
								mCodeButton.setText("" + count);
								--count;

								mCodeButton.postDelayed(this, 1000);
							}
							else
							{
								isWaitCode = false;
								mCodeButton.setText("重新获取");
								// The button is re-enabled only if the number typed during the
								// countdown is still complete.
								if (getPhoneState() == 1)
								{
									mCodeButton.setEnabled(true);
									mCodeButton.setSelected(true);
								}
								else
								{
									mCodeButton.setEnabled(false);
									mCodeButton.setSelected(false);
								}
							}
						}
					});
				}
			});
		}

		private void onNextClick(final String phone, final String code)
		{
			FindPasswordByMobileTask findPasswordByMobileTask = new FindPasswordByMobileTask(phone, code);
			findPasswordByMobileTask.start(new DialogTaskListener(getContext())
			{
				@Override
				public void onSucceed(Object object)
				{
					// Passes the verified phone and code to the reset screen, then finishes the
					// host activity so Back does not return here.
					UserPasswordResetFragment.start(FragmentView.this.getContext(), phone, code);
					UserPasswordFindPhoneFragment.this.getActivity().finish();
				}
			});
		}

		@Override
		public void onClick(View view)
		{
			if (view == mCodeButton)
			{
				// An empty number only shows a toast; the button is normally enabled only with a
				// complete number anyway.
				String mobile = mNumberEditText.getText().toString();
				if (!mobile.equals(""))
				{
					onCheckCodeClick(mobile);
					return;
				}
				MessageHelper.showToast("请输入手机号");
			}
			else if (view == mSubmitButton)
			{
				String mobile = mNumberEditText.getText().toString();
				String code = mCodeEditText.getText().toString();
				if (!mobile.equals(""))
				{
					// An empty code only shows a toast, checked after the number so a missing
					// number is reported first.
					if (code.equals(""))
					{
						MessageHelper.showToast("请输入验证码");
						return;
					}
					onNextClick(mobile, code);
					return;
				}
				MessageHelper.showToast("请输入手机号");
			}
		}
	}
}
