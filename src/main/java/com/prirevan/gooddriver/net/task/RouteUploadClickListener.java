/*
 * Turns the button pressed on RouteUploadPromptTask's dialog into an action, reading the owner's
 * context and callback fields directly.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.tool.MessageHelper.ButtonCallback;

class RouteUploadClickListener implements ButtonCallback {
    final RouteUploadPromptTask owner;

    RouteUploadClickListener(RouteUploadPromptTask owner) {
        this.owner = owner;
    }

    @Override
    public void onCallback(int button) {
        switch (button) {
            // Button -1 resumes uploading through RouteUploadManager and reports "upload", button
            // 1 reports null, and any other value leaves the callback uncalled.
            case -1: {
                RouteUploadManager.getInstance(owner.context).resumeUpload();
                owner.callback.callback("upload");
                break;
            }
            case 1: {
                owner.callback.callback(null);
                break;
            }
        }
    }
}
