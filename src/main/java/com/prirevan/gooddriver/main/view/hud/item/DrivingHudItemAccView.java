/*
 * Renders the lane-change HUD item: an icon and label picked from the shared Driving state, plus a
 * fixed title and an empty unit line. The constructor inflates the layout, then applies
 * visibility, colour and data once, in that order, so the item is complete as soon as it is built.
 * After that, onViewChanged, onDataChanged, onColorChanged and onViewZoom can be called again as
 * settings or readings change. onDataChanged has three states: not driving, driving without
 * support, and driving with a reported manoeuvre code.
 */
package com.prirevan.gooddriver.main.view.hud.item;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.common.HudItemFactory;
import com.prirevan.gooddriver.model.bean.US_HUD;
import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;
import com.prirevan.gooddriver.model.record.Driving;

public class DrivingHudItemAccView extends BaseDrivingHudItemView
{
    private View mMainView = null;

    private ImageView mTypeImageView = null;
    private TextView mTypeTextView = null;
    private TextView mTitleTextView = null;
    private TextView mUnitTextView = null;

    DrivingHudItemAccView(Context context, US_HUD_ITEM itemData, boolean isDriving)
    {
        super(itemData, isDriving);
        mMainView = LayoutInflater.from(context).inflate(R.layout.driving_hud_item_acc, null);
        mTypeImageView = (ImageView) mMainView.findViewById(R.id.driving_hud_item_acc_iv);
        mTypeTextView = (TextView) mMainView.findViewById(R.id.driving_hud_item_acc_tv);
        mTitleTextView = (TextView) mMainView.findViewById(R.id.driving_hud_item_common_title_tv);
        mUnitTextView = (TextView) mMainView.findViewById(R.id.driving_hud_item_common_unit_tv);

        // Tagging the root with this object lets code that holds only the view get back to the
        // item.
        mMainView.setTag(this);

        mTitleTextView.setText("VPRS");
        mUnitTextView.setText("");

        // Null stands for having no HUD settings, which shows the title and unit lines.
        onViewChanged(null);
        onColorChanged(getItemData().getCOLOR());
        onDataChanged();
    }

    @Override
    View getMainView()
    {
        return mMainView;
    }

    @Override
    void onViewChanged(US_HUD userHud)
    {
        // A null HUD is handled as if titles were turned on.
        if (userHud == null || userHud.isUS_HUD_SHOW_TITLE())
        {
            mTitleTextView.setVisibility(View.VISIBLE);
            mUnitTextView.setVisibility(View.VISIBLE);
        } else
        {
            mTitleTextView.setVisibility(View.GONE);
            mUnitTextView.setVisibility(View.GONE);
        }
    }

    @Override
    void onDataChanged()
    {
        // Reads the static Driving fields directly, so each call reflects whatever those fields
        // hold at that moment.
        if (isDriving())
        {
            if (Driving.driving_is_support_acc)
            {
                // Each manoeuvre code has a left and a right form that differ in sign: positive
                // codes pick a left drawable and negative codes a right one. For example, 21 shows
                // the fierce-left icon with "变道过急" and -21 its right twin. Codes 51, 52 and 53
                // share one pair of drawables and one label.
                switch (Driving.driving_acc_type)
                {
                    case 11:
                        showView(R.drawable.driving_hud_item_acc_left, "常规变道");
                        break;
                    case -11:
                        showView(R.drawable.driving_hud_item_acc_right, "常规变道");
                        break;
                    case 21:
                        showView(R.drawable.driving_hud_item_acc_fierce_left, "变道过急");
                        break;
                    case -21:
                        showView(R.drawable.driving_hud_item_acc_fierce_right, "变道过急");
                        break;
                    case 31:
                        showView(R.drawable.driving_hud_item_acc_continue_left, "连续变道");
                        break;
                    case -31:
                        showView(R.drawable.driving_hud_item_acc_continue_right, "连续变道");
                        break;
                    case 41:
                        showView(R.drawable.driving_hud_item_acc_sline_left, "s型变道");
                        break;
                    case -41:
                        showView(R.drawable.driving_hud_item_acc_sline_right, "s型变道");
                        break;
                    case 61:
                        showView(R.drawable.driving_hud_item_acc_left, "半月形变道");
                        break;
                    case -61:
                        showView(R.drawable.driving_hud_item_acc_right, "半月形变道");
                        break;
                    case 71:
                        showView(R.drawable.driving_hud_item_acc_turn_left, "向左转弯");
                        break;
                    case -71:
                        showView(R.drawable.driving_hud_item_acc_turn_right, "向右转弯");
                        break;
                    case 51:
                        showView(R.drawable.driving_hud_item_acc_break_left, "变道后刹车");
                        break;
                    case -51:
                        showView(R.drawable.driving_hud_item_acc_break_right, "变道后刹车");
                        break;
                    case 52:
                        showView(R.drawable.driving_hud_item_acc_break_left, "变道后刹车");
                        break;
                    case -52:
                        showView(R.drawable.driving_hud_item_acc_break_right, "变道后刹车");
                        break;
                    case 53:
                        showView(R.drawable.driving_hud_item_acc_break_left, "变道后刹车");
                        break;
                    case -53:
                        showView(R.drawable.driving_hud_item_acc_break_right, "变道后刹车");
                        break;
                    default:
                        // Any other code shows the placeholder icon and hides the label, clearing
                        // its text.
                        if (mTypeImageView.getVisibility() != View.VISIBLE)
                        {
                            mTypeImageView.setVisibility(View.VISIBLE);
                        }
                        mTypeImageView.setImageResource(R.drawable.driving_hud_item_acc_none);
                        if (mTypeTextView.getVisibility() != View.GONE)
                        {
                            mTypeTextView.setText("");
                            mTypeTextView.setVisibility(View.GONE);
                        }
                        break;
                }
            } else
            {
                // Without support the icon is hidden and marked selected while the label reads
                // "不支持"; the visibility checks skip calls whose state already matches.
                if (mTypeImageView.getVisibility() != View.GONE)
                {
                    mTypeImageView.setVisibility(View.GONE);
                    mTypeImageView.setSelected(true);
                }
                if (mTypeTextView.getVisibility() != View.VISIBLE)
                {
                    mTypeTextView.setVisibility(View.VISIBLE);
                }
                mTypeTextView.setText("不支持");
            }
        } else
        {
            // Outside driving the placeholder icon is shown and the label is hidden, keeping
            // whatever text it last had.
            if (mTypeImageView.getVisibility() != View.VISIBLE)
            {
                mTypeImageView.setVisibility(View.VISIBLE);
            }
            mTypeImageView.setImageResource(R.drawable.driving_hud_item_acc_none);
            if (mTypeTextView.getVisibility() != View.GONE)
            {
                mTypeTextView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    void onColorChanged(int color)
    {
        // The item's colour value is a code that HudItemFactory.getColor turns into the text
        // colour; the icon is not tinted.
        int c = HudItemFactory.getColor(color);
        mTypeTextView.setTextColor(c);
        mTitleTextView.setTextColor(c);
        mUnitTextView.setTextColor(c);
    }

    @Override
    void onViewZoom(float zoomX)
    {
        // Only the title and unit scale: with zoomX 1.5 the title becomes 15 sp and the unit 18
        // sp, while the manoeuvre label keeps its size.
        float sp = getTITLE_SP_SIZE() * zoomX;
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);

        sp = getUNIT_SP_SIZE() * zoomX;
        mUnitTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    private void showView(int resId, String label)
    {
        if (mTypeImageView.getVisibility() != View.VISIBLE)
        {
            mTypeImageView.setVisibility(View.VISIBLE);
        }
        mTypeImageView.setImageResource(resId);
        // Flips the selected state on every call, so repeated reports of the same code still
        // change the icon's state each refresh; two updates with code 11 leave it as it started.
        mTypeImageView.setSelected(!mTypeImageView.isSelected());
        if (mTypeTextView.getVisibility() != View.VISIBLE)
        {
            mTypeTextView.setVisibility(View.VISIBLE);
        }
        mTypeTextView.setText(label);
    }
}
