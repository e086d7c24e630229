/*
 * Shows a service provider's page for the current vehicle and lets the user join it as a member.
 * The constructor reads the SERVICE_PORT passed in by start, shows its logo and name, then asks
 * the server whether the vehicle is already bound to that provider. If it is bound, the app jumps
 * to tab 3 of the main activity and this screen closes; if not, the full detail is fetched and
 * fills the coupon tab and the info tab. One LoadingDialog is shared across both requests, and its
 * showing state is what keeps them from being cancelled. A BaseNoRecordView placeholder offers a
 * retry that restarts the same chain.
 */
package com.prirevan.gooddriver.ui.activity.csp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.format.NumberFormatter;
import com.prirevan.gooddriver.model.bean.COUPON;
import com.prirevan.gooddriver.model.bean.MEMBERSHIP_LEVEL;
import com.prirevan.gooddriver.model.bean.SERVICE_PORT;
import com.prirevan.gooddriver.model.bean.SERVICE_PORT_SIMPLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.local.GeoPoint;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.capture.ServiceFilter;
import com.prirevan.gooddriver.net.task.HttpTask;
import com.prirevan.gooddriver.net.task.ImageUrls;
import com.prirevan.gooddriver.net.task.BindServicerTask;
import com.prirevan.gooddriver.net.task.CheckBindServicerTask;
import com.prirevan.gooddriver.net.task.GetServicePortDetailTask;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.task.vehicle.callback.SimpleTaskCallback;
import com.prirevan.gooddriver.net.callback.TaskResultDispatcher;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.tool.ActivityHelper;
import com.prirevan.gooddriver.tool.TextHelper;
import com.prirevan.gooddriver.tool.ToastHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.fragment.CommonMapShowFragment;
import com.prirevan.gooddriver.ui.activity.csp.CspCommonActivity;
import com.prirevan.gooddriver.ui.activity.main.MainFragmentActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.custom.CouponPercentView;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;
import com.prirevan.gooddriver.util.DateFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Thin host fragment inside CspCommonActivity; apart from the title, all view state and request
 * logic live in the inner FragmentView.
 */
public class ServicePortBindFragment extends CspCommonActivity.BaseCspFragment
{
    /**
     * Builds the CSP intent for this fragment and u_id, then attaches the provider serialized
     * under its class name, the same key the FragmentView constructor reads back. The intent is
     * marked no-scroll before launch.
     */
    public static void start(Context context, int u_id, SERVICE_PORT servicePort)
    {
        Intent intent = CspCommonActivity.getCspIntent(context, ServicePortBindFragment.class, u_id);
        intent.putExtra(SERVICE_PORT.class.getName(), servicePort);
        ActivityHelper.startActivity(context, CommonFragmentActivity.setNoScrollView(intent));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Sets the header title to the Chinese word for service provider before the content view
        // is built.
        getHeadActivity().setTopView("服务商");

        FragmentView fragmentView = new FragmentView(inflater, container, savedInstanceState);
        return fragmentView;
    }

    /**
     * Owns every widget of the screen and routes all their clicks through the onClick method at
     * the end of this class.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
    {
        private ImageView mLogoImageView = null;
        private TextView mNameTextView = null;

        /**
         * Tab identifiers kept in mTab and passed to switchTab; any other value leaves both tab
         * views unchanged.
         */
        private static final int TAB_COUPON = 1;
        private static final int TAB_INFO = 2;

        private TextView mTabCouponTextView = null;
        private TextView mTabInfoTextView = null;

        private View mCouponView = null;
        private View mInfoView = null;
        private BaseNoRecordView mBaseNoRecordView = null;

        private View mCouponCountView = null;
        private TextView mCouponCountTextView = null;
        private TextView mCouponSpNameTextView = null;

        private ListView mListView = null;

        /**
         * Backing list shared with mCouponListAdapter. setCouponData clears and refills it in
         * place, because assigning a new list here would leave the adapter showing the old one.
         */
        private List<COUPON> mCouponList = null;

        private CouponListAdapter mCouponListAdapter = null;

        private View mVipView = null;
        private TextView mVipDiscountTextView = null;

        private View mCountRingView = null;
        private CouponPercentView mCountRingImageView = null;
        private TextView mUnuseCountTextView = null;
        private TextView mCouponTitleTextView = null;
        private TextView mAddTextView = null;

        private TextView mInfoTextView = null;
        private TextView mRangeTextView = null;
        private View mAddressView = null;
        private TextView mAddressTextView = null;

        /**
         * Starts as the copy from the intent, which is enough for the header, and is replaced by
         * the detail result in setServicePortData. The retry, member-card and map clicks read
         * whichever copy is current.
         */
        private SERVICE_PORT mServicePort = null;
        private USER_VEHICLE mVehicle = null;

        /**
         * Remembered across reloads so that setServicePortData can restore the tab the user last
         * picked.
         */
        private int mTab = TAB_COUPON;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.service_port_bind);
            // Must run before the data steps below, since setHeadData and the request callbacks
            // write into the views that initView looks up.
            initView();

            Intent intent = ServicePortBindFragment.this.getActivity().getIntent();
            // Same key that start used; the constructor dereferences this straight away, so the
            // screen needs to be opened through start or with an equivalent extra.
            mServicePort = (SERVICE_PORT) intent.getSerializableExtra(SERVICE_PORT.class.getName());

            // Supplies the user id and vehicle id that both the bind check and the bind request
            // send.
            mVehicle = ServicePortBindFragment.this.getVehicle();

            // Shows logo and name from the passed object at once, so the header is filled before
            // any network reply arrives.
            setHeadData(mServicePort);

            // Begins the load chain: bind check first, then detail loading only if the vehicle is
            // not yet bound.
            checkServicePort(mServicePort.getSP_ID());
        }

        /**
         * Adapter over mCouponList that renders each COUPON with the item_coupon layout.
         */
        private class CouponListAdapter extends BaseCommonAdapter<COUPON>
        {
            public CouponListAdapter(Context context, List<COUPON> list)
            {
                super(context, list);
            }

            @Override
            public BaseCommonItemView findView()
            {
                return new ListItemView();
            }

            /**
             * Views are reused across rows, so setData sets every field on each call, including
             * the empty and hidden cases, to keep stale values from an earlier row out of view.
             */
            private class ListItemView extends BaseCommonItemView
            {
                private LinearLayout mTypeLinearLayout = null;
                private ImageView mPaperImageView = null;
                private TextView mTitleTextView = null;
                private TextView mPriceTextView = null;
                private TextView mTypeTextView = null;
                private TextView mDeadlineTextView = null;
                private TextView mDescribeTextView = null;
                private TextView mLimitTextView = null;

                private ListItemView()
                {
                    super(R.layout.item_coupon);

                    initView();
                }

                private void initView()
                {
                    mTypeLinearLayout = (LinearLayout) findViewById(R.id.item_coupon_root_ll);
                    mPaperImageView = (ImageView) findViewById(R.id.item_coupon_paper_iv);
                    mTitleTextView = (TextView) findViewById(R.id.item_coupon_title_tv);
                    mPriceTextView = (TextView) findViewById(R.id.item_coupon_price_tv);
                    mTypeTextView = (TextView) findViewById(R.id.item_coupon_type_tv);
                    mDeadlineTextView = (TextView) findViewById(R.id.item_coupon_deadline_tv);
                    mDescribeTextView = (TextView) findViewById(R.id.item_coupon_describe_tv);
                    mLimitTextView = (TextView) findViewById(R.id.item_coupon_limit_tv);
                }

                @Override
                public void setData(COUPON itemData, int position)
                {
                    // C_TYPE 1 picks the first background style and 3 the third; any other value,
                    // 2 or not, falls to the second style.
                    switch (itemData.getC_TYPE())
                    {
                        case 1:
                            mTypeLinearLayout.setBackgroundResource(R.drawable.coupon_type1);
                            mTypeTextView.setText("服务券");
                            break;

                        case 3:
                            mTypeLinearLayout.setBackgroundResource(R.drawable.coupon_type3);
                            mTypeTextView.setText("代金券");
                            break;

                        default:
                            mTypeLinearLayout.setBackgroundResource(R.drawable.coupon_type2);
                            mTypeTextView.setText("工时券");
                            break;
                    }

                    // The paper image shows only for C_CATEGORY 1 and is hidden for any other
                    // category.
                    switch (itemData.getC_CATEGORY())
                    {
                        case 1:
                            mPaperImageView.setVisibility(View.VISIBLE);
                            break;

                        default:
                            mPaperImageView.setVisibility(View.GONE);
                            break;
                    }

                    // Without a COUPON_RECORD the deadline is blanked. CR_VALID_TYPE 1 shows a
                    // fixed start-to-end date range; any other type describes a period counted
                    // from the day of receipt.
                    if (itemData.getCOUPON_RECORD() != null)
                    {
                        switch (itemData.getCOUPON_RECORD().getCR_VALID_TYPE())
                        {
                            // 固定日期范围
                            case 1:
                                mDeadlineTextView.setText(DateFormatter.format(itemData.getCOUPON_RECORD().getCR_VALID_START_DATE(), "yyyy-MM-dd") + " 至 " + DateFormatter.format(itemData.getCOUPON_RECORD().getCR_VALID_END_DATE(), "yyyy-MM-dd"));
                                break;

                            default:
                                // Only the scopes 30, 90, 180 and 365 have a wording, roughly one
                                // month, three months, half a year and one year after receipt. Any
                                // other scope, for example 60, leaves the deadline empty.
                                switch (itemData.getCOUPON_RECORD().getCR_VALID_SCOPE())
                                {
                                    case 30:
                                        mDeadlineTextView.setText("领取后一个月内有效");
                                        break;

                                    case 90:
                                        mDeadlineTextView.setText("领取后三个月内有效");
                                        break;

                                    case 180:
                                        mDeadlineTextView.setText("领取后半年内有效");
                                        break;

                                    case 365:
                                        mDeadlineTextView.setText("领取后一年内有效");
                                        break;

                                    default:
                                        mDeadlineTextView.setText("");
                                        break;
                                }
                                break;
                        }
                    } else
                        mDeadlineTextView.setText("");
                    mTitleTextView.setText(itemData.getC_TITLE());
                    // Currency unit string from resources followed by the formatted C_MONEY.
                    mPriceTextView.setText(CouponListAdapter.this.getContext().getResources().getString(R.string.unit_rmb) + NumberFormatter.formatNumber(itemData.getC_MONEY()));

                    // With a C_LIMIT the condition text is shown and the limit view hidden.
                    // Without one, a no-conditions text is shown and the limit view made visible
                    // instead.
                    if (itemData.getC_LIMIT() != null)
                    {
                        mDescribeTextView.setText(itemData.getC_LIMIT());
                        mLimitTextView.setVisibility(View.GONE);
                    } else
                    {
                        mDescribeTextView.setText("无使用条件");
                        mLimitTextView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        /**
         * Sends the join request with the user id, vehicle id and provider id. Error and dialog
         * handling are left to DialogTaskListener.
         */
        private void bindServicePort()
        {
            ServiceFilter where = new ServiceFilter();
            where.setUserId(mVehicle.getU_ID());
            where.setUserVehicleId(mVehicle.getUV_ID());
            where.setSpId(mServicePort.getSP_ID());

            HttpTask<Void> httpTask = new BindServicerTask(where);
            httpTask.start(new DialogTaskListener(getContext(), R.string.menu_submit)
            {
                @Override
                public void onSucceed(Object result)
                {
                    ToastHelper.show("加入会员成功");

                    // On success it ends the same way as an already-bound check result: main
                    // screen tab 3, then this screen closes.
                    MainFragmentActivity.switchTab(FragmentView.this.getContext(), 3);
                    ServicePortBindFragment.this.finish();
                }
            });
        }

        /**
         * First request of the load chain. Its dialog is passed on to loadServicePortDetail so
         * that one dialog covers both requests.
         */
        private void checkServicePort(final long SP_ID)
        {
            final LoadingDialog loadingDialog = new LoadingDialog(getContext());

            ServiceFilter where = new ServiceFilter();
            where.setUserId(mVehicle.getU_ID());
            where.setUserVehicleId(mVehicle.getUV_ID());
            where.setSpId(SP_ID);

            new CheckBindServicerTask(where).start(new TaskResultDispatcher()
            {
                @Override
                public boolean isCancel()
                {
                    // Dismissing the dialog, by the user or by an error path, cancels the request,
                    // so the dialog has to stay showing for as long as the chain should go on.
                    return !loadingDialog.isShowing();
                }

                @Override
                public void onError(ApiResult error)
                {
                    loadingDialog.dismiss();
                    ToastHelper.show(ApiResult.formatError(error));
                }

                @Override
                public void onFailed(RequestError error)
                {
                    loadingDialog.dismiss();
                    ToastHelper.show(RequestError.messageOf(error));
                }

                @Override
                public void onPostExecute()
                {
                    // Shows the retry placeholder once the check finishes; a successful detail
                    // load hides it again before filling the content.
                    mBaseNoRecordView.show();
                }

                @Override
                public void onPreExecute()
                {
                    loadingDialog.show(R.string.common_loading);

                    mBaseNoRecordView.hide();
                }

                @Override
                public void onSucceed(Object result)
                {
                    SERVICE_PORT_SIMPLE servicePortSimple = (SERVICE_PORT_SIMPLE) result;
                    // A null result or a result that is not bound both go on to the detail load.
                    // The dialog is left showing on that path, so the next request is not
                    // cancelled through isCancel.
                    if (servicePortSimple != null && servicePortSimple.isBind())
                    {
                        loadingDialog.dismiss();

                        MainFragmentActivity.switchTab(FragmentView.this.getContext(), 3);
                        ServicePortBindFragment.this.finish();
                    } else
                        loadServicePortDetail(loadingDialog, servicePortSimple, SP_ID);
                }
            });
        }

        /**
         * Looks up every widget and wires the click listeners; the coupon tab starts selected,
         * matching the initial value of mTab.
         */
        private void initView()
        {
            mLogoImageView = (ImageView) findViewById(R.id.service_port_bind_logo_im);
            mNameTextView = (TextView) findViewById(R.id.service_port_bind_name_tv);
            mTabCouponTextView = (TextView) findViewById(R.id.service_port_bind_tab_coupon_tv);
            mTabInfoTextView = (TextView) findViewById(R.id.service_port_bind_tab_info_tv);
            mTabCouponTextView.setOnClickListener(this);
            mTabCouponTextView.setSelected(true);
            mTabInfoTextView.setOnClickListener(this);
            mTabInfoTextView.setSelected(false);
            mBaseNoRecordView = new BaseNoRecordView(getView());
            // The placeholder starts hidden so it does not flash before the first request begins.
            mBaseNoRecordView.hide();
            // Retry repeats the whole chain for the current mServicePort, including the bind
            // check, so a port bound in the meantime still closes this screen.
            mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener()
            {
                @Override
                public void onClick()
                {
                    checkServicePort(mServicePort.getSP_ID());
                }
            });

            mCouponView = findViewById(R.id.service_port_bind_coupon_view);
            // Both content views start hidden; only switchTab makes one visible, and only after
            // data has loaded and the placeholder is hidden.
            mCouponView.setVisibility(View.GONE);

            mCouponCountView = findViewById(R.id.service_port_coupon_count_v);
            mCouponCountTextView = (TextView) findViewById(R.id.service_port_coupon_count_tv);
            mCouponSpNameTextView = (TextView) findViewById(R.id.service_port_coupon_sp_name_tv);

            mVipDiscountTextView = (TextView) findViewById(R.id.service_port_vip_discount_tv);
            mVipView = findViewById(R.id.service_port_vip_v);
            mVipView.setOnClickListener(this);

            // The adapter is attached to an empty list here, and setCouponData fills it later.
            mCouponList = new ArrayList<COUPON>();
            mListView = (ListView) findViewById(R.id.service_port_all_lv);
            mCouponListAdapter = new CouponListAdapter(getContext(), mCouponList);
            mListView.setAdapter(mCouponListAdapter);

            mCountRingView = findViewById(R.id.service_port_count_ring_v);
            mCountRingImageView = (CouponPercentView) findViewById(R.id.service_port_count_ring_iv);
            mUnuseCountTextView = (TextView) findViewById(R.id.service_port_unuse_count_tv);
            mCouponTitleTextView = (TextView) findViewById(R.id.service_port_count_ring_title_tv);
            mAddTextView = (TextView) findViewById(R.id.service_port_add_tv);
            mAddTextView.setOnClickListener(this);

            mInfoView = findViewById(R.id.service_port_bind_info_view);
            mInfoView.setVisibility(View.GONE);
            mInfoTextView = (TextView) findViewById(R.id.service_port_bind_info_tv);
            mRangeTextView = (TextView) findViewById(R.id.service_port_bind_range_tv);

            mAddressView = findViewById(R.id.common_address_v);
            mAddressView.setOnClickListener(this);
            mAddressTextView = (TextView) findViewById(R.id.common_address_tv);
        }

        /**
         * Second request of the load chain. servicePortSimple is only carried through to
         * setCouponData, where its presence picks the returning-member wording.
         */
        private void loadServicePortDetail(final LoadingDialog loadingDialog, final SERVICE_PORT_SIMPLE servicePortSimple, long SP_ID)
        {
            GetServicePortDetailTask spDetailUT = new GetServicePortDetailTask(SP_ID);
            spDetailUT.start(new SimpleTaskCallback()
            {
                @Override
                public boolean isCancel()
                {
                    // Shares the dialog with checkServicePort, so dismissing it at any point
                    // cancels whichever request is running.
                    return !loadingDialog.isShowing();
                }

                @Override
                public void onPostExecute()
                {
                    // This request is the one that finally closes the shared dialog.
                    loadingDialog.dismiss();
                    mBaseNoRecordView.show();
                }

                @Override
                public void onPreExecute()
                {
                    mBaseNoRecordView.hide();
                }

                @Override
                public void onSucceed(Object result)
                {
                    // The placeholder is hidden before the data is applied, so that switchTab,
                    // called inside setServicePortData, finds it hidden and reveals the selected
                    // content view.
                    mBaseNoRecordView.hide();
                    setServicePortData((SERVICE_PORT) result, servicePortSimple);
                }
            });
        }

        /**
         * Fills the coupon tab in three parts: the list and coupon count, the membership discount
         * lines, and the claim banner whose label and text depend on stock and on
         * servicePortSimple.
         */
        private void setCouponData(SERVICE_PORT servicePort, SERVICE_PORT_SIMPLE servicePortSimple)
        {
            mCouponList.clear();
            if (servicePort.getCOUPONs() != null)
                mCouponList.addAll(servicePort.getCOUPONs());
            mCouponListAdapter.notifyDataSetChanged();

            // 优惠券
            COUPON couponMax = mCouponList.isEmpty() ? null : mCouponList.get(0);
            // 会员
            MEMBERSHIP_LEVEL memLvelMax = servicePort.getMEMBERSHIP_LEVELs() == null || servicePort.getMEMBERSHIP_LEVELs().isEmpty() ? null : servicePort.getMEMBERSHIP_LEVELs().get(0);

            // 优惠券显示
            if (couponMax == null)
                mCouponCountView.setVisibility(View.GONE);
            else
            {
                // The first coupon and the first membership level stand for the whole provider in
                // the banner logic below. The count line uses the full list size, so three coupons
                // read as three claimable coupons.
                mCouponCountView.setVisibility(View.VISIBLE);
                mCouponCountTextView.setText(mCouponList.size() + "张优惠券可领");

                if (servicePort.getSP_NAME() == null)
                    mCouponSpNameTextView.setVisibility(View.GONE);
                else
                {
                    mCouponSpNameTextView.setVisibility(View.VISIBLE);
                    // The provider-name note is shown only when there is at least one coupon and
                    // SP_NAME is not null.
                    mCouponSpNameTextView.setText("由 " + servicePort.getSP_NAME() + " 提供并拥有最终解释权");
                }
            }

            // 会员显示
            SpannableStringBuilder vipSpannableText = null;
            // The discount block is built only from the first membership level. A zero or negative
            // value for either discount leaves that line out.
            if (memLvelMax != null)
            {
                if (memLvelMax.getML_DISCOUNT_TIME() > 0)
                {
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append("工时费 ");

                    String discount = NumberFormatter.formatDiscount(memLvelMax.getML_DISCOUNT_TIME());
                    Spannable text = new SpannableString(discount);
                    // The span covers the whole discount string, because it is set on a separate
                    // SpannableString before that string is appended to the builder.
                    text.setSpan(new ForegroundColorSpan(ServicePortBindFragment.this.getResources().getColor(R.color.coupon_type2)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(text);

                    builder.append(" 折");

                    vipSpannableText = builder;
                }

                if (memLvelMax.getML_DISCOUNT_MATERIA() > 0)
                {
                    // A newline is added only when a labour-time line already exists, so a
                    // materials-only level produces a single line.
                    if (vipSpannableText != null)
                        vipSpannableText.append("\n");
                    else
                        vipSpannableText = new SpannableStringBuilder();

                    vipSpannableText.append("材料费 ");
                    // mat and man mark where the discount text starts and ends inside the shared
                    // builder, so only that number is coloured. For example, with the material
                    // line first, "材料费 " is 4 characters, so the coloured span starts at offset 4.
                    int mat = vipSpannableText.length();
                    vipSpannableText.append(NumberFormatter.formatDiscount(memLvelMax.getML_DISCOUNT_MATERIA()));
                    int man = vipSpannableText.length();
                    vipSpannableText.append(" 折");
                    vipSpannableText.setSpan(new ForegroundColorSpan(ServicePortBindFragment.this.getResources().getColor(R.color.coupon_type2)), mat, man, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // The membership row is hidden when neither discount is positive or when there is no
            // membership level.
            if (vipSpannableText != null)
            {
                mVipView.setVisibility(View.VISIBLE);
                mVipDiscountTextView.setText(vipSpannableText);
            } else
                mVipView.setVisibility(View.GONE);

            // 加入会员显示

            if (servicePortSimple != null)
            {
                // A non-null servicePortSimple here always means a prior record that is not bound,
                // because the bound case closes the screen in checkServicePort. The wording then
                // depends on whether any coupon or membership level exists.
                mAddTextView.setText("加入会员");

                if (couponMax != null || memLvelMax != null)
                    // 已领取过优惠
                    mCouponTitleTextView.setText("您已领取过优惠，不能重复领取\n您可以再次加入会员享受服务");
                else
                    // 之前曾经是该服务商的会员
                    mCouponTitleTextView.setText("您曾经是该服务商的会员\n您可以再次加入会员享受服务");

                // The stock ring is never shown to returning users.
                mCountRingView.setVisibility(View.GONE);
            } else
            {
                // unuse is the percentage of stock still left. For example, stock 30 and sent 70
                // give 30 / 100 × 100 = 30, so the ring shows 70. Zero total stock gives 0, and a
                // result above 100 is reset to -1; both skip the in-stock branch.
                float unuse = -1;
                if (couponMax != null)
                {
                    float count = couponMax.getC_STOCK_NUM() + couponMax.getC_SEND_NUM();
                    unuse = count == 0 ? 0 : (float) couponMax.getC_STOCK_NUM() / count * 100;
                    if (unuse > 100)
                        unuse = -1;
                }

                // Only a positive remaining share counts as stock left. A coupon at 0 drops into
                // the sold-out branch, and -1 with no coupon drops into the membership branches.
                if (unuse > 0)
                {
                    // 限量优惠券，还有剩余
                    mAddTextView.setText("立即领取");

                    // The complement gives the share already claimed, for example 100 - 30 = 70,
                    // which feeds both the percentage text and the ring, while the raw stock
                    // number goes into the unused count.
                    mCouponTitleTextView.setText(NumberFormatter.formatNumber(100 - unuse) + "%的券已被领走\n优惠不等人，速速领取");
                    mCountRingView.setVisibility(View.VISIBLE);
                    mCountRingImageView.setPercent(100 - unuse);
                    mUnuseCountTextView.setText(NumberFormatter.formatNumber(couponMax.getC_STOCK_NUM()));
                } else
                {
                    // No coupon at all: the ring is hidden, and the label and text depend on
                    // whether a membership level exists.
                    if (couponMax == null)
                    {
                        mCountRingView.setVisibility(View.GONE);

                        if (memLvelMax != null)
                        {
                            // 不限量服务商会员卡
                            mAddTextView.setText("免费领取");
                            // 领取会员卡，享超值优惠\n已有 xxx 个用户领取
                            mCouponTitleTextView.setText("领取会员卡，享超值优惠\n已有 ");
                            // The member count is appended as a separately coloured span between
                            // two plain text pieces, so setText must come before the two append
                            // calls.
                            String userCount = String.valueOf(servicePort.getUSER_MEMBER_COUNT());
                            Spannable vipSpannable = new SpannableString(userCount);
                            vipSpannable.setSpan(new ForegroundColorSpan(ServicePortBindFragment.this.getResources().getColor(R.color.coupon_type2)), 0, userCount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mCouponTitleTextView.append(vipSpannable);
                            mCouponTitleTextView.append(" 个用户领取");
                        } else
                        {
                            // 不限量服务商
                            mAddTextView.setText("加入会员");
                            // 加入会员，享超值优惠\n已有 xxx 个用户加入
                            mCouponTitleTextView.setText("加入会员，享超值优惠\n已有 ");
                            String userCount = String.valueOf(servicePort.getUSER_MEMBER_COUNT());
                            Spannable vipSpannable = new SpannableString(userCount);
                            vipSpannable.setSpan(new ForegroundColorSpan(ServicePortBindFragment.this.getResources().getColor(R.color.coupon_type2)), 0, userCount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mCouponTitleTextView.append(vipSpannable);
                            mCouponTitleTextView.append(" 个用户加入");
                        }
                    } else
                    {
                        // 限量优惠券，已经没有了
                        mAddTextView.setText("加入会员");

                        // The coupon exists but none are left, or the ratio was invalid: the ring
                        // is shown full and the unused count is fixed at zero.
                        mCouponTitleTextView.setText("来迟一步，券已被领完\n您还可以加入会员享受服务");
                        mCountRingView.setVisibility(View.VISIBLE);
                        mCountRingImageView.setPercent(100);
                        mUnuseCountTextView.setText("0");
                    }
                }
            }
        }

        private void setHeadData(SERVICE_PORT servicePort)
        {
            // The logo path is prefixed with the image host before loading into the logo view.
            ImageParams imageParams = new UrlImageRequest(ImageUrls.withImageHost(servicePort.getSP_DB_LOGO()));
            imageParams.setSampleSize(R.drawable.common_empty);
            BitmapLoadTask.load(imageParams, mLogoImageView);
            mNameTextView.setText(servicePort.getSP_NAME());
        }

        private void setInfoData(SERVICE_PORT servicePort)
        {
            // Remark and service description go through TextHelper.toDisplayText; the address is
            // set as it stands.
            mInfoTextView.setText(TextHelper.toDisplayText(servicePort.getSP_REMARK()));
            mRangeTextView.setText(TextHelper.toDisplayText(servicePort.getSP_SERVICE_DESC()));
            mAddressTextView.setText(servicePort.getSP_ADDRESS());
        }

        private void setServicePortData(SERVICE_PORT servicePort, SERVICE_PORT_SIMPLE servicePortSimple)
        {
            // Keeps the detail object so that later clicks use the loaded coordinates and address
            // rather than the intent copy.
            mServicePort = servicePort;

            setHeadData(servicePort);
            setCouponData(servicePort, servicePortSimple);
            setInfoData(servicePort);
            // Reapplies the remembered tab, since both content views are still hidden until
            // switchTab runs.
            switchTab(mTab);
        }

        /**
         * Selection highlight always follows the tab, but content visibility changes only while
         * the placeholder is hidden, so tapping a tab during an error keeps the retry view in
         * front.
         */
        private void switchTab(int tab)
        {
            mTab = tab;

            switch (mTab)
            {
                case TAB_COUPON:
                    mTabCouponTextView.setSelected(true);
                    mTabInfoTextView.setSelected(false);

                    if (!mBaseNoRecordView.isShow())
                    {
                        mCouponView.setVisibility(View.VISIBLE);
                        mInfoView.setVisibility(View.GONE);
                    }
                    break;

                case TAB_INFO:
                    mTabCouponTextView.setSelected(false);
                    mTabInfoTextView.setSelected(true);

                    if (!mBaseNoRecordView.isShow())
                    {
                        mCouponView.setVisibility(View.GONE);
                        mInfoView.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }

        @Override
        public void onClick(View v)
        {
            // The add view always triggers the bind request, whatever label setCouponData gave it.
            if (v == mTabCouponTextView)
                switchTab(TAB_COUPON);
            else if (v == mTabInfoTextView)
                switchTab(TAB_INFO);
            else if (v == mVipView)
                ServiceMemberCardFragment.start(getContext(), null, mServicePort);
            else if (v == mAddTextView)
                bindServicePort();
            else if (v == mAddressView)
            {
                // Opens the map screen with a point built from the current mServicePort's
                // latitude, longitude, address and name.
                GeoPoint point = new GeoPoint(mServicePort.getSP_LAT(), mServicePort.getSP_LNG());
                point.setName(mServicePort.getSP_ADDRESS());
                point.setAddress(mServicePort.getSP_NAME());
                CommonMapShowFragment.start(getContext(), point);
            }
        }
    }
}
