/*
 * Shows one service provider the user has not signed up with, and lets the user add a vote of
 * support for it. The constructor runs setup in a fixed order: bind views, read the vehicle and
 * the DISTRIBUTOR extra, then draw the brand logo, show the intent's counts, and refresh those
 * counts from the server. The mDistributor instance is shared state: the count refresh and the
 * support callbacks both write its sum and num. back() hands that updated object to the caller as
 * the activity result.
 */
package com.prirevan.gooddriver.ui.activity.csp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.model.bean.DISTRIBUTOR;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.capture.CountSummary;
import com.prirevan.gooddriver.capture.DeviceQuery;
import com.prirevan.gooddriver.net.task.AddUserDistributorTask;
import com.prirevan.gooddriver.net.task.DistributorCountTask;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.ToastTaskListener;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.ui.activity.csp.CspCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

public class ServicePortUnSignFragment extends CspCommonActivity.BaseCspFragment {
    /**
     * Builds the launch intent with the vehicle id, and attaches the distributor under its class
     * name so getDataFromIntent can read it back.
     */
    public static Intent getIntent(Context context, int UV_ID, DISTRIBUTOR mDistributor) {
        Intent intent = CspCommonActivity.getCspIntent(context, ServicePortUnSignFragment.class, UV_ID);
        intent.putExtra(DISTRIBUTOR.class.getName(), mDistributor);
        return intent;
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        getHeadActivity().setTopView("服务商");
        return new FragmentView(inflater, parent, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView {
        private ImageView mLogoImageView = null;
        private TextView mNameTextView = null;
        private TextView mSupportTextView = null;
        private TextView mCountTextView = null;

        /**
         * The sum field holds the total number of supporters, and num holds this user's own
         * support, where a value above zero means already supported.
         */
        private DISTRIBUTOR mDistributor = null;

        private USER_VEHICLE mVehicle = null;
        /**
         * Request parameters shared by the support call and the count call, built once in
         * getDataFromIntent.
         */
        private DeviceQuery mParam = null;

        FragmentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
            super(inflater, parent, savedInstanceState, 2131296540);

            initView();

            // Must run after initView and before the calls below, because those calls read
            // mVehicle, mDistributor and mParam.
            getDataFromIntent();

            loadVehicle(mVehicle);
            setData(mDistributor);
            loadSupportCount();
        }

        private void getDataFromIntent() {
            mVehicle = getVehicle();

            Intent intent = getActivity().getIntent();
            mDistributor = (DISTRIBUTOR) intent.getSerializableExtra(DISTRIBUTOR.class.getName());

            // Combines user and vehicle ids from the current vehicle with the distributor's D_ID,
            // so both network tasks address the same user, vehicle and distributor.
            DeviceQuery param = new DeviceQuery();
            param.setUserId(mVehicle.getU_ID());
            param.setUserVehicleId(mVehicle.getUV_ID());
            param.setDeviceId(mDistributor.getD_ID());
            mParam = param;
        }

        private void initView() {
            mLogoImageView = (ImageView) findViewById(R.id.image_logo);
            mNameTextView = (TextView) findViewById(R.id.text_name);

            mSupportTextView = (TextView) findViewById(R.id.text_support);
            mSupportTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSupport();
                }
            });
            mCountTextView = (TextView) findViewById(R.id.text_count);
        }

        private void loadVehicle(final USER_VEHICLE uv) {
            new ResultTask<DICT_VEHICLE_NEW>() {
                @Override
                protected DICT_VEHICLE_NEW doInBackground() {
                    // A DVN_ID of 0 skips the dictionary lookup, so onPostExecute falls back to
                    // the vehicle's own DB_LOGO_NEW. The same fallback applies if getDictVehicle
                    // returns null.
                    if (uv.getDVN_ID() ==0) return null;
                    return VehicleDataHelper.getDictVehicle(uv);
                }

                @Override
                protected void onPostExecute(DICT_VEHICLE_NEW result) {
                    String logo = result == null ? uv.getDB_LOGO_NEW() : result.getDVN_BRAND_LOGO();
                    UrlImageRequest.showBrandImage(logo, mLogoImageView);
                }
            }.execute();
        }

        private void setData(final DISTRIBUTOR item) {
            mNameTextView.setText(item.getD_NAME());
            // Draws the counts carried in the intent straight away, so the screen is filled before
            // loadSupportCount replies.
            setSupportCount(item.getSum());
            setSupport(item.getNum() > 0);
        }

        private void setSupport(boolean isSuppot) {
            ((ViewGroup) mSupportTextView.getParent()).setSelected(isSuppot);
            mSupportTextView.setText(isSuppot ? "已支持" : "强烈支持");
            mSupportTextView.setEnabled(!isSuppot);
        }

        private void setSupportCount(int supportCount) {
            if (supportCount > 0) {
                mCountTextView.setText("已有 ");
                // For a count of 12, the label reads 已有 12 人 on one line and 表示强烈支持 on the next,
                // with only the 12 in blue. A zero or negative count clears the label.
                SpannableString msp = new SpannableString("" + supportCount);
                msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_custom_blue)), 0, msp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mCountTextView.append(msp);
                mCountTextView.append(" 人\n表示强烈支持");
            } else {
                mCountTextView.setText("");
            }
        }

        private void doSupport() {
            new AddUserDistributorTask(mParam).start(new ToastTaskListener() {
                @Override
                public boolean isCancel() {
                    // Uses the hosting screen's finishing state as the listener's cancel flag.
                    return isFinishing();
                }

                @Override
                public void onPreExecute() {
                    // Shows the result before the request completes. A stored sum of 5 is drawn as
                    // 6 and the button is marked supported. With a sum of 0, the count label is
                    // left empty.
                    if (mDistributor.getSum() > 0)
                        setSupportCount(mDistributor.getSum() + 1);
                    setSupport(true);
                }

                @Override
                public void onSucceed(Object result) {
                    // The server's reply is the new total. It replaces the local guess, and num is
                    // set to 1 to record this user's support.
                    int sum = (Integer) result;
                    mDistributor.setSum(sum);
                    mDistributor.setNum(1);
                    setSupportCount(mDistributor.getSum());
                    setSupport(true);
                }

                @Override
                public void onPostExecute() {
                    // Redraws the count from the stored sum, then calls setSupport(false), which
                    // makes the label read 强烈支持 again and re-enables it.
                    if (mDistributor.getSum() > 0)
                        setSupportCount(mDistributor.getSum());
                    setSupport(false);
                }
            });
        }

        @Override
        public boolean onBackPressed() {
            // Returning true keeps any default back handling from running, since back() has
            // already finished the activity.
            back();
            return true;
        }

        private void back() {
            Intent intent = new Intent();
            // Returns mDistributor with any updated sum and num, so the calling screen can refresh
            // its copy.
            intent.putExtra(DISTRIBUTOR.class.getName(), mDistributor);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }

        private void loadSupportCount() {
            new DistributorCountTask(mParam).start(new NoOpTaskListener() {
                @Override
                public void onSucceed(Object result) {
                    // The summary's sum is the total number of supporters, and its count says
                    // whether this user has supported. Both are stored in mDistributor so back()
                    // passes them on.
                    CountSummary summary = (CountSummary) result;
                    mDistributor.setSum(summary.getSum());
                    mDistributor.setNum(summary.getCount());
                    setSupportCount(summary.getSum());
                    setSupport(summary.getCount() > 0);
                }
            });
        }
    }
}
