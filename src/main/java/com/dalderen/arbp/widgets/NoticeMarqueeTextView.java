/*
 * Marquee factory that builds a new single-line TextView for each string, vertically centred, with
 * an ellipsis at the end of long text.
 */
package com.dalderen.arbp.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.gongwen.marqueen.MarqueeFactory;

/**
 * Makes one single-line TextView per notice title for the pass card's marquee.
 */
public class NoticeMarqueeTextView extends MarqueeFactory<TextView, String> {

    public NoticeMarqueeTextView(Context mContext) {
        super(mContext);
    }

    @Override
    public TextView generateMarqueeItemView(String data) {
        TextView textView = new TextView(mContext);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(Color.parseColor("#424242"));
        // The one-argument setTextSize takes sp units.
        textView.setTextSize(14);
        textView.setText(data);
        return textView;
    }
}
