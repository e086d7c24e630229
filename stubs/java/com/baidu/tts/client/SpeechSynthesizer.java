// Stand-in for the Baidu TTS SDK: the synthesizer. It makes no sound: each utterance goes through
// its start, progress and finish callbacks on the main thread, in order.
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.tts.auth.AuthInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "per";
    public static final String PARAM_VOLUME = "vol";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_PITCH = "pit";
    public static final String PARAM_VOCODER_OPTIM_LEVEL = "vcp";
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_DEFAULT = "DEFAULT";

    private static SpeechSynthesizer instance;

    private final Map<String, String> params = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private SpeechSynthesizerListener listener;
    private String apiKey;
    private String secretKey;
    private String appId;
    private boolean initialised;
    private int nextId;
    private int generation;
    private final List<String> spoken = new ArrayList<>();

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) instance = new SpeechSynthesizer();
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setApiKey(String apiKey, String secretKey) {
        this.apiKey = apiKey;
        this.secretKey = secretKey;
        return 0;
    }

    public int setAppId(String appId) {
        this.appId = appId;
        return 0;
    }

    public String libVersion() {
        return "1.0.0";
    }

    public int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    /** No authorisation server is reached here: authorisation is reported as not granted. */
    public AuthInfo auth(TtsMode mode) {
        if (isEmpty(appId) || isEmpty(apiKey) || isEmpty(secretKey)) {
            return new AuthInfo(new AuthInfo.TtsError(-1, "app id or api key missing"));
        }
        return new AuthInfo(new AuthInfo.TtsError(-2, "authorisation server not reachable"));
    }

    public int initTts(TtsMode mode) {
        if (context == null) return -1;
        initialised = true;
        return 0;
    }

    public synchronized int speak(String text) {
        if (!initialised) return -1;
        if (text == null || text.length() == 0) return -2;
        spoken.add(text);
        final String id = String.valueOf(nextId++);
        final int gen = generation;
        final SpeechSynthesizerListener l = listener;
        if (l == null) return 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (gen != generation) return;
                l.onSynthesizeStart(id);
                l.onSynthesizeFinish(id);
                l.onSpeechStart(id);
                l.onSpeechProgressChanged(id, 100);
                l.onSpeechFinish(id);
            }
        });
        return 0;
    }

    /** The texts given to speak, in order (what a listener would have heard). */
    public synchronized List<String> spokenTexts() {
        return new ArrayList<>(spoken);
    }

    public synchronized int stop() {
        generation++;
        return 0;
    }

    public int pause() {
        return 0;
    }

    public int resume() {
        return 0;
    }

    public synchronized void release() {
        generation++;
        initialised = false;
        listener = null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
