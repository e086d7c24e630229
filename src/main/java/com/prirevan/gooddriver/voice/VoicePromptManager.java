package com.prirevan.gooddriver.voice;

import android.content.Context;
import android.text.TextUtils;

import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.speech.task.PlayTask;
import com.prirevan.gooddriver.voice.engine.VoiceEngine;

/**
 * Speaks short prompts outside a drive. All managers share one voice engine, made on first use
 * with the application context, so repeated prompts queue in order instead of talking over each
 * other.
 */
public class VoicePromptManager {
    private static VoiceEngine engine;

    private final Context context;

    public VoicePromptManager(Context context) {
        this.context = context.getApplicationContext();
    }

    private VoiceEngine getEngine() {
        synchronized (VoicePromptManager.class) {
            if (engine == null) {
                engine = new VoiceEngine(context);
            }
            return engine;
        }
    }

    /**
     * Tells the user that the vehicle's mileage is now up to date, by nickname when one is set.
     * Nothing is spoken without a user.
     */
    public void play(USER user) {
        if (user == null) {
            return;
        }
        String name = user.getName();
        String text = (TextUtils.isEmpty(name) ? "" : name + "，") + "车辆里程已更新";
        PlayTask task = PlayTask.createTextDefault(text);
        if (task != null) {
            getEngine().enqueue(task);
        }
    }
}
