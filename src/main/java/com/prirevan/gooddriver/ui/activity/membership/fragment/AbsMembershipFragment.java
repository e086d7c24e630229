/*
 * Base for membership screens shown inside the user activity. It sets up the header before
 * creating the view. It also offers a helper that hands the current member's info to a callback,
 * either from the store or after fetching it.
 */
package com.prirevan.gooddriver.ui.activity.membership.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prirevan.gooddriver.cache.user.UserMembershipStore;
import com.prirevan.gooddriver.f.membership.MembershipUser;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.api.membership.MembershipUserInfoTask;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

/**
 * 会员Fragment
 */
abstract class AbsMembershipFragment extends UserCommonActivity.BaseUserFragment {

    /**
     * Does nothing unless the user id is above zero. It uses the stored membership if there is
     * one. Otherwise it runs MembershipUserInfoTask and, on success, reads the store again instead
     * of using the result, so the callback runs only if the store then holds a value.
     */
    static void checkUserInfo(final Callback<MembershipUser> callback) {
        int userId = UserHelper.getUserId();
        if (userId > 0) {
            MembershipUser membership = UserMembershipStore.getMembership();
            if (membership != null)
                callback.callback(membership);
            else
                new MembershipUserInfoTask(userId).start(new NoOpTaskListener() {

                    @Override
                    public void onSucceed(Object result) {
                        MembershipUser membership = UserMembershipStore.getMembership();
                        if (membership != null)
                            callback.callback(membership);
                    }
                });
        }
    }

    /**
     * Final, so subclasses customise through onInitHeadView and onCreateMembershipFragmentView;
     * the header is set before the view is built.
     */
    @Override
    protected final CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        onInitHeadView(getHeadActivity());
        return onCreateMembershipFragmentView(inflater, container, savedInstanceState);
    }

    protected void onInitHeadView(CommonTopFragmentActivity activity) {

    }

    /**
     * 创建View
     */
    protected abstract CommonFragment.CommonFragmentView onCreateMembershipFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

}
