/*
 * Lists goods as rows showing name, cost in 个, price in 元 and a type icon that
 * BitmapCache.getTypeResId picks from the goods type id. Rows follow the holder pattern: a fresh
 * ListItemView inflates goods_list_item and is stored as the view's tag. A recycled view hands
 * that holder back, so only setData runs for it.
 */
package com.prirevan.gooddriver.main.adapter.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.model.bean.GOODS;
import com.prirevan.gooddriver.util.BitmapCache;

import java.util.List;

public class GoodsListAdapter extends BaseListAdapter {

	private List<GOODS> mGOODSs = null;

	public GoodsListAdapter(Context context, List<GOODS> gOODSs) {
		super(context);
		mGOODSs = gOODSs;
	}

	private class ListItemView {
		View mView = null;
		TextView mNameTextView = null;
		TextView mGoldTextView = null;
		TextView mCostTextView = null;
		ImageView mTypeImageView = null;

		ListItemView() {
			initView();
		}

		private void initView() {
			mView = getLayoutInflater().inflate(R.layout.goods_list_item, null);
			mNameTextView = (TextView) mView.findViewById(R.id.goods_list_item_name_tv);
			mGoldTextView = (TextView) mView.findViewById(R.id.goods_list_item_gold_tv);
			mCostTextView = (TextView) mView.findViewById(R.id.goods_list_item_cost_tv);
			mTypeImageView = (ImageView) mView.findViewById(R.id.goods_list_item_type_iv);
		}
	}

	private ListItemView findView() {

		return new ListItemView();
	}

	private void setData(ListItemView listItemView, GOODS gOODS) {
		listItemView.mNameTextView.setText(gOODS.getG_NAME());
		listItemView.mGoldTextView.setText(gOODS.getG_COST() + "个");
		// %1.1f keeps one decimal, so 3.46 shows as 3.5元 here, while the coupon list shows the
		// same price as 3.46元.
		listItemView.mCostTextView.setText(String.format("%1.1f", gOODS.getG_PRICE()) + "元");
		int resTypeId = BitmapCache.getTypeResId(gOODS.getGT_ID());
		listItemView.mTypeImageView.setImageResource(resTypeId);
	}

	@Override
	public int getCount() {

		return mGOODSs.size();
	}

	@Override
	public Object getItem(int position) {

		return mGOODSs.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;

		// A null convertView means a new row is needed. Otherwise its tag is a holder built here,
		// so the cast holds as long as the list only recycles rows from this adapter.
		if (convertView == null) {
			listItemView = findView();
			listItemView.mView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		setData(listItemView, mGOODSs.get(position));

		return listItemView.mView;
	}
}
