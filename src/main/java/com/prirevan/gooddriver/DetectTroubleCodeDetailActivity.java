/*
 * Shows the details of one trouble code, whose code string comes from the "TITLE" intent extra and
 * also heads the screen. The detail rows are DOF entries in a list shared by reference with
 * DetailAdapter. TroubleCodeDetailLoader is started at the end of onCreate with the activity and
 * the code, after the list and adapter exist.
 */
package com.prirevan.gooddriver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.main.adapter.list.BaseListAdapter;
import com.prirevan.gooddriver.model.bean.DOF;
import com.prirevan.gooddriver.util.StringUtils;

import java.util.ArrayList;

public class DetectTroubleCodeDetailActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Each DOF becomes one row, with the applicable car, the Chinese and English definitions, the
	 * category and the background text.
	 */
	final class DetailAdapter extends BaseListAdapter
	{
		private ArrayList<DOF> items = null;

		public DetailAdapter(Context context, ArrayList<DOF> items)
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
			// Rows are for reading only, so returning false makes every row neither clickable nor
			// selectable.
			return false;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent)
		{
			DetailViewHolder holder = null;
			// The holder caches the five text views in the row's tag, so a recycled row skips the
			// findViewById calls.
			if (convertView == null)
			{
				holder = new DetailViewHolder();
				holder.view = (LinearLayout) getLayoutInflater().inflate(R.layout.detect_trouble_code_detail_item, null);
				holder.carView = (TextView) holder.view.findViewById(R.id.detect_trouble_code_detail_item_car_tv);
				holder.nameCnView = (TextView) holder.view.findViewById(R.id.detect_trouble_code_detail_item_name_cn_tv);
				holder.nameEnView = (TextView) holder.view.findViewById(R.id.detect_trouble_code_detail_item_name_en_tv);
				holder.categoryView = (TextView) holder.view.findViewById(R.id.detect_trouble_code_detail_item_category_tv);
				holder.backgroundView = (TextView) holder.view.findViewById(R.id.detect_trouble_code_detail_item_background_tv);
				holder.view.setTag(holder);
			}
			else
			{
				holder = (DetailViewHolder) convertView.getTag();
			}

			DOF dof = items.get(position);

			// A fixed label is put before the car value, which is joined by string concatenation.
			holder.carView.setText("故障码适用于：" + dof.getDOF_CAR());
			holder.nameCnView.setText(dof.getDOF_DEFINITION_CN());
			holder.nameEnView.setText(dof.getDOF_DEFINITION_EN());
			holder.categoryView.setText(dof.getDOF_CATEGORY());
			String information = dof.getDOF_INFORMATION();
			// An empty value sets an empty string explicitly, so a recycled row does not keep the
			// earlier entry's background text.
			if (StringUtils.isEmpty(information))
			{
				holder.backgroundView.setText("");
			}
			else
			{
				holder.backgroundView.setText(information);
			}

			return holder.view;
		}

		private final class DetailViewHolder
		{
			LinearLayout view = null;
			TextView carView = null;
			TextView nameCnView = null;
			TextView nameEnView = null;
			TextView categoryView = null;
			TextView backgroundView = null;
		}
	}

	private ImageButton backButton = null;

	private TextView titleView = null;

	private ListView listView = null;

	/**
	 * Package-visible and shared by reference with the adapter; whatever fills items must call
	 * notifyDataSetChanged afterwards.
	 */
	ArrayList<DOF> items = null;
	DetailAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detect_trouble_code_detail);

		backButton = (ImageButton) findViewById(R.id.detect_trouble_code_detail_back_ib);
		backButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.detect_trouble_code_detail_pid_tv);

		listView = (ListView) findViewById(R.id.detect_trouble_code_detail_lv);
		items = new ArrayList<DOF>();
		adapter = new DetailAdapter(this, items);
		listView.setAdapter(adapter);

		String title = getIntent().getStringExtra("TITLE");
		titleView.setText("故障码" + title);

		// The same code string shown in the title is passed to the loader, which fetches the rows
		// for it.
		new TroubleCodeDetailLoader(this, title).execute();
	}

	@Override
	public void onClick(View v)
	{
		if (v == backButton)
		{
			finish();
		}
	}

}
