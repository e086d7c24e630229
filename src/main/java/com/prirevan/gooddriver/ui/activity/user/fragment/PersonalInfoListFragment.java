/*
 * Shows the signed-in user a table of the personal data the app collects: phone number, nickname,
 * device model and OS version. Each row gives the purpose, where the data is used, whether it was
 * collected, and its value. The fragment view builds the rows from UserStore and DeviceInfo. It
 * then passes them, with a FrameLayout container, to c and configures that object through a chain
 * of calls.
 */
package com.prirevan.gooddriver.ui.activity.user.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.store.UserStore;
import com.prirevan.gooddriver.util.DeviceInfo;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.tool.ActivityHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.rmondjone.locktableview.c;

import java.util.ArrayList;

public class PersonalInfoListFragment extends UserCommonActivity.BaseUserFragment {

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        setTopView("个人信息收集清单");
        return new FragmentView(inflater, viewGroup, savedInstanceState);
    }

    public static void start(Context context) {
        ActivityHelper.startActivity(context, CommonFragmentActivity.setNoScrollView(UserCommonActivity.getUserIntent(context, PersonalInfoListFragment.class)));
    }

    private class FragmentView extends CommonFragmentView {
        private FrameLayout mContentView;

        public FragmentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
            super(inflater, viewGroup, savedInstanceState, 2131362053);
            initView();
        }


        private void initView() {
            mContentView = (FrameLayout) findViewById(2131230870);

            // Each inner list is one table row, and the first row is the header. Rows for data
            // that was not collected get only four cells, because the value cell is skipped.
            ArrayList<ArrayList<String>> tableData = new ArrayList<>();

            // The stored user must be non-null here, because its getters are called without a null
            // check.
            USER user = UserStore.getUser();

            ArrayList<String> headerString = new ArrayList<>();
            headerString.add("信息名称");
            headerString.add("使用目的");
            headerString.add("使用场景");
            headerString.add("收集情况");
            headerString.add("信息内容");
            tableData.add(headerString);

            ArrayList<String> mobileString = new ArrayList<>();
            mobileString.add("手机号码");
            mobileString.add("注册账号");
            mobileString.add("用户注册账号、账号登录");

            // Masks the number by keeping its first three and last three characters and putting
            // five asterisks between them, whatever the length. For example, 13812345678 (length
            // 11) keeps substring(0, 3) = "138" and substring(8) = "678", giving "138*****678". A
            // number shorter than three characters makes substring throw.
            if (user.getU_MOBILE() != null) {

                mobileString.add("已收集");
                mobileString.add(user.getU_MOBILE().substring(0, 3) + "*****" + user.getU_MOBILE().substring(user.getU_MOBILE().length() - 3));
            } else {
                mobileString.add("未收集");
            }
            tableData.add(mobileString);

            ArrayList<String> userName = new ArrayList<>();
            userName.add("昵称");
            userName.add("完善网络身份标识、展示昵称");
            userName.add("注册账号");

            // Unlike the phone number, the nickname is shown unmasked.
            if (user.getU_NICKNAME() != null) {

                userName.add("已收集");
                userName.add(user.getU_NICKNAME());
            } else {
                userName.add("未收集");
            }
            tableData.add(userName);

            // The device rows are always marked as collected, and their values come straight from
            // DeviceInfo rather than from the user record.
            ArrayList<String> phoneID = new ArrayList<>();
            phoneID.add("手机型号");
            phoneID.add("用于售后服务方便归纳用户反馈的问题");
            phoneID.add("日志上传");
            phoneID.add("已收集");
            phoneID.add(DeviceInfo.getModel());
            tableData.add(phoneID);

            ArrayList<String> systemID = new ArrayList<>();
            systemID.add("操作系统版本");
            systemID.add("用于售后服务方便归纳用户反馈的问题");
            systemID.add("日志上传");
            systemID.add("已收集");
            systemID.add(DeviceInfo.getSystemVersion());
            tableData.add(systemID);


            c tableView = new c(getContext(), mContentView, tableData);
            // The scroll and item-click listeners passed in this chain have empty bodies, so
            // scrolling or tapping a row triggers nothing.
            tableView.v(false).w(true).x(100).z(60).A(20).y(60).G(16).u(2131034401).E(R.color.amap_navi_color_forbidden_red_line).D(R.color.amap_navi_color_forbidden_yellow_line)
                    .t(15).B("N/A").
                    F(new c.j() {
                @Override
                public void onTableViewScrollChange(int x, int y) {

                }
            }).C(new c.g() {
                @Override
                public void onItemClick(View view, int position) {

                }


            }).H();
            // Pull-to-refresh and load-more are turned off on the object returned by k(). The
            // table content is built once from local data and has nothing to reload.
            tableView.k().setPullRefreshEnabled(false);
            tableView.k().setLoadingMoreEnabled(false);
            tableView.k().setRefreshProgressStyle(4);


        }
    }
}
