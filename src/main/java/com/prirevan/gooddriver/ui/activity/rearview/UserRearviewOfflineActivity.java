/*
 * Shows a status screen when a rearview-mirror feature cannot be used, with title, icon, text and
 * button picked by an int type from the launching intent. startActivity packs the type and the
 * UserIOTData as JSON into the intent; onCreate reads them back and setData renders that type. The
 * button opens capture history for types 23 and -23 and the usage screen for the rest, then closes
 * this screen.
 */
package com.prirevan.gooddriver.ui.activity.rearview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.VehicleHelper;
import com.prirevan.gooddriver.g.c.UserIOTData;
import com.prirevan.gooddriver.h.IntentUtils;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;

public class UserRearviewOfflineActivity extends BaseCommonTopActivity implements View.OnClickListener
{
	/**
	 * Type code from the "TYPE" extra; setData accepts only -23, 20, 21, 22 and 23.
	 */
	private int mType = 0;
	private UserIOTData mUserIOTData = null;

	private Button mOfflineButton;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rearview_offline);

		initView();

		getDataFromIntent(getIntent());

		setData();
	}

	private void initView()
	{
		mOfflineButton = (Button) findViewById(R.id.rearview_offline_btn);
		mOfflineButton.setOnClickListener(this);
	}

	private void getDataFromIntent(Intent intent)
	{
		// Read under the UserIOTData class name, the same key startActivity writes.
		mUserIOTData = (UserIOTData) new UserIOTData().parseJson(intent.getStringExtra(UserIOTData.class.getName()));
		mType = intent.getIntExtra("TYPE", 0);
	}

	private void setData()
	{
		// First switch sets the title and throws IllegalArgumentException for an unknown type
		// before any view text is changed.
		switch (mType)
		{
		case -23:
		{
			setTopView("远程抓拍");
			break;
		}
		case 20:
		{
			setTopView("车辆位置");
			break;
		}
		case 21:
		{
			setTopView("预设导航");
			break;
		}
		case 22:
		{
			setTopView("微信接人");
			break;
		}
		case 23:
		{
			setTopView("远程抓拍");
			break;
		}
		default:
			throw new IllegalArgumentException("illegal type:" + getIntent().getIntExtra("TYPE", 0));
		}

		TextView titleTextView = (TextView) findViewById(R.id.rearview_offline_title_tv);
		TextView contentTextView = (TextView) findViewById(R.id.rearview_offline_content_tv);

		// Second switch fills button label, icon and texts; types 20, 21 and 22 share one layout.
		switch (mType)
		{
		case -23:
		{
			mOfflineButton.setText("历史记录");

			titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.vehicle_location_none, 0, 0);
			titleTextView.setText("绑带式车镜取电方式" + "\n" + "不支持在停车时抓拍");
			contentTextView.setText("\n" + "\n");
			break;
		}
		case 20:
		case 21:
		case 22:
		{
			mOfflineButton.setText("流量查询");

			titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.vehicle_location_none, 0, 0);
			titleTextView.setText("后视镜离线，无法提供服务");
			contentTextView.setText("离线的原因可能是" + "\n" + "1.汽车位于通讯信号较差的地方" + "\n" + "2.后视镜流量卡余额或流量不足" + "\n" + "\n");
			break;
		}
		case 23:
		{
			mOfflineButton.setText("历史记录");

			// For type 23 the icon and title depend on whether the data reports the mirror
			// offline; otherwise the shutdown variants are shown.
			if (mUserIOTData.isOffline())
			{
				titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.remote_capture_failed_offline, 0, 0);
				titleTextView.setText("后视镜处于离线状态");

				contentTextView.setText("无法提供远程抓拍" + "\n");
			} else
			{
				titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.remote_capture_failed_shutdown, 0, 0);
				titleTextView.setText("后视镜关机中");

				contentTextView.setText("无法提供远程抓拍" + "\n");
			}

			break;
		}
		default:
			throw new IllegalArgumentException("illegal type:" + getIntent().getIntExtra("TYPE", 0));
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v == mOfflineButton)
		{
			switch (mType)
			{
			case -23:
			case 23:
			{
				com.prirevan.gooddriver.ui.activity.rearview.fragment.RemoteCaptureHistoryFragment.start(this, mUserIOTData.getUV_ID());
				break;
			}
			default:
				VehicleHelper.openActivity(this, mUserIOTData.getUV_ID(), UserRearviewUsageActivity2.class);
				break;
			}
			// Finishing after the launch means back returns past this screen.
			finish();
		}
	}

	public static void startActivityOfCaptureWhileStop(Context context, UserIOTData mUserIOTData)
	{
		// Launches with type -23, which shares the history button with 23 but has its own icon and
		// text.
		startActivity(context, mUserIOTData, -23);
	}

	public static void startActivity(Context context, UserIOTData mUserIOTData, int type)
	{
		Intent intent = new Intent(context, UserRearviewOfflineActivity.class);
		intent.putExtra("TYPE", type);
		// A null UserIOTData is put as a null extra instead of being turned into JSON.
		intent.putExtra(UserIOTData.class.getName(), mUserIOTData == null ? null : mUserIOTData.toJson());
		IntentUtils.startActivity(context, intent);
	}
}
