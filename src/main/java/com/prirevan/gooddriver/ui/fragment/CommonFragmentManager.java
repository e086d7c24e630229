/*
 * Switches which fragment fills one container view by tag, remembering the tag last shown.
 * showFragment finds the fragment registered under the tag or asks the subclass factory for a new
 * one. If that fragment differs from the current one, it flips selection on the indicator views,
 * runs the hooks around one transaction and notifies the listener. In add mode fragments are
 * hidden and shown so they stay alive; in replace mode the container's fragments are replaced.
 * Every transaction commits according to a flag fixed at construction.
 */
package com.prirevan.gooddriver.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import java.util.List;

public abstract class CommonFragmentManager {

    public interface OnFragmentChangedListener {
        void onFragmentChanged(Fragment from, Fragment to, String toTag);
    }

    private final FragmentManager mFragmentManager;

    private final int mContainerViewId;

    /**
     * When true, transactions use commitAllowingStateLoss, which does not throw after the host has
     * saved its state but may lose the change on restore.
     */
    private final boolean commitAllowingStateLoss;

    public CommonFragmentManager(FragmentManager fragmentManager, int containerViewId) {
        this(fragmentManager, containerViewId, false);
    }

    public CommonFragmentManager(FragmentManager fragmentManager, int containerViewId, boolean commitAllowingStateLoss) {
        super();
        this.mFragmentManager = fragmentManager;
        this.mContainerViewId = containerViewId;
        this.commitAllowingStateLoss = commitAllowingStateLoss;
        setModeAdd();
    }

    public final FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    public final Fragment getCacheFragment(String tag) {
        return mFragmentManager.findFragmentByTag(tag);
    }

    /**
     * Always asks getFragment for a new instance, ignoring any cached one. The replace removes
     * whatever the container holds, and mFromTag is left unchanged.
     */
    public final void reloadFragment(String tag) {
        Fragment fragment = getFragment(tag);

        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.replace(mContainerViewId, fragment, tag);
        if (commitAllowingStateLoss) {
            ft.commitAllowingStateLoss();
        } else {
            ft.commit();
        }
    }

    /**
     * Returns the fragment that was found, or null when no fragment has the tag, in which case no
     * transaction is made.
     */
    public final Fragment removeFragment(String tag) {
        Fragment fragment = getCacheFragment(tag);
        if (fragment != null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            ft.remove(fragment);
            if (commitAllowingStateLoss) {
                ft.commitAllowingStateLoss();
            } else {
                ft.commit();
            }
        }
        return fragment;
    }

    public final void show(Fragment fragment) {
        // Leaves mFromTag and the indicator views unchanged. A null or not-added fragment is
        // ignored.
        if (fragment == null || !fragment.isAdded()) return;
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.show(fragment);
        if (commitAllowingStateLoss) {
            ft.commitAllowingStateLoss();
        } else {
            ft.commit();
        }
    }

    /**
     * Tag from the last showFragment call. It is null until then, which makes getCurrentFragment
     * return null.
     */
    private String mFromTag = null;

    public Fragment getCurrentFragment() {
        return mFromTag != null ? getCacheFragment(mFromTag) : null;
    }

    protected abstract Fragment getFragment(String tag);

    protected Fragment getFragment(String tag, Object params) {
        return null;
    }

    protected View getIndicatorView(Fragment fragment, String tag) {
        return null;
    }

    protected void onUpdateFragment(String tag, Fragment fragment, Object params) {

    }

    private OnFragmentChangedListener mListener = null;

    public void setOnFragmentChangedListener(OnFragmentChangedListener listener) {
        this.mListener = listener;
    }

    // MODE START

    // 点击后 add 而不是 remove

    private boolean add = true;

    public void setModeAdd() {
        add = true;
    }

    public void setModeReplace() {
        add = false;
    }

    // MODE END

    protected void onBeforeFragmentChanged(Fragment from, Fragment to, String tag) {

    }

    protected void onAfterTransactionBegin(FragmentTransaction transaction, Fragment from, Fragment to, String tag) {

    }

    protected void onAfterFragmentChanged(Fragment from, Fragment to, String toTag) {

    }

    public final void showFragment(String tag) {
        showFragment(tag, null);
    }

    public final void showFragment(String tag, Object params) {
        // 只有初始化add模式使用
        if (mFromTag == null && add) {
            // Suppose the host is recreated with tabs A, B and C restored. The first
            // showFragment("B") hides all three here, then finds B by tag with no current fragment
            // and queues show(B), so only B ends up visible. A single restored fragment is not
            // hidden.
            List<Fragment> fragments = mFragmentManager.getFragments();
            if (fragments != null && fragments.size() > 1) {
                FragmentTransaction transaction = mFragmentManager.beginTransaction();
                for (Fragment fragment : fragments) {
                    transaction.hide(fragment);
                }
                if (commitAllowingStateLoss) {
                    transaction.commitAllowingStateLoss();
                } else {
                    transaction.commit();
                }
            }
        }

        Fragment to = getCacheFragment(tag);
        // Params pick the factory: null uses getFragment(tag), and anything else uses the
        // two-argument overload, whose default returns null.
        if (to == null) {
            if (params == null) {
                to = getFragment(tag);
            } else {
                to = getFragment(tag, params);
            }
        }

        // 当前界面
        Fragment from = getCurrentFragment();
        // Showing the current fragment again only calls onUpdateFragment, with no transaction,
        // hooks or listener call.
        if (to == from) {
            onUpdateFragment(tag, to, params);
        } else {
            // 设置属性
            if (from != null) {
                View selv = getIndicatorView(from, from.getTag());
                if (selv != null) selv.setSelected(false);
            }
            View selv = getIndicatorView(to, tag);
            if (selv != null) selv.setSelected(true);
            // 属性设置完成

            onBeforeFragmentChanged(from, to, tag);

            FragmentTransaction ft = mFragmentManager.beginTransaction();
            onAfterTransactionBegin(ft, from, to, tag);
            if (add) {
                if (from != null) ft.hide(from);
                // isAdded separates a cached fragment, which is shown, from a new one, which is
                // added under the tag so that later lookups find it.
                if (!to.isAdded()) {
                    ft.add(mContainerViewId, to, tag);
                } else {
                    ft.show(to);
                }
            } else {
                ft.replace(mContainerViewId, to, tag);
            }
            if (commitAllowingStateLoss) {
                ft.commitAllowingStateLoss();
            } else {
                ft.commit();
            }

            // commit only schedules the transaction, so this hook and the listener may run before
            // the change is applied.
            onAfterFragmentChanged(from, to, tag);

            if (mListener != null) mListener.onFragmentChanged(from, to, tag);
        }

        mFromTag = tag;
    }

}
