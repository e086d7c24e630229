/*
 * Mutable holder pairing an integer code with a title, subtitle and body text; each field is set
 * independently through its setter and read back unchanged, with the code starting at 0 and the
 * texts at null.
 */
package com.prirevan.gooddriver.model.local;

public class ContentInfo {
    private int code = 0;
    private String title = null;
    private String subtitle = null;
    private String content = null;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getCode() {
        return code;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

}
