/*
 * Dispatches wake-word engine events to WakeupManager by event name. A "wp.data" word sets awake
 * and reaches onWakeWord only when no lock flag is set and no music is playing; otherwise it is
 * dropped with a warning. "wp.enter" and "wp.exit" forward to the enter and exit hooks, and exit
 * also clears awake. Other names are only logged.
 */
package com.prirevan.gooddriver.speech;

import com.baidu.speech.EventListener;

import org.json.JSONException;
import org.json.JSONObject;

class WakeupEventListener implements EventListener {

    final WakeupManager manager;

    WakeupEventListener(WakeupManager manager) {
        this.manager = manager;
    }

    @Override
    public void onEvent(String name, String params, byte[] bytes, int offset, int length) {
        WakeupManager.logDebug(String.format("onEvent：name=%s, params=%s", name, params));
        if ("wp.data".equals(name)) {
            try {
                final String word = new JSONObject(params).getString("word");
                WakeupManager.logDebug("唤醒成功, 唤醒词：" + word);
                if (manager.isLocked()) {
                    WakeupManager.logWarning("flags=" + manager.flags);
                    return;
                }
                if (manager.isMusicPlaying()) {
                    WakeupManager.logWarning("isMusicActive true");
                    return;
                }
                manager.awake = true;
                manager.onWakeWord(word);
            } catch (JSONException e) {
                // Bad JSON or a missing "word" field is printed and ignored, and awake stays
                // unchanged.
                e.printStackTrace();
            }
        } else if ("wp.enter".equals(name)) {
            WakeupManager.logDebug("唤醒监听：" + params);
            manager.onWakeEnter();
        } else if ("wp.exit".equals(name)) {
            WakeupManager.logDebug("唤醒停止：" + params);
            manager.awake = false;
            manager.onWakeExit();
        }
    }
}
