/*
 * Shows one column of the experience chart: a level's experience value, a line image for the
 * column and the level's short name, each tinted for a normal or selected state. A holder is built
 * over an inflated view, which resolves the three children once; setData then rebinds them and can
 * be called again on each refresh.
 */
package com.prirevan.gooddriver.ui.activity.membership.fragment.view;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.f.membership.MembershipDict;
import com.prirevan.gooddriver.ui.mirror.R;

public class MembershipExpChartView extends AbsMembershipView {
    /**
     * Line images per column index; index 0 holds 0, which setData treats as no image and hides
     * the line.
     */
    private final static int[] LINE_NOR = {
            0,
            R.drawable.membership_exp_lv_0_fg_normal,
            R.drawable.membership_exp_lv_1_fg_normal,
            R.drawable.membership_exp_lv_2_fg_normal
    };
    private final static int[] LINE_SEL = {
            0,
            R.drawable.membership_exp_lv_0_fg_selected,
            R.drawable.membership_exp_lv_1_fg_selected,
            R.drawable.membership_exp_lv_2_fg_selected
    };
    private final static int COLOR_VALUE_NOR = Color.parseColor("#545454");
    private final static int COLOR_VALUE_SEL = Color.parseColor("#F7C554");
    private final static int COLOR_LEVEL_NOR = Color.parseColor("#111111");
    private final static int COLOR_LEVEL_SEL = Color.parseColor("#573009");

    private TextView mValueView;
    private ImageView mLineImageView;
    private TextView mLevelTextView;

    public MembershipExpChartView(View v) {
        super(v);

        initView();
    }

    private void initView() {
        mValueView = (TextView) findViewById(R.id.membership_exp_chart_value);
        mLineImageView = (ImageView) findViewById(R.id.membership_exp_chart_line);
        mLevelTextView = (TextView) findViewById(R.id.membership_exp_chart_level);
    }

    /**
     * The index i picks the line image and must be 0 to 3, the length of both arrays; a null dict
     * hides all three children and returns.
     */
    public void setData(int i, MembershipDict dict, boolean isNormal) {
        if (dict == null) {
            mValueView.setVisibility(View.GONE);
            mLineImageView.setVisibility(View.GONE);
            mLevelTextView.setVisibility(View.GONE);

            return;
        } else {
            mValueView.setVisibility(View.VISIBLE);
            mLineImageView.setVisibility(View.VISIBLE);
            mLevelTextView.setVisibility(View.VISIBLE);
        }

        mValueView.setText(String.valueOf(dict.getExp()));
        mValueView.setTextColor(isNormal ? COLOR_VALUE_NOR : COLOR_VALUE_SEL);

        // For example i = 0 gives id 0 in either state, so the line made visible just above is
        // hidden again; i = 2 with isNormal false picks the selected line for that column.
        int id = isNormal ? LINE_NOR[i] : LINE_SEL[i];
        if (id == 0) {
            mLineImageView.setVisibility(View.GONE);
        } else {
            mLineImageView.setImageResource(id);
            mLineImageView.setVisibility(View.VISIBLE);
        }

        mLevelTextView.setText(String.valueOf(dict.getSimpleName()));
        mLevelTextView.setTextColor(isNormal ? COLOR_LEVEL_NOR : COLOR_LEVEL_SEL);
        mLevelTextView.setBackgroundResource(isNormal ? R.drawable.membership_exp_chart_level_bg_1_normal : R.drawable.membership_exp_chart_level_bg_1_selected);
    }
}
