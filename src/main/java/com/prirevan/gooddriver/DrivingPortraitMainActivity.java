/*
 * Shows the live driving screen in portrait as a two-page ViewPager. The route page shows CO2
 * status, average fuel use, mileage, speed, fuel and cost. The vehicle page shows speed and RPM
 * gauges plus an eight-cell grid of OBD readings. refreshDrivingData, which overrides the base
 * activity's hook, reads the static Driving fields and pushes them into the tab strip and both
 * panels. Tab clicks and page swipes keep the route and vehicle tabs in step with the pager, while
 * HUD, voice and stop clicks go to the parent DrivingMainTabActivity. On resume, and on a rotation
 * to landscape, the current page is mirrored to the parent's matching tab.
 */
package com.prirevan.gooddriver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirevan.gooddriver.common.FormatUtils;
import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.main.adapter.grid.BaseGridAdapter;
import com.prirevan.gooddriver.main.adapter.pager.CommonPagerAdapter;
import com.prirevan.gooddriver.main.view.custom.CustomGridView;
import com.prirevan.gooddriver.main.view.custom.CustomRotateImageView;
import com.prirevan.gooddriver.model.local.DrivingVehicleData;
import com.prirevan.gooddriver.model.record.Driving;
import com.prirevan.gooddriver.obd.OxygenSensor2;
import com.prirevan.gooddriver.obd.Pid3CReader;
import com.prirevan.gooddriver.obd.Pid42Reader;
import com.prirevan.gooddriver.obd.command.CheckItem;
import com.prirevan.gooddriver.prefs.TempConfig;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * Must run as a child of DrivingMainTabActivity, because onClick, onResume and the voice/HUD/stop
 * paths cast getParent() to that type without checking it.
 */
public class DrivingPortraitMainActivity extends BaseDrivingActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener
{
	private ViewPager pager = null;
	private TextView routeTab = null;
	private TextView vehicleTab = null;
	private TextView hudTab = null;
	private TextView gpsTab = null;
	private TextView timeTab = null;
	private TextView voiceTab = null;
	private TextView stopTab = null;

	/**
	 * Both panels are built in onCreate, and their root views are the pager's only items; the page
	 * indices used in onClick, onPageSelected and syncParentTab follow the order in which they are
	 * added.
	 */
	private RoutePanel routePanel = null;
	private VehiclePanel vehiclePanel = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.driving_main_portrait);

		pager = (ViewPager) findViewById(R.id.driving_main_portrait_vp);

		routeTab = (TextView) findViewById(R.id.driving_main_portrait_route_tv);
		// The route page is shown first, so its tab starts selected and the vehicle tab
		// unselected; onPageSelected keeps the two in step after that.
		routeTab.setSelected(true);
		routeTab.setOnClickListener(this);
		vehicleTab = (TextView) findViewById(R.id.driving_main_portrait_vehicle_tv);
		vehicleTab.setSelected(false);
		vehicleTab.setOnClickListener(this);
		hudTab = (TextView) findViewById(R.id.driving_main_portrait_hud_tv);
		hudTab.setOnClickListener(this);
		// The GPS and time tabs get no click listener; they are status indicators written only
		// from refreshDrivingData.
		gpsTab = (TextView) findViewById(R.id.driving_main_portrait_gps_tv);
		timeTab = (TextView) findViewById(R.id.driving_main_portrait_time_tv);
		voiceTab = (TextView) findViewById(R.id.driving_main_portrait_voice_tv);
		voiceTab.setOnClickListener(this);
		stopTab = (TextView) findViewById(R.id.driving_main_portrait_stop_tv);
		stopTab.setOnClickListener(this);

		// The add order fixes the page indices: the route panel is page 0 and the vehicle panel is
		// page 1.
		ArrayList<View> items = new ArrayList<View>();
		{
			routePanel = new RoutePanel();
			items.add(routePanel.root);
		}
		{
			vehiclePanel = new VehiclePanel();
			items.add(vehiclePanel.root);
		}

		pager.setAdapter(new CommonPagerAdapter(items));
		pager.setOnPageChangeListener(this);
	}

	@Override
	protected void onDestroy()
	{
		// Cancels the shared cursor rotation animation before the base activity is destroyed.
		routePanel.cancelRotateAnim();
		super.onDestroy();
	}

	@Override
	final void refreshDrivingData()
	{
		// Toggling on every refresh makes the stop tab blink at the refresh rate.
		stopTab.setSelected(!stopTab.isSelected());
		timeTab.setText(DateUtils.formatDuration(Driving.driving_time));

		// A status of -1 keeps the GPS tab lit, 0 makes it blink by toggling on each refresh, and
		// 1 clears it; any other value leaves the tab as it was.
		switch (Driving.driving_gps_status)
		{
		case -1:
			gpsTab.setSelected(true);
			break;
		case 0:
			gpsTab.setSelected(!gpsTab.isSelected());
			break;
		case 1:
			gpsTab.setSelected(false);
			break;
		}

		routePanel.updateValues();
		vehiclePanel.refreshValues();
	}

	/**
	 * The selected state is the inverse of the argument, so passing true (the parent's silent
	 * flag) unselects the voice tab.
	 */
	final void setVoiceSelected(boolean isSelected)
	{
		voiceTab.setSelected(!isSelected);
	}

	@Override
	public void onClick(View view)
	{
		// The route and vehicle tabs only move the pager, and onPageSelected then updates their
		// highlight; the other tabs delegate to the parent activity.
		if (view == routeTab)
		{
			pager.setCurrentItem(0);
		} else if (view == vehicleTab)
		{
			pager.setCurrentItem(1);
		} else if (view == hudTab)
		{
			{
				((DrivingMainTabActivity) getParent()).showHudTab();
			}
		} else if (view == voiceTab)
		{
			((DrivingMainTabActivity) getParent()).showSoundPopwindow();
		} else if (view == stopTab)
		{
			((DrivingMainTabActivity) getParent()).confirmStopDriving();
		}
	}

	@Override
	public void onPageScrollStateChanged(int position)
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		// With two pages, exactly one of the two tabs ends up selected.
		routeTab.setSelected(position == 0);
		vehicleTab.setSelected(position == 1);
	}

	@Override
	public void onBackPressed()
	{
		// Back is handled by the hosting tab activity instead of finishing this child.
		getParent().onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// needsUpdate comes from the base class; the parent tab is resynced to the new orientation
		// only when it returns true.
		if (needsUpdate())
		{
			syncParentTab(newConfig.orientation);
		}
	}

	/**
	 * 与上级选项卡同步
	 */
	final void syncParentTab(int orientation)
	{
		// Only landscape triggers a switch: page 1 opens the parent's vehicle tab, and any other
		// page opens the route tab. In portrait the method does nothing.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			Activity parent = getParent();
			// Unlike onClick, this checks the parent's type, so it does nothing when the host is
			// not a DrivingMainTabActivity.
			if (parent != null && parent instanceof DrivingMainTabActivity)
			{
				switch (pager.getCurrentItem())
				{
				case 1:
					((DrivingMainTabActivity) parent).showVehicleTab();
					break;
				default: // 0
					((DrivingMainTabActivity) parent).showRouteTab();
					break;
				}
			}
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Stops the cursor animation and remembers the vehicle page's scroll offset, so that
		// onResume can restore both.
		routePanel.stopLeafAnimation();
		vehiclePanel.saveScroll();
	}

	@Override
	protected void onResume()
	{
		// The voice tab is refreshed from the parent's silent flag each time this page comes back.
		setVoiceSelected(((DrivingMainTabActivity) getParent()).isSilent());
		super.onResume();
		routePanel.startLeafAnimation();
		vehiclePanel.restoreScroll();

		// The parent reports which of the route and vehicle pages was used last, and -1 means
		// none, so the pager keeps its page. The jump is made without animation.
		int index = ((DrivingMainTabActivity) getParent())
				.findLastRouteOrVehicleTabIndex();
		if (index != -1)
		{
			pager.setCurrentItem(index, false);
		}
		// This runs after the page is restored, so resuming in landscape opens the parent tab for
		// the restored page.
		syncParentTab(getResources().getConfiguration().orientation);

	}

	/**
	 * Owns the inflated route page and redraws it from Driving on each updateValues call; it keeps
	 * no state beyond its views and the rotation animation.
	 */
	private final class RoutePanel
	{
		private ScrollView root = null;

		private TextView leafText = null;
		private ImageView bgImage = null;
		private ImageView cursorImage = null;

		private TextView timeText = null;
		private TextView avgFuelText = null;
		private TextView avgFuelUnitText = null;
		private TextView mileageText = null;
		private TextView avgSpeedText = null;
		private TextView fuelText = null;
		private TextView costText = null;

		/**
		 * Loaded once, so onResume restarts the same Animation object, onPause clears it from the
		 * cursor, and onDestroy cancels it.
		 */
		private Animation rotateAnim = null;

		RoutePanel()
		{
			// The root is a ScrollView, and every child view is looked up inside it rather than in
			// the activity's own layout.
			root = (ScrollView) getLayoutInflater().inflate(
					R.layout.driving_route_portrait, null);

			leafText = (TextView) root
					.findViewById(R.id.driving_route_portrait_co2_leaf_tv);
			bgImage = (ImageView) root
					.findViewById(R.id.driving_route_portrait_co2_bg_iv);
			cursorImage = (ImageView) root
					.findViewById(R.id.driving_route_portrait_co2_cursor_iv);

			timeText = (TextView) root
					.findViewById(R.id.driving_route_portrait_time_tv);
			avgFuelText = (TextView) root
					.findViewById(R.id.driving_route_portrait_avg_fuel_tv);
			avgFuelUnitText = (TextView) root
					.findViewById(R.id.driving_route_portrait_avg_fuel_unit_tv);
			mileageText = (TextView) root
					.findViewById(R.id.driving_route_portrait_mileage_tv);
			avgSpeedText = (TextView) root
					.findViewById(R.id.driving_route_portrait_avg_speed_tv);
			fuelText = (TextView) root
					.findViewById(R.id.driving_route_portrait_fuel_tv);
			costText = (TextView) root
					.findViewById(R.id.driving_route_portrait_cost_tv);

			rotateAnim = AnimationUtils.loadAnimation(
					DrivingPortraitMainActivity.this, R.anim.co2_rotate_right);
		}

		final void startLeafAnimation()
		{
			cursorImage.startAnimation(rotateAnim);
		}

		/**
		 * clearAnimation detaches the animation from the cursor view; cancelRotateAnim cancels the
		 * Animation object itself and is used on destroy.
		 */
		final void stopLeafAnimation()
		{
			cursorImage.clearAnimation();
		}

		final void cancelRotateAnim()
		{
			rotateAnim.cancel();
		}

		final void updateValues()
		{
			// The CO2 status picks one of three themes for the leaf icon, gauge background, cursor
			// and average fuel text. -1 gives blue, 0 gives white, and 1 gives a red background
			// and cursor with a grey leaf. Other values keep the previous theme.
			switch (Driving.driving_co2_status)
			{
			case -1:
				leafText.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.driving_route_leaf_blue, 0, 0);
				bgImage.setImageResource(R.drawable.driving_route_co2_bg_blue);
				cursorImage
						.setImageResource(R.drawable.driving_route_co2_cursor_blue);
				avgFuelText.setTextColor(Color.parseColor("#FF61C9FF"));
				break;
			case 0:
				leafText.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.driving_route_leaf_white, 0, 0);
				bgImage.setImageResource(R.drawable.driving_route_co2_bg_white);
				cursorImage
						.setImageResource(R.drawable.driving_route_co2_cursor_white);
				avgFuelText.setTextColor(getResources().getColor(
						R.color.common_white));
				break;
			case 1:
				leafText.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.driving_route_eaf_grey, 0, 0);
				bgImage.setImageResource(R.drawable.driving_route_co2_bg_red);
				cursorImage
						.setImageResource(R.drawable.driving_route_co2_cursor_red);
				avgFuelText.setTextColor(getResources().getColor(
						R.color.common_red));
				break;
			}

			float mileage = Driving.driving_mileage;
			// With no distance covered, the average cannot be based on distance. For example, a
			// mileage of 0 shows driving_avg_fuel_lph with the unit 升/小时, while any nonzero
			// mileage switches to driving_avg_fuel_lp100km with 升/100公里.
			if (mileage == 0)
			{
				avgFuelText.setText(FormatUtils.formatFuelConsumption(Driving.driving_avg_fuel_lph));
				avgFuelUnitText.setText("升/小时");
			} else
			{
				avgFuelText.setText(FormatUtils.formatFuelConsumption(Driving.driving_avg_fuel_lp100km));
				avgFuelUnitText.setText("升/100公里");
			}
			avgSpeedText.setText(StringUtils.formatDecimal(Driving.driving_avg_speed));

			mileageText.setText(FormatUtils.formatDistance(mileage));
			fuelText.setText(FormatUtils.formatFuelVolume(Driving.driving_fuel));
			costText.setText(StringUtils.formatCost(Driving.driving_cost));

			// The clock shows the device time of this refresh, not a value from Driving.
			timeText.setText(DateUtils.formatDate(new Date(), "HH:mm:ss"));
		}
	}

	/**
	 * Owns the vehicle page. The eight grid items are created once in buildItems and then changed
	 * in place by refreshValues. items is the same list the adapter draws, so every change must be
	 * followed by notifyDataSetChanged, and index i always holds type i+1.
	 */
	private final class VehiclePanel implements AdapterView.OnItemClickListener
	{
		private ScrollView root = null;
		/**
		 * The scroll offset saved in onPause and replayed in onResume.
		 */
		private int scrollY = 0;

		private CustomRotateImageView vssGauge = null;
		private TextView vssText = null;
		private CustomRotateImageView rpmGauge = null;
		private TextView rpmText = null;
		private TextView timeText = null;
		private GridView grid = null;

		private VehicleDataAdapter adapter = null;
		private ArrayList<DrivingVehicleData> items = null;

		private boolean hasVehicleId = false;

		VehiclePanel()
		{
			root = (ScrollView) getLayoutInflater().inflate(
					R.layout.driving_vehicle_portrait, null);

			vssGauge = (CustomRotateImageView) root
					.findViewById(R.id.driving_vehicle_portrait_vss_iv);
			vssGauge.setValueStep(2.0F);

			vssText = (TextView) root
					.findViewById(R.id.driving_vehicle_portrait_vss_tv);
			rpmGauge = (CustomRotateImageView) root
					.findViewById(R.id.driving_vehicle_portrait_rpm_iv);
			rpmGauge.setValueStep(40.0F);
			rpmText = (TextView) root
					.findViewById(R.id.driving_vehicle_portrait_rpm_tv);
			timeText = (TextView) root
					.findViewById(R.id.driving_vehicle_portrait_time_tv);

			grid = (CustomGridView) root
					.findViewById(R.id.driving_vehicle_portrait_gv);
			grid.setOnItemClickListener(this);

			items = new ArrayList<DrivingVehicleData>();
			adapter = new VehicleDataAdapter(DrivingPortraitMainActivity.this,
					items);
			grid.setAdapter(adapter);

			// Must come after the adapter is attached, because buildItems notifies it.
			buildItems();

			// A result of -1 marks fuel level as unsupported for the current vehicle. This is
			// decided once, here, so a different vehicle needs a new panel.
			hasVehicleId = VehicleUtils
					.getSupportFli(MainApp.getCurrentVehicle()) != -1;
		}

		/**
		 * 构建Items
		 */
		private void buildItems()
		{
			ArrayList<DrivingVehicleData> list = new ArrayList<DrivingVehicleData>();

			// Types 1 to 8 land at indices 0 to 7, and refreshValues and the adapter both rely on
			// this order. Types 6 to 8 get no initial value and keep DrivingVehicleData's default
			// until the first refresh.
			for (int i = 1; i <= 8; i++)
			{
				DrivingVehicleData item = new DrivingVehicleData();
				item.setType(i);
				if (i == 1)
				{
					item.setTitle("故障码");
					item.setValue(0);
					item.setUnit("个");
				} else if (i == 2)
				{
					item.setTitle("瞬时\n油耗");
					item.setValue(0);
					item.setUnit("升/100公里");
				} else if (i == 3)
				{
					item.setTitle("水温");
					item.setValue(0);
					item.setUnit("℃");
				} else if (i == 4)
				{
					item.setTitle("蓄电池\n电压");
					item.setValue(0);
					item.setUnit("V");
				} else if (i == 5)
				{
					item.setTitle("节气门\n开度");
					item.setValue(0);
					item.setUnit("%");
				} else if (i == 6)
				{
					item.setTitle("剩余\n油量");
					item.setUnit("%");
				} else if (i == 7)
				{
					item.setTitle("三元催化\n器温度");
					item.setUnit("℃");
				} else if (i == 8)
				{
					item.setTitle("后氧传感\n器电压");
					item.setUnit("V");
				}
				list.add(item);
			}
			items.addAll(list);
			adapter.notifyDataSetChanged();
		}

		final void restoreScroll()
		{
			// smoothScrollTo animates back to the saved offset instead of jumping there.
			root.smoothScrollTo(0, scrollY);
		}

		final void saveScroll()
		{
			scrollY = root.getScrollY();
		}

		final void refreshValues()
		{
			timeText.setText(DateUtils.formatDate(new Date(), "HH:mm:ss"));

			int vss = Driving.driving_0d_vss_show;
			vssText.setText(String.valueOf(vss));
			vssGauge.postSetValue(vss);

			int rpm = Driving.driving_0c_rpm;
			rpmText.setText(String.valueOf(rpm));
			rpmGauge.postSetValue(rpm);
			int count = Driving.driving_01_dtc_count;
			// A DTC count of zero or below shows 0 at level 0. Any positive count shows the count
			// at level 1, which highlights the cell and, through isEnabled, makes it clickable.
			items.get(0).setValue(count <= 0 ? 0 : count);
			items.get(0).setLevel(count <= 0 ? 0 : 1);

			items.get(1).setLevel(Driving.driving_now_fuel_status);
			// At a standstill the instant reading switches to litres per hour: a vss of 0 shows
			// driving_now_fuel_lph in L/h, and any other speed shows L/100km. This replaces the
			// unit set in buildItems.
			if (vss == 0)
			{
				items.get(1).setUnit("L/h");
				items.get(1).setValue(Driving.driving_now_fuel_lph);
			} else
			{
				items.get(1).setUnit("L/100km");
				items.get(1).setValue(Driving.driving_now_fuel_lp100km);
			}

			// 水温灯变色
			int ect = Driving.driving_05_ect;
			// Coolant temperatures from 0 to 114 count as normal; for example, 115 and -1 both
			// raise the warning level.
			items.get(2).setLevel(ect < 115 && ect >= 0 ? 0 : 1);
			items.get(2).setValue(ect);

			float vpwr = Driving.driving_42_vpwr;
			items.get(3).setLevel(
					Pid42Reader.isTooHigh(vpwr) || Pid42Reader.isTooLow(vpwr) ? 1 : 0);
			items.get(3).setValue(vpwr);

			items.get(4).setValue(Driving.driving_11_tp);

			// Fuel level needs both the vehicle-side entry and OBD support. Below 20 it is
			// flagged, so 19.5 warns and 20 does not.
			if (hasVehicleId && Driving.is_support_2f_fli)
			{
				float fli = Driving.driving_2f_fli;
				if (fli < 20)
				{
					items.get(5).setLevel(1);
				} else
				{
					items.get(5).setLevel(0);
				}
				items.get(5).setValue(fli);
			} else
			{
				// Value used when unsupported. getView passes it through CheckItem.isValidValue
				// to choose "不支持".
				items.get(5).setValue(-999999);
			}

			// Catalyst temperature and rear oxygen sensor voltage follow the same pattern: when
			// supported they get the real value and a threshold-based level, and otherwise
			// -999999. When unsupported, their level keeps whatever it was set to last.
			if (Driving.is_support_3c_catemp11)
			{
				float temp = Driving.driving_3c_catemp11;
				items.get(6)
						.setLevel(Pid3CReader.isTooHigh(temp) ? 1 : 0);
				items.get(6).setValue(temp);
			} else
			{
				items.get(6).setValue(-999999);
			}

			if (Driving.is_support_15_o2s12)
			{
				float vt = Driving.driving_15_o2s12;
				items.get(7).setLevel(
						OxygenSensor2.isTooHigh(vt) || OxygenSensor2.isTooLow(vt) ? 1
								: 0);
				items.get(7).setValue(vt);
			} else
			{
				items.get(7).setValue(-999999);
			}
			// The items are changed in place, so the grid only redraws after this notify.
			adapter.notifyDataSetChanged();
		}

		private final class VehicleDataAdapter extends BaseGridAdapter
		{
			/**
			 * This is the same list object as VehiclePanel.items, so updates made there appear
			 * here on the next notify.
			 */
			private ArrayList<DrivingVehicleData> items = null;

			public VehicleDataAdapter(Context context,
					ArrayList<DrivingVehicleData> items)
			{
				super(context);

				this.items = items;
			}

			@Override
			public final int getCount()
			{
				return items.size();
			}

			@Override
			public final Object getItem(int position)
			{
				return items.get(position);
			}

			@Override
			public final boolean isEnabled(int position)
			{
				// Only the DTC cell can be enabled, and only while its count is above zero, so
				// onItemClick is reached only from that cell.
				if (position == 0)
				{
					// 第一个
					return items.get(position).getValue() > 0;
				} else
				{
					return false;
				}
			}

			@Override
			public final View getView(int position, View convertView,
					ViewGroup parent)
			{
				DataItemHolder holder;
				// Holder pattern: a new cell inflates a DataItemHolder and tags its root with it,
				// and a recycled cell reads the holder back from its tag, which avoids repeated
				// findViewById calls.
				if (convertView == null)
				{
					holder = new DataItemHolder();
					holder.root.setTag(holder);
				} else
				{
					holder = (DataItemHolder) convertView.getTag();
				}

				DrivingVehicleData item = items.get(position);

				holder.wordText.setText(item.getTitle());

				holder.unitText.setText(item.getUnit());

				// A level above 0 puts the value text into its selected state, so the layout can
				// style it as a warning.
				holder.valueText.setSelected(item.getLevel() > 0);

				// Reset on every bind, because a recycled cell may still show the icon from the
				// DTC cell.
				holder.clickIcon.setVisibility(View.GONE);

				float value = item.getValue();
				// The type decides the formatting. The DTC count and coolant temperature are shown
				// as truncated ints, and instant fuel goes through formatFuelConsumption. The
				// other readings go through formatDecimal, and types 6 to 8 show 不支持 with an empty
				// unit when CheckItem rejects the value.
				switch (item.getType())
				{
				case 1:

					// The icon appears only while there are fault codes to open, which matches
					// isEnabled.
					holder.clickIcon.setVisibility(value > 0 ? View.VISIBLE
							: View.GONE);
					holder.valueText.setText(String.valueOf((int)value));

					break;
				case 2:
					holder.valueText.setText(FormatUtils.formatFuelConsumption(value));
					break;
				case 3:
					holder.valueText.setText(String.valueOf((int) value));
					break;
				case 4:
					holder.valueText.setText(StringUtils.formatDecimal(value));
					break;
				case 5:
					holder.valueText.setText(StringUtils.formatDecimal(value));
					break;
				case 6:
					if (CheckItem.isValidValue(value))
					{
						holder.valueText.setText(StringUtils.formatDecimal(value));
					} else
					{
						holder.valueText.setText("不支持");
						holder.unitText.setText("");
					}
					break;
				case 7:
					if (CheckItem.isValidValue(value))
					{
						holder.valueText.setText(StringUtils.formatDecimal(value));
					} else
					{
						holder.valueText.setText("不支持");
						holder.unitText.setText("");
					}
					break;
				case 8:
					if (CheckItem.isValidValue(value))
					{
						holder.valueText.setText(StringUtils.formatDecimal(value));
					} else
					{
						holder.valueText.setText("不支持");
						holder.unitText.setText("");
					}
					break;
				}

				return holder.root;
			}

			private final class DataItemHolder
			{
				private View root = null;
				private TextView wordText = null;
				private TextView valueText = null;
				private TextView unitText = null;
				private ImageView clickIcon = null;

				DataItemHolder()
				{
					root = getLayoutInflater().inflate(
							R.layout.driving_vehicle_portrait_data_item, null);

					wordText = (TextView) root
							.findViewById(R.id.driving_vehicle_portrait_data_item_word_tv);
					valueText = (TextView) root
							.findViewById(R.id.driving_vehicle_portrait_data_item_value_tv);
					unitText = (TextView) root
							.findViewById(R.id.driving_vehicle_portrait_data_item_unit_tv);
					clickIcon = (ImageView) root
							.findViewById(R.id.driving_vehicle_portrait_data_item_click_iv);
				}
			}
		}

		@Override
		public final void onItemClick(AdapterView<?> parent, View view,
				int position, long id)
		{
			// Loads the stored fault codes for the current vehicle, and a null or empty list does
			// nothing. Otherwise DetectTroubleCodesActivity opens with the codes and a flag saying
			// it was opened while driving; position is not checked.
			ArrayList<String> codes = TempConfig.getDtcs(
					DrivingPortraitMainActivity.this,
					MainApp.getCurrentVehicle().getUV_ID());
			if (codes != null && !codes.isEmpty())
			{
				Intent intent = new Intent(
						DrivingPortraitMainActivity.this,
						DetectTroubleCodesActivity.class);
				intent.putStringArrayListExtra("COMMON_LIST", codes);
				intent.putExtra("ISDRIVING", true);
				ActivityLauncher.startActivity(DrivingPortraitMainActivity.this, intent);
			}
		}
	}
}
