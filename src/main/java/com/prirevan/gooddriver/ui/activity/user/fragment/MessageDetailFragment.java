/*
 * Opens a message the user picked by one of three routes. It runs the jump action parsed from the
 * message's extra data, or shows its link URL in a web view, or hosts this fragment to show its
 * title, content and time. start wraps _start, and only when a route was taken does it report a
 * view event and save the read flag. startLocal skips action parsing and those side effects. The
 * fragment rebuilds the message from two intent extras, a type code and a JSON string, which
 * _start and startLocal write with the same keys.
 */
package com.prirevan.gooddriver.ui.activity.user.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.message.Message2;
import com.prirevan.gooddriver.message.MessageDatabaseAgent;
import com.prirevan.gooddriver.message.NormalMessage;
import com.prirevan.gooddriver.message.PushMessage;
import com.prirevan.gooddriver.message.PushMessageItem;
import com.prirevan.gooddriver.message.ServiceMessage;
import com.prirevan.gooddriver.jump.action.ActionParser;
import com.prirevan.gooddriver.jump.action.BaseAction;
import com.prirevan.gooddriver.jump.action.OpenBrowserAction;
import com.prirevan.gooddriver.jump.action.OpenOtherAppAction;
import com.prirevan.gooddriver.jump.action.OpenWeixinMiniProgramAction;
import com.prirevan.gooddriver.jump.action.OpenWebUrlAction;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.UsageReporter;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.stat.text.MessageEvent;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.TimeUtils;
import com.prirevan.gooddriver.ui.activity.common.CommonTitleWebViewActivity;
import com.prirevan.gooddriver.ui.activity.user.MessageWebViewActivity;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

public class MessageDetailFragment extends UserCommonActivity.BaseUserFragment {

    /**
     * Returns true when something was opened. Routes are tried in order: a parsed action, then the
     * link URL, then the detail screen. A PushMessageItem that has neither an action nor a link is
     * the only case that returns false.
     */
    private static boolean _start(Context context, Message2 message2) {
        ActionParser actionParser = message2.parseExtra();
        if (actionParser != null) {
            BaseAction baseAction = actionParser.createAction();
            if (baseAction != null) {
                // The action gets the message's own vehicle id when it is positive, otherwise the
                // id of the vehicle currently shown. With no such vehicle the id is left unset.
                if (message2.getUV_ID() > 0) {
                    baseAction.setUvId(message2.getUV_ID());
                } else {
                    USER_VEHICLE user_vehicle = VehicleController.getShowVehicle();
                    if (user_vehicle != null) {
                        baseAction.setUvId(user_vehicle.getUV_ID());
                    }
                }
                // The mini program action only gets the token and user id added here, then falls
                // through to the shared perform call at the end of this block.
                if (baseAction instanceof OpenWeixinMiniProgramAction) {
                	OpenWeixinMiniProgramAction _OpenWeixinMiniProgramAction = (OpenWeixinMiniProgramAction) baseAction;
                	_OpenWeixinMiniProgramAction.setToken(UserHelper.getAccessToken());
                	_OpenWeixinMiniProgramAction.setUId(UserHelper.getUserId());
                } else if (baseAction instanceof OpenOtherAppAction) {
                    // This branch performs and returns on its own. If the other app can't be
                    // opened, the message's link URL is opened in the browser, and that attempt's
                    // result is returned, so the method gives false only when both fail.
                    boolean result = baseAction.perform(context);
                    if (!result) {
                        // fall back to opening the message url in the browser
                        OpenBrowserAction aOpenBrowserAction = new OpenBrowserAction();
                        aOpenBrowserAction.setUrl(message2.getLinkUrl());
                        result = aOpenBrowserAction.perform(context);
                    }
                    return result;
                } else if (baseAction instanceof OpenWebUrlAction) {
                    ((OpenWebUrlAction) baseAction).setExtra(message2);
                }
                return baseAction.perform(context);
            }
        }
        String html = message2.getLinkUrl();
        if (html != null) {
            // Only links under this host get the user id appended, using "&" when a query already
            // exists. For example, with user id 42, ".../a" becomes ".../a?uid=42" and ".../a?x=1"
            // becomes ".../a?x=1&uid=42". Other URLs pass through unchanged.
            String url = html.startsWith("https://hd.sample-app.example/") ? (html + (html.contains("?") ? "&" : "?") + "uid=" + UserHelper.getUserId()) : html;
            // Push items are shown in the web view without the message object, so only the URL is
            // passed.
            MessageWebViewActivity.start(context, url, message2 instanceof PushMessageItem ? null : message2);
            return true;
        }

        // Push items can't be rebuilt by getMessage, which only knows types 1 to 3. Returning
        // false here also stops start from reporting or marking the item read.
        if (message2 instanceof PushMessageItem) {
            return false;
        }
        Intent intent = UserCommonActivity.getUserIntent(context, MessageDetailFragment.class);
        // The type code must match the switch in getMessage: 1 normal, 2 service, 3 push.
        intent.putExtra("_message_type", message2.getType());
        intent.putExtra(Message2.class.getName(), message2.toJson());
        ActivityUtil.startActivity(context, intent);
        return true;
    }

    public static void start(Context context, Message2 message2) {
        if (_start(context, message2)) {
            // The event's flag is whether the message was unread before opening, so it is read
            // before setReadState changes it.
            UsageReporter.submitEvent(MessageEvent.viewMessage(!message2.isReadState(), message2.getTitle()));
            // The database is written only when the read state actually changes.
            if (!message2.isReadState()) {
                message2.setReadState(true);
                MessageDatabaseAgent.updateMessage(message2);
            }
        }
    }

    /**
     * Unlike start, this skips action parsing and the uid parameter, and it neither reports an
     * event nor marks the message read.
     */
    public static void startLocal(Context context, NormalMessage normalMessage) {
        String html = normalMessage.getLinkUrl();
        if (html != null) {
            CommonTitleWebViewActivity.start(context, html);
        } else {
            Intent intent = UserCommonActivity.getUserIntent(context, MessageDetailFragment.class);
            intent.putExtra("_message_type", normalMessage.getType());
            intent.putExtra(Message2.class.getName(), normalMessage.toJson());
            ActivityUtil.startActivity(context, intent);
        }
    }

    @Override
    protected CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title starts empty until setMessage replaces it with the message title.
        setTopView("");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView {

        private TextView mTitleTextView = null;
        private TextView mContextTextView = null;
        private TextView mTimeTextView = null;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_user_message_detail);
            initView();
            setMessage(getMessage());
        }

        /**
         * The intent extras decide the concrete subclass before parsing the JSON. A missing type
         * reads as 0 and, like any unknown code, throws.
         */
        private Message2 getMessage() {
            Intent intent = getActivity().getIntent();
            int type = intent.getIntExtra("_message_type", 0);
            String msgStr = intent.getStringExtra(Message2.class.getName());
            Message2 message2;
            switch (type) {
                case 1:
                    message2 = new NormalMessage();
                    break;
                case 3:
                    message2 = new PushMessage();
                    break;
                case 2:
                    message2 = new ServiceMessage();
                    break;
                default:
                    throw new RuntimeException("type=" + type);
            }
            return message2.parseJson(msgStr);
        }

        private void initView() {
            mTitleTextView = (TextView) findViewById(R.id.fragment_user_message_detail_title_tv);
            mContextTextView = (TextView) findViewById(R.id.fragment_user_message_detail_context_tv);
            mTimeTextView = (TextView) findViewById(R.id.fragment_user_message_detail_time_tv);
        }

        private void setMessage(Message2 message2) {
            setTopView(message2.getTitle());
            mTitleTextView.setText(message2.getTitle());
            // The title is shown in the top bar, so the in-page title view is hidden.
            mTitleTextView.setVisibility(View.GONE);
            mContextTextView.setText(message2.getContent());
            mTimeTextView.setText(TimeUtils.formatRelativeDateTime(message2.getTime()));
        }

    }

}
