/*
 * Provides a screen for sharing a vehicle's live location for a chosen length of time through a
 * Weixin mini-program message. The outer fragment starts the screen and styles the shared header,
 * and its inner FragmentView holds all the state and input handling. The hour and minute pickers
 * write a pending selection, and confirming it stores a total in minutes. The share button sends
 * that total to ShareLineTask, and a successful result becomes a mini-program request. The screen
 * closes after the request is sent, and destroying the view releases the lazily created sender.
 */
package com.prirevan.gooddriver.ui.activity.rearview.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prirevan.gooddriver.capture.UrlInfo;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.task.ShareLineTask;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.share.weixin.MiniProgramPaths;
import com.prirevan.gooddriver.share.weixin.WeixinShareHelper;
import com.prirevan.gooddriver.share.weixin.WeixinMessageSender;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.BaseCommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.custom.PickerView;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.List;

/**
 * Opened for one vehicle; getVehicle() on the base fragment supplies the vehicle that the share
 * task needs.
 */
public class HudLocationShareFragment extends VehicleCommonActivity.BaseVehicleFragment {
    /**
     * Builds the vehicle intent with the given id and passes it through setOverView before
     * starting it.
     */
    public static void start(Context context, int vehicleId) {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, HudLocationShareFragment.class, vehicleId);
        intent = CommonFragmentActivity.setOverView(intent);
        CommonTopFragmentActivity.BaseCommonFragment.startFragment(context, intent);
    }

    /**
     * Makes the head bar transparent and switches the title and back arrow to white before
     * building the view.
     */
    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseCommonTopFragmentActivity activity = getHeadActivity();
        activity.setTopView("实时位置分享");

        activity.getHeadView().setBackgroundColor(Color.TRANSPARENT);
        activity.getCenterTextView().setTextColor(getResources().getColor(R.color.common_white));
        activity.getLeftImageButton().setImageResource(R.drawable.common_click_left_white);

        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Acts as the click listener for every interactive view and as the select listener for both
     * pickers, so each callback tells sources apart by reference.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener, PickerView.OnSelectListener {
        private TextView mShareTimeTextView;
        private Button mShareButton;
        private View mShareTimeView;

        private View mPickerView;
        private View mCancelView;
        private View mSureView;
        private PickerView mHourPickerView;
        private PickerView mMinutePickerView;

        /**
         * Pending picker selection: changed on each pick and read on confirm, then overwritten by
         * setShowTime with the confirmed split.
         */
        private int hour = 1;
        private int minute = 0;

        /**
         * Confirmed share length in minutes; only this value reaches the share task.
         */
        private int mShareMinute = 0;
        private USER_VEHICLE mVehicle;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, 2131296485);

            // The views are looked up first; the vehicle is read afterwards and is used only when
            // the share button is clicked.
            initView();
            mVehicle = HudLocationShareFragment.this.getVehicle();
        }

        private void initView() {
            mShareTimeView = findViewById(R.id.fhls_time_RelativeLayout);
            mShareTimeTextView = (TextView) findViewById(R.id.fhls_time_TextView);
            mShareButton = (Button) findViewById(R.id.fhls_location_Button);

            mPickerView = findViewById(R.id.fhl_pickerContainer);
            // Starts hidden; tapping the time row shows it.
            mPickerView.setVisibility(View.GONE);
            mCancelView = findViewById(R.id.fhl_cancel_TextView);
            mSureView = findViewById(R.id.fhl_sure_TextView);

            mHourPickerView = (PickerView) findViewById(R.id.fhl_pickerViewHour);
            mHourPickerView.setUnit("小时");
            mMinutePickerView = (PickerView) findViewById(R.id.fhl_pickerViewMinute);
            mMinutePickerView.setUnit("分钟");

            List<String> hourList = new ArrayList<>();
            // Hour entries 0 to 4. Because each list starts at 0, a picker index equals its value,
            // so the longest share is 4 h 59 min, which is 299 minutes.
            for (int i = 0; i < 5; i++) {
                hourList.add("" + i);
            }
            mHourPickerView.setData(hourList);

            List<String> mData = new ArrayList<>();
            for (int i = 0; i < 60; i++) {
                mData.add("" + i);
            }
            mMinutePickerView.setData(mData);

            mHourPickerView.setOnSelectListener(this);
            mMinutePickerView.setOnSelectListener(this);

            // A tap on the root view goes through onClick and closes the picker the same way
            // cancel does.
            getView().setOnClickListener(this);
            mShareTimeView.setOnClickListener(this);
            mShareButton.setOnClickListener(this);
            mCancelView.setOnClickListener(this);
            mSureView.setOnClickListener(this);

            // This must run before the setSelected calls, since it sets hour to 1 and minute to 0,
            // which the pickers then show.
            setShowTime(60);
            mHourPickerView.setSelected(hour);
            mMinutePickerView.setSelected(minute);
        }

        /**
         * Splits a total into hours and minutes and picks a label. For 125, hour is 2 and minute
         * is 5, so both parts show; 60 shows hours only; 45 shows minutes only.
         */
        private void setShowTime(int minute) {
            mShareMinute = minute;
            this.hour = minute / 60;
            this.minute = minute % 60;

            if (hour == 0) {
                mShareTimeTextView.setText(this.minute + "分钟");
            } else {
                if (this.minute == 0) {
                    mShareTimeTextView.setText(hour + "小时");
                } else {
                    mShareTimeTextView.setText(hour + "小时" + this.minute + "分钟");
                }
            }
        }

        /**
         * Created on the first share and released in onDestroy.
         */
        private WeixinMessageSender mWeixinShare = null;

        private void shareLine(int minute) {
            if (mWeixinShare == null) {
                mWeixinShare = new WeixinMessageSender(getContext());
            }

            // If the version check fails, nothing is requested and the screen stays open.
            if (!mWeixinShare.checkVersion()) return;

            // The listener is dialog-backed, and onSucceed casts the result to UrlInfo, whose code
            // picks the mini-program index path.
            new ShareLineTask(mVehicle, minute, 2).start(new DialogTaskListener(getContext()) {
                @Override
                public void onSucceed(Object result) {
                    UrlInfo urlInfo = (UrlInfo) result;
                    SendMessageToWX.Req req = WeixinShareHelper.createMiniProgramRequest(FragmentView.this.getContext(), "这是我的汽车接下来的位置动态，点击查看", "这是我的汽车接下来的位置动态，点击查看", MiniProgramPaths.getIndexPathByCode(urlInfo.getCode()), R.drawable.location_share_mini_program_icon);
                    mWeixinShare.send(req);
                    // Closes the screen once the request has been handed to the sender.
                    HudLocationShareFragment.this.finish();
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (v == mShareTimeView) {
                mPickerView.setVisibility(View.VISIBLE);
            } else if (v == mShareButton) {
                // Shares the last confirmed length, not any pick that has not been confirmed.
                shareLine(mShareMinute);
            } else if (v == mCancelView || v == getView()) {
                // Cancel only hides the picker. The hour and minute fields keep whatever was last
                // picked.
                mPickerView.setVisibility(View.GONE);
            } else if (v == mSureView) {
                mPickerView.setVisibility(View.GONE);
                // Commits the pending pick. For example, 2 h and 30 min become 150 minutes, and
                // the label and the share length both update.
                setShowTime(hour * 60 + minute);
            }
        }

        @Override
        public void onSelect(PickerView view, int selected) {
            if (view == mHourPickerView) {
                hour = selected;
            } else if (view == mMinutePickerView) {
                minute = selected;
            }

            if (hour == 0 && minute < 5) {
                minute = 5;
                mMinutePickerView.setSelected(5);
                MessageHelper.showToast("最少分享5分钟");
            }
        }

        @Override
        public void onMove(PickerView view, int diff) {

        }

        @Override
        protected void onDestroy() {
            super.onDestroy();

            if (mWeixinShare != null) {
                mWeixinShare.destroy();
                mWeixinShare = null;
            }
        }
    }
}
