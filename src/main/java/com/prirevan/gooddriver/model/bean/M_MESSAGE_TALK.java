/*
 * Holds one chat message between two parties: sender and receiver ids, a message id, send time,
 * content, a type code and a read flag, all set and read through plain accessors with no
 * validation.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;

public class M_MESSAGE_TALK extends Bean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Party ids are long while the message id is an int, so the two kinds of id are not
     * interchangeable.
     */
    private long sender;
    private int id;
    /**
     * 接收方 id
     */
    private long receiver;
    private String sendTime;
    private String content;
    private int type;
    /**
     * Read state is an int, not a boolean; this class gives its values no meaning, so callers
     * decide what each one stands for.
     */
    private int isRead;


    public long getSender() {
        return sender;
    }

    public int getId() {
        return id;
    }

    public long getReceiver() {
        return receiver;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setSender(long sender) {
        this.sender = sender;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setReceiver(long receiver) {
        this.receiver = receiver;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

}
