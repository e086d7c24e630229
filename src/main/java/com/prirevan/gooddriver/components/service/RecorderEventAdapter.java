/*
 * Forwards screen events to the power tracker's state: user present sets code 3 and screen off
 * sets code 4, keeping the current app state and flag. Screen on changes nothing.
 */
package com.prirevan.gooddriver.components.service;

class RecorderEventAdapter implements PowerConsumptionTracker.ScreenStateMonitor.ScreenStateListener {
    final PowerConsumptionTracker recorder;

    RecorderEventAdapter(PowerConsumptionTracker recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onScreenOn() {
    }

    @Override
    public void onUserPresent() {
        recorder.updateState(recorder.appState, 3, recorder.stateFlag);
    }

    @Override
    public void onScreenOff() {
        recorder.updateState(recorder.appState, 4, recorder.stateFlag);
    }
}
