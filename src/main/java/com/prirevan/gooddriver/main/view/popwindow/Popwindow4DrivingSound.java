/*
 * Sound menu anchored on the voice ImageView, with a silent toggle and entries for voice-broadcast
 * and alert-tone settings. isSilent is the single state, and updateView mirrors it onto the
 * checkbox, the labels and the anchor icon. Toggling silent keeps the window open and reports the
 * new value, while either settings entry closes the window and reports index 0 or 1. setSilent
 * lets the owner sync the state without a callback.
 */
package com.prirevan.gooddriver.main.view.popwindow;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.R;

/**
 * 声音气泡
 *
 */
public class Popwindow4DrivingSound extends BasePopwindow implements View.OnClickListener {
	private ImageView mVoiceImageView = null;// 显示在哪个View上

	private RelativeLayout mSilentRelativeLayout = null;
	private TextView mSilentTextView = null;
	private CheckBox mSilentCheckBox = null;
	private TextView mSettingVoicePlayTextView = null;// 语音播报设置
	private TextView mSettingVoiceAlarmTextView = null;// 提示音设置

	private OnSoundItemClickListener mOnSoundItemClickListener = null;

	public Popwindow4DrivingSound(ImageView parentView, OnSoundItemClickListener onSoundItemClickListener) {
		// The anchor's Context builds the window; the anchor is later the parent for showAtCenter
		// and takes its selected state from updateView.
		super(parentView.getContext());

		mVoiceImageView = parentView;
		mOnSoundItemClickListener = onSoundItemClickListener;

		initView();
	}

	private void initView() {
		View v = getLayoutInflater().inflate(R.layout.popwindow_driving_sound, null);

		mSilentRelativeLayout = (RelativeLayout) v.findViewById(R.id.popwindow_driving_sound_silence_rl);
		mSilentRelativeLayout.setOnClickListener(this);
		mSilentTextView = (TextView) v.findViewById(R.id.popwindow_driving_sound_silence_tv);
		mSilentCheckBox = (CheckBox) v.findViewById(R.id.popwindow_driving_sound_silence_cb);

		mSettingVoicePlayTextView = (TextView) v.findViewById(R.id.popwindow_driving_sound_play_tv);
		mSettingVoicePlayTextView.setOnClickListener(this);
		mSettingVoiceAlarmTextView = (TextView) v.findViewById(R.id.popwindow_driving_sound_alarm_tv);
		mSettingVoiceAlarmTextView.setOnClickListener(this);

		setContentView(v);
		// These calls come after setContentView, so they replace its full-width default with a
		// content-sized window.
		setWindowLayoutMode(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setAnimationStyle(R.style.common_ad);
	}

	private boolean isSilent = false;

	private void updateView() {
		mSilentCheckBox.setChecked(isSilent);
		// Selected means sound is on: when silent, the checkbox is checked and the labels and
		// anchor icon are all unselected.
		mSilentTextView.setSelected(!isSilent);
		mSettingVoicePlayTextView.setSelected(!isSilent);
		mSettingVoiceAlarmTextView.setSelected(!isSilent);
		mVoiceImageView.setSelected(!isSilent);
	}

	@Override
	public void onClick(View v) {
		if (v == mSilentRelativeLayout) {
			isSilent = !isSilent;
			updateView();
			// Views are updated before the listener hears the new value.
			mOnSoundItemClickListener.onSilentClick(isSilent);

		} else if (v == mSettingVoicePlayTextView) {
			dismiss();
			mOnSoundItemClickListener.onSettingVoiceItemClick(0);

		} else if (v == mSettingVoiceAlarmTextView) {
			dismiss();
			mOnSoundItemClickListener.onSettingVoiceItemClick(1);

		}
	}

	/**
	 * Does not call the listener; only the views change.
	 */
	public void setSilent(boolean isSilent) {
		this.isSilent = isSilent;
		updateView();
	}

	public void showAtCenter() {
		showAtCenter(mVoiceImageView);
	}

	//////////////////////////////////////////////
	public interface OnSoundItemClickListener {
		public void onSettingVoiceItemClick(int index);

		public void onSilentClick(boolean isSilent);
	}

}
