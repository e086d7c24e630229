/*
 * RearviewSpeaker subclass that logs each engine callback under the SimpleSpeaker tag. It then
 * forwards the callback to the same-named hook of the SimpleSpeaker that created it, so cancel,
 * start and stop reach that speaker's subclass.
 */
package com.prirevan.gooddriver.speech.synthesis;

import android.content.Context;

class HebuSpeakerAdapter extends RearviewSpeaker {
    final SimpleSpeaker speaker;

    HebuSpeakerAdapter(SimpleSpeaker peer, Context context) {
        super(context);

        speaker = peer;
    }

    @Override
    protected void onCancel() {
        SimpleSpeaker.logDebug("HebuSpeaker onTTSCancel");

        speaker.onCancel();
    }

    @Override
    protected void onStart() {
        SimpleSpeaker.logDebug("HebuSpeaker onTTSStart");

        speaker.onStart();
    }

    @Override
    protected void onStop() {
        SimpleSpeaker.logDebug("HebuSpeaker onTTSStop");

        speaker.onStop();
    }
}
