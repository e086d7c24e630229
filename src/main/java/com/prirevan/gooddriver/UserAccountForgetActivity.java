/*
 * Lets the user enter or scan a device code of at least 20 characters and submit it for an account
 * lookup. The scan link starts CaptureActivity for a result, and onActivityResult copies the
 * returned code into the field. Submit checks the field, then starts UserAccountLoadTask with a
 * DeviceCodeQueryListener bound to this activity. setControlsEnabled switches the inputs on or off
 * and shows or hides the progress view to match.
 */
package com.prirevan.gooddriver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirevan.gooddriver.qrcode.CaptureActivity;
import com.prirevan.gooddriver.main.listener.OnTextChangedListenerAdapter;
import com.prirevan.gooddriver.task.UserAccountLoadTask;
import com.prirevan.gooddriver.util.KeyboardUtil;
import com.prirevan.gooddriver.util.ToastUtils;

public class UserAccountForgetActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Passed to startActivityForResult for the scan, and matched by case 1 in onActivityResult.
	 */
	private final int requestCode = 1;

	private ImageButton backButton = null;
	private EditText deviceCodeEdit = null;
	private TextView scanTextView = null;
	private Button submitButton = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_account_forget);

		backButton = (ImageButton) findViewById(R.id.user_account_forget_back_ib);
		backButton.setOnClickListener(this);
		deviceCodeEdit = (EditText) findViewById(R.id.user_account_forget_device_code_et);
		scanTextView = (TextView) findViewById(R.id.user_account_forget_device_scan_tv);
		scanTextView.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.user_account_forget_sure_bt);
		submitButton.setOnClickListener(this);

		// 添加文字改变监听
		deviceCodeEdit.addTextChangedListener(new OnTextChangedListenerAdapter(submitButton, deviceCodeEdit));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// With no result data, such as when the scan returns nothing, the field is left as it was.
		if (data == null)
		{
			return;
		}

		switch (requestCode)
		{
		case 1:
			// The scanned code is read under CaptureActivity's result key and replaces the field
			// only when that key is present.
			String DEVICE_ID = data.getStringExtra(CaptureActivity.RESULT_CODE_KEY);
			if (DEVICE_ID != null)
			{
				deviceCodeEdit.setText(DEVICE_ID);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view)
	{

		if (view == backButton)
		{
			finish();
		}
		else if (view == submitButton)
		{
			String deviceCode = deviceCodeEdit.getText().toString();
			// The empty check runs first so an empty field gets its own message, separate from the
			// length error.
			if (deviceCode.equals(""))
			{
				ToastUtils.show("请输入20位识别号");
				KeyboardUtil.showSoftInput(this, deviceCodeEdit);
				return;
			}
			else if (deviceCode.length() < 20)
			{
				ToastUtils.show("请输入正确的20位识别号");
				KeyboardUtil.showSoftInput(this, deviceCodeEdit);
				return;
			}

			// The lookup result goes to DeviceCodeQueryListener, which holds this activity.
			new UserAccountLoadTask(deviceCode, new DeviceCodeQueryListener(this)).start();
		}
		else if (view == scanTextView)
		{
			Intent intent = new Intent(this, CaptureActivity.class);
			startActivityForResult(intent, requestCode);
		}
	}

	/***
	 * 根据传入值设置控件是否可用
	 */
	public final void setControlsEnabled(boolean enabled)
	{
		submitButton.setEnabled(enabled);
		scanTextView.setEnabled(enabled);
		deviceCodeEdit.setEnabled(enabled);
		// Disabling the controls shows the common_submit progress view, and enabling them hides
		// the loading view, so the inputs and the loading state always change together.
		if (enabled)
			hideLoading();
		else
			showProgressView(R.string.common_submit);
	}
}
