/*
 * Second step of password recovery. It receives the account, safety question and answer as intent
 * extras and lets the user type a new password twice. Save starts disabled until the
 * PasswordWatcher enables it. On save, the password must be 6 to 12 characters long and both
 * entries must match. The three carried values and the lowercased Md5Digest of the password are
 * then sent to a UserPasswordResetTask with a PasswordResetListener.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.task.UserPasswordResetTask;
import com.prirevan.gooddriver.util.KeyboardUtil;
import com.prirevan.gooddriver.util.Md5Digest;
import com.prirevan.gooddriver.util.ToastUtils;

// 重置密码
public class UserPasswordResetActivity extends BaseActivity implements View.OnClickListener
{
	// 返回按钮
	private ImageButton backButton = null;
	
	Button saveButton = null;
	EditText newPasswordInput = null;
	EditText repeatPasswordInput = null;
	
	/**
	 * Filled from intent extras in onCreate; each is null if the caller did not supply it.
	 */
	private String account = null;
	private String safeQuestion = null;
	private String safeAnser = null;
	
	/**
	 * Passing false disables save and both inputs and shows the submit progress; passing true
	 * reverses this.
	 */
	static void setControlsEnabled(UserPasswordResetActivity activity, boolean enabled)
	{
		activity.saveButton.setEnabled(enabled);
		activity.newPasswordInput.setEnabled(enabled);
		activity.repeatPasswordInput.setEnabled(enabled);
		if (enabled)
			activity.hideLoading();
		else
			activity.showProgressView(R.string.common_submit);
	}
	
	// 两次输入的密码是否有空
	static boolean hasEmptyInput(UserPasswordResetActivity activity)
	{
		// Either field being exactly "" counts as empty.
		return activity.newPasswordInput.getText().toString().equals("") || activity.repeatPasswordInput.getText().toString().equals("");
	}
	
	@Override
	public void onClick(View v)
	{
		if (v == backButton)
			finish();
		else if (v == saveButton)
		{
			String password = newPasswordInput.getText().toString();
			String checkPassword = repeatPasswordInput.getText().toString();
			// Only the new password's length is checked. Five or thirteen characters are rejected
			// and focus returns to the field.
			if (password.length() < 6 || password.length() > 12)
			{
				ToastUtils.show("新密码的长度为6-12个字符");
				KeyboardUtil.focusInput(this, newPasswordInput);
				return;
			}
			
			// Checked after the length rule, so a short mismatched pair reports the length error
			// first.
			if (!password.equals(checkPassword))
			{
				ToastUtils.show("重复密码错误");
				KeyboardUtil.focusInput(this, repeatPasswordInput);
				return;
			}
			
			USER user = new USER();
			user.setU_ACCOUNT(account);
			user.setU_SAFE_QUESTION(safeQuestion);
			user.setU_SAFE_ANSWER(safeAnser);
			// Only the lowercased digest goes into U_PASSWORD; the typed text itself is not set on
			// the USER.
			user.setU_PASSWORD(Md5Digest.digest(password).toLowerCase());
			new UserPasswordResetTask(user, new PasswordResetListener(this)).start();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		KeyboardUtil.initSoftInput(this);
		setContentView(R.layout.reset_password);
		
		backButton = (ImageButton) findViewById(R.id.reset_password_back_ib);
		backButton.setOnClickListener(this);
		
		saveButton = (Button) findViewById(R.id.reset_password_save_bt);
		saveButton.setSelected(true);
		saveButton.setEnabled(false);
		saveButton.setOnClickListener(this);
		newPasswordInput = (EditText) findViewById(R.id.reset_password_new_et);
		repeatPasswordInput = (EditText) findViewById(R.id.reset_password_double_et);
		
		PasswordWatcher watcher = new PasswordWatcher(this);
		newPasswordInput.addTextChangedListener(watcher);
		repeatPasswordInput.addTextChangedListener(watcher);
		
		// These keys must match the ones the calling screen puts into the intent.
		account = getIntent().getStringExtra("U_ACCOUNT");
		safeQuestion = getIntent().getStringExtra("U_SAFE_QUESTION");
		safeAnser = getIntent().getStringExtra("U_SAFE_ANSWER");
	}
}
