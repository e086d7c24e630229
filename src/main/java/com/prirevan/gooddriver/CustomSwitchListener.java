package com.prirevan.gooddriver;

import android.view.View;

import com.prirevan.gooddriver.model.bean.US_VOICE_CUSTOM;

/**
 * The switch of a custom announcement row turns it on or off; the row is redrawn.
 */
public class CustomSwitchListener implements View.OnClickListener {
    private final SettingVoicePlayActivity.CustomVoiceAdapter adapter;
    private final US_VOICE_CUSTOM item;
    private final SettingVoicePlayActivity.CustomVoiceAdapter.ItemHolder holder;

    public CustomSwitchListener(SettingVoicePlayActivity.CustomVoiceAdapter adapter, US_VOICE_CUSTOM item,
            SettingVoicePlayActivity.CustomVoiceAdapter.ItemHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        item.setON(holder.checkBox.isChecked());
        SettingVoicePlayActivity.CustomVoiceAdapter.bindItem(holder, item);
    }
}
