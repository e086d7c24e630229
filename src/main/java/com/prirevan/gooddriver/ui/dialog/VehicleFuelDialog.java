/*
 * Shows a dialog that lets the user choose between a percent and a mileage fuel display, and
 * show() fills in both values. The constructor inflates the layout, then initView wires one shared
 * click listener to the dismiss icon, the save button and the two selectable option frames. The
 * frames' selected state, set through showFuel, is the only record of the current choice, and the
 * save button reports that state. The listener receives the choice as an int code: onTypeChanged
 * fires on each option tap, and onTypeSave fires after the dialog is dismissed.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.NumberTextFormatter;
import com.prirevan.gooddriver.ui.custom.CustomTranslateImageView;

public class VehicleFuelDialog extends BaseMessageDialog
{
	private TextView mPercentValueTextView;
	private CustomTranslateImageView mPercentValueImageView;
	private TextView mMileageValueTextView;

	private View mPercentView;
	private ImageView mPercentImageView;
	private View mMileageView;
	private ImageView mMileageImageView;

	private OnVehicleFuelTypeSaveListener mOnVehicleFuelTypeSaveListener;

	public VehicleFuelDialog(Context context)
	{
		super(context);

		mPercentValueTextView = null;
		mPercentValueImageView = null;
		mMileageValueTextView = null;

		mPercentView = null;
		mPercentImageView = null;
		mMileageView = null;
		mMileageImageView = null;

		mOnVehicleFuelTypeSaveListener = null;

		setContentView(R.layout.dialog_vehicle_fuel);
		initView();
	}

	private void initView()
	{
		ImageView dismissImageView = (ImageView) findViewById(R.id.dialog_vehicle_fuel_dimiss_iv);

		mPercentValueTextView = (TextView) findViewById(R.id.dialog_vehicle_fuel_percent_value_tv);
		mPercentValueImageView = (CustomTranslateImageView) findViewById(R.id.dialog_vehicle_fuel_percent_value_iv);
		mPercentValueImageView.setTranslatePoint(1f, -1f);

		mMileageValueTextView = (TextView) findViewById(R.id.dialog_vehicle_fuel_mileage_value_tv);

		mPercentView = findViewById(R.id.dialog_vehicle_fuel_percent_fl);
		mPercentImageView = (ImageView) findViewById(R.id.dialog_vehicle_fuel_percent_iv);
		mMileageView = findViewById(R.id.dialog_vehicle_fuel_mileage_fl);
		mMileageImageView = (ImageView) findViewById(R.id.dialog_vehicle_fuel_mileage_iv);

		Button saveButton = (Button) findViewById(R.id.dialog_vehicle_fuel_save_bt);

		// One listener serves all four views and tells them apart by reference identity, so any
		// new clickable view also needs a branch in this chain.
		View.OnClickListener listener = new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (v == dismissImageView)
				{
					dismiss();
				} else if (v == saveButton)
				{
					// The dialog closes before the callback runs, and the saved type is read from
					// mPercentView's selected flag, so it reflects the most recent showFuel call.
					dismiss();
					// 2: percent, 1: mileage
					if (mOnVehicleFuelTypeSaveListener != null)
						mOnVehicleFuelTypeSaveListener.onTypeSave(mPercentView.isSelected() ? 2 : 1);
				} else if (v == mPercentView)
				{
					// Option taps change the selection at once but only call onTypeChanged;
					// onTypeSave is called from the save button alone.
					showFuel(true);
					if (mOnVehicleFuelTypeSaveListener != null)
						mOnVehicleFuelTypeSaveListener.onTypeChanged(2);
				} else if (v == mMileageView)
				{
					showFuel(false);
					if (mOnVehicleFuelTypeSaveListener != null)
						mOnVehicleFuelTypeSaveListener.onTypeChanged(1);
				}
			}
		};

		dismissImageView.setOnClickListener(listener);
		saveButton.setOnClickListener(listener);
		mPercentView.setOnClickListener(listener);
		mMileageView.setOnClickListener(listener);

		// Sizes the mileage text's parent frame to 80% of the screen width, for example 1080 px
		// wide gives 864 px; the cast requires that parent's layout params to be FrameLayout
		// params.
		View parentView = ((View) mMileageValueTextView.getParent());
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		float c2 = dm.widthPixels * 1F;
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) parentView.getLayoutParams();
		params.width = (int) (c2 * 0.8F);
		parentView.setLayoutParams(params);
	}

	/**
	 * Leaves exactly one option selected and shows only that option's image; if the requested
	 * option is already selected, nothing is touched.
	 */
	private void showFuel(boolean isPercent)
	{
		if (isPercent)
		{
			if (!mPercentView.isSelected())
			{
				mPercentView.setSelected(true);
				mMileageView.setSelected(false);
				mPercentImageView.setVisibility(View.VISIBLE);
				mMileageImageView.setVisibility(View.GONE);
			}
		} else
		{
			if (!mMileageView.isSelected())
			{
				mMileageView.setSelected(true);
				mPercentView.setSelected(false);
				mPercentImageView.setVisibility(View.GONE);
				mMileageImageView.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setOnVehicleFuelTypeSaveListener(OnVehicleFuelTypeSaveListener onVehicleFuelTypeSaveListener)
	{
		mOnVehicleFuelTypeSaveListener = onVehicleFuelTypeSaveListener;
	}

	/**
	 * Fills both values before displaying: the percent is formatted as a whole number with the
	 * unit string and also drives the image's Y value, while the mileage line is a fixed label
	 * followed by a colored span.
	 */
	public void show(boolean isPercent, float percentFuel, float mileageFuel)
	{
		mPercentValueTextView.setText(NumberTextFormatter.formatWhole(percentFuel) + getContext().getResources().getString(R.string.unit_percent));
		mPercentValueImageView.setValueY(percentFuel);
		// setText replaces any text left from an earlier show, then append adds only the number
		// and unit inside the blue span, so the label keeps its default color.
		mMileageValueTextView.setText("预计可续航里程 ");
		String mileage = NumberTextFormatter.format1Decimal(mileageFuel) + " 公里";
		Spannable spanText = new SpannableString(mileage);
		spanText.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.common_custom_blue)), 0, mileage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mMileageValueTextView.append(spanText);
		showFuel(isPercent);
		super.show();
	}

	/**
	 * Receives the codes from the dialog's click handling: 2 when the percent option is chosen and
	 * 1 when the mileage option is chosen.
	 */
	public static interface OnVehicleFuelTypeSaveListener
	{
		public void onTypeChanged(int type);

		public void onTypeSave(int type);
	}
}
