package com.prirevan.gooddriver.module.phone.record;

public class CallLog {

    private String phoneNumber = null;
    private long callTime = 0;


    public long getCallTime() {
        return callTime;
    }


    public void setCallTime(long l) {
        this.callTime = l;
    }


    public String getPhoneNumber() {
        return phoneNumber;
    }

}
