/*
 * Drives the data for an index screen of cards for one vehicle. It owns a LocationHandler, an
 * IndexCardDataAgent and an IndexBroadcastHandler, which are created in onCreate and released in
 * onDestroy. Card loads either collect cards into one list for OnIndexCardListener.onCardResult,
 * or push single cards through onCardUpdate. Broadcasts about collision wake, data changes, push
 * messages and route changes refresh the matching cards for the vehicle given to bindVehicle.
 * onCreate must run before onStart, onStop and the startRun and update methods, because they use
 * the objects it creates; a null mContext marks the handler as destroyed.
 */
package com.prirevan.gooddriver.ui.activity.main.index2.handler;

import android.content.Context;

import com.prirevan.gooddriver.b.LoginUserUtils;
import com.prirevan.gooddriver.f.g.BaseMessage;
import com.prirevan.gooddriver.f.g.PushMessageDao;
import com.prirevan.gooddriver.f.g.IndexPushMessage;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.activity.main.index2.model.UserIndexCard;
import com.prirevan.gooddriver.ui.dialog.PushMessageDialog;

import java.util.ArrayList;
import java.util.List;

public class IndexDataHandler
{
    /**
     * Passed to loadCollisionWake in the full card load and to the broadcast handler's onStart;
     * the broadcast-driven collision wake update passes true whatever this holds.
     */
    private final boolean isMirror;

    private Context mContext = null;
    private OnIndexCardListener mOnIndexCardListener = null;
    /**
     * Set only by bindVehicle; every broadcast reaction does nothing while it is null.
     */
    private USER_VEHICLE mVehicle;

    private LocationHandler mLocationHandler;
    private IndexCardDataAgent mIndexCardDataAgent;
    private IndexBroadcastHandler mIndexBroadcastHandler;

    public IndexDataHandler(boolean isMirror)
    {
        this.isMirror = isMirror;
    }

    /**
     * Reads the dialog message for the current user in doInBackground. onPostExecute shows it in a
     * PushMessageDialog only if a message exists and the handler was not destroyed in the
     * meantime, because the dialog is built from mContext.
     */
    private void checkPopPushMessage()
    {
        new com.prirevan.gooddriver.g.a.BaseAsyncTask<BaseMessage>()
        {
            @Override
            protected BaseMessage doInBackground()
            {
                return PushMessageDao.getDialogMessage(LoginUserUtils.getUserId());
            }

            @Override
            protected void onPostExecute(BaseMessage message)
            {
                if (message != null && !isDestroy())
                    new PushMessageDialog(IndexDataHandler.this.getContext()).showDialog((IndexPushMessage) message);
            }
        }.execute();
    }

    private Context getContext()
    {
        return mContext;
    }

    /**
     * True before onCreate and after onDestroy, since onDestroy clears mContext.
     */
    private boolean isDestroy()
    {
        return mContext == null;
    }

    /**
     * With background true, each card goes straight to onCardUpdate as it arrives. With background
     * false, cards are merged into one list by UserIndexCard.onDataSetChanged, and the list is
     * handed over when the callback count reaches exactly 20; later callbacks still change the
     * list but do not deliver it again.
     */
    private void loadCardList(final USER_VEHICLE vehicle, final boolean background)
    {
        // Also keeps the calls below away from mLocationHandler, which onDestroy sets to null
        // together with mContext.
        if (isDestroy()) return;

        final IndexCardDataAgent.OnCardCallback callback = new IndexCardDataAgent.OnCardCallback()
        {
            private int count = 0;
            private List<UserIndexCard> mCardList = null;

            @Override
            public void callback(int key, UserIndexCard card)
            {
                if (background)
                {
                    if (mOnIndexCardListener != null)
                        mOnIndexCardListener.onCardUpdate(key, card);
                } else
                {
                    count++;
                    if (mCardList == null)
                        mCardList = new ArrayList<>();
                    UserIndexCard.onDataSetChanged(mCardList, key, card);
                    // count belongs to this callback object, so each loadCardList call starts at
                    // zero; with fewer than 20 callbacks, onCardResult is never called for that
                    // load.
                    if (count == 20 && mOnIndexCardListener != null)
                        mOnIndexCardListener.onCardResult(mCardList);
                }
            }
        };
        // A foreground load (background false) passes isShow true, which makes LocationHandler
        // request a fresh fix. Only the car location and navigation road cards wait for a
        // location; the loads below start at once.
        mLocationHandler.loadLocation(!background, new LocationHandler.OnLocationCallback()
        {
            @Override
            public void callback(com.prirevan.gooddriver.model.b.MapLatLng location, boolean fromNavi)
            {
                mIndexCardDataAgent.loadCarLocation(vehicle, location, callback);
                mIndexCardDataAgent.loadNaviRoad(vehicle, location, fromNavi, callback);
            }
        });
        mIndexCardDataAgent.loadWidgetGuide(vehicle, callback);
        mIndexCardDataAgent.loadCollisionWake(vehicle, isMirror, callback);
        mIndexCardDataAgent.loadVehicleState(vehicle, callback);
        // getCity holds the city of the last successful fix and is null before any fix has
        // arrived.
        mIndexCardDataAgent.loadViolation(vehicle, mLocationHandler.getCity(), callback);
        mIndexCardDataAgent.loadNotice(vehicle, callback);
        mIndexCardDataAgent.loadMaintain(vehicle, callback);
        mIndexCardDataAgent.loadRoute(vehicle, callback);
        mIndexCardDataAgent.loadFuel(vehicle, callback);
        mIndexCardDataAgent.loadTire(vehicle, callback);
        mIndexCardDataAgent.loadDetect(vehicle, callback);
        mIndexCardDataAgent.loadDeviceUpdate(vehicle, callback);
    }

    /**
     * The web data is fetched first, and a foreground card load runs only from its callback, so
     * the cards are built after that fetch completes.
     */
    private void loadRefreshWeb(final USER_VEHICLE vehicle)
    {
        mIndexCardDataAgent.loadWebData(vehicle, new com.prirevan.gooddriver.components.a.ResultListener<Void>()
        {
            @Override
            public void callback(Void par)
            {
                loadCardList(vehicle, false);
            }
        });
    }

    private void updateCollisionWakeCard(USER_VEHICLE vehicle)
    {
        mIndexCardDataAgent.loadCollisionWake(vehicle, true, new IndexCardDataAgent.OnCardCallback()
        {
            @Override
            public void callback(int key, UserIndexCard card)
            {
                if (mOnIndexCardListener != null)
                    mOnIndexCardListener.onCardUpdate(key, card);
            }
        });
    }

    private void updateMessageCard(USER_VEHICLE vehicle)
    {
        mIndexCardDataAgent.loadNotice(vehicle, new IndexCardDataAgent.OnCardCallback()
        {
            @Override
            public void callback(int key, UserIndexCard card)
            {
                if (mOnIndexCardListener != null)
                    mOnIndexCardListener.onCardUpdate(key, card);
            }
        });
    }

    public void bindVehicle(USER_VEHICLE vehicle)
    {
        this.mVehicle = vehicle;
    }

    public void onCreate(Context context)
    {
        this.mContext = context;

        mLocationHandler = new LocationHandler(context);
        mIndexCardDataAgent = new IndexCardDataAgent(context);
        mIndexBroadcastHandler = new IndexBroadcastHandler();

        mIndexBroadcastHandler.onCreate(context);
        mIndexBroadcastHandler.setOnBroadcastReceiverListener(new IndexBroadcastHandler.OnBroadcastReceiverListener()
        {
            @Override
            public void onReceiveCollisionWake()
            {
                if (mVehicle != null)
                    updateCollisionWakeCard(mVehicle);
            }

            @Override
            public void onReceiveDataChanged()
            {
                if (mVehicle != null)
                    startRunShow(mVehicle);
            }

            @Override
            public void onReceivePushMessage(IndexPushMessage message)
            {
                // The dialog appears only when the message asks for it; the message card is
                // refreshed separately and only when a vehicle is bound.
                if (message.isDialogPending())
                    new PushMessageDialog(getContext()).showDialog(message);
                if (mVehicle != null)
                    updateMessageCard(mVehicle);
            }

            @Override
            public void onReceiveRouteChanged()
            {
                if (mVehicle != null)
                    updateRouteCard(mVehicle);
            }
        });
    }

    public void onDestroy()
    {
        // A second onDestroy finds mLocationHandler and mContext already null and skips both
        // releases.
        if (mLocationHandler != null)
        {
            mLocationHandler.release();
            mLocationHandler = null;
        }

        if (mContext != null)
            mIndexBroadcastHandler.onDestroy(mContext);

        // With the listener and context cleared, pending callbacks that check them deliver nothing
        // afterwards.
        mOnIndexCardListener = null;
        mContext = null;
    }

    public void onStart()
    {
        mIndexBroadcastHandler.onStart(mContext, isMirror);
        checkPopPushMessage();
    }

    public void onStop()
    {
        mIndexBroadcastHandler.onStop(mContext);
    }

    public void setOnIndexCardListener(OnIndexCardListener listener)
    {
        this.mOnIndexCardListener = listener;
    }

    /**
     * Clears the agent's cache unconditionally and then produces a list result. startRunShow
     * clears it only when clearCacheIfTimeOut decides to, and reports each card through
     * onCardUpdate.
     */
    public void startRunRefresh(USER_VEHICLE vehicle)
    {
        mIndexCardDataAgent.clearCache();
        loadRefreshWeb(vehicle);
    }

    public void startRunShow(USER_VEHICLE vehicle)
    {
        mIndexCardDataAgent.clearCacheIfTimeOut();
        loadCardList(vehicle, true);
    }

    public void updateRouteCard(USER_VEHICLE vehicle)
    {
        mIndexCardDataAgent.loadRoute(vehicle, new IndexCardDataAgent.OnCardCallback()
        {
            @Override
            public void callback(int key, UserIndexCard card)
            {
                if (mOnIndexCardListener != null)
                    mOnIndexCardListener.onCardUpdate(key, card);
            }
        });
    }


    /**
     * Receives either the whole list from a foreground load, or single cards from background loads
     * and broadcast-driven updates.
     */
    public interface OnIndexCardListener
    {
        void onCardResult(List<UserIndexCard> cardList);

        void onCardUpdate(int key, UserIndexCard card);
    }
}
