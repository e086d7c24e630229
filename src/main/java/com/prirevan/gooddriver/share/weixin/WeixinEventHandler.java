/*
 * The API calls this adapter while parsing a forwarded intent. Requests coming from Weixin are
 * ignored, and each response goes to the receiver's owning sender for transaction matching.
 */
package com.prirevan.gooddriver.share.weixin;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

class WeixinEventHandler implements IWXAPIEventHandler {

    final WeixinIntentReceiver receiver;

    WeixinEventHandler(WeixinIntentReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        receiver.owner.handleResp(resp);
    }
}
