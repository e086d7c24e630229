/*
 * Gathers the home-screen cards for one vehicle and hands them to an OnIndexCardListener, either
 * as one full list or one card at a time. onCreate builds the location handler, card data agent
 * and broadcast handler, and it must run before the other lifecycle and load methods. onDestroy
 * releases them and clears the context, which the load paths check. Broadcasts about data, route,
 * collision-wake and push-message changes re-run the matching loads against the vehicle set by
 * bindVehicle. A refresh clears the card cache and fetches web data before collecting cards into
 * one list, while a show pass reuses cached data and forwards each card as it arrives.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.index2.handler;

import android.content.Context;

import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.message.MessageDatabaseAgent;
import com.prirevan.gooddriver.message.PushMessage;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.UserIndexCard;
import com.prirevan.gooddriver.ui.dialog.PushMessageDialog;

import java.util.ArrayList;
import java.util.List;

public class IndexDataHandler {
    /**
     * Passed to the broadcast handler and to every collision-wake load.
     */
    private final boolean isMirror;
    /**
     * Vehicle used by broadcast-triggered reloads; while it is null, those broadcasts change no
     * cards.
     */
    private USER_VEHICLE mVehicle;
    /**
     * Non-null only between onCreate and onDestroy, and isDestroy and getContext rely on that.
     */
    private Context mContext = null;
    private LocationHandler mLocationHandler;
    private IndexCardDataAgent mIndexCardDataAgent;
    private IndexBroadcastHandler mIndexBroadcastHandler;

    public IndexDataHandler(boolean isMirror) {
        this.isMirror = isMirror;
    }

    public void bindVehicle(USER_VEHICLE vehicle) {
        this.mVehicle = vehicle;
    }

    /**
     * Looks up the user's latest push message in a result task. If the message exists, is unread
     * and has a visible banner, it is shown in a dialog. The check in onPostExecute stops a dialog
     * from being built once onDestroy has cleared the context.
     */
    private void checkPopPushMessage() {
        new ResultTask<PushMessage>() {
            @Override
            protected PushMessage doInBackground() {
                return MessageDatabaseAgent.getLastPushMessage(UserHelper.getUserId(), 0);
            }

            @Override
            protected void onPostExecute(PushMessage result) {
                if (isDestroy() || result == null || result.isReadState()) {
                    return;
                }
                if (result.isBannerVisible()) {
                    PushMessageDialog dialog = new PushMessageDialog(getContext());
                    dialog.showDialog(result);
                    dialog.setImageSizeFitsScreen();
                }
            }
        }.execute();
    }

    private Context getContext() {
        return mContext;
    }

    /**
     * True before onCreate and after onDestroy.
     */
    private boolean isDestroy() {
        return mContext == null;
    }

    private OnIndexCardListener mOnIndexCardListener = null;

    public interface OnIndexCardListener {
        void onCardResult(List<UserIndexCard> list);

        void onCardUpdate(int position, UserIndexCard userIndexCard);
    }

    /**
     * With background true, each card goes straight to onCardUpdate; with false, cards are
     * gathered into one list that is reported through onCardResult.
     */
    private void loadCardList(final USER_VEHICLE vehicle, final boolean background) {
        if (isDestroy())
            return;
        final IndexCardDataAgent.OnCardCallback callback = new IndexCardDataAgent.OnCardCallback() {
            private int count = 0;
            private List<UserIndexCard> mCardList = null;

            @Override
            public void callback(int position, UserIndexCard userIndexCard) {
                if (background) {
                    if (mOnIndexCardListener != null)
                        mOnIndexCardListener.onCardUpdate(position, userIndexCard);
                } else {
                    // Counts every callback for this load. The list is reported only when the
                    // count equals exactly 19, so fewer callbacks never deliver it, and any
                    // callbacks after the 19th only change the list already handed over.
                    count++;
                    if (mCardList == null)
                        mCardList = new ArrayList<>();
                    UserIndexCard.onDataSetChanged(mCardList, position, userIndexCard);
                    if (count == 19 && mOnIndexCardListener != null)
                        mOnIndexCardListener.onCardResult(mCardList);

                }
            }
        };

        // Foreground loads (background false) force a new location fix, while background loads may
        // reuse a recent one. The car-location and navigation-road cards wait for this callback,
        // so they can arrive after the cards requested below.
        mLocationHandler.loadLocation(!background, new LocationHandler.OnLocationCallback() {
            @Override
            public void callback(ShiftedPoint location, boolean success) {
                mIndexCardDataAgent.loadCarLocation(vehicle, location, callback);
                mIndexCardDataAgent.loadNaviRoad(vehicle, location, success, callback);
            }
        });


        mIndexCardDataAgent.loadWidgetGuide(vehicle, callback);
        mIndexCardDataAgent.loadCollisionWake(vehicle, isMirror, callback);
        mIndexCardDataAgent.loadVehicleState(vehicle, callback);
        // The city is read when this line runs, so it may come from an earlier fix, or be null if
        // no fix has succeeded yet.
        mIndexCardDataAgent.loadViolation(vehicle, mLocationHandler.getCity(), callback);
        mIndexCardDataAgent.loadMaintain(vehicle, callback);
        mIndexCardDataAgent.loadRoute(vehicle, callback);
        mIndexCardDataAgent.loadFuel(vehicle, callback);
        mIndexCardDataAgent.loadTire(vehicle, callback);

        mIndexCardDataAgent.loadDetect(vehicle, callback);


        mIndexCardDataAgent.loadDeviceUpdate(vehicle, callback);
    }


    /**
     * Once the web data has loaded, the vehicle is read again by its id, so the card list is built
     * from the stored record rather than from the object passed in.
     */
    private void loadRefreshWeb(final USER_VEHICLE vehicle) {
        mIndexCardDataAgent.loadWebData(vehicle, new Callback<Void>() {
            @Override
            public void callback(Void result) {
                loadCardList(VehicleController.getVehicleById(vehicle.getUV_ID()), false);
            }
        });

    }

    /**
     * Reloads only the collision-wake card and forwards it as a single update.
     */
    private void updateCollisionWakeCard(USER_VEHICLE vehicle) {
        mIndexCardDataAgent.loadCollisionWake(vehicle, isMirror, new IndexCardDataAgent.OnCardCallback() {
            @Override
            public void callback(int position, UserIndexCard userIndexCard) {
                if (mOnIndexCardListener != null)
                    mOnIndexCardListener.onCardUpdate(position, userIndexCard);

            }
        });

    }

    private void updateMessageCard(USER_VEHICLE vehicle) {
        mIndexCardDataAgent.loadNotice(vehicle, new IndexCardDataAgent.OnCardCallback() {
            @Override
            public void callback(int position, UserIndexCard userIndexCard) {
                if (mOnIndexCardListener != null)
                    mOnIndexCardListener.onCardUpdate(position, userIndexCard);
            }
        });

    }


    /**
     * Must be called before onStart, onStop, startRunRefresh, startRunShow or updateRouteCard,
     * because they use the objects created here without null checks.
     */
    public void onCreate(Context context) {
        mContext = context;
        mLocationHandler = new LocationHandler(context);
        mIndexCardDataAgent = new IndexCardDataAgent(context);
        mIndexBroadcastHandler = new IndexBroadcastHandler(isMirror);
        mIndexBroadcastHandler.onCreate(context);
        mIndexBroadcastHandler.setOnBroadcastReceiverListener(new IndexBroadcastHandler.OnBroadcastReceiverListener() {
            @Override
            public void onReceiveDataChanged() {
                if (mVehicle != null)
                    startRunShow(mVehicle);
            }

            @Override
            public void onReceiveRouteChanged() {
                if (mVehicle != null)
                    updateRouteCard(mVehicle);
            }

            @Override
            public void onReceiveCollisionWake() {
                if (mVehicle != null)
                    updateCollisionWakeCard(mVehicle);
            }

            // Unlike checkPopPushMessage, this path shows the banner dialog without looking at the
            // message's read state.
            @Override
            public void onReceivePushMessage(PushMessage pushMessage) {
                if (pushMessage.isBannerVisible()) {
                    PushMessageDialog dialog = new PushMessageDialog(getContext());
                    dialog.showDialog(pushMessage);
                    dialog.setImageSizeFitsScreen();
                }

                if (mVehicle != null)
                    updateMessageCard(mVehicle);
            }
        });

    }

    /**
     * The context check skips the broadcast handler if onCreate never ran or onDestroy already
     * ran, since mContext is set only in onCreate. Clearing the listener and the context makes
     * later card loads and the pending push-message check end without effect.
     */
    public void onDestroy() {
        if (mLocationHandler != null) {
            mLocationHandler.release();
            mLocationHandler = null;
        }
        if (mContext != null)
            mIndexBroadcastHandler.onDestroy(mContext);
        mOnIndexCardListener = null;
        mContext = null;
    }

    public void onStart() {
        mIndexBroadcastHandler.onStart(mContext);
        checkPopPushMessage();
    }

    public void onStop() {
        mIndexBroadcastHandler.onStop(mContext);
    }

    public void setOnIndexCardListener(OnIndexCardListener l) {
        mOnIndexCardListener = l;
    }

    /**
     * Clears the whole card cache, reloads the web data, then rebuilds the full card list for the
     * re-read vehicle.
     */
    public void startRunRefresh(USER_VEHICLE vehicle) {
        mIndexCardDataAgent.clearCache();
        loadRefreshWeb(vehicle);
    }

    /**
     * Drops the cache only if it has timed out, then reloads the cards and forwards each one as it
     * arrives.
     */
    public void startRunShow(USER_VEHICLE vehicle) {
        mIndexCardDataAgent.clearCacheIfTimeOut();
        loadCardList(vehicle, true);
    }

    public void updateRouteCard(USER_VEHICLE vehicle) {
        mIndexCardDataAgent.loadRoute(vehicle, new IndexCardDataAgent.OnCardCallback() {
            @Override
            public void callback(int position, UserIndexCard userIndexCard) {
                if (mOnIndexCardListener != null)
                    mOnIndexCardListener.onCardUpdate(position, userIndexCard);
            }
        });
    }
}
