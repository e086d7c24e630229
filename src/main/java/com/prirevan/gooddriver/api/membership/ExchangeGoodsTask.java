/*
 * Exchanges points for a goods item: it posts the user and goods ids, parses the reply into an
 * order, and on success updates the locally cached membership before handing the order back. A
 * reply that does not parse into an order returns null and leaves the cache untouched.
 */
package com.prirevan.gooddriver.api.membership;

import android.os.SystemClock;

import com.prirevan.gooddriver.cache.user.UserMembershipStore;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.membership.MembershipGoods;
import com.prirevan.gooddriver.f.membership.MembershipOrder;
import com.prirevan.gooddriver.f.membership.MembershipUser;
import com.prirevan.gooddriver.net.task.HttpTask;

import org.json.JSONObject;

public class ExchangeGoodsTask extends MembershipTask {

    private int userId;
    /**
     * Must be non-null, because its id is read unconditionally when the request is built.
     */
    private MembershipGoods goods;

    public ExchangeGoodsTask(int userId, MembershipGoods goods) {
        super("MembershipServices/ExchangeGoods");

        this.userId = userId;
        this.goods = goods;
    }

    @Override
    protected HttpTask.TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("U_ID", userId);
        jsonObject.put("MG_ID", goods.getGoodsId());

        MembershipOrder membershipOrder = JsonModel.parseObject(postData(jsonObject.toString()), MembershipOrder.class);
        if (membershipOrder != null) {
            // Stamps the order with the monotonic time since boot, which wall-clock changes do not
            // affect.
            membershipOrder.setRealtimeBase(SystemClock.elapsedRealtime());
            membershipOrder.setGoods(goods);

            MembershipUser membership = UserMembershipStore.getMembership();
            if (membership != null) {
                // Passes the goods' point value to usePoint on the cached member and persists it,
                // so the local member follows the exchange without a refetch; this is skipped when
                // no membership is cached.
                membership.usePoint(goods.getPoint());
                UserMembershipStore.saveMembership(membership);
            }

            setParseResult(membershipOrder);
            return HttpTask.TaskStatus.SUCCEED;
        }
        return null;
    }
}
