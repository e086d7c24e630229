/*
 * Drives the deep-check start screen for one vehicle. It shows the precaution text, the last
 * cached or fetched report, or the report produced in this session, and lets the user connect to
 * the box, send an unsent report to the phone, or leave. The inner view reads the vehicle when it
 * is created and finishes the screen if there is none; otherwise it renders the cached last report
 * at once and then refreshes it from the network. The session report is held by the parent
 * MirrorDeepCheckMainFragment and read back through getCheckReport on every show and click, so
 * these follow the parent's current state. Static factories at the end supply dip-sized spans for
 * the rich text.
 */
package com.prirevan.gooddriver.ui.activity.mirror.fragment.deepCheck;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.check.report.CheckReportAgent;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.task.AddCheckReportTask;
import com.prirevan.gooddriver.net.task.LastCheckReportListTask;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.report.DiagnosisRecord;
import com.prirevan.gooddriver.obd.connect.VehicleConnector;
import com.prirevan.gooddriver.tool.AnimationUtil;
import com.prirevan.gooddriver.tool.MessageUtil;
import com.prirevan.gooddriver.ui.mirror.R;

public class MirrorDeepCheckIndexFragment extends BaseMirrorDeepCheckFragment
{
    /**
     * Wraps the inflated layout and keeps the view references and the last report; it is also the
     * click listener for both the start button and the state image.
     */
    private class FragmentView extends CommonFragmentView implements View.OnClickListener
    {
        private ImageView mStateImageView = null; // 圆圈图片,用来表示各种状态

        private ImageView mLoadingImageView = null; // loading图片

        private TextView mMessageTextView = null; // 描述信息

        private Button mStartButton = null;

        private TextView mResultTextView = null; // 结果

        private USER_VEHICLE mVehicle; // 爱车

        /**
         * Last deep report for this vehicle, first taken from the cache and replaced when the
         * network refresh succeeds; it is shown only while the parent holds no session report.
         */
        private DiagnosisRecord mLastReport;

        /**
         * Order matters: initView must bind the views before anything is rendered, and the cached
         * report is drawn before loadWebReport starts so the screen is not empty while the request
         * runs.
         */
        public FragmentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
        {
            super(inflater, parent, savedInstanceState, R.layout.fragment_mirror_deep_check_index);
            initView();
            mVehicle = getDeepCheckVehicle();
            // 如果有爱车信息，就开始工作
            if (mVehicle != null)
            {
                // 查找缓存中上次操作的记录
                mLastReport = CheckReportAgent.getLastDeepReport(mVehicle.getUV_ID());
                setResultViewByLastReport(mLastReport);
                loadWebReport(mVehicle);
            } else
            {
                // 没有车辆信息就结束
                finish();
            }
        }

        /**
         * Runs one connect attempt through an anonymous VehicleConnector whose callbacks drive the
         * UI: scan and connect show the spinner with a message, failure restores the idle state
         * and reports the error, no bound device only changes the message, and success moves on to
         * the deep check.
         */
        private void connect(USER_VEHICLE vehicle)
        {
            new VehicleConnector()
            {
                @Override
                protected boolean isConnectCanceled()
                {
                    // Lets the connector stop once this screen is finishing.
                    return isFinishing();
                }

                @Override
                protected void onConnect()
                {
                    setConnecting("正在连接盒子，请稍候...");
                }

                @Override
                protected void onConnectSucceed(ObdChannel obdChannel)
                {
                    // 可以直接启动了
                    obdChannel.tryStart(); // 尝试启动
                }

                @Override
                protected void onFailed(ObdError error)
                {
                    setConnecting(null);
                    // 显示错误信息
                    showError(error);
                }

                @Override
                protected void onNODevice(Context context, USER_VEHICLE vehicle)
                {
                    mMessageTextView.setText("您还没有绑定优驾盒子！");// 提示
                }

                @Override
                protected void onScan()
                {
                    setConnecting("正在搜索盒子，请稍候...");
                }

                // After switching to the deep check, the idle UI is restored through
                // mStartButton.post, so the view changes run later on the UI thread's message
                // queue instead of inside the connector callback.
                @Override
                protected void onSucceed()
                {
                    // 跳转到检测界面
                    toDeepCheck();
                    // 停止
                    mStartButton.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            setConnecting(null);
                        }
                    });
                }

            }.startConnect(getContext(), vehicle);
        }

        private void initView()
        {
            mStateImageView = (ImageView) findViewById(R.id.mirror_deep_check_index_state_iv);
            mLoadingImageView = (ImageView) findViewById(R.id.mirror_deep_check_index_loading_iv);
            // setConnecting starts the spinner only when it finds it INVISIBLE, so it must start
            // hidden for the first busy call to show and animate it.
            mLoadingImageView.setVisibility(View.INVISIBLE);// 切记先隐藏
            mMessageTextView = (TextView) findViewById(R.id.mirror_deep_check_index_message_tv);
            mStartButton = (Button) findViewById(R.id.mirror_deep_check_index_start_bt);
            mResultTextView = (TextView) findViewById(R.id.mirror_deep_check_index_result_tv);
            mStateImageView.setImageResource(R.drawable.mirror_deep_check_undo);
            mMessageTextView.setText("尝试做一次深度检测吧");
            mStartButton.setVisibility(View.VISIBLE);
            mStartButton.setText("立即检测");
            mStartButton.setOnClickListener(this);
            // Both views route to onClick, which decides per view what a tap does.
            mStateImageView.setOnClickListener(this);
        }

        /**
         * Fetches the latest report list for the vehicle; on success it re-reads the cached last
         * deep report and shows it only when the parent has no session report, so a report just
         * produced here is not replaced by an older one. isCancel ties the task to isFinishing.
         */
        private void loadWebReport(USER_VEHICLE vehicle)
        {
            new LastCheckReportListTask(vehicle).start(new NoOpTaskListener()
            {
                @Override
                public boolean isCancel()
                {
                    return isFinishing();
                }

                @Override
                public void onSucceed(Object result)
                {
                    mLastReport = CheckReportAgent.getLastDeepReport(vehicle.getUV_ID());
                    if (getCheckReport() == null)// 如果没有进行过当前界面的检测，就播放上次的结果
                        setResultViewByLastReport(mLastReport);
                }
            });
        }

        /**
         * A non-null message enters the busy state: button hidden, spinner shown with a 2000 ms
         * spin, message set. Null returns to idle with the default prompt. The visibility checks
         * keep calls repeatable; for example onScan then onConnect leaves one running animation
         * and only swaps the text.
         */
        private void setConnecting(String message)
        {
            if (message != null)
            {
                mStartButton.setVisibility(View.INVISIBLE);// 隐藏按钮
                if (mLoadingImageView.getVisibility() == View.INVISIBLE)
                {
                    mLoadingImageView.setVisibility(View.VISIBLE);
                    mLoadingImageView.startAnimation(AnimationUtil.createSpinAnimation(2000L));// 播放动画
                }
                mMessageTextView.setText(message);
            } else
            {
                mStartButton.setVisibility(View.VISIBLE);// 显示按钮
                if (mLoadingImageView.getVisibility() == View.VISIBLE)
                {
                    mLoadingImageView.setVisibility(View.INVISIBLE);
                    mLoadingImageView.clearAnimation();// 停止动画
                }
                mMessageTextView.setText("尝试做一次深度检测吧");
            }
        }

        /**
         * Renders the session report: done image and "complete" text; the button is hidden once
         * the report has a record id, otherwise it offers sending to the phone. The text is
         * rendered with isFromCache true, so no "last check" header appears.
         */
        private void setResultViewByCacheReport(DiagnosisRecord report)
        {
            mStateImageView.setImageResource(R.drawable.mirror_deep_check_done);
            mMessageTextView.setText("检测完成");
            // 是否上传成功
            if (report.hasRecordId())
                mStartButton.setVisibility(View.GONE);
            else
            {
                mStartButton.setVisibility(View.VISIBLE);
                mStartButton.setText("发送到手机端");
            }
            setResultViewByReport(report, true);
        }

        private void setResultViewByLastReport(DiagnosisRecord report)
        {
            setResultViewByReport(report, false);
        }

        /**
         * 
         * @param isFromCache
         *            是否是从缓存中读取的，true为是
         */
        private void setResultViewByReport(DiagnosisRecord report, boolean isFromCache)
        {
            // With no report, shows the precaution list: the heading gets title size and blue, the
            // rest grey, and the newline after the first item gets its own 20dp span so that line
            // break is taller.
            if (report == null)
            {
                SpannableString lastMessage = new SpannableString(
                        "深度检测时，您需要注意：\n1.需要您点火启动汽车\n2.请勿驾驶汽车\n3.检测过程车内部分仪表灯可能会闪烁");
                lastMessage.setSpan(getSizeTitle(), 0, "深度检测时，您需要注意：".length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                lastMessage.setSpan(getSizeLineSpace(), "深度检测时，您需要注意：\n1.需要您点火启动汽车".length(),
                        "深度检测时，您需要注意：\n1.需要您点火启动汽车".length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                lastMessage.setSpan(
                        new ForegroundColorSpan(getResources().getColor(R.color.mirror_deep_check_blue)), 0,
                        "深度检测时，您需要注意：".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 前景色
                lastMessage.setSpan(
                        new ForegroundColorSpan(getResources().getColor(R.color.mirror_deep_check_grey)),
                        "深度检测时，您需要注意：".length(), lastMessage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 前景色
                mResultTextView.setText(lastMessage);
            } else
            {
                // A session report starts from empty text; a last report first gets a small "last
                // check" header line, and everything after is appended.
                if (isFromCache)
                    mResultTextView.setText("");
                else
                {
                    // 说明是上次的
                    SpannableString lastMessage = new SpannableString("上次检测\n");
                    lastMessage.setSpan(getSizeContentSmall(), 0, lastMessage.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mResultTextView.setText(lastMessage);
                }
                // 分两种，一种是有故障的，一种是车况良好的
                SpannableString message;
                int dtcsCount = report.countDtcs();
                // Example with count 3: "发现 3 个故障码" is 9 chars; 0–2 gets title size (发现), 2–5
                // (length−4) gets number size (" 3 "), 5–9 gets title size (个故障码). The length−4
                // split relies on the suffix being exactly four characters.
                if (dtcsCount > 0)
                {
                    message = new SpannableString("发现 " + dtcsCount + " 个故障码");
                    message.setSpan(getSizeTitle(), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    message.setSpan(getSizeNumber(), 2, message.length() - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    message.setSpan(getSizeTitle(), message.length() - 4, message.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else
                {
                    message = new SpannableString("车况良好 ");
                    // The text is 5 chars long, so the big span 0–4 covers the four characters and
                    // leaves the trailing space unsized.
                    message.setSpan(getSizeTitleBig(), 0, message.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // 设置颜色
                message.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.mirror_deep_check_blue)), 0,
                        message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 前景色
                // 追加
                mResultTextView.append(message);
                SpannableString timeText = new SpannableString(
                        "\n检测时间：" + DateUtils.formatDate(report.getRecordTime(), "yyyy-MM-dd HH:mm") + "\n");
                // Only the final newline gets the 20dp size, which makes that line break taller
                // before the appended sentence.
                timeText.setSpan(getSizeLineSpace(), timeText.length() - 1, timeText.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mResultTextView.append(timeText);
                // 追加一行字
                if (report.hasRecordId())
                    mResultTextView.append("检测报告详情已发送至手机");
            }
        }

        private void showError(ObdError error)
        {
            // A cancelled connection ends silently; any other error opens a confirm dialog with
            // ObdError's formatted text.
            if (error == ObdError.CanceledException)
                return;
            // 显示错误信息
            MessageUtil.createConfirmDialog(getContext(), "提示", ObdError.formatMessage(error));
        }

        /**
         * Sends the report behind a submitting dialog; on success it re-renders it as the session
         * report, where hasRecordId decides whether the send button stays, and shows a toast.
         */
        private void uploadReport(final DiagnosisRecord report)
        {
            new AddCheckReportTask(report).start(new DialogTaskListener(getContext(), R.string.common_submiting)
            {
                @Override
                public void onSucceed(Object result)
                {
                    setResultViewByCacheReport(report);
                    MessageUtil.showToast("检测报告已发送至手机");
                }
            });
        }

        /**
         * Start button: no session report connects, an unsent report is uploaded, a sent one falls
         * through to finish. State image: finishes only when the session report is already sent.
         * Any other view is ignored.
         */
        @Override
        public void onClick(View v)
        {
            if (v == mStartButton)
            {
                DiagnosisRecord checkReport = getCheckReport();
                if (checkReport == null)
                {
                    // 开始连接
                    connect(mVehicle);
                    return;
                } else if (!checkReport.hasRecordId())
                {
                    uploadReport(checkReport);
                    return;
                }
            } else if (v == mStateImageView)
            {
                DiagnosisRecord checkReport = getCheckReport();
                if (checkReport == null)
                    return;
                else if (!checkReport.hasRecordId())
                    return;
            } else
                return;

            // 报告已发送，结束界面
            finish();
        }

        /**
         * On each show, a session report held by the parent replaces whatever last report was on
         * screen.
         */
        @Override
        protected void onShow()
        {
            super.onShow();
            DiagnosisRecord checkReport = getCheckReport();
            if (checkReport != null)
            {
                // 存在缓存
                setResultViewByCacheReport(checkReport);
            }

        }
    }

    /**
     * Reads the session report held by the parent deep-check fragment; null when there is no
     * parent or it holds no report.
     */
    private DiagnosisRecord getCheckReport()
    {
        MirrorDeepCheckMainFragment fragment = getDeepCheckParentFragment();
        if (fragment != null)
            return fragment.getVehicleCheckReport();
        return null;
    }

    @Override
    protected CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup parent,
            Bundle savedInstanceState)
    {
        return new FragmentView(inflater, parent, savedInstanceState);
    }

    /**
     * Each helper returns a new span because one span object can cover only one range of a
     * Spannable; setting it again would move it. The true flag makes the size dip.
     */
    private static AbsoluteSizeSpan getSizeContentSmall()
    {
        return new AbsoluteSizeSpan(14, true);
    }

    private static AbsoluteSizeSpan getSizeTitle()
    {
        return new AbsoluteSizeSpan(20, true);
    }

    private static AbsoluteSizeSpan getSizeTitleBig()
    {
        return new AbsoluteSizeSpan(24, true);
    }

    private static AbsoluteSizeSpan getSizeNumber()
    {
        return new AbsoluteSizeSpan(36, true);
    }

    private static AbsoluteSizeSpan getSizeLineSpace()
    {
        // Same 20dp as the title size, but it is applied only to newline characters to widen the
        // gap between lines.
        return new AbsoluteSizeSpan(20, true);
    }
}
