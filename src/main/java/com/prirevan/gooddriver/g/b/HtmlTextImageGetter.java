package com.prirevan.gooddriver.g.b;

import android.widget.TextView;

import com.prirevan.gooddriver.image.HtmlImageGetter;

/**
 * Loads the pictures of HTML text shown in a text view; relative addresses use the given host.
 */
public class HtmlTextImageGetter extends HtmlImageGetter {

    public HtmlTextImageGetter(TextView textView, String urlPrefix) {
        super(textView, urlPrefix);
    }
}
