/*
 * Reports a result that cannot be handled; the message appends the event's string form, or "null"
 * when no event was given.
 */
package com.prirevan.gooddriver.speech.recognizer.result;

public class UnsupportedEventException extends UnsupportedOperationException {

    private RecognitionResult event;

    public UnsupportedEventException(RecognitionResult event) {
        this.event = event;
    }

    @Override
    public String getMessage() {
        return "Unsupported event:" + event;
    }
}
