/*
 * Push action whose whole payload is the inherited action string. On execute it parses that string
 * as a PushCommand, tags it with this push's user and vehicle ids, then saves and broadcasts it.
 */
package com.prirevan.gooddriver.module.push.action;

import android.content.Context;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.capture.PushCommand;
import com.prirevan.gooddriver.module.push.PushBroadcaster;

import org.json.JSONObject;

public class MessagePush extends PushAction {

    /**
     * No extra JSON fields; all data comes from the action string.
     */
    @Override
    void _fromJson(JSONObject jsonObject) {
        // 不从json读取
    }

    @Override
    public void execute(Context context) {
        PushCommand pc = JsonModel.parseObject(this.getAction(), PushCommand.class);
        // When parsing yields null, nothing is saved or broadcast.
        if (pc != null) {
            pc.setUserId(getUserId());
            pc.setVehicleId(getUV_ID());
            // 存入
            PushCommand.saveCommand(context, pc);
            // 发送广播
            PushBroadcaster.getInstance(context).sendPushCommand(pc);
        }
    }

    @Override
    void _toJson(JSONObject jsonObject) {
        // 不写入json
    }

}
