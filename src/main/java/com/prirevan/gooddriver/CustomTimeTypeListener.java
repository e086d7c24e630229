package com.prirevan.gooddriver;

import android.view.View;

import com.prirevan.gooddriver.model.bean.US_VOICE_CUSTOM;

/**
 * The custom announcement row is set to announce at intervals (TYPE 1); the row is redrawn.
 */
public class CustomTimeTypeListener implements View.OnClickListener {
    private final SettingVoicePlayActivity.CustomVoiceAdapter adapter;
    private final US_VOICE_CUSTOM item;
    private final SettingVoicePlayActivity.CustomVoiceAdapter.ItemHolder holder;

    public CustomTimeTypeListener(SettingVoicePlayActivity.CustomVoiceAdapter adapter, US_VOICE_CUSTOM item,
            SettingVoicePlayActivity.CustomVoiceAdapter.ItemHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        item.setTYPE(1);
        SettingVoicePlayActivity.CustomVoiceAdapter.bindItem(holder, item);
    }
}
