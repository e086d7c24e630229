/*
 * Renders one row per OperationItem, showing an icon, a label, a count and an optional score for a
 * driving-report list. The adapter's type is fixed when it is built and picks one of four
 * renderers through setData: 1 safe driving, 2 fuel, 3 skill, 4 green. Inside that renderer, the
 * item's own type code picks the icon and title from a matching pair of lookup switches. A count
 * above zero marks the icon as selected and colors the count. Skill and safe rows also print a
 * signed score next to an arrow drawable.
 */
package com.prirevan.gooddriver.ui.activity.route.fragment.detail;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.model.local.OperationItem;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.List;

public class OperationListAdapter extends BaseCommonAdapter<OperationItem>
{
    /**
     * Fixed for the adapter's whole life. Values 1 to 4 select a renderer in setData; any other
     * value makes setData leave the row views untouched.
     */
    private final int type;

    OperationListAdapter(Context context, List<OperationItem> list, int type)
    {
        super(context, list);
        this.type = type;
    }

    /**
     * Returns a new row view on each call. Every ListItemView reads the enclosing adapter's type,
     * so all rows of one adapter use the same renderer.
     */
    @Override
    public BaseCommonItemView findView()
    {
        return new ListItemView();
    }

    private class ListItemView extends BaseCommonItemView
    {
        ListItemView()
        {
            // The row layout id goes to the base class first, and only then does initView look up
            // the four child views by id.
            super(R.layout.route_fragment_detail_operation_list_item);

            initView();
        }

        /**
         * Cached by initView and then reused by every setData call. Their explicit null
         * initializers run right after super() returns, before initView assigns them.
         */
        private ImageView mTypeImageView = null;
        private TextView mTypeTextView = null;
        private TextView mCountTextView = null;
        private TextView mScoreTextView = null;

        private void initView()
        {
            mTypeImageView = (ImageView) findViewById(R.id.route_fragment_detail_operation_list_item_type_img);
            mTypeTextView = (TextView) findViewById(R.id.route_fragment_detail_operation_list_item_type_txt);
            mCountTextView = (TextView) findViewById(R.id.route_fragment_detail_operation_list_item_count_txt);
            mScoreTextView = (TextView) findViewById(R.id.route_fragment_detail_operation_list_item_score_txt);
        }

        /**
         * Skill codes are signed: -1 to -4 are the negative items and 1 to 3 the positive ones,
         * which matches the two groups in setSkillData. Any other code returns resource id 0.
         */
        private int getSkillResByType(int type)
        {
            switch (type)
            {
                case -1:
                    return R.drawable.route_detail_skill_add_oil;
                case -2:
                    return R.drawable.route_detail_skill_brake_control;
                case -3:
                    return R.drawable.route_detail_skill_shift;
                case -4:
                    return R.drawable.route_detail_skill_gear_control;
                case 1:
                    return R.drawable.route_detail_skill_smooth;
                case 2:
                    return R.drawable.route_detail_skill_coasting;
                case 3:
                    return R.drawable.route_detail_skill_brake;
            }
            return 0;
        }

        /**
         * Icon table for renderer 2 (setFuelData), covering codes 1 to 5; any other code returns
         * 0.
         */
        private int getWaveResByType(int type)
        {
            switch (type)
            {
                case 1:
                    return R.drawable.route_detail_wave_brake_control;
                case 2:
                    return R.drawable.route_detail_wave_add_oil;
                case 3:
                    return R.drawable.route_detail_skill_coasting;
                case 4:
                    return R.drawable.route_detail_wave_no_oil_coasting;
                case 5:
                    return R.drawable.route_detail_wave_constant_speed;
            }
            return 0;
        }

        /**
         * Icon table for renderer 4 (setGreenData), covering codes 1 to 4; any other code returns
         * 0.
         */
        private int getGreenResByType(int type)
        {
            switch (type)
            {
                case 1:
                    return R.drawable.route_detail_green_start_stop;
                case 2:
                    return R.drawable.route_detail_green_electric;
                case 3:
                    return R.drawable.route_detail_green_slide;
                case 4:
                    return R.drawable.route_detail_green_idle;
            }
            return 0;
        }

        /**
         * Icon table for renderer 1 (setSafeData), covering codes 1 to 8; any other code returns
         * 0.
         */
        private int getSafeResByType(int type)
        {
            switch (type)
            {
                case 1:
                    return R.drawable.route_detail_safe_message;
                case 2:
                    return R.drawable.route_detail_safe_call;
                case 3:
                    return R.drawable.route_detail_safe_dangerous_curve;
                case 4:
                    return R.drawable.route_detail_safe_dangerous_diverge;
                case 5:
                    return R.drawable.route_detail_safe_dangerous_sudden_stop;
                case 6:
                    return R.drawable.route_detail_safe_speeding;
                case 7:
                    return R.drawable.route_detail_safe_fatigue;
                case 8:
                    return R.drawable.route_detail_safe_neutral;
            }
            return 0;
        }

        /**
         * Uses the same signed codes as getSkillResByType, so a row's icon and label always come
         * from the same code. An unlisted code returns null.
         */
        private String getSkillTitleByType(int type)
        {
            switch (type)
            {
                case -1:
                    return "加油过猛";
                case -2:
                    return "刹车控制";
                case -3:
                    return "速度波动大";
                case -4:
                    return "挡位离合控制";
                case 1:
                    return "平稳行驶";
                case 2:
                    return "滑行转弯";
                case 3:
                    return "优秀刹车";
            }
            return null;
        }

        /**
         * Label table matching getWaveResByType code for code; returns null for any other code.
         */
        private String getWaveTitleByType(int type)
        {
            switch (type)
            {
                case 1:
                    return "刹车控制";
                case 2:
                    return "加油过猛";
                case 3:
                    return "滑行";
                case 4:
                    return "零油耗滑行";
                case 5:
                    return "定速巡航";
            }
            return null;
        }

        /**
         * Label table matching getGreenResByType code for code; returns null for any other code.
         */
        private String getGreenTitleByType(int type)
        {
            switch (type)
            {
                case 1:
                    return "自动启停";
                case 2:
                    return "纯电动行驶";
                case 3:
                    return "怠速过长";
                case 4:
                    return "走走停停";
            }
            return null;
        }

        /**
         * Label table matching getSafeResByType code for code; returns null for any other code.
         */
        private String getSafeTitleByType(int type)
        {
            switch (type)
            {
                case 1:
                    return "收发短信";
                case 2:
                    return "接打电话";
                case 3:
                    return "危险过弯";
                case 4:
                    return "危险变道";
                case 5:
                    return "危险急刹";
                case 6:
                    return "超速行驶";
                case 7:
                    return "疲劳驾驶";
                case 8:
                    return "空挡滑行";
            }
            return null;
        }

        /**
         * The position argument is not used. Only the item and the adapter-wide type decide what
         * the row shows.
         */
        @Override
        public void setData(OperationItem item, int position)
        {
            // The adapter's type chooses the renderer, and the item's type then chooses the icon
            // and label inside it. For example, adapter type 3 with item type -2 gives the skill
            // renderer with the second negative skill entry.
            switch (type)
            {
                case 1:
                    setSafeData(item);
                    break;
                case 2:
                    setFuelData(item);
                    break;
                case 3:
                    setSkillData(item);
                    break;
                case 4:
                    setGreenData(item);
                    break;
            }
        }

        /**
         * 安全驾驶
         */
        private void setSafeData(OperationItem item)
        {
            // Renderer 1: every safe-driving code is treated as a penalty, so counts and scores
            // share one highlight color.
            mTypeImageView.setImageResource(getSafeResByType(item.getType()));
            mTypeTextView.setText(getSafeTitleByType(item.getType()));
            // Code 7 keeps its count as an amount that DisplayFormatter.formatDuration renders.
            // Every other code prints the raw count followed by the counter suffix, e.g. 3 becomes
            // "3 次".
            if (item.getType() == 7)
                mCountTextView.setText(DisplayFormatter.formatDuration(item.getCount()));
            else
                mCountTextView.setText(item.getCount() + " 次");
            // Any positive count selects the icon and colors the count with #F34861. A zero or
            // negative count deselects the icon and restores the common dark color.
            if (item.getCount() > 0)
            {
                mTypeImageView.setSelected(true);
                mCountTextView.setTextColor(Color.parseColor("#F34861"));
            } else
            {
                mTypeImageView.setSelected(false);
                mCountTextView.setTextColor(mCountTextView.getResources().getColor(R.color.common_custom_dark));
            }
            // The score is truncated toward zero and always shown as a deduction, whatever its
            // sign: both -3.7 and 3.7 print "-3".
            if (item.getScore() != 0)
            {
                mScoreTextView.setText("-" + Math.abs((int) item.getScore()));
                mScoreTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_click_right_small, 0);
                mScoreTextView.setTextColor(Color.parseColor("#F34861"));
            } else
            {
                // Each branch sets the text, the arrow drawable and the color, so a row that
                // previously showed a score does not keep its arrow.
                mScoreTextView.setText("");
                mScoreTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mScoreTextView.setTextColor(mCountTextView.getResources().getColor(R.color.common_custom_dark));
            }
        }

        /**
         * Renderer 3: positive codes are rewards shown in #4AAF08 with a "+" score. Negative codes
         * are deductions shown in #C06300 with a "-" score.
         */
        public void setSkillData(OperationItem item)
        {
            mTypeImageView.setImageResource(getSkillResByType(item.getType()));
            mTypeTextView.setText(getSkillTitleByType(item.getType()));
            mCountTextView.setText(item.getCount() + " 次");
            // Codes outside both groups update only the icon, title and count. The count color,
            // icon selection and score cell keep whatever was set last.
            switch (item.getType())
            {
                case 1:
                case 2:
                case 3:
                    if (item.getCount() > 0)
                    {
                        mTypeImageView.setSelected(true);
                        mCountTextView.setTextColor(Color.parseColor("#4AAF08"));
                    } else
                    {
                        mTypeImageView.setSelected(false);
                        mCountTextView.setTextColor(mCountTextView.getResources().getColor(R.color.common_custom_dark));
                    }
                    // Truncation happens before the zero test, so 0.6 becomes 0 and clears the
                    // score cell, while 2.9 shows "+2".
                    int score1 = Math.abs((int) item.getScore());
                    if (score1 != 0)
                    {
                        mScoreTextView.setText("+" + score1);
                        mScoreTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_click_right_small, 0);
                        mScoreTextView.setTextColor(Color.parseColor("#4AAF08"));
                    } else
                    {
                        mScoreTextView.setText("");
                        mScoreTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        mScoreTextView.setTextColor(mCountTextView.getResources().getColor(R.color.common_custom_dark));
                    }
                    break;
                case -1:
                case -2:
                case -3:
                case -4:
                    if (item.getCount() > 0)
                    {
                        mTypeImageView.setSelected(true);
                        mCountTextView.setTextColor(Color.parseColor("#C06300"));
                    } else
                    {
                        mTypeImageView.setSelected(false);
                        mCountTextView.setTextColor(mCountTextView.getResources().getColor(R.color.common_custom_dark));
                    }
                    // Same truncation as the positive group, with a minus sign: -4.2 or 4.2 both
                    // show "-4", and anything below 1 in magnitude clears the cell.
                    int score2 = Math.abs((int) item.getScore());
                    if (score2 != 0)
                    {
                        mScoreTextView.setText("-" + score2);
                        mScoreTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_click_right_small, 0);
                        mScoreTextView.setTextColor(Color.parseColor("#C06300"));
                    } else
                    {
                        mScoreTextView.setText("");
                        mScoreTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        mScoreTextView.setTextColor(mCountTextView.getResources().getColor(R.color.common_custom_dark));
                    }
                    break;
            }
        }

        /**
         * 节能减排
         */
        public void setFuelData(OperationItem item)
        {
            // Renderer 2 uses the wave icon and label tables. Unlike renderers 1 and 3, it also
            // sets the count cell's own selected state from count > 0.
            mTypeImageView.setImageResource(getWaveResByType(item.getType()));
            mTypeTextView.setText(getWaveTitleByType(item.getType()));
            mCountTextView.setSelected(item.getCount() > 0);
            mCountTextView.setText(item.getCount() + " 次");
            // Only the arrow drawable on the score cell is set in this method. Codes 1 and 2 use
            // #FEAC69 when counted, codes 4 and 5 use #4AAF08, and code 3 is green but never gets
            // the arrow.
            switch (item.getType())
            {
                case 1:
                case 2:
                    if (item.getCount() > 0)
                    {
                        mTypeImageView.setSelected(true);
                        mCountTextView.setTextColor(Color.parseColor("#FEAC69"));
                        mScoreTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_click_right_small, 0);
                    } else
                    {
                        mTypeImageView.setSelected(false);
                        mCountTextView.setTextColor(mCountTextView.getResources().getColor(R.color.common_custom_dark));
                        mScoreTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                    break;
                // The arrow is cleared before the count check, so a code-3 row has no arrow
                // whatever its count.
                case 3:
                    mScoreTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    if (item.getCount() > 0)
                    {
                        mTypeImageView.setSelected(true);
                        mCountTextView.setTextColor(Color.parseColor("#4AAF08"));
                    } else
                    {
                        mTypeImageView.setSelected(false);
                        mCountTextView.setTextColor(mCountTextView.getResources().getColor(R.color.common_custom_dark));
                    }
                    break;
                case 4:
                case 5:
                    if (item.getCount() > 0)
                    {
                        mTypeImageView.setSelected(true);
                        mCountTextView.setTextColor(Color.parseColor("#4AAF08"));
                        mScoreTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_click_right_small, 0);
                    } else
                    {
                        mTypeImageView.setSelected(false);
                        mCountTextView.setTextColor(mCountTextView.getResources().getColor(R.color.common_custom_dark));
                        mScoreTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                    break;
            }
        }

        /**
         * 绿色节能
         */
        public void setGreenData(OperationItem item)
        {
            // Renderer 4 treats every green code alike. The count cell's selected state tracks
            // count > 0, just as in renderer 2.
            mTypeImageView.setImageResource(getGreenResByType(item.getType()));
            mTypeTextView.setText(getGreenTitleByType(item.getType()));
            mCountTextView.setSelected(item.getCount() > 0);
            mCountTextView.setText(item.getCount() + " 次");
            // A positive count gives #C06300 text, the same color as the negative skill items,
            // plus the arrow. A zero or negative count clears both.
            if (item.getCount() > 0)
            {
                mTypeImageView.setSelected(true);
                mCountTextView.setTextColor(Color.parseColor("#C06300"));
                mScoreTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_click_right_small, 0);
            } else
            {
                mTypeImageView.setSelected(false);
                mCountTextView.setTextColor(mCountTextView.getResources().getColor(R.color.common_custom_dark));
                mScoreTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }
}
