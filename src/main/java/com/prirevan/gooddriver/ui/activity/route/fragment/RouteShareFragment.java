/*
 * Lets the user edit a title and subtitle for one route and share a web link to it through WeChat.
 * start puts the route and URL into the intent. The view sets up a top bar whose right button
 * triggers sharing, reads the route and URL back, and fills both fields with the same summary
 * text. Tapping share checks that neither field is empty and shows a ShareDialog that is created
 * once. Dialog item 1 or 2 becomes the scene of the WeChat webpage request. The message sender is
 * created on first use and destroyed in onDestroy.
 */
package com.prirevan.gooddriver.ui.activity.route.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.share.weixin.WeixinMessageSender;
import com.prirevan.gooddriver.share.weixin.WeixinShareHelper;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.KeyboardHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.StringUtils;
import com.prirevan.gooddriver.ui.activity.route.RouteCommonActivity;
import com.prirevan.gooddriver.ui.dialog.ShareDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.util.DateUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class RouteShareFragment extends RouteCommonActivity.BaseRouteFragment {
    public static void start(Context context, ROUTE route, String url) {
        Intent intent = RouteCommonActivity.getRouteIntent(context, RouteShareFragment.class, route);
        // The "_url" key must match the one read back in the view's constructor.
        intent.putExtra("_url", url);
        ActivityUtil.startActivity(context, intent);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView {
        private EditText mTitleEditText = null;
        private EditText mDescriptionEditText = null;

        private String mUrl = null;
        private ROUTE mRoute = null;

        private ShareDialog mShareDialog = null;

        private WeixinMessageSender mWeixinShare = null;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.activity_route_share);
            RouteShareFragment.this.setTopView("分享行程",
                    RouteShareFragment.this.getResources().getString(R.string.common_share), true);
            // The top bar's right-hand action calls onShareClick.
            RouteShareFragment.this.setRightClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onShareClick();
                }
            });

            initView();

            // loadData needs both the fields found by initView and mRoute, so this order matters.
            mRoute = RouteShareFragment.this.getRoute();
            mUrl = RouteShareFragment.this.getActivity().getIntent().getStringExtra("_url");
            loadData();
        }

        private void initView() {
            mTitleEditText = (EditText) findViewById(R.id.route_share_title_etext);
            mDescriptionEditText = (EditText) findViewById(R.id.route_share_description_etext);
        }

        /**
         * Builds a header line, then the start and end times in yyyy-MM-dd HH:mm form joined by a
         * separator. An address line may follow.
         */
        private void loadData() {
            StringBuilder builder = new StringBuilder();
            builder.append("优驾行程");
            builder.append("\n");
            builder.append(DateUtils.formatDate(mRoute.getR_START_TIME(), "yyyy-MM-dd HH:mm"));
            builder.append(" 至 ");
            builder.append(DateUtils.formatDate(mRoute.getR_END_TIME(), "yyyy-MM-dd HH:mm"));

            final int gpsDeal = mRoute.getR_GPS_DEAL();
            // Addresses are added only when the GPS flag is neither 1 (deleted) nor 2 (encrypted).
            // A route whose GPS data was deleted or protected therefore never puts its addresses
            // into the shared text.
            if (gpsDeal != 1 && gpsDeal != 2) {
                final String startAddress = mRoute.getR_START_ADDRESS();
                final String endAddress = mRoute.getR_END_ADDRESS();
                // Both addresses must be non-empty, otherwise the whole address line is left out.
                if (!StringUtils.isNullOrEmpty(startAddress) && !StringUtils.isNullOrEmpty(endAddress)) {
                    builder.append("\n");
                    builder.append("从 " + startAddress + " 到 " + endAddress);
                }
            }

            // Title and subtitle start with the same text; the user can edit each one separately.
            mTitleEditText.setText(builder);
            mDescriptionEditText.setText(builder);
        }

        private void onShareClick() {
            final String title = mTitleEditText.getText().toString();
            final String description = mDescriptionEditText.getText().toString();

            // Only an empty string is rejected, so text made only of spaces passes.
            if (title.equals("")) {
                KeyboardHelper.showKeyboard(mTitleEditText);
                MessageHelper.showToast("请输入分享的标题");
                return;
            }

            if (description.equals("")) {
                KeyboardHelper.showKeyboard(mDescriptionEditText);
                MessageHelper.showToast("请输入分享的副标题");
                return;
            }

            // The dialog and its listener are built on the first tap and reused on later taps.
            if (mShareDialog == null) {
                mShareDialog = new ShareDialog(getContext());
                mShareDialog.setOnShareItemClickListener(new ShareDialog.OnShareItemClickListener() {

                    @Override
                    public void onShareItemClick(int index) {
                        // Only items 1 and 2 are passed on as scenes. Any other item does nothing.
                        switch (index) {
                            case 1:
                                shareUrl(1);
                                break;
                            case 2:
                                shareUrl(2);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
            mShareDialog.show();
        }

        private void shareUrl(int scene) {
            if (mWeixinShare == null) {
                mWeixinShare = new WeixinMessageSender(getContext());
            }

            // If the version check fails, nothing is sent.
            if (!mWeixinShare.checkVersion()) {
                return;
            }

            // The fields are read again here, so edits made after the dialog opened are what gets
            // shared.
            final String title = mTitleEditText.getText().toString();
            final String description = mDescriptionEditText.getText().toString();

            final SendMessageToWX.Req req = WeixinShareHelper.createWebpageRequest(getContext(), title, description, mUrl, null);
            // The dialog's item number is passed straight through as the scene value.
            WeixinMessageSender.setScene(req, scene);

            mWeixinShare.send(req);
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();

            // The sender is destroyed and its reference cleared, so a later share would build a
            // new one.
            if (mWeixinShare != null) {
                mWeixinShare.destroy();
                mWeixinShare = null;
            }
        }
    }
}
