// Stand-in for the Baidu TTS SDK: the answer of an authorisation.
package com.baidu.tts.auth;

public class AuthInfo {
    private final TtsError error;

    public AuthInfo(TtsError error) {
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null;
    }

    public TtsError getTtsError() {
        return error;
    }

    public static class TtsError {
        private final int code;
        private final String detailMessage;

        public TtsError(int code, String detailMessage) {
            this.code = code;
            this.detailMessage = detailMessage;
        }

        public int getCode() {
            return code;
        }

        public String getDetailMessage() {
            return detailMessage;
        }
    }
}
