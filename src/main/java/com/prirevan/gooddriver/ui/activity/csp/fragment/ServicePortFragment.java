/*
 * Shows one service provider's details for a SERVICE_MEMBER passed in the launching intent. The
 * constructor reads the member and renders its cached SERVICE_PORT at once. It then fetches a
 * fresh port with GetUserServicePortTask, whose result goes through setData again and replaces the
 * port stored on the member. Later page loads and clicks read that replaced port. The right header
 * button (shown only when MB_CANCEL_BIND is true) checks unused tickets, asks for confirmation and
 * opens ServicePortUnbindFragment for a result; a successful unbind hides the button. Phone rows
 * copy their number to the clipboard, and the address row opens a map.
 */
package com.prirevan.gooddriver.ui.activity.csp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.model.bean.SERVICE_BRAND_FACTORY;
import com.prirevan.gooddriver.model.bean.SERVICE_MEMBER;
import com.prirevan.gooddriver.model.bean.SERVICE_PORT;
import com.prirevan.gooddriver.model.local.GeoPoint;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.capture.ServiceStatusFilter;
import com.prirevan.gooddriver.net.task.ApiBaseTask;
import com.prirevan.gooddriver.net.task.GetUserServicePortTask;
import com.prirevan.gooddriver.net.task.TicketTask;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.net.callback.TaskResultDispatcher;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.tool.IntentUtils;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.StringUtils;
import com.prirevan.gooddriver.ui.activity.common.fragment.CommonMapShowFragment;
import com.prirevan.gooddriver.ui.activity.csp.CspCommonActivity;
import com.prirevan.gooddriver.ui.adapter.CommonPagerAdapter;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.ArrayList;
import java.util.List;

public class ServicePortFragment extends CspCommonActivity.BaseCspFragment
{
    /**
     * The member is stored as a serializable extra keyed by the class name; the FragmentView
     * constructor reads it back with the same key, so both sides must keep that key.
     */
    public static void start(Context context, SERVICE_MEMBER serviceMember)
    {
        Intent intent = CspCommonActivity.getCspIntent(context, ServicePortFragment.class);
        intent.putExtra(SERVICE_MEMBER.class.getName(), serviceMember);
        ActivityUtil.startActivity(context, intent);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
    {
        /**
         * Identifies the unbind screen's result in onActivityResult; it is the only request code
         * handled there.
         */
        private static final int REQUEST_CODE_UNBIND_SERVICE_PORT = 1;

        private View mTopView = null;
        private ViewPager mImageViewPager = null;
        /**
         * Holds one ImageView per panorama, index-aligned with the panorama list and the indicator
         * dots. The adapter shares this list, so every change to it needs notifyDataSetChanged.
         */
        private List<ImageView> mViews = null;
        private CommonPagerAdapter mCommonPagerAdapter = null;
        private LinearLayout mIndicatorLinearLayout = null;

        private View mIntroductionView = null;
        private TextView mIntroductionTextView = null;

        private View mTypeMainView = null;
        private TextView mTypeMainTextView = null;
        private View mTypeOtherView = null;
        private TextView mTypeOtherTextView = null;

        private View mBusinessView = null;
        private TextView mBusinessTextView = null;

        private View mAddressView = null;
        private TextView mAddressTextView = null;
        private View mXSView = null;
        private TextView mXSTextView = null;
        private View mSHView = null;
        private TextView mSHTextView = null;
        private View mKFView = null;
        private TextView mKFTextView = null;
        private View mJYView = null;
        private TextView mJYTextView = null;

        /**
         * Its SERVICE_PORT is overwritten on every setData call, so the ticket check, page loads
         * and the address click always use the latest loaded port.
         */
        private SERVICE_MEMBER mServiceMember = null;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.csp_service_port);
            // This fails if the activity was not started through start, because the extra would be
            // missing and the next line dereferences the member.
            mServiceMember = (SERVICE_MEMBER) ServicePortFragment.this.getActivity().getIntent().getSerializableExtra(SERVICE_MEMBER.class.getName());
            // The title starts empty because setData replaces it with SP_NAME. The right text is
            // null, so no switch option is shown, unless the member allows cancelling the binding.
            ServicePortFragment.this.setTopView("", mServiceMember.getMB_CANCEL_BIND() ? "换一家" : null, true);
            ServicePortFragment.this.setRightClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    checkCoupon();
                }
            });

            // This must run before setData, which writes into the views found here.
            initView();
            setData(mServiceMember.getSERVICE_PORT());

            // A null SP_SERVICE_DESC is taken to mean the intent carried only partial data, so a
            // foreground load with a dialog runs. Otherwise a silent background refresh runs, with
            // no dialog and no error toasts.
            if (mServiceMember.getSERVICE_PORT().getSP_SERVICE_DESC() == null)
            { // 没有时请求
                loadServicePort(false);
            } else
            { // 有时也需要刷新
                loadServicePort(true);
            }
        }

        /**
         * Queries tickets in state 0 for this user and MB_ID. The list size picks the dialog text:
         * an empty list gives a plain confirmation, and a list of 2 gives "您还有2张优惠券未使用…". Either
         * way the user can continue to the unbind screen.
         */
        private void checkCoupon()
        {
            TicketTask.TicketRequest request = new TicketTask.TicketRequest();
            request.setUserId(mServiceMember.getU_ID());
            request.setMobileId(mServiceMember.getMB_ID());
            request.setState(0);

            new TicketTask(request).start(new DialogTaskListener(getContext(), R.string.common_loading)
            {
                @Override
                public void onSucceed(Object result)
                {
                    List tickets = (List) result;
                    String dialogString = tickets.isEmpty() ? "确定更换服务商" : "您还有" + tickets.size() + "张优惠券未使用（不能在别家使用）\n更换新的服务商家后此优惠券将冻结";
                    showDialog(dialogString);
                }
            });
        }

        private void initView()
        {
            // The root is hidden here and made visible by setData, which the constructor calls
            // immediately after.
            getView().setVisibility(View.GONE);

            mTopView = findViewById(R.id.key_top);
            // The image area stays hidden until setData finds at least one panorama.
            mTopView.setVisibility(View.GONE);
            mImageViewPager = (ViewPager) findViewById(R.id.image_view_pager);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mImageViewPager.getLayoutParams();
            params.width = DisplayUtil.getScreenWidth(getContext());
            // Keeps a 640:300 aspect ratio with integer division. For example, a width of 1080
            // gives 1080*300/640 = 506 (506.25 truncated).
            params.height = params.width * 300 / 640;
            mImageViewPager.setLayoutParams(params);

            mViews = new ArrayList<>();
            // The adapter is built on the same list that setData clears and refills, so it never
            // needs to be recreated.
            mCommonPagerAdapter = new CommonPagerAdapter(mViews);
            mImageViewPager.setAdapter(mCommonPagerAdapter);
            mImageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
            {
                @Override
                public void onPageScrollStateChanged(int state)
                {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                {

                }

                @Override
                public void onPageSelected(int position)
                {
                    // Only the dot at the selected index is marked, and all others are cleared.
                    for (int i = 0; i < mIndicatorLinearLayout.getChildCount(); i++)
                        mIndicatorLinearLayout.getChildAt(i).setSelected(i == position);

                    // Images load lazily as pages are selected. The position indexes the current
                    // port's PANORAMAs, which lines up with mViews because setData builds both
                    // from that list.
                    ImageParams request = new UrlImageRequest(ApiBaseTask.resolveUrl(mServiceMember.getSERVICE_PORT().getPANORAMAs().get(position).getPICTURE_PATH()));
                    request.setSampleSize(R.drawable.common_empty);
                    BitmapLoadTask.load(request, mViews.get(position));
                }
            });
            mIndicatorLinearLayout = (LinearLayout) findViewById(R.id.indicator_linear_layout);

            mIntroductionView = findViewById(R.id.key_introduction);
            mIntroductionTextView = (TextView) findViewById(R.id.introduction_text_view);

            mTypeMainView = findViewById(R.id.key_type_main);
            mTypeMainTextView = (TextView) findViewById(R.id.type_main_text_view);
            mTypeOtherView = findViewById(R.id.key_type_other);
            mTypeOtherTextView = (TextView) findViewById(R.id.type_other_text_view);

            mBusinessView = findViewById(R.id.key_business);
            mBusinessTextView = (TextView) findViewById(R.id.business_text_view);

            mAddressView = findViewById(R.id.key_address);
            // The address row and the four phone rows all route to this view's onClick.
            mAddressView.setOnClickListener(this);
            mAddressTextView = (TextView) findViewById(R.id.address_text_view);
            mXSView = findViewById(R.id.key_xs);
            mXSView.setOnClickListener(this);
            mXSTextView = (TextView) findViewById(R.id.xs_text_view);
            mSHView = findViewById(R.id.key_sh);
            mSHView.setOnClickListener(this);
            mSHTextView = (TextView) findViewById(R.id.sh_text_view);
            mKFView = findViewById(R.id.key_kf);
            mKFView.setOnClickListener(this);
            mKFTextView = (TextView) findViewById(R.id.kf_text_view);
            mJYView = findViewById(R.id.key_jy);
            mJYView.setOnClickListener(this);
            mJYTextView = (TextView) findViewById(R.id.jy_text_view);
        }

        /**
         * isBackRun chooses between a silent refresh and a dialog-backed load. Both paths end in
         * setData on success.
         */
        private void loadServicePort(boolean isBackRun)
        {
            ServiceStatusFilter request = new ServiceStatusFilter();
            request.setUserId(mServiceMember.getU_ID());
            request.setUserVehicleId(mServiceMember.getUV_ID());
            request.setMbId(mServiceMember.getMB_ID());
            request.setSpId(mServiceMember.getSERVICE_PORT().getSP_ID());
            request.setSsId(mServiceMember.getSERVICE_PORT().getSS_ID());

            // A null dialog marks a background run, and every callback below checks this.
            final LoadingDialog loadingDialog = isBackRun ? null : new LoadingDialog(getContext());

            new GetUserServicePortTask(request).start(new TaskResultDispatcher()
            {
                @Override
                public boolean isCancel()
                {
                    // A background run is cancelled when the view is finishing. A foreground run
                    // is cancelled once its dialog is no longer showing, for example after the
                    // user dismisses it.
                    return loadingDialog == null ? FragmentView.this.isFinishing() : !loadingDialog.isShowing();
                }

                @Override
                public void onError(ApiResult apiResult)
                {
                    // Errors are toasted only in the foreground run, so a failed background
                    // refresh silently keeps the data from the intent.
                    if (loadingDialog != null)
                        MessageHelper.showToast(ApiResult.formatError(apiResult));
                }

                @Override
                public void onFailed(RequestError requestError)
                {
                    if (loadingDialog != null)
                        MessageHelper.showToast(RequestError.messageOf(requestError));
                }

                @Override
                public void onPostExecute()
                {
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                }

                @Override
                public void onPreExecute()
                {
                    if (loadingDialog != null)
                        loadingDialog.show(R.string.common_loading);
                }

                @Override
                public void onSucceed(Object result)
                {
                    // The task result is cast to SERVICE_PORT and rendered, which also replaces
                    // the port held by mServiceMember.
                    setData((SERVICE_PORT) result);
                }

            });
        }

        /**
         * Stores the port on the member and then rebuilds every section. Each section is hidden
         * when its source field is null or empty, so calling this again with newer data fully
         * resets the screen.
         */
        private void setData(SERVICE_PORT servicePort)
        {
            mServiceMember.setSERVICE_PORT(servicePort);
            getView().setVisibility(View.VISIBLE);
            // The header's center title shows the provider name.
            ServicePortFragment.this.getHeadActivity().getCenterTextView().setText(servicePort.getSP_NAME());
            // 介绍
            if (servicePort.getSP_REMARK() == null)
            {
                mIntroductionView.setVisibility(View.GONE);
            } else
            {
                mIntroductionView.setVisibility(View.VISIBLE);
                mIntroductionTextView.setText(StringUtils.fromHtml(servicePort.getSP_REMARK()));
            }
            // 经营范围
            StringBuilder type1Builder = null;
            StringBuilder type2Builder = null;
            // Splits brand entries into two lists by SATBF_TYPE, with type 1 going to the main
            // list and type 2 to the other list; any other type is ignored. Each entry shows
            // DBF_NAME, or DB_NAME when that is null. For example, type-1 entries A and B give
            // "A、B".
            if (servicePort.getSERVICER_APPLY_TABLE_BRAND_FACTORYs() != null)
            {
                for (SERVICE_BRAND_FACTORY brandFactory : servicePort.getSERVICER_APPLY_TABLE_BRAND_FACTORYs())
                {
                    switch (brandFactory.getSATBF_TYPE())
                    { // 1-主要 2-兼顾
                        case 1:
                            // A null builder means no name has been added yet, so the separator
                            // goes only between names and never in front of the first.
                            if (type1Builder == null)
                            { // 第一条数据
                                type1Builder = new StringBuilder();
                            } else
                            {
                                type1Builder.append("、");
                            }
                            type1Builder.append(brandFactory.getDBF_NAME() == null ? brandFactory.getDB_NAME() : brandFactory.getDBF_NAME());
                            break;
                        case 2:
                            if (type2Builder == null)
                            { // 第一条数据
                                type2Builder = new StringBuilder();
                            } else
                            {
                                type2Builder.append("、");
                            }
                            type2Builder.append(brandFactory.getDBF_NAME() == null ? brandFactory.getDB_NAME() : brandFactory.getDBF_NAME());
                            break;
                    }
                }
            }

            // A section shows only when at least one entry of its type was found, and a null brand
            // list hides both sections.
            if (type1Builder == null)
            {
                mTypeMainView.setVisibility(View.GONE);
            } else
            {
                mTypeMainView.setVisibility(View.VISIBLE);
                mTypeMainTextView.setText(type1Builder);
            }

            if (type2Builder == null)
            {
                mTypeOtherView.setVisibility(View.GONE);
            } else
            {
                mTypeOtherView.setVisibility(View.VISIBLE);
                mTypeOtherTextView.setText(type2Builder);
            }

            // 业务简介
            if (servicePort.getSP_SERVICE_DESC() == null)
            {
                mBusinessView.setVisibility(View.GONE);
            } else
            {
                mBusinessView.setVisibility(View.VISIBLE);
                mBusinessTextView.setText(StringUtils.fromHtml(servicePort.getSP_SERVICE_DESC()));
            }

            // 联系方式
            String tel = servicePort.getSP_XS_TEL();
            // Each of the four phone rows shows only for a non-empty number, and onClick copies
            // whatever text is displayed.
            if (!StringUtils.isNullOrEmpty(tel))
            {
                mXSView.setVisibility(View.VISIBLE);
                mXSTextView.setText(tel);
            } else
            {
                mXSView.setVisibility(View.GONE);
            }
            tel = servicePort.getSP_SH_TEL();
            if (!StringUtils.isNullOrEmpty(tel))
            {
                mSHView.setVisibility(View.VISIBLE);
                mSHTextView.setText(tel);
            } else
            {
                mSHView.setVisibility(View.GONE);
            }
            tel = servicePort.getSP_KF_TEL();
            if (!StringUtils.isNullOrEmpty(tel))
            {
                mKFView.setVisibility(View.VISIBLE);
                mKFTextView.setText(tel);
            } else
            {
                mKFView.setVisibility(View.GONE);
            }
            tel = servicePort.getSP_JY_TEL();
            if (!StringUtils.isNullOrEmpty(tel))
            {
                mJYView.setVisibility(View.VISIBLE);
                mJYTextView.setText(tel);
            } else
            {
                mJYView.setVisibility(View.GONE);
            }
            // 联系地址
            mAddressTextView.setText(servicePort.getSP_ADDRESS());

            // top
            mViews.clear();
            // Old pages and dots are cleared first, so the second setData call (intent data, then
            // refresh) does not duplicate them.
            mIndicatorLinearLayout.removeAllViews();

            // With no panoramas, the top area is hidden. The adapter is still notified because its
            // list was just cleared.
            if (servicePort.getPANORAMAs() == null || servicePort.getPANORAMAs().isEmpty())
            {
                mTopView.setVisibility(View.GONE);
                mCommonPagerAdapter.notifyDataSetChanged();
                return;
            }

            mTopView.setVisibility(View.VISIBLE);
            // A single image needs no page dots.
            if (servicePort.getPANORAMAs().size() == 1)
            {
                mIndicatorLinearLayout.setVisibility(View.GONE);
            } else
            {
                mIndicatorLinearLayout.setVisibility(View.VISIBLE);
            }

            // Adds one dot and one full-size ImageView per panorama, so index i in both matches
            // PANORAMAs index i.
            for (int i = 0; i < servicePort.getPANORAMAs().size(); i++)
            {
                View indicatorView = View.inflate(getContext(), R.layout.common_select_indicator, null);
                mIndicatorLinearLayout.addView(indicatorView);

                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mViews.add(imageView);
            }
            mCommonPagerAdapter.notifyDataSetChanged();
            // The listener loads images only when a page is selected, so the first dot is marked
            // and the first image is loaded here directly.
            mIndicatorLinearLayout.getChildAt(0).setSelected(true);

            ImageParams request = new UrlImageRequest(ApiBaseTask.resolveUrl(servicePort.getPANORAMAs().get(0).getPICTURE_PATH()));
            request.setSampleSize(R.drawable.common_empty);
            BitmapLoadTask.load(request, mViews.get(0));
        }

        /**
         * The callback index decides the outcome: 1 opens the unbind screen with
         * REQUEST_CODE_UNBIND_SERVICE_PORT, and any other index does nothing.
         */
        private void showDialog(String message)
        {
            MessageHelper.showCallbackDialog(getContext(), "提示", message, "继续更换", "不更换了", new MessageHelper.ButtonCallback()
            {
                @Override
                public void onCallback(int index)
                {
                    if (index == 1)
                    { // 更换
                        ServicePortFragment.this.startActivityForResult(ServicePortUnbindFragment.getIntent(getContext(), mServiceMember), REQUEST_CODE_UNBIND_SERVICE_PORT);
                    }
                }
            });
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data)
        {
            super.onActivityResult(requestCode, resultCode, data);
            // Cancelled results and results without data are ignored.
            if (resultCode == Activity.RESULT_OK && data != null)
            {
                switch (requestCode)
                {
                    case REQUEST_CODE_UNBIND_SERVICE_PORT:
                        // Both the outer result code and the UNBIND_RESULT extra must be RESULT_OK
                        // (-1). A missing extra defaults to 0, which equals RESULT_CANCELED, so
                        // the switch button stays visible.
                        int state = data.getIntExtra("UNBIND_RESULT", 0);
                        if (state == Activity.RESULT_OK)
                        {
                            ServicePortFragment.this.getHeadActivity().getRightTextView().setVisibility(View.GONE);
                        }
                        break;
                }
            }
        }

        @Override
        public void onClick(View v)
        {
            // The phone rows copy their displayed number. The address row opens a map for the
            // current port.
            if (v == mXSView)
            {
                IntentUtils.copyToClipboard(getContext(), mXSTextView.getText().toString());
            } else if (v == mSHView)
            {
                IntentUtils.copyToClipboard(getContext(), mSHTextView.getText().toString());
            } else if (v == mKFView)
            {
                IntentUtils.copyToClipboard(getContext(), mKFTextView.getText().toString());
            } else if (v == mJYView)
            {
                IntentUtils.copyToClipboard(getContext(), mJYTextView.getText().toString());
            } else if (v == mAddressView)
            { // 地址
                // The point is built from the latest port's latitude and longitude and shown
                // through CommonMapShowFragment.
                GeoPoint geoPoint = new GeoPoint(mServiceMember.getSERVICE_PORT().getSP_LAT(), mServiceMember.getSERVICE_PORT().getSP_LNG());
                geoPoint.setName(mServiceMember.getSERVICE_PORT().getSP_ADDRESS());
                geoPoint.setAddress(mServiceMember.getSERVICE_PORT().getSP_NAME());
                CommonMapShowFragment.start(getContext(), geoPoint);
            }
        }

    }

}
