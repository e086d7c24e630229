/*
 * Shows the outcome of a sync run using the result code, success count and exception count stored
 * on WifiUploadActivity. The finish button closes the sync channel. The retry button sets the
 * retry flag, clears the activity's trip lists and returns to the check screen. A broadcast
 * receiver registered on the host activity listens for analysis-change events. On each event it
 * counts the shown vehicle's trips that still lack route data in the background, and shows a toast
 * when none remain. The receiver is unregistered when the view is destroyed.
 */
package com.prirevan.gooddriver.ui.activity.sync.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.database.wifi.WifiIndexTableOperation;
import com.prirevan.gooddriver.localwifi.bean.LocalWifiIndex;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.task.IntTask;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.sync.WifiUploadActivity;
import com.prirevan.gooddriver.ui.activity.sync.WifiUploadKey;
import com.prirevan.gooddriver.ui.fragment.StatFragment;

import java.util.List;

public class WifiUploadResultFragment extends StatFragment
{
    /**
     * Compared with WifiUploadActivity.getUploadResult; any other value, including its initial -1,
     * matches no case in setData.
     */
    public static final int WIFI_UPLOAD_RESULT_EXCEPTION = 0;
    public static final int WIFI_UPLOAD_RESULT_SUCCESS = 1;

    public static WifiUploadResultFragment newInstance()
    {
        return new WifiUploadResultFragment();
    }

    @Override
    public CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragmentView
    {
        private WifiUploadActivity getFragmentActivity()
        {
            // The cast assumes this fragment is hosted only by WifiUploadActivity; any other host
            // throws ClassCastException.
            return (WifiUploadActivity) WifiUploadResultFragment.this.getActivity();
        }
        private ImageView mAnimationImageView;
        private ImageView mResultImageView;
        private TextView mResultTitleTextView;
        private TextView mResultCountTextView;
        private TextView mResultAdviceTextView;
        private Button mFinishButton, mAgainButton;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.fragment_wifi_upload_result);

            // initView must come first, because setData writes into the views it looks up.
            initView();
            setData();
        }

        private BroadcastReceiver mAnalyseCompleteBroadcastReceiver;

        private void initView()
        {
            mAnimationImageView = (ImageView) findViewById(R.id.fragment_wifi_upload_result_panda_iv);
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.index_card_study_circle_expand);
            // The animation starts once when the view is built and is not restarted in onShow.
            mAnimationImageView.startAnimation(anim);
            mResultImageView = (ImageView) findViewById(R.id.fragment_wifi_upload_result_iv);
            mResultTitleTextView = (TextView) findViewById(R.id.fragment_wifi_upload_result_title_tv);
            mResultCountTextView = (TextView) findViewById(R.id.fragment_wifi_upload_result_count_tv);
            mResultAdviceTextView = (TextView) findViewById(R.id.fragment_wifi_upload_result_advice_tv);

            mFinishButton = (Button) findViewById(R.id.fragment_wifi_upload_result_finish_btn);
            mFinishButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    getFragmentActivity().closeChannel();
                }
            });

            mAgainButton = (Button) findViewById(R.id.fragment_wifi_upload_result_again_btn);
            mAgainButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The retry flag makes onShow refresh this screen with the new counts the next
                    // time it is displayed.
                    getFragmentActivity().setAgain(true);
                    getFragmentActivity().setAllList(null);
                    getFragmentActivity().setUploadList(null);
                    getFragmentActivity().showFragment(WifiUploadKey.INDEX_WIFI_CHECK);
                }
            });

            mAnalyseCompleteBroadcastReceiver = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    String action = intent.getAction();
                    if ("com.prirevan.gooddriver.ACTION_WIFI_UPLOAD_ANALYSE_CHANGED".equals(action))
                    {
                        isAnalyseComplete();
                    }
                }
            };

            IntentFilter filter = new IntentFilter();
            filter.addAction("com.prirevan.gooddriver.ACTION_WIFI_UPLOAD_ANALYSE_CHANGED");

            // Registered on the host activity, not the fragment, so onDestroy must unregister it
            // on that same activity.
            WifiUploadResultFragment.this.getActivity().registerReceiver(mAnalyseCompleteBroadcastReceiver, filter);
        }

        /**
         * Runs the database lookup off the main thread and returns the count of trips for the
         * shown vehicle that have no route yet. A null list counts as zero, so the toast also
         * appears when the lookup returns null.
         */
        private void isAnalyseComplete()
        {
            new IntTask()
            {
                @Override
                protected int doInBackground()
                {
                    int analyseSize = 0;
                    List<LocalWifiIndex> analuseList = WifiIndexTableOperation.getNoneRouteList(VehicleController.getShowVehicle().getUV_ID());
                    if (analuseList != null) analyseSize = analuseList.size();
                    return analyseSize;
                }

                @Override
                protected void onPostExecute(int analyseSize)
                {
                    if (analyseSize == 0) MessageHelper.showToast("行程已全部解压完毕");
                }
            }.execute();
        }

        /**
         * Fills the screen from the activity's counters. An interrupted sync shows the retry
         * button and picks advice by whether any trip succeeded. A completed sync shows the finish
         * button. For example, 3 succeeded and 2 exceptions give "本次共同步3条行程" and the advice text
         * with "\n已删除2条异常数据" appended. With 0 succeeded, the advice is cleared first, so the
         * deletion note is appended without a leading newline.
         */
        private void setData()
        {
            int uploadResult = getFragmentActivity().getUploadResult();
            int succeedCount = getFragmentActivity().getSucceedCount();
            int exceptionCount = getFragmentActivity().getExceptionCount();
            switch (uploadResult)
            {
                case WIFI_UPLOAD_RESULT_EXCEPTION:
                    mResultImageView.setImageResource(R.drawable.chongchuang);
                    mResultTitleTextView.setText("同步中断");
                    mResultCountTextView.setText("成功同步" + succeedCount + "条行程，同步失败" + exceptionCount + "条");
                    mFinishButton.setVisibility(View.GONE);
                    mAgainButton.setVisibility(View.VISIBLE);
                    if (succeedCount > 0) mResultAdviceTextView.setText(R.string.wifi_upload_advice_exception_text);
                    else mResultAdviceTextView.setText(R.string.wifi_upload_advice_exception_text2);
                    break;
                case WIFI_UPLOAD_RESULT_SUCCESS:
                    mResultImageView.setImageResource(R.drawable.queding);
                    mResultTitleTextView.setText("同步完成");
                    if (succeedCount > 0)
                    {
                        mResultCountTextView.setText("本次共同步" + succeedCount + "条行程");
                        mResultAdviceTextView.setText(R.string.wifi_upload_advice_exception_text);
                    }
                    else
                    {
                        mResultCountTextView.setText("同步行程成功");
                        mResultAdviceTextView.setText(null);
                    }
                    if (exceptionCount > 0)
                    {
                        if (succeedCount > 0) mResultAdviceTextView.append("\n");
                        mResultAdviceTextView.append("已删除" + exceptionCount + "条异常数据");
                    }
                    mAgainButton.setVisibility(View.GONE);
                    mFinishButton.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        protected void onShow()
        {
            super.onShow();
            // Only refreshes after a retry; on first display the constructor has already called
            // setData.
            if (getFragmentActivity().isAgain())
            {
                setData();
            }

        }

        @Override
        protected void onDestroy()
        {
            // The null check covers a failure in initView before the receiver was assigned.
            if (mAnalyseCompleteBroadcastReceiver != null)
                WifiUploadResultFragment.this.getActivity().unregisterReceiver(mAnalyseCompleteBroadcastReceiver);
            super.onDestroy();
        }
    }
}
