/*
 * Base class for user messages. It holds the shared fields and turns them into JSON and back.
 * parseByType picks a subclass from a type code, then parseJson hands the parsed object to the
 * overridable fromJson; subclasses extend it to read their own keys. toJson() builds a new object
 * through the overridable toJson(JSONObject) in the same way. Keys mix plain names with U_ID and
 * UV_ID, and all three dates use one pattern with milliseconds. Both directions must keep the same
 * keys and pattern so a saved message loads back.
 */
package com.prirevan.gooddriver.message;

import com.prirevan.gooddriver.jump.action.ActionParser;
import com.prirevan.gooddriver.db.BaseEntity;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.tool.StringUtils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Message2 extends BaseEntity
{
    /**
     * localId, userId and uvId keep their current value when a re-parse finds no key for them,
     * because fromJson passes the current value as the fallback.
     */
    private int localId; // LM_ID
    private int userId; // U_ID
    private int uvId; // UV_ID
    private String title;
    private String content;
    private String iconUrl;
    private String imageUrl;
    private String linkUrl;
    private Date time;
    private String extra;
    /**
     * Both flags are written to JSON as 1 or 0, not as booleans.
     */
    private boolean readState = false;
    private boolean hiddenState = false;
    private int whereShow = 0;
    private String childId;
    private Date fromTime, toTime;

    /**
     * The codes are 1 for NormalMessage, 2 for ServiceMessage and 3 for PushMessage, the same
     * values each subclass's getType returns. Any other code gives null without reading the JSON.
     * A null or unparsable string also gives null.
     */
    public static Message2 parseByType(int type, String messageJson)
    {
        Message2 message = null;
        switch (type) {
            case 1:
                message = new NormalMessage();
                break;
            case 2:
                message = new ServiceMessage();
                break;
            case 3:
                message = new PushMessage();
                break;
        }
        return message != null ? message.parseJson(messageJson) : null;
    }

    public abstract int getType();

    /**
     * This setter and setFromTime, setToTime and setWhereShow are package-private, so only classes
     * in this package, such as PushMessage, can set those fields.
     */
    void setIconUrl(String iconUrl)
    {
        this.iconUrl = iconUrl;
    }

    public void setLocalId(int localId)
    {
        this.localId = localId;
    }

    /**
     * Copies only the local id and the read and hidden states. Title, content, times and the other
     * fields keep this object's values. A null argument leaves everything unchanged.
     */
    public void copyStateFrom(Message2 message)
    {
        if (message == null) {
            return;
        }
        setLocalId(message.getLocalId());
        setReadState(message.isReadState());
        setHiddenState(message.isHiddenState());
    }

    public String getChildId()
    {
        return childId;
    }

    public String getContent()
    {
        return content;
    }

    public int getLocalId()
    {
        return localId;
    }

    public String getTitle()
    {
        return title;
    }

    public String getIconUrl()
    {
        return iconUrl;
    }

    public String getLinkUrl()
    {
        return linkUrl;
    }

    public int getUV_ID()
    {
        return uvId;
    }

    public int getUserId()
    {
        return userId;
    }

    public boolean isHiddenState()
    {
        return hiddenState;
    }

    public boolean isReadState()
    {
        return readState;
    }

    public void setChildId(String childId)
    {
        this.childId = childId;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    void setFromTime(Date fromTime)
    {
        this.fromTime = fromTime;
    }

    public void setHiddenState(boolean hiddenState)
    {
        this.hiddenState = hiddenState;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public void setLinkUrl(String linkUrl)
    {
        this.linkUrl = linkUrl;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setUvId(int uvId)
    {
        this.uvId = uvId;
    }

    public void setReadState(boolean readState)
    {
        this.readState = readState;
    }

    public void setTime(Date time)
    {
        this.time = time;
    }

    void setToTime(Date toTime)
    {
        this.toTime = toTime;
    }

    public void setUserId(int userId)
    {
        this.userId = userId;
    }

    public Date getTime()
    {
        return time;
    }

    void setWhereShow(int whereShow)
    {
        this.whereShow = whereShow;
    }

    public int getWhereShow()
    {
        return whereShow;
    }

    public void setExtra(String extra)
    {
        this.extra = extra;
    }

    public CharSequence getPlainText()
    {
        return StringUtils.fromHtml(getContent());
    }

    /**
     * String and time fields are replaced with whatever JsonModel returns for their keys. The int
     * fields and the two flags instead pass their current value as the fallback.
     */
    protected void fromJson(JSONObject json)
    {
        childId = JsonModel.getString(json, "childId");
        localId = JsonModel.getInt(json, "localId", localId);
        userId = JsonModel.getInt(json, "U_ID", userId);
        uvId = JsonModel.getInt(json, "UV_ID", uvId);
        title = JsonModel.getString(json, "title");
        content = JsonModel.getString(json, "content");
        iconUrl = JsonModel.getString(json, "iconUrl");
        imageUrl = JsonModel.getString(json, "imageUrl");
        linkUrl = JsonModel.getString(json, "linkUrl");
        time = JsonModel.getTime(json, "time", "yyyy-MM-dd HH:mm:ss.SSS");
        extra = JsonModel.getString(json, "extra");
        // The current flag is turned into 1 or 0 as the fallback, and only a stored 1 counts as
        // true. For example, a stored 2 gives false.
        readState = JsonModel.getInt(json, "readState", readState ? 1 : 0) == 1;
        hiddenState = JsonModel.getInt(json, "hiddenState", hiddenState ? 1 : 0) == 1;
        whereShow = JsonModel.getInt(json, "whereShow", whereShow);
        fromTime = JsonModel.getTime(json, "fromTime", "yyyy-MM-dd HH:mm:ss.SSS");
        toTime = JsonModel.getTime(json, "toTime", "yyyy-MM-dd HH:mm:ss.SSS");
    }

    /**
     * A null extra returns null without parsing. Otherwise extra is parsed again on every call
     * into an ActionParser; nothing is cached.
     */
    public final ActionParser parseExtra()
    {
        if (extra == null) {
            return null;
        }
        return JsonModel.parseObject(extra, ActionParser.class);
    }

    /**
     * On success this returns the same object, now filled, not a copy. A null string or a
     * JSONException returns null, after the stack trace is printed.
     */
    public final Message2 parseJson(String json)
    {
        if (json == null) {
            return null;
        }
        try {
            fromJson(new JSONObject(json));
            return this;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the keys fromJson reads. With org.json, putting a null value removes the key, so null
     * strings are left out of the output. If a JSONException occurs, the keys after it are not
     * written.
     */
    protected void toJson(JSONObject json)
    {
        try {
            json.put("localId", localId);
            json.put("U_ID", userId);
            json.put("UV_ID", uvId);
            json.put("title", title);
            json.put("content", content);
            json.put("iconUrl", iconUrl);
            json.put("imageUrl", imageUrl);
            json.put("linkUrl", linkUrl);
            JsonModel.putTime(json, "time", time, "yyyy-MM-dd HH:mm:ss.SSS");
            json.put("extra", extra);
            json.put("childId", childId);
            json.put("readState", readState ? 1 : 0);
            json.put("hiddenState", hiddenState ? 1 : 0);
            json.put("whereShow", whereShow);
            JsonModel.putTime(json, "fromTime", fromTime, "yyyy-MM-dd HH:mm:ss.SSS");
            JsonModel.putTime(json, "toTime", toTime, "yyyy-MM-dd HH:mm:ss.SSS");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new JSONObject on every call. Subclass keys are added through the
     * toJson(JSONObject) override.
     */
    public final String toJson()
    {
        JSONObject json = new JSONObject();
        toJson(json);
        return json.toString();
    }
}
