/*
 * Change-password screen with old, new and repeat fields and a save button that starts disabled.
 * One PasswordTextWatcher is shared by all three fields. On save, the new password must be 3 to 12
 * characters long and match the repeat field; otherwise a toast names the problem, the keyboard
 * opens on the offending field and nothing is sent. When both checks pass, the account plus the
 * MD5 digests of the old and new passwords go to UserPasswordUpdateTask, whose
 * PasswordUpdateCallback receives this activity.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.task.UserPasswordUpdateTask;
import com.prirevan.gooddriver.util.KeyboardUtil;
import com.prirevan.gooddriver.util.Md5Digest;
import com.prirevan.gooddriver.util.ToastUtils;

public class UserPasswordSettingActivity extends BaseActivity implements View.OnClickListener
{
	private ImageButton backButton = null;

	/**
	 * 提交过程中禁用输入并显示进度，完成后恢复
	 */
	static void setInputEnabled(UserPasswordSettingActivity activity, boolean enabled)
	{
		// The save button and all three fields follow the same flag, so enabling restores the
		// button even if a field is empty.
		activity.saveBt.setEnabled(enabled);
		activity.oldPasswordEt.setEnabled(enabled);
		activity.newPasswordEt.setEnabled(enabled);
		activity.doublePasswordEt.setEnabled(enabled);
		if (enabled)
		{
			activity.hideLoading();
		} else
		{
			activity.showProgressView(R.string.common_submit);
		}
	}

	/**
	 * 任一密码输入框为空
	 */
	static boolean isInputEmpty(UserPasswordSettingActivity activity)
	{
		// Returns true if any one of the three fields is empty; a two-character new password
		// passes here and is rejected only in onClick.
		return activity.oldPasswordEt.getText().toString().equals("") || activity.newPasswordEt.getText().toString().equals("")
				|| activity.doublePasswordEt.getText().toString().equals("");
	}

	@Override
	public void onClick(View v)
	{
		if (v == backButton)
		{
			finish();
		} else if (v == saveBt)
		{
			String new_pwd = newPasswordEt.getText().toString();
			String double_pwd = doublePasswordEt.getText().toString();
			// Length is counted in chars: "ab" (2) and a 13-character value are rejected, while 3
			// and 12 are accepted; the old password is never length-checked.
			if (new_pwd.length() < 3 || new_pwd.length() > 12)
			{
				ToastUtils.show("新密码的长度为3-12个字符");
				KeyboardUtil.showKeyboard(this, newPasswordEt);
				return;
			}
			// Runs only after the length check, so a short, mismatched pair reports the length
			// message first.
			if (!new_pwd.equals(double_pwd))
			{
				ToastUtils.show("重复密码错误");
				// 软键盘输入框获取焦点
				KeyboardUtil.showKeyboard(this, doublePasswordEt);
				return;
			}
			String old_pwd = oldPasswordEt.getText().toString();
			USER user = new USER();
			user.setU_ACCOUNT(MainApp.getCurrentUser().getU_ACCOUNT());
			// Old and new passwords are hashed the same way, as lowercase hex MD5, into U_PASSWORD
			// and U_PASSWORD_NEW respectively.
			user.setU_PASSWORD(Md5Digest.digest(old_pwd).toLowerCase());
			// 对新密码进行加密
			user.setU_PASSWORD_NEW(Md5Digest.digest(new_pwd).toLowerCase());
			new UserPasswordUpdateTask(user, new PasswordUpdateCallback(this)).start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		KeyboardUtil.initSoftInput(this);
		setContentView(R.layout.setting_user_password);

		backButton = (ImageButton) findViewById(R.id.setting_user_password_back_ib);
		backButton.setOnClickListener(this);

		saveBt = (Button) findViewById(R.id.setting_user_password_save_bt);
		saveBt.setSelected(true);
		// The button is disabled before the listener is attached, so it cannot fire until
		// something enables it.
		saveBt.setEnabled(false);// 不可点击
		saveBt.setOnClickListener(this);

		oldPasswordEt = (EditText) findViewById(R.id.setting_user_password_old_et);
		newPasswordEt = (EditText) findViewById(R.id.setting_user_password_new_et);
		doublePasswordEt = (EditText) findViewById(R.id.setting_user_password_double_et);

		PasswordTextWatcher textWatcher = new PasswordTextWatcher(this);
		oldPasswordEt.addTextChangedListener(textWatcher);
		newPasswordEt.addTextChangedListener(textWatcher);
		doublePasswordEt.addTextChangedListener(textWatcher);
	}

	Button saveBt = null;
	/**
	 * 旧密码
	 */
	EditText oldPasswordEt = null;
	/**
	 * 新密码
	 */
	EditText newPasswordEt = null;
	/**
	 * 重复密码
	 */
	EditText doublePasswordEt = null;
}
