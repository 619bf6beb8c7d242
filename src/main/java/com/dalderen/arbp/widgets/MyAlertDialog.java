/*
 * Wraps an AlertDialog that shows a title, either read-only text or an editable field, and two
 * buttons. The dialog is shown inside the constructor, so the setters change views that are
 * already on screen. Button listeners come from setPositiveButton and setNegativeButton, and
 * neither button closes the dialog unless its listener calls dismiss.
 */
package com.dalderen.arbp.widgets;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalderen.arbp.R;

public class MyAlertDialog {
    private Button btn_dialog_confirm;
    private Button btn_dialog_cancel;
    private TextView tv_dialog_title;
    private TextView tv_content;
    private EditText edt_dialog;
    private AlertDialog dialog;

    public MyAlertDialog(Activity mContext, boolean textOnly) {
        dialog = new AlertDialog.Builder(mContext).create();
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.layout_my_alert_dialog, null);
        dialog.setView(contentView);
        dialog.show();
        Window window = dialog.getWindow();

        // The window's content is replaced after show(), so the views found below come from this
        // layout rather than from contentView.
        window.setContentView(R.layout.layout_my_alert_dialog);

        tv_dialog_title = (TextView) window.findViewById(R.id.tv_set_popwindow_title);
        tv_content = (TextView) window.findViewById(R.id.tv_dialog_content);
        edt_dialog = (EditText) window.findViewById(R.id.edt_dialog);

        // textOnly picks which of the two views is shown and sets the other to GONE. setContentTv
        // therefore only matters in text mode, and setHint, setContent and getContent only in edit
        // mode.
        if (textOnly) {
            tv_content.setVisibility(View.VISIBLE);
            edt_dialog.setVisibility(View.GONE);
            edt_dialog.setBackgroundColor(Color.parseColor("#ffffff"));
            edt_dialog.setGravity(Gravity.CENTER);
            edt_dialog.setEnabled(false);
        } else {
            edt_dialog.setVisibility(View.VISIBLE);
            tv_content.setVisibility(View.GONE);
        }
        btn_dialog_confirm = (Button) window.findViewById(R.id.btn_set_popwindow_confirm);
        btn_dialog_cancel = (Button) window.findViewById(R.id.btn_set_popwindow_cancel);


    }

    public void setHint(String hint) {
        edt_dialog.setHint(hint);
    }

    public void setContentTv(String data) {
        tv_content.setText(data);
    }

    public void setContent(String data) {
        edt_dialog.setTextColor(Color.parseColor("#81939d"));
        edt_dialog.setText(data);
    }

    public void setTitle(String title) {
        tv_dialog_title.setText(title);

    }

    public void setCancelable(boolean isCancelable) {
        dialog.setCancelable(isCancelable);
    }

    public void setSendBt(String data) {

        btn_dialog_confirm.setText(data);
    }

    /**
     * isForce must not be null. The value "2" hides the cancel button, any other value leaves it
     * visible, and the label is set in both cases.
     */
    public void setCancelBt(String title, String isForce) {

        if (isForce.equals("2")) {
            btn_dialog_cancel.setVisibility(View.GONE);
        }

        btn_dialog_cancel.setText(title);
    }

    /**
     * An empty field yields a fixed message rather than "", so callers cannot test the result for
     * emptiness and must compare it with that text instead.
     */
    public String getContent() {
        String data = edt_dialog.getText().toString();
        if (data.isEmpty()) {
            data = "不能为空";
        }
        return data;
    }

    public void setPositiveButton(View.OnClickListener listener) {
        btn_dialog_confirm.setOnClickListener(listener);
    }

    public void setNegativeButton(View.OnClickListener listener) {
        btn_dialog_cancel.setOnClickListener(listener);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }


}
