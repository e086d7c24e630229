/*
 * Shows one route's GPS-data protection screen, where the user can encrypt that data with a
 * numeric password typed twice or delete it, each only after a confirmation dialog. The confirm
 * listeners receive this activity, and the static helpers start EncryptRouteTask or
 * DeleteRouteGpsTask and switch the back button and password fields on or off. While the back
 * button is disabled, the system back key does nothing either. onCreate reads the route from the
 * intent, registers an upload-success receiver that onDestroy unregisters, and sets the starting
 * state from R_GPS_DEAL. The screen closes at once when the data is already deleted or the route
 * has no start point.
 */
package com.prirevan.gooddriver;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.common.RouteUtils;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.util.KeyboardUtil;
import com.prirevan.gooddriver.util.StringUtils;
import com.prirevan.gooddriver.util.ToastUtils;

/**
 * 提交加密设置
 *
 */
public class RouteSafeActivity extends BaseActivity implements View.OnClickListener
{
	ImageButton backButton = null;

	private LinearLayout codingLayout = null;
	EditText passwordEdit = null;
	EditText passwordDoubleEdit = null;
	private Button codingButton = null;

	private TextView statusText = null;
	private Button deleteButton = null;

	// 参数
	ROUTE route = null;

	private BroadcastReceiver uploadReceiver = null;

	// 加密该行程的GPS数据
	static void encryptRoute(RouteSafeActivity activity, int password)
	{
		// A new task object is created on every call, and the entered password is passed in as an
		// int.
		new EncryptRouteTask(activity, password).execute();
	}

	// 返回按钮和密码输入框的可用状态
	static void setInputEnabled(RouteSafeActivity activity, boolean enabled)
	{
		// Disabling backButton also blocks the system back key through onBackPressed, so passing
		// false keeps the user on this screen until the fields are enabled again.
		activity.backButton.setEnabled(enabled);
		activity.passwordEdit.setEnabled(enabled);
		activity.passwordDoubleEdit.setEnabled(enabled);
	}

	// 删除该行程的GPS数据
	static void deleteRouteGps(RouteSafeActivity activity)
	{
		new DeleteRouteGpsTask(activity).execute();
	}

	@Override
	public void onBackPressed()
	{
		// The system back key follows the on-screen back button's enabled state, so both stay
		// locked together.
		if (backButton.isEnabled())
			super.onBackPressed();
	}

	@Override
	public void onClick(View v)
	{
		if (v == backButton)
			finish();
		else if (v == codingButton)
		{
			String password = passwordEdit.getText().toString();
			String passwordDouble = passwordDoubleEdit.getText().toString();
			// Only a minimum of 4 characters is checked here; longer input passes this step.
			if (password.length() < 4)
			{
				ToastUtils.show("请输入4位长度的加密密码");
				KeyboardUtil.focusInput(this, passwordEdit);
				return;
			}
			// The empty confirmation field gets its own prompt before the comparison, so the user
			// is told which field is missing rather than that the two differ.
			if (passwordDouble.equals(""))
			{
				ToastUtils.show("请输入重复密码");
				KeyboardUtil.focusInput(this, passwordDoubleEdit);
				return;
			}
			if (!password.equals(passwordDouble))
			{
				ToastUtils.show("重复密码错误");
				return;
			}
			// The text becomes an int, so "1234" is passed on as 1234; the confirm listener
			// carries this number, not the text.
			int pwd = Integer.parseInt(password);
			// Encryption starts only from the confirm listener, which holds this activity and the
			// parsed password.
			ToastUtils.showConfirm(this, "删除", "确定加密该行程的GPS数据?", new EncryptConfirmListener(this, pwd));
		}
		else if (v == deleteButton)
		{
			ToastUtils.showConfirm(this, "删除", "确定删除该行程的GPS数据?", new DeleteConfirmListener2(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_safe);

		// The route must come from the intent before the switch below, which reads its fields
		// without a null check.
		route = RouteUtils.getRoute(getIntent());

		backButton = (ImageButton) findViewById(R.id.route_safe_back_ib);
		backButton.setOnClickListener(this);

		codingLayout = (LinearLayout) findViewById(R.id.route_safe_coding_ll);
		passwordEdit = (EditText) findViewById(R.id.route_safe_coding_password_et);
		passwordDoubleEdit = (EditText) findViewById(R.id.route_safe_coding_password_double_et);
		codingButton = (Button) findViewById(R.id.route_safe_coding_bt);
		codingButton.setOnClickListener(this);
		statusText = (TextView) findViewById(R.id.route_safe_coding_status_tv);
		deleteButton = (Button) findViewById(R.id.route_safe_delete_bt);
		deleteButton.setOnClickListener(this);

		// 注册上传成功广播
		uploadReceiver = new RouteUploadReceiver2(this);
		// The receiver is registered before any finish() call below, so onDestroy always has a
		// registration to remove.
		registerReceiver(uploadReceiver, new IntentFilter("com.prirevan.gooddriver.ACTION_UPLOAD_ROUTE_SUCCESS"));

		// 检查GPS删除状态
		switch (route.getR_GPS_DEAL())
		{
		// finish() only schedules closing; onCreate keeps running, so the toast after it still
		// shows.
		case 1:// 已删除
			statusText.setVisibility(View.VISIBLE);
			statusText.setText("GPS数据已删除");
			codingButton.setEnabled(false);
			deleteButton.setEnabled(false);
			finish();
			ToastUtils.show("该行程GPS数据已被删除");
			break;
		case 2:// 已加密
			// Already encrypted: the password section is hidden, but both buttons stay enabled.
			codingLayout.setVisibility(View.GONE);
			statusText.setVisibility(View.VISIBLE);
			statusText.setText("GPS数据已加密");
			codingButton.setEnabled(true);
			deleteButton.setEnabled(true);
			break;
		case 0:
		default:
			// For state 0 or any unknown value, a non-empty start point counts as having GPS data;
			// otherwise the screen closes the same way as for deleted data.
			if (!StringUtils.isEmpty(route.getLR_START_POINT()))
			{
				statusText.setVisibility(View.GONE);
				codingButton.setEnabled(true);
				deleteButton.setEnabled(true);
			}
			else
			{
				statusText.setVisibility(View.VISIBLE);
				statusText.setText("没有GPS数据");
				codingButton.setEnabled(false);
				deleteButton.setEnabled(false);
				finish();
				ToastUtils.show("该行程没有GPS数据");
			}
			break;
		}
	}

	@Override
	public void onDestroy()
	{
		// Pairs with the registration in onCreate, before the base class tears down.
		unregisterReceiver(uploadReceiver);
		super.onDestroy();
	}
}
