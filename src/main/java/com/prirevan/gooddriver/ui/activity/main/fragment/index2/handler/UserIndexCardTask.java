/*
 * Same pattern for a single card. The subclass's getCard runs inside doInBackground, any exception
 * becomes a null result, and onPostExecute passes the card to the callback given at construction.
 * Because the pipeline methods are final, a subclass can only supply getCard and observe the
 * result through onGetCard.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.index2.handler;

import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.UserIndexCard;

/**
 * 用户行车首页卡片类
 */
abstract class UserIndexCardTask extends ResultTask<UserIndexCard> {
    private CardCallback callback;

    UserIndexCardTask(CardCallback callback) {
        this.callback = callback;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final UserIndexCard doInBackground() {
        try {
            // onGetCard receives the card before it is returned, or null when getCard throws.
            UserIndexCard card = getCard();
            onGetCard(card);
            return card;
        } catch (Exception e) {
            e.printStackTrace();
            onGetCard(null);
            return null;
        }
    }

    /**
     * 获取子类卡片
     */
    protected abstract UserIndexCard getCard();

    protected void onGetCard(UserIndexCard card) {
    }

    @Override
    protected final void onPostExecute(UserIndexCard result) {
        // With a null callback the loaded card is dropped.
        if (callback != null) {
            callback.callback(result);
        }
    }

    /**
     * 回调接口
     */
    public interface CardCallback extends Callback<UserIndexCard> {
    }
}
