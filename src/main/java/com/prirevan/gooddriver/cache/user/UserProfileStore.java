/*
 * Keeps user-level profile data under vehicle id 0: navigation settings, level tasks, skills,
 * analysis parameters and app function entries. Tasks and skills are saved from caller JSON and
 * parsed into lists. Analysis parameters and app functions are serialized here. App functions
 * change only through addAppFunction's cycle of read, edit and save.
 */
package com.prirevan.gooddriver.cache.user;

import java.util.ArrayList;
import java.util.List;

import com.prirevan.gooddriver.area.schedule.PercentResult;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.drivesetting.AfcInfo;
import com.prirevan.gooddriver.f.drivesetting.DailyTask;
import com.prirevan.gooddriver.f.drivesetting.DriveLevel;
import com.prirevan.gooddriver.data.setting.NotifySetting;

public class UserProfileStore extends UserDataAccess {
    public static NotifySetting getNaviSetting() {
        String json = getData("USER_NAVI_SETTING");
        return json == null ? null : (NotifySetting) new NotifySetting().parseJson(json);
    }

    public static int saveLevelTask(String json) {
        return saveData("USER_LEVEL_TASK", json);
    }

    public static List<DailyTask> getLevelTasks() {
        String json = getData("USER_LEVEL_TASK");
        return JsonModel.parseList(json, DailyTask.class);
    }

    public static int saveSkill(String json) {
        return saveData("USER_SKILL", json);
    }

    public static List<DriveLevel> getSkills() {
        String json = getData("USER_SKILL");
        return JsonModel.parseList(json, DriveLevel.class);
    }

    public static int saveAnalysisParams(PercentResult percentResult) {
        return saveData("USER_ANALYSIS_PARAMS", percentResult == null ? null : percentResult.toJson());
    }

    public static PercentResult getAnalysisParams() {
        String json = getData("USER_ANALYSIS_PARAMS");
        return json == null ? null : (PercentResult) new PercentResult().parseJson(json);
    }

    private static int saveAppFunctions(List<AfcInfo> infoList) {
        return saveData("USER_APP_FUNCTION", infoList == null ? null : JsonModel.toJsonArray(infoList).toString());
    }

    // Replaces a stored entry with the same id, otherwise appends
    public static void addAppFunction(AfcInfo info) {
        List<AfcInfo> afcInfos = getAppFunctions();
        if (afcInfos == null) {
            afcInfos = new ArrayList<>();
        } else {
            for (AfcInfo afcInfo : afcInfos)
                if (afcInfo.getAfcId() == info.getAfcId()) {
                    afcInfos.remove(afcInfo);
                    break;
                }
        }
        // A new entry goes at the end, and a replaced one also moves to the end: ids [1,2,3] plus
        // a new 2 gives [1,3,2].
        afcInfos.add(info);
        saveAppFunctions(afcInfos);
    }

    private static List<AfcInfo> getAppFunctions() {
        return JsonModel.parseList(getData("USER_APP_FUNCTION"), AfcInfo.class);
    }
}
