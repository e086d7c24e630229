/*
 * Edits one of two sets of hourly time slots, chosen by the int extra "KEY": 1 for the
 * auto-connect times stored in USER_SETTING, 2 for the HUD reflect times stored in the common
 * JSON. The screen builds 24 one-hour rows, marks as opened the rows found opened in the stored
 * list, and saves after each tap. Only opened rows are written back, so a stored list shorter than
 * 24 entries is expected.
 */
package com.prirevan.gooddriver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.common.UserSettings;
import com.prirevan.gooddriver.util.JsonUtil;
import com.prirevan.gooddriver.main.adapter.list.BaseListAdapter;
import com.prirevan.gooddriver.model.bean.USER_SETTING;
import com.prirevan.gooddriver.model.bean.US_COMMON_JSON;
import com.prirevan.gooddriver.model.bean.US_TIME;

import java.util.ArrayList;

public class SettingTimeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	private ImageButton backButton = null;
	private TextView titleTextView = null;
	private ListView timeListView = null;

	/**
	 * Row model shared with TimeSlotAdapter: index i holds hours i to i+1, so a list position maps
	 * straight to its slot.
	 */
	private ArrayList<US_TIME> timeSlots = null;
	private TimeSlotAdapter adapter = null;

	// 1: auto-connect time slots, 2: HUD reflect time slots
	private int mode = 0;

	/**
	 * Returns a new list holding the same US_TIME objects whose OPEND flag is set, in their
	 * original order; empty input, or input with no opened slot, gives an empty list.
	 */
	private static ArrayList<US_TIME> filterOpened(ArrayList<US_TIME> us_times)
	{
		ArrayList<US_TIME> usTimes = new ArrayList<US_TIME>();
		for (US_TIME us_time : us_times)
		{
			if (us_time.getOPEND())
				usTimes.add(us_time);
		}
		return usTimes;
	}

	/**
	 * Only the OPEND flags of the 24 rows change. Stored entries are matched on both FROM_HOUR and
	 * TO_HOUR, so a stored 8-10 entry matches no row and is ignored, and rows with no stored match
	 * keep their current flag.
	 */
	private void refreshSlotStates()
	{
		ArrayList<US_TIME> us_times = null;
		// Any mode other than 1 reads the HUD list; onCreate rejects every mode except 1 and 2
		// before this runs.
		if (mode == 1)
		{
			titleTextView.setText("智能启动时间段");

			USER_SETTING userSetting = UserSettings.getOrCreateUserSetting();
			us_times = UserSettings.getAutoConnTimes(userSetting);
		}
		else
		{
			titleTextView.setText("投射模式时间段");

			USER_SETTING userSetting = UserSettings.getOrCreateUserSetting();
			US_COMMON_JSON userCommon = UserSettings.loadCommonJson(userSetting);
			us_times = UserSettings.getHudReflectTimes(userCommon);
		}

		for (US_TIME slot : timeSlots)
		{
			for (US_TIME us_time : us_times)
			{
				// The inner loop stops at the first match, so when a stored list has duplicate
				// entries for one hour, the first entry's flag wins.
				if (slot.getFROM_HOUR() == us_time.getFROM_HOUR() && slot.getTO_HOUR() == us_time.getTO_HOUR())
				{
					slot.setOPEND(us_time.getOPEND());
					break;
				}
			}
		}

		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v)
	{
		if (v == backButton)
			finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_time);

		backButton = (ImageButton) findViewById(R.id.setting_time_back_ib);
		backButton.setOnClickListener(this);

		titleTextView = (TextView) findViewById(R.id.setting_time_title_tv);

		timeListView = (ListView) findViewById(R.id.setting_time_lv);
		timeListView.setOnItemClickListener(this);

		timeSlots = new ArrayList<US_TIME>();
		// Builds rows 0-1 through 23-24, all closed until refreshSlotStates applies the saved
		// state.
		for (int i = 0; i < 24; i++)
		{
			US_TIME us_time = new US_TIME();
			us_time.setFROM_HOUR(i);
			us_time.setTO_HOUR(i + 1);
			us_time.setOPEND(false);
			timeSlots.add(us_time);
		}

		adapter = new TimeSlotAdapter(this, timeSlots);
		timeListView.setAdapter(adapter);

		// A missing extra yields 0, which falls into the default branch and makes onCreate throw.
		mode = getIntent().getIntExtra("KEY", 0);
		switch (mode)
		{
		case 1:
		case 2:
			refreshSlotStates();
			break;
		default:
			throw new IllegalArgumentException("Illegal type " + mode);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (parent == timeListView)
		{
			// A tap toggles the row in memory and redraws the list. It then replaces the whole
			// stored list with the currently opened rows.
			US_TIME timeSlot = timeSlots.get(position);
			timeSlot.setOPEND(!timeSlot.getOPEND());
			adapter.notifyDataSetChanged();

			USER_SETTING userSetting = UserSettings.getOrCreateUserSetting();
			if (mode == 1)
			{
				ArrayList<US_TIME> openedSlots = filterOpened(timeSlots);

				userSetting.setUS_AUTO_CONN_TIMES(JsonUtil.toJson(openedSlots));
			}
			else
			{
				US_COMMON_JSON userCommonJson = UserSettings.loadCommonJson(userSetting);

				ArrayList<US_TIME> openedSlots = filterOpened(timeSlots);
				// HUD slots live inside the common JSON object, which is serialized back into the
				// setting before saveSetting runs.
				userCommonJson.setUS_HUD_REFLECT_TIMEs(openedSlots);

				userSetting.setUS_COMMON_JSON(JsonUtil.toJson(userCommonJson));
			}
			UserSettings.saveSetting(this);

		}
	}

	private final class TimeSlotAdapter extends BaseListAdapter
	{
		private ArrayList<US_TIME> slots = null;

		public TimeSlotAdapter(Context context, ArrayList<US_TIME> slots)
		{
			super(context);
			this.slots = slots;
		}

		@Override
		public final int getCount()
		{
			return slots.size();
		}

		@Override
		public final Object getItem(int position)
		{
			return slots.get(position);
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent)
		{
			// View-holder pattern: a new holder inflates a row and tags its root with itself, and
			// a recycled row gets its holder back from the tag.
			TimeSlotHolder holder = null;
			if (convertView == null)
			{
				holder = new TimeSlotHolder();
				holder.rootView.setTag(holder);
			}
			else
			{
				holder = (TimeSlotHolder) convertView.getTag();
			}

			US_TIME slot = slots.get(position);

			int from_hour = slot.getFROM_HOUR();
			int to_hour = slot.getTO_HOUR();

			// Hours up to 9 are zero-padded, so slot 8-9 shows 08:00 - 09:00 and slot 23-24 shows
			// 23:00 - 24:00.
			holder.hourTextView.setText((from_hour <= 9 ? "0" + from_hour : from_hour) + ":00 - " + (to_hour <= 9 ? "0" + to_hour : to_hour) + ":00");
			holder.checkBox.setChecked(slot.getOPEND());

			return holder.rootView;
		}

		final class TimeSlotHolder
		{
			View rootView = null;

			TextView hourTextView = null;

			CheckBox checkBox = null;

			TimeSlotHolder()
			{
				// The row is inflated with a null parent, so the inflater does not apply the
				// layout params declared on the item layout's root.
				rootView = TimeSlotAdapter.this.getLayoutInflater().inflate(R.layout.setting_time_item, null);

				hourTextView = (TextView) rootView.findViewById(R.id.setting_time_item_tv);

				checkBox = (CheckBox) rootView.findViewById(R.id.setting_time_item_cb);
			}

		}

	}

}
