/*
 * Lets the user pick how long to share the current vehicle's live location, then asks the server
 * for a share record and sends its link through WeChat. The duration lives in three fields: hour
 * and minute follow the pickers while they are open, and mShareMinute holds the total last
 * confirmed, which is what the share button sends. setShowTime keeps all three and the label in
 * step, while onSelect only touches hour and minute. The WeixinShare object is created on the
 * first share and released in onDestroy.
 */
package com.prirevan.gooddriver.ui.activity.rearview;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.VehicleHelper;
import com.prirevan.gooddriver.g.c.RearviewLocation;
import com.prirevan.gooddriver.g.d.a.RequestCallback;
import com.prirevan.gooddriver.g.d.RearviewLocationShareRequest;
import com.prirevan.gooddriver.h.ToastUtils;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.share.a.ShareUrlUtils;
import com.prirevan.gooddriver.share.a.WeixinShare;
import com.prirevan.gooddriver.share.a.WeixinShareUtils;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.custom.PickerView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.List;

public class UserRearviewLocationShareActivity extends BaseCommonTopActivity implements View.OnClickListener, PickerView.OnSelectListener
{
	private View mShareView;
	private View mShareTimeView;
	private TextView mShareTimeTextView;
	private Button mShareButton;

	private View mPickerView;
	private PickerView mHourPickerView;
	private PickerView mMinutePickerView;
	private View mCancelView;
	private View mSureView;

	private USER_VEHICLE mVehicle;

	/**
	 * Starting picker position, overwritten by setShowTime(60) in initView before it is ever read.
	 */
	private int hour = 1;
	private int minute = 0;
	/**
	 * Confirmed duration in minutes passed to the share request; it stays 60 until the user
	 * presses the confirm view.
	 */
	private int mShareMinute = 0;

	private WeixinShare mWeixinShare = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rearview_vehicle_location_share);
		setTopView("实时位置分享");

		initView();

		mVehicle = VehicleHelper.getCurrentVehicle(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		if (mWeixinShare != null)
		{
			mWeixinShare.release();
			mWeixinShare = null;
		}
	}

	private void initView()
	{
		// 顶部微调
		View topView = (View) getCenterTextView().getParent();
		topView.setBackgroundColor(0x00000000);
		getCenterTextView().setTextColor(getResources().getColor(R.color.common_white));
		getLeftImageButton().setImageResource(R.drawable.common_click_left_white);

		mShareView = findViewById(R.id.user_rearview_location_share_iv);
		mShareTimeView = findViewById(R.id.user_rearview_location_share_time_fl);
		mShareTimeTextView = (TextView) findViewById(R.id.user_rearview_location_share_time_tv);
		mShareButton = (Button) findViewById(R.id.user_rearview_location_share_btn);

		mPickerView = findViewById(R.id.user_rearview_location_share_picker_ll);
		// The picker panel starts hidden and only opens when the time row is tapped.
		mPickerView.setVisibility(View.GONE);
		mCancelView = findViewById(R.id.user_rearview_location_share_picker_cancel_tv);
		mSureView = findViewById(R.id.user_rearview_location_share_picker_sure_tv);
		mHourPickerView = (PickerView) findViewById(R.id.user_rearview_location_share_picker_hour_pv);
		mHourPickerView.setUnit("小时");
		mMinutePickerView = (PickerView) findViewById(R.id.user_rearview_location_share_picker_minute_pv);
		mMinutePickerView.setUnit("分钟");

		// 时间选择数据初始化
		List<String> data;

		data = new ArrayList<String>();
		// Hour choices are 0 to 4 and minute choices 0 to 59; because both lists start at 0, a
		// picker index equals the value it shows, which setSelected and onSelect rely on.
		for (int i = 0; i < 5; i++)
			data.add("" + i);
		mHourPickerView.setData(data);

		data = new ArrayList<String>();
		for (int i = 0; i < 60; i++)
			data.add("" + i);
		mMinutePickerView.setData(data);

		mHourPickerView.setOnSelectListener(this);
		mMinutePickerView.setOnSelectListener(this);

		mShareView.setOnClickListener(this);
		mShareTimeView.setOnClickListener(this);
		mShareButton.setOnClickListener(this);
		mCancelView.setOnClickListener(this);
		mSureView.setOnClickListener(this);

		// Default of 60 minutes splits into hour 1 and minute 0, so the label shows hours only and
		// the pickers below open on 1 and 0.
		setShowTime(60);

		mHourPickerView.setSelected(hour);
		mMinutePickerView.setSelected(minute);
	}

	@Override
	public void onClick(View view)
	{
		if (view == mShareTimeView)
		{
			mPickerView.setVisibility(View.VISIBLE);
		} else if (view == mShareButton)
		{
			shareLine(mShareMinute);
		} else if (view == mCancelView || view == mShareView)
		{
			mPickerView.setVisibility(View.GONE);
		} else if (view == mSureView)
		{
			mPickerView.setVisibility(View.GONE);
			// Converts the picker values back to minutes, e.g. hour 2 and minute 30 give 150.
			setShowTime(hour * 60 + minute);
		}
	}

	private void setShowTime(int minute)
	{
		// The parameter shadows the field and holds a total in minutes, which is split into hour
		// and minute fields below.
		this.mShareMinute = minute;

		int hour = minute / 60;
		int minute2 = minute % 60;

		this.hour = hour;
		this.minute = minute2;

		// Label format depends on the parts: 45 shows only minutes, 120 shows only 2 hours, and 90
		// shows 1 hour and 30 minutes.
		if (hour == 0)
		{
			mShareTimeTextView.setText(minute2 + "分钟");
		} else if (minute2 == 0)
		{
			mShareTimeTextView.setText(hour + "小时");
		} else
		{
			mShareTimeTextView.setText(hour + "小时" + minute2 + "分钟");
		}
	}

	private void shareLine(int minute)
	{
		if (mWeixinShare == null)
			mWeixinShare = new WeixinShare(getContext());
		// 可用
		if (mWeixinShare.isAvailable())
		{
			new RearviewLocationShareRequest(mVehicle, minute).start(new RequestCallback(getContext())
			{
				@Override
				public void onSucceed(Object result)
				{
					// The request can finish after onDestroy has released and cleared
					// mWeixinShare, so the callback stops instead of sending.
					if (mWeixinShare == null)
						return;

					RearviewLocation rl = (RearviewLocation) result;

					SendMessageToWX.Req req = WeixinShareUtils.createReq(UserRearviewLocationShareActivity.this.getContext(), "这是我的汽车接下来的位置动态，点击查看", "这是我的汽车接下来的位置动态，点击查看",
							ShareUrlUtils.buildUrl(rl.getShareId()), R.drawable.share_location_line);

					mWeixinShare.send(req);

					// The screen closes once the message is handed to WeChat.
					UserRearviewLocationShareActivity.this.finish();
				}
			});
		}
	}

	@Override
	public void onSelect(PickerView view, int selected)
	{
		if (view == mHourPickerView)
		{
			hour = selected;
		} else if (view == mMinutePickerView)
		{
			minute = selected;
		}

		// Enforces a five-minute minimum: with hour 0, any minute below 5 is raised to 5, the
		// minute picker is moved to match and a toast explains it; choosing hour 0 while minute is
		// 3 triggers it too.
		if (hour == 0 && minute < 5)
		{
			minute = 5;
			mMinutePickerView.setSelected(minute);
			ToastUtils.show("最少分享5分钟");
		}
	}
}
