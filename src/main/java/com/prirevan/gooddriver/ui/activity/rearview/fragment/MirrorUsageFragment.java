/*
 * Shows the vehicle's data-plan usage: remaining traffic in a ring, remaining days and total
 * amount. The constructor first shows placeholders. loadData reads cached usage in the background,
 * shows it, then queries the server. A server result replaces the display, and error code 100002
 * switches to a failure message. The static helpers build SpannableStrings whose size spans sit at
 * fixed character offsets, so changing any of their text means changing those offsets too.
 */
package com.prirevan.gooddriver.ui.activity.rearview.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.cache.user.UsageStore;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.capture.DataUsage;
import com.prirevan.gooddriver.net.task.UsageQueryTask;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.ui.activity.BaseCommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

public class MirrorUsageFragment extends VehicleCommonActivity.BaseVehicleFragment
{
    /**
     * Puts a space before the last two characters, treated as the unit: "512MB" becomes "512 MB"
     * and "--MB" becomes "-- MB". Input shorter than two characters makes substring throw
     * StringIndexOutOfBoundsException.
     */
    private static String formatUsage(String usage)
    {
        return usage.substring(0, usage.length() - 2) + " " + usage.substring(usage.length() - 2);
    }

    /**
     * Index 0 is a line break, so the 20sp span over 1..5 covers the four-character heading. The
     * 14sp grey span starts after the next break at index 6. The 20sp span at 18..19 covers the
     * line break after the second line.
     */
    private static CharSequence getFailed()
    {
        String text = "\n查询失败\n你所用的流量卡不是原装的\n小U查询不了！\n\n\n\n\n";
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new AbsoluteSizeSpan(20, true), 1, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(14, true), 6, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#f0f0f0")), 6, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(20, true), 18, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * -1 is shown as 0 days and -2 as "--", the placeholder used by setUsage; any other value is
     * printed as is. The span starts after the three-character prefix and stops before " 天".
     * Example: 15 gives "剩余\n15 天", length 7, span 3..5 = "15".
     */
    private static CharSequence getLeftDay(int leftDay)
    {
        String text;
        switch (leftDay)
        {
            case -1:
                text = "剩余\n" + "0 天";
                break;
            case -2:
                text = "剩余\n" + "-- 天";
                break;
            default:
                text = "剩余\n" + leftDay + " 天";
        }
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new AbsoluteSizeSpan(22, true), 3, ss.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * The span end subtracts the five-character label and three characters for the space and unit.
     * Example: "512MB" gives "512 MB\n可用流量", length 11, so 0..3 = "512" is enlarged.
     */
    private static CharSequence getLeftUsage(String usage)
    {
        usage = formatUsage(usage) + "\n可用流量";
        SpannableString ss = new SpannableString(usage);
        ss.setSpan(new AbsoluteSizeSpan(50, true), 0, ss.length() - 3 - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Example: "512MB" gives "总量\n512 MB", length 9, so the span 3..6 enlarges only "512".
     */
    private static CharSequence getSumUsage(String usage)
    {
        String text = "总量\n" + formatUsage(usage);
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new AbsoluteSizeSpan(22, true), 3, ss.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public static void start(Context context, int uv_id)
    {
        CommonTopFragmentActivity.BaseCommonFragment.startFragment(context, CommonFragmentActivity.setOverView(VehicleCommonActivity.getVehicleIntent(context, MirrorUsageFragment.class, uv_id)));
    }

    /**
     * Styles the header transparent with a white title and back icon before the view is built.
     */
    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        BaseCommonTopFragmentActivity f = getHeadActivity();
        f.setTopView("流量查询");
        f.getHeadView().setBackgroundColor(Color.TRANSPARENT);
        f.getCenterTextView().setTextColor(getResources().getColor(R.color.common_white));
        f.getLeftImageButton().setImageResource(R.drawable.common_click_left_white);
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView
    {
        private View mRingView;
        private TextView mResultTextView;
        private ImageView mStateImageView;
        private View mBottomView;
        private TextView mLeftDayTextView;
        private TextView mSumTextView;

        /**
         * initView shows the placeholder state before the cached and server data are loaded.
         */
        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.app_rearview_mirror_usage);
            initView();
            loadData(getVehicle());
        }

        private void initView()
        {
            mRingView = findViewById(R.id.rearview_mirror_usage_ring);
            mResultTextView = (TextView) findViewById(R.id.rearview_mirror_usage_result_tv);
            mStateImageView = (ImageView) findViewById(R.id.rearview_mirror_usage_state_iv);
            mBottomView = findViewById(R.id.rearview_mirror_usage_bottom_ll);
            mLeftDayTextView = (TextView) findViewById(R.id.rearview_mirror_usage_left_day_tv);
            mSumTextView = (TextView) findViewById(R.id.rearview_mirror_usage_sum_tv);

            setUsage(null, true);
        }

        /**
         * The cache read runs in doInBackground. onPostExecute shows the cached value, where null
         * gives the placeholders again, and only then starts the network query, so cached numbers
         * appear first and are overwritten by the server result.
         */
        private void loadData(final USER_VEHICLE vehicle)
        {
            new ResultTask<DataUsage>()
            {
                @Override
                protected DataUsage doInBackground()
                {
                    return UsageStore.getUsage(vehicle.getU_ID());
                }

                @Override
                protected void onPostExecute(DataUsage usage)
                {
                    setUsage(usage, true);
                    loadWebData(vehicle);
                }
            }.execute();
        }

        /**
         * Only code 100002 switches to the failure view; any other error code keeps the current
         * display, and super.onError still runs for every code. A null success result also ends in
         * the failure view, because hasLocal is false.
         */
        private void loadWebData(USER_VEHICLE vehicle)
        {
            new UsageQueryTask(vehicle).start(new DialogTaskListener(getContext(), R.string.common_loading)
            {
                @Override
                public void onError(ApiResult apiResult)
                {
                    switch (apiResult.getCode())
                    {
                        case 100002:
                            setUsage(null, false);
                            break;
                    }

                    super.onError(apiResult);
                }

                @Override
                public void onSucceed(Object result)
                {
                    DataUsage usage = (DataUsage) result;
                    setUsage(usage, false);
                }
            });
        }

        /**
         * Three states. With data, the ring and bottom row are visible and the point is yellow
         * when isLowUsage is true, red otherwise. With null and hasLocal true, placeholder values
         * are shown. With null and hasLocal false, the ring and bottom row are hidden, the point
         * is grey, and an error icon sits above the failure text.
         */
        private void setUsage(DataUsage usage, boolean hasLocal)
        {
            if (usage == null)
            {
                if (hasLocal)
                {
                    mRingView.setVisibility(View.VISIBLE);
                    mBottomView.setVisibility(View.VISIBLE);

                    mStateImageView.setImageResource(R.drawable.app_common_red_point);

                    mResultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mResultTextView.setText(getLeftUsage("--MB"));

                    mLeftDayTextView.setText(getLeftDay(-2));
                    mSumTextView.setText(getSumUsage("--MB"));
                } else
                {
                    mRingView.setVisibility(View.GONE);
                    mBottomView.setVisibility(View.GONE);

                    mStateImageView.setImageResource(R.drawable.app_common_grey_point);

                    mResultTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.app_common_tips_laugh_error, 0, 0);
                    mResultTextView.setText(getFailed());
                }
            } else
            {
                mRingView.setVisibility(View.VISIBLE);
                mBottomView.setVisibility(View.VISIBLE);

                mStateImageView.setImageResource(usage.isLowUsage() ? R.drawable.app_common_yellow_point : R.drawable.app_common_red_point);

                // Clears the error icon a previous failure state may have set.
                mResultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mResultTextView.setText(getLeftUsage(usage.getRemainingUsageText()));

                mLeftDayTextView.setText(getLeftDay(usage.getRemainingDays()));
                mSumTextView.setText(getSumUsage(usage.getUsageText()));
            }
        }
    }
}
