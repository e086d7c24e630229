/*
 * Wraps the Baidu SpeechSynthesizer in MIX mode. The constructor wires the listener,
 * authenticates, copies the model files and initialises the engine. After that, speak, stop and
 * shutdown drive it. state is shared with TtsMessageHandler, which updates it from listener
 * callbacks and calls the onStart, onFinish and onError hooks on the handler's thread.
 */
package com.prirevan.gooddriver.tts;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.baidu.tts.auth.AuthInfo;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.TtsMode;

public class TtsPlayer
{
    final static int STATE_NONE = 0;
    private final static int STATE_PREPARE = 1;
    final static int STATE_PLAYING = 3;

    private final SpeechSynthesizer synthesizer;

    /**
     * Moves from NONE to PREPARE in speak, then to PLAYING when synthesis starts, and back to NONE
     * on finish, error or stop.
     */
    int state = STATE_NONE;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the player must be
     * created on a thread that has one.
     */
    Handler handler = new TtsMessageHandler(this);

    private boolean authed;

    public TtsPlayer(Context context)
    {
        synthesizer = SpeechSynthesizer.getInstance();
        synthesizer.setContext(context);
        synthesizer.setSpeechSynthesizerListener(new TtsListener(this));
        synthesizer.setApiKey("YOUR_API_KEY", "YOUR_SECRET_KEY");
        synthesizer.setAppId("YOUR_APP_ID");
        // A failed authentication doesn't stop construction; speak retries it through
        // ensureAuthed.
        authed = authenticate(synthesizer);
        initSynthesizer(context, synthesizer);
    }

    private void initSynthesizer(Context context, SpeechSynthesizer synthesizer)
    {
        int result;
        String version = synthesizer.libVersion();
        String textModelFile = TtsDatUtils.getDatFilePath(context, version, "bd_etts_text.dat");
        String speechModelFile = TtsDatUtils.getDatFilePath(context, version, "bd_etts_common_speech_f7_mand_eng_high_am-mix_v3.0.0_20170512.dat");
        synthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, textModelFile);
        synthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, speechModelFile);
        synthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9");
        synthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "5");
        synthesizer.setParam(SpeechSynthesizer.PARAM_VOCODER_OPTIM_LEVEL, "2");
        synthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
        synthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5");
        synthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);
        // A non-zero init result is only logged and the player is still constructed.
        result = synthesizer.initTts(TtsMode.MIX);
        if (result != 0) logError("initTts result=" + result);
    }

    private boolean authenticate(SpeechSynthesizer synthesizer)
    {
        AuthInfo authInfo;
        authInfo = synthesizer.auth(TtsMode.MIX);
        if (!authInfo.isSuccess())
        {
            logError("auth authInfo=" + authInfo.getTtsError().getDetailMessage());
            return false;
        }
        return true;
    }

    public boolean isSpeaking()
    {
        // True in both PREPARE and PLAYING, so until a finish or error message arrives, speak
        // would throw.
        return state != STATE_NONE;
    }

    static void logError(String msg)
    {
        Log.e("BaiduTTS", msg);
    }

    static void logDebug(String msg)
    {
        Log.d("BaiduTTS", msg);
    }

    // Called on the handler when speaking stops with an error or is stopped
    protected void onError()
    {
        throw null;
    }

    // Called on the handler when speaking has finished
    protected void onFinish()
    {
        throw null;
    }

    /**
     * Synchronized so that concurrent speak calls don't authenticate at the same time.
     */
    private synchronized void ensureAuthed()
    {
        if (authed) return;
        authed = authenticate(synthesizer);
    }

    // Called on the handler when synthesis has started
    protected void onStart()
    {
        throw null;
    }

    private void release()
    {
        synthesizer.release();
    }

    public void shutdown()
    {
        // stop runs first so that state resets and the error message is posted before the engine
        // is released.
        stop();
        release();
    }

    public boolean stop()
    {
        if (state != STATE_NONE)
        {
            state = STATE_NONE;
            synthesizer.stop();
            // A deliberate stop also posts -1, so onError runs on the handler; when already idle,
            // stop does nothing and returns false.
            handler.obtainMessage(-1).sendToTarget();
            return true;
        }
        return false;
    }

    public int speak(String text)
    {
        // Null text returns -1 without changing state.
        if (text == null) return -1;

        if (!authed) ensureAuthed();

        // Requests are not queued, so callers should check isSpeaking before calling.
        if (state != STATE_NONE) throw new IllegalStateException("Speak State:" + state);

        // PREPARE is set before the call, so a second speak before the start message arrives is
        // rejected.
        state = STATE_PREPARE;
        int result = synthesizer.speak(text);

        if (result != 0)
        {
            // Reverting to NONE on a non-zero result keeps a failed request from blocking later
            // calls to speak.
            state = STATE_NONE;
            logError("startSpeaking result:" + result);
        }

        return result;
    }
}
