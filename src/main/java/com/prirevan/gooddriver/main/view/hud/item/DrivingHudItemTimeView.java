/*
 * Shows one time readout on the driving HUD: a title, an empty unit label, and a value chosen by
 * the item's ID from driving totals or the wall clock. The constructor inflates the layout and
 * tags its root with this object so helpers can find the item again. It then applies title
 * visibility, color and the first value, in that order. Later refreshes arrive through the
 * overridden callbacks.
 */
package com.prirevan.gooddriver.main.view.hud.item;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.common.HudItemFactory;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.main.view.custom.CustomResizeNumberTextView;
import com.prirevan.gooddriver.model.bean.US_HUD;
import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;
import com.prirevan.gooddriver.model.record.Driving;

import java.util.Date;

public class DrivingHudItemTimeView extends BaseDrivingHudItemView {
	private View mMainView = null;
	private CustomResizeNumberTextView mValueTextView = null;
	private TextView mTitleTextView = null;
	private TextView mUnitTextView = null;

	DrivingHudItemTimeView(Context context, US_HUD_ITEM item, boolean isAuto) {
		super(item, isAuto);

		mMainView = LayoutInflater.from(context).inflate(R.layout.driving_hud_item_time, null);
		mValueTextView = (CustomResizeNumberTextView) mMainView.findViewById(R.id.driving_hud_item_time_value_tv);
		mTitleTextView = (TextView) mMainView.findViewById(R.id.driving_hud_item_common_title_tv);
		mUnitTextView = (TextView) mMainView.findViewById(R.id.driving_hud_item_common_unit_tv);
		mMainView.setTag(this);

		mTitleTextView.setText(HudItemFactory.getItemTitle(getItemData().getID()));
		mUnitTextView.setText("");
		// The null argument makes the title visible until page settings are passed in.
		onViewChanged(null);
		onColorChanged(getItemData().getCOLOR());
		onDataChanged();
	}

	/**
	 * Picks the source by item ID. ID 0 formats driving_time as given and ID 1 formats the current
	 * clock as hours:minutes:seconds. IDs 2 and 3 scale the wait times by 1000 and truncate to
	 * long, so a wait of 2.5 becomes 2500. Any other ID leaves the result null.
	 */
	private String getTime() {
		String time = null;
		switch (getItemData().getID()) {
		case 0:// 总计行驶
			time = DateUtils.formatDuration(Driving.driving_time);
			break;
		case 1:// 现在时间
			time = DateUtils.formatDate(new Date(), "HH:mm:ss");
			break;
		case 2:// 总计停车
			time = DateUtils.formatDuration(((long) (Driving.driving_all_wait_time * 1000)));
			break;
		case 3:// 单次停车
			time = DateUtils.formatDuration(((long) (Driving.driving_per_wait_time * 1000)));
			break;
		default:
			break;
		}
		return time;
	}

	@Override
	View getMainView() {
		return mMainView;
	}

	@Override
	void onColorChanged(int color) {
		color = HudItemFactory.getColor(color);
		mValueTextView.setTextColor(color);
		mTitleTextView.setTextColor(color);
	}

	@Override
	void onDataChanged() {
		// Outside driving, every item, including the clock, shows a zero duration instead of its
		// live value.
		if (isDriving())
			mValueTextView.setText(getTime());
		else
			mValueTextView.setText(DateUtils.formatDuration(0L));
	}

	@Override
	void onViewChanged(US_HUD data) {
		mTitleTextView.setVisibility(data == null || data.isUS_HUD_SHOW_TITLE() ? View.VISIBLE : View.GONE);
	}

	@Override
	void onViewZoom(float zoom) {
		// Only the title and unit follow the zoom; the value text view is not resized here.
		mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTITLE_SP_SIZE() * zoom);
		mUnitTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getUNIT_SP_SIZE() * zoom);
	}
}
