/*
 * Shows the data-plan usage of the current vehicle's mirror: remaining traffic, days left and
 * total. It paints placeholders first, then loads a cached UsageInfo from the local database on a
 * background task, shows it, and only then asks the server for fresh figures, so cached values
 * appear before the network result replaces them. setUsage is the one renderer; its boolean
 * separates a local pass, where null means no data yet and dashes are shown, from a network pass,
 * where null means the query failed. The static helpers build spanned texts with enlarged numbers.
 */
package com.prirevan.gooddriver.ui.activity.rearview;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.VehicleHelper;
import com.prirevan.gooddriver.f.b.UsageDatabase;
import com.prirevan.gooddriver.g.a.BackgroundTask;
import com.prirevan.gooddriver.g.c.UsageInfo;
import com.prirevan.gooddriver.g.d.a.RequestCallback;
import com.prirevan.gooddriver.g.d.a.RequestError;
import com.prirevan.gooddriver.g.d.RearviewUsageRequest;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;

/**
 * 流量使用界面2
 */
public class UserRearviewUsageActivity2 extends BaseCommonTopActivity
{
	private ImageView mStateImageView;
	private View mRingView;
	private TextView mResultTextView;
	private View mBottomView;
	private TextView mLeftDayTextView;
	private TextView mSumTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_rearview_usage2);
		setTopView("流量查询");

		initView();

		loadData(VehicleHelper.getCurrentVehicle(this));
	}

	private void initView()
	{
		// 顶部微调
		View topView = (View) getCenterTextView().getParent();
		topView.setBackgroundColor(0x00000000);
		getCenterTextView().setTextColor(getResources().getColor(R.color.common_white));
		getLeftImageButton().setImageResource(R.drawable.common_click_left_white);

		mStateImageView = (ImageView) findViewById(R.id.user_rearview_usage_state_iv);
		mRingView = findViewById(R.id.user_rearview_usage_ring_iv);
		mResultTextView = (TextView) findViewById(R.id.user_rearview_usage_result_tv);
		mBottomView = findViewById(R.id.user_rearview_usage_bottom_fl);
		mLeftDayTextView = (TextView) findViewById(R.id.user_rearview_usage_leftday_tv);
		mSumTextView = (TextView) findViewById(R.id.user_rearview_usage_sum_tv);

		// Placeholder state: null with loadData true shows dashes and -2 days.
		setUsage(null, true);
	}

	private void loadData(final USER_VEHICLE mVehicle)
	{
		new BackgroundTask<UsageInfo>()
		{

			@Override
			protected UsageInfo doInBackground()
			{
				// Runs off the main thread and returns the cached usage for the vehicle's U_ID,
				// which may be null.
				return UsageDatabase.getUsage(mVehicle.getU_ID());
			}

			@Override
			protected void onPostExecute(UsageInfo result)
			{
				setUsage(result, true);

				// The network fetch starts only after the cached result is shown, so the server
				// result is applied last.
				loadWebData(mVehicle);
			}
		}.execute();
	}

	private void loadWebData(USER_VEHICLE mVehicle)
	{
		new RearviewUsageRequest(mVehicle).start(new RequestCallback(getContext(), R.string.common_loading)
		{

			@Override
			public void onError(RequestError error)
			{
				// Only error code 100002 switches to the failure layout; other errors leave the
				// current figures, and super.onError runs in both cases.
				if (error.getCode() == 100002)
					setUsage(null, false);

				super.onError(error);
			}

			@Override
			public void onSucceed(Object result)
			{
				UsageInfo ui = (UsageInfo) result;

				setUsage(ui, false);
			}
		});
	}

	private void setUsage(UsageInfo ui, boolean loadData)
	{
		// Three outcomes: null on a local pass shows placeholders; null on a network pass hides
		// ring and bottom panel and shows the error icon and failure text; a value shows its
		// figures, with the background chosen by isLowUsage.
		if (ui == null)
		{
			if (loadData)
			{
				mRingView.setVisibility(View.VISIBLE);
				mBottomView.setVisibility(View.VISIBLE);

				mStateImageView.setImageResource(R.drawable.user_rearview_usage_bg_normal_big);

				mResultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				mResultTextView.setText(getLeftUsage("--MB"));

				mLeftDayTextView.setText(getLeftDay(-2));

				mSumTextView.setText(getSumUsage("--MB"));
			} else
			{
				mRingView.setVisibility(View.GONE);
				mBottomView.setVisibility(View.GONE);

				mStateImageView.setImageResource(R.drawable.user_rearview_usage_bg_error_big);

				mResultTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.user_rearview_usage_error, 0, 0);
				mResultTextView.setText(getFailed());
			}
		} else
		{
			mRingView.setVisibility(View.VISIBLE);
			mBottomView.setVisibility(View.VISIBLE);

			if (ui.isLowUsage())
			{
				mStateImageView.setImageResource(R.drawable.user_rearview_usage_bg_unnormal_big);
			} else
			{
				mStateImageView.setImageResource(R.drawable.user_rearview_usage_bg_normal_big);
			}

			mResultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			mResultTextView.setText(getLeftUsage(ui.getRemainingUsageText()));

			mLeftDayTextView.setText(getLeftDay(ui.getRemainingDays()));

			mSumTextView.setText(getSumUsage(ui.getUsageText()));
		}
	}

	private static String formatUsage(String usage)
	{
		// Puts a space before the last two characters, treated as the unit: "12.5MB" becomes "12.5
		// MB"; the input needs at least two characters.
		return usage.substring(0, usage.length() - 2) + " " + usage.substring(usage.length() - 2);
	}

	private static CharSequence getLeftUsage(String usage)
	{
		Spannable sp = new SpannableString(formatUsage(usage) + "\n" + "可用流量");
		// The span end counts back over " MB", the newline and the label, leaving only the number:
		// for "--MB" the text has length 10 and 10-3-1-4 = 2, so "--" is drawn at 50dp.
		sp.setSpan(new AbsoluteSizeSpan(50, true), 0, sp.length() - " MB".length() - "\n".length() - "可用流量".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sp;
	}

	private static CharSequence getFailed()
	{
		Spannable sp = new SpannableString("\n" + "查询失败" + "\n" + "你所用的流量卡不是原装的" + "\n" + "小U查询不了！" + "\n" + "\n" + "\n" + "\n" + "\n");
		// The heading at indexes 1 to 5 is 20dp, everything after it is 14dp light grey, and index
		// 18, the line break after the second line, is set to 20dp, making that break taller.
		sp.setSpan(new AbsoluteSizeSpan(20, true), "\n".length(), "\n".length() + "查询失败".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new AbsoluteSizeSpan(14, true), "\n".length() + "查询失败".length() + "\n".length(), sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new ForegroundColorSpan(Color.parseColor("#f0f0f0")), "\n".length() + "查询失败".length() + "\n".length(), sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new AbsoluteSizeSpan(20, true), "\n".length() + "查询失败".length() + "\n".length() + "你所用的流量卡不是原装的".length(),
				"\n".length() + "查询失败".length() + "\n".length() + "你所用的流量卡不是原装的".length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sp;
	}

	private static CharSequence getLeftDay(int leftDay)
	{
		Spannable sp;
		// -1 shows 0 days, -2 shows dashes as setUsage's placeholder, and any other value is
		// printed as it is.
		switch (leftDay)
		{
		case -1:
		{
			sp = new SpannableString("剩余" + "\n" + "0" + " 天");
			break;
		}
		case -2:
		{
			sp = new SpannableString("剩余" + "\n" + "--" + " 天");
			break;
		}
		default:
		{
			sp = new SpannableString("剩余" + "\n" + leftDay + " 天");
			break;
		}
		}
		// Enlarges only the number between the three-character prefix and the day suffix: for 15
		// the text has length 7 and the span 3 to 5 covers "15".
		sp.setSpan(new AbsoluteSizeSpan(22, true), "剩余\n".length(), sp.length() - " 天".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sp;
	}

	private static CharSequence getSumUsage(String usage)
	{
		Spannable sp = new SpannableString("总量" + "\n" + formatUsage(usage));
		// Same approach as getLeftUsage: for "--MB" the span runs from 3 to 5 and enlarges "--" to
		// 22dp.
		sp.setSpan(new AbsoluteSizeSpan(22, true), "总量\n".length(), sp.length() - " MB".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sp;
	}
}
