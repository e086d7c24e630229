/*
 * Applies codes posted by TtsListener and TtsPlayer.stop on the handler's thread. Codes -1 and 1
 * reset the player to idle and call onError or onFinish, 0 marks it playing and calls onStart, and
 * other codes are ignored.
 */
package com.prirevan.gooddriver.tts;

import android.os.Handler;
import android.os.Message;

class TtsMessageHandler extends Handler
{
    final TtsPlayer player;

    TtsMessageHandler(TtsPlayer player)
    {
        this.player = player;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case -1:
                // State is reset before the hook runs, so a hook may call speak again without it
                // throwing.
                player.state = TtsPlayer.STATE_NONE;
                player.onError();
                break;
            case 0:
                player.state = TtsPlayer.STATE_PLAYING;
                player.onStart();
                break;
            case 1:
                player.state = TtsPlayer.STATE_NONE;
                player.onFinish();
                break;
        }
    }
}
