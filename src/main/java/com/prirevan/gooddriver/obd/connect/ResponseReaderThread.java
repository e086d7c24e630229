/*
 * Runs a ResponseReader's read loop on a separate thread, then clears its running flag when the
 * loop ends.
 */
package com.prirevan.gooddriver.obd.connect;

class ResponseReaderThread extends Thread {

    final TireLearn.ResponseReader owner;

    ResponseReaderThread(TireLearn.ResponseReader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.readLoop();
        owner.running = false;
    }
}
