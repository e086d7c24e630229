/*
 * Posts the user id to get the command code dictionary. A parsed dictionary is logged, handed to
 * the command database and returned as the result.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.obd.dict.CommandDictionary;
import com.prirevan.gooddriver.tool.LogHelper;

import org.json.JSONObject;

public class GetDictCommandCodeListTask extends ServiceTask {

    private int userId;

    public GetDictCommandCodeListTask(int userId) {
        super("OBDServices/GetDictCommandCodeList");
        this.userId = userId;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject json = new JSONObject();
        json.put("U_ID", userId);

        String result = postData(json.toString());
        if (result != null) {
            // parseJson's result is cast back to the dictionary model type. A null reply skips
            // parsing altogether.
            CommandDictionary dictionary = (CommandDictionary) new CommandDictionary().parseJson(result);
            if (dictionary != null) {
                LogHelper.write("同步指令库成功");
                // This class has the same simple name as the imported model, so it is written out
                // in full.
                com.prirevan.gooddriver.command.db.CommandDictionary.addDictCommandList(dictionary);
                setParseResult(dictionary);
                return TaskStatus.SUCCEED;
            }
        }
        return null;
    }
}
