/*
 * Shows one full-screen bottom popup at a time, with a title and three buttons. The popup is held
 * in a static field so that a new call or dismiss() can close the current one. Every button closes
 * the popup first and then forwards the click to the single listener the caller passed in.
 */
package com.dalderen.arbp.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalderen.arbp.R;

public class SettingShowPopwindow {
    private static PopupWindow window;

    /**
     * 显示弹窗
     */
    public static void showPopwindow(Activity context, View mView, String title, String confirm, String cancel, final View.OnClickListener listener) {

        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_setting_popwindow, null);
        // Dismissing the earlier popup before the field is overwritten stops a second call from
        // leaving the first one on screen with no reference left to close it.
        if (window != null) {
            window.dismiss();
        }
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow可获得焦点
        window.setFocusable(true);
        // A translucent black backdrop fills the screen behind the popup's content.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置PopupWindow的背景
        window.setBackgroundDrawable(dw);
        // 设置PopupWindow外部是否可点击
        window.setOutsideTouchable(true);
        // 设置 popwindow 出现和消失动画
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // mView is used only to reach its window. With both sizes set to MATCH_PARENT and zero
        // offsets, the popup covers the screen.
        window.showAtLocation(mView, Gravity.BOTTOM, 0, 0);

        Button btn_dialog_confirm = (Button) view.findViewById(R.id.btn_set_popwindow_confirm);
        btn_dialog_confirm.setText(confirm);

        // The second confirm button carries the cancel label, while btn_set_popwindow_cancel keeps
        // the text from the layout.
        Button btn_dialog_confirm2 = (Button) view.findViewById(R.id.btn_set_popwindow_confirm2);
        btn_dialog_confirm2.setText(cancel);

        TextView tv_dialog_title = (TextView) view.findViewById(R.id.tv_set_popwindow_title);
        Button btn_dialog_cancel = (Button) view.findViewById(R.id.btn_set_popwindow_cancel);

        tv_dialog_title.setText(title);

        // All three handlers pass their own button as v, so the listener tells them apart by
        // v.getId(). A null listener just closes the popup.
        btn_dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        btn_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        btn_dialog_confirm2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public static void dismiss() {
        if (window != null) {
            window.dismiss();
        }
    }
}
