/*
 * Lets the user pick cities from a province list, with letter header rows, and a city list, and
 * returns the picks as the activity result. The pick list mSaveCitys is seeded from the launching
 * intent, changed by city taps and slot buttons, and mirrored into three slots by onCityChanged.
 * Provinces load in a BackgroundTask, which inserts header entries, and are then copied into the
 * adapter's list by setData. The save action returns mSaveCitys under the same extra key it was
 * read from.
 */
package com.prirevan.gooddriver.ui.activity.violation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.f.d.b.ProvinceDataLoader;
import com.prirevan.gooddriver.f.d.c.City;
import com.prirevan.gooddriver.f.d.c.Province;
import com.prirevan.gooddriver.task.base.BackgroundTask;
import com.prirevan.gooddriver.h.ToastUtils;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViolationCityActivity extends BaseCommonTopActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	/**
	 * Current picks in order; index i is shown in slot i, and city rows check it to draw their
	 * marker.
	 */
	private ArrayList<City> mSaveCitys = null;
	/**
	 * Three fixed slots; mCityImageButtons[i] removes the city shown in mCityTextViews[i].
	 */
	private TextView[] mCityTextViews = null;
	private ImageButton[] mCityImageButtons = null;

	private ListView mProvinceListView = null;
	/**
	 * Holds both real provinces and header entries; a header entry is one whose getHead() is
	 * non-null.
	 */
	private ArrayList<Province> mProvinces = null;
	private ProvinceListAdapter mProvinceListAdapter = null;

	private ListView mCityListView = null;
	private ArrayList<City> mCitys = null;
	private CityListAdapter mCityListAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_violation_city);

		setTopView("选择城市", getResources().getString(R.string.common_save), true);

		initView();
		// Must run after initView, which creates mSaveCitys.
		getDataFromIntent();

		// Fills the slots from the intent's picks before the provinces arrive.
		onCityChanged();

		loadData();
	}

	private void getDataFromIntent()
	{
		// Null when the caller passed no extra, leaving the selection empty.
		ArrayList<City> citys = (ArrayList<City>) getIntent().getSerializableExtra(City.class.getName());
		if (citys != null)
			mSaveCitys.addAll(citys);
	}

	private void initView()
	{
		mSaveCitys = new ArrayList<>();
		mCityTextViews = new TextView[3];
		mCityTextViews[0] = (TextView) findViewById(R.id.violation_city_name1_tv);
		mCityTextViews[1] = (TextView) findViewById(R.id.violation_city_name2_tv);
		mCityTextViews[2] = (TextView) findViewById(R.id.violation_city_name3_tv);

		mCityImageButtons = new ImageButton[3];
		mCityImageButtons[0] = (ImageButton) findViewById(R.id.violation_city_name1_ib);
		mCityImageButtons[1] = (ImageButton) findViewById(R.id.violation_city_name2_ib);
		mCityImageButtons[2] = (ImageButton) findViewById(R.id.violation_city_name3_ib);
		mCityImageButtons[0].setOnClickListener(this);
		mCityImageButtons[1].setOnClickListener(this);
		mCityImageButtons[2].setOnClickListener(this);

		mProvinceListView = (ListView) findViewById(R.id.violation_city_province_lv);
		mProvinceListView.setOnItemClickListener(this);
		mProvinces = new ArrayList<>();
		mProvinceListAdapter = new ProvinceListAdapter(this, mProvinces);
		mProvinceListView.setAdapter(mProvinceListAdapter);

		mCityListView = (ListView) findViewById(R.id.violation_city_city_lv);
		mCityListView.setOnItemClickListener(this);
		mCityListView.setVisibility(View.GONE);
		mCitys = new ArrayList<>();
		mCityListAdapter = new CityListAdapter(this, mCitys);
		mCityListView.setAdapter(mCityListAdapter);
	}

	private void loadData()
	{
		new BackgroundTask()
		{
			// A separate list from the activity's mProvinces field; setData copies it across.
			private List<Province> mProvinces = null;

			@Override
			protected int doInBackground()
			{
				mProvinces = ProvinceDataLoader.getProvinces();

				if (mProvinces != null)
				{
					// Insert a header entry before each group of provinces sharing the same initial letter
					String head = "";
					for (int i = 0; i < mProvinces.size(); i++)
					{
						Province p = mProvinces.get(i);

						// Each keyword needs at least one character here.
						String ph = p.getKeyword().substring(0, 1);
						if (!ph.equals(head))
						{
							head = ph;

							Province newP = new Province();
							newP.setHead(head);

							// Inserting at i moves the current province to i+1, and i++ plus the
							// loop increment then skips to the next original entry. Trace with
							// keywords anhui, beijing, bj2: a header for a goes at 0, a header for
							// b goes before beijing, and bj2 adds none. A header is added wherever
							// the letter changes, so letters get one header each only if the
							// loader groups them.
							mProvinces.add(i++, newP);
						}
					}
				}

				return 0;
			}

			@Override
			protected void onPostExecute(int result)
			{
				// A null list from the loader leaves the province list empty.
				ViolationCityActivity.this.setData(mProvinces);
			}
		}.execute();
	}

	private void onCityChanged()
	{
		// City rows draw their marker from mSaveCitys, so they are redrawn too.
		mCityListAdapter.notifyDataSetChanged();

		for (int i = 0; i < mCityTextViews.length; i++)
		{
			if (i < mSaveCitys.size())
			{
				mCityTextViews[i].setText(mSaveCitys.get(i).getName());
				mCityImageButtons[i].setVisibility(View.VISIBLE);
			} else
			{
				mCityTextViews[i].setText("");
				mCityImageButtons[i].setVisibility(View.GONE);
			}
		}
	}

	private void setData(List<Province> provinces)
	{
		// Refilled in place because the adapter was built on this same list instance.
		mProvinces.clear();
		if (provinces != null)
			mProvinces.addAll(provinces);
		mProvinceListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v)
	{
		// Button i is visible only when slot i is filled, so index i exists in mSaveCitys.
		for (int i = 0; i < mCityImageButtons.length; i++)
		{
			if (v == mCityImageButtons[i])
			{
				mSaveCitys.remove(i);
				onCityChanged();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (parent == mProvinceListView)
		{
			mCityListView.setVisibility(View.VISIBLE);
			// Header rows are disabled by isEnabled, so position is a real province; it becomes
			// the highlighted one.
			mProvinceListAdapter.setProvince(mProvinces.get(position));
			mProvinceListAdapter.notifyDataSetChanged();

			mCitys.clear();
			mCitys.addAll(mProvinces.get(position).getCitys());
			mCityListAdapter.notifyDataSetChanged();
		} else if (parent == mCityListView)
		{
			City item = mCitys.get(position);
			// A tap toggles: remove succeeds for an already picked city, using equals. With three
			// picked, a new city is refused with a toast, but a picked one can still be removed.
			if (mSaveCitys.remove(item))
			{
				onCityChanged();
			} else if (mSaveCitys.size() < 3)
			{
				mSaveCitys.add(item);
				onCityChanged();
			} else
				ToastUtils.show("最多只能选择3个城市");
		}
	}

	@Override
	protected void onRightClick()
	{
		// Saving needs at least one city.
		if (mSaveCitys.isEmpty())
			ToastUtils.show("请选择城市");
		else
		{
			Intent intent = new Intent();
			intent.putExtra(City.class.getName(), mSaveCitys);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	private class ProvinceListAdapter extends BaseCommonAdapter<Province>
	{
		/**
		 * Province whose cities are listed; rows compare against it by identity.
		 */
		private Province mProvince = null;

		public ProvinceListAdapter(Context context, List<Province> data)
		{
			super(context, data);
		}

		void setProvince(Province province)
		{
			mProvince = province;
		}

		@Override
		public boolean isEnabled(int position)
		{
			Province item = getItem(position);
			// Header entries are not clickable.
			return item.getHead() == null;
		}

		private class ProvinceListItemView extends BaseCommonItemView
		{
			private TextView mHeadTextView = null;
			private LinearLayout mNameLinearLayout = null;
			private TextView mNameTextView = null;

			ProvinceListItemView()
			{
				super(R.layout.item_violation_province);

				mHeadTextView = (TextView) findViewById(R.id.item_violation_province_head_tv);
				mNameLinearLayout = (LinearLayout) findViewById(R.id.item_violation_province_ll);
				mNameTextView = (TextView) findViewById(R.id.item_violation_province_tv);
			}

			@Override
			public void setData(Province item)
			{
				// Header entries show only the letter; province entries show the name.
				if (item.getHead() == null)
				{
					mHeadTextView.setVisibility(View.GONE);
					mNameLinearLayout.setVisibility(View.VISIBLE);

					mNameTextView.setText(item.getName());
					mNameTextView.setSelected(mProvince == item);
				} else
				{
					mHeadTextView.setVisibility(View.VISIBLE);
					mNameLinearLayout.setVisibility(View.GONE);

					mHeadTextView.setText(item.getHead());
				}
			}
		}

		@Override
		public ProvinceListItemView findView()
		{
			return new ProvinceListItemView();
		}
	}

	private class CityListAdapter extends BaseCommonAdapter<City>
	{
		public CityListAdapter(Context context, List<City> data)
		{
			super(context, data);
		}

		private class CityListItemView extends BaseCommonItemView
		{
			private TextView mNameTextView = null;

			CityListItemView()
			{
				super(R.layout.item_violation_city);

				mNameTextView = (TextView) findViewById(R.id.item_violation_city_tv);
			}

			@Override
			public void setData(City item)
			{
				mNameTextView.setText(item.getName());

				// Compared with equals, the same test remove uses in onItemClick.
				if (mSaveCitys.contains(item))
					mNameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_select_round_green, 0);
				else
					mNameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
		}

		@Override
		public CityListItemView findView()
		{
			return new CityListItemView();
		}
	}
}
