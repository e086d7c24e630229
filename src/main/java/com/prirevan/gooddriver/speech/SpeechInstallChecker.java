package com.prirevan.gooddriver.speech;

import android.content.Context;

/**
 * Whether the phone offers the speech recognition service the voice assistant needs.
 */
public final class SpeechInstallChecker {
    private SpeechInstallChecker() {
    }

    /**
     * @return true when a recognition service is installed
     */
    public static boolean isServiceInstalled(Context context) {
        return android.speech.SpeechRecognizer.isRecognitionAvailable(context);
    }
}
