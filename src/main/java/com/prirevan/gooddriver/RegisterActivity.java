/*
 * Collects an account, password, security question and answer, checks them locally, and starts a
 * background registration with the password hashed. onCreate binds the views, turns the agreement
 * toggle off, and seeds both the question label and the PopDataDialog with the first safe question
 * selected. onDataItemClick copies the picked question's title back into the label. The static
 * setInputEnabled locks or unlocks the whole form together with the progress view.
 */
package com.prirevan.gooddriver;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirevan.gooddriver.common.PopDataProvider;
import com.prirevan.gooddriver.main.view.dialog.PopDataDialog;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.model.local.PopData;
import com.prirevan.gooddriver.task.UserRegisterTask;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.KeyboardUtil;
import com.prirevan.gooddriver.util.Md5Digest;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.ArrayList;

public class RegisterActivity extends BaseActivity implements View.OnClickListener,
		PopDataDialog.OnDataItemClickListener
{
	private ImageButton backButton = null;
	EditText accountEdit = null;
	EditText passwordEdit = null;
	EditText passwordConfirmEdit = null;
	TextView questionText = null;
	EditText answerEdit = null;
	Button registerButton = null;
	TextView agreeRuleText = null;
	TextView ruleText = null;
	TextView privacyText = null;

	private PopDataDialog questionDialog = null;

	// 注册过程中禁用输入并显示进度
	static void setInputEnabled(RegisterActivity activity, boolean enabled)
	{
		// Every input is toggled together, including the clickable question, the agreement toggle
		// and the rule links, so nothing can be changed while the form is disabled.
		activity.accountEdit.setEnabled(enabled);
		activity.passwordEdit.setEnabled(enabled);
		activity.passwordConfirmEdit.setEnabled(enabled);
		activity.questionText.setEnabled(enabled);
		activity.answerEdit.setEnabled(enabled);
		activity.registerButton.setEnabled(enabled);
		activity.ruleText.setEnabled(enabled);
		activity.privacyText.setEnabled(enabled);
		activity.agreeRuleText.setEnabled(enabled);
		// Passing true hides the loading view; passing false shows progress with the
		// register_prompt text.
		if (enabled)
			activity.hideLoading();
		else
			activity.showProgressView(R.string.register_prompt);
	}

	@Override
	public void onClick(View arg0)
	{
		if (arg0 == registerButton)
		{
			// The agreement check runs before any field is read. The selected state, flipped on
			// each tap further down, stands in for a checkbox.
			if (!agreeRuleText.isSelected())
			{
				ToastUtils.show("请先阅读使用条款及隐私政策");
				return;
			}

			// Only the account is trimmed. The password, confirmation and answer are kept as
			// typed, so spaces count toward the password length, and an answer of spaces alone
			// passes the empty check.
			String account = accountEdit.getText().toString().trim();
			String password = passwordEdit.getText().toString();
			String passwordConfirm = passwordConfirmEdit.getText().toString();
			String answer = answerEdit.getText().toString();

			// The checks run in a fixed order, and only the first failure is reported: a toast is
			// shown and the keyboard opens on that field. For example, account "ab" with both
			// passwords filled gives the length message.
			if (account.equals(""))
			{
				ToastUtils.show("请输入账号");
				KeyboardUtil.showKeyboard(this, accountEdit);
			} else if (password.equals(""))
			{
				ToastUtils.show("请输入密码");
				KeyboardUtil.showKeyboard(this, passwordEdit);
			} else if (passwordConfirm.equals(""))
			{
				ToastUtils.show("请输入重复密码");
				KeyboardUtil.showKeyboard(this, passwordConfirmEdit);
			} else if (account.length() < 3 || account.length() > 12)
			{
				ToastUtils.show("账号的长度为3-12个字符");

				KeyboardUtil.showKeyboard(this, accountEdit);
			} else if (password.length() < 3 || password.length() > 12)
			{
				ToastUtils.show("密码的长度为3-12个字符");

				KeyboardUtil.showKeyboard(this, passwordEdit);
			} else if (!password.equals(passwordConfirm))
			{
				ToastUtils.show("重复密码错误");

				KeyboardUtil.showKeyboard(this, passwordConfirmEdit);
			} else if (answer.equals(""))
			{
				ToastUtils.show("请输入问题答案");

				KeyboardUtil.showKeyboard(this, answerEdit);
			} else
			{
				USER user = new USER();
				user.setU_ACCOUNT(account);
				// Only the lowercased MD5 hex of the password is placed on the USER.
				user.setU_PASSWORD(Md5Digest.encode(password).toLowerCase());
				// The question is whatever the label currently shows, which defaults to the first
				// safe question.
				user.setU_SAFE_QUESTION(questionText.getText().toString());
				user.setU_SAFE_ANSWER(answer);
				// The callback is given this activity.
				new UserRegisterTask(user, new RegisterCallback(this)).start();
			}
		} else if (arg0 == ruleText)
			ActivityLauncher.startActivity(this, SettingRuleActivity.class);
		else if (arg0 == privacyText)
			ActivityLauncher.startActivity(this, SettingPrivacyActivity.class);
		else if (arg0 == backButton)
			finish();
		else if (arg0 == questionText)
		{
			// The keyboard is hidden before the dialog opens so it does not cover the list.
			KeyboardUtil.hideKeyboard(this);

			questionDialog.showDialog();
		} else if (arg0 == agreeRuleText)
			agreeRuleText.setSelected(!agreeRuleText.isSelected());
	}

	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		KeyboardUtil.initSoftInput(this);
		setContentView(R.layout.register);

		backButton = (ImageButton) findViewById(R.id.register_back_ib);
		backButton.setOnClickListener(this);
		accountEdit = (EditText) findViewById(R.id.register_account_et);
		passwordEdit = (EditText) findViewById(R.id.register_password_et);
		passwordConfirmEdit = (EditText) findViewById(R.id.register_password_double_et);
		questionText = (TextView) findViewById(R.id.register_question_tv);
		questionText.setOnClickListener(this);
		answerEdit = (EditText) findViewById(R.id.register_answer_et);

		agreeRuleText = (TextView) findViewById(R.id.register_agree_rule_tv);
		agreeRuleText.setOnClickListener(this);
		agreeRuleText.setSelected(false);

		ruleText = (TextView) findViewById(R.id.register_rule_tv);
		// setFlags replaces all paint flags with the underline flag alone, rather than adding it
		// to the existing ones.
		ruleText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		ruleText.setOnClickListener(this);

		privacyText = (TextView) findViewById(R.id.register_secret_tv);
		privacyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		privacyText.setOnClickListener(this);

		registerButton = (Button) findViewById(R.id.register_register_bt);
		registerButton.setOnClickListener(this);

		ArrayList<PopData> questionData = PopDataProvider.getSafeQuestions();
		// getSafeQuestions must return at least one entry, or get(0) throws.
		PopData questionPopData = questionData.get(0);
		questionPopData.setSelected(true); // 默认选中第一行

		questionText.setText(questionPopData.getTitle());
		questionDialog = new PopDataDialog(this, true, this);
		questionDialog.setData(questionData);
	}

	@Override
	public void onDataItemClick(PopDataDialog arg0, int arg1, PopData arg2)
	{
		// Only the visible label changes here; the submitted question is read from this label at
		// registration time.
		questionText.setText(arg2.getTitle());
	}
}
