/*
 * Shows the data card information for the vehicle device whose UV_ID comes from the launching
 * Intent. Each onResume requests the information again. Only the first request shows a loading
 * dialog, and dismissing that dialog cancels the request. On success the screen shows the days
 * left, the formatted expiry date, the SIM number and the ICCID, and the pay button opens a page
 * built from the ICCID; failures show a non-cancelable dialog. The date helpers parse yyyy-MM-dd
 * strings and count whole days from today's midnight.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.device;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.capture.PackageStatus;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.net.task.GetHudDeviceSimInfoTask;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.IntentUtils;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.base.BaseActivity;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SimInfoFragmentActivity extends BaseActivity
{
	private ImageView mClickLeftBack;
	// 请求参数
	private int UV_ID;
	// 请求数据
	private PackageStatus simInfoData;
	// 剩余天数
	private TextView mDaysRemaining_tv;
	// 有效期
	private TextView mExpireDate_tv;
	// SIM卡号
	private TextView mSimNumber_tv;
	// 有效期 提示
	private View mExpireDateView;
	/**
	 * Stays true until the first request's onPreExecute clears it, so later resumes refresh
	 * without a loading dialog.
	 */
	private boolean firstLaod = true;
	private View mPayButton;
	/**
	 * Assigned in showData, which is also the only place that makes the pay button visible.
	 */
	private String mUrl;

	@Override
	protected void onResume()
	{
		super.onResume();
		loadData();
	}

	private void initView()
	{
		mClickLeftBack = (ImageView) findViewById(com.amap.api.navi.R.dimen.f_s_34);
		mClickLeftBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				finish();
			}
		});

		mPayButton = findViewById(R.id.activity_sim_info_pay_btn);
		mPayButton.setVisibility(View.GONE);

		mPayButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				IntentUtils.startIntent(getContext(), IntentUtils.createViewIntent(mUrl));

			}
		});

		mDaysRemaining_tv = (TextView) findViewById(R.id.activity_sim_info_days_remaining_tv);
		mExpireDate_tv = (TextView) findViewById(R.id.activity_sim_info_days_expire_date_tv);
		mSimNumber_tv = (TextView) findViewById(R.id.activity_sim_info_sim_number_tv);

		mExpireDateView = findViewById(R.id.activity_sim_info_expire_date_tv);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_sim_info);
		// UV_ID is 0 when the extra is absent.
		UV_ID = getIntent().getIntExtra("UV_ID", 0);

		initView();
	}

	/**
	 * 请求流量卡信息
	 */
	private void loadData()
	{
		final LoadingDialog loadingDialog = new LoadingDialog(getContext());
		// Captured for each call, so a later load with showLoading false never reports itself as
		// cancelled.
		final boolean showLoading = firstLaod;
		GetHudDeviceSimInfoTask task = new GetHudDeviceSimInfoTask(UserHelper.getUserId(), UV_ID);
		task.start(new NoOpTaskListener()
		{
			@Override
			public void onError(ApiResult error)
			{
				loadingDialog.dismiss();
				String message;
				// Error code 1000 is replaced with a fixed notice that only the original data card
				// can be queried; other codes show the server's message.
				if (1000 == error.getCode())
				{
					message = "查询功能仅供智行原装流量卡查询";
				} else
				{
					message = error.getMessage();
				}

				setShowDilog(message);
			}

			@Override
			public void onFailed(RequestError error)
			{
				loadingDialog.dismiss();
				setShowDilog(error.getMessage());
			}

			@Override
			public void onSucceed(Object result)
			{
				loadingDialog.dismiss();
				simInfoData = (PackageStatus) result;
				showData();
			}

			@Override
			public boolean isCancel()
			{
				// For the first load, the request counts as cancelled whenever this dialog is not
				// showing. Dismissing it stops the request.
				return showLoading && !loadingDialog.isShowing();
			}

			@Override
			public void onPreExecute()
			{
				// Checks the field rather than showLoading; on the first call both are true.
				if (firstLaod)
				{
					firstLaod = false;
					loadingDialog.show("流量查询中...");
				}
			}

		});

	}

	/**
	 * 提示框显示
	 */
	private void setShowDilog(String message)
	{
		MessageHelper.showNonCancelableDialog(getContext(), "提示", message, "知道了", new Callback<Void>()
		{
			@Override
			public void callback(Void result)
			{
			}
		});
	}

	private void showData()
	{
		if (simInfoData != null)
		{
			String sim = simInfoData.getSim();
			// Whole days until expiry, clamped at 0 for a past date.
			long date = getDate(simInfoData.getExpireDate());
			mDaysRemaining_tv.setText("" + date);
			mExpireDate_tv.setText("有效期至" + changeDate(simInfoData.getExpireDate()));

			String temp = "SIM卡号：" + sim + "\nICCID：" + simInfoData.getIccid();
			// When isActive() is true, a note is added that the card's status can be queried only
			// 24 hours after first activation.
			if (simInfoData.isActive())// 首次激活
			{
				temp += "\n首次激活后需24小时以后才能查询流量卡状态";
			}
			mSimNumber_tv.setText(temp);

			// 构造跳转URL
			mUrl = System.getProperty("gooddriver.server.sim", "https://open.m-m10010.com/") + "Html/Terminal/searchsims_h5.aspx?num=" + simInfoData.getIccid() + "&num_type=iccid";
			mExpireDateView.setVisibility(View.VISIBLE);
			mPayButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 格式化时间
	 */
	private String changeDate(String dateStr)
	{
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try
		{
			// If parsing fails, an empty string is returned, so the label shows only its prefix.
			date = format.parse(dateStr);
		} catch (ParseException e)
		{
			e.printStackTrace();
			return "";
		}
		SimpleDateFormat format2 = new SimpleDateFormat("yyyy年MM月dd日");
		return format2.format(date);
	}

	/**
	 * 获取时间差
	 */
	private long getDate(String expireDate)
	{
		long currentDateTimeMillis = getCurrentDateTimeMillis();
		long expireDateTimeIMillis = getTimeInMillis(expireDate);
		// Example: from today's midnight to an expiry midnight ten days later gives 864,000,000 ms
		// / 86,400,000 = 10. Partial days are dropped by integer division, and a negative
		// difference returns 0.
		long time = (expireDateTimeIMillis - currentDateTimeMillis) / (1000 * 60 * 60 * 24);
		return time > 0 ? time : 0;
	}

	/**
	 * 获取时间
	 */
	private long getTimeInMillis(String dateTimeString)
	{
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		try
		{
			// If parsing fails, date stays at the current time, and getDate then gives 0 because
			// less than one day has passed since midnight.
			date = simpleDateFormat.parse(dateTimeString);
		} catch (ParseException e1)
		{
			e1.printStackTrace();
		}
		return date.getTime();
	}

	/**
	 * 获得当前日期 0点0分0秒
	 */
	private long getCurrentDateTimeMillis()
	{
		// Both values use the default time zone, so the subtraction in getDate compares two
		// midnights.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long time = calendar.getTimeInMillis();
		return time;
	}

}
