/*
 * Parses the markup with Html.fromHtml in legacy mode, which needs API level 24 or later.
 */
package com.garvobex.seasdk.btcore.widget.ubview;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

/**
 * A TextView that shows simple HTML markup.
 */
public class HtmlTextView extends TextView {

    public HtmlTextView(Context context) {
        super(context);
    }

    public void setHtml(String html) {
        setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
    }
}
