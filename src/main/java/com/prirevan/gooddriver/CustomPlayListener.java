package com.prirevan.gooddriver;

import android.view.View;

import com.prirevan.gooddriver.main.view.dialog.CommonIntegerInputDialog;
import com.prirevan.gooddriver.model.bean.US_VOICE_CUSTOM;

/**
 * The value of a custom announcement row: a clock time (current time, ID 3) is picked with the
 * time picker, any other value is typed in; the row is redrawn with it.
 */
public class CustomPlayListener implements View.OnClickListener {
    private final SettingVoicePlayActivity.CustomVoiceAdapter adapter;
    private final US_VOICE_CUSTOM item;
    private final SettingVoicePlayActivity.CustomVoiceAdapter.ItemHolder holder;

    public CustomPlayListener(SettingVoicePlayActivity.CustomVoiceAdapter adapter, US_VOICE_CUSTOM item,
            SettingVoicePlayActivity.CustomVoiceAdapter.ItemHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (item.getID() == 3) {
            adapter.timePicker.show(holder.valueText, item);
            return;
        }
        adapter.integerDialog.setOnSureClickListener(new CommonIntegerInputDialog.OnSureClickListener() {
            @Override
            public void onSureClick(int requestCode, int value) {
                item.setVALUE(value);
                SettingVoicePlayActivity.CustomVoiceAdapter.bindItem(holder, item);
            }
        });
        String title = SettingVoicePlayActivity.CustomVoiceAdapter.getTitle(item.getID());
        adapter.integerDialog.showDialog(item.getID(), 5, title, "请输入" + title, (int) item.getVALUE());
    }
}
