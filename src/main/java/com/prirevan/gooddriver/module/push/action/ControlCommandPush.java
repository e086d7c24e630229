/*
 * Push action for a remote capture command, carrying a command id and a status. On execute it
 * first disables the matching local photo when the status is 2. It then copies the status into the
 * saved command if that command has the same id, and finally broadcasts itself as a remote
 * capture.
 */
package com.prirevan.gooddriver.module.push.action;

import android.content.Context;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.capture.db.CaptureDatabaseAgent;
import com.prirevan.gooddriver.module.push.PushBroadcaster;
import com.prirevan.gooddriver.capture.UserCaptureCommand;
import com.prirevan.gooddriver.capture.UserPhoto;

import org.json.JSONException;
import org.json.JSONObject;

public class ControlCommandPush extends PushAction {
    private long uccId;
    private int status;

    @Override
    void _fromJson(JSONObject jsonObject) {
        // The current field value is passed as the fallback argument for each key.
        uccId = JsonModel.getLong(jsonObject, "UCC_ID", uccId);
        status = JsonModel.getInt(jsonObject, "UCC_STATUS", status);
    }

    @Override
    public void execute(Context context) {
        // 更新本地数据
        if (getStatus() == 2) {
            // Status 2 is the only case where the action string is parsed as a UserPhoto. A null
            // parse result skips the database update.
            UserPhoto up = parseStatusPayload();
            if (up != null) {
                up.setEnabled(false);
                CaptureDatabaseAgent.updateCapture(up);
            }
        }
        UserCaptureCommand ucc = UserCaptureCommand.loadCommand(context);
        // Only a saved command with the same id is updated. A missing or different saved command
        // leaves storage alone, but the broadcast below still goes out.
        if (ucc != null && ucc.getCaptureId() == getUccId()) {
            ucc.setStatus(getStatus());
            // 存入
            UserCaptureCommand.saveCommand(context, ucc);
        }
        PushBroadcaster.getInstance(context).sendRemoteCapture(this);
    }

    @Override
    void _toJson(JSONObject jsonObject) {
        try {
            jsonObject.put("UCC_ID", uccId);
            jsonObject.put("UCC_STATUS", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public long getUccId() {
        return uccId;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns null for any status other than 2, so callers get null rather than a misparsed photo.
     */
    public UserPhoto parseStatusPayload() {
        if (getStatus() == 2) {
            return JsonModel.parseObject(getAction(), UserPhoto.class);
        }
        return null;
    }
}
