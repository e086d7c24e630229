package com.prirevan.gooddriver.module.phone.call;

class CallbackAdapter implements CallStateMonitor.CallStateCallback {
    final DrivingCallManager owner;

    CallbackAdapter(DrivingCallManager owner) {
        this.owner = owner;
    }

    @Override
    public void onCallStateChanged(int state) {
        // 0: idle, 1: answered incoming call, 2: outgoing call
        switch (state) {
            case 0:
                owner.hangUp();
                break;
            case 1:
            case 2:
                owner.startCallRecord(state == 1);
                break;
        }
    }


    @Override
    public void onCallStateChangedPhoneNum(String phoneNum) {
        owner.callback.onPhoneNumberReceived(phoneNum);
    }
}
