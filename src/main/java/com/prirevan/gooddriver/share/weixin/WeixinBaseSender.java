/*
 * Routes Weixin responses back to the sender that issued them. A subclass caches its request's
 * transaction before sending. A received intent passed to handleIntent is rebroadcast as an
 * ordered broadcast limited to this package. The receiver, registered only while a listener is
 * set, hands that broadcast to the API, whose event handler calls handleResp. The listener hears a
 * response only when its transaction, or its prepayId for payments, equals the cached one.
 */
package com.prirevan.gooddriver.share.weixin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

public abstract class WeixinBaseSender extends WeixinBase {

    private Context mContext;
    private WeixinResultListener mListener;
    private String mCacheTransaction = null;

    WeixinBaseSender(Context context) {
        super(context);
        mContext = context;
    }

    private static String getAction(Context context) {
        return context.getPackageName() + ".ACTION_WEIXIN_RESULT";
    }

    /**
     * Clearing the component and fixing the package and action means the broadcast reaches only
     * this app's receivers for the result action, whatever the intent first targeted.
     */
    public static void handleIntent(Context context, Intent intent) {
        intent.setComponent(null);
        intent.setPackage(context.getPackageName());
        intent.setAction(getAction(context));
        context.sendOrderedBroadcast(intent, null);
    }

    final void handleResp(BaseResp resp) {
        String transaction;
        // Payment responses are matched by prepayId instead of by transaction.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            transaction = ((PayResp) resp).prepayId;
        } else {
            transaction = resp.transaction;
        }
        // Responses to other requests, responses arriving before any send, and responses arriving
        // after the listener is cleared are all dropped.
        if ((mCacheTransaction != null) && mCacheTransaction.equals(transaction) && mListener != null)
            mListener.onResult(resp);
    }

    public interface WeixinResultListener {

        public void onResult(BaseResp resp);

    }

    private BroadcastReceiver mBroadcastReceiver = null;

    private void registerReceiver() {
        if (mContext == null) return;
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new WeixinIntentReceiver(this);
            IntentFilter filter = new IntentFilter(getAction(mContext));
            // On API 33 and above the receiver is registered as not exported, so other apps cannot
            // deliver to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(mBroadcastReceiver, filter);
            }
        }
    }

    private void unregisterReceiver() {
        if (mContext == null) return;
        if (mBroadcastReceiver != null) {
            mContext.unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    @Override
    public boolean checkVersion() {
        return super.checkVersion();
    }

    /**
     * Unregistering after super.destroy still works because mContext is cleared last.
     */
    @Override
    public void destroy() {
        super.destroy();
        unregisterReceiver();
        mListener = null;
        mContext = null;
    }

    /**
     * Ignored after destroy. A non-null listener registers the receiver at most once, and null
     * unregisters it, so responses stop arriving.
     */
    public void setWeixinResultListener(WeixinResultListener listener) {
        if (mContext == null) return;
        mListener = listener;
        if (listener != null)//需要处理
        {
            registerReceiver();
        } else//不需要处理
        {
            unregisterReceiver();
        }
    }

    final void setTransaction(String transaction) {
        mCacheTransaction = transaction;
    }
}
