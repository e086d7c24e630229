/*
 * Splits a fragment into the fragment itself and a separate view-holder object that carries the
 * screen's logic. Most lifecycle callbacks are forwarded to the holder through private wrappers
 * that throw IllegalStateException when an override skipped super. On top of the platform
 * callbacks, show and hide events are derived from started state combined with hidden state. Each
 * event goes first to the fragment's own onShow/onHide and then to the holder. The holder is
 * created once, survives onDestroyView, and is dropped only in onDestroy.
 */
package com.prirevan.gooddriver.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirevan.gooddriver.tool.ViewUtil;

public abstract class CommonFragment extends BaseFragment {

    /**
     * Holds one inflated root view and receives the forwarded lifecycle. Subclasses override the
     * protected hooks and must call super in each hook that is reached through a checking wrapper.
     */
    public static abstract class CommonFragmentView {

        private final View mMainView;

        public CommonFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int resourceId) {
            // Inflates with no parent root, so the container argument goes unused and the fragment
            // manager attaches the returned view itself. Layout attributes on the layout's root
            // are therefore not applied.
            this(inflater.inflate(resourceId, null));
        }

        public CommonFragmentView(View mainView) {
            mMainView = mainView;
        }

        /**
         * Set by the base onDestroy and never reset in this class.
         */
        private boolean mFinished = false;

        /**
         * Shared by every checking wrapper. It is cleared before a hook runs and set by the base
         * hook, so it only proves that super was reached for the current call.
         */
        boolean mCalled = false;

        /**
         * True from the base onCreateView until the base onDestroyView, so it tracks whether the
         * view exists, not the fragment's hidden state.
         */
        private boolean mShow = false;

        private void onNoCall() {
            mCalled = false;
        }

        private void onCall() {
            mCalled = true;
        }

        private boolean isNoCalled() {
            return !mCalled;
        }

        public final <V extends View> V findViewById(int id) {
            return mMainView.findViewById(id);
        }

        public final boolean isFinishing() {
            return mFinished;
        }

        public final boolean isShow() {
            return mShow;
        }

        public final Context getContext() {
            return mMainView.getContext();
        }

        public final View getView() {
            return mMainView;
        }

        /**
         * A subclass onActivityCreated that never calls super leaves mCalled false, so this
         * throws. Every underscore wrapper below follows the same pattern.
         */
        private void _activityCreated(Bundle savedInstanceState) {
            onNoCall();
            onActivityCreated(savedInstanceState);
            if (isNoCalled()) throw new IllegalStateException("please call super.onActivityCreated(Bundle)");
        }

        protected void onActivityCreated(Bundle savedInstanceState) {
            onCall();
        }

        private void _configurationChanged(Configuration newConfig) {
            onNoCall();
            onConfigurationChanged(newConfig);
            if (isNoCalled()) throw new IllegalStateException("please call super.onConfigurationChanged(Configuration)");
        }

        protected void onConfigurationChanged(Configuration newConfig) {
            onCall();
        }

        private void _createView() {
            onNoCall();
            onCreateView();
            if (isNoCalled()) throw new IllegalStateException("please call super.onCreateView()");
        }

        protected void onCreateView() {
            onCall();
            mShow = true;
        }

        private void _destroy() {
            onNoCall();
            onDestroy();
            if (isNoCalled()) throw new IllegalStateException("please call super.onDestroy()");
        }

        protected void onDestroy() {
            onCall();
            mFinished = true;
        }

        private void _destroyView() {
            onNoCall();
            onDestroyView();
            if (isNoCalled()) throw new IllegalStateException("please call super.onDestroyView()");
        }

        protected void onDestroyView() {
            onCall();
            mShow = false;
        }

        private void _hide() {
            onNoCall();
            onHide();
            if (isNoCalled()) throw new IllegalStateException("please call super.onHide()");
        }

        protected void onHide() {
            onCall();
        }

        private void _pause() {
            onNoCall();
            onPause();
            if (isNoCalled()) throw new IllegalStateException("please call super.onPause()");
        }

        protected void onPause() {
            onCall();
        }

        private void _resume() {
            onNoCall();
            onResume();
            if (isNoCalled()) throw new IllegalStateException("please call super.onResume()");
        }

        protected void onResume() {
            onCall();
        }

        private void _saveInstanceState(Bundle outState) {
            onNoCall();
            onSaveInstanceState(outState);
            if (isNoCalled()) throw new IllegalStateException("please call super.onSaveInstanceState(Bundle)");
        }

        protected void onSaveInstanceState(Bundle outState) {
            onCall();
        }

        private void _show() {
            onNoCall();
            onShow();
            if (isNoCalled()) throw new IllegalStateException("please call super.onShow()");
        }

        protected void onShow() {
            onCall();
        }

        private void _start() {
            onNoCall();
            onStart();
            if (isNoCalled()) throw new IllegalStateException("please call super.onStart()");
        }

        protected void onStart() {
            onCall();
        }

        private void _stop() {
            onNoCall();
            onStop();
            if (isNoCalled()) throw new IllegalStateException("please call super.onStop()");
        }

        protected void onStop() {
            onCall();
        }

        /**
         * Not wrapped, so overrides need not call super. Results reach this hook only while the
         * fragment still holds the holder.
         */
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        }

        protected boolean onBackPressed() {
            return false;
        }

        protected void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        }

        protected void onAttach(Activity activity) {
            onCall();
        }
    }

    /**
     * Created lazily in onCreateView and kept across view destruction, so a re-created view reuses
     * the same holder and the same inflated View. It is cleared only in onDestroy.
     */
    private CommonFragmentView mCommonFragmentView = null;

    protected abstract CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * True between onStart and onStop. onHiddenChanged uses it so that show and hide are sent only
     * while the fragment is started.
     */
    private boolean onStart = false;

    public final CommonFragment getCommonFragment() {
        return this;
    }

    public final CommonFragmentView getCommonFragmentView() {
        return mCommonFragmentView;
    }

    /**
     * Fragment-level counterpart of the holder's flag, checked by _onShow and _onHide against
     * overrides of onShow and onHide.
     */
    private boolean mCalled = false;

    /**
     * Runs the fragment hook before the holder's, so fragment subclasses see the show first. The
     * holder step is skipped if the holder is null.
     */
    private void _onShow() {
        mCalled = false;
        onShow();
        if (!mCalled) throw new IllegalStateException("please call super.onShow()");
        if (mCommonFragmentView != null) mCommonFragmentView._show();
    }

    protected void onShow() {
        mCalled = true;
    }

    private void _onHide() {
        mCalled = false;
        onHide();
        if (!mCalled) throw new IllegalStateException("please call super.onHide()");
        if (mCommonFragmentView != null) mCommonFragmentView._hide();
    }

    protected void onHide() {
        mCalled = true;
    }

    private boolean isShow() {
        return !isHidden();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the holder only on the first call. After onDestroyView, the same holder and View
        // are returned again, and _createView sets the holder's mShow back to true.
        if (mCommonFragmentView == null) mCommonFragmentView = onCreateFragmentView(inflater, container, savedInstanceState);
        mCommonFragmentView._createView();
        return mCommonFragmentView.getView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mCommonFragmentView != null) mCommonFragmentView._activityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        onStart = true;
        if (mCommonFragmentView != null) mCommonFragmentView._start();
        // Worked case: a fragment started while not hidden gets _start and then _onShow. If it is
        // later hidden while started, onHiddenChanged sends one hide. At onStop, isShow is then
        // false, so no second hide is sent.
        if (isShow()) _onShow();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mCommonFragmentView != null) mCommonFragmentView._resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mCommonFragmentView != null) mCommonFragmentView._pause();
    }

    @Override
    public void onStop() {
        super.onStop();
        onStart = false;
        if (mCommonFragmentView != null) mCommonFragmentView._stop();
        // Stop hides only a visible fragment, pairing with the show that was sent at start or by
        // unhiding.
        if (isShow()) _onHide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mCommonFragmentView != null) {
            // Runs before the holder's own onDestroyView hook, so that hook sees the view after
            // ViewUtil has handled it.
            ViewUtil.unbindView(mCommonFragmentView.getView());
            mCommonFragmentView._destroyView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCommonFragmentView != null) {
            // Dropping the holder means the next onCreateView, if any, calls onCreateFragmentView
            // for a fresh one.
            mCommonFragmentView._destroy();
            mCommonFragmentView = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mCommonFragmentView != null) mCommonFragmentView._configurationChanged(newConfig);
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Skipped while stopped, since onStop already sent the hide for a visible fragment.
            // Unhiding sends a show only while started; otherwise onStart sends it.
            if (onStart) _onHide();
        } else {
            if (onStart) _onShow();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCommonFragmentView != null) mCommonFragmentView._saveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results and permission replies are dropped when no holder exists.
        if (mCommonFragmentView != null) mCommonFragmentView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mCommonFragmentView != null) mCommonFragmentView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public final void startActivityForResultByChildFragment(Intent intent, int requestCode) {
        // Calling super directly skips any override of startActivityForResult in subclasses.
        // requestPermissionsByChildFragment does the same for requestPermissions.
        super.startActivityForResult(intent, requestCode);
    }

    public final void dispatchOnActivityResultToChildFragment(int requestCode, int resultCode, Intent data) {
    }

    public final void dispatchOnRequestPermissionsResultToChildFragment(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    public final void requestPermissionsByChildFragment(@NonNull String[] permissions, int requestCode) {
        super.requestPermissions(permissions, requestCode);
    }

    public final boolean onBackPressed() {
        // Returns false when there is no holder, otherwise whatever the holder's onBackPressed
        // returns.
        return mCommonFragmentView != null && mCommonFragmentView.onBackPressed();
    }

}
