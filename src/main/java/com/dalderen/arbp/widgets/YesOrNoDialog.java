/*
 * A two-button dialog built by chained setters that only store values. showDialog copies them into
 * the inflated layout, wires the buttons, applies the cancelable flag and shows the dialog.
 * Setters called after showDialog have no effect until it runs again.
 */
package com.dalderen.arbp.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalderen.arbp.R;

public class YesOrNoDialog extends Dialog {
    private String title;
    private String message;
    private String confirmStr;
    private String cancelStr;
    private View.OnClickListener confirmOnclickListener;
    private View.OnClickListener cancelOnclickListener;
    private boolean isCancelable = true;
    private Context mContext;
    private View contentView;
    /**
     * "1" means keep the layout's message color. Any other value must be accepted by
     * Color.parseColor, such as "#333333", or showDialog throws IllegalArgumentException.
     */
    private String messageTextColor = "1";

    public YesOrNoDialog(Context context) {
        super(context, R.style.yesOrNoDialog);
        mContext = context;
        contentView = LayoutInflater.from(this.getContext()).inflate(R.layout.layout_yes_or_no_dialog, null);
        this.setContentView(contentView);
    }

    /**
     * Overloads Dialog.setTitle for String arguments, storing the text for the title view without
     * touching the window title.
     */
    public YesOrNoDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public YesOrNoDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public YesOrNoDialog setConfirmOnClickListener(String btnStr, View.OnClickListener listener) {
        confirmStr = btnStr;
        confirmOnclickListener = listener;
        return this;
    }

    public YesOrNoDialog setCancelOnClickListener(String btnStr, View.OnClickListener listener) {
        cancelStr = btnStr;
        cancelOnclickListener = listener;
        return this;
    }

    public YesOrNoDialog setCancelableMy(boolean flag) {
        isCancelable = flag;
        return this;
    }

    /**
     * Dialog.cancel runs this listener. It fires for the back key when the dialog is cancelable,
     * and for the cancel button when no cancel listener was given.
     */
    public YesOrNoDialog setOnCancelListenerMy(DialogInterface.OnCancelListener listener) {
        setOnCancelListener(listener);
        return this;
    }

    /**
     * 显示对话框
     *
     * @return
     */
    public YesOrNoDialog showDialog() {

        if (!TextUtils.isEmpty(title)) {
            TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
            tv_title.setVisibility(View.VISIBLE);
            tv_title.getPaint().setFakeBoldText(true);
            tv_title.setText(title);
        }

        if (!TextUtils.isEmpty(message)) {
            TextView tv_message = (TextView) contentView.findViewById(R.id.tv_message);
            tv_message.setVisibility(View.VISIBLE);
            tv_message.setText(message);

            if (!messageTextColor.equals("1")) {
                tv_message.setTextColor(Color.parseColor(messageTextColor));
            }
        }

        // The confirm view has no default action, so the dialog stays open unless its listener
        // dismisses it.
        if (!TextUtils.isEmpty(confirmStr)) {
            TextView tv_confirm = (TextView) contentView.findViewById(R.id.tv_dialog_confirm);
            tv_confirm.setVisibility(View.VISIBLE);
            tv_confirm.setText(confirmStr);
            if (confirmOnclickListener != null) {
                tv_confirm.setOnClickListener(confirmOnclickListener);
            }
        }
        if (!TextUtils.isEmpty(cancelStr)) {
            TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_dialog_cancel);
            tv_cancel.setVisibility(View.VISIBLE);
            tv_cancel.setText(cancelStr);
            // A caller's listener replaces the default, so the dialog closes on cancel only if
            // that listener closes it. Without one, a tap cancels the dialog.
            if (cancelOnclickListener != null) {
                tv_cancel.setOnClickListener(cancelOnclickListener);
            } else {
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancel();
                    }
                });
            }
        }

        setCancelable(isCancelable);
        // This runs after the cancel button setup so that it overrides the VISIBLE set there. A
        // non-cancelable dialog never shows its cancel button, whatever cancelStr holds.
        if (!isCancelable) {
            TextView cancle = (TextView) contentView.findViewById(R.id.tv_dialog_cancel);
            cancle.setVisibility(View.GONE);
        }
        show();

        return this;
    }

    //添加颜色
    public YesOrNoDialog setMessageTextColor(String color) {
        messageTextColor = color;
        return this;
    }
}
