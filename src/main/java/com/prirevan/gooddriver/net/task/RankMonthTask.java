/*
 * Loads a monthly ranking list whose service path and reply format depend on the rank type of a
 * PowerLevelRange. buildUrl chooses the path before the super constructor runs, and rankType keeps
 * the same type so that doInBackgroundBusiness parses the reply to match. Type 0 replies arrive as
 * USER_RANK_FUEL rows and are converted field by field into USER_RANK_MONTH, while the other
 * accepted types are parsed directly. A successful list then has its row numbers rewritten in
 * reply order before it is published.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.f.drivesetting.DriveLevel;
import com.prirevan.gooddriver.model.bean.USER_RANK_FUEL;
import com.prirevan.gooddriver.model.bean.USER_RANK_MONTH;
import com.prirevan.gooddriver.model.local.PowerLevelRange;
import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.util.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取每月油耗排行榜列表
 * 
 */
public class RankMonthTask extends ServiceTask {
    /**
     * Static because it runs inside the super(...) call. Type 3, and any type outside 0 to 10,
     * throws IllegalArgumentException, so no task can be built for it.
     */
    private static String buildUrl(PowerLevelRange powerLevelRange) {
        int type = powerLevelRange.getRank();

        StringBuilder sb;
        switch (type) {
            case 0:
                sb = new StringBuilder("UserServices/GetRank");
                // The key from toKey() is appended with no separator, so it must bring its own
                // slash if the path needs one.
                sb.append(powerLevelRange.toKey());
                break;
            case 1:
                float pl = powerLevelRange.getExactValue();
                sb = new StringBuilder("RankServices/GetRankMonth");
                // The exact value is divided by 1000 and passed to format1Decimal; for example,
                // 1600 gives 1600 / 1000.0f = 1.6.
                sb.append("/").append(NumberFormatter.format1Decimal(pl / 1000.0f));
                break;
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                sb = new StringBuilder("RankServices/GetRankMonthType");
                // The type is appended as a number; for example, type 5 gives
                // RankServices/GetRankMonthType/5.
                sb.append("/").append(type);
                break;
            default:
                throw new IllegalArgumentException();
        }
        return sb.toString();
    }

    private final int rankType;

    /**
     * Same request and parsing as a range whose rank is 2.
     */
    public RankMonthTask() {
        super("RankServices/GetRankMonthType/2");
        rankType = 2;
    }

    public RankMonthTask(PowerLevelRange powerLevelRange) {
        super(buildUrl(powerLevelRange));
        // Must equal the type buildUrl used; otherwise the reply would be parsed with the wrong
        // class.
        rankType = powerLevelRange.getRank();
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String data = getData();
        List<USER_RANK_MONTH> userRankMonthList = null;

        // The cases listed here are the same types that buildUrl accepts.
        switch (rankType) {
            case 0: {
                List<USER_RANK_FUEL> userRankFuelList = JsonListParser.parseList(data, USER_RANK_FUEL.class);
                if (userRankFuelList != null) {
                    userRankMonthList = new ArrayList<>();
                    for (USER_RANK_FUEL userRankFuel : userRankFuelList) {
                        // Brand, logo, series and model names, notice date, displacement into
                        // DVN_PL, AVG_FC_KM into RM_VAL and MILEAGE into RM_EXT are copied.
                        // RM_TYPE is forced to 0, and the skill level becomes a title through
                        // DriveLevel.getGradeName.
                        USER_RANK_MONTH userRankMonth = new USER_RANK_MONTH();// 转换为USER_RANK_MONTH
                        userRankMonth.setDVN_BRAND(userRankFuel.getDB_NAME());
                        userRankMonth.setDVN_FUEL_TYPE(userRankFuel.getDVN_FUEL_TYPE());
                        userRankMonth.setDVN_LOGO(userRankFuel.getDB_LOGO());
                        userRankMonth.setDVN_NOTIC_DATE(userRankFuel.getDV_NOTICE_DATE());
                        userRankMonth.setDVN_PL(userRankFuel.getDV_DISPLACEMENT());
                        userRankMonth.setDVN_SERIES(userRankFuel.getDVS_NAME());
                        userRankMonth.setDVN_TYPE(userRankFuel.getDV_MODEL());
                        userRankMonth.setRM_EXT(userRankFuel.getMILEAGE());
                        // The server's row number is copied here but is overwritten by the
                        // renumbering loop below.
                        userRankMonth.setRM_ROWNUMBER(userRankFuel.getU_ROWNUMBER());
                        userRankMonth.setRM_TYPE(0);
                        userRankMonth.setRM_VAL(userRankFuel.getAVG_FC_KM());
                        userRankMonth.setU_ID(userRankFuel.getU_ID());
                        userRankMonth.setU_NICKNAME(userRankFuel.getU_NICKNAME());
                        userRankMonth.setU_SKILL_LEVEL_TITLE(DriveLevel.getGradeName(userRankFuel.getU_SKILL_LEVEL()));
                        userRankMonth.setU_USERAVATAR(userRankFuel.getU_USERAVATAR());
                        userRankMonthList.add(userRankMonth);
                    }
                }
                break;
            }
            case 1: {
                userRankMonthList = JsonListParser.parseList(data, USER_RANK_MONTH.class);
                break;
            }
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                userRankMonthList = JsonListParser.parseList(data, USER_RANK_MONTH.class);
                break;
        }

        if (userRankMonthList != null) {
            // Rows are renumbered from 1 in list order, so a three-row reply ends up as 1, 2, 3
            // whatever numbers the server sent.
            int rn = 0;// 给默认排序
            for (USER_RANK_MONTH userRankMonth : userRankMonthList) {
                userRankMonth.setRM_ROWNUMBER(++rn);
            }
            setParseResult(userRankMonthList);
            return TaskStatus.SUCCEED;
        }
        return null;
    }

}
