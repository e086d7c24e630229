/*
 * Renders the acceleration HUD item: a type icon and text reflecting the latest driving event
 * recorded by the DrivingRecorder. The constructor looks up the child views, then applies the
 * title visibility, colour and an initial empty state through the same hooks that later updates
 * use. onDataChanged checks its states in order and stops at the first that applies: not driving,
 * no recorder, unsupported device, not calibrated, stale event, and finally an event-type lookup.
 */
package com.prirevan.gooddriver.ui.view.hud;

import android.content.Context;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;
import com.prirevan.gooddriver.model.local.StatusFlags;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;

public class DrivingHudItemAccView extends BaseDrivingHudItemView
{
	private ImageView mTypeImageView = null;
	private TextView mTypeTextView = null;
	private TextView mTitleTextView = null;
	private TextView mUnitTextView = null;

	DrivingHudItemAccView(Context context, US_HUD_ITEM itemData, StatusFlags hudSetting)
	{
		super(context, R.layout.driving_hud_item_acc, itemData, hudSetting);

		// The lookups must come before the hook calls below, which use these fields.
		mTypeImageView = (ImageView) findViewById(R.id.driving_hud_item_acc_iv);
		mTypeTextView = (TextView) findViewById(R.id.driving_hud_item_acc_tv);
		mTitleTextView = (TextView) findViewById(R.id.driving_hud_item_common_title_tv);
		mUnitTextView = (TextView) findViewById(R.id.driving_hud_item_common_unit_tv);

		// 设置文本信息
		mTitleTextView.setText("VPRS");
		mUnitTextView.setText("");

		onViewChanged();
		onColorChanged(getItemData().getCOLOR());
		onDataChanged(null);
	}

	private void showView(int rid, String tvStr)
	{
		if (mTypeImageView.getVisibility() != View.VISIBLE)
			mTypeImageView.setVisibility(View.VISIBLE);
		mTypeImageView.setImageResource(rid);
		// The selected state flips on every call, so consecutive events alternate it.
		mTypeImageView.setSelected(!mTypeImageView.isSelected());
		
		if (mTypeTextView.getVisibility() != View.VISIBLE)
			mTypeTextView.setVisibility(View.VISIBLE);
		mTypeTextView.setText(tvStr);
	}

	@Override
	void onColorChanged(int color)
	{
		int mColor = US_HUD_ITEM.getColor(color);
		mTypeTextView.setTextColor(mColor);
		mTitleTextView.setTextColor(mColor);
		mUnitTextView.setTextColor(mColor);
	}

	@Override
	void onDataChanged(DrivingRecorder mDrivingRecoder)
	{
		// When not driving, the icon shows the empty image and the text is hidden; the visibility
		// checks avoid redundant setVisibility calls.
		if (!isDriving())
		{
			if (mTypeImageView.getVisibility() != View.VISIBLE)
				mTypeImageView.setVisibility(View.VISIBLE);
			mTypeImageView.setImageResource(R.drawable.driving_hud_item_acc_none);
			
			if (mTypeTextView.getVisibility() == View.GONE)
				return;
			mTypeTextView.setVisibility(View.GONE);
			return;
		}

		// With no recorder the icon shows the empty image, and control falls through to the final
		// step, which hides the text unless it is already gone.
		if (mDrivingRecoder == null)
		{
			if (mTypeImageView.getVisibility() != View.VISIBLE)
				mTypeImageView.setVisibility(View.VISIBLE);
			mTypeImageView.setImageResource(R.drawable.driving_hud_item_acc_none);
			
			if (mTypeTextView.getVisibility() == View.GONE)
				return;
		}
		else
		{
			// A device without this flag hides the icon and shows "not supported" instead.
			if (!mDrivingRecoder.getDeviceFlags().isFlag2())
			{
				if (mTypeImageView.getVisibility() != View.GONE)
				{
					mTypeImageView.setVisibility(View.GONE);
					mTypeImageView.setSelected(true);
				}
				
				if (mTypeTextView.getVisibility() != View.VISIBLE)
					mTypeTextView.setVisibility(View.VISIBLE);
				mTypeTextView.setText("不支持");
				return;
			}
			
			// Without a calibration curve, the icon is hidden and the text says "not calibrated".
			if (!mDrivingRecoder.getThresholds().hasCurve())
			{
				if (mTypeImageView.getVisibility() != View.GONE)
				{
					mTypeImageView.setVisibility(View.GONE);
					mTypeImageView.setSelected(true);
				}
				
				if (mTypeTextView.getVisibility() != View.VISIBLE)
					mTypeTextView.setVisibility(View.VISIBLE);
				mTypeTextView.setText("未校准");
				return;
			}
			
			// do/while(false) is a block that break can leave early, so only the stale case
			// reaches the final hide step.
			do
			{
				// 超过5秒的事件不再显示
				if ((SystemClock.elapsedRealtime() - mDrivingRecoder.getTimeRecord().getTime()) > 5 * 1000)
				{
					if (mTypeImageView.getVisibility() != View.VISIBLE)
						mTypeImageView.setVisibility(View.VISIBLE);
					mTypeImageView.setImageResource(R.drawable.driving_hud_item_acc_none);
					
					if (mTypeTextView.getVisibility() == View.GONE)
						return;
					// The text is cleared here and then hidden by the step after the loop.
					mTypeTextView.setText("");
					break;
				}
				
				// Negative type codes map to right-side drawables and positive codes to left-side
				// ones with the same labels; 51 to 53 and their negatives share one brake image.
				switch(mDrivingRecoder.getTimeRecord().getType())
				{
				case -11:
					showView(R.drawable.driving_hud_item_acc_right, "常规变道");
					break;
					
				case -21:
					showView(R.drawable.driving_hud_item_acc_fierce_right, "变道过急");
					break;
					
				case -31:
					showView(R.drawable.driving_hud_item_acc_continue_right, "连续变道");
					break;
					
				case -41:
					showView(R.drawable.driving_hud_item_acc_sline_right, "s型变道");
					break;
					
				case -51:
				case -52:
				case -53:
					showView(R.drawable.driving_hud_item_acc_break_right, "变道后刹车");
					break;
					
				case -61:
					showView(R.drawable.driving_hud_item_acc_right, "半月形变道");
					break;
					
				case -71:
					showView(R.drawable.driving_hud_item_acc_turn_right, "向右转弯");
					break;
					
				case -72:
					showView(R.drawable.driving_hud_item_acc_turn_right, "向右急转弯");
					break;
					
				case 11:
					showView(R.drawable.driving_hud_item_acc_left, "常规变道");
					break;
					
				case 21:
					showView(R.drawable.driving_hud_item_acc_fierce_left, "变道过急");
					break;
					
				case 31:
					showView(R.drawable.driving_hud_item_acc_continue_left, "连续变道");
					break;
					
				case 41:
					showView(R.drawable.driving_hud_item_acc_sline_left, "s型变道");
					break;
					
				case 51:
				case 52:
				case 53:
					showView(R.drawable.driving_hud_item_acc_break_left, "变道后刹车");
					break;
					
				case 61:
					showView(R.drawable.driving_hud_item_acc_left, "半月形变道");
					break;
					
				case 71:
					showView(R.drawable.driving_hud_item_acc_turn_left, "向左转弯");
					break;
					
				case 72:
					showView(R.drawable.driving_hud_item_acc_turn_left, "向左急转弯");
					break;
					
				// Unknown codes fall back to the empty icon and hide the text.
				default:
				{
					if (mTypeImageView.getVisibility() != View.VISIBLE)
						mTypeImageView.setVisibility(View.VISIBLE);
					mTypeImageView.setImageResource(R.drawable.driving_hud_item_acc_none);
					
					if (mTypeTextView.getVisibility() == View.GONE)
						return;
					mTypeTextView.setText("");
					mTypeTextView.setVisibility(View.GONE);
				}
				break;
				}
				
				// Every matched type ends here, so the hide step below is skipped.
				return;
			}
			while(false);
		}
		
		// Reached only by the no-recorder and stale-event paths.
		mTypeTextView.setVisibility(View.GONE);
	}

	@Override
	void onViewChanged()
	{
		// Title and unit are shown or hidden together, based on isShowTitle.
		int mVisibility = isShowTitle() ? View.VISIBLE : View.GONE;
		mTitleTextView.setVisibility(mVisibility);
		mUnitTextView.setVisibility(mVisibility);
	}
	
	@Override
	void onViewZoom(float zoom)
	{
		// Sizes scale from the 10sp base, so a zoom of 1.5 gives 15sp.
		mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTITLE_SP_SIZE() * zoom);
		mUnitTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getUNIT_SP_SIZE() * zoom);
	}
}
