/*
 * Sets up the main screen's first-run views. On API 23 and above it may show a permission dialog,
 * then it adds either a draggable simulation badge for type-two users or a mobile-binding prompt
 * for other users. Tapping the badge opens an exit-or-buy dialog, and a second inflated view opens
 * the shop page directly.
 */
package com.prirevan.gooddriver.ui.activity.main.handler;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewStub;

import com.prirevan.gooddriver.prefs.GuideFlagStore;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.util.AccountValidator;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.common.CommonTitleWebViewActivity;
import com.prirevan.gooddriver.ui.activity.setting.fragment.permission.PermissionSetting;
import com.prirevan.gooddriver.ui.activity.user.fragment.MobileBindGuideFragment;
import com.prirevan.gooddriver.ui.activity.user.fragment.UserLogout;
import com.prirevan.gooddriver.ui.custom.driving.gesture.DragHandler;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.BaseWebView;

public class ViewHandler {
    /**
     * 初始化模拟提示View
     */
    private static void initSimulationView(final Activity activity) {
        ViewStub viewStub = (ViewStub) activity.findViewById(R.id.view_stub_simulation);
        if (viewStub == null) return;
        View outView = viewStub.inflate();
        // Every touch on the badge goes to DragHandler, and its return value decides whether the
        // event is consumed.
        final DragHandler dragHandler = new DragHandler(outView);
        dragHandler.postLayout();
        outView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return dragHandler.handleEvent(event);
            }
        });
        viewStub = (ViewStub) activity.findViewById(R.id.view_stub_simulation_login_out_inner);
        final View showView = viewStub.inflate();
        OnClickListener onClickListener = new OnClickListener() {

            @Override
            public void onClick(final View v) {
                // One listener serves both views: the badge asks for confirmation first, while the
                // inner view goes straight to the shop page.
                if (v == outView) {
                    Dialog dialog = MessageHelper.showCallbackDialog(v.getContext(), null, "给您的爱车添加智行智能设备后才能获取真实数据，确定要退出体验吗？", "退出体验", "购买智行", new MessageHelper.ButtonCallback() {

                        @Override
                        public void onCallback(int index) {
                            // The positive button opens the shop page and index 1 logs the user
                            // out; any other index does nothing.
                            switch (index) {
                                case Dialog.BUTTON_POSITIVE:
                                    toBuy(v.getContext());
                                    break;
                                case 1:
                                    UserLogout.logout(v.getContext());
                                    break;
                            }
                        }
                    });
                    // The helper may return null, so the cancel settings are applied only when a
                    // dialog came back; together they let a tap outside or the back key dismiss
                    // it.
                    if (dialog != null) {
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.setCancelable(true);
                    }
                } else if (v == showView) toBuy(v.getContext());
            }
        };
        outView.setOnClickListener(onClickListener);
        showView.setOnClickListener(onClickListener);
    }

    /**
     * 初始化View
     */
    public static void initView(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) PermissionSetting.showDialogIfNeed(activity);
        if (UserHelper.isTypeTwoUser()) {
            initSimulationView(activity);
        } else {
            // 绑定电话提示
            if (!GuideFlagStore.create(activity).hasFlag(1) &&
                    !AccountValidator.isMobile(UserHelper.getCurrentUser().getU_MOBILE())) {
                MobileBindGuideFragment.start(activity, true);
            }
        }
    }

    /**
     * Opens the shop page in a titled web view and registers two URL patterns, each paired with an
     * app package name.
     */
    private static void toBuy(Context context) {
        BaseWebView.WebParams webParams = new BaseWebView.WebParams();
        webParams.setUrl("http://m.shop.example/Home/IndexNew");
        webParams.addRedirectUrl("detail.m.tmall.com/item.htm?id=", "com.tmall.wireless");
        webParams.addRedirectUrl("tbopen://m.taobao.com/tbopen", "com.taobao.taobao");
        CommonTitleWebViewActivity.start(context, webParams);
    }
}
