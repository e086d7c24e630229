/*
 * Snapshots one PID command as its command text, formatted result and numeric value, mapped to the
 * COMMAND, RESULT and VALUE JSON keys.
 */
package com.prirevan.gooddriver.f.drivesetting;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.obd.command.PidCommand;
import com.prirevan.gooddriver.obd.command.PidItem;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandResult extends JsonModel {

    private String command = null;

    private String result = null;

    private float value = 0;

    public static CommandResult fromCommand(PidCommand command) {
        CommandResult result = new CommandResult();
        result.command = command.getCommand();
        result.result = command.getFormatResultString();
        // The value is copied only for supported commands that are PidItem instances; otherwise it
        // stays 0.
        if (command.isSupport()) {
            if (command instanceof PidItem) {
                result.value = command.getValue();
            }
        }
        return result;
    }

    @Override
    protected void fromJson(JSONObject json) {
        command = getString(json, "COMMAND");
        result = getString(json, "RESULT");
        // A missing VALUE keeps the current value, which is 0 on a new instance.
        value = getFloat(json, "VALUE", value);
    }

    @Override
    protected void toJson(JSONObject json) {
        try {
            json.put("COMMAND", command);
            json.put("RESULT", result);
            json.put("VALUE", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
