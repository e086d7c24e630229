/*
 * Timer body for RecognitionCallback: it clears the pending-task field, then asks the recognizer
 * to stop listening.
 */
package com.prirevan.gooddriver.speech;

class StopListeningTask implements Runnable {

    final RecognitionCallback owner;

    StopListeningTask(final RecognitionCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.retryTask = null;
        owner.recognizer.stopRecognition();
    }
}
