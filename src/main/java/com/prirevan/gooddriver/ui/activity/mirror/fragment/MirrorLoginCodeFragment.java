/*
 * Shows a login QR code fetched from the server, polls the server for the login state tied to that
 * code, and reacts to each state. QRCodeLoadHandler fetches a code and re-fetches it every 60
 * seconds, while StateLoadHandler polls MirrorLoginTask with the current code every 5 or 2
 * seconds. FragmentView connects the two through callbacks that are set in onShow and cleared in
 * onHide. A received code stops the code timer and starts state polling. Depending on the state,
 * the fragment then keeps waiting, shows the user's avatar and name, or fetches user info and
 * opens MirrorLoginActivity; a missing or unhandled state clears the code and starts code loading
 * again.
 */
package com.prirevan.gooddriver.ui.activity.mirror.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.capture.UserAccount;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.net.task.ImageUrls;
import com.prirevan.gooddriver.net.task.MirrorLoginTask;
import com.prirevan.gooddriver.net.task.MirrorQRCodeTask;
import com.prirevan.gooddriver.net.task.UserInfoByUserIdTask;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.mirror.MirrorLoginActivity;
import com.prirevan.gooddriver.ui.dialog.QRCodeDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.StatFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.google.zxing.utils.CommonUtil;

public class MirrorLoginCodeFragment extends StatFragment {
    private static final String TAG = "MirrorLoginCodeFragment";

    /**
     * Keeps at most one MirrorQRCodeTask in flight and at most one scheduled refresh runnable.
     * Before starting another task it cancels the previous one and clears its callback.
     */
    private static class QRCodeLoadHandler {
        /**
         * Delay between automatic code re-fetches: 60 seconds.
         */
        private static final long REFRESH_QR_TIME = 60 * 1000L;

        private Callback<String> mCallback;

        /**
         * Set true in the constructor and false only in onDestroy. Both the task's isCancel and
         * the refresh runnable read it, so after destroy the self-reposting chain ends at its next
         * tick.
         */
        private boolean isAlive;
        private Handler mHandler;
        private boolean isShow;
        /**
         * Set on every onShow and cleared by the first error toast. Because a failure makes the
         * fragment reload at once, without this flag each retry would toast again.
         */
        private boolean toast;
        private Runnable runnable;

        private MirrorQRCodeTask mCodeTask;

        /**
         * new Handler() binds to the calling thread's Looper, so this must be constructed on a
         * thread that has one, such as the main thread.
         */
        public QRCodeLoadHandler() {
            mCallback = null;
            isAlive = false;
            toast = false;
            isShow = false;
            runnable = null;

            this.isAlive = true;
            this.mHandler = new Handler();
        }

        /**
         * Stops both the in-flight task and the pending refresh. The runnable is nulled, so the
         * next postLoadQrCode builds a new one.
         */
        private void cancelLoadQrCode() {
            if (mCodeTask != null) {
                mCodeTask.cancel();
                mCodeTask.setWebTaskCallback(null);
                mCodeTask = null;
            }
            if (runnable != null) {
                mHandler.removeCallbacks(runnable);
                runnable = null;
            }
        }

        /**
         * Cancels any previous task even when hidden, so a hidden fragment ends with no task
         * running.
         */
        private void loadQrCodeTask() {
            if (mCodeTask != null) {
                mCodeTask.cancel();
                mCodeTask.setWebTaskCallback(null);
                mCodeTask = null;
            }

            if (!isShow) {
                return;
            }

            mCodeTask = new MirrorQRCodeTask();
            mCodeTask.start(new NoOpTaskListener() {
                @Override
                public boolean isCancel() {
                    return !isAlive;
                }

                @Override
                public void onPostExecute() {
                    mCodeTask = null;
                }

                @Override
                public void onFailed(RequestError error) {
                    if (toast) {
                        toast = false;
                        MessageHelper.showToast(RequestError.messageOf(error));
                    }

                    // Reports a failure as null. FragmentView answers null by calling loadQrCode
                    // again, so failures retry back to back while shown, and only the first one
                    // toasts.
                    if (mCallback != null) {
                        mCallback.callback(null);
                    }
                }

                @Override
                public void onError(ApiResult error) {
                    if (toast) {
                        toast = false;
                        MessageHelper.showToast(ApiResult.formatError(error));
                    }

                    if (mCallback != null) {
                        mCallback.callback(null);
                    }
                }

                @Override
                public void onSucceed(Object result) {
                    if (mCallback != null) {
                        // The result is cast to String. A result of any other type would throw
                        // ClassCastException here.
                        mCallback.callback((String) result);
                    }
                }
            });
        }

        /**
         * Fetches now and restarts the 60-second timer from this moment.
         */
        public void loadQrCode() {
            loadQrCodeTask();
            postLoadQrCode();
        }

        public void onDestroy() {
            this.isAlive = false;
        }

        public void onHide() {
            this.isShow = false;

            cancelLoadQrCode();
        }

        public void onShow() {
            this.isShow = true;
            this.toast = true;

            loadQrCode();
        }

        /**
         * Reuses the existing runnable but first removes its pending post, so only one tick is
         * ever queued. For example, calls at 0s and 30s give the next tick at 90s, not 60s.
         */
        public void postLoadQrCode() {
            if (!isShow) {
                return;
            }

            if (runnable == null) {
                runnable = new Runnable() {

                    @Override
                    public void run() {
                        // The runnable does not check isShow itself; loadQrCodeTask does. After
                        // hiding, cancelLoadQrCode removes the runnable instead.
                        if (isAlive) {
                            loadQrCodeTask();
                            mHandler.postDelayed(this, REFRESH_QR_TIME);
                        }
                    }
                };
            } else {
                mHandler.removeCallbacks(runnable);
            }
            mHandler.postDelayed(runnable, REFRESH_QR_TIME);
        }

        public void setCallback(Callback<String> callback) {
            this.mCallback = callback;
        }
    }

    /**
     * Polls MirrorLoginTask for a code on a timer. Only successful results reach the callback:
     * errors and failures fall through NoOpTaskListener, and the next tick simply retries.
     */
    private static class StateLoadHandler {
        /**
         * Fast polling uses 2 seconds; slow polling, the default, uses 5 seconds.
         */
        private static final long REFRESH_TIME_FAST = 2000L;
        private static final long REFRESH_TIME_SLOW = 5000L;

        private Callback<UserAccount> mCallback;

        private boolean isAlive;
        private Handler mHandler;
        private boolean isShow;
        /**
         * The runnable reads this on every re-post, so setRefreshMode takes effect from the next
         * tick without restarting polling.
         */
        private long refreshTime;
        private Runnable runnable;

        private MirrorLoginTask mStateTask;

        public StateLoadHandler() {
            mCallback = null;
            isAlive = false;
            refreshTime = REFRESH_TIME_SLOW;
            isShow = false;
            runnable = null;

            this.isAlive = true;
            this.mHandler = new Handler();
            setRefreshMode(false);
        }

        private void loadStateByCode(final String code) {
            if (mStateTask != null) {
                mStateTask.cancel();
                mStateTask.setWebTaskCallback(null);
                mStateTask = null;
            }

            if (!isShow) {
                return;
            }

            mStateTask = new MirrorLoginTask(code);
            mStateTask.start(new NoOpTaskListener() {
                @Override
                public boolean isCancel() {
                    return !isAlive;
                }

                @Override
                public void onPostExecute() {
                    mStateTask = null;
                }

                @Override
                public void onSucceed(Object result) {
                    if (mCallback != null) {
                        mCallback.callback((UserAccount) result);
                    }
                }
            });
        }

        public void cancelLoadState() {
            if (mStateTask != null) {
                mStateTask.cancel();
                mStateTask.setWebTaskCallback(null);
                mStateTask = null;
            }
            if (runnable != null) {
                mHandler.removeCallbacks(runnable);
                runnable = null;
            }
        }

        /**
         * Does nothing unless onShow has set isShow. Otherwise it schedules the periodic tick,
         * replacing any queued one, and also queries at once.
         */
        public void loadState(final String code) {
            if (!isShow) {
                return;
            }

            if (runnable == null) {
                runnable = new Runnable() {

                    @Override
                    public void run() {
                        if (isAlive) {
                            loadStateByCode(code);
                            mHandler.postDelayed(this, refreshTime);
                        }
                    }
                };
            } else {
                mHandler.removeCallbacks(runnable);
            }
            mHandler.postDelayed(runnable, refreshTime);

            // Queries immediately so the first state check does not wait a whole interval.
            loadStateByCode(code);
        }

        public void onDestroy() {
            this.isAlive = false;
        }

        public void onHide() {
            this.isShow = false;

            cancelLoadState();
        }

        /**
         * Only sets the flag. Polling begins when a code arrives and FragmentView calls loadState.
         */
        public void onShow() {
            this.isShow = true;
        }

        public void setCallback(Callback<UserAccount> callback) {
            this.mCallback = callback;
        }

        public void setRefreshMode(boolean isFast) {
            refreshTime = isFast ? REFRESH_TIME_FAST : REFRESH_TIME_SLOW;
        }
    }

    /**
     * Owns the views and both handlers, and moves the screen between showing a QR code, showing
     * the user's avatar, and logging in.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView {
        private View mGuideView;
        private ImageView mImageView;
        private TextView mTextView;

        private QRCodeDialog mQRCodeDialog;
        private QRCodeLoadHandler mQRCodeLoadHandler;
        private StateLoadHandler mStateLoadHandler;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_mirror_login_code);

            mImageView = null;
            mTextView = null;

            mQRCodeDialog = null;

            initView();

            mQRCodeLoadHandler = new QRCodeLoadHandler();
            mStateLoadHandler = new StateLoadHandler();
        }

        /**
         * Uses the shorter screen side minus 100dp. For example, on 1080x1920 where dpToPx returns
         * 300, the image is 780x780 pixels.
         */
        private int getSize() {
            WindowManager wm = MirrorLoginCodeFragment.this.getActivity().getWindowManager();
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);

            int h = metrics.heightPixels;
            int w = metrics.widthPixels;

            int size = h > w ? w : h;
            return size - DisplayUtil.dpToPx(getContext(), 100.0F);
        }

        private void initView() {
            mImageView = (ImageView) findViewById(R.id.fragment_mirror_login_code_iv);
            mTextView = (TextView) findViewById(R.id.fragment_mirror_login_code_tv);
            mGuideView = findViewById(R.id.fragment_mirror_login_code_guide_iv);

            mImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The image's tag holds the code on display. A null tag means no code is shown
                    // (nothing loaded yet, or the avatar is showing), so a tap does nothing.
                    if (view == mImageView) {
                        String code = (String) mImageView.getTag();
                        if (code != null) {
                            if (mQRCodeDialog == null) {
                                mQRCodeDialog = new QRCodeDialog(getContext());
                            }
                            mQRCodeDialog.showQRCode(code);
                        }
                    }
                }
            });
        }

        /**
         * Fetches user info with the id, access token and UV id from the state response. Success
         * opens MirrorLoginActivity; an error or failure returns to a fresh QR code.
         */
        private void login(final UserAccount mUserInfo) {
            UserInfoByUserIdTask mUserTask = new UserInfoByUserIdTask(mUserInfo.getUserId(), mUserInfo.getAccessToken());
            mUserTask.setUvId(mUserInfo.getUV_ID());
            mUserTask.start(new DialogTaskListener(getContext(), R.string.login_prompt) {
                // Performs the same reset as an unhandled state in the state callback: clear the
                // code, fetch a new one, and stop state polling.
                private void _onFailed() {
                    setCode(null);
                    mQRCodeLoadHandler.loadQrCode();
                    mStateLoadHandler.cancelLoadState();
                }

                @Override
                public void onError(ApiResult result) {
                    super.onError(result);

                    _onFailed();
                }

                @Override
                public void onFailed(RequestError error) {
                    super.onFailed(error);

                    _onFailed();
                }

                @Override
                public void onSucceed(Object result) {
                    ActivityUtil.startActivity(FragmentView.this.getContext(), MirrorLoginActivity.class);
                }
            });
        }

        /**
         * Keeps an open enlarged dialog in step with the code. If a code was shown and it changes,
         * null dismisses the dialog and a new code redraws it. A closed dialog is left alone.
         */
        private void setCode(String code) {
            if (mImageView.getTag() != null) {
                if (code == null || !mImageView.getTag().equals(code)) {
                    if (mQRCodeDialog != null && mQRCodeDialog.isShowing()) {
                        if (code == null) {
                            mQRCodeDialog.dismiss();
                        } else {
                            mQRCodeDialog.showQRCode(code);
                        }
                    }
                }
            }

            // The tag is set before rendering, so the click handler sees the new code even if
            // bitmap creation fails.
            mImageView.setTag(code);
            mTextView.setText("在优驾手机App“我的”页面\n右上角点击“扫一扫”扫码登录");
            mGuideView.setVisibility(View.VISIBLE);

            // On null, only the text and guide are reset, and the image keeps whatever it last
            // showed.
            if (code == null) {
                return;
            }

            // Any exception from getSize or create2DCode is printed and swallowed, leaving the
            // previous image.
            try {
                int size = getSize();
                mImageView.setBackgroundColor(Color.WHITE);
                mImageView.setImageBitmap(CommonUtil.create2DCode(code, size, size));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Clears the tag so taps do nothing and closes any open enlarged QR dialog. It then hides
         * the guide and loads the user's avatar, at the same size as the code, on a transparent
         * background.
         */
        private void setLoginData(UserAccount userInfo) {
            if (mImageView.getTag() != null) {
                if (mQRCodeDialog != null && mQRCodeDialog.isShowing()) {
                    mQRCodeDialog.dismiss();
                }
            }

            mImageView.setTag(null);
            mGuideView.setVisibility(View.GONE);
            // With a null nickname, the text starts with the welcome line without a name.
            if (userInfo.getNickname() == null) {
                mTextView.setText("欢迎您！\n请在手机上确认登录");
            } else {
                mTextView.setText(userInfo.getNickname() + "，欢迎您！\n请在手机上确认登录");
            }

            int size = getSize();
            mImageView.setBackgroundColor(Color.TRANSPARENT);
            ImageParams mImageRequest = new UrlImageRequest(ImageUrls.withWwwHost(userInfo.getAvatar()), size, size);
            mImageRequest.setSampleSize(R.drawable.main_icon_user_mirror);
            BitmapLoadTask.load(mImageRequest, mImageView);
        }

        /**
         * Only clears the handlers' alive flags. A tick already queued still runs once, but it
         * starts no request and does not re-post.
         */
        @Override
        protected void onDestroy() {
            super.onDestroy();

            mQRCodeLoadHandler.onDestroy();
            mStateLoadHandler.onDestroy();
        }

        @Override
        protected void onHide() {
            super.onHide();

            // Cancels both handlers and then drops their callbacks, so results that arrive after
            // hiding reach no callback.
            mQRCodeLoadHandler.onHide();
            mQRCodeLoadHandler.setCallback(null);
            mStateLoadHandler.onHide();
            mStateLoadHandler.setCallback(null);
        }

        @Override
        protected void onShow() {
            super.onShow();

            // Sets isShow and the one-shot toast flag, then starts a fetch and the 60-second
            // timer. The result goes to the callback set just below.
            mQRCodeLoadHandler.onShow();
            mQRCodeLoadHandler.setCallback(new Callback<String>() {

                @Override
                public void callback(String result) {
                    // A new code is shown and state polling starts at the slow rate. The code
                    // timer is stopped, so this code stays until a state result replaces it.
                    if (result != null) {
                        setCode(result);
                        mStateLoadHandler.setRefreshMode(false);
                        mStateLoadHandler.loadState(result);
                        mQRCodeLoadHandler.cancelLoadQrCode();
                    } else {
                        mQRCodeLoadHandler.loadQrCode();
                    }
                }
            });
            mStateLoadHandler.onShow();
            mStateLoadHandler.setCallback(new Callback<UserAccount>() {

                @Override
                public void callback(UserAccount result) {
                    if (result != null) {
                        // Handles only states 1, 2 and 3. Any other value falls through to the
                        // reset below.
                        switch (result.getState()) {
                            // Nothing changes; polling continues with the same code.
                            case 1:
                                return;
                            // Stops the code timer, switches polling to 2 seconds and shows the
                            // account's name and avatar in place of the code.
                            case 2:
                                mQRCodeLoadHandler.cancelLoadQrCode();
                                mStateLoadHandler.setRefreshMode(true);
                                setLoginData(result);
                                return;
                            // Stops both timers before login, so no further state result can
                            // interrupt it.
                            case 3:
                                mQRCodeLoadHandler.cancelLoadQrCode();
                                mStateLoadHandler.cancelLoadState();
                                login(result);
                                return;
                        }
                    }

                    // Reached on a null result or an unhandled state. It drops the code, fetches a
                    // new one with its timer, and stops polling until that code arrives.
                    setCode(null);
                    mQRCodeLoadHandler.loadQrCode();
                    mStateLoadHandler.cancelLoadState();
                }
            });
        }
    }

    public static MirrorLoginCodeFragment newInstance() {
        return new MirrorLoginCodeFragment();
    }

    /**
     * Each view creation builds a new FragmentView with new handlers and no shared state from an
     * earlier view.
     */
    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }
}
