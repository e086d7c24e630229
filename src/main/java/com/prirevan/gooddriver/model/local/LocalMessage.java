package com.prirevan.gooddriver.model.local;

import java.util.Date;

/**
 * A message kept on the phone for the message list: a system message (type 0) or an activity (type 1).
 */
public class LocalMessage {
    private int type = 0;
    private String title = null;
    private String content = null;
    private String imageUrl = null;
    private String linkUrl = null;
    private int state = 0;
    private Date time = null;

    public int getType() {
        return type;
    }

    public void setType(int value) {
        this.type = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String value) {
        this.content = value;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String value) {
        this.imageUrl = value;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String value) {
        this.linkUrl = value;
    }

    public int getState() {
        return state;
    }

    public void setState(int value) {
        this.state = value;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date value) {
        this.time = value;
    }
}
