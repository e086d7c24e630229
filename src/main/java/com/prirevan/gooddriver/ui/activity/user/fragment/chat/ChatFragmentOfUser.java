/*
 * Adapts the shared chat screen to user conversations by overriding its hooks. These hooks supply
 * the location-picker intent, open tapped images and shared locations, block sending when
 * UserHelper.isTypeTwoUser() is true, and pass each loaded message list to the parent
 * UserChatFragment. Camera capture is held back: onInterceptCaptureIntent registers a callback and
 * asks for the camera permission, and the permission result forwarded from
 * onRequestPermissionsResult decides whether the capture intent is launched.
 */
package com.prirevan.gooddriver.ui.activity.user.fragment.chat;

import app.chat.model.LocationContent;
import app.chat.convert.ChatMessage;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.prirevan.gooddriver.chat.ui.contact.BaseChatFragment;
import com.prirevan.gooddriver.model.local.GeoPoint;
import com.prirevan.gooddriver.model.local.ValueHolder;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.PermissionRequester;
import com.prirevan.gooddriver.ui.activity.common.fragment.CommonMapShowFragment;
import com.prirevan.gooddriver.ui.activity.common.fragment.PictureShowMainFragment;
import com.prirevan.gooddriver.ui.activity.user.fragment.ContactChatLocationFragment;
import com.prirevan.gooddriver.ui.permission.PermissionHandler;

import java.io.File;
import java.util.List;

public class ChatFragmentOfUser extends BaseChatFragment {

    public static Fragment newInstance(String conversationId,
                                       String senderAvatar, int senderPlaceholder,
                                       String receiverAvatar, int receiverPlaceholder) {
        // Each bind call sets one piece of the conversation: the conversation id, then the
        // sender's avatar, then the receiver's avatar, each avatar with its own placeholder
        // resource.
        return new ChatFragmentOfUser().bindUserConversation(conversationId)
                .bindSenderAvatar(senderAvatar, senderPlaceholder)
                .bindReceiverAvatar(receiverAvatar, receiverPlaceholder);
    }

    @Override
    protected Intent getLocationIntent() {
        return ContactChatLocationFragment.getIntent(getActivity());
    }

    @Override
    protected void onImageClick(File file) {
        FragmentActivity activity = getActivity();
        // The tapped image's absolute path is passed as the holder's name to
        // PictureShowMainFragment.
        ValueHolder valueHolder = new ValueHolder();
        valueHolder.setName(file.getAbsolutePath());
        PictureShowMainFragment.start(activity, valueHolder);
    }

    @Override
    protected boolean onInterceptCaptureIntent(final Intent intent, final int requestCode) {
        // The handler is created on first use and then reused; its callback is replaced on every
        // call so it captures the current intent and requestCode.
        if (mPermissionHandler == null) {
            mPermissionHandler = new PermissionHandler();
        }
        mPermissionHandler.setOnPermissionCallback(new PermissionHandler.OnPermissionCallback() {

            @Override
            public void onRequestPermission(String[] permissions, int requestCode) {
                PermissionRequester.requestPermissions(getCommonFragment(),
                        permissions, requestCode);
            }

            @Override
            public void onPermissionsGranted(String[] permissions, int requestCode) {
                startActivityForResult(intent, requestCode);
            }
        });
        // Returning true tells the base class that this method handles the capture; the intent is
        // launched only from onPermissionsGranted.
        mPermissionHandler.checkPermission(getContext(), "android.permission.CAMERA", "摄像头", requestCode);
        return true;
    }

    private PermissionHandler mPermissionHandler;

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Every startActivityForResult call, including the one in the permission callback, is
        // routed through startActivityForResultByChildFragment.
        startActivityForResultByChildFragment(intent, requestCode);
    }

    @Override
    protected boolean onInterceptSendMessage(ChatMessage message) {
        // Returning true stops the send and shows the trial-account message; false lets the base
        // class send.
        if (UserHelper.isTypeTwoUser()) {
            MessageHelper.showTrialAccountMessage();
            return true;
        }
        return false;
    }

    @Override
    protected void onLoadMessageList(List<ChatMessage> messages) {
        super.onLoadMessageList(messages);
        // The parent fragment, when there is one, must be a UserChatFragment, or the cast throws;
        // super runs first so the list is loaded before stat sees it.
        Fragment f = getParentFragment();
        if (f != null)
            ((UserChatFragment) f).stat(messages);
    }

    @Override
    protected void onLocationClick(LocationContent location) {
        GeoPoint geoPoint = new GeoPoint(location.getLatitude(), location.getLongitude());
        // The location's address is used as both the point's name and its address.
        geoPoint.setName(location.getAddress());
        geoPoint.setAddress(location.getAddress());
        CommonMapShowFragment.start(getActivity(), geoPoint);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The null check covers results that arrive before any capture has created the handler.
        if (mPermissionHandler != null)
            mPermissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
