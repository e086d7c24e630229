/*
 * Renders the guidance page for one error type in a landscape or portrait layout: an icon, a
 * result line, a styled value, advice text, a list of detail items and a help button. Orientation
 * and type come from the arguments written by landscape or portrait, and the inner view fills
 * everything once in its constructor. Type 2 lists trouble codes from the grandparent
 * MainErrorFragment and loads each code's definitions when its row is bound; type 1 shows the
 * coolant temperature with a fixed note. The help button's tag holds the SERVICE_USER a click
 * contacts, filled by lookups started in initView.
 */
package com.prirevan.gooddriver.ui.activity.driving.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.b.NumberTextFormatter;
import com.prirevan.gooddriver.b.LoginUserUtils;
import com.prirevan.gooddriver.f.c.b.ServiceMembershipDao;
import com.prirevan.gooddriver.f.d.c.TroubleCodeDefinition;
import com.prirevan.gooddriver.h.ScreenLauncher;
import com.prirevan.gooddriver.h.TextCheckUtils;
import com.prirevan.gooddriver.model.bean.SERVICE_MEMBER;
import com.prirevan.gooddriver.model.bean.SERVICE_PORT_SIMPLE;
import com.prirevan.gooddriver.model.bean.SERVICE_USER;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE_CODE;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.module.rearview.RearviewController;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 行车
 *
 */
public class ErrorGuideOrientationFragment extends BaseErrorFragment
{
    /**
     * Stored under "ORIENTATION". Any other value makes onCreateFragmentView throw.
     */
    private static final int ORIENTATION_LANDSCAPE = 1;
    private static final int ORIENTATION_PORTRAIT = 2;

    /**
     * Both factories share newInstance and differ only in the orientation value stored next to the
     * type.
     */
    public static ErrorGuideOrientationFragment landscape(int type)
    {
        return newInstance(ORIENTATION_LANDSCAPE, type);
    }

    public static ErrorGuideOrientationFragment portrait(int type)
    {
        return newInstance(ORIENTATION_PORTRAIT, type);
    }

    private static ErrorGuideOrientationFragment newInstance(int orientation, int type)
    {
        ErrorGuideOrientationFragment fragment = new ErrorGuideOrientationFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("ORIENTATION", orientation);
        bundle.putInt("TYPE", type);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected ErrorFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Reads the orientation stored by newInstance, which picks the layout resource the inner
        // view inflates.
        switch (getArguments().getInt("ORIENTATION"))
        {
            case ORIENTATION_LANDSCAPE:
                return new FragmentView(inflater, container, savedInstanceState, R.layout.fragment_driving_error_guide_landscape);
            case ORIENTATION_PORTRAIT:
                return new FragmentView(inflater, container, savedInstanceState, R.layout.fragment_driving_error_guide_portrait);
        }
        throw new IllegalArgumentException();
    }

    private class FragmentView extends ErrorFragmentView implements View.OnClickListener
    {
        private ImageView mTypeImageView;
        private TextView mResultTextView;
        private TextView mValueTextView;
        private TextView mAdviceTextView;

        private ListView mListView;
        private List<com.prirevan.gooddriver.model.local.KeyValueItem<String, String>> mList;
        private ListAdapter mListAdapter;

        private TextView mHelperTextView;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layoutId)
        {
            super(inflater, container, savedInstanceState, layoutId);

            initView();

            // showType must run after initView because it fills the adapter and views that
            // initView creates; the type stays fixed for the life of this view.
            showType(getArguments().getInt("TYPE"));
        }

        private void initView()
        {
            mTypeImageView = findViewById(R.id.fragment_driving_error_guide_type_iv);
            mResultTextView = findViewById(R.id.fragment_driving_error_guide_result_tv);
            mValueTextView = findViewById(R.id.fragment_driving_error_guide_value_tv);
            mAdviceTextView = findViewById(R.id.fragment_driving_error_guide_advice_tv);

            mListView = findViewById(R.id.fragment_driving_error_guide_message_lv);
            // mList is shared with the adapter by reference, so showType edits it in place and
            // then calls notifyDataSetChanged.
            mList = new ArrayList<>();
            mListAdapter = new ListAdapter(getContext(), mList);
            mListView.setAdapter(mListAdapter);

            mHelperTextView = findViewById(R.id.fragment_driving_error_guide_help_tv);
            mHelperTextView.setOnClickListener(this);

            // The help target depends on the current route's vehicle: with no route or no service
            // card the button points at the expert user, otherwise it names the service provider
            // found for the card.
            DrivingRecorder localRoute = getLocalRoute();
            SERVICE_PORT_SIMPLE userServicePort = localRoute == null ? null : LoginUserUtils.getServiceCard(localRoute.getVehicle());
            if (userServicePort == null)
            {
                mHelperTextView.setText("咨询优驾专家");
                // The tag is the state onClick reads to choose between expert chat, dialing, or
                // loading a provider.
                mHelperTextView.setTag(SERVICE_USER.getExpert());
                // When RearviewController reports enabled, the whole container of the help button
                // is hidden in the expert case.
                if (RearviewController.isEnabled(getContext()))
                {
                    ((View) mHelperTextView.getParent()).setVisibility(View.GONE);
                }
            }
            else
            {
                final SERVICE_PORT_SIMPLE finalUserServicePort = userServicePort;
                mHelperTextView.setText("打电话给服务商");
                // The membership lookup runs in doInBackground, and onPostExecute then updates the
                // button with the result.
                new com.prirevan.gooddriver.g.a.BaseAsyncTask<SERVICE_USER>()
                {
                    @Override
                    protected SERVICE_USER doInBackground()
                    {
                        SERVICE_MEMBER member = ServiceMembershipDao.getServiceMember(finalUserServicePort.getMB_ID());

                        return member == null ? null : member.getServiceUser();
                    }

                    @Override
                    protected void onPostExecute(SERVICE_USER serviceUser)
                    {
                        mHelperTextView.setTag(serviceUser);
                        // The tag is set even when null, so a later click takes the load path in
                        // onClick; with no member found, the provider is fetched with background
                        // true, so the callback only relabels the button and does not dial.
                        if (serviceUser == null)
                            loadWebServicePort(localRoute.getVehicle(), true);
                        else
                            mHelperTextView.setText("打电话给" + serviceUser.getFD_NAME());
                    }
                }.execute();
            }
        }

        /**
         * Fetches the provider for the vehicle and stores it as the button's tag and label;
         * background decides whether the callback also dials at once, which happens only when a
         * click found no tag.
         */
        private void loadWebServicePort(USER_VEHICLE userVehicle, final boolean background)
        {
            SERVICE_USER.loadWebServicePort(getContext(), userVehicle, background, new com.prirevan.gooddriver.components.a.ObjectCallback()
            {
                @Override
                public void onCallback(Object result)
                {
                    SERVICE_USER serviceUser = (SERVICE_USER) result;

                    mHelperTextView.setTag(serviceUser);
                    mHelperTextView.setText("打电话给" + serviceUser.getFD_NAME());

                    if (!background)
                        callServiceUser(serviceUser);
                }
            });
        }

        /**
         * Dials only when the provider has a non-empty mobile number; otherwise nothing happens.
         */
        private void callServiceUser(SERVICE_USER serviceUser)
        {
            if (!TextCheckUtils.isNullOrEmpty(serviceUser.getMOBILEPHONE()))
                ScreenLauncher.dial(getContext(), serviceUser.getMOBILEPHONE());
        }

        /**
         * Fills the page for one type; type values other than 1 and 2 leave every view as the
         * layout defines it.
         */
        private void showType(int type)
        {
            switch (type)
            {
                case 2:
                {
                    // The vehicle's brand name is handed to the adapter so each code's definitions
                    // are looked up for that brand.
                    DrivingRecorder localRoute = getLocalRoute();
                    if (localRoute != null)
                        mListAdapter.setBrand(localRoute.getVehicle().getDB_NAME());

                    // This fragment is a child of ErrorGuideMainFragment, so MainErrorFragment
                    // sits two levels up.
                    VEHICLE_ROUTE_TROUBLE dtc = ((MainErrorFragment) getParentFragment().getParentFragment()).getDtc();

                    CharSequence valueCharSequence = null;

                    if (dtc != null)
                    {
                        // The list is rebuilt from scratch so repeated calls do not duplicate
                        // codes.
                        mList.clear();
                        if (dtc.getVEHICLE_ROUTE_TROUBLE_CODEs() != null)
                        {
                            StringBuilder valueStringBuilder = null;
                            VEHICLE_ROUTE_TROUBLE_CODE code;
                            for (int i = 0; i < dtc.getVEHICLE_ROUTE_TROUBLE_CODEs().size(); i++)
                            {
                                code = dtc.getVEHICLE_ROUTE_TROUBLE_CODEs().get(i);

                                // Codes are joined two per line: the first starts the builder, odd
                                // indexes get a list separator and even indexes after zero start a
                                // new line, so codes A, B, C become A, separator, B, line break,
                                // C.
                                if (valueStringBuilder == null)
                                    valueStringBuilder = new StringBuilder();
                                else if (i != 0 && i % 2 == 0)
                                    valueStringBuilder.append("\n");
                                else
                                    valueStringBuilder.append("、");
                                valueStringBuilder.append(code.getVRTC_CODE());

                                com.prirevan.gooddriver.model.local.KeyValueItem<String, String> data = new com.prirevan.gooddriver.model.local.KeyValueItem<>();
                                // Only the key is set; the null value makes the list row fetch
                                // this code's definitions when it is bound.
                                data.withKey(code.getVRTC_CODE());
                                mList.add(data);
                            }
                            // Stays null when the code list is empty, since the builder is only
                            // created inside the loop, and then the value view is cleared below.
                            valueCharSequence = valueStringBuilder;
                        }
                        mListAdapter.notifyDataSetChanged();
                    }
                    mTypeImageView.setImageResource(R.drawable.driving_error_guide_dtc);
                    // The count comes from the trouble record's own field rather than the list
                    // size, and shows 0 when there is no record.
                    mResultTextView.setText((dtc == null ? 0 : dtc.getVRT_CODE_COUNT()) + "个故障码");
                    if (valueCharSequence != null)
                    {
                        SpannableString spannable = new SpannableString(valueCharSequence);
                        // The true flag makes 24 a size in density-independent pixels, applied to
                        // the whole code text.
                        spannable.setSpan(new AbsoluteSizeSpan(24, true), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mValueTextView.setText(spannable);
                    }
                    else
                        mValueTextView.setText(null);
                    mAdviceTextView.setText("建议靠边停车，确认车辆安全");
                }
                break;
                case 1:
                {
                    mTypeImageView.setImageResource(R.drawable.driving_error_guide_ect);
                    mResultTextView.setText("水温过高");
                    // The temperature is formatted as a whole number and followed by a space and
                    // the unit string.
                    String valueCharSequence = NumberTextFormatter.formatWhole(((MainErrorFragment) getParentFragment().getParentFragment()).getEct());
                    SpannableString spannable = new SpannableString(valueCharSequence + " " + getString(R.string.unit_c));
                    // The two spans split the text at the number's length: for 120 the digits at
                    // indexes 0 to 2 get 50dp, and the space and unit from index 3 onward get
                    // 16dp.
                    spannable.setSpan(new AbsoluteSizeSpan(50, true), 0, valueCharSequence.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new AbsoluteSizeSpan(16, true), valueCharSequence.length(), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mValueTextView.setText(spannable);
                    mAdviceTextView.setText("建议靠边停车，等待水温冷却后方可继续驾驶");

                    // The temperature page has one fixed item whose value is already set, so its
                    // row never starts a definition lookup.
                    mList.clear();
                    com.prirevan.gooddriver.model.local.KeyValueItem<String, String> data = new com.prirevan.gooddriver.model.local.KeyValueItem<>();
                    data.withKey("背景知识");
                    data.withValue("汽车水温过高多数是由于水管渗水，冷却水不足引起，常见的有：风扇皮带断裂、水箱或水管漏水、节温器故障、机油泄露等。\n-40℃表示控制线路开了，140℃表示线路短路；正常水温范围在115℃以下，超过115℃则水温过高。");
                    mList.add(data);
                    mListAdapter.notifyDataSetChanged();
                }
                break;
            }
        }

        @Override
        public void onClick(View v)
        {
            if (v == mHelperTextView)
            {
                // A null tag means no provider is known yet, so the click loads one in the
                // foreground and dials once it arrives; an expert tag goes to chat and any other
                // provider is dialed directly.
                SERVICE_USER serviceUser = (SERVICE_USER) mHelperTextView.getTag();
                if (serviceUser == null)
                {
                    DrivingRecorder localRoute = getLocalRoute();
                    if (localRoute != null)
                        loadWebServicePort(localRoute.getVehicle(), false);
                }
                else if (serviceUser.isExpert())
                    checkHXLogin(serviceUser);
                else
                    callServiceUser(serviceUser);
            }
        }

        /**
         * Looks up EmChatHelper by name at runtime and calls its checkHXLogin with the context and
         * user; a missing class or method, or an exception thrown inside the call, is only
         * printed, and the click has no other effect.
         */
        private void checkHXLogin(SERVICE_USER serviceUser)
        {
            try
            {
                Class<?> clazz = Class.forName("com.prirevan.gooddriver.module.emchat.EmChatHelper");
                Method method = clazz.getMethod("checkHXLogin", Context.class, SERVICE_USER.class);
                method.invoke(null, getContext(), serviceUser);
            }
            catch (ClassNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (NoSuchMethodException e)
            {
                e.printStackTrace();
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
            catch (InvocationTargetException e)
            {
                e.printStackTrace();
            }
        }

        @Override
        protected void onShow()
        {
            super.onShow();
        }

        /**
         * Binds each key-value item to a row with a title and content, loading missing content for
         * trouble codes when a row is bound.
         */
        private class ListAdapter extends BaseCommonAdapter<com.prirevan.gooddriver.model.local.KeyValueItem<String, String>>
        {
            /**
             * Marks an item whose definitions are being loaded, so rebinding its row during the
             * load does not start a second lookup.
             */
            private static final int FLAG_LOADING = 1;

            /**
             * Brand used for the definition lookup; it stays null unless showType sets it from the
             * route's vehicle.
             */
            private String brand = null;

            public ListAdapter(Context context, List<com.prirevan.gooddriver.model.local.KeyValueItem<String, String>> list)
            {
                super(context, list);
            }

            public void setBrand(String brand)
            {
                this.brand = brand;
            }

            @Override
            public BaseCommonItemView findView()
            {
                return new ListItemView();
            }

            private class ListItemView extends BaseCommonItemView
            {
                private TextView mTitleTextView;
                private TextView mContentTextView;

                public ListItemView()
                {
                    super(R.layout.layout_driving_error_guide_message_item);

                    mTitleTextView = findViewById(R.id.layout_driving_error_guide_message_item_title_tv);
                    mContentTextView = findViewById(R.id.layout_driving_error_guide_message_item_content_tv);
                }

                @Override
                public void setData(final com.prirevan.gooddriver.model.local.KeyValueItem<String, String> item)
                {
                    mTitleTextView.setText(item.getItemKey());

                    // A null value means the definitions are not loaded yet, and the content stays
                    // empty until the lookup finishes.
                    if (item.getItemValue() == null)
                    {
                        mContentTextView.setText(null);
                        if (!item.containFlags(FLAG_LOADING))
                        {
                            new com.prirevan.gooddriver.g.a.BaseAsyncTask<List<TroubleCodeDefinition>>()
                            {
                                @Override
                                protected List<TroubleCodeDefinition> doInBackground()
                                {
                                    // Runs in the background with the brand as it is at that
                                    // moment and the code stored as the item key.
                                    return com.prirevan.gooddriver.f.d.b.TroubleCodeDefinitionLoader.getDefinitions(brand, item.getItemKey());
                                }

                                @Override
                                protected void onPostExecute(List<TroubleCodeDefinition> valueList)
                                {
                                    // The flag is cleared and a value is always set, so later
                                    // binds show the value and never look it up again.
                                    item.clearFlags(FLAG_LOADING);

                                    // A null or empty result stores a fixed placeholder text,
                                    // which also stops further lookups for this code.
                                    if (valueList == null || valueList.isEmpty())
                                        item.withValue("无故障信息");
                                    else
                                    {
                                        StringBuilder valueSB = new StringBuilder();
                                        for (TroubleCodeDefinition value : valueList)
                                        {
                                            // Each definition adds only the fields it has, one
                                            // labelled line per field, and several definitions
                                            // follow one another in the same text.
                                            if (value.getApplicableVehicles() != null)
                                                valueSB.append("适用于：").append(value.getApplicableVehicles()).append("\n");
                                            if (value.getSystemName() != null)
                                                valueSB.append("系统范畴：").append(value.getSystemName()).append("\n");
                                            if (value.getChineseDefinition() != null)
                                                valueSB.append("中文定义：").append(value.getChineseDefinition()).append("\n");
                                            if (value.getEnglishDefinition() != null)
                                                valueSB.append("英文定义：").append(value.getEnglishDefinition()).append("\n");
                                            // The background field is skipped when empty as well
                                            // as when null, unlike the other fields.
                                            if (!TextUtils.isEmpty(value.getBackground()))
                                                valueSB.append("背景知识：").append(value.getBackground()).append("\n");
                                        }
                                        item.withValue(new String(valueSB));
                                    }
                                    // Redraws the list so the row, now bound with a value, shows
                                    // the text.
                                    notifyDataSetChanged();
                                }

                                @Override
                                protected void onPreExecute()
                                {
                                    // Set before doInBackground starts, so the flag is already on
                                    // for any rebind that happens while loading.
                                    item.addFlags(FLAG_LOADING);
                                }
                            }.execute();
                        }
                    }
                    else
                        mContentTextView.setText(item.getItemValue());
                }
            }
        }
    }
}
