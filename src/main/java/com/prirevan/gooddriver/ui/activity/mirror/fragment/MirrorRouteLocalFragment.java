/*
 * Shows the routes stored locally on the mirror and uploads them all as one batch, tracking
 * progress as broadcasts arrive. The constructor builds the views, registers a receiver and starts
 * a background load that fills mRoutes, and a click queues every route with the upload manager.
 * Upload start, failure and success broadcasts find the route by id in mRoutes, change its upload
 * flag or remove it, and pass a result code to notifyDataSetChanged. That method redraws the
 * counter, the spinner and the panels. When the last route is uploaded the activity closes, and
 * the receiver is unregistered in onDestroy.
 */
package com.prirevan.gooddriver.ui.activity.mirror.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.broadcast.BroadcastSender;
import com.prirevan.gooddriver.database.route.VehicleRouteDatabaseOperation;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.net.task.RouteUploadManager;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.AnimationUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.mirror.MirrorCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.ArrayList;
import java.util.List;

public class MirrorRouteLocalFragment extends MirrorCommonActivity.BaseMirrorFragment {
    /**
     * Opens this fragment inside the mirror host activity, using the no-scroll variant of the
     * common fragment container.
     */
    public static void start(Context context) {
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(MirrorCommonActivity.getMirrorIntent(context, MirrorRouteLocalFragment.class)));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Linear search that returns the first route whose LR_ID equals id, or null for a null or
     * empty list or when nothing matches. The ROUTE carried by a broadcast is read from the intent
     * extras, so the id is used to find the matching instance in mRoutes, whose fields the screen
     * relies on.
     */
    private static ROUTE getRouteById(int id, List<ROUTE> routes) {
        if (routes == null || routes.size() == 0) return null;
        for (ROUTE route : routes) {
            if (id == route.getLR_ID()) return route;
        }
        return null;
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        /**
         * Result codes for notifyDataSetChanged, whose switch matches the literal values 1, 2 and
         * 3, so changing a value here breaks the dispatch.
         */
        private static final int UPLOAD_RESULT_SUCCESS = 1;
        private static final int UPLOAD_RESULT_FAILED = 2;
        private static final int UPLOAD_RESULT_ING = 3;
        /**
         * Routes still waiting to be uploaded; each load replaces the whole list and each success
         * broadcast removes one.
         */
        private List<ROUTE> mRoutes;
        private View mNoneView = null;
        private View mUploadView = null;
        private TextView mUploadTitleTextView = null;
        private TextView mUploadCountTextView = null;
        private Button mUploadButton = null;
        private ImageView mRingImageView = null;
        private Animation mRotateAnimation = null;

        /**
         * Registered in initView and unregistered in onDestroy, after which it is set to null so a
         * second destroy does not unregister it twice.
         */
        private BroadcastReceiver mBroadcastReceiver = null;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_mirror_route_local);

            initView();

            // Created before loadLocalRoutes, whose result callback clears and refills this list.
            mRoutes = new ArrayList<>();
            loadLocalRoutes();
        }

        private void initView() {
            mNoneView = findViewById(R.id.mirror_route_local_none_ll);

            mUploadView = findViewById(R.id.mirror_route_local_upload_fl);
            mUploadTitleTextView = (TextView) findViewById(R.id.mirror_route_local_upload_title_tv);
            mUploadCountTextView = (TextView) findViewById(R.id.mirror_route_local_upload_count_tv);
            mUploadButton = (Button) findViewById(R.id.mirror_route_local_upload_bt);
            mUploadView.setOnClickListener(this);
            mUploadButton.setOnClickListener(this);

            mRingImageView = (ImageView) findViewById(R.id.mirror_route_local_upload_rotate_iv);
            // INVISIBLE rather than GONE, so the ring keeps its layout space; setEnable shows and
            // hides it together with the spin animation.
            mRingImageView.setVisibility(View.INVISIBLE);
            // One animation instance is created here and reused by every startAnimation call.
            mRotateAnimation = AnimationUtil.createSpinAnimation(1000L);

            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null) return;
                    String action = intent.getAction();
                    // Both actions come from BroadcastSender at call time and must match the ones
                    // added to the filter below.
                    if (BroadcastSender.getRouteDataChangedAction(context).equals(action)) {
                        // Only a new-route event reloads the list; other data-changed events are
                        // ignored.
                        if ("com.prirevan.gooddriver.ROUTE_NEW".equals(intent.getStringExtra("com.prirevan.gooddriver.ROUTE_EVENT_EXTRA"))) {
                            loadLocalRoutes();
                        }
                    } else if (BroadcastSender.getRouteUploadAction(context).equals(action)) {
                        ROUTE route = (ROUTE) intent.getSerializableExtra(ROUTE.class.getName());
                        if (route == null) return;
                        String event = intent.getStringExtra("com.prirevan.gooddriver.ROUTE_EVENT_EXTRA");
                        // A failure resets the route's upload flag to 0, and only when the route
                        // is still listed does it show the failure toast and reload.
                        if ("com.prirevan.gooddriver.ROUTE_UPLOAD_FAILED".equals(event)) {
                            route = getRouteById(route.getLR_ID(), mRoutes);
                            if (route != null) {
                                route.setLR_UPLOAD(0);
                                notifyDataSetChanged(UPLOAD_RESULT_FAILED);
                            }
                        } else if ("com.prirevan.gooddriver.ROUTE_UPLOAD_SUCCEED".equals(event)) {
                            route = getRouteById(route.getLR_ID(), mRoutes);
                            if (route != null) mRoutes.remove(route);
                            notifyDataSetChanged(UPLOAD_RESULT_SUCCESS);
                        } else if ("com.prirevan.gooddriver.ROUTE_UPLOAD_START".equals(event)) {
                            route = getRouteById(route.getLR_ID(), mRoutes);
                            if (route == null) return;
                            route.setLR_UPLOAD(2);
                            notifyDataSetChanged(UPLOAD_RESULT_ING);
                        }
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BroadcastSender.getRouteDataChangedAction(getContext()));
            intentFilter.addAction(BroadcastSender.getRouteUploadAction(getContext()));
            getContext().registerReceiver(mBroadcastReceiver, intentFilter);
        }

        /**
         * Reads local routes off the main thread through ResultTask and applies them in
         * onPostExecute; a null result is treated as an empty list.
         */
        private void loadLocalRoutes() {
            new ResultTask<List<ROUTE>>() {
                @Override
                protected List<ROUTE> doInBackground() {
                    return VehicleRouteDatabaseOperation.getLocalRouteList(true);
                }

                @Override
                protected void onPostExecute(List<ROUTE> routes) {
                    mRoutes.clear();
                    if (routes != null) mRoutes.addAll(routes);
                    if (!mRoutes.isEmpty()) {
                        mNoneView.setVisibility(View.GONE);
                        mUploadView.setVisibility(View.VISIBLE);
                        mUploadButton.setVisibility(View.VISIBLE);
                        mUploadTitleTextView.setText("已上传行程");
                        // Starts the counter at 0 of N and stores N in the counter's tag as the
                        // batch total, which the in-progress branch reads back.
                        mUploadCountTextView.setText(0 + "/" + mRoutes.size());
                        mUploadCountTextView.setTag(mRoutes.size());
                    } else {
                        mNoneView.setVisibility(View.VISIBLE);
                        mUploadView.setVisibility(View.GONE);
                    }
                }
            }.execute();
        }

        /**
         * Redraws the upload panel for one result code. Success with routes left falls through to
         * the in-progress redraw. Success with none left shows the empty panel, re-enables the
         * panel and closes the activity 500 ms later. Failure shows a toast, reloads from the
         * database, which shows the upload button again, and re-enables the panel. In progress
         * recomputes the counter, hides the button and disables the panel while the ring spins.
         */
        private void notifyDataSetChanged(int result) {
            switch (result) {
                case 1:
                    if (mRoutes.isEmpty()) {
                        mNoneView.setVisibility(View.VISIBLE);
                        mUploadView.setVisibility(View.GONE);
                        setEnable(true);
                        MessageHelper.showToast("行程上传成功");
                        mNoneView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Activity activity = MirrorRouteLocalFragment.this.getActivity();
                                // The activity may already be gone when the delayed runnable
                                // fires, so it is checked for null.
                                if (activity != null) activity.finish();
                            }
                        }, 500);
                    } else {
                        notifyDataSetChanged(UPLOAD_RESULT_ING);
                    }
                    break;
                case 2:
                    MessageHelper.showToast("行程上传失败，请检查您的网络环境是否正常。");
                    loadLocalRoutes();
                    setEnable(true);
                    break;
                case 3:
                    if (mUploadCountTextView.getTag() != null) {
                        int count = (Integer) mUploadCountTextView.getTag();
                        // The uploaded count is the stored total minus the routes still listed.
                        // With a total of 5 and 3 remaining, the text reads 2/5.
                        mUploadCountTextView.setText((count - mRoutes.size()) + "/" + count);
                    }
                    mUploadTitleTextView.setText("正在上传行程");
                    mUploadButton.setVisibility(View.GONE);
                    setEnable(false);
                    break;
            }
        }

        /**
         * Disabling the panel blocks further clicks on it while the spinner runs; enabling it
         * stops the spinner.
         */
        private void setEnable(boolean enable) {
            mUploadView.setEnabled(enable);
            if (enable) {
                stopAnimation();
            } else {
                startAnimation();
            }
        }

        private void startAnimation() {
            mRingImageView.setVisibility(View.VISIBLE);
            mRingImageView.startAnimation(mRotateAnimation);
        }

        private void stopAnimation() {
            mRingImageView.setVisibility(View.INVISIBLE);
            mRingImageView.clearAnimation();
        }

        /**
         * Marks each listed route with upload flag 2 and queues it with the shared
         * RouteUploadManager. It then stores the batch size as the counter total before redrawing,
         * so the counter starts at 0 of the current count.
         */
        private void uploadRoutes() {
            for (ROUTE route : mRoutes) {
                route.setLR_UPLOAD(2);
                RouteUploadManager.getInstance(getContext()).addRoute(route);
            }
            mUploadCountTextView.setTag(mRoutes.size());
            notifyDataSetChanged(UPLOAD_RESULT_ING);
        }

        @Override
        public void onClick(View view) {
            // The panel and the button both start the same upload.
            if (view == mUploadView || view == mUploadButton) {
                uploadRoutes();
            }
        }

        @Override
        protected void onDestroy() {
            if (mBroadcastReceiver != null) {
                getContext().unregisterReceiver(mBroadcastReceiver);
                mBroadcastReceiver = null;
            }
            super.onDestroy();
        }
    }
}
