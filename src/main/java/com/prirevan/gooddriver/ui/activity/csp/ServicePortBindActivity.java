/*
 * Shows one service port's page, with a coupon tab and an info tab, and lets the user join it as a
 * member. onCreate reads the port and the vehicle from the intent and draws the header from that
 * port. checkServicePort then asks the server whether the user is already bound. If so, the page
 * hands over to the main screen; if not, loadServicePortDetail fetches the full port and
 * setServicePortData fills the header, the coupon and info panels, and reapplies the remembered
 * tab. One LoadingDialog spans both requests, and its showing state is what both callbacks report
 * as cancellation.
 */
package com.prirevan.gooddriver.ui.activity.csp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.VehicleLookupUtils;
import com.prirevan.gooddriver.g.b.ImageLoadHelper;
import com.prirevan.gooddriver.g.b.ImageRequest;
import com.prirevan.gooddriver.g.c.ServiceRequestFilter;
import com.prirevan.gooddriver.g.d.a.LoadingRequestCallback;
import com.prirevan.gooddriver.g.d.a.EmptyRequestCallback;
import com.prirevan.gooddriver.g.d.a.ErrorToastCallback;
import com.prirevan.gooddriver.g.d.a.RequestFailureType;
import com.prirevan.gooddriver.g.d.a.ServerError;
import com.prirevan.gooddriver.g.d.CheckServicePortBindRequest;
import com.prirevan.gooddriver.g.d.BindServicePortRequest;
import com.prirevan.gooddriver.g.d.ServicePortDetailRequest;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.model.bean.COUPON;
import com.prirevan.gooddriver.model.bean.MEMBERSHIP_LEVEL;
import com.prirevan.gooddriver.model.bean.SERVICE_PORT;
import com.prirevan.gooddriver.model.bean.SERVICE_PORT_SIMPLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonMapActivity;
import com.prirevan.gooddriver.ui.activity.csp.fragment.ServiceMemberCardFragment;
import com.prirevan.gooddriver.ui.activity.main.MainFragmentActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.custom.CouponPercentView;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;

import java.util.ArrayList;
import java.util.List;

public class ServicePortBindActivity extends BaseCommonTopActivity implements View.OnClickListener
{
    /**
     * Tab ids are stored in mTab and switched on in switchTab; their values only need to be
     * distinct.
     */
    private static final int TAB_COUPON = 1;
    private static final int TAB_INFO = 2;

    private ImageView mLogoImageView = null;
    private TextView mNameTextView = null;
    private TextView mTabCouponTextView = null;
    private TextView mTabInfoTextView = null;

    private View mCouponView = null;
    private View mInfoView = null;

    /**
     * Empty/retry view. Clicking it reruns the whole check flow. While it is showing, switchTab
     * leaves both content panels as they are.
     */
    private BaseNoRecordView mBaseNoRecordView = null;

    private View mCouponCountView = null;
    private TextView mCouponCountTextView = null;
    private TextView mCouponSpNameTextView = null;
    private ListView mListView = null;

    /**
     * Passed to the adapter at construction. setCouponData refills this same instance in place and
     * then calls notifyDataSetChanged, rather than assigning a new list.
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

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Order matters: getDataFromIntent must run before setHeadData and checkServicePort, which
        // dereference mServicePort, and initView must run before setHeadData, which writes into
        // the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_port_bind);
        getDataFromIntent();
        setTopView("服务商");
        initView();
        setHeadData(mServicePort);
        // The first request uses the SP_ID of the port passed in the intent, before any detail has
        // been loaded.
        checkServicePort(mServicePort.getSP_ID());
    }

    /**
     * Starts as the intent extra and is replaced by the server's detail in setServicePortData.
     * Later clicks (join, map, membership card, retry) read whichever is current.
     */
    private SERVICE_PORT mServicePort = null;
    private USER_VEHICLE mVehicle = null;

    private void getDataFromIntent()
    {
        // getSerializableExtra returns null when the extra is absent, so callers must always put a
        // SERVICE_PORT under its class name, or setHeadData in onCreate fails.
        mServicePort = (SERVICE_PORT) getIntent().getSerializableExtra(SERVICE_PORT.class.getName());
        mVehicle = VehicleLookupUtils.getVehicleFromIntent(this);
    }

    private void initView()
    {
        // 基础
        mLogoImageView = (ImageView) findViewById(R.id.service_port_bind_logo_iv);
        mNameTextView = (TextView) findViewById(R.id.service_port_bind_name_tv);

        mTabCouponTextView = (TextView) findViewById(R.id.service_port_bind_tab_coupon_tv);
        mTabInfoTextView = (TextView) findViewById(R.id.service_port_bind_tab_info_tv);

        // The coupon tab starts highlighted to match mTab's initial TAB_COUPON.
        mTabCouponTextView.setOnClickListener(this);
        mTabCouponTextView.setSelected(true);
        mTabInfoTextView.setOnClickListener(this);
        mTabInfoTextView.setSelected(false);

        // Hidden at start. Its click handler retries with the current port's id, so a retry after
        // a loaded detail uses the detail's SP_ID.
        mBaseNoRecordView = new BaseNoRecordView(this);
        mBaseNoRecordView.hide();
        mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener()
        {

            @Override
            public void onClick()
            {
                checkServicePort(mServicePort.getSP_ID());
            }
        });

        // coupon
        mCouponView = findViewById(R.id.fragment_service_port_coupon_ll);
        // Both content panels start GONE. Only switchTab, reached through setServicePortData or a
        // tab click, makes one of them visible.
        mCouponView.setVisibility(View.GONE);
        mCouponCountView = findViewById(R.id.fragment_service_port_coupon_head_ll);
        mCouponCountTextView = (TextView) findViewById(R.id.fragment_service_port_coupon_head_count_tv);
        mCouponSpNameTextView = (TextView) findViewById(R.id.fragment_service_port_coupon_head_sp_name_tv);
        mVipDiscountTextView = (TextView) findViewById(R.id.fragment_service_port_coupon_foot_vip_discount_tv);
        mVipView = findViewById(R.id.fragment_service_port_coupon_foot_vip_ll);
        mVipView.setOnClickListener(this);

        // list
        mCouponList = new ArrayList<>();
        mListView = (ListView) findViewById(R.id.fragment_service_port_coupon_lv);
        mCouponListAdapter = new CouponListAdapter(this, mCouponList);
        mListView.setAdapter(mCouponListAdapter);

        mCountRingView = findViewById(R.id.fragment_service_port_coupon_ring_fl);
        mCountRingImageView = (CouponPercentView) findViewById(R.id.fragment_service_port_coupon_coupon_count_ring_iv);
        mUnuseCountTextView = (TextView) findViewById(R.id.fragment_service_port_coupon_unuse_count_tv);
        mCouponTitleTextView = (TextView) findViewById(R.id.fragment_service_port_coupon_used_coupon_count_tv);
        mAddTextView = (TextView) findViewById(R.id.fragment_service_port_coupon_get_coupon_tv);
        mAddTextView.setOnClickListener(this);

        // info
        mInfoView = findViewById(R.id.fragment_service_port_info_sv);
        mInfoView.setVisibility(View.GONE);
        mInfoTextView = (TextView) findViewById(R.id.fragment_service_port_info_tv);
        mRangeTextView = (TextView) findViewById(R.id.fragment_service_port_range_tv);
        mAddressView = findViewById(R.id.fragment_service_port_address_fl);
        mAddressView.setOnClickListener(this);
        mAddressTextView = (TextView) findViewById(R.id.fragment_service_port_address_tv);
    }

    private void setHeadData(SERVICE_PORT servicePort)
    {
        // The logo path from the port is turned into a full URL before loading, and common_empty
        // is the fallback drawable.
        ImageLoadHelper.display(new ImageRequest(com.prirevan.gooddriver.g.d.FileUrls.toFullUrl(servicePort.getSP_DB_LOGO())), mLogoImageView, R.drawable.common_empty);
        mNameTextView.setText(servicePort.getSP_NAME());
    }

    private void setCouponData(SERVICE_PORT servicePort, SERVICE_PORT_SIMPLE servicePortSimple)
    {
        // The list is cleared first, so a reload replaces the old coupons instead of appending to
        // them. A null coupon list leaves it empty.
        mCouponList.clear();
        if (servicePort.getCOUPONs() != null)
            mCouponList.addAll(servicePort.getCOUPONs());
        mCouponListAdapter.notifyDataSetChanged();
        // Only the first coupon drives the header and the stock ring. The count text still uses
        // the whole list size.
        COUPON coupon = mCouponList.isEmpty() ? null : mCouponList.get(0);
        if (coupon == null)
        {
            mCouponCountView.setVisibility(View.GONE);
        } else
        {
            mCouponCountView.setVisibility(View.VISIBLE);
            // 头部
            mCouponCountTextView.setText(mCouponList.size() + "张优惠券可领");
            // The provider line ("provided by … who holds final interpretation") is hidden when
            // the port has no name.
            if (servicePort.getSP_NAME() == null)
            {
                mCouponSpNameTextView.setVisibility(View.GONE);
            } else
            {
                mCouponSpNameTextView.setVisibility(View.VISIBLE);
                mCouponSpNameTextView.setText("由 " + servicePort.getSP_NAME() + " 提供并拥有最终解释权");
            }
        }
        // Only the first membership level is considered. A null or empty list means no VIP row and
        // no VIP-based wording below.
        MEMBERSHIP_LEVEL vip = servicePort.getMEMBERSHIP_LEVELs() == null || servicePort.getMEMBERSHIP_LEVELs().isEmpty() ? null : servicePort
                .getMEMBERSHIP_LEVELs().get(0);
        SpannableStringBuilder vipTitle = null;
        if (vip != null)
        {
            // VipDiscountTextView
            if (vip.getML_DISCOUNT_TIME() > 0)
            {
                vipTitle = new SpannableStringBuilder();
                vipTitle.append("工时费 ");
                String discountString = com.prirevan.gooddriver.b.NumberTextFormatter.format1Decimal(vip.getML_DISCOUNT_TIME());
                Spannable discountSp = new SpannableString(discountString);
                discountSp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.service_port_coupon_money_red)),
                        0, discountSp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                vipTitle.append(discountSp);
                vipTitle.append(" 折");
            }
            // The material-fee line starts on a new line when a labour line exists; otherwise it
            // creates the builder. Here the span is set on the builder itself. For example, with
            // no prior line, "材料费 " makes the length 4, so start=4; a 3-character number gives
            // end=7, and only 4..7 turns red, not the trailing " 折".
            if (vip.getML_DISCOUNT_MATERIA() > 0)
            {
                if (vipTitle != null)
                {
                    vipTitle.append("\n");
                } else
                {
                    vipTitle = new SpannableStringBuilder();
                }
                vipTitle.append("材料费 ");
                int start = vipTitle.length();
                String materialDiscount = com.prirevan.gooddriver.b.NumberTextFormatter.format1Decimal(vip.getML_DISCOUNT_MATERIA());
                vipTitle.append(materialDiscount);
                int end = vipTitle.length();
                vipTitle.append(" 折");
                vipTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.service_port_coupon_money_red)),
                        start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // The VIP row appears only if at least one discount was positive. A VIP level with both
        // discounts at 0 or below hides the row, but it still counts as vip != null in the wording
        // below.
        if (vipTitle != null)
        {
            mVipView.setVisibility(View.VISIBLE);
            mVipDiscountTextView.setText(vipTitle);
        } else
        {
            mVipView.setVisibility(View.GONE);
        }
        // -1 means "no ring percentage". It is only set to a real value when a coupon exists.
        float rate = -1;
        // A non-null simple record reaching here is unbound, since a bound one leaves the page in
        // checkServicePort. The button says "join member", and the ring is hidden. The message is
        // "you were once a member" when there is neither a coupon nor a VIP level, and "already
        // claimed, cannot claim again" otherwise.
        if (servicePortSimple != null)
        {
            mAddTextView.setText("加入会员");
            if (coupon == null && vip == null)
            {
                mCouponTitleTextView.setText("您曾经是该服务商的会员\n您可以再次加入会员享受服务");
            } else
                mCouponTitleTextView.setText("您已领取过优惠，不能重复领取\n您可以再次加入会员享受服务");
            mCountRingView.setVisibility(View.GONE);
        } else
        {
            if (coupon != null)
            {
                // Summing in a float makes the division below floating-point. For example, stock
                // 30 and sent 70 give all=100 and rate=30, so the title reads 70% claimed, the
                // ring shows 70 and the unused count shows 30. all==0 gives rate 0, which falls to
                // the sold-out branch. A rate above 100 is reset to -1 and also lands there.
                float all = coupon.getC_STOCK_NUM() + coupon.getC_SEND_NUM();
                rate = all == 0 ? 0 : coupon.getC_STOCK_NUM() / all * 100;
                if (rate > 100)
                    rate = -1;
            }
            // rate is only positive when a coupon exists and stock remains. The button then reads
            // "claim now", and the ring shows the claimed share, 100 - rate.
            if (rate > 0)
            {
                mAddTextView.setText("立即领取");
                mCouponTitleTextView.setText(com.prirevan.gooddriver.b.NumberTextFormatter.formatWhole(100.0F - rate) + "%的券已被领走\n优惠不等人，速速领取");
                mCountRingView.setVisibility(View.VISIBLE);
                mUnuseCountTextView.setText(com.prirevan.gooddriver.b.NumberTextFormatter.formatWhole((float) coupon.getC_STOCK_NUM()));
                mCountRingImageView.setPercent(100.0F - rate);
            } else if (coupon != null)
            {
                mAddTextView.setText("加入会员");
                mCouponTitleTextView.setText("来迟一步，券已被领完\n您还可以加入会员享受服务");
                mCountRingView.setVisibility(View.VISIBLE);
                mUnuseCountTextView.setText("0");
                mCountRingImageView.setPercent(100.0F);
            } else
            {
                mCountRingView.setVisibility(View.GONE);
                if (vip != null)
                {
                    mAddTextView.setText("免费领取");
                    mCouponTitleTextView.setText("领取会员卡，享超值优惠\n已有 ");
                    String sizeString = String.valueOf(servicePort.getUSER_MEMBER_COUNT());
                    Spannable sizeSp = new SpannableString(sizeString);
                    sizeSp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.service_port_coupon_money_red)),
                            0, sizeSp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mCouponTitleTextView.append(sizeSp);
                    mCouponTitleTextView.append(" 个用户领取");
                } else
                {
                    mAddTextView.setText("加入会员");
                    mCouponTitleTextView.setText("加入会员，享超值优惠\n已有 ");
                    String sizeString = String.valueOf(servicePort.getUSER_MEMBER_COUNT());
                    Spannable sizeSp = new SpannableString(sizeString);
                    sizeSp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.service_port_coupon_money_red)),
                            0, sizeSp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mCouponTitleTextView.append(sizeSp);
                    mCouponTitleTextView.append(" 个用户加入");
                }
            }
        }
    }

    private void setInfoData(SERVICE_PORT servicePort)
    {
        // Remark and service description are rendered as HTML through Html.fromHtml. A null value
        // clears the text instead of being parsed.
        mInfoTextView.setText(servicePort.getSP_REMARK() == null ? null : Html.fromHtml(servicePort.getSP_REMARK()));
        mRangeTextView
                .setText(servicePort.getSP_SERVICE_DESC() == null ? null : Html.fromHtml(servicePort.getSP_SERVICE_DESC()));
        mAddressTextView.setText(servicePort.getSP_ADDRESS());
    }

    /**
     * Remembers the chosen tab, so that setServicePortData can reapply it once data arrives.
     */
    private int mTab = TAB_COUPON;

    /**
     * Always records the tab and moves the highlight. The panels are swapped only while the
     * no-record view is hidden.
     */
    private void switchTab(int tab)
    {
        this.mTab = tab;
        switch (tab)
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
        if (v == mTabCouponTextView)
        {
            switchTab(TAB_COUPON);
        } else if (v == mTabInfoTextView)
        {
            switchTab(TAB_INFO);
        } else if (v == mVipView)
        {
            // Opens the membership card screen for the current port, passing null as the second
            // argument.
            ServiceMemberCardFragment.start(getContext(), null, mServicePort);
        } else if (v == mAddTextView)
        {
            // Every label the button can carry ("claim now", "free to claim", "join member") leads
            // to the same bind request.
            bindServicePort();
        }else if(v==mAddressView){
			// Builds a map place from the port's latitude, longitude, address and name, and hands
			// it to the map screen under MapPlace's class name.
			com.prirevan.gooddriver.model.local.MapPlace location = new com.prirevan.gooddriver.model.local.MapPlace(mServicePort.getSP_LAT(), mServicePort.getSP_LNG());
			location.withAddress(mServicePort.getSP_ADDRESS());
			location.withName(mServicePort.getSP_NAME());

			Intent intent = new Intent(getContext(), CommonMapActivity.class);
			intent.putExtra(com.prirevan.gooddriver.model.local.MapPlace.class.getName(), location);
			com.prirevan.gooddriver.h.ScreenLauncher.start(getContext(), intent);
        }
    }

    /**
     * Binds each COUPON to a row. findView gives each row its own ListItemView, whose setData
     * fills that row's views.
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
                // Inflates item_service_port_coupon; the finds in initView look inside that
                // layout.
                super(R.layout.item_service_port_coupon);
                initView();
            }

            private void initView()
            {
                mTypeLinearLayout = (LinearLayout) findViewById(R.id.item_service_port_coupon_type_ll);
                mPaperImageView = (ImageView) findViewById(R.id.item_service_port_coupon_category_paper_iv);
                mTitleTextView = (TextView) findViewById(R.id.item_service_port_coupon_title_tv);
                mPriceTextView = (TextView) findViewById(R.id.item_service_port_coupon_price_tv);
                mTypeTextView = (TextView) findViewById(R.id.item_service_port_coupon_type_tv);
                mDeadlineTextView = (TextView) findViewById(R.id.item_service_port_coupon_timeline_tv);
                mDescribeTextView = (TextView) findViewById(R.id.item_service_port_coupon_describe_tv);
                mLimitTextView = (TextView) findViewById(R.id.item_service_port_coupon_limit_tv);
            }

            @Override
            public void setData(COUPON item)
            {
                String typeString = null;
                // C_TYPE 1 gets the service-coupon background and label, and 3 the cash-voucher
                // ones. Every other value, 2 included, falls to the labour-hour style.
                switch (item.getC_TYPE())
                {
                    case 1:
                        mTypeLinearLayout.setBackgroundResource(R.drawable.service_port_coupon_bg_fuwu);
                        typeString = "服务券";
                        break;
                    case 3:
                        mTypeLinearLayout.setBackgroundResource(R.drawable.service_port_coupon_bg_daijin);
                        typeString = "代金券";
                        break;
                    default:
                        mTypeLinearLayout.setBackgroundResource(R.drawable.service_port_coupon_bg_gongshi);
                        typeString = "工时券";
                        break;
                }
                mTypeTextView.setText(typeString);
                // The paper icon is shown only for category 1.
                switch (item.getC_CATEGORY())
                {
                    case 1:
                        mPaperImageView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        mPaperImageView.setVisibility(View.GONE);
                        break;
                }
                // Without a coupon record the validity line is blank. Valid type 1 prints a fixed
                // "start 至 end" range in yyyy-MM-dd. Any other type maps the scope in days (30,
                // 90, 180, 365) to "valid for one month / three months / half a year / one year
                // after claiming".
                if (item.getCOUPON_RECORD() == null)
                {
                    mDeadlineTextView.setText("");
                } else
                {
                    String lineString = null;
                    switch (item.getCOUPON_RECORD().getCR_VALID_TYPE())
                    {
                        case 1:
                            lineString = com.prirevan.gooddriver.i.DateTimeUtils.format(item.getCOUPON_RECORD().getCR_VALID_START_DATE(), "yyyy-MM-dd") + " 至 "
                                    + com.prirevan.gooddriver.i.DateTimeUtils.format(item.getCOUPON_RECORD().getCR_VALID_END_DATE(), "yyyy-MM-dd");
                            break;
                        default:
                            switch (item.getCOUPON_RECORD().getCR_VALID_SCOPE())
                            {
                                case 30:
                                    lineString = "领取后一个月内有效";
                                    break;
                                case 90:
                                    lineString = "领取后三个月内有效";
                                    break;
                                case 180:
                                    lineString = "领取后半年内有效";
                                    break;
                                case 365:
                                    lineString = "领取后一年内有效";
                                    break;
                            }
                            break;
                    }
                    // A scope outside those four values leaves lineString null, and the line is
                    // cleared.
                    if (lineString == null)
                    {
                        mDeadlineTextView.setText("");
                    } else
                    {
                        mDeadlineTextView.setText(lineString);
                    }
                }
                mTitleTextView.setText(item.getC_TITLE());
                // The price is the RMB unit string followed by the amount formatted as a whole
                // number.
                mPriceTextView.setText(CouponListAdapter.this.getContext().getResources().getString(R.string.unit_rmb)
                        + com.prirevan.gooddriver.b.NumberTextFormatter.formatWhole(item.getC_MONEY()));
                // When a limit text exists it goes into the description, and the separate limit
                // view is hidden. Otherwise the description says "no conditions of use" and the
                // limit view is shown.
                if (item.getC_LIMIT() != null)
                {
                    mDescribeTextView.setText(item.getC_LIMIT());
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
     * Asks the server how this vehicle's user relates to the service port. If the port is already
     * bound, the page is left for the main screen. Otherwise the detail is loaded with the same
     * loading dialog still open, so the dialog spans both requests. mVehicle is dereferenced here,
     * so VehicleLookupUtils.getVehicleFromIntent(this) must have returned a vehicle.
     */
    private void checkServicePort(final long sp_id)
    {
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        // The check is keyed by the vehicle's user id, the vehicle id and the port id. This reads
        // mVehicle before any request starts.
        new CheckServicePortBindRequest(new ServiceRequestFilter().withUserId(mVehicle.getU_ID()).withVehicleId(mVehicle.getUV_ID()).withServicePortId(sp_id))
                .start(new EmptyRequestCallback()
                {

                    @Override
                    public void onPreExecute()
                    {
                        // The dialog opened here stays open through the detail request unless the
                        // check ends the page or fails.
                        loadingDialog.show(R.string.common_loading);
                        mBaseNoRecordView.hide();
                    }

                    @Override
                    public void onSucceed(Object result)
                    {
                        SERVICE_PORT_SIMPLE servicePortSimple = (SERVICE_PORT_SIMPLE) result;
                        // A bound user goes straight to main-screen tab 3, the same destination as
                        // a successful bind. A null or unbound result continues with the detail
                        // request, passing the still-open dialog and the simple record, which may
                        // be null.
                        if (servicePortSimple != null && servicePortSimple.isBind())
                        {
                            loadingDialog.dismiss();
                            MainFragmentActivity.switchTab(getContext(), 3);
                            finish();
                        } else
                            loadServicePortDetail(loadingDialog, servicePortSimple, sp_id);
                    }

                    @Override
                    public void onFailed(RequestFailureType error)
                    {
                        // Failures close the dialog and toast a message, so a later retry starts
                        // with a fresh dialog.
                        loadingDialog.dismiss();
                        PromptUtils.showToast(RequestFailureType.getMessageOf(error));
                    }

                    @Override
                    public void onError(ServerError error)
                    {
                        loadingDialog.dismiss();
                        PromptUtils.showToast(ServerError.getDisplayText(error));
                    }

                    @Override
                    public void onPostExecute()
                    {
                        // The no-record view is shown when the check finishes. The detail request
                        // hides it again in its own onPreExecute and onSucceed.
                        mBaseNoRecordView.show();
                    }

                    @Override
                    public boolean isCancel()
                    {
                        // The request is reported as cancelled as soon as the shared dialog is no
                        // longer showing.
                        return !loadingDialog.isShowing();
                    }
                });

    }

    /**
     * The dialog is not reopened here; this request only continues the one started by
     * checkServicePort.
     */
    private void loadServicePortDetail(final LoadingDialog loadingDialog, final SERVICE_PORT_SIMPLE servicePortSimple,
                                       long sp_id)
    {
        new ServicePortDetailRequest(sp_id).start(new ErrorToastCallback()
        {

            @Override
            public void onPreExecute()
            {
                mBaseNoRecordView.hide();
            }

            @Override
            public void onSucceed(Object result)
            {
                mBaseNoRecordView.hide();
                // The result is cast to SERVICE_PORT and becomes the page's current port.
                setServicePortData((SERVICE_PORT) result, servicePortSimple);
            }

            @Override
            public void onPostExecute()
            {
                // Closing the dialog here ends the loading span that began in checkServicePort.
                loadingDialog.dismiss();
                mBaseNoRecordView.show();
            }

            @Override
            public boolean isCancel()
            {
                // Uses the same cancellation rule as the check, tied to that shared dialog.
                return !loadingDialog.isShowing();
            }
        });
    }

    private void setServicePortData(SERVICE_PORT servicePort, SERVICE_PORT_SIMPLE servicePortSimple)
    {
        // Replacing mServicePort means the join, map, membership card and retry actions all use
        // the server's detail from here on.
        mServicePort = servicePort;
        setHeadData(servicePort);
        setCouponData(servicePort, servicePortSimple);
        setInfoData(servicePort);
        // Reapplying the remembered tab is what first makes a content panel visible after loading.
        switchTab(mTab);
    }

    private void bindServicePort()
    {
        // Binding uses the vehicle's ids and the current port's SP_ID. LoadingRequestCallback is
        // given the "submitting" text while the request runs.
        new BindServicePortRequest(new ServiceRequestFilter().withUserId(mVehicle.getU_ID()).withVehicleId(mVehicle.getUV_ID()).withServicePortId(mServicePort.getSP_ID()))
                .start(new LoadingRequestCallback(getContext(), R.string.common_submiting)
                {

                    @Override
                    public void onSucceed(Object result)
                    {
                        // On success the user sees a "joined as member" toast and is sent to
                        // main-screen tab 3, the same destination checkServicePort uses for an
                        // already-bound port.
                        PromptUtils.showToast("加入会员成功");
                        MainFragmentActivity.switchTab(getContext(), 3);
                        finish();
                    }
                });
    }
}
