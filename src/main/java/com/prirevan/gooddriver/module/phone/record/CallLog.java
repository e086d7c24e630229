package com.prirevan.gooddriver.module.phone.record;

public class CallLog {

    private String phoneNumber = null;
    private long callTime = 0;
    // kind of the record, stored as SD_TYPE
    private int type = 0;


    public long getCallTime() {
        return callTime;
    }


    public void setCallTime(long l) {
        this.callTime = l;
    }


    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
