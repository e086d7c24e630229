/*
 * Rearview variant of the trip settings screen, offering only the upload-limit and merge options
 * plus the stepped merge time bar. Widgets are wired, the UploadSetting is loaded and its values
 * pushed into them, user edits are written into the setting and flagged, and the back handler
 * saves the setting only when it is flagged.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.setting.upload.UploadSetting;
import com.prirevan.gooddriver.ui.activity.setting.SettingCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

public class RouteSettingFragmentRearview extends SettingCommonActivity.BaseSettingFragment
{
	public static Fragment newInstance()
	{
		return new RouteSettingFragmentRearview();
	}

	@Override
	protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Sets the title through the fragment's own setTopView, whereas the non-rearview screen
		// goes through the head activity.
		setTopView("行程设置");
		return new FragmentView(inflater, container, savedInstanceState);
	}

	private class FragmentView extends CommonFragment.CommonFragmentView implements android.view.View.OnClickListener
	{
		private CheckBox mLimitCheckBox = null;
		private CheckBox mMergeCheckBox = null;

		private View mMergeTimeView = null;

		private SeekBar mMergeTimeSeekBar = null;

		/**
		 * The single setting object edited by the click handler and the seek bar listener, then
		 * saved by the back handler.
		 */
		private UploadSetting mUsRoute;

		FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			super(inflater, container, savedInstanceState, R.layout.fragment_setting_route_rearview);

			initView();

			mUsRoute = UploadSetting.loadCurrent();
			// loadSetting reads this field, so the load must come first or the call fails on null.
			loadSetting();
		}

		private void initView()
		{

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
					if (seekBar != mMergeTimeSeekBar) return;

					// snap the progress to the nearest step once dragging stops
					int progress = seekBar.getProgress();

					int showProgress, showTime;
					// Snaps to five steps. For example, releasing at 90 gives 100 and stores 30,
					// and 37 lands on the middle step (50 and 10) because the second branch uses a
					// strict less-than.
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
					mUsRoute.markFlagSet();
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
				{
				}
			});
		}

		private void loadSetting()
		{
			mLimitCheckBox.setChecked(mUsRoute.isUploadRule());

			mMergeCheckBox.setChecked(mUsRoute.isMerge());
			// Visibility follows the checkbox that was just set, so the time row appears only when
			// merging is on.
			mMergeTimeView.setVisibility(mMergeCheckBox.isChecked() ? View.VISIBLE : View.GONE);

			int time = mUsRoute.getMergeTimeLength();
			// Stored values outside the five steps show the thumb at 0 without rewriting the
			// stored value.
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
			// Writes to storage only when an edit marked the flag.
			if (mUsRoute.isFlagSet()) mUsRoute.save(getContext());
			return super.onBackPressed();
		}

		@Override
		public void onClick(View v)
		{
			// The clicked CheckBox has already toggled, so isChecked holds the value the user just
			// chose.
			if (v == mLimitCheckBox)
			{
				mUsRoute.setUploadRule(mLimitCheckBox.isChecked());
			} else if (v == mMergeCheckBox)
			{
				final boolean isMerge = mMergeCheckBox.isChecked();
				mMergeTimeView.setVisibility(isMerge ? View.VISIBLE : View.GONE);

				mUsRoute.setMerge(isMerge);
			} else return;

			// Other views return above this line, so only a real edit marks the setting for
			// saving.
			mUsRoute.markFlagSet();
		}
	}
}
