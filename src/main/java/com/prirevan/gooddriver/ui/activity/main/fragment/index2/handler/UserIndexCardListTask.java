/*
 * Runs a subclass's card-list query as a result task and passes the list, or null on any
 * exception, to the callback given at construction. The pipeline methods are final, so a subclass
 * supplies only getCardList and can see the result through onGetCardList.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.index2.handler;

import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.UserIndexCard;

import java.util.List;

/**
 * 用户行车首页卡片列表类
 */
abstract class UserIndexCardListTask extends ResultTask<List<UserIndexCard>> {
    private CardListCallback callback;

    UserIndexCardListTask(CardListCallback callback) {
        this.callback = callback;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final List<UserIndexCard> doInBackground() {
        try {
            // Inside doInBackground, onGetCardList receives the same list that is later posted; if
            // getCardList throws, it receives null instead.
            List<UserIndexCard> cardList = getCardList();
            onGetCardList(cardList);
            return cardList;
        } catch (Exception e) {
            e.printStackTrace();
            onGetCardList(null);
            return null;
        }
    }

    /**
     * 获取子类卡片
     */
    protected abstract List<UserIndexCard> getCardList();

    protected void onGetCardList(List<UserIndexCard> cardList) {
    }

    @Override
    protected final void onPostExecute(List<UserIndexCard> list) {
        // With a null callback the result is dropped.
        if (callback != null) {
            callback.callback(list);
        }
    }

    /**
     * 回调接口
     */
    public interface CardListCallback extends Callback<List<UserIndexCard>> {
    }
}
