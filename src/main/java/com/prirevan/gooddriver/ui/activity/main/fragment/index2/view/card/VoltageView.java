/*
 * Shows the battery check card: a result line chosen from the card's VoltageRecord, then the
 * inherited chat view filled with the service user and an error level. setDataView passes the card
 * to setVoltageData, which casts the payload to IndexCardDetect. A long gap since the last check
 * takes precedence over the recorded level; otherwise getWorstLevel picks the message.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.index2.view.card;

import android.content.Context;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.cache.voltage.VoltageRecord;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.IndexCardDetect;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.UserIndexCard;

/**
 * 蓄电池 卡片
 */
public class VoltageView extends BaseCharView {
    VoltageView(Context context) {
        super(context, R.layout.index_card_voltage);
    }

    private void setVoltageData(UserIndexCard ud) {
        IndexCardDetect indexCardDetect = (IndexCardDetect) ud.getObject();

        VoltageRecord vr = indexCardDetect.getVehicleVoltage();
        // The value from minutesSince is kept as day and is both passed to isThresholdReached and
        // printed in the "超过…天未检测" text.
        int day = vr.minutesSince(System.currentTimeMillis());
        boolean isNotCheck = vr.isThresholdReached(day);// 长时间未检测

        // Only level 3 with isForcedAbnormal keeps this true; every other branch clears it before
        // it reaches setLevel.
        boolean isError = true;

        if (isNotCheck) {
            mResultTextView.setText(getSpannable("超过" + day + "天未检测", null, null, "请尽早检测", 1));
            isError = false;
        } else {
            switch (vr.getWorstLevel()) {
                case 1:// 电压过高
                    mResultTextView.setText(getSpannable("电压过高", null, null, "近期需留意蓄电池情况", 1));
                    isError = false;
                    break;
                case 2:// 亏电
                    mResultTextView.setText(getSpannable("亏电", null, null, "避免长时间静置车辆", 1));
                    isError = false;
                    break;
                case 3:// 老化
                    // Level 3 without the forced flag falls back to the same low-charge text as
                    // level 2.
                    if (vr.isForcedAbnormal()) {
                        mResultTextView.setText(getSpannable("蓄电池老化", null, null, "请尽早更换", 2));
                    } else {
                        mResultTextView.setText(getSpannable("亏电", null, null, "避免长时间静置车辆", 1));
                        isError = false;
                    }
                    break;
                // Any other level, including 0, shows the generic not-checked message.
                default:
                    mResultTextView.setText(getSpannable("长时间未检测", null, null, "请尽早检测", 1));
                    isError = false;
                    break;
            }
        }

        mUserChatView.setView(indexCardDetect.getServiceUser());
        mUserChatView.setLevel(isError);
    }

    @Override
    public void setDataView(UserIndexCard ud) {
        setVoltageData(ud);
    }
}
