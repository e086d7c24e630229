/*
 * Shows a grid of province short names for picking a plate prefix and returns the chosen name as
 * the result intent's action. The names load in the background from ViolationCityLoader; setData
 * then appends a null entry that shows as a back cell. Tapping it finishes without setting a
 * result.
 */
package com.prirevan.gooddriver.ui.activity.violation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.ui.activity.base.BaseActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViolationCarProvinceShortActivity extends BaseActivity
{
	private GridView mGridView;

	private ProvinceShortGridAdapter mAdapter;

	private List<String> mProvinces;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_violation_car_province_short);

		initView();

		loadData();
	}

	private void initView()
	{
		mGridView = (GridView) findViewById(R.id.violation_car_province_short_gv);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The null entry is the back cell: the screen finishes without setResult, so the
				// caller gets the default RESULT_CANCELED and ignores it.
				String province = mProvinces.get(position);
				if (province != null)
					setResult(RESULT_OK, new Intent(province));
				finish();
			}
		});
		// The adapter holds this same list; setData changes it in place and then notifies the
		// adapter.
		mProvinces = new ArrayList<String>();
		mAdapter = new ProvinceShortGridAdapter(this, mProvinces);
		mGridView.setAdapter(mAdapter);
	}

	private void loadData()
	{
		new com.prirevan.gooddriver.g.a.BaseAsyncTask<List<String>>()
		{
			@Override
			protected List<String> doInBackground()
			{
				return com.prirevan.gooddriver.f.d.b.ViolationCityLoader.getProvinceShorts();
			}

			@Override
			protected void onPostExecute(List<String> result)
			{
				setData(result);
			}
		}.execute();
	}

	private void setData(List<String> provinces)
	{
		mProvinces.clear();
		if (provinces != null)
			mProvinces.addAll(provinces);
		// The trailing null is always added, even when loading returns null, so the grid shows at
		// least the back cell.
		mProvinces.add(null);

		mAdapter.notifyDataSetChanged();
	}

	private class ProvinceShortGridAdapter extends BaseCommonAdapter<String>
	{
		public ProvinceShortGridAdapter(Context context, List<String> values)
		{
			super(context, values);
		}

		private class GridItemView extends BaseCommonItemView
		{
			private TextView mTitleTextView = null;

			private GridItemView()
			{
				super(R.layout.item_violation_car_province_short);

				mTitleTextView = (TextView) findViewById(R.id.item_violation_car_province_short_tv);
			}

			@Override
			public void setData(String value)
			{
				// A null value is the appended back cell and shows the "返回" label.
				if (value == null)
					mTitleTextView.setText("返回");
				else
					mTitleTextView.setText(value);
			}
		}

		@Override
		public BaseCommonAdapter<String>.BaseCommonItemView findView()
		{
			return new GridItemView();
		}
	}
}
