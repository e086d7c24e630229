/*
 * Lets the user pick a new value for one ReadDataCommand setting from a scrolling PickerView.
 * show(setting) builds the candidate integers from a per-type range table, turns each into display
 * text through a scratch command, preselects the current value and marks a "default" label when
 * the picked value equals the setting's type code. Picker callbacks keep mSelectIndex current as
 * the user scrolls. On cancel, a value that differs from the setting's current one goes to the
 * listener, and then the per-show state is cleared.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.prirevan.gooddriver.obd.command.ReadDataCommand;
import com.prirevan.gooddriver.ui.custom.PickerView;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 参数设置
 */
public final class H1SettingDialog extends BaseMessageDialog {
    private TextView mTitleTextView, mContentTextView, mDefaultView;
    private PickerView mPickerView;

    {
        // Runs before the constructor body, so initView starts from unbound views and no
        // selection.
        mTitleTextView = null;
        mContentTextView = null;
        mDefaultView = null;
        mListener = null;
        mSelectIndex = -1;
    }

    /**
     * Setting being edited, or null when no setting is bound; every callback checks it and does
     * nothing when it is null.
     */
    private ReadDataCommand mSetting;
    /**
     * Index into mValueList of the user's last choice; it stays -1 until onSelect or setDefault
     * sets it, and at -1 a cancel reports nothing.
     */
    private int mSelectIndex;
    /**
     * Raw candidate values, index-aligned with the strings handed to the picker.
     */
    private List<Integer> mValueList;
    private OnSettingChangedListener mListener;

    public interface OnSettingChangedListener {
        void onSettingChanged(ReadDataCommand setting, int value);
    }

    /**
     * Unbinds the dialog so later picker or cancel callbacks do nothing.
     */
    private void clearData() {

        mSetting = null;
        mSelectIndex = -1;
        mValueList = null;
    }

    /**
     * Calls selectType on the given command for each value, so the command is left holding the
     * last value; show() passes a scratch command for this reason.
     */
    private static List<String> createShowList(ReadDataCommand setting, List<Integer> valueList) {
        List<String> showList = new ArrayList<>();
        for (Integer value : valueList) {
            setting.selectType(value);
            showList.add(setting.getFormattedValue());
        }
        return showList;
    }

    /**
     * Steps from min to max inclusive; for type "10" the limits {10, 80, 5} give 10, 15, … 80,
     * which is 15 values, and a two-entry limit array would step by 1.
     */
    private static List<Integer> createValueList(ReadDataCommand setting) {
        List<Integer> valueList = new ArrayList<>();
        int[] valueLimit = getValueLimit(setting.getType());
        int step = valueLimit.length == 3 ? valueLimit[2] : 1;
        for (int value = valueLimit[0]; value <= valueLimit[1]; value += step) {
            valueList.add(value);
        }
        return valueList;
    }

    /**
     * Help text for each supported type; any other type throws IllegalArgumentException.
     */
    private static String getContent(String type) {
        switch (type) {
            case "01":
                return "速度与仪表盘有误差时，微调此参数值来校准，默认值是107%。";
            case "03":
                return "转速超过此参数值则滴滴声报警，默认值是7500r/min。";
            case "02":
                return "油耗有误差时，微调此参数值来校准，默认值是100%。";
            case "04":
                return "转速超过此参数值则进行换挡提醒，默认值是7500r/min。";
            case "08":
                return "水温高于此参数值后滴滴声报警，默认值是120℃。";
            case "09":
                return "电压低于此参数值后滴滴声报警，默认值是10.0V。";
            case "10":
                return "超过此连续驾驶时间后进行滴滴声提醒，默认值是4小时。";
            case "06":
                return "车速超过此参数值后滴滴声报警，默认值是150km/h。";
            case "14":
                return "熄火后默认20秒关机，油电启停车型可调到180，即180秒后关机。";
        }

        throw new IllegalArgumentException("illegal type:" + type);
    }

    /**
     * Returns {min, max, step} in the raw units that createValueList iterates over; an unknown
     * type throws.
     */
    private static int[] getValueLimit(String type) {
        switch (type) {
            case "01":
            case "02":
                return new int[]{50, 150, 1};
            case "03":
            case "04":
                return new int[]{10, 75, 1};
            case "08":
                return new int[]{50, 150, 1};
            case "09":
                return new int[]{100, 150, 1};
            case "10":
                return new int[]{10, 80, 5};
            case "06":
                return new int[]{30, 199, 1};
            case "14":
                return new int[]{20, 300, 5};
        }

        throw new IllegalArgumentException("illegal type:" + type);
    }

    private void initView() {
        View rootView = View.inflate(getContext(), R.layout.dialog_h1_setting, null);
        mTitleTextView = (TextView) rootView.findViewById(R.id.title_view);
        mContentTextView = (TextView) rootView.findViewById(R.id.content_view);
        mDefaultView = (TextView) rootView.findViewById(R.id.default_view);
        mPickerView = (PickerView) rootView.findViewById(R.id.picker_view);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The label's selected state means the value is already the default, so a tap then
                // does nothing.
                if (v == mDefaultView) {
                    if (mDefaultView.isSelected()) return;
                    setDefault();
                    return;
                }
            }
        };

        mDefaultView.setOnClickListener(onClickListener);

        mPickerView.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onMove(PickerView view, int index) {

                // Updates the default highlight live while the picker moves, without committing
                // the index.
                if (mSetting != null) {
                    setShowDefault(mValueList.get(index) == mSetting.getTypeCode());
                }
            }

            @Override
            public void onSelect(PickerView view, int index) {

                // A repeated callback for the same index is ignored.
                if (mSetting == null || mSelectIndex == index) return;
                setShowDefault(mValueList.get(index) == mSetting.getTypeCode());
                mSelectIndex = index;
            }
        });

        setContentView(rootView, 1);
        // setShowDefault returns early when the state is unchanged, so toggling true then false
        // forces the gray color onto the label whatever its initial state.
        setShowDefault(true);
        setShowDefault(false);

        // Changes are reported only through cancel, and only when the chosen value differs from
        // getIntValue().
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                if (mSetting != null && mSelectIndex >= 0) {
                    int value = mValueList.get(mSelectIndex);
                    if (value != mSetting.getIntValue()) {
                        if (mListener != null)
                            mListener.onSettingChanged(mSetting, value);
                    }
                }

                clearData();
            }
        });
    }

    /**
     * Expects the type code to be one of the candidate values, since indexOf returning -1 would
     * make get fail.
     */
    private void setDefault() {
        if (mSetting == null) return;

        int selectIndex = mValueList.indexOf(mSetting.getTypeCode());
        mPickerView.setSelected(selectIndex);
        mSelectIndex = selectIndex;
        if (mValueList.get(mSelectIndex) == mSetting.getTypeCode()) {
            setShowDefault(true);
        } else {
            setShowDefault(false);
        }
    }

    /**
     * The selected flag doubles as the "at default" state that the click handler reads; it returns
     * early when nothing changes.
     */
    private void setShowDefault(boolean b) {
        if (mDefaultView.isSelected() == b) return;

        mDefaultView.setSelected(b);
        mDefaultView.setTextColor(getContext().getResources().getColor(b ? R.color.common_custom_blue : R.color.common_custom_gray));
    }

    public H1SettingDialog(Context context) {
        super(context);
        setPosition(2);
        initView();
    }

    public void setOnSettingChangedListener(OnSettingChangedListener listener) {
        mListener = listener;
    }

    /**
     * A null setting is ignored and the dialog stays hidden.
     */
    public void show(ReadDataCommand setting) {
        if (setting == null) return;

        mSetting = setting;
        mSelectIndex = -1;
        mValueList = createValueList(setting);

        mTitleTextView.setText(setting.getTypeName());
        mContentTextView.setText(getContent(setting.getType()));

        // Finds the current formatted value among the display strings. If it is missing or null,
        // the scratch command, which still holds the last candidate after createShowList, is reset
        // to the type code and that text is used instead.
        String value = setting.getFormattedValue();
        ReadDataCommand valueSetting = new ReadDataCommand(setting.getType());
        List<String> showList = createShowList(valueSetting, mValueList);
        int valueIndex = value == null ? -1 : showList.indexOf(value);
        if (valueIndex < 0) {
            valueSetting.selectType(valueSetting.getTypeCode());
            valueIndex = showList.indexOf(valueSetting.getFormattedValue());
        }

        mPickerView.setData(showList);
        mPickerView.setSelected(valueIndex);
        setShowDefault(mValueList.get(valueIndex) == setting.getTypeCode());

        show();
    }
}
