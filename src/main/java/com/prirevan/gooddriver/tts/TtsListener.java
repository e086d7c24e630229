/*
 * Turns synthesizer callbacks into messages on the player's handler: error, synthesis start and
 * speech finish post codes -1, 0 and 1. TtsMessageHandler then updates the player's state and
 * calls its hooks. The other callbacks only log or do nothing.
 */
package com.prirevan.gooddriver.tts;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;

class TtsListener implements SpeechSynthesizerListener
{
    final TtsPlayer player;

    TtsListener(TtsPlayer player)
    {
        this.player = player;
    }

    @Override
    public void onError(String utteranceId, SpeechError speechError)
    {
        TtsPlayer.logError("onError speechError=" + speechError);
        // Posting rather than touching the player here means the state change and the onError hook
        // run on the handler's thread, not inside the callback.
        player.handler.obtainMessage(-1).sendToTarget();
    }

    @Override
    public void onSpeechFinish(String utteranceId)
    {
        TtsPlayer.logDebug("onSpeechFinish");
        player.handler.obtainMessage(1).sendToTarget();
    }

    @Override
    public void onSpeechProgressChanged(String utteranceId, int progress)
    {
    }

    @Override
    public void onSpeechStart(String utteranceId)
    {
        TtsPlayer.logDebug("onSpeechStart");
    }

    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] data, int progress)
    {
    }

    @Override
    public void onSynthesizeFinish(String s)
    {
        TtsPlayer.logDebug("onSynthesizeFinish s=" + s);
    }

    @Override
    public void onSynthesizeStart(String utteranceId)
    {
        TtsPlayer.logDebug("onSynthesizeStart");
        // Playing is signalled at synthesis start, not at onSpeechStart, so the player leaves
        // STATE_PREPARE as soon as synthesis begins.
        player.handler.obtainMessage(0).sendToTarget();
    }
}
