/*
 * Single-card counterpart of UserIndexCardListTask. getCard builds the card inside doInBackground,
 * onGetCard sees it there, and onPostExecute hands it to the CardCallback if one was given.
 */
package com.prirevan.gooddriver.ui.activity.main.index2.handler;

import com.prirevan.gooddriver.ui.activity.main.index2.model.UserIndexCard;

abstract class UserIndexCardTask extends com.prirevan.gooddriver.g.a.BaseAsyncTask<UserIndexCard>
{
    private CardCallback callback;

    UserIndexCardTask(CardCallback callback)
    {
        this.callback = callback;
    }

    @Override
    protected final UserIndexCard doInBackground()
    {
        // On any exception onGetCard is called with null and the callback gets null, so null means
        // the card could not be built. An exception thrown by onGetCard itself is reported the
        // same way.
        UserIndexCard card = null;
        try
        {
            card = getCard();
            onGetCard(card);
        } catch (Exception e)
        {
            e.printStackTrace();
            onGetCard(null);
            card = null;
        }
        return card;
    }

    @Override
    protected final void onPostExecute(UserIndexCard message)
    {
        if (callback != null) callback.callback(message);
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
    }

    protected abstract UserIndexCard getCard();

    protected void onGetCard(UserIndexCard card)
    {
    }

    public interface CardCallback
    {
        void callback(UserIndexCard card);
    }
}
