/*
 * A one-button dialog built by chained setters that only store values. showDialog then copies them
 * into the inflated layout, applies the cancelable flag and shows the dialog. Setters called after
 * showDialog have no effect until showDialog runs again.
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

public class ConfirmDialog extends Dialog {
    private String title;
    private String message;
    private String confirmStr;
    private View.OnClickListener confirmOnclickListener;
    private boolean isCancelable = true;
    private Context mContext;
    private View contentView;
    /**
     * "1" is a marker that means keep the layout's message color. Any other value must be a string
     * Color.parseColor accepts, such as "#ff0000", or showDialog throws IllegalArgumentException.
     */
    private String messageTextColor = "1";

    public ConfirmDialog(Context context) {
        super(context, R.style.yesOrNoDialog);
        mContext = context;
        contentView = LayoutInflater.from(this.getContext()).inflate(R.layout.layout_confirm_dialog, null);
        this.setContentView(contentView);
    }

    /**
     * Overloads Dialog.setTitle for String arguments: it only stores the text for the title view
     * and leaves the window title alone.
     */
    public ConfirmDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ConfirmDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public ConfirmDialog setConfirmOnClickListener(String btnStr, View.OnClickListener listener) {
        confirmStr = btnStr;
        confirmOnclickListener = listener;
        return this;
    }

    public ConfirmDialog setCancelableMy(boolean flag) {
        isCancelable = flag;
        return this;
    }

    public ConfirmDialog setOnCancelListenerMy(String 取消, DialogInterface.OnCancelListener listener) {
        setOnCancelListener(listener);
        return this;
    }

    /**
     * 显示对话框
     *
     * @return
     */
    public ConfirmDialog showDialog() {

        // Each part is made visible only when its text is non-empty; otherwise the view keeps the
        // visibility the layout gives it.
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

        if (!TextUtils.isEmpty(confirmStr)) {
            TextView tv_confirm = (TextView) contentView.findViewById(R.id.tv_dialog_confirm);
            tv_confirm.setVisibility(View.VISIBLE);
            tv_confirm.setText(confirmStr);
            // The confirm view gets no default action, so the dialog stays open after a tap unless
            // the listener dismisses it.
            if (confirmOnclickListener != null) {
                tv_confirm.setOnClickListener(confirmOnclickListener);
            }
        }

        setCancelable(isCancelable);
        show();

        return this;
    }

    //添加颜色
    public ConfirmDialog setMessageTextColor(String color) {
        messageTextColor = color;
        return this;
    }
}
