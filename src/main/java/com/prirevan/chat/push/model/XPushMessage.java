/*
 * Holds one push message as five strings (title, content, type, time, extra) and lets it be passed
 * between Android components as a Parcelable. writeToParcel writes the fields in a fixed order,
 * and CREATOR rebuilds an instance through the private Parcel constructor, which reads them back
 * in that same order.
 */
package com.prirevan.chat.push.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推送消息实体模型
 */
public class XPushMessage implements Parcelable {
    private String title;
    private String content;
    private String type;
    private String time;
    private String extra;

    public XPushMessage() {
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }



    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering either side
     * alone would put values into the wrong fields.
     */
    private XPushMessage(Parcel in) {
        title = in.readString();
        content = in.readString();
        type = in.readString();
        time = in.readString();
        extra = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(title);
        parcel.writeString(content);
        parcel.writeString(type);
        parcel.writeString(time);
        parcel.writeString(extra);
    }

    /**
     * Android looks up this field by name to unparcel instances, so it must stay public, static
     * and final.
     */
    public static final Creator<XPushMessage> CREATOR = new Creator<XPushMessage>() {

        @Override
        public XPushMessage createFromParcel(Parcel source) {
            return new XPushMessage(source);
        }

        @Override
        public XPushMessage[] newArray(int size) {
            return new XPushMessage[size];
        }
    };
}
