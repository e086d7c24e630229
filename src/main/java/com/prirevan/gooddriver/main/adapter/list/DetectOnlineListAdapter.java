/*
 * Shows one row per online check result: an icon-font glyph picked by check id, the item name from
 * DetectItemNames, and a status line, each coloured with one of four fixed colours. Check id 0 is
 * shown as a fault-code count taken from its current value. Every other id uses its level to show
 * or hide a warning drawable beside the name, and its long-term level and text to fill the status
 * line. Rows reuse the holder kept in each view's tag.
 */
package com.prirevan.gooddriver.main.adapter.list;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.common.DetectItemNames;
import com.prirevan.gooddriver.model.bean.OnlineCheckResult;
import com.prirevan.gooddriver.util.StringUtils;

import java.util.ArrayList;

public class DetectOnlineListAdapter extends BaseListAdapter {

	/**
	 * All four colours are parsed once from hex strings in the constructor and then used only as
	 * text colours.
	 */
	private final int COLOR_BAD;//红色
	private final int COLOR_UNNORMAL;//黄色
	private final int COLOR_GOOD;//蓝色
	private final int COLOR_UNKNOWN;//灰色
	
	private ArrayList<OnlineCheckResult> mOnlineCheckResults = null;
	
	public DetectOnlineListAdapter(Context context, ArrayList<OnlineCheckResult> onlineCheckResults) {
		super(context);
		mOnlineCheckResults = onlineCheckResults;
		
		COLOR_BAD = Color.parseColor("#FF0A27");
		COLOR_UNNORMAL = Color.parseColor("#FFA13D");
		COLOR_GOOD = Color.parseColor("#72BEFF");
		COLOR_UNKNOWN = Color.parseColor("#83888D");
	}

	private class ListItemView {
		View mView = null;
		TextView mSystemIconTextView = null;
		TextView mSystemNameTextView = null;
		TextView mLongTermTextView = null;

		ListItemView() {

			initView();
		}

		private void initView() {
			mView = getLayoutInflater().inflate(R.layout.detect_online_item, null);
			mSystemIconTextView = (TextView) mView.findViewById(R.id.detect_online_item_system_icon_tv);
			mSystemNameTextView = (TextView) mView.findViewById(R.id.detect_online_item_system_name_tv);
			mLongTermTextView = (TextView) mView.findViewById(R.id.detect_online_item_result_tv);
		}
	}

	private ListItemView findView() {

		return new ListItemView();
	}

	private void setData(ListItemView holder, OnlineCheckResult result) {
		// icon font glyph per check item
		switch(result.getId()){
		// An id outside 0 to 9 sets no glyph, so a recycled row keeps the glyph of its previous
		// result.
		case 0:
			holder.mSystemIconTextView.setText("w");
			break;
		case 1:
		case 2:
			holder.mSystemIconTextView.setText("r");
			break;
		case 3:
			holder.mSystemIconTextView.setText("s");
			break;
		case 4:
			holder.mSystemIconTextView.setText("j");
			break;
		case 5:
		case 9:
			holder.mSystemIconTextView.setText("b");
			break;
		case 6:
		case 7:
			holder.mSystemIconTextView.setText("v");
			break;
		case 8:
			holder.mSystemIconTextView.setText("u");
			break;
		}
		holder.mSystemNameTextView.setText(DetectItemNames.getName(result.getId()));
		// Id 0 clears any warning drawable a recycled row may carry. Its current value is cast to
		// int for the count, so 3.0 shows as 3个故障码.
		if(result.getId() == 0){
			holder.mSystemNameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);//去掉icon
			if(result.getCurrentValue() == -1){//未检测
				holder.mSystemIconTextView.setTextColor(COLOR_UNKNOWN);
				holder.mLongTermTextView.setText("未检测");
				holder.mLongTermTextView.setTextColor(COLOR_UNKNOWN);
			}else if(result.getCurrentValue() == 0){//无故障码
				holder.mSystemIconTextView.setTextColor(COLOR_GOOD);
				holder.mLongTermTextView.setText("无故障码");
				holder.mLongTermTextView.setTextColor(COLOR_UNKNOWN);
			}else{//XX个故障码
				holder.mSystemIconTextView.setTextColor(COLOR_BAD);
				holder.mLongTermTextView.setText(((int)result.getCurrentValue()) + "个故障码");
				holder.mLongTermTextView.setTextColor(COLOR_BAD);
			}
		}else{
			// Level -1 or 0 removes the drawable, and any other level puts
			// index_vehicle_status_unnormal at the right of the name.
			if(result.getLevel() == -1){
				holder.mSystemNameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}else if(result.getLevel() == 0){
				// 正常状态
				holder.mSystemNameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}else{
				holder.mSystemNameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.index_vehicle_status_unnormal, 0);
			} 
			// The status colours follow only the long-term level and text. Level -1 or an empty
			// text gives COLOR_UNKNOWN, level 0 gives a COLOR_GOOD glyph with COLOR_UNKNOWN text,
			// and any other level gives COLOR_UNNORMAL for both.
			if(result.getLongTermLevel() == -1){
				holder.mSystemIconTextView.setTextColor(COLOR_UNKNOWN);
				holder.mLongTermTextView.setText("未检测");
				holder.mLongTermTextView.setTextColor(COLOR_UNKNOWN);
			}else{
				String longTermText = result.getLongTermText();
				// A level other than -1 with empty text still reads as not yet meeting the
				// long-term monitoring conditions.
				if(StringUtils.isEmpty(longTermText)){
					holder.mSystemIconTextView.setTextColor(COLOR_UNKNOWN);
					holder.mLongTermTextView.setText("未达到长期监测条件");
					holder.mLongTermTextView.setTextColor(COLOR_UNKNOWN);
				}else{
					if(result.getLongTermLevel() == 0){
						holder.mSystemIconTextView.setTextColor(COLOR_GOOD);
						holder.mLongTermTextView.setText(longTermText);
						holder.mLongTermTextView.setTextColor(COLOR_UNKNOWN);
					}else{
						holder.mSystemIconTextView.setTextColor(COLOR_UNNORMAL);
						holder.mLongTermTextView.setText(longTermText);
						holder.mLongTermTextView.setTextColor(COLOR_UNNORMAL);
					}
				}
			}
		}
	}

	@Override
	public int getCount() {

		return mOnlineCheckResults.size();
	}

	@Override
	public Object getItem(int position) {

		return mOnlineCheckResults.get(position);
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

		setData(listItemView, mOnlineCheckResults.get(position));

		return listItemView.mView;
	}
}
