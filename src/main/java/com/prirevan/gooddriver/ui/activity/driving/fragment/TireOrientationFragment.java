/*
 * Shows live tire readings for four wheel positions in either a landscape or a portrait layout,
 * chosen by an orientation code stored in the fragment arguments. The fragment builds a
 * FragmentView for the chosen layout, and that view creates one TireView per wheel panel. On each
 * refresh, or when the view is shown, FragmentView reads the sensor result from a DrivingRecorder
 * once and hands it to every TireView. Each TireView picks its own tire from that group by index
 * and sets the text colors, ring and cursor images, status label and background from the tire's
 * flags.
 */
package com.prirevan.gooddriver.ui.activity.driving.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.driving.ui.custom.base.CustomRotateImageView;
import com.prirevan.gooddriver.f.tire.pressure.TirePressure;
import com.prirevan.gooddriver.f.tire.pressure.TireGroup;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;

public class TireOrientationFragment extends BaseChildFragment
{
    /**
     * The two orientation codes are the only values onCreateFragmentView accepts; they travel in
     * the arguments under the "ORIENTATION" key.
     */
    private static final int ORIENTATION_LANDSCAPE = 1;
    private static final int ORIENTATION_PORTRAIT = 2;

    /**
     * Stores the orientation code in the arguments Bundle, which the framework keeps across
     * fragment recreation, so onCreateFragmentView can read it later.
     */
    private static TireOrientationFragment newInstance(int orientation)
    {
        TireOrientationFragment fragment = new TireOrientationFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ORIENTATION", orientation);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static TireOrientationFragment landscape()
    {
        return newInstance(ORIENTATION_LANDSCAPE);
    }

    public static TireOrientationFragment portrait()
    {
        return newInstance(ORIENTATION_PORTRAIT);
    }

    @Override
    protected DrivingChildFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle args)
    {
        // A missing key reads as 0 from getInt, which, like any value other than the two codes,
        // falls to the default branch and throws.
        switch (getArguments().getInt("ORIENTATION"))
        {
            case ORIENTATION_LANDSCAPE:
                return new FragmentView(inflater, viewGroup, args, R.layout.fragment_driving_tire_landscape);
            case ORIENTATION_PORTRAIT:
                return new FragmentView(inflater, viewGroup, args, R.layout.fragment_driving_tire_portrait);
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Holds the four TireView panels of one inflated layout and redraws them on each refresh and
     * whenever the view is shown.
     */
    private class FragmentView extends DrivingChildFragmentView
    {
        public FragmentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle args,
                int layoutId)
        {
            super(inflater, viewGroup, args, layoutId);
            // initView looks up panel ids, so it runs only after the base constructor has been
            // given the layout id.
            initView();
        }

        private TireView[] mTireView = null;

        private void initView()
        {
            // The position in this array becomes each TireView's index and so decides which tire
            // it reads from the group; reordering these ids swaps which wheel each panel shows.
            int[] tireViews = new int[] { R.id.driving_tire_lefttop_fl, R.id.driving_tire_righttop_fl,
                    R.id.driving_tire_leftbottom_fl, R.id.driving_tire_rightbottom_fl };
            mTireView = new TireView[tireViews.length];
            for (int i = 0; i < mTireView.length; i++)
                mTireView[i] = new TireView(i, findViewById(tireViews[i]));
        }

        private void setData(DrivingRecorder recorder)
        {
            // With no recorder the panels keep whatever they last showed.
            if (recorder == null)
                return;
            // The sensor result is read once here and shared by all four panels, so every panel
            // draws from the same group.
            TireGroup tireGroup = recorder.getSensors().getResult();
            for (TireView tireView : mTireView)
                tireView.setData(recorder, tireGroup);
        }

        @Override
        protected void onRefreshView(DrivingRecorder recorder)
        {
            setData(recorder);
        }

        @Override
        protected void onShow()
        {
            super.onShow();
            // Draws at once from getLocalRoute() when shown instead of waiting for the next
            // refresh; a null result leaves the panels unchanged.
            setData(getLocalRoute());
        }
    }

    // 左上： 0， 右上： 1， 左下： 2， 右下： 3

    public static class TireView
    {
        /**
         * Text colors as ARGB ints: blue marks a normal pressure, white a normal temperature, the
         * abnormal color a reserved or power-depleted tire, red a nonzero state or status code or
         * a high temperature, and grey missing or stale data.
         */
        private static final int COLOR_NORMAL_WHITE = 0xFFffffff;
        private static final int COLOR_NORMAL_BLUE = 0xFF1c7dfb;
        private static final int COLOR_ABNORMAL = 0xFFf94d19;
        private static final int COLOR_ERROR = 0xFFff0000;
        private static final int COLOR_UNKNOWN = 0xFF606060;

        private static final int BG_NORMAL = 0xFF000000;
        private static final int BG_UNKNOWN = 0xFF000000;

        /**
         * Wheel position used to pick this panel's tire from the TireGroup.
         */
        private final int index;
        private View mMainView = null;
        private TextView mPressureTextView = null;
        private ImageView mPressureImageView = null;
        private CustomRotateImageView mCursorImageView = null;
        private TextView mTempTextView = null;
        private TextView mStateTextView = null;

        public TireView(int i, View view)
        {
            this.index = i;
            this.mMainView = view;

            // Starts black; setData later swaps in a drawable background for power-depleted,
            // nonzero-status or reserved tires.
            mMainView.setBackgroundColor(BG_NORMAL);
            mPressureTextView = view.findViewById(R.id.driving_tire_pressure_tv);
            mPressureImageView = view.findViewById(R.id.driving_tire_pressure_iv);
            mCursorImageView = view.findViewById(R.id.driving_tire_pressure_cursor_iv);
            mTempTextView = view.findViewById(R.id.driving_tire_temp_tv);
            mStateTextView = view.findViewById(R.id.driving_tire_state_tv);
            // The state label starts empty; setData sets both its text and its visibility.
            mStateTextView.setText(null);
        }

        public void setData(DrivingRecorder recorder, TireGroup tireGroup)
        {
            // A null group, no tire at this index, or a tire flagged as error data all take the
            // placeholder branch.
            TirePressure tirePressure = tireGroup == null ? null : tireGroup.getTire(index);

            if (tirePressure == null || tirePressure.isErrorData())
            {
                mPressureTextView.setText(R.string.value_none);
                mPressureTextView.setTextColor(COLOR_UNKNOWN);
                mPressureImageView.setImageResource(R.drawable.driving_tire_ring_grey);
                mCursorImageView.setImageResource(R.drawable.driving_tire_cursor_white);
                // Parks the cursor halfway between its limits, for example at 2.0 when the range
                // is 0 to 4.
                mCursorImageView.setValue((mCursorImageView.getMaxValue() + mCursorImageView.getMinValue()) / 2.0F);
                mTempTextView.setText(R.string.value_none);
                mTempTextView.setTextColor(COLOR_UNKNOWN);
                mStateTextView.setVisibility(View.GONE);
            } else
            {
                // 胎压
                {
                    // The trailing newline puts the date text on a second line; the size span
                    // below runs from that line's start to the end, so the date is drawn at 10 dp
                    // while the pressure keeps the view's text size.
                    String text = tirePressure.getPressureText() + "\n";
                    Spannable pressureText = new SpannableString(text + recorder.getSensors().getResult().getDateText());
                    pressureText.setSpan(new AbsoluteSizeSpan(10, true), text.length(), pressureText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Checks run in a fixed priority: a data issue wins over a nonzero state code,
                    // which wins over the reserved flag, and only a tire with none of these is
                    // drawn blue. Within a data issue, a power-depleted tire gets the abnormal
                    // color and the green ring, and any other issue gets grey text and a grey
                    // ring.
                    if (tirePressure.hasDataIssue())
                    {
                        if (!tirePressure.isPowerDepleted())
                        {
                            pressureText.setSpan(new ForegroundColorSpan(COLOR_UNKNOWN), 0, pressureText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mPressureImageView.setImageResource(R.drawable.driving_tire_ring_grey);
                        } else
                        {
                            pressureText.setSpan(new ForegroundColorSpan(COLOR_ABNORMAL), 0, pressureText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mPressureImageView.setImageResource(R.drawable.driving_tire_ring_green);
                        }
                        mCursorImageView.setImageResource(R.drawable.driving_tire_cursor_white);
                    } else if (tirePressure.getStateCode() != 0)
                    {
                        pressureText.setSpan(new ForegroundColorSpan(COLOR_ERROR), 0, pressureText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mPressureImageView.setImageResource(R.drawable.driving_tire_ring_green);
                        // Only this case switches the cursor to red; every other branch sets it
                        // back to white, so a panel that later recovers does not keep the red
                        // cursor.
                        mCursorImageView.setImageResource(R.drawable.driving_tire_cursor_red);
                    } else
                    {
                        if (tirePressure.isReserved())
                            pressureText.setSpan(new ForegroundColorSpan(COLOR_ABNORMAL), 0, pressureText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        else
                            pressureText.setSpan(new ForegroundColorSpan(COLOR_NORMAL_BLUE), 0, pressureText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mPressureImageView.setImageResource(R.drawable.driving_tire_ring_green);
                        mCursorImageView.setImageResource(R.drawable.driving_tire_cursor_white);
                    }
                    mPressureTextView.setText(pressureText);
                }

                {
                    // Every tire that reached this branch, including one with a data issue, moves
                    // the cursor to its current pressure.
                    mCursorImageView.setValue(tirePressure.getCurrentPressure());
                }

                // 温度
                {
                    // Example: a temperature of 35 gives "35 ℃" with length 4, so the size span
                    // runs from 2 to 4 and covers only the space and the unit sign.
                    String text = tirePressure.getTemperature() + " ℃";
                    Spannable tempText = new SpannableString(text);
                    tempText.setSpan(new AbsoluteSizeSpan(10, true), text.length() - 2, tempText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Same priority as the pressure text, except that the high-temperature flag
                    // takes the place of the state code and a normal reading is white.
                    if (tirePressure.hasDataIssue())
                    {
                        if (tirePressure.isPowerDepleted())
                            tempText.setSpan(new ForegroundColorSpan(COLOR_ABNORMAL), 0, tempText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        else
                            tempText.setSpan(new ForegroundColorSpan(COLOR_UNKNOWN), 0, tempText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (tirePressure.isHighTemperature())
                    {
                        tempText.setSpan(new ForegroundColorSpan(COLOR_ERROR), 0, tempText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else
                    {
                        if (tirePressure.isReserved())
                            tempText.setSpan(new ForegroundColorSpan(COLOR_ABNORMAL), 0, tempText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        else
                            tempText.setSpan(new ForegroundColorSpan(COLOR_NORMAL_WHITE), 0, tempText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    mTempTextView.setText(tempText);
                }

                // 状态
                if (tirePressure.hasDataIssue())
                {
                    // The label shows for a data issue, a nonzero status code or a reserved tire,
                    // each with its own text, color and icon, and is hidden otherwise.
                    mStateTextView.setVisibility(View.VISIBLE);
                    mStateTextView.setText(tirePressure.getErrorText());
                    if (tirePressure.isPowerDepleted())
                    {
                        mStateTextView.setTextColor(COLOR_ABNORMAL);
                        mStateTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.driving_tire_power_off, 0, 0, 0);
                    } else
                    {
                        mStateTextView.setTextColor(COLOR_UNKNOWN);
                        mStateTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.driving_tire_data_out_time, 0, 0, 0);
                    }
                } else if (tirePressure.getStatusCode() != 0)
                {
                    mStateTextView.setVisibility(View.VISIBLE);
                    mStateTextView.setText(tirePressure.getStatusText());
                    mStateTextView.setTextColor(COLOR_ERROR);
                    // Clears the icon so one left by an earlier data-issue or reserved update does
                    // not stay beside the status text.
                    mStateTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else if (tirePressure.isReserved())
                {
                    mStateTextView.setVisibility(View.VISIBLE);
                    // A fixed label with the power-low icon, used only when there is neither a
                    // data issue nor a nonzero status code.
                    mStateTextView.setText("电量低");
                    mStateTextView.setTextColor(COLOR_ABNORMAL);
                    mStateTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.driving_tire_power_low, 0, 0, 0);
                } else
                {
                    mStateTextView.setVisibility(View.GONE);
                }

                // 背景
                if (tirePressure.hasDataIssue())
                {
                    // A data issue without power depletion sets no drawable and falls through to
                    // the black background at the end.
                    if (tirePressure.isPowerDepleted())
                    {
                        mMainView.setBackgroundResource(R.drawable.driving_tire_bg_unnormal);
                        // Each of these returns keeps the drawable just set; without them the
                        // final line would overwrite it with black.
                        return;
                    }
                } else if (tirePressure.getStatusCode() != 0)
                {
                    mMainView.setBackgroundResource(R.drawable.driving_tire_bg_error);
                    return;
                } else if (tirePressure.isReserved())
                {
                    mMainView.setBackgroundResource(R.drawable.driving_tire_bg_unnormal);
                    return;
                }
            }
            // Reached by the placeholder branch, a normal tire and a non-depleted data issue; it
            // replaces any drawable that an earlier update left.
            mMainView.setBackgroundColor(BG_NORMAL);
        }
    }
}
