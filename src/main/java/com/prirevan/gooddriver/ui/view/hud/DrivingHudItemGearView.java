/*
 * Draws a gear strip for a vehicle with five or six gears, lighting the current gear and blinking
 * the next one. For any other gear count it shows a no-support panel with a title and unit
 * instead. MAX_GEAR is read once from the shown vehicle at construction and fixes which branch
 * every later callback takes. With 5 or 6 gears, the gear views carry color and selection; with
 * any other count, only the no-support text, title and unit react. onDataChanged feeds setGear
 * with the trip's current and next gear, or a -1 pair when not driving, which resets the strip.
 */
package com.prirevan.gooddriver.ui.view.hud;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.driving.ui.custom.text.CustomResizeNumberTextView;
import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;
import com.prirevan.gooddriver.model.local.StatusFlags;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;

public class DrivingHudItemGearView extends BaseDrivingHudItemView
{
    private CustomResizeNumberTextView[] mGearTextViews = null;
    private LinearLayout mGear0LinearLayout = null;

    private LinearLayout mSupportLinearLayout = null;

    private FrameLayout mNoSupportFrameLayout = null;
    private CustomResizeNumberTextView mNoSupportTextView = null;

    private TextView mTitleTextView = null;
    private TextView mUnitTextView = null;

    /**
     * Only 5 and 6 are drawn as a gear strip; any other count, zero or negative included, selects
     * the no-support panel.
     */
    private final int MAX_GEAR;

    DrivingHudItemGearView(Context context, US_HUD_ITEM mItemData, StatusFlags statusFlags)
    {
        super(context, R.layout.driving_hud_item_gear, mItemData, statusFlags);

        // Six ids map to gears 1 to 6 by index, so gear n lives at index n - 1; every view starts
        // selected.
        int[] mResId = {R.id.driving_hud_item_gear1_tv, R.id.driving_hud_item_gear2_tv, R.id.driving_hud_item_gear3_tv, R.id.driving_hud_item_gear4_tv, R.id.driving_hud_item_gear5_tv, R.id.driving_hud_item_gear6_tv};
        mGearTextViews = new CustomResizeNumberTextView[mResId.length];
        for (int i = 0; i < mResId.length; i++)
        {
            mGearTextViews[i] = (CustomResizeNumberTextView) findViewById(mResId[i]);
            mGearTextViews[i].setSelected(true);
        }

        mGear0LinearLayout = (LinearLayout) findViewById(R.id.driving_hud_item_gear0_ll);
        // The gear-zero row starts hidden, and only setGear shows it.
        mGear0LinearLayout.setVisibility(View.GONE);

        mSupportLinearLayout = (LinearLayout) findViewById(R.id.driving_hud_item_gear_support_ll);

        mNoSupportFrameLayout = (FrameLayout) findViewById(R.id.driving_hud_item_gear_no_support_fl);
        mNoSupportTextView = (CustomResizeNumberTextView) findViewById(R.id.driving_hud_item_gear_no_support_tv);

        mTitleTextView = (TextView) findViewById(R.id.driving_hud_item_common_title_tv);
        mUnitTextView = (TextView) findViewById(R.id.driving_hud_item_common_unit_tv);

        mTitleTextView.setText("挡位图");
        mUnitTextView.setText("挡");

        MAX_GEAR = VehicleDataHelper.getGearCount(VehicleController.getShowVehicle());

        if (MAX_GEAR == 5)
        {
            mSupportLinearLayout.setVisibility(View.VISIBLE);
            mNoSupportFrameLayout.setVisibility(View.GONE);
            // With five gears the sixth view is hidden; setGear loops only below MAX_GEAR, so it
            // never indexes that view.
            mGearTextViews[mGearTextViews.length - 1].setVisibility(View.GONE);
        } else if (MAX_GEAR == 6)
        {
            mSupportLinearLayout.setVisibility(View.VISIBLE);
            mNoSupportFrameLayout.setVisibility(View.GONE);
            mGearTextViews[mGearTextViews.length - 1].setVisibility(View.VISIBLE);
        } else
        {
            mSupportLinearLayout.setVisibility(View.GONE);
            mNoSupportFrameLayout.setVisibility(View.VISIBLE);
        }

        // Applies title visibility, the item's stored color and the idle gear state once, before
        // any recorder update. onDataChanged(null) resets through setGear(-1, -1) when not driving
        // and does nothing while driving.
        onViewChanged();
        onColorChanged(getItemData().getCOLOR());
        onDataChanged(null);
    }

    private void setColor(int color)
    {
        // Grey text and the grey selector background are the fallback for any color code not
        // listed, 0 included.
        int colorId = R.color.driving_hud_grey;
        int colorBackgroundId = R.drawable.driving_hud_gear_bg_grey_sel;
        switch (color)
        {
            case 1:
                colorId = R.color.driving_hud_gear_color_green;
                colorBackgroundId = R.drawable.driving_hud_gear_bg_green;
                break;
            case 3:
                colorId = R.color.driving_hud_gear_color_blue;
                colorBackgroundId = R.drawable.driving_hud_gear_bg_blue;
                break;
            case 2:
                colorId = R.color.driving_hud_gear_color_white;
                colorBackgroundId = R.drawable.driving_hud_gear_bg_white;
                break;
            case 6:
                colorId = R.color.driving_hud_gear_color_orange;
                colorBackgroundId = R.drawable.driving_hud_gear_bg_orange;
                break;
            case 4:
                colorId = R.color.driving_hud_gear_color_yellow;
                colorBackgroundId = R.drawable.driving_hud_gear_bg_yellow;
                break;
            case 5:
                colorId = R.color.driving_hud_gear_color_purple;
                colorBackgroundId = R.drawable.driving_hud_gear_bg_purple;
                break;
            case 8:
                colorId = R.color.driving_hud_gear_color_red;
                colorBackgroundId = R.drawable.driving_hud_gear_bg_red;
                break;
            case 7:
                colorId = R.color.driving_hud_gear_color_electric_blue;
                colorBackgroundId = R.drawable.driving_hud_gear_bg_electric_blue;
                break;
            case 9:
                colorId = R.color.driving_hud_gear_color_dark_purple;
                colorBackgroundId = R.drawable.driving_hud_gear_bg_dark_purple;
                break;
        }

        // All six gear views are recolored, including a sixth view hidden for five-gear vehicles.
        for (TextView gearView : mGearTextViews)
        {
            gearView.setTextColor(gearView.getResources().getColorStateList(colorId));
            gearView.setBackgroundResource(colorBackgroundId);
        }
    }

    /**
     * Gear n is drawn at mGearTextViews[n - 1]; 0 is a state shown by its own row, and values
     * outside 0..MAX_GEAR are treated as unknown.
     */
    private void setGear(int nowGear, int nextGear)
    {
        if (MAX_GEAR != 5 && MAX_GEAR != 6)
            return;

        // An out-of-range gear, such as the -1 pair sent when not driving, hides the zero row and
        // selects every gear so the strip appears fully lit.
        if (nowGear < 0 || nowGear > MAX_GEAR || nextGear < 0 || nextGear > MAX_GEAR)
        {
            if (mGear0LinearLayout.getVisibility() != View.GONE)
                mGear0LinearLayout.setVisibility(View.GONE);

            for (int i = 0; i < MAX_GEAR; i++)
                mGearTextViews[i].setSelected(true);
            return;
        }

        // When both gears are zero, the zero row is shown and gear selections stay as they were;
        // zero paired with a real gear hides the row and lights all gears.
        if (nowGear == 0 || nextGear == 0)
        {
            if (nowGear == nextGear)
            {
                if (mGear0LinearLayout.getVisibility() != View.VISIBLE)
                    mGear0LinearLayout.setVisibility(View.VISIBLE);
                return;
            }

            if (mGear0LinearLayout.getVisibility() != View.GONE)
                mGear0LinearLayout.setVisibility(View.GONE);

            for (int i = 0; i < MAX_GEAR; i++)
                mGearTextViews[i].setSelected(true);
        } else
        {

            if (mGear0LinearLayout.getVisibility() != View.GONE)
                mGear0LinearLayout.setVisibility(View.GONE);

            // A settled gear: with MAX_GEAR 6 and both gears at 3, only index 2 stays selected.
            if (nowGear == nextGear)
            {
                for (int i = 0; i < MAX_GEAR; i++)
                    mGearTextViews[i].setSelected(i == nowGear - 1);
                return;
            }

            // the current gear stays selected, the next gear toggles on each update
            if (nowGear < nextGear)
            {
                // Example with now 2 and next 4: index 1 stays selected, index 3 flips on each
                // call so repeated updates make it blink, and all others are cleared.
                for (int i = 0; i < MAX_GEAR; i++)
                {
                    if (i == nowGear - 1)
                    {
                        mGearTextViews[i].setSelected(true);
                        continue;
                    }

                    if (i == nextGear - 1)
                    {
                        mGearTextViews[i].setSelected(!mGearTextViews[i].isSelected());
                        continue;
                    }

                    mGearTextViews[i].setSelected(false);
                }
            }

            // Same body with the next gear below; for example, now 4 and next 2 selects index 3
            // and toggles index 1. Only one of the two loops can run, since the gears differ here.
            if (nowGear > nextGear)
            {
                for (int i = 0; i < MAX_GEAR; i++)
                {
                    if (i == nowGear - 1)
                    {
                        mGearTextViews[i].setSelected(true);
                        continue;
                    }

                    if (i == nextGear - 1)
                    {
                        mGearTextViews[i].setSelected(!mGearTextViews[i].isSelected());
                        continue;
                    }
                    mGearTextViews[i].setSelected(false);
                }
            }
        }
    }

    @Override
    void onDataChanged(DrivingRecorder drivingRecorder)
    {
        // While driving, a null recorder leaves the strip untouched; when not driving, the -1 pair
        // forces the reset branch of setGear.
        if (isDriving())
        {
            if (drivingRecorder != null)
                setGear(drivingRecorder.getTrip().getNowGear(), drivingRecorder.getTrip().getNextGear());
        }
        else
            setGear(-1, -1);
    }

    @Override
    void onColorChanged(int color)
    {

        // Without a gear strip, the plain color from US_HUD_ITEM.getColor goes to the no-support
        // text, title and unit; with one, setColor picks the matching resource pair.
        if (MAX_GEAR != 5 && MAX_GEAR != 6)
        {
            int textColor = US_HUD_ITEM.getColor(color);
            mNoSupportTextView.setTextColor(textColor);
            mTitleTextView.setTextColor(textColor);
            mUnitTextView.setTextColor(textColor);
        } else
        {
            setColor(color);
        }
    }

    @Override
    void onViewChanged()
    {
        // Title and unit follow isShowTitle only in the no-support layout; for 5 or 6 gears their
        // visibility is left as the layout sets it.
        if (MAX_GEAR != 5 && MAX_GEAR != 6)
        {
            if (isShowTitle())
            {
                mTitleTextView.setVisibility(View.VISIBLE);
                mUnitTextView.setVisibility(View.VISIBLE);
            } else
            {
                mTitleTextView.setVisibility(View.GONE);
                mUnitTextView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    void onViewZoom(float zoom)
    {
        // Sizes scale linearly from the base sp values; for example, zoom 1.5 turns a 12 sp base
        // into 18 sp.
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTITLE_SP_SIZE() * zoom);
        mUnitTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getUNIT_SP_SIZE() * zoom);
    }

}
