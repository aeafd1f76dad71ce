// Stand-in for CSSTextView (sflin): a TextView that colours or sizes every occurrence of a given piece of its text with spans.
package com.sflin.csstextview;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class CSSTextView extends TextView {

    public CSSTextView(Context context) {
        this(context, null);
    }

    public CSSTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CSSTextView setTextArrColor(String text, int color) {
        return span(text, () -> new ForegroundColorSpan(color));
    }

    /** size in dp. */
    public CSSTextView setTextArrSize(String text, int size) {
        return span(text, () -> new AbsoluteSizeSpan(size, true));
    }

    private interface SpanFactory {
        Object create();
    }

    private CSSTextView span(String part, SpanFactory factory) {
        if (part == null || part.isEmpty()) {
            return this;
        }
        SpannableString spannable = new SpannableString(getText());
        String whole = spannable.toString();
        for (int at = whole.indexOf(part); at >= 0; at = whole.indexOf(part, at + part.length())) {
            spannable.setSpan(factory.create(), at, at + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(spannable);
        return this;
    }
}
