/*
 * Base for the offline map tab fragments. getParent casts the parent fragment to
 * UserNaviMapOfflineFragment, so each tab must be hosted there; it borrows the parent's
 * OfflineMapManager and handles that manager's download callbacks along with add, click and remove
 * city events.
 */
package com.prirevan.gooddriver.ui.activity.navi.offline;

import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.prirevan.gooddriver.ui.fragment.StatFragment;

public abstract class OfflineFragment extends StatFragment implements OfflineMapManager.OfflineMapDownloadListener
{
    public final OfflineMapManager getOfflineMapManager()
    {
        return getParent().getOfflineMapManager();
    }

    public final UserNaviMapOfflineFragment getParent()
    {
        return (UserNaviMapOfflineFragment) getParentFragment();
    }

    public abstract void onAddCity(OfflineCity city);

    public abstract void onClickCity(OfflineCity city);

    public abstract void onRemoveCity(OfflineCity city);
}
