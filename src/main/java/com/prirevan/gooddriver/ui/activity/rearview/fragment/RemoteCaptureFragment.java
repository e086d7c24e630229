/*
 * Lets the user pick a capture quality for a vehicle and start a remote capture.
 * onCreateFragmentView reads the vehicle, styles the header, adds a history link and a new-flag
 * dot, then builds FragmentView. FragmentView relies on mVehicle and mNewFlagView, which must be
 * set first. Tapping the quality row opens a PopupRemoteCaptureQuality that feeds its choice back
 * into setQuality. Tapping start opens RemoteCaptureDoingFragment with the current quality.
 */
package com.prirevan.gooddriver.ui.activity.rearview.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prirevan.gooddriver.capture.db.CaptureDatabaseAgent;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.activity.BaseCommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.popup.PopupRemoteCaptureQuality;

public class RemoteCaptureFragment extends VehicleCommonActivity.BaseVehicleFragment
{
    public static void start(Context context, int uVId)
    {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, RemoteCaptureFragment.class, uVId);
        CommonTopFragmentActivity.BaseCommonFragment.startFragment(context, CommonFragmentActivity.setOverView(intent));
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
    {
        private TextView mQualityTv, mUsageTv;
        private View mQualityView, mStartView;

        private PopupRemoteCaptureQuality mPopupRemoteCaptureQuality;

        /**
         * Starts at 720 through the constructor; setQuality is the only writer.
         */
        private int mQuality;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, 2131296503);

            initView();
            setQuality(720);
        }

        private void initView()
        {
            mQualityTv = (TextView) findViewById(R.id.quality_tv);
            mUsageTv = (TextView) findViewById(R.id.usage_tv);

            // The quality row is taken as the usage text's parent, and onClick tells the two rows
            // apart by identity.
            mQualityView = (View) mUsageTv.getParent();
            mStartView = findViewById(R.id.start_layout);

            mQualityView.setOnClickListener(this);
            mStartView.setOnClickListener(this);
        }

        /**
         * Any value other than 720 gets the 1080P label and usage text, so unknown values are
         * shown as 1080.
         */
        private void setQuality(int quality)
        {
            mQuality = quality;
            if (mQuality == 720)
            {
                mQualityTv.setText("高清抓拍720P ");
                mUsageTv.setText("大约消耗0.05MB流量");
            }
            else
            {
                mQualityTv.setText("超清抓拍1080P");
                mUsageTv.setText("大约消耗0.1MB流量 ");
            }
        }

        @Override
        protected void onStart()
        {
            super.onStart();

            // Checked on every start, so the dot reflects unread captures after returning from the
            // history or capture screens.
            mNewFlagView.setVisibility((CaptureDatabaseAgent.getUnReadCount(mVehicle.getUV_ID()) > 0 ? View.VISIBLE : View.GONE));
        }

        @Override
        public void onClick(View v)
        {
            if (v == mQualityView)
            {
                // The popup and its listeners are created on the first tap and reused after that.
                if (mPopupRemoteCaptureQuality == null)
                {
                    mPopupRemoteCaptureQuality = new PopupRemoteCaptureQuality(getContext());
                    mPopupRemoteCaptureQuality.setOnQualitySelectedListener(new PopupRemoteCaptureQuality.OnQualitySelectedListener()
                    {
                        @Override
                        public void onQualitySelected(int quality)
                        {
                            setQuality(quality);
                        }
                    });
                    mPopupRemoteCaptureQuality.setOnDismissListener(new PopupWindow.OnDismissListener()
                    {
                        @Override
                        public void onDismiss()
                        {
                            // Puts back the closed usage icon when the popup goes away, undoing
                            // the open icon set on show.
                            mUsageTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.remote_capture_usage_icon, 0);
                        }
                    });
                }
                mPopupRemoteCaptureQuality.show(v);
                mUsageTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.remote_capture_usage_icon_open, 0);
            }
            else if (v == mStartView)
            {
                // Passes the quality chosen most recently, or 720 if none was picked.
                RemoteCaptureDoingFragment.start(getContext(), mVehicle.getUV_ID(), mQuality);
            }
        }
    }

    private View mNewFlagView;

    private USER_VEHICLE mVehicle;

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Must run before FragmentView is built, because its onStart and onClick read mVehicle.
        mVehicle = getVehicle();

        BaseCommonTopFragmentActivity mActivity = getHeadActivity();

        mActivity.setTopView("远程抓拍", "历史记录", true);
        View headView = mActivity.getHeadView();
        headView.setBackgroundColor(Color.TRANSPARENT);
        mActivity.getCenterTextView().setTextColor(getResources().getColor(R.color.common_white));
        mActivity.getRightTextView().setTextColor(getResources().getColor(R.color.common_white));
        mActivity.getLeftImageButton().setImageResource(R.drawable.common_click_left_white);

        // Inflates the flag layout into the header so the dot can be found and toggled from
        // onStart.
        View.inflate(mActivity, R.layout.common_top_right_new_flag_view, (ViewGroup) headView);
        mNewFlagView = headView.findViewById(R.id.common_top_right_new_flag_iv);

        setRightClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the capture history for the same vehicle.
                RemoteCaptureHistoryFragment.start(v.getContext(), mVehicle.getUV_ID());
            }
        });
        return new FragmentView(inflater, container, savedInstanceState);
    }
}
