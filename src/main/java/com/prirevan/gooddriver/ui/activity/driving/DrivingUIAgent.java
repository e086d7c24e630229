/*
 * Runs the driving screen's overlay UI for DrivingMainFragmentActivity. It builds a tool panel and
 * a theme picker from view stubs the first time each is shown, sends their clicks to the
 * DrivingService session (thresholds, silent mode, navigation, stopping the trip), and handles
 * lifecycle events passed on by the activity. Most actions first fetch the service from the
 * activity and return early when it is null or, for the panels, when no trip is active. Tool item
 * ids are signed: the panel gets a positive or negative id from the current state, and the click
 * handler flips that state. toNaviPause carries a pause taken before launching navigation over to
 * the next onStart.
 */
package com.prirevan.gooddriver.ui.activity.driving;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.ViewStub;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.module.phone.DeviceType;
import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.ble.ResponseSimulator;
import com.prirevan.gooddriver.prefs.CommonConfigStore;
import com.prirevan.gooddriver.session.NaviPresets;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.module.driving.DrivingService;
import com.prirevan.gooddriver.speech.recognizer.VoiceRecognizer2;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.driving.fragment.BaseDrivingFragment;
import com.prirevan.gooddriver.ui.activity.driving.fragment.MainHudFragmentNew;
import com.prirevan.gooddriver.ui.activity.driving.fragment.MainIndexFragment;
import com.prirevan.gooddriver.ui.activity.driving.fragment.NaviRoadFragment;
import com.prirevan.gooddriver.ui.activity.driving.fragment.ThemeChangeView;
import com.prirevan.gooddriver.ui.activity.driving.fragment.ToolOrientationView;
import com.prirevan.gooddriver.ui.activity.driving.fragment.ToolView;
import com.prirevan.gooddriver.ui.activity.driving.fragment.ToolViewOfMirror;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.voice.engine.VoiceEngine;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class DrivingUIAgent {
    /**
     * Owning activity; it supplies the service, the fragment manager, views and dialogs for every
     * method here.
     */
    private DrivingMainFragmentActivity mActivity;
    /**
     * Created on the first showToolView call and reused afterwards, so its mirror or orientation
     * variant is fixed by the rearview flag at that moment.
     */
    private ToolView mToolView = null;//驾驶工具
    /**
     * Holds the result of service.b().pause(), taken just before the navigation screen is launched.
     * onStart reads it once and clears it. onNewIntent also clears it, so onStart then skips its
     * service.d().p() / service.b().resume() step.
     */
    private boolean toNaviPause = false;
    /**
     * Created on the first showThemeChangeView call, like mToolView; stays null until then, which
     * the hide and configuration methods check for.
     */
    private ThemeChangeView mThemeChangeView = null;

    DrivingUIAgent(DrivingMainFragmentActivity mActivity) {
        this.mActivity = mActivity;
    }

    private static void _WriteLog(String msg) {
        LogHelper.write("DrivingMainFragmentActivity " + msg);
    }

    private void initThemeChangeView(boolean ROTATION) {
        final ViewStub viewthemechange_vs = (ViewStub) mActivity.findViewById(R.id.driving_main_theme_vs);
        viewthemechange_vs.setLayoutResource(R.layout.fragment_driving_main_theme_change);
        mThemeChangeView = new ThemeChangeView(viewthemechange_vs.inflate(), true);
        mThemeChangeView.setOnThemeChangeListener(new ThemeChangeView.OnThemeChangeListener() {
            @Override
            public void onThemeChangeStart(int theme) {
                final DrivingService service = mActivity.getDrivingService();
                if (service == null) return;
                // Saves the chosen theme for the current vehicle as soon as the change starts;
                // nothing is saved if the service is gone.
                service.getSession().getObdData().getDrivingSetting().saveWithInt(mActivity, service.getSession().getVehicle(), theme);
            }

            @Override
            public void onThemeChangeFinish() {
                // Reloads the index fragment once the change finishes, so it is redrawn with the
                // saved theme.
                mActivity.getDrivingFragmentManager().reloadIndex();
            }
        });
        DrivingRecorder drivingRecorder = mActivity.getDrivingService().getSession();
        mThemeChangeView.loadData(drivingRecorder.getVehicle(), ROTATION, true);
    }

    /**
     * Picks the tool layout and click handler by ROTATION: mirror mode gets a two-item panel and
     * the other mode a fuller one. Each handler ignores clicks when the service is missing or the
     * trip is inactive.
     */
    private void initToolView(boolean ROTATION) {
        final ViewStub toolview_vs = (ViewStub) mActivity.findViewById(R.id.driving_main_tool_vs);
        ToolView.OnDrivingToolItemClickListener clickListener;
        if (ROTATION) {
            toolview_vs.setLayoutResource(R.layout.fragment_driving_main_tool_mirror);
            mToolView = new ToolViewOfMirror(toolview_vs.inflate());
            clickListener = new ToolView.OnDrivingToolItemClickListener() {
                @Override
                public void onToolItemClick(int id) {
                    final DrivingService service = mActivity.getDrivingService();
                    if (service == null || !service.isTripActive()) {
                        return;
                    }
                    switch (id) {
                        // Negative id means thresholds were off: enable them and save false; case
                        // 2 is the reverse and also cuts off current speech.
                        case -2:
                            service.getSession().getThresholds().setEnabled(true);
                            service.getSession().getObdData().getDrivingSetting().saveWithBool(mActivity, service.getSession().getVehicle(), false);
                            break;
                        // -3 is offered when muted, so clicking it turns silent mode off; case 3
                        // turns it on and stops playback.
                        case -3:
                            service.getSession().getObdData().applySilentMode(mActivity, service.getSession().getVehicle(), false);
                            break;
                        case 1:
                            showOut();
                            break;
                        case 2:
                            service.getSession().getThresholds().setEnabled(false);
                            stopPlay(service);
                            service.getSession().getObdData().getDrivingSetting().saveWithBool(mActivity, service.getSession().getVehicle(), true);
                            break;
                        case 3:
                            service.getSession().getObdData().applySilentMode(mActivity, service.getSession().getVehicle(), true);
                            stopPlay(service);
                            break;
                    }
                }
            };
        } else {
            toolview_vs.setLayoutResource(R.layout.fragment_driving_main_tool_orientation);
            mToolView = new ToolOrientationView(toolview_vs.inflate());
            clickListener = new ToolView.OnDrivingToolItemClickListener() {
                @Override
                public void onToolItemClick(int id) {
                    final DrivingService service = mActivity.getDrivingService();
                    if (service == null || !service.isTripActive()) {
                        return;
                    }
                    switch (id) {
                        // Same threshold toggle as the mirror panel, with the -4/4 pair.
                        case -4:
                            service.getSession().getThresholds().setEnabled(true);
                            service.getSession().getObdData().getDrivingSetting().saveWithBool(mActivity, service.getSession().getVehicle(), false);
                            break;
                        case -6:
                            service.getSession().getObdData().applySilentMode(mActivity, service.getSession().getVehicle(), false);
                            break;
                        case 2:
                            // When the OBD state priority is 3, the activity's own toNavi is used;
                            // otherwise the separate navigation screen is launched if the vehicle
                            // allows it.
                            if (service.getSession().getObdState().getPriority() == 3) {
                                mActivity.toNavi();
                            } else {
                                if (NaviPresets.isNaviEnabled(service.getSession().getVehicle())) {
                                    if (service.getNavigation() != null) {
                                        service.getNavigation().stopNavigation();
                                    }
                                    // Stops navigation and pauses the recorder before leaving,
                                    // keeping pause()'s result so onStart knows whether to resume.
                                    toNaviPause = service.getRecorder().pause();
                                    try {
                                        // Looks up the navigation fragment class by name and calls
                                        // its static start(Context); any reflection failure is
                                        // only printed, and the screen is not opened.
                                        Class.forName("com.prirevan.gooddriver.ui.activity.navi.fragment.UserNaviMainFragment_02").getMethod("start", Context.class).invoke(null, mActivity.getContext());
                                    } catch (ClassNotFoundException e) {
                                        e.printStackTrace();
                                    } catch (NoSuchMethodException e) {
                                        e.printStackTrace();
                                    } catch (InvocationTargetException e) {
                                        e.printStackTrace();
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Vehicle without navigation support: only a confirmation
                                    // dialog is shown.
                                    MessageHelper.createConfirmDialog(mActivity, "提示", "请绑定优驾标准版或以上版本盒子，再使用此功能。");
                                }
                            }
                            break;
                        case 3:
                            showOut();
                            break;
                        case 4:
                            service.getSession().getThresholds().setEnabled(false);
                            stopPlay(service);
                            service.getSession().getObdData().getDrivingSetting().saveWithBool(mActivity, service.getSession().getVehicle(), true);
                            break;
                        case 5:
                            mActivity.getDrivingFragmentManager().toMore();
                            break;
                        case 6:
                            service.getSession().getObdData().applySilentMode(mActivity, service.getSession().getVehicle(), true);
                            stopPlay(service);
                            break;
                        case 7:
                            mActivity.getDrivingFragmentManager().toSpeech(null);
                            break;
                    }
                }
            };
        }
        mToolView.setOnDrivingToolItemClickListener(clickListener);
    }

    /**
     * Returns true for the first three calls and false after that, storing the count in
     * CommonConfigStore. Starting from 0: calls store 1, 2, 3 and return true; the fourth sees 3
     * and returns false. On Samsung it returns false without touching the count.
     */
    private boolean isPlayGuideAnimation() {// 动画导航的 是否播放
        if (DeviceType.samsung) return false;
        int animation = CommonConfigStore.getDrivingAnimationGuide(mActivity);
        if (animation < 3) {// <3播放
            CommonConfigStore.setDrivingAnimationGuide(mActivity, animation + 1);
            return true;
        }
        return false;
    }

    /**
     * With no service the activity just closes. With an active trip, a confirmation dialog is
     * shown and button 1 stops the trip. With a service but no active trip, nothing happens.
     */
    private void showOut() {
        DrivingService service = mActivity.getDrivingService();
        if (service == null) {
            mActivity.finish();
            return;
        }
        if (service.isTripActive()) {
            MessageHelper.showConfirmDialog(mActivity, "停止", "汽车熄火后会自动停止采集数据！\r\n确定停止采集数据?",
                    new MessageHelper.ButtonCallback() {
                        @Override
                        public void onCallback(int button) {
                            if (button == 1) {
                                _WriteLog("用户手动点击结束按钮");
                                // The service is fetched again because it may have disconnected
                                // while the dialog was open.
                                DrivingService service = mActivity.getDrivingService();
                                if (null != service) {
                                    service.stopTrip();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Stops any speech now playing; does nothing when the service has no speaker.
     */
    private static void stopPlay(DrivingService service) {
        VoiceEngine voiceEngine = service.getSpeaker();
        if (voiceEngine != null) {
            voiceEngine.interrupt();
        }
    }

    void firstShow() {
        mActivity.getDrivingFragmentManager().toIndex();
    }

    final void hideLoading() {
        mActivity.hideLoading();
    }

    final void showLoading(String msg) {
        mActivity.showLoading(msg);
    }

    /**
     * Returns true only if the theme view exists and hideView reports it was hidden, so a caller
     * can treat the event as consumed.
     */
    public boolean hideThemeChangeView() {
        if (mThemeChangeView != null && mThemeChangeView.hideView()) {
            return true;
        }
        return false;
    }

    public void showThemeChangeView() {
        final DrivingService service = mActivity.getDrivingService();
        if (service == null || !service.isTripActive()) {
            return;
        }

        if (mThemeChangeView == null) {
            // Rearview sessions get the rotated theme layout; this is decided only at first
            // creation.
            initThemeChangeView(service.getSession().isRearview());
        }
        if (mThemeChangeView.canShowView()) {
            mThemeChangeView.showView();
        }
    }

    public boolean hideToolView() {
        if (mToolView != null && mToolView.hideTool()) {
            return true;
        }

        return false;
    }

    /**
     * Builds the item id list from the current state and shows it. In non-mirror mode the fragment
     * must be a MainIndexFragment, MainHudFragmentNew or NaviRoadFragment; any other type throws.
     * Example: index fragment, not muted gives [2, 6, 5, 3]; navi fragment with priority 1, muted,
     * thresholds on gives [2, -6, 4, 3].
     */
    public void showToolView(BaseDrivingFragment fragment, ToolView.OnDrivingToolItemInterceptClickListener listener) {
        final DrivingService service = mActivity.getDrivingService();
        if (service == null || !service.isTripActive()) {
            return;
        }

        if (mToolView == null) {
            initToolView(service.getSession().isRearview());
        }

        DrivingRecorder drivingRecorder = service.getSession();
        final List<Integer> list = new ArrayList<>();
        if (!mToolView.isMirror()) {
            list.add(2);
            list.add(drivingRecorder.getObdData().isMute() ? -6 : 6);
            if (fragment instanceof MainIndexFragment) {
                list.add(5);
            } else if (fragment instanceof MainHudFragmentNew) {
                list.add(1);
            } else if (fragment instanceof NaviRoadFragment) {
                int state = drivingRecorder.getObdState().getPriority();
                // The threshold toggle is offered only for priorities -1, 1 and 2; for any other
                // priority the navi fragment's panel has no such item.
                if (state == -1 || state == 1 || state == 2) {
                    list.add(drivingRecorder.getThresholds().isEnabled() ? 4 : -4);
                }
            } else {
                throw new UnsupportedOperationException("showTool no support fragment " + fragment.getClass());
            }
            list.add(3);
            // The intercept listener is set only for the non-mirror panel.
            mToolView.setOnDrivingToolItemInterceptClickListener(listener);
        } else {
            // Mirror panel: the mute item is -3 when muted, and the threshold item is -2 when
            // thresholds are off.
            list.add(drivingRecorder.getObdData().isMute() ? -3 : 3);
            list.add(!drivingRecorder.getThresholds().isEnabled() ? -2 : 2);
        }
        mToolView.showTool(list);
    }

    /**
     * Connects voice wakeup to the speech screen while the app is visible; skipped in rearview
     * mode or when there is no speaker. Matches stopWakeup.
     */
    public void startWakeup() {
        final DrivingService service = mActivity.getDrivingService();
        if (service == null) return;

        if (service.getSession().isRearview()) {
            return;
        }

        VoiceEngine voiceEngine = service.getSpeaker();
        if (voiceEngine == null) return;

        voiceEngine.onAppShow();
        voiceEngine.setWakeupListener(new VoiceRecognizer2.WakeupListener() {
            @Override
            public void onStart(VoiceRecognizer2 recognizer) {

            }

            @Override
            public void onWakeup(VoiceRecognizer2 recognizer, String text) {
                // The recognized wakeup text is passed on so the speech fragment can start from
                // it.
                mActivity.getDrivingFragmentManager().toSpeech(text);
            }

            @Override
            public void onStop(VoiceRecognizer2 recognizer) {

            }
        });
    }

    /**
     * Undoes startWakeup with the same rearview and speaker checks, so the two calls stay paired.
     */
    public void stopWakeup() {
        final DrivingService service = mActivity.getDrivingService();
        if (service == null) return;

        if (service.getSession().isRearview()) {
            return;
        }

        VoiceEngine voiceEngine = service.getSpeaker();
        if (voiceEngine == null) return;

        voiceEngine.onAppHide();
        voiceEngine.setWakeupListener((VoiceRecognizer2.WakeupListener) null);
    }

    /**
     * Back goes first to the open tool panel, then to the current fragment; only if neither
     * handles it does showOut run.
     */
    public void onBackPressed() {
        if (!hideToolView()) {
            CommonFragment currentFragment = mActivity.getDrivingFragmentManager().getCurrentFragment();
            if (currentFragment != null && currentFragment.onBackPressed()) {
            } else {
                showOut();
            }
        }
    }

    /**
     * After the guide is hidden, picks the start screen from the saved log state: -1 opens the
     * HUD, 1 opens navigation, 2 leaves the screen as is.
     */
    public void hideGuide() {
        mActivity.getDrivingFragmentManager().hideGuide();

        final DrivingService service = mActivity.getDrivingService();
        final DrivingRecorder drivingRecorder = service == null ? null : service.getSession();
        if (drivingRecorder == null) return;
        switch (drivingRecorder.getObdData().getDrivingSetting().getLogState()) {
            case -1:
                mActivity.getDrivingFragmentManager().toHud();
                break;
            case 1:
                mActivity.getDrivingFragmentManager().toNavi();
                break;
            case 2:
                break;
        }

        // A connected OBD always ends on navigation, even after toHud was just called for state
        // -1.
        if (drivingRecorder.getObdState().isConnected()) {
            mActivity.getDrivingFragmentManager().toNavi();
        }
    }

    /**
     * Assumes a non-null service. A virtual OBD channel means simulated data: its simulator gets a
     * timeout of 10 * 60 * 1000 = 600000 ms (10 minutes), and an informational dialog with no
     * callback is shown.
     */
    public void onServiceConnected(DrivingService service) {
        DrivingRecorder drivingRecorder = service.getSession();

        ObdChannel obdChannel = drivingRecorder.getSession();
        if (obdChannel.isVirtual()) {
            ResponseSimulator simulator = (ResponseSimulator) obdChannel.getProtocol();
            simulator.setTimeoutMillis2(10 * 60 * 1000L);
            MessageHelper.showConfirmDialog((Context) mActivity, "体验账号", "\u00a0\u00a0\u00a0\u00a0该账号为体验账号。\n\u00a0\u00a0\u00a0\u00a0驾驶模式下的数据都为模拟数据，10分钟后会自动退出驾驶模式，你也可以手动点击停止按钮,退出驾驶模式。", (MessageHelper.ButtonCallback) null);
        }

        // Uses the same start-screen choice as hideGuide, but only when the guide is not showing;
        // otherwise hideGuide makes the choice later.
        if (!mActivity.getDrivingFragmentManager().isShowingGuide()) {
            switch (drivingRecorder.getObdData().getDrivingSetting().getLogState()) {
                case -1:
                    mActivity.getDrivingFragmentManager().toHud();
                    break;
                case 1:
                    mActivity.getDrivingFragmentManager().toNavi();
                    break;
                case 2:
                    break;
            }
            if (drivingRecorder.getObdState().isConnected()) {
                mActivity.getDrivingFragmentManager().toNavi();
            }
        }
    }

    /**
     * Runs its body only once after a navigation launch that paused the recorder: it clears the
     * flag, restarts navigation if present, and resumes the recorder.
     */
    public void onStart() {
        if (toNaviPause) {
            toNaviPause = false;
            DrivingService service = mActivity.getDrivingService();
            if (service != null) {
                if (service.getNavigation() != null) {
                    service.getNavigation().startNavigation();
                }
                service.getRecorder().resume();
            }
        }
    }

    public void onNewIntent(Intent intent) {
        // The route arrives as a Serializable extra keyed by USER_NAVI's class name; intents
        // without it are ignored.
        USER_NAVI newNavi = (USER_NAVI) intent.getSerializableExtra(USER_NAVI.class.getName());
        if (newNavi != null) {
            newNavi.setUN_TYPE(3);

            DrivingService service = mActivity.getDrivingService();
            if (service != null) {
                // Clearing the flag stops the next onStart from resuming the old pause, since
                // startNavi begins the new route directly.
                toNaviPause = false;
                service.startNavi(newNavi);
            }
        }
    }

    /**
     * Passes the configuration change only to panels already created, so views never shown are not
     * inflated.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (mToolView != null) {
            mToolView.onConfigurationChanged(newConfig);
        }

        if (mThemeChangeView != null) {
            mThemeChangeView.onConfigurationChanged(newConfig);
        }
    }

}
