/*
 * Lets the user bind or change the mobile number on the account. FragmentView shows the currently
 * bound number, if any, and watches the new-number and code fields. The send-code button works
 * only for a valid number, and submit works only while isNextOk holds. Sending a code runs
 * SendMobileCodeTask followed by a countdown on the button; submitting runs UpdateMobileTask and
 * finishes the activity on success. The flags isWaitCode and nextClickable are shared by the field
 * watchers, the countdown and the task callbacks to keep buttons locked while work is pending.
 */
package com.prirevan.gooddriver.ui.activity.user.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.callback.ToastTaskListener;
import com.prirevan.gooddriver.net.task.SendMobileCodeTask;
import com.prirevan.gooddriver.net.task.UpdateMobileTask;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.KeyboardHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.StringUtils;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.util.AccountValidator;

public class MobileUpdateFragment extends UserCommonActivity.BaseUserFragment
{
	@Override
	protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// An empty title is set first; loadData, run from the view constructor, replaces it with
		// the bind or change-binding title.
		setTopView("");
		return new FragmentView(inflater, container, savedInstanceState);
	}

	private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
	{
		private EditText mPhoneEditText = null;
		private EditText mCodeEditText = null;
		private Button mCodeButton = null;
		/**
		 * Set while a code request or its countdown is pending; the phone watcher then keeps the
		 * code button disabled even for a valid number.
		 */
		private boolean isWaitCode = false;
		/**
		 * Cleared during an UpdateMobileTask so isNextOk is false and submit cannot fire twice.
		 */
		private boolean nextClickable = true;

		private TextView mOldNumberTextView = null;

		private Button mSubmitButton = null;

		FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			super(inflater, container, savedInstanceState, R.layout.layout_user_mobile_update);

			initView();

			// loadData must run after initView because it fills mOldNumberTextView, which initView
			// looks up.
			loadData();
		}

		/**
		 * @return -1:错误,0:为空或不是手机号码,1:正常
		 */
		private int getPhoneState()
		{
			// Empty text gives 0, and text rejected by isMobileInput gives -1 with an error hint.
			// Text accepted by isMobileInput but not by isMobile gives 0, and a number passing
			// isMobile gives 1.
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
			mOldNumberTextView = (TextView) findViewById(R.id.mobile_old_TextView);

			mPhoneEditText = (EditText) findViewById(R.id.mobile_new_phone_EditText);
			mPhoneEditText.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					// This watcher is installed before mCodeButton and mSubmitButton are assigned
					// below; it fires only on later edits, once they exist.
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

						mCodeButton.setEnabled(!isWaitCode);
						mCodeButton.setSelected(!isWaitCode);

						KeyboardHelper.showKeyboard(mCodeEditText);

						// Only this branch of the phone watcher can enable submit. The return
						// skips the disable below, which every other state reaches, including a
						// valid number with a short code.
						if (isNextOk())
						{
							mSubmitButton.setEnabled(true);
							mSubmitButton.setSelected(true);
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

			mCodeEditText = (EditText) findViewById(R.id.mobile_new_code_EditText);
			mCodeEditText.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					// Each code edit re-evaluates submit. A code of "123" keeps it off, and "1234"
					// turns it on when the phone is valid.
					boolean enabled = isNextOk();

					mSubmitButton.setEnabled(enabled);
					mSubmitButton.setSelected(enabled);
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

			mCodeButton = (Button) findViewById(R.id.mobile_code_Button);
			mCodeButton.setOnClickListener(this);
			mCodeButton.setEnabled(false);
			mCodeButton.setSelected(false);

			mSubmitButton = (Button) findViewById(R.id.submit_TextView);
			mSubmitButton.setOnClickListener(this);
			mSubmitButton.setEnabled(false);
			mSubmitButton.setSelected(false);
		}

		/**
		 * 验证码是否合法
		 */
		private boolean isCodeInput()
		{
			// Only length matters: any four or more characters count as a code.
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

		private void loadData()
		{
			// The stored number is shown masked only when it passes isMobile. Otherwise the screen
			// is treated as a first binding, and the old-number line is hidden.
			String mobile = UserHelper.getCurrentUser().getU_MOBILE();
			if (AccountValidator.isMobile(mobile))
			// 已经绑定了手机号码
			{
				MobileUpdateFragment.this.setTopView("换绑手机号码");

				mOldNumberTextView.setVisibility(View.VISIBLE);
				String maskMobile = StringUtils.maskPhone(mobile);
				mOldNumberTextView.setText("已绑定手机号码" + maskMobile);
			} else
			{
				MobileUpdateFragment.this.setTopView("绑定手机号码");

				mOldNumberTextView.setVisibility(View.GONE);
			}
		}

		private void onCheckCodeClick(String mobile)
		{
			new SendMobileCodeTask(UserHelper.getUserId(), mobile, 2).start(new ToastTaskListener()
			{
				@Override
				public boolean isCancel()
				{
					// Once the view is finishing, the listener reports the task as cancelled.
					return FragmentView.this.isFinishing();
				}

				@Override
				public void onPreExecute()
				{
					// Both fields and the code button are locked during the request so the number
					// being sent cannot change.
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
					// isWaitCode stays set and the button disabled until the countdown below runs
					// out.
					isWaitCode = true;

					mCodeButton.post(new Runnable()
					{
						private int count = 60;

						@Override
						public void run()
						{
							if (isFinishing())
								return;

							// Starting from 60, the button shows 60 down to 0 one second apart.
							// The run after 0 (count -1) ends the wait, about 61 seconds in all.
							// If the view is finishing, nothing is reposted.
							if (count >= 0)
							{
								mCodeButton.setText(count + "");
								count--;
								mCodeButton.postDelayed(this, 1000);
								return;
							}

							isWaitCode = false;
							mCodeButton.setText("重新获取");

							// The button becomes usable again only if the phone field still holds
							// a valid number at that moment.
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
					// This enables the code button without consulting the phone field, unlike the
					// end of the countdown.
					isWaitCode = false;

					mPhoneEditText.setEnabled(true);

					mCodeEditText.setEnabled(true);

					mCodeButton.setEnabled(true);
					mCodeButton.setSelected(true);
				}
			});
		}

		private void onNextClick()
		{
			new UpdateMobileTask(UserHelper.getUserId(), mPhoneEditText.getText().toString(), mCodeEditText.getText().toString()).start(new DialogTaskListener(getContext(),
			                                                                                                                                                        R.string.common_submiting)
			{
				@Override
				public void onPreExecute()
				{
					super.onPreExecute();

					// Turning nextClickable off makes isNextOk false, so field edits during the
					// request cannot re-enable submit.
					nextClickable = false;
					mSubmitButton.setEnabled(false);
					mSubmitButton.setSelected(false);
				}

				@Override
				public void onSucceed(Object result)
				{
					MessageHelper.showToast("绑定手机号码成功");
					MobileUpdateFragment.this.getActivity().finish();
				}

				@Override
				public void onPostExecute()
				{
					super.onPostExecute();

					// Submit is recomputed from the current input rather than simply re-enabled,
					// so it comes back only if both fields are still valid.
					nextClickable = true;

					boolean enabled = isNextOk();

					mSubmitButton.setEnabled(enabled);
					mSubmitButton.setSelected(enabled);
				}
			});
		}

		@Override
		public void onClick(View v)
		{
			// Clicks are dispatched by view identity; the success message and finishing happen in
			// onNextClick's callback.
			if (v == mCodeButton)
			{
				onCheckCodeClick(mPhoneEditText.getText().toString());
			} else if (v == mSubmitButton)
			{
				onNextClick();
			}
		}
	}
}
