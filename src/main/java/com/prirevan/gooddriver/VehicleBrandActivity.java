/*
 * Lets the user pick a vehicle brand from a letter-indexed list, or search for one, and opens the
 * series or model screen for the choice. Each resume starts a BrandLoadTask. loadBrandList reads
 * the brands from the local database, computes an uppercase pinyin for each, sorts by it and marks
 * the first brand of every initial as a section header; BrandListAdapter draws that header as a
 * bar, and onTouch uses it to jump the list from the side index. Search first scrolls to a brand
 * whose name contains the text, and otherwise runs a BrandSearchTask whose result goes to
 * showSearchResult. Without a default vehicle, back asks to exit and logs the user out instead of
 * closing.
 */
package com.prirevan.gooddriver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.database.vehicle.VehicleBrandDao;
import com.prirevan.gooddriver.main.adapter.list.BaseListAdapter;
import com.prirevan.gooddriver.main.listener.OnTextChangedListenerAdapter;
import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.pinyin.PinyinHelper;
import com.prirevan.gooddriver.task.VehicleDictVersionCheckTask;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;

public class VehicleBrandActivity extends BaseTempActivity implements
		View.OnClickListener, View.OnTouchListener,
		AdapterView.OnItemClickListener
{
	LinearLayout mainLl = null;

	private EditText searchEt = null;

	Button searchBt = null;

	ListView listView = null;

	/**
	 * Shared by the adapter, the click handlers and the index touch handling; list view positions
	 * index into it directly.
	 */
	ArrayList<DICT_VEHICLE_NEW> brandList = null;

	BrandListAdapter brandAdapter = null;

	private LinearLayout guideLl = null;

	private float letterHeight = 0.0f;

	private TextView hintTv = null;

	/**
	 * Returns an empty list rather than null when the database gives nothing, so callers can use
	 * the result directly.
	 */
	ArrayList<DICT_VEHICLE_NEW> loadBrandList()
	{
		ArrayList<DICT_VEHICLE_NEW> list = VehicleBrandDao.getBrandList();
		if (list != null)
		{
			for (DICT_VEHICLE_NEW brand : list)
			{
				// correct the reading of the polyphonic character in brand names
				brand.setPinyin(PinyinHelper.getPingyin(brand.getDVN_BRAND())
						.toUpperCase().replace("ZHANGAN", "CHANGAN")
						.replace("ZHANGCHENG", "CHANGCHENG"));
			}
			// Sorting by the corrected pinyin must come before the header pass, because headers
			// are found by comparing each brand's initial with the previous brand's initial.
			Collections.sort(list, new BrandPinyinComparator(this));

			// mark the first brand of each initial letter as a section header
			String lastKey = "";
			// For example, pinyin ANA, ANB, BAC gives keys A, none and B; brands whose initial
			// repeats the previous one are left untouched by this pass.
			for (DICT_VEHICLE_NEW brand : list)
			{
				String key = brand.getPinyin().substring(0, 1);
				if (!lastKey.equals(key))
				{
					brand.setKey(key);
					lastKey = key;
				}
			}
			return list;
		}
		list = new ArrayList<DICT_VEHICLE_NEW>();
		return list;
	}

	/**
	 * Toggles search and list together and swaps in the progress view while disabled, so no input
	 * is taken while work runs.
	 */
	void setViewsEnabled(boolean enabled)
	{
		searchBt.setEnabled(enabled);
		listView.setEnabled(enabled);
		if (enabled)
			hideLoading();
		else
			showProgressView();
	}

	/**
	 * Null means nothing matched. Otherwise index 0 holds a series and is used first, and index 1
	 * holds a type that is read only when index 0 is null.
	 */
	void showSearchResult(String[] result)
	{
		if (result == null)
		{
			ToastUtils.show("找不到相关信息");
		}
		else if (result[0] != null)
		{
			Intent intent = new Intent(this, VehicleSeriesActivity.class);
			intent.putExtra("DVN_SERIES", result[0]);
			ActivityLauncher.startActivity(this, intent);
		}
		else
		{
			Intent intent = new Intent(this, VehicleModelActivity.class);
			intent.putExtra("DVN_TYPE", result[1]);
			ActivityLauncher.startActivity(this, intent);
		}
	}

	@Override
	public void onBackPressed()
	{
		// Without a default vehicle, back never simply closes this screen: it stays after a
		// declined confirmation, or it logs the user out.
		if (VehicleUtils.getDefaultVehicle() == null)
		{
			if (!ActivityLauncher.confirmExit(this))
				return;

			UserUtils.logout();
			return;
		}

		finish();
	}

	@Override
	public void onClick(View v)
	{
		if (v == searchBt)
		{
			String search = searchEt.getText().toString();
			// Blank or whitespace-only input does nothing.
			if (!search.trim().equals(""))
			{
				// A local match wins: the list scrolls to the first brand whose name contains the
				// text, matched case-sensitively, and no remote search runs.
				for (int i = 0; i < brandList.size(); i++)
				{
					DICT_VEHICLE_NEW brand = brandList.get(i);
					if (brand.getDVN_BRAND().contains(search))
					{
						listView.setSelection(i);
						return;
					}
				}

				BrandSearchTask task = new BrandSearchTask(this, search);
				task.execute();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_brand);
		initTopView("选择品牌", "找不到车型", true);

		mainLl = (LinearLayout) findViewById(R.id.vehicle_brand_main_ll);
		mainLl.setVisibility(View.GONE);

		if (VehicleUtils.getDefaultVehicle() == null)
			initTopView("选择品牌", "找不到车型", false);
		else
			initTopView("选择品牌", "找不到车型", true);

		searchBt = (Button) findViewById(R.id.vehicle_brand_search_bt);
		searchBt.setOnClickListener(this);

		searchEt = (EditText) findViewById(R.id.vehicle_brand_search_et);
		searchEt.addTextChangedListener(new OnTextChangedListenerAdapter(
				searchBt, searchEt));

		listView = (ListView) findViewById(R.id.vehicle_brand_lv);
		listView.setOnItemClickListener(this);

		guideLl = (LinearLayout) findViewById(R.id.vehicle_brand_guide_ll);
		guideLl.setOnTouchListener(this);

		hintTv = (TextView) findViewById(R.id.vehicle_brand_show_tv);
		hintTv.setVisibility(View.GONE);

		// The adapter keeps a reference to this list instance, so a replacement list assigned to
		// the field would not reach the adapter.
		brandList = new ArrayList<DICT_VEHICLE_NEW>();
		brandAdapter = new BrandListAdapter(this, brandList);
		listView.setAdapter(brandAdapter);

		VehicleDictVersionCheckTask vdvct = new VehicleDictVersionCheckTask(
				this, new WebRequestListenerAdapter());
		vdvct.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		Intent intent = new Intent(this, VehicleSeriesActivity.class);
		intent.putExtra("DVN_BRAND", brandList.get(position).getDVN_BRAND());
		ActivityLauncher.startActivity(this, intent);
	}

	@Override
	protected void onResume()
	{
		// The brand list is reloaded on every resume, not only when the activity is created.
		BrandLoadTask task = new BrandLoadTask(this);
		task.execute();
		super.onResume();
	}

	@Override
	protected final void openVehicleDict()
	{
		ActivityLauncher.startActivity(this, VehicleDictActivity.class);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction())
		{
			// Pressing down measures the bar, locks the list and shows the hint, then falls
			// through into the move case so the touched letter is applied at once.
			case MotionEvent.ACTION_DOWN:
				// the index bar holds 27 entries: A to Z and #
				letterHeight = (float) v.getMeasuredHeight() / 27;
				listView.setEnabled(false);
				hintTv.setVisibility(View.VISIBLE);
				guideLl.setSelected(true);
			case MotionEvent.ACTION_MOVE:
				// For example, a 540 px bar gives 20 px per letter, and y = 45 gives index 2, the
				// letter C. An index of 26 or more becomes #, and a negative index is clamped to
				// A.
				int index = (int) (event.getY() / letterHeight);
				char letter = (char) ('A' + index);
				if (letter < 'A')
					letter = 'A';
				else if (letter > 'Z')
					letter = '#';
				String hint = "" + letter;
				hintTv.setText(hint);
				// Jumps to the first header whose key equals the letter; if no brand starts with
				// that letter, the list stays where it is.
				for (int i = 0; i < brandList.size(); i++)
				{
					DICT_VEHICLE_NEW brand = brandList.get(i);
					String key = brand.getKey();
					if (key != null && key.equals(hint))
					{
						listView.setSelection(i);
						break;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				listView.setEnabled(true);
				hintTv.setVisibility(View.GONE);
				guideLl.setSelected(false);
				break;
		}

		// The event is always consumed so the bar keeps receiving the move and up events.
		return true;
	}

	/**
	 * Works on the list handed to it and reads each brand's section key to decide whether a letter
	 * bar shows above the item.
	 */
	final class BrandListAdapter extends BaseListAdapter
	{
		private ArrayList<DICT_VEHICLE_NEW> brandList = null;

		public BrandListAdapter(Context context,
				ArrayList<DICT_VEHICLE_NEW> brandList)
		{
			super(context);
			this.brandList = brandList;
		}

		@Override
		public final int getCount()
		{
			return brandList.size();
		}

		@Override
		public final Object getItem(int position)
		{
			return brandList.get(position);
		}

		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent)
		{
			// A recycled row reuses the holder stored in its tag, and a new row is inflated by the
			// holder, which tags its own view.
			BrandItemHolder holder = null;
			if (convertView == null)
			{
				holder = new BrandItemHolder();
				holder.itemView.setTag(holder);
			}
			else
			{
				holder = (BrandItemHolder) convertView.getTag();
			}

			DICT_VEHICLE_NEW brand = brandList.get(position);

			// A recycled row may still show a bar from an earlier header item, so bar visibility
			// is set for every position.
			if (brand.getKey() == null)
				holder.barTv.setVisibility(View.GONE);
			else
			{
				holder.barTv.setVisibility(View.VISIBLE);
				holder.barTv.setText(brand.getKey());
			}

			VehicleUtils.setVehicleImage(holder.logoIv,
					brand.getDVN_BRAND_LOGO());

			holder.nameTv.setText(brand.getDVN_BRAND());

			return holder.itemView;
		}

		/**
		 * Inflates one brand row and caches its bar, logo and name views.
		 */
		private final class BrandItemHolder
		{
			View itemView = null;

			TextView barTv = null;

			ImageView logoIv = null;

			TextView nameTv = null;

			BrandItemHolder()
			{
				itemView = BrandListAdapter.this.getLayoutInflater().inflate(
						R.layout.vehicle_brand_item, null);

				barTv = (TextView) itemView
						.findViewById(R.id.vehicle_brand_item_bar_tv);

				logoIv = (ImageView) itemView
						.findViewById(R.id.vehicle_brand_item_iv);

				nameTv = (TextView) itemView
						.findViewById(R.id.vehicle_brand_item_tv);
			}
		}
	}
}
