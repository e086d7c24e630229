/*
 * Callback that fills an HTML image placeholder once its bitmap loads, then re-sets the TextView's
 * text so the view redraws with it.
 */
package com.prirevan.gooddriver.image;

import android.graphics.Bitmap;
import android.widget.TextView;

class ImageLoadListener implements BitmapLoadTask.LoadCallback {

    final HtmlImageGetter.BitmapHolderDrawable target;

    final HtmlImageGetter owner;

    ImageLoadListener(HtmlImageGetter owner, HtmlImageGetter.BitmapHolderDrawable target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onResult(Bitmap result) {

        // A null result leaves the placeholder as it is, and nothing happens if the owner's view
        // is gone.
        if (result != null) {
            TextView textView = owner.viewRef.get();
            if (textView != null) {
                target.setBitmap(result);
                textView.setText(textView.getText());
            }
        }
    }
}
