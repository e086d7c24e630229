/*
 * Bitmap-load callback for one chat message row. Nothing runs before loading. A non-null bitmap
 * makes the row's adapter report changed data so the list redraws, while null changes nothing.
 */
package com.prirevan.gooddriver.chat.ui.contact;

import android.graphics.Bitmap;

import com.prirevan.gooddriver.image.BitmapLoadTask;

class ChatImageLoadHandler1 implements BitmapLoadTask.LoadCallback {
    final BaseChatFragment.ChatView.MessageAdapter.MessageItemView holder;

    ChatImageLoadHandler1(BaseChatFragment.ChatView.MessageAdapter.MessageItemView holder) {
        this.holder = holder;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onResult(Bitmap bitmap) {
        if (bitmap == null) return;
        holder.adapter.notifyDataSetChanged();
    }
}
