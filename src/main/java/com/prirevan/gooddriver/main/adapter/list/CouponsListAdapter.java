/*
 * Lists goods orders as coupon rows showing the goods' type image, name, cost with the 个 unit,
 * price in 元 and a labelled date. The date and its label depend on the order status: status 2
 * shows when the order was used, and every other status shows the goods' effect time. Rows reuse
 * the holder kept in each view's tag, and setData refills every field, so a recycled row keeps
 * nothing from its previous order.
 */
package com.prirevan.gooddriver.main.adapter.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.model.bean.GOODS;
import com.prirevan.gooddriver.model.bean.GOODS_ORDERS;
import com.prirevan.gooddriver.model.bean.GOODS_UPLOADS;
import com.prirevan.gooddriver.task.image.ImageLoader;
import com.prirevan.gooddriver.util.BitmapCache;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.List;

public class CouponsListAdapter extends BaseListAdapter {

	private List<GOODS_ORDERS> mGOODS_ORDERSs = null;

	public CouponsListAdapter(Context context, List<GOODS_ORDERS> gOODS_ORDERSs) {
		super(context);
		mGOODS_ORDERSs = gOODS_ORDERSs;
	}

	private class ListItemView {
		View mView = null;
		ImageView mTypeImageView = null;
		TextView mNameTextView = null;
		TextView mGoldTextView = null;
		TextView mCostTextView = null;
		TextView mTimeTextView = null;
		TextView mTimeTitleTextView = null;

		ListItemView() {
			initView();
		}

		private void initView() {
			mView = getLayoutInflater().inflate(R.layout.coupons_list_item, null);
			mTypeImageView = (ImageView) mView.findViewById(R.id.coupons_list_item_type_iv);
			mNameTextView = (TextView) mView.findViewById(R.id.coupons_list_item_name_tv);
			mGoldTextView = (TextView) mView.findViewById(R.id.coupons_list_item_gold_tv);
			mCostTextView = (TextView) mView.findViewById(R.id.coupons_list_item_cost_tv);
			mTimeTextView = (TextView) mView.findViewById(R.id.coupons_list_item_time_tv);
			mTimeTitleTextView = (TextView) mView.findViewById(R.id.coupons_list_item_time_title_tv);
		}
	}

	private ListItemView findView() {

		return new ListItemView();
	}

	private void setData(ListItemView listItemView, GOODS_ORDERS gOODS_ORDERS) {
		// Each order must carry its GOODS, and that GOODS its GOODS_UPLOADS; both are read without
		// null checks, so a missing one throws a NullPointerException.
		GOODS mGOODS = gOODS_ORDERS.getGOODS();
		// The type resource id is applied at once and then passed again to ImageLoader.display,
		// together with the upload path, for the same ImageView.
		int resTypeId = BitmapCache.getTypeResId(mGOODS.getGT_ID());
		listItemView.mTypeImageView.setImageResource(resTypeId);
		GOODS_UPLOADS mGOODS_UPLOADS = mGOODS.getGOODS_UPLOADS();

		new ImageLoader();
		ImageLoader.display(listItemView.mTypeImageView, mGOODS_UPLOADS.getGU_PATH(), resTypeId);

		listItemView.mNameTextView.setText(mGOODS.getG_NAME());
		listItemView.mGoldTextView.setText(mGOODS.getG_COST() + "个");
		// %1.2f keeps two decimals, so a price of 5.5 shows as 5.50元.
		listItemView.mCostTextView.setText(String.format("%1.2f", mGOODS.getG_PRICE()) + "元");
		int gO_STATUS = gOODS_ORDERS.getGO_STATUS();
		// Status 2 shows the order's GO_TIME labelled as use time. Status 1 and any unlisted
		// status label G_EFFECT_TIME as expiry time, and status 4 labels the same time as expired
		// time.
		switch (gO_STATUS) {
		case 2://已使用
			listItemView.mTimeTitleTextView.setText("使用时间：");
			listItemView.mTimeTextView.setText(DateUtils.formatDate(gOODS_ORDERS.getGO_TIME(), "yyyy年MM月dd日"));
			break;
		case 1:
			listItemView.mTimeTitleTextView.setText("到期时间：");
			listItemView.mTimeTextView.setText(DateUtils.formatDate(mGOODS.getG_EFFECT_TIME(), "yyyy年MM月dd日"));
			break;
		case 4:
			listItemView.mTimeTitleTextView.setText("过期时间：");
			listItemView.mTimeTextView.setText(DateUtils.formatDate(mGOODS.getG_EFFECT_TIME(), "yyyy年MM月dd日"));
			break;
		default:
			listItemView.mTimeTitleTextView.setText("到期时间：");
			listItemView.mTimeTextView.setText(DateUtils.formatDate(mGOODS.getG_EFFECT_TIME(), "yyyy年MM月dd日"));
			break;
		}
	}

	@Override
	public int getCount() {

		return mGOODS_ORDERSs.size();
	}

	@Override
	public Object getItem(int position) {

		return mGOODS_ORDERSs.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;

		if (convertView == null) {
			listItemView = findView();
			listItemView.mView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		setData(listItemView, mGOODS_ORDERSs.get(position));

		return listItemView.mView;
	}
}
