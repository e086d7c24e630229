/*
 * Shows the detail page for one driving fault: an engine coolant temperature warning (type 1) or a
 * list of stored trouble codes (type 2). The page uses a landscape or portrait layout, chosen by
 * the ORIENTATION argument. FragmentView reads the current temperature or the trouble record from
 * the grandparent MainErrorFragment and fills the header views. It fills a shared key/value list
 * that ListAdapter renders; any entry with no value triggers a background dictionary lookup for
 * that code. A help button carries the person to contact in its tag: a service provider found from
 * the vehicle's checked card (from the local store or the web), or an expert. Tapping it dials
 * that person or opens chat through reflection.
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
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.cache.main.CspMainDatabaseAgent;
import com.prirevan.gooddriver.database.dict.model.DictionaryData;
import com.prirevan.gooddriver.dict.database.DictTroubleCodeOperation;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.model.bean.SERVICE_MEMBER;
import com.prirevan.gooddriver.model.bean.SERVICE_PORT_SIMPLE;
import com.prirevan.gooddriver.model.bean.SERVICE_USER;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE_CODE;
import com.prirevan.gooddriver.model.local.KeyValuePair;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.module.rearview.RearviewController;
import com.prirevan.gooddriver.obd.command.CheckItem;
import com.prirevan.gooddriver.tool.IntentUtils;
import com.prirevan.gooddriver.tool.StringUtils;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ErrorDetailOrientationFragment extends BaseErrorFragment {
    private static final int ORIENTATION_LANDSCAPE = 1;
    private static final int ORIENTATION_PORTRAIT = 2;

    /**
     * Owns the inflated layout for one fragment instance. The constructor must run initView before
     * showType, because showType writes to the views and to mList and mListAdapter, which initView
     * creates.
     */
    private class FragmentView extends ErrorFragmentView implements View.OnClickListener {
        private ImageView mTypeImageView;
        private TextView mResultTextView;
        private TextView mValueTextView;
        private TextView mAdviceTextView;
        private ListView mListView;
        private TextView mHelperTextView;

        /**
         * Backing list for mListAdapter. It is cleared and refilled in place, so the adapter keeps
         * the same reference and only needs notifyDataSetChanged.
         */
        private List<KeyValuePair<String, String>> mList;
        private ListAdapter mListAdapter;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int id) {
            super(inflater, container, savedInstanceState, id);
            initView();
            showType(ErrorDetailOrientationFragment.this.getArguments().getInt("TYPE"));
        }

        /**
         * Dials only when the user has a non-empty mobile number; otherwise the tap does nothing.
         */
        private void callServiceUser(SERVICE_USER serviceUser) {
            if (!StringUtils.isNullOrEmpty(serviceUser.getMOBILEPHONE()))
                IntentUtils.dial(getContext(), serviceUser.getMOBILEPHONE());
        }

        /**
         * Opens chat by looking up a static toChat(Context, SERVICE_USER) method by name and
         * invoking it with a null receiver. Each reflection failure is only printed, so a missing
         * class or method leaves the tap with no visible effect.
         */
        private void checkHXLogin(SERVICE_USER serviceUser) {
            try {
                Class<?> classRow = Class.forName("com.prirevan.gooddriver.module.emchat.ChatHandler");
                Method method = classRow.getMethod("toChat", new Class[]{Context.class, SERVICE_USER.class});
                method.invoke(null, new Object[]{getContext(), serviceUser});
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        private void initView() {
            mTypeImageView = (ImageView) findViewById(R.id.fragment_driving_error_guide_type_iv);
            mResultTextView = (TextView) findViewById(R.id.fragment_driving_error_guide_result_tv);
            mValueTextView = (TextView) findViewById(R.id.fragment_driving_error_guide_value_tv);
            mAdviceTextView = (TextView) findViewById(R.id.fragment_driving_error_guide_advice_tv);

            mListView = (ListView) findViewById(R.id.fragment_driving_error_guide_message_lv);
            mList = new ArrayList<KeyValuePair<String, String>>();
            mListAdapter = new ListAdapter(getContext(), mList);
            mListView.setAdapter(mListAdapter);

            mHelperTextView = (TextView) findViewById(R.id.fragment_driving_error_guide_help_tv);
            mHelperTextView.setOnClickListener(this);

            // The helper button's tag decides what onClick does. A SERVICE_USER tag means call or
            // chat with that person; a null tag means look the provider up on the web and then
            // dial.
            final DrivingRecorder localRoute = ErrorDetailOrientationFragment.this.getLocalRoute();
            final SERVICE_PORT_SIMPLE userServicePort = localRoute == null ? null : UserHelper.findCheckedCardForVehicle(localRoute.getVehicle());
            if (userServicePort != null) {
                mHelperTextView.setText("打电话给服务商");

                // Reads the service member from the local database off the main thread. The result
                // is applied to the button in onPostExecute on the UI thread.
                new ResultTask<SERVICE_USER>() {
                    @Override
                    protected SERVICE_USER doInBackground() {
                        SERVICE_MEMBER serviceMember = CspMainDatabaseAgent.getServiceMember(userServicePort.getMB_ID());
                        return serviceMember == null ? null : serviceMember.getServiceUser();
                    }

                    @Override
                    protected void onPostExecute(SERVICE_USER user) {
                        // The tag is set even when the user is null, so a tap before the web
                        // lookup finishes still falls into onClick's web-lookup branch.
                        mHelperTextView.setTag(user);
                        if (user == null)
                            loadWebServicePort(localRoute.getVehicle(),true);
                        else
                            mHelperTextView.setText("打电话给" + user.getFD_NAME());
                    }
                }.execute();
            } else {
                mHelperTextView.setText("咨询优驾专家");
                // With no checked card, the button is bound to the expert user, and onClick routes
                // it to chat rather than dialing.
                mHelperTextView.setTag(SERVICE_USER.getExpert());
                if (RearviewController.isEnabled(getContext()))//后视镜启用的时候，屏蔽内签求助
                    ((View) mHelperTextView.getParent()).setVisibility(View.GONE);
            }
        }

        /**
         * Shared by two callers. initView passes background=true to prefetch silently, and onClick
         * passes false so the fetched provider is dialed at once. In both cases the result
         * replaces the button's tag and label.
         */
        private void loadWebServicePort(USER_VEHICLE userVehicle, final boolean background) {
            SERVICE_USER.loadWebServicePort(getContext(), userVehicle, background, new Callback<SERVICE_USER>() {
                @Override
                public void callback(SERVICE_USER serviceUser) {
                    mHelperTextView.setTag(serviceUser);
                    mHelperTextView.setText("打电话给" + serviceUser.getFD_NAME());
                    if (!background) {
                        callServiceUser(serviceUser);
                    }
                }
            });
        }

        /**
         * Only types 1 and 2 fill the views; any other value leaves the layout as inflated.
         */
        private void showType(int type) {
            switch (type) {
                case 1: {
                    mTypeImageView.setImageResource(R.drawable.driving_error_guide_ect);
                    mResultTextView.setText("水温过高");
                    Spannable spannableString = null;
                    // The temperature comes from two fragment levels up, so this fragment must be
                    // nested inside a child of a MainErrorFragment. An invalid reading leaves
                    // spannableString null, which clears the value text.
                    if (CheckItem.isValidValue(((MainErrorFragment) ErrorDetailOrientationFragment.this.getParentFragment().getParentFragment()).getEct())) {
                        String ectString = DisplayFormatter.formatPrecise(((MainErrorFragment) ErrorDetailOrientationFragment.this.getParentFragment().getParentFragment()).getEct());
                        spannableString = new SpannableString(ectString + " " + ErrorDetailOrientationFragment.this.getString(R.string.unit_c));
                        // The number is drawn at 50sp and the unit suffix, from the space onward,
                        // at 16sp. For example, for "98 ℃" the span covers 0..2 at 50sp and 2..4
                        // at 16sp.
                        spannableString.setSpan(new AbsoluteSizeSpan(50, true), 0, ectString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new AbsoluteSizeSpan(16, true), ectString.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    mValueTextView.setText(spannableString);
                    mAdviceTextView.setText("建议靠边停车，等待水温冷却后方可继续驾驶");

                    mList.clear();
                    // This entry already has a value, so ListAdapter shows it directly and starts
                    // no dictionary lookup.
                    KeyValuePair<String, String> keyValuePair = new KeyValuePair<String, String>();
                    keyValuePair.setKey("背景知识");
                    keyValuePair.setValue("汽车水温过高多数是由于水管渗水，冷却水不足引起，常见的有：风扇皮带断裂、水箱或水管漏水、节温器故障、机油泄露等。\n-40℃表示控制线路开了，140℃表示线路短路；正常水温范围在115℃以下，超过115℃则水温过高。");
                    mList.add(keyValuePair);
                    mListAdapter.notifyDataSetChanged();
                    break;
                }
                case 2: {
                    DrivingRecorder localRoute = ErrorDetailOrientationFragment.this.getLocalRoute();
                    // The brand must be set before notifyDataSetChanged below, because the row
                    // binds it triggers read it for their lookups. Without a route, the previous
                    // brand (initially null) is kept.
                    if (localRoute != null) {
                        mListAdapter.setBrand(localRoute.getVehicle().getDB_NAME());
                    }
                    VEHICLE_ROUTE_TROUBLE vehicleRouteTrouble = ((MainErrorFragment) ErrorDetailOrientationFragment.this.getParentFragment().getParentFragment()).getDtc();
                    StringBuilder stringBuilder = null;
                    if (vehicleRouteTrouble != null) {
                        mList.clear();
                        // Each code becomes a list row with only a key; the null value makes
                        // ListItemView fetch its description. The header text lists the codes two
                        // per line.
                        if (vehicleRouteTrouble.getVEHICLE_ROUTE_TROUBLE_CODEs() != null) {
                            for (int i = 0; i < vehicleRouteTrouble.getVEHICLE_ROUTE_TROUBLE_CODEs().size(); i++) {
                                VEHICLE_ROUTE_TROUBLE_CODE vehicleRouteTroubleCode = vehicleRouteTrouble.getVEHICLE_ROUTE_TROUBLE_CODEs().get(i);
                                // The first code starts the builder with no separator. After that,
                                // odd indices get "、" and even indices start a new line. For codes
                                // A,B,C,D this gives "A、B\nC、D".
                                if (stringBuilder == null) stringBuilder = new StringBuilder();
                                else stringBuilder.append(i == 0 ? "、" : (i % 2 == 0 ? "\n" : "、"));
                                stringBuilder.append(vehicleRouteTroubleCode.getVRTC_CODE());

                                KeyValuePair<String, String> keyValuePair = new KeyValuePair<String, String>();
                                keyValuePair.setKey(vehicleRouteTroubleCode.getVRTC_CODE());
                                mList.add(keyValuePair);
                            }
                        }
                        mListAdapter.notifyDataSetChanged();
                    }

                    mTypeImageView.setImageResource(R.drawable.driving_error_guide_dtc);
                    // The count shown comes from VRT_CODE_COUNT, not from the number of codes
                    // listed, and is 0 when there is no trouble record.
                    mResultTextView.setText((vehicleRouteTrouble == null ? 0 : vehicleRouteTrouble.getVRT_CODE_COUNT()) + "个故障码");
                    if (stringBuilder != null) {
                        Spannable spannable = new SpannableString(stringBuilder);
                        spannable.setSpan(new AbsoluteSizeSpan(24, true), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mValueTextView.setText(spannable);
                    } else {
                        mValueTextView.setText(null);
                    }


                    mAdviceTextView.setText("建议靠边停车，确认车辆安全");
                    break;
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Dispatches on the tag set by initView or loadWebServicePort. With no tag and no
            // current route, the tap is ignored.
            if (v == mHelperTextView) {
                SERVICE_USER serviceUser = (SERVICE_USER) mHelperTextView.getTag();
                if (serviceUser == null) {
                    DrivingRecorder localRoute = ErrorDetailOrientationFragment.this.getLocalRoute();
                    if (localRoute != null)
                        loadWebServicePort(localRoute.getVehicle(), false);
                } else {
                    if (serviceUser.isExpert())//专家
                        checkHXLogin(serviceUser);
                    else callServiceUser(serviceUser);
                }
            }
        }

        /**
         * Renders key/value rows. It fills missing values lazily from the trouble-code dictionary,
         * filtered by the vehicle brand set through setBrand.
         */
        private class ListAdapter extends BaseCommonAdapter<KeyValuePair<String, String>> {
            /**
             * Marks an item whose lookup is in flight. A row rebound during scrolling or after
             * notifyDataSetChanged then does not start a second lookup for the same item.
             */
            private static final int FLAG_LOADING = 1;
            private String brand = null;

            private class ListItemView extends BaseCommonItemView {
                private TextView mTitleTextView;
                private TextView mContentTextView;

                public ListItemView() {
                    super(R.layout.layout_driving_error_guide_message_item);
                    mTitleTextView = (TextView) findViewById(R.id.layout_driving_error_guide_message_item_title_tv);
                    mContentTextView = (TextView) findViewById(R.id.layout_driving_error_guide_message_item_content_tv);
                }

                @Override
                public void setData(final KeyValuePair<String, String> item, int position) {
                    mTitleTextView.setText(item.getKey());
                    if (item.getValue() == null) {
                        mContentTextView.setText(null);
                        if (!item.containFlags(FLAG_LOADING)) {
                            // The task captures the item, not the row view, so the result lands on
                            // the right item even if this view has been recycled for another
                            // position.
                            new ResultTask<List<DictionaryData>>() {
                                @Override
                                protected List<DictionaryData> doInBackground() {
                                    return DictTroubleCodeOperation.getFaultsByPidWithVehicle(ListAdapter.this.brand, item.getKey());
                                }

                                @Override
                                protected void onPostExecute(List<DictionaryData> result) {
                                    // The flag is cleared before setValue. A non-null value
                                    // already stops later lookups, since lookups start only when
                                    // the value is null.
                                    item.clearFlags(FLAG_LOADING);
                                    // A null or empty result stores a fixed placeholder text. The
                                    // value is then non-null and this code is never looked up
                                    // again.
                                    if (result == null || result.isEmpty()) {
                                        item.setValue("无故障信息");
                                    } else {
                                        StringBuilder stringBuilder = new StringBuilder();
                                        // Each dictionary entry adds up to five labelled lines,
                                        // and null fields are skipped. The last field also skips
                                        // empty strings, because it uses TextUtils.isEmpty instead
                                        // of a null check.
                                        for (DictionaryData dictionaryDataFault : result) {
                                            if (dictionaryDataFault.getWord() != null) {
                                                stringBuilder.append("适用于：");
                                                stringBuilder.append(dictionaryDataFault.getWord());
                                                stringBuilder.append("\n");
                                            }

                                            if (dictionaryDataFault.getPinyin() != null) {
                                                stringBuilder.append("系统范畴：");
                                                stringBuilder.append(dictionaryDataFault.getPinyin());
                                                stringBuilder.append("\n");
                                            }

                                            if (dictionaryDataFault.getExplain() != null) {
                                                stringBuilder.append("中文定义：");
                                                stringBuilder.append(dictionaryDataFault.getExplain());
                                                stringBuilder.append("\n");
                                            }

                                            if (dictionaryDataFault.getSource() != null) {
                                                stringBuilder.append("英文定义：");
                                                stringBuilder.append(dictionaryDataFault.getSource());
                                                stringBuilder.append("\n");
                                            }

                                            if (!TextUtils.isEmpty(dictionaryDataFault.getCategory())) {
                                                stringBuilder.append("背景知识：");
                                                stringBuilder.append(dictionaryDataFault.getCategory());
                                                stringBuilder.append("\n");
                                            }
                                        }

                                        item.setValue(new String(stringBuilder));
                                    }

                                    ListAdapter.this.notifyDataSetChanged();
                                }

                                @Override
                                protected void onPreExecute() {
                                    // Runs on the UI thread before doInBackground, so the flag is
                                    // already set when any later rebind checks it.
                                    item.addFlags(FLAG_LOADING);
                                }
                            }.execute();
                        }
                    } else {
                        mContentTextView.setText(item.getValue());
                    }
                }
            }

            @Override
            public BaseCommonItemView findView() {
                return new ListItemView();
            }

            /**
             * Must be called before rows are bound, because lookups read brand at the moment their
             * task runs.
             */
            public void setBrand(String brand) {
                this.brand = brand;
            }

            public ListAdapter(Context context, List<KeyValuePair<String, String>> list) {
                super(context, list);
            }
        }
    }

    @Override
    protected ErrorFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the two ORIENTATION constants map to a layout; any other argument throws when the
        // view is created.
        switch (getArguments().getInt("ORIENTATION")) {
            case ORIENTATION_LANDSCAPE:
                return new FragmentView(inflater, container, savedInstanceState, R.layout.fragment_driving_error_detail_landscape);
            case ORIENTATION_PORTRAIT:
                return new FragmentView(inflater, container, savedInstanceState, R.layout.fragment_driving_error_detail_portrait);
        }

        throw new IllegalArgumentException();
    }

    public static ErrorDetailOrientationFragment landscape(int type) {
        return newInstance(ORIENTATION_LANDSCAPE, type);
    }

    /**
     * The only way arguments are set. The landscape and portrait factories below pass the matching
     * constant, and FragmentView later reads TYPE from the same bundle.
     */
    private static ErrorDetailOrientationFragment newInstance(int ORIENTATION, int type) {
        ErrorDetailOrientationFragment fragment = new ErrorDetailOrientationFragment();
        Bundle args = new Bundle();
        args.putInt("ORIENTATION", ORIENTATION);
        args.putInt("TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }

    public static ErrorDetailOrientationFragment portrait(int type) {
        return newInstance(ORIENTATION_PORTRAIT, type);
    }
}
