/*
 * Base for tasks that build a list of index cards. Subclasses supply getCardList and may observe
 * the result in onGetCardList, both inside doInBackground; onPostExecute then passes the result to
 * the CardListCallback given to the constructor.
 */
package com.prirevan.gooddriver.ui.activity.main.index2.handler;

import com.prirevan.gooddriver.ui.activity.main.index2.model.UserIndexCard;

import java.util.List;

abstract class UserIndexCardListTask extends com.prirevan.gooddriver.g.a.BaseAsyncTask<List<UserIndexCard>>
{
    private CardListCallback callback;

    UserIndexCardListTask(CardListCallback callback)
    {
        this.callback = callback;
    }

    @Override
    protected final List<UserIndexCard> doInBackground()
    {
        // Any exception, including one thrown by onGetCardList after getCardList succeeded, makes
        // onGetCardList run again with null, and the callback then receives null.
        List<UserIndexCard> cardList = null;
        try
        {
            cardList = getCardList();
            onGetCardList(cardList);
        } catch (Exception e)
        {
            e.printStackTrace();
            onGetCardList(null);
            cardList = null;
        }
        return cardList;
    }

    @Override
    protected final void onPostExecute(List<UserIndexCard> cardList)
    {
        if (callback != null) callback.callback(cardList);
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
    }

    protected abstract List<UserIndexCard> getCardList();

    protected void onGetCardList(List<UserIndexCard> cardList)
    {
    }

    public interface CardListCallback
    {
        void callback(List<UserIndexCard> cardList);
    }
}
