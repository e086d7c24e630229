/*
 * SynthesisSpeaker subclass that logs each synthesis callback under the SimpleSpeaker tag. It then
 * forwards the callback to the same-named hook of the SimpleSpeaker that created it, so cancel,
 * start and stop reach that speaker's subclass.
 */
package com.prirevan.gooddriver.speech.synthesis;

import android.content.Context;

class BaiduSpeakerAdapter extends SynthesisSpeaker {
    final SimpleSpeaker speaker;

    BaiduSpeakerAdapter(SimpleSpeaker peer, Context context) {
        super(context);

        speaker = peer;
    }

    @Override
    protected void onCancel() {
        SimpleSpeaker.logDebug("BaiduSpeaker onTTSCancel");

        speaker.onCancel();
    }

    @Override
    protected void onStart() {
        SimpleSpeaker.logDebug("BaiduSpeaker onTTSStart");

        speaker.onStart();
    }

    @Override
    protected void onStop() {
        SimpleSpeaker.logDebug("BaiduSpeaker onTTSStop");

        speaker.onStop();
    }
}
