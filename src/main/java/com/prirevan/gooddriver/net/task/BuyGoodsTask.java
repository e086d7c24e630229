/*
 * Buys one goods item for a user by posting G_ID and U_ID to ShopServices/BuyGoods, then exposes
 * the server's integer reply as the parse result.
 */
package com.prirevan.gooddriver.net.task;

import org.json.JSONObject;

import com.prirevan.gooddriver.net.callback.ApiResultException;

public class BuyGoodsTask extends ServiceTask {
    private int goodsId = 0;
    private int userId = 0;

    public BuyGoodsTask(int userId, int goodsId) {
        super("ShopServices/BuyGoods");
        this.goodsId = goodsId;
        this.userId = userId;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("G_ID", goodsId);
        jsonObject.put("U_ID", userId);
        try {
            int result = 0;
            String data = postData(jsonObject.toString());
            try {
                // A null or non-numeric reply makes parseInt throw, which leaves result at 0, and
                // the next line treats 0 as failure.
                result = Integer.parseInt(data);
            } catch (Exception e) {
            }
            if (result == 0) return null;
            setParseResult(result);
            return TaskStatus.SUCCEED;
        } catch (ApiResultException e) {
            int code = e.getResult().getCode();
            // Error code 20098 is turned into success with parse result 0, the one value a normal
            // reply can't produce here.
            if (code == 20098) {
                setParseResult(0);
                return TaskStatus.SUCCEED;
            }
            // Every other API error code propagates to the caller.
            throw e;
        }
    }
}
