/*
 * Shows chat entry points for a vehicle. An expert chat button is always present, while
 * service-provider chat and call buttons appear only when UserHelper finds a checked card for the
 * vehicle. The vehicle id comes from the fragment arguments when the view is built, and later from
 * update(). The resolved service user is cached as the tag on mCspView; it is looked up first in
 * the local database by the card's member id, then through SERVICE_USER.loadWebServicePort when
 * the database has none. Clicks use the cached tag, or run the same lookup with a callback that
 * finishes the chat or call.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.check.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.cache.main.CspMainDatabaseAgent;
import com.prirevan.gooddriver.chat.notify.ChatLauncher;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.model.bean.SERVICE_MEMBER;
import com.prirevan.gooddriver.model.bean.SERVICE_PORT_SIMPLE;
import com.prirevan.gooddriver.model.bean.SERVICE_USER;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.tool.IntentUtils;
import com.prirevan.gooddriver.tool.StringUtils;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.UIFragment;
import com.prirevan.gooddriver.ui.mirror.R;

public class VehicleChatLayoutFragment extends UIFragment {
    /**
     * The id is stored under the "UV_ID" key, which is where the view's constructor reads it.
     */
    public static VehicleChatLayoutFragment newInstance(int UV_ID) {
        VehicleChatLayoutFragment chatFragment = new VehicleChatLayoutFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("UV_ID", UV_ID);
        chatFragment.setArguments(bundle);

        return chatFragment;
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * When the view exists, the id is forwarded to it, and an unchanged id is ignored there.
     * Otherwise the arguments are replaced, so a view built later reads the new id.
     */
    public void update(int UV_ID) {
        FragmentView mFragmentView = (FragmentView) getCommonFragmentView();
        if (mFragmentView != null) {
            mFragmentView.update(UV_ID);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("UV_ID", UV_ID);
            setArguments(bundle);
        }
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        private TextView mExpertTextView;
        private View mExpertView, mCspView, mCspCallView;
        /**
         * Starts at 0, so the first update with a nonzero id always applies. An id of 0 is
         * skipped, leaving the layout as inflated.
         */
        private int UV_ID = 0;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_vehicle_chat_layout);

            initView();

            // The arguments are expected to have been set by newInstance or update before the view
            // is built.
            Bundle bundle = VehicleChatLayoutFragment.this.getArguments();
            update(bundle.getInt("UV_ID"));
        }

        private void initView() {
            mExpertTextView = (TextView) findViewById(R.id.fragment_vehicle_chat_layout_expert_tv);
            // The click target is the text view's parent, so the whole container responds to taps.
            mExpertView = (View) mExpertTextView.getParent();
            mExpertView.setOnClickListener(this);

            mCspView = findViewById(R.id.fragment_vehicle_chat_layout_csp_iv);
            mCspView.setOnClickListener(this);

            mCspCallView = findViewById(R.id.fragment_vehicle_chat_layout_csp_call_iv);
            mCspCallView.setOnClickListener(this);
        }

        /**
         * Returns without calling the callback when the vehicle has no checked card. Otherwise it
         * looks up the member in the database off the main thread, caches the result in the tag,
         * and either hands it to the callback or falls back to the web lookup.
         */
        private void loadCsp(final USER_VEHICLE vehicle, final Callback<SERVICE_USER> callback) {
            final SERVICE_PORT_SIMPLE spc = UserHelper.findCheckedCardForVehicle(vehicle);
            if (spc == null) return;

            new ResultTask<SERVICE_MEMBER>() {
                @Override
                protected SERVICE_MEMBER doInBackground() {
                    return CspMainDatabaseAgent.getServiceMember(spc.getMB_ID());
                }

                @Override
                protected void onPostExecute(SERVICE_MEMBER result) {
                    SERVICE_USER csp = result == null ? null : result.getServiceUser();
                    // The tag is set even when the result is null, which clears any earlier cached
                    // user before the fallback runs.
                    mCspView.setTag(csp);

                    if (csp != null) {
                        if (callback != null) {
                            callback.callback(csp);
                        }
                    } else {
                        loadWebServicePort(vehicle, callback);
                    }
                }
            }.execute();
        }

        private void loadWebServicePort(USER_VEHICLE vehicle, final Callback<SERVICE_USER> callback) {
            // The third argument is true only for the background preload from update(), which
            // passes no callback; loads started by a click pass false.
            SERVICE_USER.loadWebServicePort(getContext(), vehicle, callback == null, new Callback<SERVICE_USER>() {
                @Override
                public void callback(SERVICE_USER result) {
                    mCspView.setTag(result);
                    if (callback != null) {
                        callback.callback(result);
                    }
                }
            });
        }

        private void toCall(String number) {
            // A null or empty number is ignored, and nothing is dialed.
            if (StringUtils.isNullOrEmpty(number)) return;
            IntentUtils.dial(getContext(), number);
        }

        private void toChat(SERVICE_USER csp) {
            ChatLauncher.startChat(getContext(), csp);
        }

        @Override
        public void onClick(View v) {
            if (v == mExpertView) {
                toChat(SERVICE_USER.getExpert());
            } else if (v == mCspView) {
                // Uses the cached user when present; otherwise it resolves one first and opens the
                // chat from the callback.
                final SERVICE_USER csp = (SERVICE_USER) v.getTag();
                if (csp != null) {
                    toChat(csp);
                } else {
                    USER_VEHICLE vehicle = VehicleController.getVehicleById(UV_ID);
                    loadCsp(vehicle, new Callback<SERVICE_USER>() {
                        @Override
                        public void callback(SERVICE_USER result) {
                            toChat(result);
                        }
                    });
                }
            } else if (v == mCspCallView) {
                // The call button reads the same cache held on mCspView, so both buttons share one
                // lookup.
                SERVICE_USER csp = (SERVICE_USER) mCspView.getTag();
                if (csp != null) {
                    toCall(csp.getMOBILEPHONE());
                } else {
                    USER_VEHICLE vehicle = VehicleController.getVehicleById(UV_ID);
                    loadCsp(vehicle, new Callback<SERVICE_USER>() {
                        @Override
                        public void callback(SERVICE_USER result) {
                            toCall(result.getMOBILEPHONE());
                        }
                    });
                }
            }
        }

        /**
         * Does nothing for an unchanged id. With a checked card, the service buttons are shown,
         * the expert button gets a compact white style (icon above the text, 4 dp vertical
         * padding, 10 dip text), and the service user is preloaded with no callback. Without a
         * card, the service buttons are hidden and the expert button becomes blue (10 dp padding,
         * 16 dip white text, icon on the left with an 8 dp gap).
         */
        public void update(int UV_ID) {
            if (this.UV_ID == UV_ID) return;
            this.UV_ID = UV_ID;

            USER_VEHICLE vehicle = VehicleController.getVehicleById(UV_ID);

            // Clears the cached user so that a user resolved for the previous vehicle is not
            // reused.
            mCspView.setTag(null);
            if (UserHelper.findCheckedCardForVehicle(vehicle) != null) {
                mCspView.setVisibility(View.VISIBLE);
                mCspCallView.setVisibility(View.VISIBLE);

                mExpertView.setBackgroundResource(R.drawable.common_rect_white);
                int paddings = DisplayUtil.dpToPx(getContext(), 4.0f);
                mExpertView.setPadding(0, paddings, 0, paddings);

                mExpertTextView.setTextColor(Color.BLACK);
                mExpertTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_chat_expert, 0, 0);
                mExpertTextView.setCompoundDrawablePadding(0);
                mExpertTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);

                loadCsp(vehicle, null);
            } else {
                mCspView.setVisibility(View.GONE);
                mCspCallView.setVisibility(View.GONE);

                mExpertView.setBackgroundResource(R.drawable.common_rect_blue);
                int paddings = DisplayUtil.dpToPx(getContext(), 10.0f);
                mExpertView.setPadding(0, paddings, 0, paddings);

                mExpertTextView.setTextColor(Color.WHITE);
                mExpertTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chat_white, 0, 0, 0);
                mExpertTextView.setCompoundDrawablePadding(DisplayUtil.dpToPx(getContext(), 8.0f));
                mExpertTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
            }
        }
    }
}
