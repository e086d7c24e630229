/*
 * Carries one message as a serializable bean: identifiers, sender and receiver details, title,
 * content, send time, type codes, read and send-status flags, route counts and a raw string value.
 * The nested M_VALUE class shares its name with that string field, which Java allows because
 * fields and types live in separate namespaces. That class is a JsonModel holding experience,
 * gold, level, mileage and similar figures, plus a list of CheckResult entries that each pair a
 * UV_ID with a list of strings. Its fromJson fills fields from a JSONObject, and its toJson writes
 * them back under the same keys.
 */
package com.prirevan.gooddriver.model.bean;

import com.prirevan.gooddriver.json.JsonModel;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class M_MESSAGE extends Bean implements Serializable {

    /**
     * Named type codes; M_TYPE starts at -1, which matches none of them, so an unset message never
     * equals any of these.
     */
    public static final int M_TYPE_404 = 404;

    public static final int M_TYPE_403 = 403;

    public static final int M_TYPE_410 = 410;

    /**
     * Pinned to 1L so that instances serialized earlier stay readable after compatible changes
     * such as adding a field; changing it makes those older streams fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private long MC_ID = 0;

    private long SP_ID = 0;

    private String M_CONTENT = null; // content

    private long M_ID = 0; // message_id

    private boolean M_ISREAD = false; // 已阅读

    private long M_RECEIVERID = 0; // 接收ID

    private String M_RECEIVERNAME = null; // 接收人

    /**
     * The setter stores and the getter returns the same Date instance, so mutating it through
     * either side changes this message's send time.
     */
    private Date M_SENDTIME = null; // 发送时间

    private String M_TITLE = null; // 标题

    private int M_TYPE = -1; // 类型

    private String M_VALUE = null; // 数据

    private int UV_ID = 0;

    private long U_ID = 0;

    private long S_ID = 0;

    private String SENDER_NAME;

    private int M_NEW_TYPE = -1;

    private int R_ID = 0; // 路线ID

    /**
     * Kept apart from M_ISREAD; the two flags are set independently and nothing here keeps them in
     * step.
     */
    private boolean M_ISREAD_LOCAL = false;

    private int M_SEND_STATUS = 0;

    private String U_NICKNAME;

    private String U_USERAVATAR;

    private int M_ALL_ROUTE_COUNT = 0;

    private int M_LIMIT_ROUTE_COUNT = 0;

    public long getMC_ID() {
        return MC_ID;
    }

    public int getM_ALL_ROUTE_COUNT() {
        return M_ALL_ROUTE_COUNT;
    }

    public String getM_CONTENT() {
        return M_CONTENT;
    }

    public long getM_ID() {
        return M_ID;
    }

    public boolean getM_ISREAD() {
        return M_ISREAD;
    }

    public boolean getM_ISREAD_LOCAL() {
        return M_ISREAD_LOCAL;
    }

    public int getM_LIMIT_ROUTE_COUNT() {
        return M_LIMIT_ROUTE_COUNT;
    }

    public int getM_NEW_TYPE() {
        return M_NEW_TYPE;
    }

    public long getM_RECEIVERID() {
        return M_RECEIVERID;
    }

    public String getM_RECEIVERNAME() {
        return M_RECEIVERNAME;
    }

    public Date getM_SENDTIME() {
        return M_SENDTIME;
    }

    public int getM_SEND_STATUS() {
        return M_SEND_STATUS;
    }

    public String getM_TITLE() {
        return M_TITLE;
    }

    public int getM_TYPE() {
        return M_TYPE;
    }

    public String getM_VALUE() {
        return M_VALUE;
    }

    public int getR_ID() {
        return R_ID;
    }

    public String getSENDER_NAME() {
        return SENDER_NAME;
    }

    public long getSP_ID() {
        return SP_ID;
    }

    public long getS_ID() {
        return S_ID;
    }

    public int getUV_ID() {
        return UV_ID;
    }

    public long getU_ID() {
        return U_ID;
    }

    public String getU_NICKNAME() {
        return U_NICKNAME;
    }

    public String getU_USERAVATAR() {
        return U_USERAVATAR;
    }

    public void setMC_ID(long mC_ID) {
        this.MC_ID = mC_ID;
    }

    public void setM_ALL_ROUTE_COUNT(int m_ALL_ROUTE_COUNT) {
        this.M_ALL_ROUTE_COUNT = m_ALL_ROUTE_COUNT;
    }

    public void setM_CONTENT(String m_CONTENT) {
        this.M_CONTENT = m_CONTENT;
    }

    public void setM_ID(long m_ID) {
        this.M_ID = m_ID;
    }

    public void setM_ISREAD(boolean m_ISREAD) {
        this.M_ISREAD = m_ISREAD;
    }

    public void setM_ISREAD_LOCAL(boolean m_ISREAD_LOCAL) {
        this.M_ISREAD_LOCAL = m_ISREAD_LOCAL;
    }

    public void setM_LIMIT_ROUTE_COUNT(int m_LIMIT_ROUTE_COUNT) {
        this.M_LIMIT_ROUTE_COUNT = m_LIMIT_ROUTE_COUNT;
    }

    public void setM_NEW_TYPE(int m_NEW_TYPE) {
        this.M_NEW_TYPE = m_NEW_TYPE;
    }

    public void setM_RECEIVERID(long m_RECEIVERID) {
        this.M_RECEIVERID = m_RECEIVERID;
    }

    public void setM_RECEIVERNAME(String m_RECEIVERNAME) {
        this.M_RECEIVERNAME = m_RECEIVERNAME;
    }

    public void setM_SENDTIME(Date m_SENDTIME) {
        this.M_SENDTIME = m_SENDTIME;
    }

    public void setM_SEND_STATUS(int m_SEND_STATUS) {
        this.M_SEND_STATUS = m_SEND_STATUS;
    }

    public void setM_TITLE(String m_TITLE) {
        this.M_TITLE = m_TITLE;
    }

    public void setM_TYPE(int m_TYPE) {
        this.M_TYPE = m_TYPE;
    }

    public void setM_VALUE(String m_VALUE) {
        this.M_VALUE = m_VALUE;
    }

    public void setR_ID(int r_ID) {
        this.R_ID = r_ID;
    }

    public void setSENDER_NAME(String sENDER_NAME) {
        this.SENDER_NAME = sENDER_NAME;
    }

    public void setSP_ID(long sP_ID) {
        this.SP_ID = sP_ID;
    }

    public void setS_ID(long s_ID) {
        this.S_ID = s_ID;
    }

    public void setUV_ID(int uV_ID) {
        this.UV_ID = uV_ID;
    }

    public void setU_ID(long u_ID) {
        this.U_ID = u_ID;
    }

    public void setU_NICKNAME(String u_NICKNAME) {
        this.U_NICKNAME = u_NICKNAME;
    }

    public void setU_USERAVATAR(String u_USERAVATAR) {
        this.U_USERAVATAR = u_USERAVATAR;
    }

    public static class M_VALUE extends JsonModel {

        private int ExpValue = 0;
        private int Gold = 0;
        private int ExpLevel = 0;
        private float ExpLevelRank = 0;
        private float ExpPercent = 0;
        private int TaskUndone = 0;
        private int Title = 0;
        private String TitleMileage = null;
        private String TitleAssess = null;
        private String Ids = null;
        private String R_DAY = null;
        private float Mileage = 0;
        private List<CheckResult> CheckResultList = null;

        @Override
        protected void fromJson(JSONObject jsonObject) {
            // Each numeric read passes the field's current value as the fallback, so calling
            // fromJson on an existing object keeps its old numbers whenever the helper uses that
            // fallback; the string reads take no fallback.
            ExpValue = getInt(jsonObject, "ExpValue", ExpValue);
            Gold = getInt(jsonObject, "Gold", Gold);
            ExpLevel = getInt(jsonObject, "ExpLevel", ExpLevel);
            ExpLevelRank = getFloat(jsonObject, "ExpLevelRank", ExpLevelRank);
            ExpPercent = getFloat(jsonObject, "ExpPercent", ExpPercent);
            TaskUndone = getInt(jsonObject, "TaskUndone", TaskUndone);
            Title = getInt(jsonObject, "Title", Title);
            TitleMileage = getString(jsonObject, "TitleMileage");
            TitleAssess = getString(jsonObject, "TitleAssess");
            Ids = getString(jsonObject, "Ids");
            R_DAY = getString(jsonObject, "R_DAY");
            Mileage = getFloat(jsonObject, "Mileage", Mileage);
            // getJSONArray throws JSONException when CheckResult is absent or not an array; the
            // exception is caught and printed, CheckResultList keeps its previous value (null on a
            // new object), and the scalar fields above are already set because this step runs
            // last.
            try {
                CheckResultList = parseList(jsonObject.getJSONArray("CheckResult"), CheckResult.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public List<CheckResult> getCheckResult() {
            return CheckResultList;
        }

        public int getExpLevel() {
            return ExpLevel;
        }

        public float getExpLevelRank() {
            return ExpLevelRank;
        }

        public int getExpValue() {
            return ExpValue;
        }

        public int getGold() {
            return Gold;
        }

        public String getIds() {
            return Ids;
        }

        public float getMileage() {
            return Mileage;
        }

        public String getR_DAY() {
            return R_DAY;
        }

        public int getTaskUndone() {
            return TaskUndone;
        }

        public int getTitle() {
            return Title;
        }

        public String getTitleAssess() {
            return TitleAssess;
        }

        public String getTitleMileage() {
            return TitleMileage;
        }

        @Override
        protected void toJson(JSONObject jsonObject) {
            try {
                // All keys sit in one try block, so if any put throws, for example on a NaN or
                // infinite float, which org.json rejects, the keys after it are not written and a
                // partial object is left.
                jsonObject.put("ExpValue", ExpValue);
                jsonObject.put("Gold", Gold);
                jsonObject.put("ExpLevel", ExpLevel);
                jsonObject.put("ExpLevelRank", ExpLevelRank);
                jsonObject.put("ExpPercent", ExpPercent);
                jsonObject.put("TaskUndone", TaskUndone);
                jsonObject.put("Title", Title);
                // org.json removes the key instead of storing a null when the value is null, so
                // unset strings are simply absent from the output.
                jsonObject.put("TitleMileage", TitleMileage);
                jsonObject.put("TitleAssess", TitleAssess);
                jsonObject.put("Ids", Ids);
                jsonObject.put("R_DAY", R_DAY);
                jsonObject.put("Mileage", Mileage);
                // Written unconditionally, unlike ListResult in CheckResult.toJson, which is only
                // written when non-null.
                jsonObject.put("CheckResult", toJsonArray(CheckResultList));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * One entry of the CheckResult array: a UV_ID and the strings found under ListResult.
         */
        public static class CheckResult extends JsonModel {

            private int UV_ID = 0;
            private List<String> ListResult = null;

            @Override
            protected void fromJson(JSONObject jsonObject) {
                // UV_ID keeps its current value as fallback; the ListResult read below follows the
                // same catch-and-print path as CheckResult in the outer class, leaving ListResult
                // unchanged when the key is missing.
                UV_ID = getInt(jsonObject, "UV_ID", UV_ID);
                try {
                    ListResult = toList(jsonObject.getJSONArray("ListResult"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            public List<String> getListResult() {
                return ListResult;
            }

            public int getUV_ID() {
                return UV_ID;
            }

            @Override
            protected void toJson(JSONObject jsonObject) {
                try {
                    jsonObject.put("UV_ID", UV_ID);
                    // Skipping a null list means the key is omitted, so a later fromJson on this
                    // output would hit the JSONException path and leave ListResult as it was.
                    if (ListResult != null) {
                        jsonObject.put("ListResult", stringList2JsonArray(ListResult));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
