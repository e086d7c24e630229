package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.USER_RANK;
import com.prirevan.gooddriver.model.record.UserRankFuelParameter;
import com.prirevan.gooddriver.net.task.RankMonthTask;
import com.prirevan.gooddriver.util.NumberFormatter;

/**
 * Loads a fuel ranking. Without a parameter it is the month ranking of RankMonthTask; with one,
 * the ranking it describes: a month query by its rank type (1: one power level, 2 and 4-10: a
 * class or a range), otherwise the ranking over the parameter's range. The parameter form returns
 * a list of USER_RANK.
 */
public class UserRankMonthLoadTask extends WebTask {

    private final UserRankFuelParameter parameter;

    public UserRankMonthLoadTask(WebRequestListener listener) {
        this(null, listener);
    }

    public UserRankMonthLoadTask(UserRankFuelParameter parameter, WebRequestListener listener) {
        super(listener);
        this.parameter = parameter;
    }

    @Override
    protected Object doRequest() throws Exception {
        if (parameter == null) return run(new RankMonthTask());
        return parseList(get(buildWork(parameter)), USER_RANK.class);
    }

    static String buildWork(UserRankFuelParameter parameter) {
        int type = parameter.getMonthRankType();
        switch (type) {
            case 0:
                return "UserServices/GetRank" + parameter.getUrl();
            case 1:
                return "RankServices/GetRankMonth/" + NumberFormatter.format1Decimal(parameter.getMonthSamePL() / 1000.0f);
            default:
                return "RankServices/GetRankMonthType/" + type;
        }
    }
}
