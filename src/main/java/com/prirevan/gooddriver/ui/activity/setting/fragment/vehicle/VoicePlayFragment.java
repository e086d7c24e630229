/*
 * Builds the vehicle voice-announcement settings screen. It loads a copy of the vehicle's
 * DashboardSetting and shows its switches, two seek bars and one editable row per announcement
 * item. Every tap writes straight into that in-memory copy, which is only passed to uploadVehicle
 * when back is pressed. CustomVoiceListView creates each item row and shares one time picker and
 * one integer input dialog across all of them. The preview buttons cycle through sample phrases
 * and speak them through a lazily created PhoneCallController, which is released in onDestroy.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.SoundLoader;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.f.tire.pressure.VehicleOilRecord;
import com.prirevan.gooddriver.setting.vehicle.DashboardSetting;
import com.prirevan.gooddriver.sound.engine.PlayEngine;
import com.prirevan.gooddriver.speech.task.PlayTask;
import com.prirevan.gooddriver.voice.engine.PhoneCallController;
import com.prirevan.gooddriver.speech.recognition.report.DrivingInfoFormatter;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.TimeUtils;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.dialog.BaseCommonInputDialog;
import com.prirevan.gooddriver.ui.dialog.CommonIntegerInputDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen fragment for the voice settings; the layout and all behaviour live in the inner
 * FragmentView, which this class creates on demand.
 */
public class VoicePlayFragment extends VehicleCommonActivity.BaseVehicleFragment {
    // 循环取 0..max 的下一个序号，保存在 view 的 tag 中
    private static int getRandomCount(View view, int max) {
        Object tagObject = view.getTag();
        // A view with no tag starts at 0; otherwise the stored index goes up by one and wraps past
        // max. With max 2, successive calls on the same view return 0, 1, 2, 0, ... The counter
        // lives in each view's own tag, so every preview button keeps its own position.
        int tag = (tagObject == null ? 0 : (int) tagObject + 1);
        if (tag > max) tag = 0;
        view.setTag(tag);
        return tag;
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Sets the title bar text before building the view; FragmentView's constructor does the
        // layout, loading and binding.
        setTopView("智能语音");
        return new FragmentView(inflater, container, bundle);
    }

    /**
     * Builds one row per DashboardSetting item. The rows share the one time picker and the one
     * integer dialog held here, so only one editor can be active at a time.
     */
    private static class CustomVoiceListView {
        private Context mContext = null;

        public CustomVoiceListView(Context context) {
            mContext = context;
            mTimePickerView = new TimePickerView(context);
            mCommonIntegerInputDialog = new CommonIntegerInputDialog(context);
        }

        public Context getContext() {
            return mContext;
        }

        private TimePickerView mTimePickerView = null;

        /**
         * Time editor shared by all rows. show() remembers which TextView and item to update, and
         * onTimeSet writes the picked time back into that same pair.
         */
        private class TimePickerView implements TimePickerDialog.OnTimeSetListener {
            private TextView tv = null;
            private DashboardSetting.DashboardItem mUvsCt = null;
            private TimePickerDialog mTimePickerDialog = null;

            /**
             * Created with 00:00 in 24-hour mode; show() always moves it to the item's stored time
             * before opening.
             */
            public TimePickerView(Context context) {
                mTimePickerDialog = new TimePickerDialog(context, this, 0, 0, true);
            }

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Stores the time as minutes since midnight, e.g. 07:30 becomes 7 * 60 + 30 = 450.
                // This relies on show() having set tv and mUvsCt first.
                int value = hourOfDay * 60 + minute;
                mUvsCt.setValue(value);

                // 显示时间
                tv.setText(TimeUtils.formatMinutesAsClock(value));
            }

            /**
             * Must run before the dialog can fire onTimeSet, because it sets the target view and
             * item the callback writes to.
             */
            public void show(TextView tv, DashboardSetting.DashboardItem uvsCt) {
                this.tv = tv;
                mUvsCt = uvsCt;
                // Reverses onTimeSet's encoding: 450 gives hour 450 / 60 = 7 and minute 450 % 60 =
                // 30.
                int value = (int) mUvsCt.getValue();
                int hour = value / 60;
                int minute = value % 60;
                // 设置时间
                mTimePickerDialog.updateTime(hour, minute);
                mTimePickerDialog.show();
            }
        }

        /**
         * One dialog for all rows; each value click replaces its sure-listener, so a confirmed
         * value goes to the row that opened it last.
         */
        private CommonIntegerInputDialog mCommonIntegerInputDialog = null;

        /**
         * Inflates a fresh row, fills it from the item, then attaches listeners that edit that
         * same item object, and returns the row's root view for the caller to add.
         */
        public View getView(final DashboardSetting.DashboardItem uvsCt) {
            ListItemView itemView = findView();
            itemView.setData(uvsCt);
            itemView.bindEvent(uvsCt);
            return itemView.mMainView;
        }

        /**
         * Always builds a new row; rows are never reused or cached.
         */
        private ListItemView findView() {
            return new ListItemView();
        }

        /**
         * Holds the view references of one inflated row. setData redraws the whole row from the
         * item, and every listener calls it after changing the item.
         */
        private class ListItemView {
            private View mMainView = null;

            private TextView mTitleTextView = null;
            private CheckBox mCheckBox = null;

            private View mMainLinearLayout = null;
            private TextView mTypeTimeTextView = null;
            private TextView mTypeValueTextView = null;
            private TextView mContentTextView = null;

            private View mTimeLinearLayout = null;
            private TextView mTime1TextView = null;
            private TextView mTime2TextView = null;
            private TextView mTime3TextView = null;
            private SeekBar mTimeSeekBar = null;

            private View mValueRelativeLayout = null;
            private TextView mValueTitleTextView = null;
            private TextView mValueTextView = null;

            ListItemView() {
                initView();
            }

            /**
             * Inflates with a null parent, so the row has no parent until the caller adds it to a
             * container.
             */
            private void initView() {
                mMainView = View.inflate(getContext(), R.layout.item_setting_voice_custom, null);

                mTitleTextView = (TextView) mMainView.findViewById(R.id.setting_voice_custom_item_title_tv);
                mCheckBox = (CheckBox) mMainView.findViewById(R.id.setting_voice_custom_item_cb);

                mMainLinearLayout = mMainView.findViewById(R.id.setting_voice_custom_item_ll);
                mTypeTimeTextView = (TextView) mMainView.findViewById(R.id.setting_voice_custom_item_type_time_tv);
                mTypeValueTextView = (TextView) mMainView.findViewById(R.id.setting_voice_custom_item_type_value_tv);
                mContentTextView = (TextView) mMainView.findViewById(R.id.setting_voice_custom_item_content_tv);

                mTimeLinearLayout = mMainView.findViewById(R.id.setting_voice_custom_item_time_ll);
                mTime1TextView = (TextView) mMainView.findViewById(R.id.setting_voice_custom_item_time1_tv);
                mTime2TextView = (TextView) mMainView.findViewById(R.id.setting_voice_custom_item_time2_tv);
                mTime3TextView = (TextView) mMainView.findViewById(R.id.setting_voice_custom_item_time3_tv);
                mTimeSeekBar = (SeekBar) mMainView.findViewById(R.id.setting_voice_custom_item_time_sb);

                mValueRelativeLayout = mMainView.findViewById(R.id.setting_voice_custom_item_value_fl);
                mValueTitleTextView = (TextView) mMainView.findViewById(R.id.setting_voice_custom_item_value_title_tv);
                mValueTextView = (TextView) mMainView.findViewById(R.id.setting_voice_custom_item_value_tv);
            }

            /**
             * Every listener closes over the same item object, so edits go straight into the
             * shared DashboardSetting item list.
             */
            private void bindEvent(final DashboardSetting.DashboardItem uvsCt) {
                // 是否启用
                mCheckBox.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Stores the new checked state, then redraws so the detail area appears or
                        // hides to match.
                        uvsCt.setEnabled(mCheckBox.isChecked());
                        setData(uvsCt);
                    }

                });

                // 播报类型
                mTypeTimeTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tab that is already selected ignores clicks, so the item is not
                        // rewritten and the row is not redrawn needlessly.
                        if (v.isSelected()) {
                            return;
                        }

                        // Type 1 means "every N minutes"; setData treats any type other than 2 as
                        // this timed mode.
                        uvsCt.setType(1);
                        setData(uvsCt);
                    }
                });
                mTypeValueTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.isSelected()) {
                            return;
                        }

                        // Type 2 switches the row to "when the value reaches X" mode.
                        uvsCt.setType(2);
                        setData(uvsCt);
                    }
                });

                // 自定义时长
                mTimeSeekBar.setOnSeekBarChangeListener(new OnSeekBarChange(uvsCt));

                // 自定义数值
                mValueTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Item 3 holds a time of day in minutes, so it opens the time picker
                        // instead of the number dialog.
                        int id = uvsCt.getID();
                        if (id == 3) {
                            // 选择时间
                            mTimePickerView.show(mValueTextView, uvsCt);
                            return;
                        }
                        String title = uvsCt.getTitle();
                        String content = title;
                        // IDs 2, 4, 5 and 6 keep dialog type 3 and get a unit added to the prompt
                        // (none for 2); any other ID switches to type 8 and uses the bare title.
                        int type = 3;
                        switch (id) {
                            case 2:
                                break;
                            case 4:
                                content = title + "(km)";
                                break;
                            case 5:
                                content = title + "(km/h)";
                                break;
                            case 6:
                                content = title + "(分钟)";
                                break;
                            default:
                                type = 8;
                                break;
                        }
                        // Replaces the previous row's listener, so the value goes back to this
                        // row's item and this row is redrawn.
                        mCommonIntegerInputDialog.setOnSureClickListener(new BaseCommonInputDialog.OnSureClickListener<Integer>() {
                            @Override
                            public void onSureClick(int dialogId, Integer value) {
                                uvsCt.setValue(value);
                                setData(uvsCt);
                            }
                        });
                        // The dialog opens with the item's current value, truncated to int.
                        mCommonIntegerInputDialog.showDialog(uvsCt.getID(), type, title, content, (int) uvsCt.getValue());
                    }
                });
            }

            /**
             * Redraws the row entirely from the item, so it is safe to call after any edit. It
             * ends with loadValue, which throws for IDs outside 1 to 7.
             */
            private void setData(DashboardSetting.DashboardItem uvsCt) {
                // 设置标题
                String title = uvsCt.getTitle();
                mTitleTextView.setText(title + "播报");

                // 设置启用
                mCheckBox.setChecked(uvsCt.getEnabled());
                // A disabled item hides all of its detail controls; only the title and checkbox
                // stay visible.
                mMainLinearLayout.setVisibility(uvsCt.getEnabled() ? View.VISIBLE : View.GONE);

                // 设置类型
                boolean typeValue = (uvsCt.getType() == 2);
                // Any type other than 2 counts as timed mode, so the time slider panel is shown
                // and the value panel is hidden.
                if (typeValue) {
                    // 数值
                    mTypeTimeTextView.setSelected(false);
                    mTypeValueTextView.setSelected(true);
                    mTimeLinearLayout.setVisibility(View.GONE);
                    mValueRelativeLayout.setVisibility(View.VISIBLE);
                } else {
                    // 时间
                    mTypeTimeTextView.setSelected(true);
                    mTypeValueTextView.setSelected(false);
                    mTimeLinearLayout.setVisibility(View.VISIBLE);
                    mValueRelativeLayout.setVisibility(View.GONE);
                }

                // Some IDs only offer one mode. IDs 1, 5 and 7 show only the time tab, and ID 2
                // shows only the value tab. This switch changes only the tabs' visibility and
                // highlight; which panel is shown was already decided from the stored type above.
                switch (uvsCt.getID()) {
                    case 1:
                        mTypeTimeTextView.setVisibility(View.VISIBLE);
                        mTypeTimeTextView.setSelected(true);
                        mTypeValueTextView.setVisibility(View.GONE);
                        break;
                    case 5:
                    case 7:
                        mTypeTimeTextView.setVisibility(View.VISIBLE);
                        mTypeTimeTextView.setSelected(true);
                        mTypeValueTextView.setVisibility(View.GONE);
                        break;
                    case 2:
                        mTypeTimeTextView.setVisibility(View.GONE);
                        mTypeValueTextView.setVisibility(View.VISIBLE);
                        mTypeValueTextView.setSelected(true);
                        break;
                    default:
                        mTypeTimeTextView.setVisibility(View.VISIBLE);
                        mTypeValueTextView.setVisibility(View.VISIBLE);
                        break;
                }

                // 设置内容
                mContentTextView.setText("播报  " + title + (typeValue ? "" : " 每隔"));

                // 设置定时
                switch (uvsCt.getID()) {
                    // Item 6 uses 20, 40 and 60 minute steps; every other item uses 5, 10 and 15.
                    // The three steps map to slider positions 0, 50 and 100.
                    case 6:
                        mTime1TextView.setText("20分钟");
                        mTime2TextView.setText("40分钟");
                        mTime3TextView.setText("60分钟");

                        // An effective time that is not one of the three steps puts the slider at
                        // its first position.
                        switch (uvsCt.getEffectiveTime()) {
                            case 20:
                                mTimeSeekBar.setProgress(0);
                                break;
                            case 40:
                                mTimeSeekBar.setProgress(50);
                                break;
                            case 60:
                                mTimeSeekBar.setProgress(100);
                                break;
                            default:
                                mTimeSeekBar.setProgress(0);
                                break;
                        }

                        break;
                    default:
                        mTime1TextView.setText("5分钟");
                        mTime2TextView.setText("10分钟");
                        mTime3TextView.setText("15分钟");

                        // Same 0, 50 and 100 mapping for the 5, 10 and 15 minute steps; any other
                        // value also falls back to 0.
                        switch (uvsCt.getEffectiveTime()) {
                            case 5:
                                mTimeSeekBar.setProgress(0);
                                break;
                            case 10:
                                mTimeSeekBar.setProgress(50);
                                break;
                            case 15:
                                mTimeSeekBar.setProgress(100);
                                break;
                            default:
                                mTimeSeekBar.setProgress(0);
                                break;
                        }

                        break;
                }

                // 设置数值Title
                mValueTitleTextView.setText("当 " + title + " 到");

                // 设置数值
                loadValue(uvsCt);
            }

            /**
             * Formats the stored value with a unit that depends on the item. IDs 1 and 7 show no
             * value text, and any ID outside 1 to 7 throws.
             */
            private void loadValue(DashboardSetting.DashboardItem uvsCt) {
                String value = "";
                switch (uvsCt.getID()) {
                    case 2:
                        value = (int) uvsCt.getValue() + "℃";
                        break;
                    case 3:
                        value = TimeUtils.formatMinutesAsClock((int) uvsCt.getValue());
                        break;
                    case 4:
                        value = (int) uvsCt.getValue() + "KM";
                        break;
                    case 6:
                        int time = (int) uvsCt.getValue();
                        // Minutes of 60 or more are shown in hours. 90 gives 1 hour plus 30
                        // minutes, and 120 gives "2小时" with the minute part left off.
                        if (time >= 60) {
                            int hour = time / 60;
                            int minute = time % 60;
                            value = (minute == 0 ? "" : minute + "分钟");
                            value = hour + "小时" + value;
                        } else {
                            value = time + "分钟";
                        }
                        break;
                    case 5:
                        value = (int) uvsCt.getValue() + "km/h";
                        break;
                    case 1:
                    case 7:
                        value = "";
                        break;
                    default:
                        // FragmentView.setData skips items with other IDs before calling getView,
                        // so from this screen only IDs 1 to 7 get this far.
                        throw new IllegalArgumentException("CustomVoiceListAdapter Illegal ID " + uvsCt.getID());
                }
                mValueTextView.setText(value);
            }

            /**
             * Snaps the slider to one of three positions when the finger lifts and stores the
             * matching interval through setTime.
             */
            private class OnSeekBarChange implements SeekBar.OnSeekBarChangeListener {
                private DashboardSetting.DashboardItem mUvsCt = null;

                public OnSeekBarChange(DashboardSetting.DashboardItem uvsCt) {
                    mUvsCt = uvsCt;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    int progress = seekBar.getProgress();
                    int time = 0;
                    int seek = 0;
                    // Thresholds split 0..100 into thirds around 0, 50 and 100. For item 6,
                    // progress 60 falls in the 26..74 band, giving 40 minutes and a snap to 50;
                    // other items would get 10 minutes.
                    if (mUvsCt.getID() == 6) {
                        if (progress <= 25) {
                            time = 20;
                            seek = 0;
                        } else if (progress < 75) {
                            time = 40;
                            seek = 50;
                        } else if (progress >= 75) {
                            time = 60;
                            seek = 100;
                        }
                    } else {
                        if (progress <= 25) {
                            time = 5;
                            seek = 0;
                        } else if (progress < 75) {
                            time = 10;
                            seek = 50;
                        } else if (progress >= 75) {
                            time = 15;
                            seek = 100;
                        }
                    }
                    // The snap happens here because onProgressChanged does nothing, so the bar
                    // only settles on a step after release.
                    seekBar.setProgress(seek);
                    mUvsCt.setTime(time);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }
            }
        }
    }

    /**
     * Main settings view. It owns the in-memory DashboardSetting that every control edits and the
     * speech helper that the preview buttons share.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        private CheckBox mDtcCheckBox = null;
        private CheckBox mEctCheckBox = null;
        private CheckBox mVpwrCheckBox = null;

        private View mFliView = null;
        private CheckBox mFliCheckBox = null;
        private CheckBox mDetectCheckBox = null;
        private CheckBox mGPSCheckBox = null;

        private CheckBox mHelloCheckBox = null;
        private CheckBox mWaitCheckBox = null;
        private CheckBox mVssCheckBox = null;

        private View mVssLinearLayout = null;
        private View mSettingVpsLinearLayout = null;
        private SeekBar mVssSeekBar = null;
        private SeekBar mFVSeekBar = null;

        private LinearLayout mSpeedMoreLinearLayout = null;
        private LinearLayout mTimeMoreLinearLayout = null;
        private LinearLayout mFuelMoreLinearLayout = null;
        private LinearLayout mMileageMoreLinearLayout = null;
        private LinearLayout mCostMoreLinearLayout = null;
        private LinearLayout mEctMoreLinearLayout = null;

        private TextView mDtcPlayTextView = null;
        private TextView mDrivingPlayTextView = null;
        private TextView mSpeedPlayTextView = null;
        private TextView mTimePlayTextView = null;
        private TextView mFuelPlayTextView = null;
        private TextView mMileagePlayTextView = null;
        private TextView mCostPlayTextView = null;
        private TextView mEctPlayTextView = null;

        private USER_VEHICLE mVehicle = null;

        /**
         * Working copy of the vehicle's settings; every switch, slider and row edits this object
         * until onBackPressed hands it to uploadVehicle.
         */
        private DashboardSetting mUvsVoiCustom = null;
        private List<DashboardSetting.DashboardItem> mUvsCtList = null;

        /**
         * Order matters: initView must find the views before setData fills them, and mVehicle must
         * be set before setData, which reads the vehicle's oil info.
         */
        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
            super(inflater, container, bundle, R.layout.fragment_setting_voice_play);
            initView();

            mVehicle = VoicePlayFragment.this.getVehicle();

            // The loaded settings are copied into a new object, and that copy is what this screen
            // edits.
            DashboardSetting result = new DashboardSetting();
            result.copyFrom(DashboardSetting.loadForVehicle(getContext(), mVehicle));
            mUvsVoiCustom = result;

            // The item list is built from the settings and set back on them, so the rows created
            // in setData edit objects that belong to mUvsVoiCustom.
            mUvsCtList = DashboardSetting.defaultItems(mUvsVoiCustom);
            mUvsVoiCustom.setItems(mUvsCtList);
            setData(mUvsVoiCustom);
        }


        /**
         * Created on the first preview and kept until onDestroy, so later previews reuse the same
         * engine.
         */
        private PhoneCallController mPlayEngineHelper = null;

        /**
         * Called from onDestroy; clearing the field lets initSpeak create a new helper if one is
         * needed again.
         */
        private void destroySpeak() {
            if (mPlayEngineHelper != null) {
                mPlayEngineHelper.release();
                mPlayEngineHelper = null;
            }
        }

        /**
         * Creates the helper and starts its phone watch only once; later calls do nothing while a
         * helper exists.
         */
        private void initSpeak() {
            if (mPlayEngineHelper == null) {
                mPlayEngineHelper = new PhoneCallController(getContext());
                mPlayEngineHelper.startPhoneWatch();
            }
        }

        /**
         * Calls initSpeak first, so mPlayEngineHelper is non-null once this returns; onClick
         * relies on that when it adds a second phrase.
         */
        private void speak(String content) {
            initSpeak();

            PlayEngine engine = mPlayEngineHelper.getEngine();
            // The engine is reset before each new phrase is queued, so each preview starts from a
            // reset engine.
            engine.reset();
            engine.enqueue(PlayTask.createTextDefault(content));
        }

        /**
         * Same as speak, but queues a list of sound IDs instead of text.
         */
        private void play(List<Integer> ids) {
            initSpeak();

            PlayEngine engine = mPlayEngineHelper.getEngine();
            engine.reset();
            engine.enqueue(PlayTask.createListDefault(ids));
        }

        /**
         * This view is the click listener for every checkbox and every preview button; onClick
         * tells them apart by reference.
         */
        private void initView() {
            mDtcCheckBox = (CheckBox) findViewById(R.id.setting_voice_play_dtc_cb);
            mDtcCheckBox.setOnClickListener(this);
            mEctCheckBox = (CheckBox) findViewById(R.id.setting_voice_play_ect_cb);
            mEctCheckBox.setOnClickListener(this);
            mVpwrCheckBox = (CheckBox) findViewById(R.id.setting_voice_play_vpwr_cb);
            mVpwrCheckBox.setOnClickListener(this);

            mFliView = findViewById(R.id.setting_voice_play_fli_fl);
            mFliCheckBox = (CheckBox) findViewById(R.id.setting_voice_play_fli_cb);
            mFliCheckBox.setOnClickListener(this);
            mDetectCheckBox = (CheckBox) findViewById(R.id.setting_voice_play_driving_detect_cb);
            mDetectCheckBox.setOnClickListener(this);
            mGPSCheckBox = (CheckBox) findViewById(R.id.setting_voice_play_driving_gps_cb);
            mGPSCheckBox.setOnClickListener(this);

            mHelloCheckBox = (CheckBox) findViewById(R.id.setting_voice_play_driving_hello_cb);
            mHelloCheckBox.setOnClickListener(this);
            mWaitCheckBox = (CheckBox) findViewById(R.id.setting_voice_play_wait_cb);
            mWaitCheckBox.setOnClickListener(this);
            mVssCheckBox = (CheckBox) findViewById(R.id.setting_voice_play_vss_cb);
            mVssCheckBox.setOnClickListener(this);

            mVssLinearLayout = findViewById(R.id.setting_voice_play_vss_ll);
            mSettingVpsLinearLayout = findViewById(R.id.setting_voice_play_seekbar_ll);

            mVssSeekBar = (SeekBar) findViewById(R.id.setting_voice_play_vss_sb);
            mVssSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The listener is only attached to mVssSeekBar, so this check always holds
                    // here.
                    if (seekBar == mVssSeekBar) {
                        int progress = seekBar.getProgress();
                        int speed = 40;
                        // Maps progress to speeds from 40 to 120 km/h in steps of 10, centred on
                        // multiples of 10. For example, progress 33 gives 70 km/h, and anything
                        // from 75 up gives 120.
                        if (progress <= 5) {
                            speed = 40;
                        } else if (progress <= 15) {
                            speed = 50;
                        } else if (progress <= 25) {
                            speed = 60;
                        } else if (progress <= 35) {
                            speed = 70;
                        } else if (progress <= 45) {
                            speed = 80;
                        } else if (progress <= 55) {
                            speed = 90;
                        } else if (progress <= 65) {
                            speed = 100;
                        } else if (progress < 75) {
                            speed = 110;
                        } else {
                            speed = 120;
                        }

                        mUvsVoiCustom.setOverSpeedValue(speed);
                        // Snaps the bar to speed minus 40, e.g. 70 km/h goes to progress 30, which
                        // matches the (speed - 40) / 10 * 10 used in setData.
                        mVssSeekBar.setProgress(speed - 40);
                        MessageHelper.showToast(speed + "km/h");
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }
            });
            mFVSeekBar = (SeekBar) findViewById(R.id.setting_voice_play_fv_sb);
            mFVSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    int progress = seekBar.getProgress();
                    int value = 0;
                    int index = 1;
                    // progress is an int, so the half-step thresholds reduce to: 0 or 1 gives 10%,
                    // 2 gives 15%, 3 gives 20% and 4 or more gives 30%.
                    if (progress <= 1.5) {
                        value = 10;
                        index = 1;
                    } else if (progress > 1.5 && progress <= 2.5) {
                        value = 15;
                        index = 2;
                    } else if (progress > 2.5 && progress <= 3.4) {
                        value = 20;
                        index = 3;
                    } else if (progress > 3.4) {
                        value = 30;
                        index = 4;
                    }

                    MessageHelper.showToast(value + "%");
                    mUvsVoiCustom.setFuelValue(value);
                    // Snaps the bar to the step index 1 to 4 that setData uses for the same stored
                    // percentage.
                    mFVSeekBar.setProgress(index);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }
            });

            mSpeedMoreLinearLayout = (LinearLayout) findViewById(R.id.setting_voice_play_speed_ll);
            mTimeMoreLinearLayout = (LinearLayout) findViewById(R.id.setting_voice_play_time_ll);
            mFuelMoreLinearLayout = (LinearLayout) findViewById(R.id.setting_voice_play_fuel_ll);
            mMileageMoreLinearLayout = (LinearLayout) findViewById(R.id.setting_voice_play_mileage_ll);
            mCostMoreLinearLayout = (LinearLayout) findViewById(R.id.setting_voice_play_cost_ll);
            mEctMoreLinearLayout = (LinearLayout) findViewById(R.id.setting_voice_play_ect_ll);

            mDtcPlayTextView = (TextView) findViewById(R.id.setting_voice_play_dtc_play_tv);
            mDrivingPlayTextView = (TextView) findViewById(R.id.setting_voice_play_driving_play_tv);
            mSpeedPlayTextView = (TextView) findViewById(R.id.setting_voice_play_speed_play_tv);
            mTimePlayTextView = (TextView) findViewById(R.id.setting_voice_play_time_play_tv);
            mFuelPlayTextView = (TextView) findViewById(R.id.setting_voice_play_fuel_play_tv);
            mMileagePlayTextView = (TextView) findViewById(R.id.setting_voice_play_mileage_play_tv);
            mCostPlayTextView = (TextView) findViewById(R.id.setting_voice_play_cost_play_tv);
            mEctPlayTextView = (TextView) findViewById(R.id.setting_voice_play_ect_play_tv);

            mDtcPlayTextView.setOnClickListener(this);
            mDrivingPlayTextView.setOnClickListener(this);
            mSpeedPlayTextView.setOnClickListener(this);
            mTimePlayTextView.setOnClickListener(this);
            mFuelPlayTextView.setOnClickListener(this);
            mMileagePlayTextView.setOnClickListener(this);
            mCostPlayTextView.setOnClickListener(this);
            mEctPlayTextView.setOnClickListener(this);
        }

        /**
         * Fills the static switches and sliders, then appends one row per item. Rows are added to
         * the containers without clearing them, which is why this runs once from the constructor.
         */
        private void setData(DashboardSetting uvsVoiCustom) {
            mDtcCheckBox.setChecked(uvsVoiCustom.getDrive());
            mEctCheckBox.setChecked(uvsVoiCustom.getEvent());
            mVpwrCheckBox.setChecked(uvsVoiCustom.getVoice());

            VehicleOilRecord oilInfo = VehicleDataHelper.getOilInfo(getContext(), mVehicle);
            // The fault switch and its sub-panel only make sense when the vehicle reports oil
            // data, so the whole block is hidden otherwise.
            mFliView.setVisibility(oilInfo.hasOilData() ? View.VISIBLE : View.GONE);
            mFliCheckBox.setChecked(uvsVoiCustom.getFault());
            mWaitCheckBox.setChecked(uvsVoiCustom.getIgnition());
            // The sub-panel's visibility is only set when oil data exists; otherwise its parent
            // block is already hidden.
            if (oilInfo.hasOilData()) {
                mSettingVpsLinearLayout.setVisibility(uvsVoiCustom.getFault() ? View.VISIBLE : View.GONE);
            }

            mDetectCheckBox.setChecked(uvsVoiCustom.getDetect());
            mGPSCheckBox.setChecked(uvsVoiCustom.getGps());
            mHelloCheckBox.setChecked(uvsVoiCustom.getStartSound());
            mVssCheckBox.setChecked(uvsVoiCustom.getOverSpeed());

            mVssLinearLayout.setVisibility(uvsVoiCustom.getOverSpeed() ? View.VISIBLE : View.GONE);
            // 80 steps cover the 40 to 120 km/h range used by the slider listener.
            mVssSeekBar.setMax(80);
            // Rounds the stored speed down to a 10 km/h step, e.g. 75 gives 35 / 10 * 10 = 30.
            // Java division truncates toward zero, so 35 also gives 0, but 30 gives -10, which
            // fails the range check and is pushed to the maximum (120 km/h).
            int speedIndex = (uvsVoiCustom.getOverSpeedValue() - 40) / 10 * 10;
            if (speedIndex < 0 || speedIndex > mVssSeekBar.getMax()) {
                speedIndex = mVssSeekBar.getMax();
            }
            mVssSeekBar.setProgress(speedIndex);

            // One list builder serves all rows, so every row shares its time picker and integer
            // dialog.
            CustomVoiceListView listView = new CustomVoiceListView(getContext());
            int progressIndex = 1;
            // Reads from mUvsVoiCustom rather than the parameter; the constructor passes the same
            // object. An unrecognised percentage leaves the bar at index 1 (10%).
            switch (mUvsVoiCustom.getFuelValue()) {
                case 10:
                    progressIndex = 1;
                    break;
                case 15:
                    progressIndex = 2;
                    break;
                case 20:
                    progressIndex = 3;
                    break;
                case 30:
                    progressIndex = 4;
                    break;
                default:
                    break;
            }
            mFVSeekBar.setProgress(progressIndex);

            // Sorts each item into the section for its ID: 5 speed, 3 and 6 time, 1 fuel, 4
            // mileage, 7 cost, 2 coolant. Any other ID is skipped, so it never reaches loadValue's
            // exception.
            for (DashboardSetting.DashboardItem uvsCt : uvsVoiCustom.getItems()) {
                LinearLayout container;
                switch (uvsCt.getID()) {
                    case 5:
                        container = mSpeedMoreLinearLayout;
                        break;
                    case 6:
                    case 3:
                        container = mTimeMoreLinearLayout;
                        break;
                    case 1:
                        container = mFuelMoreLinearLayout;
                        break;
                    case 4:
                        container = mMileageMoreLinearLayout;
                        break;
                    case 7:
                        container = mCostMoreLinearLayout;
                        break;
                    case 2:
                        container = mEctMoreLinearLayout;
                        break;
                    default:
                        continue;
                }

                // getView returns a freshly inflated row each time, so the same builder can be
                // called for every item.
                container.addView(listView.getView(uvsCt));
            }
        }

        @Override
        public void onClick(View view) {
            String announcement = null;

            // The first three switches need confirmation to turn off. Checking one saves at once;
            // unchecking puts the box back to checked, and it is cleared and saved only if the
            // dialog is confirmed. If the dialog is dismissed, the box stays checked and the
            // setting is not changed.
            if (view == mDtcCheckBox) {
                if (mDtcCheckBox.isChecked()) {
                    mUvsVoiCustom.setDrive(mDtcCheckBox.isChecked());
                    return;
                }

                // The click has already cleared the box, so it is checked again here until the
                // user confirms.
                mDtcCheckBox.setChecked(true);
                showConfirmDialog(new Callback<Void>() {
                    @Override
                    public void callback(Void param) {
                        mDtcCheckBox.setChecked(false);
                        mUvsVoiCustom.setDrive(mDtcCheckBox.isChecked());
                    }
                });
                return;
            } else if (view == mEctCheckBox) {
                if (mEctCheckBox.isChecked()) {
                    mUvsVoiCustom.setEvent(mEctCheckBox.isChecked());
                    return;
                }

                mEctCheckBox.setChecked(true);
                showConfirmDialog(new Callback<Void>() {
                    @Override
                    public void callback(Void param) {
                        mEctCheckBox.setChecked(false);
                        mUvsVoiCustom.setEvent(mEctCheckBox.isChecked());
                    }
                });
                return;
            } else if (view == mVpwrCheckBox) {
                if (mVpwrCheckBox.isChecked()) {
                    mUvsVoiCustom.setVoice(mVpwrCheckBox.isChecked());
                    return;
                }

                mVpwrCheckBox.setChecked(true);
                showConfirmDialog(new Callback<Void>() {
                    @Override
                    public void callback(Void param) {
                        mVpwrCheckBox.setChecked(false);
                        mUvsVoiCustom.setVoice(mVpwrCheckBox.isChecked());
                    }
                });
                return;
            } else if (view == mDetectCheckBox) {
                // These switches have no confirmation step; their state is saved as soon as they
                // are tapped.
                mUvsVoiCustom.setDetect(mDetectCheckBox.isChecked());
                return;
            } else if (view == mGPSCheckBox) {
                mUvsVoiCustom.setGps(mGPSCheckBox.isChecked());
                return;
            } else if (view == mHelloCheckBox) {
                mUvsVoiCustom.setStartSound(mHelloCheckBox.isChecked());
                return;
            } else if (view == mFliCheckBox) {
                // Turning the fault switch on or off also shows or hides its slider panel.
                boolean b = mFliCheckBox.isChecked();
                mSettingVpsLinearLayout.setVisibility(b ? View.VISIBLE : View.GONE);
                mUvsVoiCustom.setFault(mFliCheckBox.isChecked());
                return;
            } else if (view == mWaitCheckBox) {
                mUvsVoiCustom.setIgnition(mWaitCheckBox.isChecked());
                return;
            } else if (view == mVssCheckBox) {
                // Turning over-speed on or off also shows or hides its speed slider.
                boolean b = mVssCheckBox.isChecked();
                mVssLinearLayout.setVisibility(b ? View.VISIBLE : View.GONE);
                mUvsVoiCustom.setOverSpeed(b);
                return;
            } else if (view == mDtcPlayTextView) {
                // Each tap on a preview button plays the next sample in its cycle; this one goes
                // through three fault-type phrases.
                int tag = getRandomCount(mDtcPlayTextView, 2);
                switch (tag) {
                    case 0:
                        announcement = "您的车辆出现故障码，请及时检修";
                        break;
                    case 1:
                        announcement = "您的车辆水温过高。您的车辆当前水温已高达一百";
                        break;
                    case 2:
                        announcement = "蓄电池电压过低";
                        break;
                    default:
                        break;
                }
            } else if (view == mDrivingPlayTextView) {
                int tag = getRandomCount(mDrivingPlayTextView, 2);
                switch (tag) {
                    case 0:
                        // This sample plays recorded sounds rather than text, so it calls play and
                        // returns without reaching the speak call at the end.
                        List<Integer> ids = new ArrayList<Integer>();
                        ids.addAll(SoundLoader.getTipSoundIds());
                        ids.addAll(SoundLoader.getGoodbyeSoundIds());
                        play(ids);
                        return;
                    case 1: // 检测播报
                        // speak resets the engine and queues the first phrase; the second phrase
                        // is queued right after without another reset, so the two play in order.
                        speak("正在为您快速检测汽车，请稍候。");
                        mPlayEngineHelper.getEngine().enqueue(PlayTask.createTextDefault("检测完毕，您的汽车状态良好。"));
                        return;
                    case 2: // GPS检测
                        announcement = "GPS未打开。GPS正在定位。GPS定位成功";
                        break;
                    default:
                        break;
                }
            } else if (view == mSpeedPlayTextView) {
                // With max 1 the counter yields 0 and 1, and the +1 shifts this to 1 and 2 to
                // match the case labels.
                int tag = getRandomCount(mSpeedPlayTextView, 1) + 1;
                switch (tag) {
                    case 1:
                        announcement = "您已超速，请注意安全";
                        break;
                    case 2:
                        announcement = DrivingInfoFormatter.buildAnnouncement(6, 100);
                        break;
                    default:
                        break;
                }
            } else if (view == mTimePlayTextView) {
                int tag = getRandomCount(mTimePlayTextView, 2);
                switch (tag) {
                    case 0:
                        announcement = DrivingInfoFormatter.buildAnnouncement(3, -1);
                        break;
                    case 1:
                        // The sample duration here is 90 minutes, written in milliseconds.
                        announcement = DrivingInfoFormatter.buildAnnouncement(5, 90 * 60 * 1000);
                        break;
                    case 2:
                        announcement = "您已怠速二分钟";
                        break;
                    default:
                        break;
                }
            } else if (view == mFuelPlayTextView) {
                int tag = getRandomCount(mFuelPlayTextView, 1);
                switch (tag) {
                    case 0:
                        announcement = DrivingInfoFormatter.buildAnnouncement(2, 8.8f);
                        break;
                    case 1:
                        announcement = "剩余油量百分之二十";
                        break;
                    default:
                        break;
                }
            } else if (view == mMileagePlayTextView) {
                // Single-sample previews build their phrase from a fixed demonstration number
                // instead of cycling.
                announcement = DrivingInfoFormatter.buildAnnouncement(1,
                        123.4f);
            } else if (view == mCostPlayTextView) {
                announcement = DrivingInfoFormatter.buildAnnouncement(4, 50.00f);
            } else if (view == mEctPlayTextView) {
                announcement = DrivingInfoFormatter.buildAnnouncement(7,
                        100F);
            }

            // Branches that set no phrase, and clicks from unlisted views, leave this null, so
            // nothing is spoken.
            if (announcement != null) {
                speak(announcement);
            }
        }

        /**
         * Shows the fixed warning and runs sureCallback only when the dialog reports button id 1;
         * any other result leaves the switch as it was.
         */
        private void showConfirmDialog(final Callback<Void> sureCallback) {
            MessageHelper.showConfirmDialog(getContext(), "提示", "关闭该选项后，在监测到异常时将不会通过语音进行提醒，在行驶过程中是不安全的，确认关闭吗？", new MessageHelper.ButtonCallback() {
                @Override
                public void onCallback(int id) {
                    if (id == 1) {
                        sureCallback.callback(null);
                    }
                }
            });
        }

        @Override
        public boolean onBackPressed() {
            // The edited copy is passed to uploadVehicle before normal back handling; this is the
            // only place in this class where the settings leave the screen.
            mUvsVoiCustom.uploadVehicle(getContext(), mVehicle);
            return super.onBackPressed();
        }

        @Override
        protected void onDestroy() {
            // Releases the speech helper created by initSpeak, if any, before the base class
            // finishes tearing down.
            destroySpeak();
            super.onDestroy();
        }
    }

}
