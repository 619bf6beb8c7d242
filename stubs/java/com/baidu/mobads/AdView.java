// Stand-in for the Baidu mobile ads SDK (a jar no registry serves): an ad banner. There is no ad service here, so
// it shows a plain "广告" placeholder with its ad place id and tells the listener that it is ready.
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private AdViewListener listener;

    public AdView(Context context, String adPlaceId) {
        super(context);
        setText("广告 " + adPlaceId);
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
        setBackgroundColor(Color.parseColor("#E6E6E6"));
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
        listener.onAdReady(this);
    }

    public void destroy() {
        listener = null;
    }
}
