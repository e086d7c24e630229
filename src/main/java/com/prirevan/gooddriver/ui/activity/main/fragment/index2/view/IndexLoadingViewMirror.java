/*
 * Adds a network error view to the loading view. onShow refreshes NetworkManager, shows the error
 * view if there is no connection and registers this object as a listener; onHide unregisters it.
 * The error view is inflated from a ViewStub on first show and only toggled after that.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.index2.view;

import android.view.View;
import android.view.ViewStub;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.module.phone.NetworkManager;

public class IndexLoadingViewMirror extends IndexLoadingView implements NetworkManager.NetworkListener
{
    private View mNetworkErrorView = null;

    public IndexLoadingViewMirror(View mainView)
    {
        super(mainView);
    }

    private void addNetworkListener()
    {
        // The connection state is read only after refreshNetwork has been called, and the listener
        // is added last.
        NetworkManager.getInstance().refreshNetwork(getContext());
        setShowNetworkErrorView(!NetworkManager.getInstance().isConnected());
        NetworkManager.getInstance().addListener(this);
    }

    private void removeNetworkListener()
    {
        NetworkManager.getInstance().removeListener(this);
    }

    private void setShowNetworkErrorView(boolean show)
    {
        if (show)
        {
            if (mNetworkErrorView == null)
            {
                ViewStub viewStub = (ViewStub) findViewById(R.id.index_head_network_error_viewstub);
                mNetworkErrorView = viewStub.inflate();
            }
            else
                mNetworkErrorView.setVisibility(View.VISIBLE);
        }
        else
        {
            if (mNetworkErrorView != null)
                mNetworkErrorView.setVisibility(View.GONE);
        }
    }

    public void onHide()
    {
        removeNetworkListener();
    }

    public void onShow()
    {
        addNetworkListener();
    }

    @Override
    public void onNetworkChanged(int networkType, int networkLevel)
    {
        // Any networkLevel other than 4 shows the error view, and 4 hides it.
        setShowNetworkErrorView(networkLevel != 4);
    }
}
