/*
 * Lists the vehicle series for the brand and series passed in the intent. The list is grouped
 * under first-letter headers and has a side index strip for jumping between groups. onCreate binds
 * SeriesAdapter to the empty `series` list and then starts LoadSeriesTask. getSortedSeries queries
 * DictVehicleCache, gives each entry an upper-case pinyin, sorts the list and sets a key on the
 * first entry of each initial group. The adapter, onItemClick and onTouch all index the same
 * `series` instance, so list positions line up with rows. Dragging on the index strip turns the
 * touch height into a key and selects the first entry carrying that key.
 */
package com.prirevan.gooddriver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.data.vehicle.DictVehicleCache;
import com.prirevan.gooddriver.main.adapter.list.BaseListAdapter;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.pinyin.PinyinHelper;
import com.prirevan.gooddriver.util.ActivityLauncher;

import java.util.ArrayList;
import java.util.Collections;

public class VehicleSeriesActivity extends BaseTempActivity implements View.OnTouchListener, AdapterView.OnItemClickListener
{
	// 主布局
	FrameLayout mainFrame = null;

	// 控件
	private ListView seriesList = null;
	/**
	 * Holds the same list instance as `series`, so filling that list and notifying the adapter
	 * updates the rows.
	 */
	SeriesAdapter adapter = null;

	/**
	 * Row positions from onItemClick index straight into this list, so it must stay in the order
	 * the adapter shows.
	 */
	ArrayList<DICT_VEHICLE_NEW> series = null;

	// 索引区域
	private LinearLayout guideLayout = null;
	/**
	 * Height of one index slot, recomputed on every ACTION_DOWN from the strip's measured height.
	 */
	private float pixelsPerLetter = 0;
	/**
	 * Bubble that shows the key under the finger; it is visible only between ACTION_DOWN and
	 * ACTION_UP or ACTION_CANCEL.
	 */
	private TextView showText = null;

	/**
	 * Draws one row per entry and shows the header bar only on entries whose key was set in
	 * getSortedSeries.
	 */
	final class SeriesAdapter extends BaseListAdapter
	{
		private ArrayList<DICT_VEHICLE_NEW> series = null;

		public SeriesAdapter(Context context, ArrayList<DICT_VEHICLE_NEW> series)
		{
			super(context);
			this.series = series;
		}

		private final class ViewHolder
		{
			View itemView = null;
			TextView barText = null;
			TextView nameText = null;
			TextView countText = null;
		}

		@Override
		public final int getCount()
		{
			return series.size();
		}

		@Override
		public final Object getItem(int position)
		{
			return series.get(position);
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder vh = null;

			if(convertView == null)
			{
				vh = new ViewHolder();
				vh.itemView = getLayoutInflater().inflate(R.layout.vehicle_series_item, null);
				vh.barText = (TextView)vh.itemView.findViewById(R.id.vehicle_series_item_bar_tv);
				vh.nameText = (TextView)vh.itemView.findViewById(R.id.vehicle_series_item_name_tv);
				vh.countText = (TextView)vh.itemView.findViewById(R.id.vehicle_series_item_count_tv);
				// The holder is stored as the tag so a recycled convertView can reuse its
				// looked-up TextViews.
				vh.itemView.setTag(vh);
			}
			else
			{
				vh = (ViewHolder)convertView.getTag();
			}

			DICT_VEHICLE_NEW dv = series.get(position);

			// Visibility is set in both branches because a recycled row may still show a bar from
			// an earlier entry.
			if(dv.getKey() == null)
			{
				vh.barText.setVisibility(View.GONE);
			}
			else
			{
				vh.barText.setVisibility(View.VISIBLE);
				vh.barText.setText(dv.getKey());
			}

			vh.nameText.setText(dv.getDVN_SERIES());
			vh.countText.setText(dv.getDVNS_COUNT() + "个车型");

			return vh.itemView;
		}
	}

	/**
	 * Reads the brand and series extras and queries the cache. It sorts the result by pinyin and
	 * sets a key only where the first character changes. Every other entry is left as the cache
	 * returned it.
	 */
	final ArrayList<DICT_VEHICLE_NEW> getSortedSeries()
	{
		Intent intent = getIntent();

		String brand = intent.getStringExtra("DVN_BRAND");
		String series = intent.getStringExtra("DVN_SERIES");
		ArrayList<DICT_VEHICLE_NEW> list = DictVehicleCache.querySeries(brand, series);

		for(DICT_VEHICLE_NEW dv : list)
		{
			// Upper-casing lets the first pinyin character match the A–Z keys that onTouch builds.
			dv.setPinyin(PinyinHelper.getPingyin(dv.getDVN_SERIES()).toUpperCase());
		}

		Collections.sort(list, new SeriesPinyinComparator(this));

		String lastFirstCharacter = "";
		String key;
		DICT_VEHICLE_NEW dv;
		for(int i = 0, count = list.size(); i < count; i++)
		{
			dv = list.get(i);
			// Each pinyin must have at least one character, or substring throws.
			key = dv.getPinyin().substring(0, 1);
			int number = -1;

			try
			{
				// parseInt succeeds only for a single digit, so all digit initials share the key
				// "0-9". Letters throw, and the empty catch leaves number at -1.
				number = Integer.parseInt(key);
			}
			catch(Exception e)
			{}

			if(number != -1)
			{
				key = "0-9";
			}

			// Tags only the first entry of each run. For pinyin "AODI", "AOLI", "BAO" the keys
			// become "A", none, "B".
			if(!lastFirstCharacter.equals(key))
			{
				dv.setKey(key);
				lastFirstCharacter = key;
			}
		}

		return list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.vehicle_series);

		initTopView(R.string.set_series, 0, true);

		mainFrame = (FrameLayout)findViewById(R.id.vehicle_series_main_fl);
		mainFrame.setVisibility(View.GONE);

		seriesList = (ListView)findViewById(R.id.vehicle_series_lv);
		seriesList.setOnItemClickListener(this);

		guideLayout = (LinearLayout)findViewById(R.id.vehicle_series_guide_ll);
		guideLayout.setOnTouchListener(this);

		showText = (TextView)findViewById(R.id.vehicle_series_show_tv);
		// Hidden until a touch on the index strip shows it.
		showText.setVisibility(View.GONE);

		// The empty list is bound before the task starts, so the screen can show before any data
		// exists.
		series = new ArrayList<DICT_VEHICLE_NEW>();

		adapter = new SeriesAdapter(this, series);
		seriesList.setAdapter(adapter);

		new LoadSeriesTask(this).execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent(this, VehicleModelActivity.class);
		// Passes the tapped entry's brand and series on to VehicleModelActivity.
		intent.putExtra("DVN_BRAND", series.get(position).getDVN_BRAND());
		intent.putExtra("DVN_SERIES", series.get(position).getDVN_SERIES());
		ActivityLauncher.startActivity(this, intent);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		String key = "";

		switch(event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			// Divides the strip into 28 slots: one for "0-9", 26 letters and one for "#". A 560 px
			// strip gives 20 px per slot.
			pixelsPerLetter = v.getMeasuredHeight() / 28f;

			// Disables the list during a drag so the finger cannot also scroll or tap it.
			seriesList.setEnabled(false);

			showText.setVisibility(View.VISIBLE);

			// There is no break here, so the first touch falls through to ACTION_MOVE and selects
			// a group at once.
			guideLayout.setSelected(true);
		case MotionEvent.ACTION_MOVE:
			// Adds 64 to the slot index. Slot 0 gives '@', which sorts before "A" and becomes
			// "0-9"; slot 1 gives 'A' and slot 26 gives 'Z'. Slot 27 gives '[', which becomes "#".
			// With 20 px slots, y = 45 gives slot 2, which is 'B'.
			key = (char)((int)(event.getY() / pixelsPerLetter) + 64) + "";

			if(key.compareTo("A") < 0)
			{
				key = "0-9";
			}
			else if(key.compareTo("Z") > 0)
			{
				key = "#";
			}

			showText.setText(key);

			DICT_VEHICLE_NEW dv;
			for(int i = 0, count = series.size(); i < count; i++)
			{
				dv = series.get(i);
				// Jumps to the first entry whose key matches; if none matches, the list stays
				// where it is.
				if(dv.getKey() != null && dv.getKey().equals(key))
				{
					seriesList.setSelection(i);
					break;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			seriesList.setEnabled(true);

			showText.setVisibility(View.GONE);

			guideLayout.setSelected(false);
			break;
		}

		// Consuming every event keeps the later MOVE, UP and CANCEL events coming to this
		// listener.
		return true;
	}
}
