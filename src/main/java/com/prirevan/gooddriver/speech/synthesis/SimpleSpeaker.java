/*
 * SoundSink that picks one AudioOutput at construction: the Hebu-backed one when DeviceType.hebu
 * is set, the Baidu-backed one otherwise. It forwards playback and status calls to that output.
 * The output calls back into onCancel, onStart and onStop on this object, so subclasses get engine
 * events whichever backend was chosen.
 */
package com.prirevan.gooddriver.speech.synthesis;

import android.content.Context;

import com.prirevan.gooddriver.module.phone.DeviceType;
import com.prirevan.gooddriver.sound.engine.AudioOutput;
import com.prirevan.gooddriver.sound.engine.SoundSink;
import com.prirevan.gooddriver.tool.LogHelper;

class SimpleSpeaker extends SoundSink {
    private AudioOutput delegate;

    SimpleSpeaker(Context context) {
        delegate = DeviceType.hebu ? createHebuDelegate(context) : createBaiduDelegate(context);
    }

    private AudioOutput createBaiduDelegate(Context context) {
        return new BaiduSpeakerAdapter(this, context);
    }

    private AudioOutput createHebuDelegate(Context context) {
        return new HebuSpeakerAdapter(this, context);
    }

    /**
     * Shared by both backend adapters so their messages appear under one log tag.
     */
    static void logDebug(String message) {
        LogHelper.d("SimpleSpeaker", message);
    }

    @Override
    public final void halt() {
        delegate.release();
    }

    @Override
    public final void playFile(String fileName) {
        delegate.speak(fileName);
    }

    @Override
    public final boolean isBusy() {
        return delegate.isSpeaking();
    }

    @Override
    public final boolean isReady() {
        return delegate.isInitialized();
    }

    // Callbacks below are always overridden by subclasses
    protected void onCancel() {
        throw new NullPointerException();
    }

    protected void onStart() {
        throw new NullPointerException();
    }

    protected void onStop() {
        throw new NullPointerException();
    }
}
