/*
 * Shows the rear-view driving screen, which pairs a map view with one of four panels selected from
 * the current route on each refresh: a destination summary, a list of up to three road entries, a
 * traffic summary, or a rotating spinner. FragmentView finds all panels once, then setData picks a
 * panel from the route's mode code; each branch hides the other panels and stops or starts the
 * spinner. Lifecycle callbacks go to the same DrivingMapView instance, and onShow and
 * onRefreshView both go through setData.
 */
package com.prirevan.gooddriver.ui.activity.driving.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.b.NumberTextFormatter;
import com.prirevan.gooddriver.i.DateTimeUtils;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.module.a.b.g;
import com.prirevan.gooddriver.module.a.b.m;
import com.prirevan.gooddriver.module.a.b.u;
import com.prirevan.gooddriver.module.driving.DrivingService;
import com.prirevan.gooddriver.module.driving.p;
import com.prirevan.gooddriver.module.driving.r;
import com.prirevan.gooddriver.ui.activity.driving.DrivingMainFragmentActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NaviRoadFragmentRearview extends BaseNaviFragment
{
	public static NaviRoadFragmentRearview newInstance()
	{
		return new NaviRoadFragmentRearview();
	}

	@Override
	protected NaviFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return new FragmentView(inflater, container, savedInstanceState);
	}

	/**
	 * Holds every panel of the layout; each display branch makes exactly one panel visible and
	 * hides the other three.
	 */
	private class FragmentView extends NaviFragmentView
	{
		/**
		 * Destination panel, the only panel made visible in initView, so it shows until the first
		 * setData picks a panel.
		 */
		private View mArrivalView = null;
		private TextView mAddressTextView = null; // 目的地地址
		private TextView mDistanceTextView = null; // 剩余里程
		private TextView mTimeTextView = null; // 预计到达时间

		private View mAimlessRoadView = null; // 无规划预览
		private ListView mAimlessRoadListView = null; // 无规划预览车道
		private AimlessRoadListAdapter mAimlessRoadAdapter = null; // 无规划预览车道
		/**
		 * The adapter is built on this list, so it is cleared and refilled in place and never
		 * replaced.
		 */
		private ArrayList<g> mAimlessRoadList = null; // 无规划预览车道

		private View mAimlessView = null; // 无规划导航
		private ImageView mAimlessRotateImageView = null; // 无规划导航
		/**
		 * Built on first start and set to null by stopAnimation, so each new start builds a fresh
		 * animation.
		 */
		private Animation mAimlessAnimation = null; // 无规划导航

		private View mTrafficView = null; // 路况预览
		private TextView mTrafficLineTextView = null; // 路况预览--路名
		/**
		 * setAimlessData writes the distance ahead here and the travel time into
		 * mTrafficDistanceTextView.
		 */
		private TextView mTrafficTimeTextView = null; // 路况预览--距离
		private TextView mTrafficTimeInfoTextView = null; // 路况预览--信息
		private TextView mTrafficDistanceTextView = null; // 路况预览--时间
		private TextView mTrafficDistanceInfoTextView = null; // 路况预览--信息

		private DrivingMapView mDrivingMapView = null;

		public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			super(inflater, container, savedInstanceState, R.layout.fragment_driving_rearview_road);
			initView();
		}

		/**
		 * Runs once from the constructor after super has inflated the layout; the image view must
		 * be found before stopAnimation, which reads its visibility.
		 */
		private void initView()
		{
			mArrivalView = findViewById(R.id.fragment_driving_rearview_road_location_ll);
			mArrivalView.setVisibility(View.VISIBLE);
			mAddressTextView = (TextView) findViewById(R.id.fragment_driving_rearview_road_location_address_tv);
			mDistanceTextView = (TextView) findViewById(R.id.fragment_driving_rearview_road_location_mileage_tv);
			mTimeTextView = (TextView) findViewById(R.id.fragment_driving_rearview_road_end_time_tv);

			mAimlessRoadView = findViewById(R.id.fragment_driving_rearview_road_list_ll);
			mAimlessRoadView.setVisibility(View.GONE);
			mAimlessRoadListView = (ListView) findViewById(R.id.fragment_driving_rearview_road_list_lv);
			mAimlessRoadList = new ArrayList<>();
			mAimlessRoadAdapter = new AimlessRoadListAdapter(getContext(), mAimlessRoadList);
			mAimlessRoadListView.setAdapter(mAimlessRoadAdapter);

			mTrafficView = findViewById(R.id.fragment_driving_rearview_road_line_ll);
			mTrafficView.setVisibility(View.GONE);
			mTrafficLineTextView = (TextView) findViewById(R.id.fragment_driving_rearview_road_line_tv);
			mTrafficDistanceTextView = (TextView) findViewById(R.id.fragment_driving_rearview_road_mileage_tv);
			mTrafficDistanceInfoTextView = (TextView) findViewById(R.id.fragment_driving_rearview_road_mileage_info_tv);
			mTrafficTimeTextView = (TextView) findViewById(R.id.fragment_driving_rearview_road_time_tv);
			mTrafficTimeInfoTextView = (TextView) findViewById(R.id.fragment_driving_rearview_road_time_info_tv);

			mAimlessView = findViewById(R.id.fragment_driving_rearview_road_aimless_ll);
			mAimlessView.setVisibility(View.GONE);
			mAimlessRotateImageView = (ImageView) findViewById(R.id.fragment_driving_rearview_road_aimless_iv);
			stopAnimation();

			// Callbacks that hand the map view this fragment's context, views, service and route,
			// so the map view needs no direct reference to the fragment.
			mDrivingMapView = new DrivingMapView()
			{
				@Override
				protected Context getContext()
				{
					return FragmentView.this.getContext();
				}

				@Override
				protected View findViewById(int id)
				{
					return FragmentView.this.findViewById(id);
				}

				@Override
				protected boolean isRearview()
				{
					return true;
				}

				@Override
				protected boolean isFinishing()
				{
					return FragmentView.this.isFinishing();
				}

				@Override
				protected DrivingService getDrivingService()
				{
					return NaviRoadFragmentRearview.this.getDrivingService();
				}

				@Override
				protected r getLocalRoute()
				{
					return NaviRoadFragmentRearview.this.getLocalRoute();
				}

				// Returns true only when a driving activity is attached and has been sent back to
				// its index.
				@Override
				protected boolean handleSlideBack()
				{
					DrivingMainFragmentActivity activity = NaviRoadFragmentRearview.this.getDrivingActivity();
					if (activity != null)
					{
						activity.toIndex();
						return true;
					}
					return false;
				}

				// While the road list panel is visible, the tool view is not opened.
				@Override
				protected void onShowMainTool()
				{
					if (mAimlessRoadView.getVisibility() == View.GONE)
					{
						DrivingMainFragmentActivity activity = NaviRoadFragmentRearview.this.getDrivingActivity();
						if (activity != null)
							activity.showToolView(NaviRoadFragmentRearview.this, null);
					}
				}
			};
			// Called only after the anonymous subclass exists, so the map view's setup can use the
			// callbacks above.
			mDrivingMapView.initView();
		}

		/**
		 * The map view is updated for every route, including null; with a null route the panels
		 * keep their current state.
		 */
		private void setData(r localRoute)
		{
			mDrivingMapView.setData(localRoute);

			if (localRoute != null)
			{
				// Codes 2 and 3 show the destination panel; -1 tries the road list first; any
				// other code, and -1 with no list, fall to setAimlessData.
				switch (localRoute.G().a())
				{
				case 2:
				case 3:
					setRoadView(localRoute);
					return;
				case -1:
					if (setAimlessRoadData())
						return;
				}

				// Reached for codes other than 2, 3 and -1, and for -1 when setAimlessRoadData
				// returned false.
				setAimlessData(localRoute);
			}
		}

		/**
		 * Returns true only when it has shown the road list panel; a false result leaves every
		 * panel unchanged so the caller can pick another panel.
		 */
		private boolean setAimlessRoadData()
		{
			DrivingService drivingService = NaviRoadFragmentRearview.this.getDrivingService();
			if (drivingService != null)
			{
				p data = drivingService.getSession();
				if (data != null)
				{
					List<m> aimlessRoadList = data.o();
					// An empty or null list from the session means this panel cannot be shown.
					if (aimlessRoadList == null || aimlessRoadList.isEmpty())
						return false;

					g roadInfo2 = null;
					g roadInfo3 = null;
					g roadInfo4 = null;
					// Fills the three slots in order; once the first two are set, each further
					// item overwrites roadInfo4, so with five items the list gets items one, two
					// and five.
					for (m aimlessRoadItem : aimlessRoadList)
					{
						if (roadInfo2 == null)
							roadInfo2 = aimlessRoadItem.i();
						else if (roadInfo3 == null)
							roadInfo3 = aimlessRoadItem.i();
						else
							roadInfo4 = aimlessRoadItem.i();
					}
					// Entries whose i() returns null leave a slot empty; if the first slot ends up
					// null, nothing is shown and false is returned.
					if (roadInfo2 != null)
					{
						ArrayList<g> list = new ArrayList<>();
						list.add(roadInfo2);
						if (roadInfo3 != null)
							list.add(roadInfo3);
						if (roadInfo4 != null)
							list.add(roadInfo4);

						mArrivalView.setVisibility(View.GONE);
						mTrafficView.setVisibility(View.GONE);
						mAimlessView.setVisibility(View.GONE);
						mAimlessRoadView.setVisibility(View.VISIBLE);
						stopAnimation();
						// Refills the shared list and notifies the adapter so the ListView redraws
						// with the new entries.
						mAimlessRoadList.clear();
						mAimlessRoadList.addAll(list);
						mAimlessRoadAdapter.notifyDataSetChanged();
						return true;
					}
				}
			}
			return false;
		}

		/**
		 * Shows the traffic panel when the traffic data has a road-name string, otherwise shows
		 * the spinner panel.
		 */
		private void setAimlessData(r localRoute)
		{
			u trafficData = localRoute.G().k();
			if (trafficData != null && trafficData.e() != null)
			{
				// 路况预览
				mTrafficView.setVisibility(View.VISIBLE); // 路况预览
				mArrivalView.setVisibility(View.GONE); // 目的地
				mAimlessView.setVisibility(View.GONE); // 无规划
				mAimlessRoadView.setVisibility(View.GONE); // 无规划预览
				stopAnimation();
				// Each ASCII comma, full-width comma or semicolon in the road-name text becomes a
				// line break.
				mTrafficLineTextView.setText(trafficData.e().replace(",", "\n").replace("，", "\n").replace(";", "\n"));
				// A zero or negative distance shows fixed text instead of a number.
				if (trafficData.f() <= 0)
				{
					mTrafficTimeTextView.setText("畅通");
					mTrafficTimeInfoTextView.setText("前方");
				}
				else
				{
					int textLength = 2;
					String distanceText = USER_NAVI.formatDistance(trafficData.f());
					// Above 1000 the unit " 公里" is three characters, so textLength becomes 3; at
					// 1000 or below the unit " 米" is two characters.
					if (trafficData.f() > 1000) // 大于1000米需要显示千米
					{
						distanceText = distanceText.replace("公里", "") + " 公里";
						textLength = 3;
					}
					else
						distanceText = distanceText.replace("米", "") + " 米";

					SpannableString distanceSpannableString = new SpannableString(distanceText);
					// Greys and shrinks only the trailing unit, leaving the number at full size.
					distanceSpannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.rearview_grey)), distanceSpannableString.length() - textLength, distanceSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					distanceSpannableString.setSpan(new AbsoluteSizeSpan(20, true), distanceSpannableString.length() - textLength, distanceSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					mTrafficTimeTextView.setText(distanceSpannableString);
					mTrafficTimeInfoTextView.setText(trafficData.i());
				}

				if (trafficData.g() <= 0)
				{
					mTrafficDistanceTextView.setText("畅通");
					mTrafficDistanceInfoTextView.setText("前方");
				}
				else
				{
					// Splits seconds into hours and minutes; for 3725 s, hour is 1, min is 62 - 60
					// = 2 and second is 5.
					int second = trafficData.g();
					int hour = second / 3600;
					int min = second / 60 - hour * 60;
					second = second % 60;
					// Rounds to the nearest minute with carry; 3599 s gives hour 0, min 59, second
					// 59, so min becomes 60, then rolls to 0 and hour becomes 1.
					if (second >= 30)
					{
						min++;
						if (min == 60)
						{
							min = 0;
							hour++;
						}
					}

					SpannableString spannableString;
					// Whole hours show as "h 小时"; otherwise both parts are shown.
					if (hour > 0)
					{
						if (min == 0)
						{
							spannableString = new SpannableString(hour + " 小时");
							spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.rearview_grey)), spannableString.length() - 3, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							spannableString.setSpan(new AbsoluteSizeSpan(20, true), spannableString.length() - 3, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						else
						{
							spannableString = new SpannableString(hour + " 小时 " + min + " 分");
							// With hour 2 the first span covers indexes 1 to 4, the " 小时" after
							// the digit; the later pair covers the trailing " 分".
							spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.rearview_grey)), String.valueOf(hour).length(), String.valueOf(hour).length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							spannableString.setSpan(new AbsoluteSizeSpan(20, true), String.valueOf(hour).length(), String.valueOf(hour).length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

							spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.rearview_grey)), spannableString.length() - 2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							spannableString.setSpan(new AbsoluteSizeSpan(20, true), spannableString.length() - 2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
					else
					{
						if (min == 0)
						{

							if (second == 0)
							{
								spannableString = new SpannableString("0 分钟");
								// Indexes 1 to 4 are " 分钟", so only the 0 stays at full size.
								spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.rearview_grey)), 1, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								spannableString.setSpan(new AbsoluteSizeSpan(20, true), 1, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
							else
							{
								// Spans 0-2 cover "小于" and spans 4-7 cover " 分钟", leaving the "1"
								// in full size.
								spannableString = new SpannableString("小于 1 分钟");
								spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.rearview_grey)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								spannableString.setSpan(new AbsoluteSizeSpan(20, true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.rearview_grey)), 4, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								spannableString.setSpan(new AbsoluteSizeSpan(20, true), 4, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
						}
						else
						{
							// For min 7 the text "7 分钟" has length 4, so the last three characters
							// " 分钟" are greyed.
							spannableString = new SpannableString(min + " 分钟");
							spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.rearview_grey)), spannableString.length() - 3, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							spannableString.setSpan(new AbsoluteSizeSpan(20, true), spannableString.length() - 3, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
					mTrafficDistanceTextView.setText(spannableString);
					mTrafficDistanceInfoTextView.setText(trafficData.i());
				}
			}
			else
			{
				// 无规划
				mArrivalView.setVisibility(View.GONE); // 目的地
				mTrafficView.setVisibility(View.GONE); // 路况预览
				mAimlessRoadView.setVisibility(View.GONE); // 无规划预览
				// startAnimation does nothing while the spinner is already visible, so repeated
				// refreshes keep one running animation.
				mAimlessView.setVisibility(View.VISIBLE); // 无规划
				startAnimation();
			}
		}

		/**
		 * Fills the destination panel; a negative or null field shows "- -" in place of that
		 * value.
		 */
		private void setRoadView(r localRoute)
		{
			// 目的地
			mArrivalView.setVisibility(View.VISIBLE);
			mTrafficView.setVisibility(View.GONE);
			mAimlessView.setVisibility(View.GONE);
			mAimlessRoadView.setVisibility(View.GONE);
			stopAnimation();

			// 地点名
			String address = localRoute.G().j();
			if (address == null)
				mAddressTextView.setText("- -");
			else
			{
				mAddressTextView.setText(address);
			}

			// 时间
			int restSec = localRoute.G().i();
			// A negative remaining time shows the placeholder; zero still shows the current clock
			// time.
			if (restSec < 0)
				mTimeTextView.setText("- -");
			else
			{
				// Arrival clock time is now plus the remaining seconds; 1800 s at 14:10 gives
				// "14:40 到达".
				String timeText = DateTimeUtils.format(new Date(System.currentTimeMillis() + restSec * 1000), "HH:mm");
				SpannableString timeSpannableString = new SpannableString(timeText + " 到达");
				timeSpannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.rearview_grey)), timeSpannableString.length() - 3, timeSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				timeSpannableString.setSpan(new AbsoluteSizeSpan(24, true), timeSpannableString.length() - 3, timeSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				mTimeTextView.setText(timeSpannableString);
			}

			// 距离
			int restDistance = localRoute.G().f();
			if (restDistance < 0)
				mDistanceTextView.setText("- -");
			else
			{
				// Meters are turned into kilometres as a float, so 12345 m is passed to the
				// formatter as 12.345.
				String distanceText = NumberTextFormatter.formatUpTo2Decimals(restDistance / 1000f);

				SpannableString distanceSpannableString = new SpannableString(distanceText + " 公里");
				// The last three characters are " 公里", greyed and set to 24 dp.
				distanceSpannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.rearview_grey)), distanceSpannableString.length() - 3, distanceSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				distanceSpannableString.setSpan(new AbsoluteSizeSpan(24, true), distanceSpannableString.length() - 3, distanceSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				mDistanceTextView.setText(distanceSpannableString);
			}
		}

		/**
		 * Runs only while the image is not visible, so a second call during a running spin neither
		 * restarts nor duplicates the animation.
		 */
		private void startAnimation()
		{
			if (mAimlessRotateImageView.getVisibility() != View.VISIBLE)
			{
				if (mAimlessAnimation == null)
				{
					// Ten full turns about the centre in 16 seconds, one turn every 1.6 s,
					// repeated without end.
					RotateAnimation ra = new RotateAnimation(0, 360 * 10, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					ra.setRepeatCount(RotateAnimation.INFINITE);
					ra.setDuration(16 * 1000);
					mAimlessAnimation = ra;
				}
				mAimlessRotateImageView.setVisibility(View.VISIBLE);
				mAimlessRotateImageView.startAnimation(mAimlessAnimation);
			}
		}

		/**
		 * Hides the image as INVISIBLE rather than GONE and drops the animation; it does nothing
		 * when the image is not visible.
		 */
		private void stopAnimation()
		{
			if (mAimlessRotateImageView.getVisibility() == View.VISIBLE)
			{
				mAimlessRotateImageView.setVisibility(View.INVISIBLE);
				mAimlessRotateImageView.clearAnimation();
				if (mAimlessAnimation != null)
				{
					mAimlessAnimation.cancel();
					mAimlessAnimation = null;
				}
			}
		}

		/**
		 * Each lifecycle callback calls super first and then the same callback on the map view.
		 */
		@Override
		protected void onActivityCreated(Bundle savedInstanceState)
		{
			super.onActivityCreated(savedInstanceState);
			mDrivingMapView.onActivityCreated(savedInstanceState);
		}

		@Override
		protected void onDestroy()
		{
			super.onDestroy();
			mDrivingMapView.onDestroy();
		}

		/**
		 * Cancels the spinner animation regardless of the image's visibility, unlike
		 * stopAnimation.
		 */
		@Override
		protected void onDestroyView()
		{
			super.onDestroyView();
			if (mAimlessAnimation != null)
			{
				mAimlessAnimation.cancel();
				mAimlessAnimation = null;
			}
		}

		@Override
		protected void onHide()
		{
			super.onHide();
			mDrivingMapView.onHide();
		}

		@Override
		protected void onPause()
		{
			super.onPause();
			mDrivingMapView.onPause();
		}

		/**
		 * Every route refresh goes through setData, which reselects the panel.
		 */
		@Override
		protected void onRefreshView(r localRoute)
		{
			setData(localRoute);
		}

		@Override
		protected void onResume()
		{
			super.onResume();
			mDrivingMapView.onResume();
		}

		@Override
		protected void onSaveInstanceState(Bundle outState)
		{
			super.onSaveInstanceState(outState);
			mDrivingMapView.onSaveInstanceState(outState);
		}

		/**
		 * Rebuilds the panels from the current route before the map view is shown.
		 */
		@Override
		protected void onShow()
		{
			super.onShow();
			setData(NaviRoadFragmentRearview.this.getLocalRoute());
			mDrivingMapView.onShow();
		}

		/**
		 * Lists the road entries in mAimlessRoadList; each row shows a number, an address and a
		 * clock time.
		 */
		private class AimlessRoadListAdapter extends BaseCommonAdapter<g>
		{
			/**
			 * The same list object the fragment refills, so index lookups see the current rows.
			 */
			private ArrayList<g> mList = null;

			public AimlessRoadListAdapter(Context context, ArrayList<g> list)
			{
				super(context, list);
				mList = list;
			}

			@Override
			public BaseCommonAdapter<g>.BaseCommonItemView findView()
			{
				return new ItemView();
			}

			private class ItemView extends BaseCommonAdapter<g>.BaseCommonItemView
			{
				private TextView mNumTextView = null;
				private TextView mAddressTextView = null;
				private TextView mTimeTextView = null;

				public ItemView()
				{
					super(R.layout.item_driving_rearview_road_list);
					initItemView();
				}

				private void initItemView()
				{
					mNumTextView = (TextView) findViewById(R.id.item_driving_rearview_road_list_num_tv);
					mAddressTextView = (TextView) findViewById(R.id.item_driving_rearview_road_list_address_tv);
					mTimeTextView = (TextView) findViewById(R.id.item_driving_rearview_road_list_time_tv);
				}

				@Override
				public void setData(g data)
				{
					// The row number is the first index of an equal entry plus one, so equal
					// entries show the same number.
					mNumTextView.setText((mList.indexOf(data) + 1) + "");
					mAddressTextView.setText(data.r());
					// Clock time is now plus x() seconds, formatted as hours and minutes.
					mTimeTextView.setText(DateTimeUtils.format(new Date(System.currentTimeMillis() + data.x() * 1000), "HH:mm"));
				}

			}
		}
	}
}
