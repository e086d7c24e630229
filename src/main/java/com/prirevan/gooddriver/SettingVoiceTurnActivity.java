/*
 * Cornering-reminder options screen with one checkbox for the normal turn reminder, whose tip text
 * is fixed. onCreate parses the common JSON into a local copy, and clicks change only that copy.
 * On back, the copy is serialized into the user setting and saved, but only if the box was
 * clicked.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirevan.gooddriver.common.UserSettings;
import com.prirevan.gooddriver.main.view.dialog.CommonIntegerInputDialog;
import com.prirevan.gooddriver.model.bean.US_COMMON_JSON;
import com.prirevan.gooddriver.util.JsonUtil;
import com.prirevan.gooddriver.util.ToastUtils;

public class SettingVoiceTurnActivity extends BaseActivity implements CommonIntegerInputDialog.OnSureClickListener, View.OnClickListener {

    private ImageButton backIb = null;

    private TextView normalTv = null;
    private CheckBox normalCb = null;

    private US_COMMON_JSON commonJson = null;

    /**
     * Shown as the row's label and again as a dialog each time the box is switched on.
     */
    private final String tipText = "在过弯平均车速超过25km/h时会有语音提醒。本功能仅供体验VPRS使用。";

    private boolean changed = false;

    @Override
    public void onBackPressed() {
        if (changed) {
            // Serializing commonJson back into the setting is what makes the flag persist;
            // setUS_TURN_NORMAL alone changes only the local copy.
            UserSettings.getOrCreateUserSetting().setUS_COMMON_JSON(JsonUtil.toJson(commonJson));
            UserSettings.saveSetting(this);
        }
        finish();
    }

    @Override
    public void onSureClick(int position1, int position2) {

    }

    @Override
    public void onClick(View v) {
        if (v == backIb) {
            onBackPressed();
        } else if (v == normalCb) {
            // The dialog appears only when switching on; switching off is silent. Both directions
            // set changed.
            if (normalCb.isChecked()) ToastUtils.showDialog(this, tipText);
            changed = true;
            commonJson.setUS_TURN_NORMAL(normalCb.isChecked());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_voice_turn);
        backIb = (ImageButton) findViewById(R.id.setting_voice_turn_back_ib);
        backIb.setOnClickListener(this);

        normalCb = (CheckBox) findViewById(R.id.setting_voice_turn_normal_cb);
        normalCb.setOnClickListener(this);

        normalTv = (TextView) findViewById(R.id.setting_voice_turn_normal_tv);

        commonJson = UserSettings.loadCommonJson(UserSettings.getOrCreateUserSetting());
        normalTv.setText(tipText);
        normalCb.setChecked(commonJson.getUS_TURN_NORMAL());
    }
}
