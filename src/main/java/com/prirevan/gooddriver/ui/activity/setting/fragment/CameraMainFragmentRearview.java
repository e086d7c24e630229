/*
 * Rearview variant of the shared camera settings screen: isMirror answers false, keeping the
 * modify row visible, and that row opens the camera map editor.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment;

import android.support.v4.app.Fragment;

public class CameraMainFragmentRearview extends CameraMainFragmentRearview_
{
    public static Fragment newInstance()
    {
        return new CameraMainFragmentRearview();
    }

    @Override
    protected boolean isMirror()
    {
        return false;
    }

    @Override
    protected void toCameraModify()
    {
        CameraModifyMapFragment.start(getActivity());
    }
}
