/*
 * Holds a daily task's text, experience reward, required count, completed count and hide flag from
 * DTE_ JSON keys, plus a filter over task lists.
 */
package com.prirevan.gooddriver.f.drivesetting;

import com.prirevan.gooddriver.json.JsonModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyTask extends JsonModel {

    // 任务内容
    private String content = null;
    // 增加经验值
    private int expValue = 0;
    // 次数
    private int number = 0;
    // 完成次数
    private int finishNum = 0;
    // 是否只显示完成的
    private boolean hidden = false;

    /**
     * Removes hidden tasks whose finish count differs from the required count; visible tasks and
     * hidden tasks with equal counts stay. For example, a hidden task with number 3 and finishNum
     * 1 is removed, while one with 3 and 3 is kept.
     */
    public static void removeCompletedHidden(List<DailyTask> list) {
        if (list == null || list.isEmpty()) return;
        // Walks from the end so that removing index i never shifts an element not yet visited.
        for (int i = list.size() - 1; i >= 0; i--) {
            DailyTask t = list.get(i);
            if (!t.isHidden()) continue;
            if (t.getNumber() == t.getFinishNum()) continue;
            list.remove(i);
        }
    }

    public String getContent() {
        return content;
    }

    public int getExpValue() {
        return expValue;
    }

    public int getFinishNum() {
        return finishNum;
    }

    public boolean isHidden() {
        return hidden;
    }

    public int getNumber() {
        return number;
    }

    @Override
    protected void fromJson(JSONObject json) {
        content = getString(json, "DTE_CONTENT");
        expValue = getInt(json, "DTE_EXP_VALUE", expValue);
        number = getInt(json, "DTE_NUMBER", number);
        finishNum = getInt(json, "DTE_FINISH_NUM", finishNum);
        // Missing keys keep the current field values.
        hidden = getBoolean(json, "DTE_HIDE", hidden);
    }

    @Override
    protected void toJson(JSONObject json) {
        try {
            json.put("DTE_CONTENT", content);
            json.put("DTE_EXP_VALUE", expValue);
            json.put("DTE_NUMBER", number);
            json.put("DTE_FINISH_NUM", finishNum);
            json.put("DTE_HIDE", hidden);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
