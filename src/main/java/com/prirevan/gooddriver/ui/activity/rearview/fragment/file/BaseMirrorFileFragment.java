/*
 * Base class for the file-browser child fragments. Its final helpers look up the hosting
 * MirrorFileMainFragment and forward navigation, data queries and change notifications to it. The
 * parent holds the front and back file trees, the connection manager and the vehicle, so the
 * children share that state through it. Every forwarding helper first checks for a missing parent:
 * void calls then do nothing and getters return null. Subclasses implement onDataSetChanged to
 * redraw from new front and back entries.
 */
package com.prirevan.gooddriver.ui.activity.rearview.fragment.file;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.socket.command.FileListTask.FileEntry;
import com.prirevan.gooddriver.socket.connection.ConnectionManager;
import com.prirevan.gooddriver.ui.fragment.StatFragment;

public abstract class BaseMirrorFileFragment extends StatFragment {
    final void back() {
        MirrorFileMainFragment mirrorFileMainFragment = getFileParentFragment();
        if (mirrorFileMainFragment != null) {
            mirrorFileMainFragment.back();
        }
    }

    final FileEntry getBackFileData() {
        MirrorFileMainFragment mirrorFileMainFragment = getFileParentFragment();
        return mirrorFileMainFragment == null ? null : mirrorFileMainFragment.getBackFileData();
    }

    final ConnectionManager getClientManager() {
        MirrorFileMainFragment mirrorFileMainFragment = getFileParentFragment();
        return mirrorFileMainFragment == null ? null : mirrorFileMainFragment.getClientManager();
    }

    /**
     * getParentFragment() returns null while detached, and the cast passes that through, so every
     * caller null-checks the result. A parent of any other fragment type makes the cast throw
     * ClassCastException.
     */
    final MirrorFileMainFragment getFileParentFragment() {
        return (MirrorFileMainFragment) getParentFragment();
    }

    final FileEntry getFrontFileData() {
        MirrorFileMainFragment mirrorFileMainFragment = getFileParentFragment();
        return mirrorFileMainFragment == null ? null : mirrorFileMainFragment.getFrontFileData();
    }

    final USER_VEHICLE getMirrorVehicle() {
        MirrorFileMainFragment mirrorFileMainFragment = getFileParentFragment();
        return mirrorFileMainFragment != null ? mirrorFileMainFragment.getMirrorVehicle() : null;
    }

    /**
     * The new pair goes up to the parent instead of updating this fragment directly. The parent
     * decides how it then reaches the children's onDataSetChanged.
     */
    final void notifyDataSetChanged(FileEntry frontFileData, FileEntry backFileData) {
        MirrorFileMainFragment mirrorFileMainFragment = getFileParentFragment();
        if (mirrorFileMainFragment != null) {
            mirrorFileMainFragment.notifyDataSetChanged(frontFileData, backFileData);
        }
    }

    /**
     * Receives the front and back trees to render. The directory fragment below ignores the call
     * while its view is not built.
     */
    protected abstract void onDataSetChanged(FileEntry front, FileEntry back);

    final void toDetail(FileEntry fileData) {
        MirrorFileMainFragment mirrorFileMainFragment = getFileParentFragment();
        if (mirrorFileMainFragment != null) {
            mirrorFileMainFragment.toDetail(fileData);
        }
    }

    final void toLocked() {
        MirrorFileMainFragment mirrorFileMainFragment = getFileParentFragment();
        if (mirrorFileMainFragment != null) {
            mirrorFileMainFragment.toLocked();
        }
    }

    final void toPhoto() {
        MirrorFileMainFragment mirrorFileMainFragment = getFileParentFragment();
        if (mirrorFileMainFragment != null) {
            mirrorFileMainFragment.toPhoto();
        }
    }

    final void toUnlock() {
        MirrorFileMainFragment mirrorFileMainFragment = getFileParentFragment();
        if (mirrorFileMainFragment != null) {
            mirrorFileMainFragment.toUnlock();
        }
    }
}
