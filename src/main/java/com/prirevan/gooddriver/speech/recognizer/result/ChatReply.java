/*
 * Wraps a conversational reply: ofAnswer carries only answer text, while ofQuestion keeps the
 * question as raw text plus a fixed prompt hint. getReply returns only the hint, so toSpeech
 * yields null for answer replies and an urgent spoken prompt ending in a full stop for question
 * replies. getSpeakText returns the answer, which setAnswer can replace later.
 */
package com.prirevan.gooddriver.speech.recognizer.result;

import com.prirevan.gooddriver.speech.task.PlayTask;

public class ChatReply extends InvalidResult {

    private String answer;
    private final String hint;

    private ChatReply(String rawText, String answer, String hint) {
        super(rawText, 1);
        this.answer = answer;
        this.hint = hint;
    }

    public static ChatReply ofAnswer(String answer) {
        return new ChatReply(null, answer, null);
    }

    public static ChatReply ofQuestion(String question) {
        return new ChatReply(question, null, "请吩咐");
    }

    @Override
    public final String getReply() {
        return hint;
    }

    @Override
    public final PlayTask toSpeech() {
        String reply = getReply();
        return reply == null ? null : PlayTask.createUrgentText(reply + "。");
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    @Override
    public final String getSpeakText() {
        return answer;
    }
}
