/*
 * Receives audio focus changes for AudioFocusManager's requests and only logs the change code;
 * focus loss or gain pauses or resumes nothing here.
 */
package com.prirevan.gooddriver.sound.engine;

import android.media.AudioManager;
import android.util.Log;

/**
 * 声音焦点监听实现
 */
class FocusChangeListener implements AudioManager.OnAudioFocusChangeListener
{
	final PlayEngine.AudioFocusManager owner;

	FocusChangeListener(PlayEngine.AudioFocusManager owner) {
		this.owner = owner;
	}

	@Override
	public void onAudioFocusChange(int focusChange)
	{
		Log.d("AudioListener", "onAudioFocusChange focusChange=" + focusChange);
	}
}
