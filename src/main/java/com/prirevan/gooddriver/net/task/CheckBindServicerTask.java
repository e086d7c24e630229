/*
 * Asks the service whether the vehicle in the filter is bound to a service provider and mirrors
 * the answer in the current user's cached card list. On a bound reply, the returned card is added
 * unless a card with the same UV_ID is cached. On an unbound reply, the first matching card is
 * removed. The user is saved and synced only when the list is changed, and the parsed reply
 * becomes the parse result in each such case.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.model.bean.SERVICE_PORT_SIMPLE;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.net.callback.ApiResultException;
import com.prirevan.gooddriver.capture.ServiceFilter;
import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.session.UserHelper;

import java.util.ArrayList;

/**
 * 检查服务商是否在绑定中
 */
public class CheckBindServicerTask extends ApiBaseTask {

    private ServiceFilter request = null;

    public CheckBindServicerTask(ServiceFilter request) {
        super("GooddriverServices/CheckBindServicer");
        this.request = request;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {

        String data = null;
        try {
            // postData throws ApiResultException for error results. These three codes end the task
            // with SUCCEED and no parse result; any other code is rethrown.
            data = postData(request.toJson());
        } catch (ApiResultException e) {
            switch (e.getResult().getCode()) {
                case 900020:
                case 900021:
                case 900030:
                    return TaskStatus.SUCCEED;
                default:
                    throw e;
            }
        }
        SERVICE_PORT_SIMPLE servicePortSimple = JsonListParser.parseObject(data, SERVICE_PORT_SIMPLE.class);
        // A reply that does not parse leaves the cache untouched, and the method returns null.
        if (servicePortSimple != null) {
            if (servicePortSimple.isBind()) {//有绑定
                //获取保存的用户信息，检查缓存
                USER currentUser = UserHelper.getCurrentUser();
                // Cards match on UV_ID only. A null list is replaced by an empty one attached to
                // the user, so the added card is saved with it.
                ArrayList<SERVICE_PORT_SIMPLE> userCards = currentUser.getUSER_CARDs();
                boolean isSave = false;
                if (userCards != null) {
                    for (SERVICE_PORT_SIMPLE card : userCards)
                        if (card.getUV_ID() == request.getUV_ID()) {
                            isSave = true;//已保存
                            break;
                        }
                } else {
                    userCards = new ArrayList<>();
                    currentUser.setUSER_CARDs(userCards);
                }
                if (isSave) {
                    setParseResult(servicePortSimple);
                    return TaskStatus.SUCCEED;
                } else {
                    // The reply object itself is cached, so the stored card holds whatever fields
                    // the server returned.
                    userCards.add(servicePortSimple);//保存
                    UserHelper.saveAndSyncUser(currentUser);
                    setParseResult(servicePortSimple);
                    return TaskStatus.SUCCEED;
                }
            } else {//删除
                //获取保存的用户信息，检查缓存
                USER currentUser = UserHelper.getCurrentUser();
                ArrayList<SERVICE_PORT_SIMPLE> userCards = currentUser.getUSER_CARDs();
                if (userCards != null) {
                    // An index loop allows remove(i). Only the first match is removed, because the
                    // method returns straight after removing it.
                    for (int i = 0; i < userCards.size(); i++)
                        if (userCards.get(i).getUV_ID() == request.getUV_ID()) {
                            userCards.remove(i);
                            UserHelper.saveAndSyncUser(currentUser);
                            setParseResult(servicePortSimple);
                            return TaskStatus.SUCCEED;
                        }
                }
                // No cached card matched, so nothing is saved; the unbound reply is still returned
                // with SUCCEED.
                setParseResult(servicePortSimple);
                return TaskStatus.SUCCEED;//未绑定
            }
        }

        return null;
    }
}
