/*
 * A drop-down filter popup for three categories (speed, mileage and time length), each with its
 * own row of range options in one inflated layout. showAsDropDown records the category in mType
 * and shows only that category's row. A click picks an index within that row, updates the selected
 * state, tells the OnSelectListener and closes the popup; the dismiss handler then hides the row
 * again and sends onCancel. Each category keeps its own chosen index, so picking in one category
 * does not reset the others, and getTitle returns the label of a category's current pick. All
 * three start at the "all" option.
 */
package com.prirevan.gooddriver.ui.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prirevan.gooddriver.ui.mirror.R;

public class RouteComparePop extends BasePopupWindow
{
    /**
     * Category codes passed to showAsDropDown and getTitle and handed back through the listener.
     */
    public final static int TYPE_SPEED = 0x01;
    public final static int TYPE_MILEAGE = 0x02;
    public final static int TYPE_TIMELENGTH = 0x03;

    /**
     * Index values repeat across categories (0 is the "all" option in each), so an index has
     * meaning only together with its category.
     */
    public final static int INDEX_SPEED_ALL = 0x00;
    public final static int INDEX_SPEED_0_30 = 0x01;
    public final static int INDEX_SPEED_30_50 = 0x02;
    public final static int INDEX_SPEED_50_ = 0x03;

    public final static int INDEX_MILEAGE_ALL = 0x00;
    public final static int INDEX_MILEAGE_0_3 = 0x01;
    public final static int INDEX_MILEAGE_3_10 = 0x02;
    public final static int INDEX_MILEAGE_10_50 = 0x03;
    public final static int INDEX_MILEAGE_50_ = 0x04;

    public final static int INDEX_TIMELENGTH_ALL = 0x00;
    public final static int INDEX_TIMELENGTH_0_30 = 0x01;
    public final static int INDEX_TIMELENGTH_30_60 = 0x02;
    public final static int INDEX_TIMELENGTH_60_120 = 0x03;
    public final static int INDEX_TIMELENGTH_120_ = 0x04;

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
     * Category of the current or last opening; its start value 0 matches no category, so a
     * selection made before any opening refreshes nothing.
     */
    private int mType = 0;
    /**
     * Chosen index for each category, read by getTitle.
     */
    private int mIndexSpeed = 0;
    private int mIndexMileage = 0;
    private int mIndexTimeLength = 0;
    private OnSelectListener mOnSelectListener = null;

    public RouteComparePop(Context context)
    {
        super(context);
        initView();
        // Selects the "all" option, index 0, in each category.
        refreshSpeedView(0);
        refreshMileageView(0);
        refreshTimeLengthView(0);
    }

    private void initView()
    {
        View view = View.inflate(getContext(), R.layout.popup_route_compare, null);

        mSpeedLinearLayout = (LinearLayout) view.findViewById(R.id.popup_route_compare_speed_LinearLayout);
        // All rows start hidden; showAsDropDown reveals one of them.
        mSpeedLinearLayout.setVisibility(View.GONE);
        mSpeedAllTextView = (TextView) view.findViewById(R.id.popup_route_compare_speed_all_TextView);
        mSpeed0TextView = (TextView) view.findViewById(R.id.popup_route_compare_speed_0_TextView);
        mSpeed30TextView = (TextView) view.findViewById(R.id.popup_route_compare_speed_30_TextView);
        mSpeed50TextView = (TextView) view.findViewById(R.id.popup_route_compare_speed_50_TextView);

        mMileageLinearLayout = (LinearLayout) view.findViewById(R.id.popup_route_compare_mileage_LinearLayout);
        mMileageLinearLayout.setVisibility(View.GONE);
        mMileageAllTextView = (TextView) view.findViewById(R.id.popup_route_compare_mileage_all_TextView);
        mMileage0TextView = (TextView) view.findViewById(R.id.popup_route_compare_mileage_0_TextView);
        mMileage3TextView = (TextView) view.findViewById(R.id.popup_route_compare_mileage_3_TextView);
        mMileage10TextView = (TextView) view.findViewById(R.id.popup_route_compare_mileage_10_TextView);
        mMileage50TextView = (TextView) view.findViewById(R.id.popup_route_compare_mileage_50_TextView);

        mTimeLengthLinearLayout = (LinearLayout) view.findViewById(R.id.popup_route_compare_time_length_LinearLayout);
        mTimeLengthLinearLayout.setVisibility(View.GONE);
        mTimeLengthAllTextView = (TextView) view.findViewById(R.id.popup_route_compare_time_length_all_TextView);
        mTimeLength0TextView = (TextView) view.findViewById(R.id.popup_route_compare_time_length_0_TextView);
        mTimeLength30TextView = (TextView) view.findViewById(R.id.popup_route_compare_time_length_30_TextView);
        mTimeLength60TextView = (TextView) view.findViewById(R.id.popup_route_compare_time_length_60_TextView);
        mTimeLength120TextView = (TextView) view.findViewById(R.id.popup_route_compare_time_length_120_TextView);


        // One listener serves every option. The clicked view picks a constant, and onSelectIndex
        // then chooses the category from mType, not from the view.
        View.OnClickListener onClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (v == mSpeedAllTextView)
                    onSelectIndex(INDEX_SPEED_ALL);
                else if (v == mSpeed0TextView)
                    onSelectIndex(INDEX_SPEED_0_30);
                else if (v == mSpeed30TextView)
                    onSelectIndex(INDEX_SPEED_30_50);
                else if (v == mSpeed50TextView)
                    onSelectIndex(INDEX_SPEED_50_);

                else if (v == mMileageAllTextView)
                    onSelectIndex(INDEX_MILEAGE_ALL);
                else if (v == mMileage0TextView)
                    onSelectIndex(INDEX_MILEAGE_0_3);
                else if (v == mMileage3TextView)
                    onSelectIndex(INDEX_MILEAGE_3_10);
                else if (v == mMileage10TextView)
                    onSelectIndex(INDEX_MILEAGE_10_50);
                else if (v == mMileage50TextView)
                    onSelectIndex(INDEX_MILEAGE_50_);

                else if (v == mTimeLengthAllTextView)
                    onSelectIndex(INDEX_TIMELENGTH_ALL);
                else if (v == mTimeLength0TextView)
                    onSelectIndex(INDEX_TIMELENGTH_0_30);
                else if (v == mTimeLength30TextView)
                    onSelectIndex(INDEX_TIMELENGTH_30_60);
                else if (v == mTimeLength60TextView)
                    onSelectIndex(INDEX_TIMELENGTH_60_120);
                else if (v == mTimeLength120TextView)
                    onSelectIndex(INDEX_TIMELENGTH_120_);

                // Every click closes the popup, which also runs the dismiss handler below.
                if (isShowing()) dismiss();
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

        setContentView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Runs on every dismissal, whether it comes from an option click or not, so after a pick
        // the listener gets onSelect and then onCancel for the same type.
        setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                // Hides the row that showAsDropDown revealed, so a later opening for another
                // category shows only its own row.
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
                    mOnSelectListener.onCancel(mType);
            }
        });
    }

    /**
     * Example: with mType TYPE_MILEAGE and index 2, the mileage row marks its third option,
     * mIndexMileage becomes 2, and the listener gets onSelect(TYPE_MILEAGE, 2).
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

        // The listener is called even when mType matches no category and nothing was refreshed.
        if (mOnSelectListener != null)
            mOnSelectListener.onSelect(mType, index);
    }

    /**
     * Stores the index and selects the one view whose constant equals it; an out-of-range index
     * leaves every view in the row unselected.
     */
    private void refreshSpeedView(int index)
    {
        mIndexSpeed = index;
        mSpeedAllTextView.setSelected(index == INDEX_SPEED_ALL);
        mSpeed0TextView.setSelected(index == INDEX_SPEED_0_30);
        mSpeed30TextView.setSelected(index == INDEX_SPEED_30_50);
        mSpeed50TextView.setSelected(index == INDEX_SPEED_50_);
    }

    private void refreshMileageView(int index)
    {
        mIndexMileage = index;
        mMileageAllTextView.setSelected(index == INDEX_MILEAGE_ALL);
        mMileage0TextView.setSelected(index == INDEX_MILEAGE_0_3);
        mMileage3TextView.setSelected(index == INDEX_MILEAGE_3_10);
        mMileage10TextView.setSelected(index == INDEX_MILEAGE_10_50);
        mMileage50TextView.setSelected(index == INDEX_MILEAGE_50_);
    }

    private void refreshTimeLengthView(int index)
    {
        mIndexTimeLength = index;
        mTimeLengthAllTextView.setSelected(index == INDEX_TIMELENGTH_ALL);
        mTimeLength0TextView.setSelected(index == INDEX_TIMELENGTH_0_30);
        mTimeLength30TextView.setSelected(index == INDEX_TIMELENGTH_30_60);
        mTimeLength60TextView.setSelected(index == INDEX_TIMELENGTH_60_120);
        mTimeLength120TextView.setSelected(index == INDEX_TIMELENGTH_120_);
    }

    /**
     * Returns the label of the stored choice for the given category; for example, TYPE_TIMELENGTH
     * with mIndexTimeLength 3 gives the text of mTimeLength60TextView. An unknown type, or an
     * index outside that category's constants, returns null.
     */
    public String getTitle(int type)
    {
        TextView view;
        switch (type)
        {
            case TYPE_SPEED:
                switch (mIndexSpeed)
                {
                    case INDEX_SPEED_ALL:
                        view = mSpeedAllTextView;
                        break;
                    case INDEX_SPEED_0_30:
                        view = mSpeed0TextView;
                        break;
                    case INDEX_SPEED_30_50:
                        view = mSpeed30TextView;
                        break;
                    case INDEX_SPEED_50_:
                        view = mSpeed50TextView;
                        break;
                    default:
                        return null;
                }
                break;
            case TYPE_MILEAGE:
                switch (mIndexMileage)
                {
                    case INDEX_MILEAGE_ALL:
                        view = mMileageAllTextView;
                        break;
                    case INDEX_MILEAGE_0_3:
                        view = mMileage0TextView;
                        break;
                    case INDEX_MILEAGE_3_10:
                        view = mMileage3TextView;
                        break;
                    case INDEX_MILEAGE_10_50:
                        view = mMileage10TextView;
                        break;
                    case INDEX_MILEAGE_50_:
                        view = mMileage50TextView;
                        break;
                    default:
                        return null;
                }
                break;
            case TYPE_TIMELENGTH:
                switch (mIndexTimeLength)
                {
                    case INDEX_TIMELENGTH_ALL:
                        view = mTimeLengthAllTextView;
                        break;
                    case INDEX_TIMELENGTH_0_30:
                        view = mTimeLength0TextView;
                        break;
                    case INDEX_TIMELENGTH_30_60:
                        view = mTimeLength30TextView;
                        break;
                    case INDEX_TIMELENGTH_60_120:
                        view = mTimeLength60TextView;
                        break;
                    case INDEX_TIMELENGTH_120_:
                        view = mTimeLength120TextView;
                        break;
                    default:
                        return null;
                }
                break;
            default:
                return null;
        }
        // Reached only after one of the inner cases has set view.
        return view.getText().toString();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener)
    {
        mOnSelectListener = onSelectListener;
    }

    /**
     * Stores the type before showing, so clicks and the dismiss handler act on this category; an
     * unknown type shows no row but still opens the popup.
     */
    public void showAsDropDown(View anchor, int type)
    {
        mType = type;
        switch (mType)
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
        // Calls the base single-argument form, which opens the window below the anchor.
        super.showAsDropDown(anchor);
    }

    /**
     * onSelect carries the category and the chosen index; onCancel is sent with the category on
     * each dismissal.
     */
    public interface OnSelectListener
    {
        void onCancel(int type);

        void onSelect(int type, int index);
    }
}
