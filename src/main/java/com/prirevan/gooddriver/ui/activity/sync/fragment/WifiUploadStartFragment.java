/*
 * Shows a Wi-Fi trip upload while it runs. It starts looping ring and rotation animations, and
 * when the fragment is shown it reads the upload lists from the hosting WifiUploadActivity. It
 * then passes those lists to WifiTasks.startUpload, with a listener registered on the activity's
 * WifiUploadController. Each listener callback posts its view changes through runOnUiThread, so
 * the views are only touched on the UI thread. The activity's transfer flag is the shared state:
 * it is set true when an upload starts, so a repeated onShow does not start a second one. It is
 * set false when a result arrives, after which the activity switches to the result fragment with
 * the counts.
 */
package com.prirevan.gooddriver.ui.activity.sync.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.g.g.wifi.WifiTasks;
import com.prirevan.gooddriver.g.g.wifi.WifiUploadController;
import com.prirevan.gooddriver.localwifi.bean.LocalWifiIndex;
import com.prirevan.gooddriver.tool.AnimationTool;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.ui.activity.sync.WifiUploadActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.StatFragment;

import java.util.ArrayList;

/**
 * Holds no state of its own; the views, animations and upload logic all live in the inner
 * FragmentView returned by onCreateFragmentView.
 */
public class WifiUploadStartFragment extends StatFragment {
    /**
     * Debug logging under this class's tag.
     */
    private static void _D(String msg) {
        LogHelper.d("WifiUploadStartFragment", msg);
    }

    public static WifiUploadStartFragment newInstance() {
        return new WifiUploadStartFragment();
    }

    private class FragmentView extends CommonFragmentView {
        private Animation mLongAnimation;
        private ImageView mLongAnimationImageView;
        private Animation mMiddleAnimation;
        private ImageView mMiddleAnimationImageView;
        private Animation mRotateAnimation;
        private ImageView mRotateImageView;
        private Animation mShortAnimation;
        private ImageView mShortAnimationImageView;

        /**
         * Set by the onShow that starts an upload and only read to hand the list to onUploadStart.
         */
        private ArrayList<LocalWifiIndex> mUploadList;
        private ProgressBar mUploadProgressBar;
        private TextView mUploadProgressPercentTextView;
        private TextView mUploadProgressTextView;
        private TextView mUploadTimeTextView;

        public FragmentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
            super(inflater, parent, savedInstanceState, R.layout.fragment_sync_wifi_data_upload_start);

            // initView must run first because onAnimation dereferences the image views and
            // animations it assigns.
            initView();
            onAnimation(true);
        }

        private WifiUploadActivity getFragmentActivity() {
            return (WifiUploadActivity) WifiUploadStartFragment.this.getActivity();
        }

        private void initView() {
            mShortAnimationImageView = (ImageView) findViewById(R.id.sync_wifi_data_upload_animation_short);
            mMiddleAnimationImageView = (ImageView) findViewById(R.id.sync_wifi_data_upload_animation_middle);
            mLongAnimationImageView = (ImageView) findViewById(R.id.sync_wifi_data_upload_animation_long);
            // The same resource is loaded three times so each ring image view gets its own
            // Animation object rather than sharing one.
            mShortAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.index_card_study_circle_expand);
            mMiddleAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.index_card_study_circle_expand);
            mLongAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.index_card_study_circle_expand);
            mRotateImageView = (ImageView) findViewById(R.id.sync_wifi_data_upload_animation_rotate);
            mRotateAnimation = AnimationTool.getRotateAnimation(800);
            // Setting a LinearInterpolator overrides any interpolator the resource declares, so
            // the rings expand at a constant rate.
            mShortAnimation.setInterpolator(new LinearInterpolator());
            mMiddleAnimation.setInterpolator(new LinearInterpolator());
            mLongAnimation.setInterpolator(new LinearInterpolator());

            mUploadProgressBar = (ProgressBar) findViewById(R.id.sync_wifi_data_upload_progress);
            mUploadProgressTextView = (TextView) findViewById(R.id.sync_wifi_data_upload_progress_text);
            mUploadProgressPercentTextView = (TextView) findViewById(R.id.sync_wifi_data_upload_percent_text);
            mUploadTimeTextView = (TextView) findViewById(R.id.sync_wifi_data_upload_time);
        }

        /**
         * true starts all four animations; false clears them, which onDestroy uses.
         */
        private void onAnimation(boolean isStart) {
            if (isStart) {
                mShortAnimationImageView.startAnimation(mShortAnimation);
                mMiddleAnimationImageView.startAnimation(mMiddleAnimation);
                mLongAnimationImageView.startAnimation(mLongAnimation);
                mRotateImageView.startAnimation(mRotateAnimation);
            } else {
                mShortAnimationImageView.clearAnimation();
                mMiddleAnimationImageView.clearAnimation();
                mLongAnimationImageView.clearAnimation();
                mRotateImageView.clearAnimation();
            }
        }

        /**
         * Resets the bar to 0, shows the estimated time and item count derived from uploadList,
         * sets the transfer flag, then registers the listener and starts the upload. allList is
         * only passed through to WifiTasks.startUpload. If the controller is null, the screen
         * still shows the prepared state and the transfer flag stays true, so a later onShow does
         * not retry.
         */
        private void onUploadStart(final ArrayList<LocalWifiIndex> allList, final ArrayList<LocalWifiIndex> uploadList) {
            _D("开始同步行程数据");
            setProgress(0);
            mUploadTimeTextView.setText("同步剩余时间大约" + getFragmentActivity().getEstimateTime(uploadList));
            mUploadProgressTextView.setText("准备同步，共" + uploadList.size() + "条");
            // Setting the flag before the upload starts makes onShow skip starting a second upload
            // while this one runs.
            getFragmentActivity().setTransfer(true);

            WifiUploadController wifiController = getFragmentActivity().getWifiController();
            if (wifiController != null) {
                // The local delete, run start/stop and total time callbacks are left empty; only
                // estimate, progress, success, failure and exception callbacks change this screen.
                wifiController.setListener(new WifiUploadController.UploadListener() {

                    @Override
                    public void onLocalDeleteStart() {

                    }

                    @Override
                    public void onLocalDeleteResult(LocalWifiIndex uploadV3) {

                    }

                    @Override
                    public void onLocalDeleteStop() {

                    }

                    @Override
                    public void onStopRun() {

                    }

                    @Override
                    public void onStartRun() {

                    }

                    @Override
                    public void onUploadEstimateTime(final long leftRouteTime) {
                        // getFragmentActivity returns null once the fragment is detached, so a
                        // callback that arrives after that changes nothing.
                        final WifiUploadActivity activity = getFragmentActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Uses the getEstimateTime overload that takes the remaining
                                    // time as a long, unlike the list-based call in onUploadStart.
                                    mUploadTimeTextView.setText("同步剩余时间大约" + activity.getEstimateTime(leftRouteTime));
                                }
                            });
                        }
                    }

                    @Override
                    public void onUploadTotalTime(long endRouteTime) {

                    }

                    @Override
                    public void onUploadSucceed(final int totalCount) {
                        final Activity activity = getFragmentActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    _D("同步成功，一共条" + totalCount + "行程");
                                    // Success forces the bar to 100% and reports result 1, with
                                    // totalCount succeeded and zero exceptions.
                                    setProgress(100);
                                    setTransferResult(1, totalCount, 0);
                                }
                            });
                        }
                    }

                    @Override
                    public void onUploadProgress(int index, final int length) {
                        final Activity activity = getFragmentActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // index is shown plus one, so index 0 with length 5 reads as
                                    // item 1 of 5.
                                    mUploadProgressTextView.setText("正在同步第" + (index + 1) + "条行程，共" + length + "条");
                                }
                            });
                        }
                    }

                    @Override
                    public void onUploadProgress(final int progress) {
                        final Activity activity = getFragmentActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Values of 100 or more are ignored here. The bar reaches 100
                                    // only on the success or exception paths, which also switch to
                                    // the result screen.
                                    if (progress < 100) {
                                        setProgress(progress);
                                    }
                                }
                            });
                        }
                    }

                    public void onUploadFailed() {
                        final Activity activity = getFragmentActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Failure reports result 0 with both counts at 0 and leaves
                                    // the progress bar where it was.
                                    setTransferResult(0, 0, 0);
                                }
                            });
                        }
                    }

                    @Override
                    public void onUploadException(final int i, final int length) {
                        final Activity activity = getFragmentActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // An interrupted upload is still reported as result 1, with i
                                    // as the succeeded count and length as the interrupted count.
                                    // For example, i=3 and length=2 report 3 succeeded and 2
                                    // interrupted.
                                    _D("同步出现中断，成功" + i + "条行程，中断" + length + "条行程");
                                    setProgress(100);
                                    setTransferResult(1, i, length);
                                }
                            });
                        }
                    }
                });
                WifiTasks.startUpload(wifiController, allList, uploadList);
            }
        }

        /**
         * Keeps the bar and the percentage label in step; callers run it on the UI thread.
         */
        private void setProgress(int progress) {
            mUploadProgressBar.setProgress(progress);
            mUploadProgressPercentTextView.setText(progress + "%");
        }

        /**
         * Stores result, succeed and exception on the activity before calling showFragment, so the
         * result fragment can read them. Clearing the transfer flag lets a later onShow start a
         * new upload. A detached fragment returns early and reports nothing.
         */
        private void setTransferResult(int result, int succeed, int exception) {
            if (getFragmentActivity() == null) {
                return;
            }
            getFragmentActivity().setTransfer(false);
            getFragmentActivity().setUploadResult(result);
            getFragmentActivity().setSucceedCount(succeed);
            getFragmentActivity().setExceptionCount(exception);
            getFragmentActivity().showFragment("INDEX_UPLOAD_RESULT");
        }

        @Override
        protected void onDestroy() {
            // Clears all four animations before the base teardown runs.
            onAnimation(false);

            super.onDestroy();
        }

        @Override
        protected void onShow() {
            super.onShow();

            // Starting only when no transfer is running makes repeated onShow calls harmless. This
            // branch assumes the fragment is attached to a WifiUploadActivity.
            if (!getFragmentActivity().isTransfer()) {
                mUploadList = getFragmentActivity().getUploadList();
                onUploadStart(getFragmentActivity().getAllList(), mUploadList);
            }
        }
    }

    /**
     * Returns the view holder that builds the layout and drives the upload.
     */
    @Override
    public CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return new FragmentView(inflater, parent, savedInstanceState);
    }
}
