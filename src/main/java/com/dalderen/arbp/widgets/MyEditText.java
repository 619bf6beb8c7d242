/*
 * An EditText that can draw its hint at a size of its own by wrapping the hint text in an
 * AbsoluteSizeSpan. When it is inflated from XML, the size and text come from the hintSize and
 * hintText attributes.
 */
package com.dalderen.arbp.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dalderen.arbp.R;

public class MyEditText extends EditText {
    private float textHintSize;
    private String strTextHint;

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The hint size defaults to 18 when the attribute is absent. Without a hint text the hint
        // stays as the layout set it.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MyEditText,0,0);
        textHintSize = typedArray.getDimension(R.styleable.MyEditText_hintSize, 18);
        strTextHint = typedArray.getString(R.styleable.MyEditText_hintText);
        typedArray.recycle();
        if (strTextHint == null) {
            return;
        }

        SpannableString ss = new SpannableString(strTextHint);
        // With dip set to false the size is in pixels. For example, a hintSize of 14sp on a screen
        // with a scale of 2 resolves to 28.0, and the span uses 28.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan((int) textHintSize,false);
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setHint(new SpannedString(ss));
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Reuses the size read at inflation; for objects built with the one- or three-argument
     * constructor, textHintSize is 0.
     */
    public void setStrTextHint(String strTextHint) {
        this.strTextHint = strTextHint;
        SpannableString ss = new SpannableString(strTextHint);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan((int) textHintSize,false);
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setHint(new SpannedString(ss));
    }
}
