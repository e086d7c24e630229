/*
 * Holds one service notice as a mutable object: IDs, type and level codes, text, image and link,
 * send and view times, read state, sender details, and two local fields, LSTATE and LEXTRA.
 * setLikeState stores a like state in LEXTRA as decimal text, and getLikeState turns it back into
 * an int. isRead decides whether the notice is read from the view time and LSTATE. A static helper
 * turns comma-separated ID text into a long array.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.Date;

// 服务公告
public class SERVICE_NOTICE extends Bean implements Serializable {
    /**
     * Notice type codes for TYPE. Only these values are named here, and setTYPE stores any other
     * int as it is.
     */
    public final static int TYPE_SERVICE_NOTICE_0 = 0; // 默认消息
    public final static int TYPE_SERVICE_NOTICE_197 = 197; //197请保养
    public final static int TYPE_SERVICE_NOTICE_198 = 198; //198请维修
    public final static int TYPE_SERVICE_NOTICE_259 = 259; //259车检通知
    public final static int TYPE_SERVICE_NOTICE_260 = 260; //260已预约保养
    public final static int TYPE_SERVICE_NOTICE_269 = 269; //269是保险通知
    public final static int TYPE_SERVICE_NOTICE_274 = 274; //274有预约记录
    public final static int TYPE_SERVICE_NOTICE_279 = 279; //预定时间变更通知
    public final static int TYPE_SERVICE_NOTICE_281 = 281; //281点评通知

    public static final int STATE_UNREAD = 0; // 未读
    public static final int STATE_READ = 1; // 已读

    /**
     * Values that getLikeState returns and setLikeState writes. UNKNOWN (0) is also what
     * getLikeState returns when LEXTRA is null or not an integer.
     */
    public static final int L_LIKE_STATE_UNDO = -1; // 否定
    public static final int L_LIKE_STATE_UNKNOWN = 0; // 空
    public static final int L_LIKE_STATE_DONE = 1; // 肯定

    public static final int FLAG_LOADING_LINK = 1; // 加载链接
    public static final int FLAG_LOADING_LIKE = 1; // 加载点赞信息
    /**
     * Built by shifting, these are the bits 2 and 4, so they can be combined into one int with |
     * and tested with &.
     */
    public static final int FLAG_ADDING_LIKE = 1 << 1; // 添加点赞信息
    public static final int FLAG_MARK_READ = 1 << 2; // 标记已读

    private long ID = 0; // ID
    private long DOMAIN_ID = 0; // 域ID
    private int TYPE = 0; // 消息类型
    private String TITLE = null; // 消息标题
    private String SUB_TITLE = null; // 摘要-副标题
    private String CONTENT = null; //内容
    private String IMG = null; //缩略图
    private String URL = null; //URL
    private Date SEND_TIME = null; //发送时间
    private long SP_ID = 0; // 服务站ID
    private int U_ID = 0; // 用户ID
    private long MB_ID = 0; // 绑定ID
    private Date VIEW_TIME = null; // 查看时间
    /**
     * Starts as STATE_READ, not STATE_UNREAD. isRead reads VIEW_TIME and LSTATE, not this field.
     */
    private int STATE = STATE_READ; // 查看状态 0：未查看 1：已查看
    private int SN_LEVEL = 0; //消息等级
    private long SENDER = 0; //发送者
    /**
     * isRead compares this field against 1.
     */
    private int LSTATE = 0; // 本地消息状态
    /**
     * setLikeState overwrites anything else stored here.
     */
    private String LEXTRA = null; // 本地信息扩展字段，保存点赞状态

    private String FD_NAME; //名称
    private String FD_MOBILEPHONE; //移动电话
    private String HX; //环信账号id
    private String FD_HEAD_PIC; //头像

    public String getCONTENT() {
        return CONTENT;
    }

    public long getDOMAIN_ID() {
        return DOMAIN_ID;
    }

    public String getFD_HEAD_PIC() {
        return FD_HEAD_PIC;
    }

    public String getFD_MOBILEPHONE() {
        return FD_MOBILEPHONE;
    }

    public String getFD_NAME() {
        return FD_NAME;
    }

    public String getHX() {
        return HX;
    }

    public long getID() {
        return ID;
    }

    public String getIMG() {
        return IMG;
    }

    public String getLEXTRA() {
        return LEXTRA;
    }

    public int getLSTATE() {
        return LSTATE;
    }

    /**
     * Parses LEXTRA as a decimal int: "1" gives 1 and "-1" gives -1, while null, "" or "abc" give
     * L_LIKE_STATE_UNKNOWN (0). Any other integer, such as "5", is returned as it is, not limited
     * to the three like constants.
     */
    public int getLikeState() {
        if (LEXTRA == null) {
            return L_LIKE_STATE_UNKNOWN;
        }

        try {
            return Integer.parseInt(LEXTRA);
        } catch (Exception e) {
            return L_LIKE_STATE_UNKNOWN;
        }
    }

    public long getMB_ID() {
        return MB_ID;
    }

    public long getSENDER() {
        return SENDER;
    }

    public Date getSEND_TIME() {
        return SEND_TIME;
    }

    public int getSN_LEVEL() {
        return SN_LEVEL;
    }

    public long getSP_ID() {
        return SP_ID;
    }

    public int getSTATE() {
        return STATE;
    }

    public String getSUB_TITLE() {
        return SUB_TITLE;
    }

    public String getTITLE() {
        return TITLE;
    }

    public int getTYPE() {
        return TYPE;
    }

    public String getURL() {
        return URL;
    }

    /**
     * Widens the int field to long; setU_ID still takes only an int.
     */
    public long getU_ID() {
        return U_ID;
    }

    public Date getVIEW_TIME() {
        return VIEW_TIME;
    }

    public boolean isRead() {
        // True if the notice has a view time or if LSTATE is 1. For example, a null VIEW_TIME with
        // LSTATE 1 still counts as read.
        return getVIEW_TIME() != null || getLSTATE() == 1;
    }

    public void setCONTENT(String cONTENT) {
        CONTENT = cONTENT;
    }

    public void setDOMAIN_ID(long dOMAIN_ID) {
        DOMAIN_ID = dOMAIN_ID;
    }

    public void setFD_HEAD_PIC(String fD_HEAD_PIC) {
        FD_HEAD_PIC = fD_HEAD_PIC;
    }

    public void setFD_MOBILEPHONE(String fD_MOBILEPHONE) {
        FD_MOBILEPHONE = fD_MOBILEPHONE;
    }

    public void setFD_NAME(String fD_NAME) {
        FD_NAME = fD_NAME;
    }

    public void setHX(String hX) {
        HX = hX;
    }

    public void setID(long iD) {
        ID = iD;
    }

    public void setIMG(String iMG) {
        IMG = iMG;
    }

    public void setLEXTRA(String lEXTRA) {
        LEXTRA = lEXTRA;
    }

    public void setLSTATE(int lSTATE) {
        LSTATE = lSTATE;
    }

    public void setLikeState(int likeState) {
        // Writes the int as decimal text, so -1 becomes "-1", which getLikeState parses back to
        // the same value.
        this.LEXTRA = likeState + "";
    }

    public void setMB_ID(long mB_ID) {
        MB_ID = mB_ID;
    }

    public void setSENDER(long sENDER) {
        SENDER = sENDER;
    }

    public void setSEND_TIME(Date sEND_TIME) {
        SEND_TIME = sEND_TIME;
    }

    public void setSN_LEVEL(int sN_LEVEL) {
        SN_LEVEL = sN_LEVEL;
    }

    public void setSP_ID(long sP_ID) {
        SP_ID = sP_ID;
    }

    public void setSTATE(int sTATE) {
        STATE = sTATE;
    }

    public void setSUB_TITLE(String sUB_TITLE) {
        SUB_TITLE = sUB_TITLE;
    }

    public void setTITLE(String tITLE) {
        TITLE = tITLE;
    }

    public void setTYPE(int tYPE) {
        TYPE = tYPE;
    }

    public void setURL(String uRL) {
        URL = uRL;
    }

    public void setU_ID(int u_ID) {
        U_ID = u_ID;
    }

    public void setVIEW_TIME(Date vIEW_TIME) {
        VIEW_TIME = vIEW_TIME;
    }

    // 解析逗号分隔的优惠券ID，解析失败返回null
    public static long[] getServiceCouponIds(String text) {
        if (text == null) {
            return null;
        }

        try {
            // Splits on every comma. Java's split drops trailing empty strings, so "3,17," gives
            // [3, 17] and "," gives an empty array. An empty middle part, as in "3,,17", or the
            // empty text "" reaches parseLong as "" and fails.
            String[] ssCouponIds = text.split(",");
            long[] serviceCouponIds = new long[ssCouponIds.length];
            for (int i = 0; i < serviceCouponIds.length; i++) {
                // parseLong accepts no spaces, so "3, 17" fails on " 17". A single failure
                // discards the whole array, and the method returns null rather than a partial
                // result.
                serviceCouponIds[i] = Long.parseLong(ssCouponIds[i]);
            }
            return serviceCouponIds;
        } catch (Exception e) {
        }

        return null;
    }
}
