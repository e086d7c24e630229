/*
 * Shows the current vehicle's trouble-code clear history in a pull-to-refresh list, with an empty
 * view that reloads when tapped. The records list is handed to the adapter by reference, so
 * updateRecords changes that same list in place and then notifies the adapter. onCreate starts two
 * loading tasks right away, and reloadRecords starts a query whose callback receives the activity.
 */
package com.prirevan.gooddriver;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.legacy.route.clear.ClearHistoryRecord;
import com.prirevan.gooddriver.legacy.route.clear.TroubleCodeItem;
import com.prirevan.gooddriver.main.adapter.list.BaseListAdapter;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.task.TroubleCodeClearRecordLoadTask;
import com.prirevan.gooddriver.ui.view.PullToRefreshListView;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DetectTroubleCodeClearRecordActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Reads the activity's records list directly, so every change to that list must be followed by
	 * notifyDataSetChanged.
	 */
	private final class RecordAdapter extends BaseListAdapter
	{
		private ArrayList<ClearHistoryRecord> records = null;

		RecordAdapter(Context context, ArrayList<ClearHistoryRecord> records)
		{
			super(context);
			this.records = records;
		}

		@Override
		public final int getCount()
		{
			return records.size();
		}

		@Override
		public final Object getItem(int position)
		{
			return records.get(position);
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent)
		{
			RecordViewHolder holder = null;
			// A new row builds and tags its own holder; a recycled row gets its holder back from
			// the tag, which skips the layout lookups.
			if (convertView == null)
			{
				holder = new RecordViewHolder();
				convertView = holder.view;
				convertView.setTag(holder);
			}
			else
			{
				holder = (RecordViewHolder) convertView.getTag();
			}

			ClearHistoryRecord record = records.get(position);
			holder.timeView.setText(DateUtils.formatDate(record.getTime(), "yyyy-MM-dd HH:mm"));

			ArrayList<TroubleCodeItem> items = record.getItems();
			String title = null;
			// Titles are joined by a blank line, and each content line follows its title. For
			// example, A with contents x and y, then B with none, gives "A\nx\ny\n\nB". An empty
			// item list leaves title null.
			for (TroubleCodeItem item : items)
			{
				if (title == null)
					title = item.getTitle();
				else
					title += "\n\n" + item.getTitle();
				for (String content : item.getContents())
				{
					title += "\n" + content;
				}
			}
			if (title != null)
			{
				SpannableString msp = new SpannableString(title);
				// Matches one of P, B, C or U followed by four digits or capital letters, such as
				// P0301, in the usual OBD-II code form; each match is colored red.
				String rule = "[PBCU][\\dA-Z]{4}";
				Pattern pattern = Pattern.compile(rule);
				Matcher matcher = pattern.matcher(msp);
				while (matcher.find())
				{
					// 获取匹配到的字符在字符串中的起始位置
					int start = matcher.start();
					// 获取匹配到的字符在字符串中的结束位置
					int end = matcher.end();
					msp.setSpan(new ForegroundColorSpan(Color.RED), start, end,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				holder.titleView.setText(msp);
			}
			else
				holder.titleView.setText("");

			return holder.view;
		}

		private final class RecordViewHolder
		{
			View view = null;
			TextView timeView = null;
			TextView titleView = null;

			RecordViewHolder()
			{
				// Inflating with a null parent gives a standalone row view that the holder owns.
				view = getLayoutInflater().inflate(
						R.layout.detect_trouble_code_clear_record_item, null);
				timeView = (TextView) view
						.findViewById(R.id.detect_trouble_code_clear_record_item_time_tv);
				titleView = (TextView) view
						.findViewById(R.id.detect_trouble_code_clear_record_item_title_tv);
			}
		}
	}

	private ImageButton backButton = null;

	/**
	 * Hidden at start and shown by updateEmptyView when records is empty; a tap on it calls
	 * reloadRecords.
	 */
	LinearLayout noRecordLayout = null;

	PullToRefreshListView listView = null;

	ArrayList<ClearHistoryRecord> records = null;
	RecordAdapter adapter = null;

	USER_VEHICLE vehicle = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Captured once here, so later reloads query this same vehicle even if the current vehicle
		// changes.
		vehicle = MainApp.getCurrentVehicle();

		setContentView(R.layout.detect_trouble_code_clear_record);

		backButton = (ImageButton) findViewById(R.id.detect_trouble_code_clear_record_back_ib);
		backButton.setOnClickListener(this);

		noRecordLayout = (LinearLayout) findViewById(R.id.common_no_record_ll);
		noRecordLayout.setVisibility(View.GONE);
		noRecordLayout.setOnClickListener(this);

		listView = (PullToRefreshListView) findViewById(R.id.detect_trouble_code_clear_record_lv);
		listView.setOnRefreshListener(new RecordRefreshListener2(this));
		records = new ArrayList<ClearHistoryRecord>();
		adapter = new RecordAdapter(this, records);
		listView.setAdapter(adapter);
		// Both tasks start at once, and each gets the activity to report back to.
		new LoadRecordsTask(this).execute();
		new LoadHistoryTask2(this).execute();
	}

	@Override
	public void onClick(View v)
	{
		if (v == backButton)
		{
			finish();
		}
		else if (v == noRecordLayout)
		{
			reloadRecords();
		}
	}

	// Replaces the shown records with the given list (null clears them)
	static void updateRecords(DetectTroubleCodeClearRecordActivity activity, ArrayList<ClearHistoryRecord> list)
	{
		// Clearing and refilling keeps the same list instance the adapter holds; a null list
		// leaves it empty, which shows the empty view.
		activity.records.clear();
		if (list != null)
		{
			activity.records.addAll(list);
		}
		activity.adapter.notifyDataSetChanged();
		activity.updateEmptyView();
	}

	final void updateEmptyView()
	{
		if (records.isEmpty())
		{
			noRecordLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			noRecordLayout.setVisibility(View.GONE);
		}
	}

	final void reloadRecords()
	{
		new TroubleCodeClearRecordLoadTask(vehicle, new ClearHistoryQueryCallback(this)).start();
	}
	
}
