/*
 * Presents trip upload and merge options as checkboxes plus a stepped seek bar, all editing one
 * UploadSetting that is loaded when the view is built. The constructor wires the widgets first,
 * then loads the setting and pushes its values into them. Each user change is written straight
 * into that setting and marks its flag. The back handler writes to storage only when that flag is
 * set, so a visit without edits saves nothing.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.prirevan.gooddriver.setting.upload.UploadSetting;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.ui.activity.setting.SettingCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

public class RouteSettingFragment extends SettingCommonActivity.BaseSettingFragment
{
	public static Fragment newInstance()
	{
		return new RouteSettingFragment();
	}

	@Override
	protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		getHeadActivity().setTopView("行程设置");
		return new FragmentView(inflater, container, savedInstanceState);
	}

	private class FragmentView extends CommonFragment.CommonFragmentView implements android.view.View.OnClickListener
	{
		private CheckBox mWifiCheckBox = null;
		private CheckBox mGPRSCheckBox = null;
		private CheckBox mLimitCheckBox = null;
		private CheckBox mMergeCheckBox = null;

		private View mMergeTimeView = null;
		private SeekBar mMergeTimeSeekBar = null;

		/**
		 * Shared by the click handler, the seek bar listener and the back handler; every edit goes
		 * to this one object until it is saved.
		 */
		private UploadSetting mUsRoute;

		FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			super(inflater, container, savedInstanceState, R.layout.fragment_setting_route);

			// initView must run before setData, because setData dereferences the widget fields
			// that initView assigns.
			initView();

			mUsRoute = UploadSetting.loadCurrent();
			setData(mUsRoute);
		}

		private void initView()
		{
			mWifiCheckBox = (CheckBox) findViewById(R.id.setting_route_upload_wifi_cb);
			mWifiCheckBox.setOnClickListener(this);

			mGPRSCheckBox = (CheckBox) findViewById(R.id.setting_route_upload_gprs_cb);
			mGPRSCheckBox.setOnClickListener(this);

			mLimitCheckBox = (CheckBox) findViewById(R.id.setting_route_upload_limit_cb);
			mLimitCheckBox.setOnClickListener(this);

			mMergeCheckBox = (CheckBox) findViewById(R.id.setting_route_merge_cb);
			mMergeCheckBox.setOnClickListener(this);

			mMergeTimeView = findViewById(R.id.setting_route_merge_time_ll);
			mMergeTimeSeekBar = (SeekBar) findViewById(R.id.setting_route_merge_time_sb);
			mMergeTimeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
			{
				@Override
				public void onStartTrackingTouch(SeekBar seekBar)
				{
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar)
				{
					// Acts only for the merge time bar this listener was attached to.
					if (seekBar != mMergeTimeSeekBar) return;

					// snap the progress to the nearest step once dragging stops
					int progress = seekBar.getProgress();
					LogHelper.write("seekBar.getProgress=" + progress);

					int showProgress, showTime;
					// Maps the raw position to five fixed steps, as progress and stored time: 0–13
					// gives 0 and 3, 14–36 gives 25 and 5, 37–67 gives 50 and 10, 68–87 gives 75
					// and 20, and anything higher gives 100 and 30. For example, releasing at 40
					// snaps the thumb to 50 and stores 10.
					if (progress <= 13)
					{
						showProgress = 0;
						showTime = 3;
					} else if (progress < 37)
					{
						showProgress = 25;
						showTime = 5;
					} else if (progress <= 67)
					{
						showProgress = 50;
						showTime = 10;
					} else if (progress <= 87)
					{
						showProgress = 75;
						showTime = 20;
					} else
					{
						showProgress = 100;
						showTime = 30;
					}

					mMergeTimeSeekBar.setProgress(showProgress);
					mUsRoute.setMergeTimeLength(showTime);
					// Any drag counts as an edit, even when the snapped value equals the stored
					// one, so the back handler will save.
					mUsRoute.markFlagSet();
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
				{
				}
			});
		}

		private void setData(UploadSetting usRoute)
		{
			mWifiCheckBox.setChecked(usRoute.isWifi());
			mGPRSCheckBox.setChecked(usRoute.isGprs3g());

			mLimitCheckBox.setChecked(usRoute.isUploadRule());

			final boolean isMerge = usRoute.isMerge();
			mMergeCheckBox.setChecked(isMerge);
			mMergeTimeView.setVisibility(isMerge ? View.VISIBLE : View.GONE);

			// Inverse of the snapping table; a stored value other than 3, 5, 10, 20 or 30 puts the
			// thumb at 0 but leaves the stored value unchanged until the user drags.
			int time = usRoute.getMergeTimeLength();
			if (time == 3) mMergeTimeSeekBar.setProgress(0);
			else if (time == 5) mMergeTimeSeekBar.setProgress(25);
			else if (time == 10) mMergeTimeSeekBar.setProgress(50);
			else if (time == 20) mMergeTimeSeekBar.setProgress(75);
			else if (time == 30) mMergeTimeSeekBar.setProgress(100);
			else mMergeTimeSeekBar.setProgress(0);
		}

		@Override
		protected boolean onBackPressed()
		{
			// Persists only when a click or drag has marked the flag since loading.
			if (mUsRoute.isFlagSet()) mUsRoute.save(getContext());
			return super.onBackPressed();
		}

		@Override
		public void onClick(View v)
		{
			// A CheckBox toggles itself before its click listeners run, so isChecked already
			// reports the new state.
			if (v == mWifiCheckBox)
			{
				mUsRoute.setWifi(mWifiCheckBox.isChecked());
			} else if (v == mGPRSCheckBox)
			{
				mUsRoute.setGprs3g(mGPRSCheckBox.isChecked());
			} else if (v == mLimitCheckBox)
			{
				mUsRoute.setUploadRule(mLimitCheckBox.isChecked());
			} else if (v == mMergeCheckBox)
			{
				final boolean isMerge = mMergeCheckBox.isChecked();
				// The time row is visible only while merging is on, which matches the rule setData
				// applies on load.
				mMergeTimeView.setVisibility(isMerge ? View.VISIBLE : View.GONE);

				mUsRoute.setMerge(isMerge);
			} else return;

			mUsRoute.markFlagSet();
		}
	}
}
