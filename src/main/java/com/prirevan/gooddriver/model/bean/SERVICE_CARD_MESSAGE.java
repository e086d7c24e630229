/*
 * Holds one message sent to a member as a mutable data object: type code, title and body text,
 * image and link, send and view times, the related station, user, binding and notice IDs, and read
 * flags. The type and state fields are plain ints, and the constants here name the values that
 * other code compares them against. Setters store values as given, with no range or null checks.
 */
package com.prirevan.gooddriver.model.bean;

import java.util.Date;

// 服务卡返回消息
public class SERVICE_CARD_MESSAGE {
    /**
     * Message type codes for TYPE. They are not contiguous: 255 to 257, 259 and 261 have no
     * constant here, so treat them as separate codes rather than as a range.
     */
    public final static int TYPE_BILL_ADD = 250; // 余额增加
    public final static int TYPE_BILL_CONSUMPTION = 251; // 余额消费
    public final static int TYPE_INTEGRAL_ADD = 252; // 积分增加
    public final static int TYPE_INTEGRAL_CONSUMPTION = 253; //积分消费
    public final static int TYPE_BILL_REVERT = 254; //余额退回
    public final static int TYPE_INTEGRAL_TIMEOVER = 258; // 积分过期
    /**
     * The value 260 is also used by SERVICE_NOTICE.TYPE_SERVICE_NOTICE_260, so the number alone
     * does not tell which class a code came from.
     */
    public final static int TYPE_MAINTAIN = 260;
    public final static int TYPE_BAOXIAN = 262;
    public final static int TYPE_NIANSHEN = 263;
    public final static int TYPE_VIOLATION = 264;//违章

    /**
     * Values for STATE. The field starts at 0, which equals STATE_UNREAD, so a new message counts
     * as unread until setSTATE is called.
     */
    public final static int STATE_UNREAD = 0;
    public final static int STATE_READ = 1;

    private long ID = 0; // ID
    private int TYPE = 0; // 消息类型
    private String TITLE = null; // 消息标题
    private String SUB_TITLE = null; // 摘要-副标题
    private String CONTENT = null; //内容
    private String IMG = null; //缩略图
    private String URL = null;//详情
    private Date SEND_TIME = null; //发送时间
    private long SP_ID = 0; // 服务站ID
    /**
     * Unlike the long IDs around it, the user ID is an int, so setU_ID accepts only values in int
     * range.
     */
    private int U_ID = 0; // 用户ID
    private long MB_ID = 0; // 绑定ID
    private Date VIEW_TIME = null; // 查看时间
    private String TYPE_NAME = null; // 消息类型名称
    private long RECEIVER = 0;// 接收者
    private long NOTICE = 0; // 通知ID
    private int STATE = 0; // 查看状态 0：未查看 1：已查看
    private int LSCM_STATE=0;//是否是app消息 1:app

    public String getCONTENT() {
        return CONTENT;
    }

    public long getID() {
        return ID;
    }

    public String getIMG() {
        return IMG;
    }

    public int getLSCM_STATE() {
        return LSCM_STATE;
    }

    public long getMB_ID() {
        return MB_ID;
    }

    public long getNOTICE() {
        return NOTICE;
    }

    public long getRECEIVER() {
        return RECEIVER;
    }

    public Date getSEND_TIME() {
        return SEND_TIME;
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

    public String getTYPE_NAME() {
        return TYPE_NAME;
    }

    public String getURL() {
        return URL;
    }

    public int getU_ID() {
        return U_ID;
    }

    public Date getVIEW_TIME() {
        return VIEW_TIME;
    }

    public void setCONTENT(String cONTENT) {
        CONTENT = cONTENT;
    }

    public void setID(long iD) {
        ID = iD;
    }

    public void setIMG(String iMG) {
        IMG = iMG;
    }

    public void setLSCM_STATE(int lSCM_STATE) {
        LSCM_STATE = lSCM_STATE;
    }

    public void setMB_ID(long mB_ID) {
        MB_ID = mB_ID;
    }

    public void setNOTICE(long nOTICE) {
        NOTICE = nOTICE;
    }

    public void setRECEIVER(long rECEIVER) {
        RECEIVER = rECEIVER;
    }

    /**
     * Keeps the given Date reference itself, so a later change to that Date object shows up here.
     */
    public void setSEND_TIME(Date sEND_TIME) {
        SEND_TIME = sEND_TIME;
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

    public void setTYPE_NAME(String tYPE_NAME) {
        TYPE_NAME = tYPE_NAME;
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
}
