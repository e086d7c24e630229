/*
 * Holds one activity record whose kind is given by an AB_TYPE value, with its publish and pin
 * data, counters, owning ids and at most one nested member-activity or favourable detail object.
 * Getters and setters pass each field through unchanged, except the two image getters, which run
 * the stored string through ApiBaseTask.resolveUrl on every read. Nothing is validated, so ids and
 * counters stay 0 and strings and dates stay null until a setter or deserializer fills them.
 */
package com.prirevan.gooddriver.model.bean;

import com.prirevan.gooddriver.net.task.ApiBaseTask;

import java.io.Serializable;
import java.util.Date;

/**
 * The serial warning is suppressed and no serialVersionUID is declared, so Java derives the stream
 * id from the class shape. Adding, removing or retyping a field therefore makes earlier serialized
 * instances unreadable.
 */
@SuppressWarnings("serial")
public class ACTIVITY_BASEINFO extends Bean implements Serializable {

    /**
     * Values 1 to 4 are meant for AB_TYPE, but setAB_TYPE never checks against them, so any int
     * can be stored.
     */
    public static final int AB_TYPE_NEWS = 1;
    public static final int AB_TYPE_MEMBER = 2;
    /**
     * 优惠/促销
     */
    public static final int AB_TYPE_FAVORABLE = 3;
    public static final int AB_TYPE_NEWS_PERSONAL = 4;

    /**
     * Equals 1 (1 << 0), the lowest bit, so it can be combined with other bits by OR and tested
     * with AND.
     */
    public static final int FLAG_LOADING_CHECK_STATIS = (1 << 0);

    private long AB_ID = 0;
    private int AB_TYPE = 0;
    private String AB_TITLE = null;
    private String AB_COVER_IMG = null;
    private boolean AB_IS_TOP = false;
    private boolean AB_IS_APP_TOP = false;
    private Date AB_TOP_TIME = null;
    private Date AB_PUBLISH_DATE = null;
    private String AB_APP_TOP_IMG = null;
    private String AB_CONTENT = null;
    private String AB_CONTENT_URL = null;
    private int AB_READER_NUM = 0;
    private int AB_LIKE_NUM = 0;
    private int AB_UNLIKE_NUM = 0;
    private int AB_SHARE_NUM = 0;
    private long SP_ID = 0;
    private long SS_ID = 0;
    private String SP_NAME = null;
    /**
     * This is an int rather than a boolean like the two pin flags, so its getter returns the raw
     * number, which defaults to 0.
     */
    private int AB_IS_MARKET = 0;
    /**
     * These fields share their type names, so inside this class the bare name in an expression
     * means the field, and a static member of either type must be reached through the qualified
     * type name. Both default to null, so callers must null-check them before reading details.
     */
    private ACTIVITY_MEMBER ACTIVITY_MEMBER = null;
    private ACTIVITY_FAVOURABLE ACTIVITY_FAVOURABLE = null;

    private long MB_ID = 0;

    /**
     * A plain result flag that is false until setOpSucceed is called; nothing in this class sets
     * it on its own.
     */
    private boolean isOpSucceed = false;

    /**
     * Returns the resolved form of the stored value, while setAB_APP_TOP_IMG stores its argument
     * unchanged, so a value that is set and read back may differ.
     */
    public String getAB_APP_TOP_IMG() {
        return ApiBaseTask.resolveUrl(AB_APP_TOP_IMG);
    }

    public String getAB_CONTENT() {
        return AB_CONTENT;
    }

    public String getAB_CONTENT_URL() {
        return AB_CONTENT_URL;
    }

    /**
     * Resolves on read in the same way as getAB_APP_TOP_IMG; setAB_COVER_IMG keeps the raw string.
     */
    public String getAB_COVER_IMG() {
        return ApiBaseTask.resolveUrl(AB_COVER_IMG);
    }

    public long getAB_ID() {
        return AB_ID;
    }

    public boolean getAB_IS_APP_TOP() {
        return AB_IS_APP_TOP;
    }

    public int getAB_IS_MARKET() {
        return AB_IS_MARKET;
    }

    public boolean getAB_IS_TOP() {
        return AB_IS_TOP;
    }

    public int getAB_LIKE_NUM() {
        return AB_LIKE_NUM;
    }

    public Date getAB_PUBLISH_DATE() {
        return AB_PUBLISH_DATE;
    }

    public int getAB_READER_NUM() {
        return AB_READER_NUM;
    }

    public int getAB_SHARE_NUM() {
        return AB_SHARE_NUM;
    }

    public String getAB_TITLE() {
        return AB_TITLE;
    }

    public Date getAB_TOP_TIME() {
        return AB_TOP_TIME;
    }

    public int getAB_TYPE() {
        return AB_TYPE;
    }

    public int getAB_UNLIKE_NUM() {
        return AB_UNLIKE_NUM;
    }

    public ACTIVITY_FAVOURABLE getACTIVITY_FAVOURABLE() {
        return ACTIVITY_FAVOURABLE;
    }

    public ACTIVITY_MEMBER getACTIVITY_MEMBER() {
        return ACTIVITY_MEMBER;
    }

    public long getMB_ID() {
        return MB_ID;
    }

    public long getSP_ID() {
        return SP_ID;
    }

    public String getSP_NAME() {
        return SP_NAME;
    }

    public long getSS_ID() {
        return SS_ID;
    }

    public boolean isOpSucceed() {
        return isOpSucceed;
    }

    public void setAB_APP_TOP_IMG(String aB_APP_TOP_IMG) {
        AB_APP_TOP_IMG = aB_APP_TOP_IMG;
    }

    public void setAB_CONTENT(String aB_CONTENT) {
        AB_CONTENT = aB_CONTENT;
    }

    public void setAB_CONTENT_URL(String aB_CONTENT_URL) {
        AB_CONTENT_URL = aB_CONTENT_URL;
    }

    public void setAB_COVER_IMG(String aB_COVER_IMG) {
        AB_COVER_IMG = aB_COVER_IMG;
    }

    public void setAB_ID(long aB_ID) {
        AB_ID = aB_ID;
    }

    public void setAB_IS_APP_TOP(boolean aB_IS_APP_TOP) {
        AB_IS_APP_TOP = aB_IS_APP_TOP;
    }

    public void setAB_IS_MARKET(int aB_IS_MARKET) {
        AB_IS_MARKET = aB_IS_MARKET;
    }

    public void setAB_IS_TOP(boolean aB_IS_TOP) {
        AB_IS_TOP = aB_IS_TOP;
    }

    public void setAB_LIKE_NUM(int aB_LIKE_NUM) {
        AB_LIKE_NUM = aB_LIKE_NUM;
    }

    public void setAB_PUBLISH_DATE(Date aB_PUBLISH_DATE) {
        AB_PUBLISH_DATE = aB_PUBLISH_DATE;
    }

    public void setAB_READER_NUM(int aB_READER_NUM) {
        AB_READER_NUM = aB_READER_NUM;
    }

    public void setAB_SHARE_NUM(int aB_SHARE_NUM) {
        AB_SHARE_NUM = aB_SHARE_NUM;
    }

    public void setAB_TITLE(String aB_TITLE) {
        AB_TITLE = aB_TITLE;
    }

    public void setAB_TOP_TIME(Date aB_TOP_TIME) {
        AB_TOP_TIME = aB_TOP_TIME;
    }

    public void setAB_TYPE(int aB_TYPE) {
        AB_TYPE = aB_TYPE;
    }

    public void setAB_UNLIKE_NUM(int aB_UNLIKE_NUM) {
        AB_UNLIKE_NUM = aB_UNLIKE_NUM;
    }

    public void setACTIVITY_FAVOURABLE(
            ACTIVITY_FAVOURABLE aCTIVITY_FAVOURABLE) {
        ACTIVITY_FAVOURABLE = aCTIVITY_FAVOURABLE;
    }

    public void setACTIVITY_MEMBER(ACTIVITY_MEMBER aCTIVITY_MEMBER) {
        ACTIVITY_MEMBER = aCTIVITY_MEMBER;
    }

    public void setMB_ID(long mB_ID) {
        MB_ID = mB_ID;
    }

    public void setOpSucceed(boolean isOpSucceed) {
        this.isOpSucceed = isOpSucceed;
    }

    public void setSP_ID(long sP_ID) {
        SP_ID = sP_ID;
    }

    public void setSP_NAME(String sP_NAME) {
        SP_NAME = sP_NAME;
    }

    public void setSS_ID(long sS_ID) {
        SS_ID = sS_ID;
    }

}
