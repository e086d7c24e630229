package com.prirevan.gooddriver.common;

import com.prirevan.gooddriver.model.bean.USER_INDEX;
import com.prirevan.gooddriver.model.local.PopData;

import java.util.ArrayList;

/**
 * The choices of the pop-up lists of the older screens.
 */
public class PopDataProvider {

    /** The questions a user can pick to secure the account. */
    private static final String[] SAFE_QUESTIONS = {"您的出生地是？", "您父亲的姓名是？", "您母亲的姓名是？",
            "您配偶的姓名是？", "您小学的校名是？", "您最喜欢的颜色是？"};

    private static ArrayList<PopData> toPopData(String[] titles) {
        ArrayList<PopData> list = new ArrayList<>();
        for (String title : titles) {
            PopData data = new PopData();
            data.setTitle(title);
            list.add(data);
        }
        return list;
    }

    public static ArrayList<PopData> getSafeQuestions() {
        return toPopData(SAFE_QUESTIONS);
    }

    /** The driving-year levels 1..5. */
    public static ArrayList<PopData> getDrivingYearData() {
        String[] titles = new String[5];
        for (int i = 0; i < titles.length; i++)
            titles[i] = USER_INDEX.getDrivingYearTitle(i + 1);
        return toPopData(titles);
    }

    public static ArrayList<PopData> getMaintainItems() {
        return toPopData(MaintainConstants.MAINTAIN_ITEMS);
    }

    /** Position i is maintenance type i. */
    public static ArrayList<PopData> getMaintainTypes() {
        return toPopData(MaintainConstants.MAINTAIN_TYPES);
    }
}
