package com.lanbetra.now.util;

import android.text.TextUtils;

/**
 * Text helpers for prices and for HTML content shown in a WebView.
 */
public class HtmlUtil {

    /**
     * Drops trailing zeros of a decimal price, so "12.0" gives "12" and "9.90" gives "9.9". Text
     * that is not a decimal number comes back unchanged.
     */
    public static String formatPrice(String price) {
        if (price == null || !price.matches("\\d+\\.\\d*")) {
            return price;
        }
        String text = price.replaceAll("0+$", "");
        return text.endsWith(".") ? text.substring(0, text.length() - 1) : text;
    }

    /**
     * Wraps an HTML fragment in a page that fits the screen width: images and videos are scaled
     * down to the view's width. A null fragment gives an empty page.
     */
    public static String formatHtml(String content) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + "<style>img,video{max-width:100%;height:auto;}body{margin:0;padding:0 8px;word-wrap:break-word;}</style>"
                + "</head><body>" + (TextUtils.isEmpty(content) ? "" : content) + "</body></html>";
    }
}
