/*
 * Runs the vehicle performance test screen. When the ISCONNECTED extra is true, it marks the
 * status as connected, starts a blinking prompt and listens for location. It also starts a
 * VehicleTestSendThread that shares a Toggle with this activity and reports to a
 * DrivingTestListener. Otherwise it shows a not-connected status and starts no worker. A two-page
 * pager shows acceleration and mileage results, filled by showPerformance, with indicator views
 * that follow the current page. Location session tags go to the worker, and onDestroy disables the
 * shared Toggle.
 */
package com.prirevan.gooddriver;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.prirevan.gooddriver.baidu.map.location.BaiduLocationNowHelper;
import com.prirevan.gooddriver.main.adapter.pager.CommonPagerAdapter;
import com.prirevan.gooddriver.main.view.custom.CustomResizeNumberTextView;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM;
import com.prirevan.gooddriver.driving.Toggle;
import com.prirevan.gooddriver.driving.VehicleTestSendThread;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.StringUtils;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DrivingTestMainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
		BaiduLocationNowHelper.OnMyLocationKnowListener
{
	/**
	 * Zero or negative values print "-", so results not yet measured show as a dash instead of a
	 * number.
	 */
	private static void setValueText(TextView tv, float value)
	{
		if (value <= 0)
			tv.setText("-");
		else
			tv.setText(StringUtils.formatNumber(value));
	}

	/**
	 * One pager page with seven result cells, filled by showPerformance in order time1 through
	 * time7. It is inflated with no parent because the pager adapter attaches it.
	 */
	private final class VssPage
	{
		private View view = null;
		private CustomResizeNumberTextView time1View = null;
		private CustomResizeNumberTextView time2View = null;
		private CustomResizeNumberTextView time3View = null;
		private CustomResizeNumberTextView time4View = null;
		private CustomResizeNumberTextView time5View = null;
		private CustomResizeNumberTextView time6View = null;
		private CustomResizeNumberTextView time7View = null;

		VssPage(Context context)
		{
			this.view = LayoutInflater.from(context).inflate(R.layout.driving_test_wait_page_vss, null);

			this.time1View = (CustomResizeNumberTextView) view.findViewById(R.id.driving_test_wait_page_vss_time1_tv);
			this.time2View = (CustomResizeNumberTextView) view.findViewById(R.id.driving_test_wait_page_vss_time2_tv);
			this.time3View = (CustomResizeNumberTextView) view.findViewById(R.id.driving_test_wait_page_vss_time3_tv);
			this.time4View = (CustomResizeNumberTextView) view.findViewById(R.id.driving_test_wait_page_vss_time4_tv);
			this.time5View = (CustomResizeNumberTextView) view.findViewById(R.id.driving_test_wait_page_vss_time5_tv);
			this.time6View = (CustomResizeNumberTextView) view.findViewById(R.id.driving_test_wait_page_vss_time6_tv);
			this.time7View = (CustomResizeNumberTextView) view.findViewById(R.id.driving_test_wait_page_vss_time7_tv);
		}
	}

	/**
	 * Second pager page with four mileage result cells, built the same way as VssPage.
	 */
	private final class MileagePage
	{
		private View view = null;
		private CustomResizeNumberTextView time1View = null;
		private CustomResizeNumberTextView time2View = null;
		private CustomResizeNumberTextView time3View = null;
		private CustomResizeNumberTextView time4View = null;

		MileagePage(Context context)
		{
			this.view = LayoutInflater.from(context).inflate(R.layout.driving_test_wait_page_mileage, null);

			this.time1View = (CustomResizeNumberTextView) view.findViewById(R.id.driving_test_wait_page_mileage_time1_tv);
			this.time2View = (CustomResizeNumberTextView) view.findViewById(R.id.driving_test_wait_page_mileage_time2_tv);
			this.time3View = (CustomResizeNumberTextView) view.findViewById(R.id.driving_test_wait_page_mileage_time3_tv);
			this.time4View = (CustomResizeNumberTextView) view.findViewById(R.id.driving_test_wait_page_mileage_time4_tv);
		}
	}

	private TextView connectStatusView = null;
	private TextView backView = null;

	/**
	 * These fields are package-private, unlike their neighbours, so other classes in this package
	 * can reach them.
	 */
	TextView showView = null;

	LinearLayout waitLayout = null;
	TextView rpmView = null;
	TextView ectView = null;
	private ViewPager waitPager = null;
	private VssPage vssPage = null;
	private MileagePage mileagePage = null;
	/**
	 * One indicator per pager page, in page order; only the current page's indicator is selected.
	 */
	private TextView[] indicatorViews = null;

	LinearLayout drivingLayout = null;
	TextView timeView = null;
	TextView vssView = null;
	TextView distanceView = null;

	/**
	 * Created only when connected; it stays null otherwise, so each use checks for null.
	 */
	Toggle performanceTester = null;
	private VehicleTestSendThread performanceWorker = null;

	/**
	 * Read once in onCreate from the ISCONNECTED extra; it decides what the back action does.
	 */
	private boolean connected = false;

	private BaiduLocationNowHelper locationHelper = null;

	/**
	 * The pages must already exist, which onCreate ensures before its first call with a blank
	 * bean.
	 */
	final void showPerformance(USER_VEHICLE_PERFORM p)
	{
		// VSS
		{
			setValueText(vssPage.time1View, p.getUVP_ACL_FORTY());
			setValueText(vssPage.time2View, p.getUVP_ACL_SIXTY());
			setValueText(vssPage.time3View, p.getUVP_ACL_EIGHTY());
			setValueText(vssPage.time4View, p.getUVP_ACL_HUNDRED());
			setValueText(vssPage.time5View, p.getUVP_ACL_HUND_TWENTY());
			setValueText(vssPage.time6View, p.getUVP_ACL_FORTY_TO_EIGHTY());
			setValueText(vssPage.time7View, p.getUVP_ACL_EIGHTY_TO_HUND_TWENTY());
		}
		// 里程
		{
			setValueText(mileagePage.time1View, p.getUVP_ACL_MILEAGE_HUNDRED());
			setValueText(mileagePage.time2View, p.getUVP_ACL_MILEAGE_TWO_HUNDRED());
			setValueText(mileagePage.time3View, p.getUVP_ACL_MILEAGE_THREE_HUNDRED());
			setValueText(mileagePage.time4View, p.getUVP_ACL_MILEAGE_FOUR_HUNDRED());
		}
	}

	@Override
	public void onBackPressed()
	{
		// The system back key follows the same rules as the on-screen back view.
		onClick(backView);
	}

	@Override
	public void onClick(View v)
	{
		if (v == backView)
		{
			// Without a connection the screen closes at once. With one, it closes only through the
			// confirm dialog, and only while the tester exists and is enabled; otherwise the press
			// does nothing.
			if (!connected)
				finish();
			else if (performanceTester != null && performanceTester.isEnabled())
			{
				ToastUtils.showDialog(this, "退出", "汽车熄火后会自动退出！\r\n确定退出性能测试?", new UploadConfirmCallback(this));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.driving_test_main);

		connectStatusView = (TextView) findViewById(R.id.driving_test_main_connect_status_tv);
		backView = (TextView) findViewById(R.id.driving_test_main_back_tv);
		backView.setOnClickListener(this);

		showView = (TextView) findViewById(R.id.driving_test_main_show_tv);

		// 等待视图
		{

			waitLayout = (LinearLayout) findViewById(R.id.driving_test_main_wait_ll);
			// The screen opens on the waiting view, and the driving view starts hidden.
			waitLayout.setVisibility(View.VISIBLE);

			rpmView = (TextView) findViewById(R.id.driving_test_main_rpm_tv);
			ectView = (TextView) findViewById(R.id.driving_test_main_ect_tv);

			waitPager = (ViewPager) findViewById(R.id.driving_test_main_wait_vp);

			{
				int[] indicatorViewIds = { R.id.driving_test_main_wait_indicator1_tv, R.id.driving_test_main_wait_indicator2_tv };
				indicatorViews = new TextView[indicatorViewIds.length];
				for (int i = 0; i < indicatorViewIds.length; i++)
				{
					indicatorViews[i] = (TextView) findViewById(indicatorViewIds[i]);
					// Page 0 shows first, so the first indicator starts selected.
					indicatorViews[i].setSelected(i == 0);
				}
			}
		}

		// 测试视图
		{
			drivingLayout = (LinearLayout) findViewById(R.id.driving_test_main_driving_ll);
			drivingLayout.setVisibility(View.GONE);

			timeView = (TextView) findViewById(R.id.driving_test_main_time_tv);
			vssView = (TextView) findViewById(R.id.driving_test_main_vss_tv);
			distanceView = (TextView) findViewById(R.id.driving_test_main_distance_tv);
		}

		// VIEW PAGE
		{
			vssPage = new VssPage(this);
			mileagePage = new MileagePage(this);

			List<View> views = new ArrayList<View>();
			// List order sets page index: VSS is page 0 and mileage is page 1, matching the
			// indicator order used by onPageSelected.
			views.add(vssPage.view);
			views.add(mileagePage.view);

			CommonPagerAdapter adapter = new CommonPagerAdapter(views);
			waitPager.setAdapter(adapter);
			waitPager.setOnPageChangeListener(this);
		}

		connected = getIntent().getBooleanExtra("ISCONNECTED", false);

		// 开启连接
		if (connected)
		{
			// The helper exists only when connected, which is why onResume and onStop check it for
			// null.
			locationHelper = new BaiduLocationNowHelper(this, this);

			connectStatusView.setText("已连接");
			connectStatusView.setSelected(false);

			showView.setVisibility(View.VISIBLE);
			showView.setText("汽车开动后开始测试");
			// Posting queues the blink on the view's message loop, so it runs after the current
			// layout pass.
			showView.post(new BlinkRunnable(this));
		}
		// 无连接提示
		else
		{
			connectStatusView.setText("未连接");
			connectStatusView.setSelected(true);

			showView.setVisibility(View.GONE);
		}

		rpmView.setText("-");
		ectView.setText("-");

		timeView.setText(DateUtils.formatMinutes(0));
		vssView.setText("-");
		distanceView.setText("-");

		// A fresh bean resets all eleven cells, which show "-" for any value not above zero.
		showPerformance(new USER_VEHICLE_PERFORM());

		if (connected)
		{
			// The worker starts last, after every view is found and reset, and holds the same
			// Toggle that onDestroy disables.
			performanceTester = new Toggle();
			performanceWorker = new VehicleTestSendThread(performanceTester, new DrivingTestListener(this));
			performanceWorker.start();
		}
	}

	@Override
	public void onMyLocationKnow(BDLocation bdLocation)
	{
	}

	@Override
	public void onMyLocationKnow(GeoPoint geoPoint)
	{
	}

	@Override
	public void onMyLocationKnow(String sessionTag)
	{
		// A tag that arrives while no worker exists (not connected) is dropped.
		if (performanceWorker != null)
			performanceWorker.setSessionTag(sessionTag);
	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
	}

	@Override
	public void onPageSelected(int index)
	{
		for (int i = 0; i < indicatorViews.length; i++)
		{
			// For example, index 1 selects the second indicator and clears the first.
			indicatorViews[i].setSelected(i == index);
		}
	}

	@Override
	protected void onResume()
	{
		// Started on every resume and stopped on every stop, so location updates flow only while
		// the screen is visible.
		if (locationHelper != null)
			locationHelper.startListener();
		super.onResume();
	}

	@Override
	protected void onStop()
	{
		super.onStop();

		if (locationHelper != null)
			locationHelper.stopListener();
	}

	@Override
	protected void onDestroy()
	{
		// The test thread stops with the screen that listens to it.
		if (performanceTester != null)
			performanceTester.disable();
		super.onDestroy();
	}
}
