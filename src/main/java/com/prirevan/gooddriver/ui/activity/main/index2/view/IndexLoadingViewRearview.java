/*
 * Shows a network-error panel inside a given view tree while its owner is visible. onShow
 * refreshes the shared NetworkManager state, applies the current connection state, then registers
 * this object for change events. onHide unregisters it. Calls should come in show/hide pairs so
 * the singleton's listener list does not keep this object after it is hidden.
 */
package com.prirevan.gooddriver.ui.activity.main.index2.view;

import android.view.View;
import android.view.ViewStub;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.module.phone.NetworkManager;

public class IndexLoadingViewRearview extends IndexLoadingView implements NetworkManager.NetworkListener {
    private View mNetworkErrorView;

    public IndexLoadingViewRearview(View view) {
        super(view);
    }

    /**
     * The error view is set from isConnected() before this object is passed in, so it is right even if no
     * change event ever arrives.
     */
    private void addNetworkListener() {
        // The state is refreshed first so that isConnected() below does not report a stale value.
        NetworkManager.getInstance().refreshNetwork(getContext());
        setShowNetworkErrorView(!NetworkManager.getInstance().isConnected());
        NetworkManager.getInstance().addListener(this);
    }

    private void removeNetworkListener() {
        NetworkManager.getInstance().removeListener(this);
    }

    public void onHide() {
        removeNetworkListener();
    }

    @Override
    public void onNetworkChanged(int networkType, int lastNetworkState) {
        // 状态不为4时显示网络错误View
        setShowNetworkErrorView(lastNetworkState != 4);
    }

    public void onShow() {
        addNetworkListener();
    }

    /**
     * 设置是否显示网络错误View
     *
     * @param isShow 是否显示
     */
    public void setShowNetworkErrorView(boolean isShow) {
        // The panel is inflated from its ViewStub on the first show only, and is then toggled
        // between VISIBLE and GONE. Hiding it before it was ever shown does nothing.
        if (isShow) {
            if (mNetworkErrorView != null) {
                mNetworkErrorView.setVisibility(View.VISIBLE);
            } else {
                // A ViewStub can inflate only once and is then replaced in the hierarchy, so the
                // inflated view is cached in mNetworkErrorView and this lookup runs once.
                ViewStub viewStub = (ViewStub) findViewById(R.id.fragment_main_index_network_error_sv);
                mNetworkErrorView = viewStub.inflate();
            }
        } else if (mNetworkErrorView != null) {
            mNetworkErrorView.setVisibility(View.GONE);
        }
    }
}
