/*
 * Shows six check boxes for the US_ACC_* voice reminder flags, which live in a US_COMMON_JSON
 * object loaded from the current user setting. onCreate loads that object once and copies each
 * flag into its box. Each box click writes the box's new state into the same object and sets
 * changed. Nothing is stored until onBackPressed, which writes the object back into the user
 * setting and saves only if some box was clicked, then finishes.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirevan.gooddriver.common.UserSettings;
import com.prirevan.gooddriver.model.bean.US_COMMON_JSON;
import com.prirevan.gooddriver.util.JsonUtil;
import com.prirevan.gooddriver.util.ToastUtils;

/**
 * 语音提醒设置（US_ACC_* 选项）
 */
public class SettingVoiceAccActivity extends BaseActivity implements
        View.OnClickListener
{
    private ImageButton backButton = null;

    /**
     * The same text is shown under the normal check box and toasted when that box is turned on, so
     * editing it here updates both places.
     */
    private final String description = "在常规变道平均车速超过25km/h时语音提醒；每次行程常规变道提醒最多提醒30次。本功能仅供体验VPRS使用，因与车型相关，不保证识别出全部正常变道行为。";
    private CheckBox normalCheckBox = null;
    private TextView descriptionText = null;
    private CheckBox fierceCheckBox = null;
    private CheckBox continueCheckBox = null;
    private CheckBox slineCheckBox = null;
    private CheckBox breakCheckBox = null;
    private CheckBox halfMoonCheckBox = null;

    /**
     * Working copy of the settings, loaded once in onCreate, edited in place by onClick and
     * written back only on exit.
     */
    private US_COMMON_JSON commonJson = null;

    /**
     * Set by any box click, even one that returns a box to its starting state, so a save can
     * happen with no net change.
     */
    private boolean changed = false;

    @Override
    public void onBackPressed()
    {
        if (changed)
        {
            // Serializes the whole object, so all six flags and any other fields carried over from
            // the load replace the stored JSON together.
            UserSettings.getOrCreateUserSetting().setUS_COMMON_JSON(
                    JsonUtil.toJson(commonJson));
            UserSettings.saveSetting(this);
        }
        finish();
    }

    @Override
    public void onClick(View v)
    {
        if (v == backButton)
        {
            // The toolbar back button goes through the same save path as the system back key.
            onBackPressed();
        }
        else if (v == normalCheckBox)
        {
            // During a click isChecked already holds the new state, so the toast appears only when
            // the option is being turned on.
            if (normalCheckBox.isChecked())
                ToastUtils.show(this, description);
            changed = true;
            commonJson.setUS_ACC_NORMAL(normalCheckBox.isChecked());
        }
        else if (v == fierceCheckBox)
        {
            changed = true;
            commonJson.setUS_ACC_FIERCE(fierceCheckBox.isChecked());
        }
        else if (v == continueCheckBox)
        {
            changed = true;
            commonJson.setUS_ACC_CONTINUE(continueCheckBox.isChecked());
        }
        else if (v == slineCheckBox)
        {
            changed = true;
            commonJson.setUS_ACC_SLINE(slineCheckBox.isChecked());
        }
        else if (v == breakCheckBox)
        {
            changed = true;
            commonJson.setUS_ACC_BREAK(breakCheckBox.isChecked());
        }
        else if (v == halfMoonCheckBox)
        {
            changed = true;
            commonJson.setUS_ACC_HALF_MOON(halfMoonCheckBox.isChecked());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_voice_acc);

        backButton = (ImageButton) findViewById(R.id.setting_voice_acc_back_ib);
        backButton.setOnClickListener(this);

        normalCheckBox = (CheckBox) findViewById(R.id.setting_voice_acc_normal_cb);
        normalCheckBox.setOnClickListener(this);
        descriptionText = (TextView) findViewById(R.id.setting_voice_acc_normal_tv);
        fierceCheckBox = (CheckBox) findViewById(R.id.setting_voice_acc_fierce_cb);
        fierceCheckBox.setOnClickListener(this);
        continueCheckBox = (CheckBox) findViewById(R.id.setting_voice_acc_continue_cb);
        continueCheckBox.setOnClickListener(this);
        slineCheckBox = (CheckBox) findViewById(R.id.setting_voice_acc_sline_cb);
        slineCheckBox.setOnClickListener(this);
        breakCheckBox = (CheckBox) findViewById(R.id.setting_voice_acc_break_cb);
        breakCheckBox.setOnClickListener(this);
        halfMoonCheckBox = (CheckBox) findViewById(R.id.setting_voice_acc_half_moon_cb);
        halfMoonCheckBox.setOnClickListener(this);

        // Must run before the setChecked calls below; setChecked does not fire OnClickListener, so
        // filling the boxes here does not set changed.
        commonJson = UserSettings.loadCommonJson(UserSettings.getOrCreateUserSetting());

        descriptionText.setText(description);
        normalCheckBox.setChecked(commonJson.getUS_ACC_NORMAL());
        fierceCheckBox.setChecked(commonJson.getUS_ACC_FIERCE());
        continueCheckBox.setChecked(commonJson.getUS_ACC_CONTINUE());
        slineCheckBox.setChecked(commonJson.getUS_ACC_SLINE());
        breakCheckBox.setChecked(commonJson.getUS_ACC_BREAK());
        halfMoonCheckBox.setChecked(commonJson.getUS_ACC_HALF_MOON());
        commonJson.getUS_VOICE_ACC_COUNT();
    }
}
