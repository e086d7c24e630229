/*
 * Shows goods orders as rows with the goods name, the cost followed by "个" and the price followed
 * by "元", plus one status label chosen by the order's status code. getView inflates a new row and
 * looks up all seven views on every call, so nothing carries over from one row to another.
 */
package com.prirevan.gooddriver.main.adapter.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.model.bean.GOODS_ORDERS;

import java.util.ArrayList;

public class ThingsListAdapter extends BaseListAdapter {
	// list数据
	private ArrayList<GOODS_ORDERS> mGOODS_ORDERSs = null;

	// 构造函数
	public ThingsListAdapter(Context context, ArrayList<GOODS_ORDERS> list) {
		super(context);
		// The list is kept by reference and must be non-null before getCount is called.
		mGOODS_ORDERSs = list;
	}

	@Override
	public int getCount() {
		// 获取list列表总数
		return mGOODS_ORDERSs.size();
	}

	@Override
	public Object getItem(int position) {
		return mGOODS_ORDERSs.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = getLayoutInflater().inflate(R.layout.things_list_item,
				null);
		TextView nameTextView = (TextView) itemView
				.findViewById(R.id.goods_list_item_name_tv);
		TextView costTextView = (TextView) itemView
				.findViewById(R.id.goods_list_item_cost_tv);
		TextView priceTextView = (TextView) itemView
				.findViewById(R.id.goods_list_item_price_tv);
		TextView cancelTextView = (TextView) itemView
				.findViewById(R.id.goods_list_item_cancle_tv);
		TextView soldTextView = (TextView) itemView
				.findViewById(R.id.goods_list_item_sold_tv);
		TextView unsoldTextView = (TextView) itemView
				.findViewById(R.id.goods_list_item_unsold_tv);
		TextView completeTextView = (TextView) itemView
				.findViewById(R.id.goods_list_item_complete_tv);
		GOODS_ORDERS goods_order = mGOODS_ORDERSs.get(position);
		// Each order must carry non-null goods, since getGOODS() is dereferenced three times.
		nameTextView.setText(goods_order.getGOODS().getG_NAME());
		// The cost is written with no space before its unit, for example a cost of 5 gives "5个".
		costTextView.setText(String.valueOf(goods_order.getGOODS().getG_COST())
				+ "个");
		priceTextView.setText(String.valueOf(goods_order.getGOODS().getG_PRICE())
				+ "元");
		// Status 0 to 3 each makes exactly one label visible. Any other status leaves all four
		// labels at their layout visibility, which holds for every row because each row is freshly
		// inflated.
		switch (goods_order.getGO_STATUS()) {
		case 0:
			cancelTextView.setVisibility(View.VISIBLE);
			break;
		case 1:
			unsoldTextView.setVisibility(View.VISIBLE);
			break;
		case 2:
			soldTextView.setVisibility(View.VISIBLE);
			break;
		case 3:
			completeTextView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		return itemView;
	}

}
