/*
 * A drop-down filter popup with three option panels: speed, mileage and time length. Only the
 * panel for the type passed to showAsDropDown is visible while the popup is shown. Each category
 * keeps its own chosen index, starting at 0 ("all"), and marks the matching text view as selected.
 * Tapping an option stores the index for the current type, reports it through onSelect, then
 * dismisses. The dismiss listener hides that panel again and calls onCancel with the same type, so
 * every selection is followed by a cancel callback. getTitle reads back the label of the stored
 * choice for any category.
 */
package com.prirevan.gooddriver.ui.popwindow;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.prirevan.gooddriver.R;

public class RouteComparePop extends BasePopwindow
{
	/**
	 * Speed option indexes are used both as the value passed to onSelect for TYPE_SPEED and as the
	 * key refreshSpeedView compares to pick the highlighted view. Their values overlap with the
	 * mileage and time constants, so an index only has meaning together with its type.
	 */
	public static final int INDEX_SPEED_ALL = 0;
	public static final int INDEX_SPEED_0_30 = 1;
	public static final int INDEX_SPEED_30_50 = 2;
	public static final int INDEX_SPEED_50_ = 3;

	public static final int INDEX_MILEAGE_ALL = 0;
	public static final int INDEX_MILEAGE_0_3 = 1;
	public static final int INDEX_MILEAGE_3_10 = 2;
	public static final int INDEX_MILEAGE_10_50 = 3;
	public static final int INDEX_MILEAGE_50_ = 4;

	public static final int INDEX_TIMELENGTH_ALL = 0;
	public static final int INDEX_TIMELENGTH_0_30 = 1;
	public static final int INDEX_TIMELENGTH_30_60 = 2;
	public static final int INDEX_TIMELENGTH_60_120 = 3;
	public static final int INDEX_TIMELENGTH_120_ = 4;

	/**
	 * Each category's container stays hidden except while the popup is shown for that category.
	 */
	private LinearLayout mSpeedLinearLayout = null;
	private TextView mSpeedAllTextView = null;
	private TextView mSpeed0TextView = null;
	private TextView mSpeed30TextView = null;
	private TextView mSpeed50TextView = null;

	private LinearLayout mMileageLinearLayout = null;
	private TextView mMileageAllTextView = null;
	private TextView mMileage0TextView = null;
	private TextView mMileage3TextView = null;
	private TextView mMileage10TextView = null;
	private TextView mMileage50TextView = null;

	private LinearLayout mTimeLengthLinearLayout = null;
	private TextView mTimeLengthAllTextView = null;
	private TextView mTimeLength0TextView = null;
	private TextView mTimeLength30TextView = null;
	private TextView mTimeLength60TextView = null;
	private TextView mTimeLength120TextView = null;

	/**
	 * These type ids are passed to showAsDropDown and echoed in the callbacks. mType stays 0 until
	 * the first showAsDropDown, and 0 matches no case, so the refresh and hide switches do nothing
	 * for it.
	 */
	public static final int TYPE_SPEED = 1;
	public static final int TYPE_MILEAGE = 2;
	public static final int TYPE_TIMELENGTH = 3;
	private int mType = 0;

	/**
	 * The last chosen index per category is kept across showings, so a reopened panel keeps its
	 * highlight; getTitle reads these values.
	 */
	private int mIndexSpeed = 0;
	private int mIndexMileage = 0;
	private int mIndexTimeLength = 0;

	/**
	 * onSelect receives the type and index of a tapped option. onCancel receives the type on every
	 * dismissal, including the one that follows each selection.
	 */
	public interface OnSelectListener
	{
		void onSelect(int type, int index);

		void onCancel(int type);
	}

	private OnSelectListener mOnSelectListener = null;

	public RouteComparePop(Context context)
	{
		super(context);
		initView();
		// Each category starts at index 0 so the highlights and getTitle have a value before any
		// tap.
		refreshSpeedView(0);
		refreshMileageView(0);
		refreshTimeLengthView(0);
	}

	private void initView()
	{
		View mRootView = View.inflate(getContext(), R.layout.popwindow_route_compare, null);

		mSpeedLinearLayout = (LinearLayout) mRootView.findViewById(R.id.popwindow_route_compare_speed_ll);
		// All three panels start hidden; showAsDropDown reveals one of them.
		mSpeedLinearLayout.setVisibility(View.GONE);
		mSpeedAllTextView = (TextView) mRootView.findViewById(R.id.popwindow_route_compare_speed_all_tv);
		mSpeed0TextView = (TextView) mRootView.findViewById(R.id.popwindow_route_compare_speed_0_tv);
		mSpeed30TextView = (TextView) mRootView.findViewById(R.id.popwindow_route_compare_speed_30_tv);
		mSpeed50TextView = (TextView) mRootView.findViewById(R.id.popwindow_route_compare_speed_50_tv);

		mMileageLinearLayout = (LinearLayout) mRootView.findViewById(R.id.popwindow_route_compare_mileage_ll);
		mMileageLinearLayout.setVisibility(View.GONE);
		mMileageAllTextView = (TextView) mRootView.findViewById(R.id.popwindow_route_compare_mileage_all_tv);
		mMileage0TextView = (TextView) mRootView.findViewById(R.id.popwindow_route_compare_mileage_0_tv);
		mMileage3TextView = (TextView) mRootView.findViewById(R.id.popwindow_route_compare_mileage_3_tv);
		mMileage10TextView = (TextView) mRootView.findViewById(R.id.popwindow_route_compare_mileage_10_tv);
		mMileage50TextView = (TextView) mRootView.findViewById(R.id.popwindow_route_compare_mileage_50_tv);

		mTimeLengthLinearLayout = (LinearLayout) mRootView.findViewById(R.id.popwindow_route_compare_timelength_ll);
		mTimeLengthLinearLayout.setVisibility(View.GONE);
		mTimeLengthAllTextView = (TextView) mRootView.findViewById(R.id.popwindow_route_compare_timelength_all_tv);
		mTimeLength0TextView = (TextView) mRootView.findViewById(R.id.popwindow_route_compare_timelength_0_tv);
		mTimeLength30TextView = (TextView) mRootView.findViewById(R.id.popwindow_route_compare_timelength_30_tv);
		mTimeLength60TextView = (TextView) mRootView.findViewById(R.id.popwindow_route_compare_timelength_60_tv);
		mTimeLength120TextView = (TextView) mRootView.findViewById(R.id.popwindow_route_compare_timelength_120_tv);

		// One shared listener serves all 14 options and maps the tapped view to its index by
		// identity comparison.
		OnClickListener onClickListener = new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (v == mSpeedAllTextView)
				{
					onSelectIndex(INDEX_SPEED_ALL);
				}
				else if (v == mSpeed0TextView)
				{
					onSelectIndex(INDEX_SPEED_0_30);
				}
				else if (v == mSpeed30TextView)
				{
					onSelectIndex(INDEX_SPEED_30_50);
				}
				else if (v == mSpeed50TextView)
				{
					onSelectIndex(INDEX_SPEED_50_);
				}
				else if (v == mMileageAllTextView)
				{
					onSelectIndex(INDEX_MILEAGE_ALL);
				}
				else if (v == mMileage0TextView)
				{
					onSelectIndex(INDEX_MILEAGE_0_3);
				}
				else if (v == mMileage3TextView)
				{
					onSelectIndex(INDEX_MILEAGE_3_10);
				}
				else if (v == mMileage10TextView)
				{
					onSelectIndex(INDEX_MILEAGE_10_50);
				}
				else if (v == mMileage50TextView)
				{
					onSelectIndex(INDEX_MILEAGE_50_);
				}
				else if (v == mTimeLengthAllTextView)
				{
					onSelectIndex(INDEX_TIMELENGTH_ALL);
				}
				else if (v == mTimeLength0TextView)
				{
					onSelectIndex(INDEX_TIMELENGTH_0_30);
				}
				else if (v == mTimeLength30TextView)
				{
					onSelectIndex(INDEX_TIMELENGTH_30_60);
				}
				else if (v == mTimeLength60TextView)
				{
					onSelectIndex(INDEX_TIMELENGTH_60_120);
				}
				else if (v == mTimeLength120TextView)
				{
					onSelectIndex(INDEX_TIMELENGTH_120_);
				}
				// Dismissal comes after onSelectIndex, so the listener gets onSelect before the
				// dismiss listener's onCancel.
				dismiss();
			}
		};
		mSpeedAllTextView.setOnClickListener(onClickListener);
		mSpeed0TextView.setOnClickListener(onClickListener);
		mSpeed30TextView.setOnClickListener(onClickListener);
		mSpeed50TextView.setOnClickListener(onClickListener);

		mMileageAllTextView.setOnClickListener(onClickListener);
		mMileage0TextView.setOnClickListener(onClickListener);
		mMileage3TextView.setOnClickListener(onClickListener);
		mMileage10TextView.setOnClickListener(onClickListener);
		mMileage50TextView.setOnClickListener(onClickListener);

		mTimeLengthAllTextView.setOnClickListener(onClickListener);
		mTimeLength0TextView.setOnClickListener(onClickListener);
		mTimeLength30TextView.setOnClickListener(onClickListener);
		mTimeLength60TextView.setOnClickListener(onClickListener);
		mTimeLength120TextView.setOnClickListener(onClickListener);

		// The popup is full width, and its height fits whichever panel is visible.
		this.setContentView(mRootView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		this.setOnDismissListener(new OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				// Hiding the current panel means a later showAsDropDown with another type shows
				// only its own panel.
				switch (mType)
				{
				case TYPE_SPEED:
					mSpeedLinearLayout.setVisibility(View.GONE);
					break;
				case TYPE_MILEAGE:
					mMileageLinearLayout.setVisibility(View.GONE);
					break;
				case TYPE_TIMELENGTH:
					mTimeLengthLinearLayout.setVisibility(View.GONE);
					break;
				}

				if (mOnSelectListener != null)
				{
					mOnSelectListener.onCancel(mType);
				}
			}
		});
	}

	/**
	 * The tapped index is applied to the category in mType. For example, with mType TYPE_MILEAGE
	 * and index 2, refreshMileageView(2) highlights mMileage3TextView and stores 2, then
	 * onSelect(2, 2) is sent.
	 */
	private void onSelectIndex(int index)
	{
		switch (mType)
		{
		case TYPE_SPEED:
			refreshSpeedView(index);
			break;
		case TYPE_MILEAGE:
			refreshMileageView(index);
			break;
		case TYPE_TIMELENGTH:
			refreshTimeLengthView(index);
			break;
		}

		if (mOnSelectListener != null)
		{
			mOnSelectListener.onSelect(mType, index);
		}
	}

	/**
	 * This stores the index and sets the selected flag only on the view whose constant equals it;
	 * an index outside 0..3 leaves every speed view unselected.
	 */
	private void refreshSpeedView(int indexSpeed)
	{
		mIndexSpeed = indexSpeed;
		mSpeedAllTextView.setSelected(indexSpeed == INDEX_SPEED_ALL);
		mSpeed0TextView.setSelected(indexSpeed == INDEX_SPEED_0_30);
		mSpeed30TextView.setSelected(indexSpeed == INDEX_SPEED_30_50);
		mSpeed50TextView.setSelected(indexSpeed == INDEX_SPEED_50_);
	}

	private void refreshMileageView(int indexMileage)
	{
		mIndexMileage = indexMileage;
		mMileageAllTextView.setSelected(indexMileage == INDEX_MILEAGE_ALL);
		mMileage0TextView.setSelected(indexMileage == INDEX_MILEAGE_0_3);
		mMileage3TextView.setSelected(indexMileage == INDEX_MILEAGE_3_10);
		mMileage10TextView.setSelected(indexMileage == INDEX_MILEAGE_10_50);
		mMileage50TextView.setSelected(indexMileage == INDEX_MILEAGE_50_);
	}

	private void refreshTimeLengthView(int indexTimeLength)
	{
		mIndexTimeLength = indexTimeLength;
		mTimeLengthAllTextView.setSelected(indexTimeLength == INDEX_TIMELENGTH_ALL);
		mTimeLength0TextView.setSelected(indexTimeLength == INDEX_TIMELENGTH_0_30);
		mTimeLength30TextView.setSelected(indexTimeLength == INDEX_TIMELENGTH_30_60);
		mTimeLength60TextView.setSelected(indexTimeLength == INDEX_TIMELENGTH_60_120);
		mTimeLength120TextView.setSelected(indexTimeLength == INDEX_TIMELENGTH_120_);
	}

	/**
	 * The result comes from the stored index of the requested type, not from mType. It is null for
	 * an unknown type or index.
	 */
	public String getTitle(int type)
	{
		switch (type)
		{
		case TYPE_SPEED:
			switch (mIndexSpeed)
			{
			case INDEX_SPEED_ALL:
				return mSpeedAllTextView.getText().toString();
			case INDEX_SPEED_0_30:
				return mSpeed0TextView.getText().toString();
			case INDEX_SPEED_30_50:
				return mSpeed30TextView.getText().toString();
			case INDEX_SPEED_50_:
				return mSpeed50TextView.getText().toString();
			default:
				return null;
			}
		case TYPE_MILEAGE:
			switch (mIndexMileage)
			{
			case INDEX_MILEAGE_ALL:
				return mMileageAllTextView.getText().toString();
			case INDEX_MILEAGE_0_3:
				return mMileage0TextView.getText().toString();
			case INDEX_MILEAGE_3_10:
				return mMileage3TextView.getText().toString();
			case INDEX_MILEAGE_10_50:
				return mMileage10TextView.getText().toString();
			case INDEX_MILEAGE_50_:
				return mMileage50TextView.getText().toString();
			default:
				return null;
			}
		case TYPE_TIMELENGTH:
			switch (mIndexTimeLength)
			{
			case INDEX_TIMELENGTH_ALL:
				return mTimeLengthAllTextView.getText().toString();
			case INDEX_TIMELENGTH_0_30:
				return mTimeLength0TextView.getText().toString();
			case INDEX_TIMELENGTH_30_60:
				return mTimeLength30TextView.getText().toString();
			case INDEX_TIMELENGTH_60_120:
				return mTimeLength60TextView.getText().toString();
			case INDEX_TIMELENGTH_120_:
				return mTimeLength120TextView.getText().toString();
			default:
				return null;
			}
		}
		return null;
	}

	public void setOnSelectListener(OnSelectListener onSelectListener)
	{
		mOnSelectListener = onSelectListener;
	}

	/**
	 * The type is recorded before showing so that clicks and dismissal act on this category. An
	 * unknown type shows the popup with no panel visible.
	 */
	public void showAsDropDown(View anchor, int type)
	{
		mType = type;
		switch (type)
		{
		case TYPE_SPEED:
			mSpeedLinearLayout.setVisibility(View.VISIBLE);
			break;
		case TYPE_MILEAGE:
			mMileageLinearLayout.setVisibility(View.VISIBLE);
			break;
		case TYPE_TIMELENGTH:
			mTimeLengthLinearLayout.setVisibility(View.VISIBLE);
			break;
		}
		super.showAsDropDown(anchor);
	}
}
