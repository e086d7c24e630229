/*
 * Shows up to three dismissible cards on the user page, each inflated lazily from a ViewStub: a
 * prompt to bind a mobile number, a prompt to link a WeChat account, and a guide for users whose
 * vehicle has an OBD device. onShow decides which cards appear from the current user's data and
 * from per-user flags kept by the nested _Config helper. Closing a card records the dismissal in
 * those flags, so the card stays hidden for 30 days, or for good in the vehicle guide's case. The
 * WeChat card runs authorization through WeixinAuth and then binds the returned code with
 * BindWeixinTask.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.user;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.prirevan.gooddriver.f.drivesetting.UpdatePackage;
import com.prirevan.gooddriver.message.MessageDatabaseAgent;
import com.prirevan.gooddriver.capture.AppVersion;
import com.prirevan.gooddriver.capture.UserAuthInfo;
import com.prirevan.gooddriver.net.task.BindWeixinTask;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.prefs.PreferenceStore;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.share.weixin.WeixinAuth;
import com.prirevan.gooddriver.share.weixin.WeixinBaseSender;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.user.fragment.MobileBindGuideFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.util.AccountValidator;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.List;

public class GuideView extends BaseView
{
    /**
     * Per-user flags in the store from PreferenceStore.createUserCommon. Every key ends with the
     * user id, and a user id of zero or less reads as hidden and writes nothing.
     */
    private static class _Config
    {
        private static PreferenceStore _getConfigAgent(Context context)
        {
            return PreferenceStore.createUserCommon(context);
        }

        private static boolean isShowSafe(Context context, int U_ID)
        {
            if (U_ID <= 0) return false;

            // The stored time is written when the user closes the card, so the wait counts from
            // the dismissal. A 0 (never closed) shows the card; otherwise it shows once the day
            // numbers differ by 30 or more, e.g. closed on day 100, hidden through day 129, shown
            // again on day 130.
            long lastShowTime = _getConfigAgent(context).getLong("_last_show_time_" + U_ID, 0L);
            return (lastShowTime == 0 || Math.abs(DateUtils.dayNumber(lastShowTime) - DateUtils.dayNumber(System.currentTimeMillis())) >= 30);
        }

        private static boolean isShowVehicleGuide(Context context, int U_ID)
        {
            if (U_ID <= 0) return false;

            // Defaults to true; once setHideShowVehicleGuide stores false, the guide never returns
            // for that user.
            return _getConfigAgent(context).getBoolean("_show_vehicle_guide_" + U_ID, true);
        }

        private static boolean isShowWeixin(Context context, int U_ID)
        {
            if (U_ID <= 0) return false;

            // Same 30-day rule as isShowSafe, on its own key.
            long lastShowTime = _getConfigAgent(context).getLong("_last_show_time_weixin_" + U_ID, 0L);
            return (lastShowTime == 0 || Math.abs(DateUtils.dayNumber(lastShowTime) - DateUtils.dayNumber(System.currentTimeMillis())) >= 30);
        }

        private static void setHideShowSafe(Context context, int U_ID)
        {
            if (U_ID <= 0) return;

            _getConfigAgent(context).putLong("_last_show_time_" + U_ID, System.currentTimeMillis());
        }

        private static void setHideShowVehicleGuide(Context context, int U_ID)
        {
            if (U_ID <= 0) return;

            _getConfigAgent(context).putBoolean("_show_vehicle_guide_" + U_ID, false);
        }

        private static void setHideShowWeixin(Context context, int U_ID)
        {
            if (U_ID <= 0) return;

            _getConfigAgent(context).putLong("_last_show_time_weixin_" + U_ID, System.currentTimeMillis());
        }
    }

    private View mGuideVehicleView, mSafeView, mWeixinView;

    private WeixinAuth mWeixinAuth = null;
    private void bindWeixin(String code)
    {
        // The user id is captured at start, so the result is compared against the account that
        // began the binding.
        final int U_ID = UserHelper.getUserId();
        new BindWeixinTask(code, U_ID).start(new DialogTaskListener(getContext(), "正在关联微信\n请稍候...")
        {
            @Override
            public void onSucceed(Object result)
            {
                String message;
                // A null result counts as failure, and a result for a different user id means the
                // WeChat account already belongs to another account; only a match hides the card.
                if (result == null)
                    message = "授权失败";
                else if (((UserAuthInfo) result).getUserId() != U_ID)
                    message = "该微信号已被其他账号绑定";
                else
                {
                    setShowWeixinView(false);
                    message = "关联成功";
                }
                MessageHelper.showToast(message);
            }
        });
    }

    private void clickBindWeixin()
    {
        // Created once and reused: the listener is attached only on creation, and onDestroy
        // releases the helper so the next click builds a fresh one.
        if (mWeixinAuth == null)
        {
            mWeixinAuth = new WeixinAuth(getContext());
            mWeixinAuth.setWeixinResultListener(new WeixinBaseSender.WeixinResultListener()
            {
                @Override
                public void onResult(BaseResp baseResp)
                {
                    int errCode = baseResp.errCode;
                    // -2: cancelled by the user, nothing to report
                    if (errCode != -2)
                    {
                        // Only success with a non-null code moves on to binding; any other code,
                        // or a missing code, ends with the failure toast.
                        if (errCode == 0)
                        {
                            String code = ((SendAuth.Resp) baseResp).code;
                            if (code != null)
                            {
                                bindWeixin(code);
                                return;
                            }
                        }
                        MessageHelper.showToast("授权失败");
                    }
                }
            });
        }
        mWeixinAuth.authorize();
    }

    public static boolean isSettingNew(Context context, USER_VEHICLE vehicle)
    {
        // True when an app update or an UpdatePackage update is pending, or, given a vehicle, when
        // MessageDatabaseAgent reports unread messages for its U_ID.
        if (vehicle != null)
            return (AppVersion.isUpdateAvailable(context) || UpdatePackage.shouldUpdate(context) || MessageDatabaseAgent.getUnReadCount(vehicle.getU_ID()) > 0);
        return (AppVersion.isUpdateAvailable(context) || UpdatePackage.shouldUpdate(context));
    }

    private static boolean isShowGuideVehicleView(Context context, List<USER_VEHICLE> boundVehicleList)
    {
        if (boundVehicleList != null)
        {
            // The first vehicle with an OBD device decides, using its own U_ID for the flag; a
            // null list, or one with no such vehicle, gives false.
            for (USER_VEHICLE vehicle : boundVehicleList)
            {
                if (vehicle.hasObdDevice())
                    return _Config.isShowVehicleGuide(context, vehicle.getU_ID());
            }
        }
        return false;
    }

    private void setShowGuideVehicleView(boolean isShowGuide)
    {
        if (isShowGuide)
        {
            // Inflating a stub replaces it in the layout, so it happens only once; later calls
            // just toggle the kept view.
            if (mGuideVehicleView != null)
            {
                mGuideVehicleView.setVisibility(View.VISIBLE);
            } else
            {
                mGuideVehicleView = ((ViewStub) findViewById(R.id.f_user_guide_vehicle_viewstub)).inflate();
                // Tapping anywhere on the guide dismisses it, which also records the dismissal.
                mGuideVehicleView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        hideVehicleGuide();
                    }
                });
            }
        } else
        {
            // The dismissal is stored only when a visible guide is hidden, so hiding a guide that
            // was never inflated, or is already hidden, leaves the flag alone.
            if (mGuideVehicleView != null && mGuideVehicleView.getVisibility() == View.VISIBLE)
            {
                mGuideVehicleView.setVisibility(View.GONE);
                _Config.setHideShowVehicleGuide(getContext(), UserHelper.getUserId());
            }
        }
    }

    private void setShowSafeView(boolean isShow)
    {
        View view;
        if (isShow)
        {
            if (mSafeView != null)
            {
                view = mSafeView;
            } else
            {
                mSafeView = ((ViewStub) findViewById(R.id.f_user_safe_viewstub)).inflate();

                // In this branch the local holds the close control, not the card; the early return
                // keeps that control from being toggled and leaves the new card as inflated.
                view = mSafeView.findViewById(R.id.f_user_safe_close_layout);
                // A tap on the card opens the mobile binding guide; a tap on the close control
                // hides the card and starts its 30-day wait.
                mSafeView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        MobileBindGuideFragment.start(getContext(), false);
                    }
                });
                (view).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        setShowSafeView(false);
                        _Config.setHideShowSafe(getContext(), UserHelper.getUserId());
                    }
                });
                return;
            }
        } else
        {
            if (mSafeView != null)
                view = mSafeView;
            else return;
        }
        view.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void setShowWeixinView(boolean isShow)
    {
        View view;
        if (isShow)
        {
            if (mWeixinView != null)
            {
                view = mWeixinView;
            } else
            {
                mWeixinView = ((ViewStub) findViewById(R.id.f_user_weixin_viewstub)).inflate();
                ((ImageView) mWeixinView.findViewById(R.id.f_wx_info_img)).setImageResource(R.drawable.wx_scan);
                view = mWeixinView.findViewById(R.id.f_wx_close_layout);

                // Same wiring as setShowSafeView, except that the card body starts WeChat
                // authorization.
                mWeixinView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        clickBindWeixin();
                    }
                });
                (view).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        setShowWeixinView(false);
                        _Config.setHideShowWeixin(getContext(), UserHelper.getUserId());
                    }
                });
                return;
            }
        } else
        {
            if (mWeixinView != null)
                view = mWeixinView;
            else return;
        }
        view.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void hideVehicleGuide()
    {
        setShowGuideVehicleView(false);
    }

    @Override
    public void onDestroy()
    {
        // Beyond clearing the root view, the WeChat auth helper is destroyed and dropped.
        super.onDestroy();
        if (mWeixinAuth != null)
        {
            mWeixinAuth.destroy();
            mWeixinAuth = null;
        }
    }

    @Override
    protected void onShow()
    {
        super.onShow();
        USER user = UserHelper.getCurrentUser();
        if (user != null)
        {
            // The safe card is wanted when the stored mobile fails AccountValidator.isMobile, and
            // the WeChat card when the user has no USER_AUTH, each subject to its 30-day rule.
            setShowSafeView(!AccountValidator.isMobile(user.getU_MOBILE()) && _Config.isShowSafe(getContext(), user.getU_ID()));
            setShowWeixinView(user.getUSER_AUTH() == null && _Config.isShowWeixin(getContext(), user.getU_ID()));
            // The vehicle guide is evaluated only until it is first inflated; after that onShow
            // leaves it as it is, so a dismissed guide stays hidden while this view lives.
            if (mGuideVehicleView == null)
                setShowGuideVehicleView(isShowGuideVehicleView(getContext(), user.getUSER_VEHICLEs()));
        }
    }

    @Override
    public void performHide()
    {
        super.performHide();
    }

    @Override
    public void performShow()
    {
        super.performShow();
    }
}
