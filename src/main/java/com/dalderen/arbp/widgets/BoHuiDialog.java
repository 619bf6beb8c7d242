/*
 * Collects two required text entries in a custom dialog that appears as soon as the object is
 * constructed. The constructor shows the dialog and looks up its fields. A caller then attaches a
 * confirm action through setOnConfirm and reads the entries with getYuanYin and getJianYi. The
 * cancel button and dismiss close the dialog.
 */
package com.dalderen.arbp.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalderen.arbp.R;

public class BoHuiDialog {
    private Button btn_ok;
    private Button btn_cancel;
    private EditText edt_yuanyin;
    private EditText edt_jianyi;
    private AlertDialog dialog;
    private Activity activity;

    public BoHuiDialog(Activity activity) {
        this.activity = activity;
        dialog = new AlertDialog.Builder(activity).create();
        LinearLayout contentView = (LinearLayout) ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_bohui_dialog, null);
        dialog.setView(contentView);
        // The dialog is shown first so that the layout set on the window next replaces the alert's
        // own content. The views looked up below belong to that second inflation, not to
        // contentView.
        dialog.show();
        Window window = dialog.getWindow();

        window.setContentView(R.layout.layout_bohui_dialog);

        edt_yuanyin = (EditText) window.findViewById(R.id.edt_yuanyin);
        edt_jianyi = (EditText) window.findViewById(R.id.edt_jianyi);
        btn_ok = (Button) window.findViewById(R.id.btn_ok);
        btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public String getYuanYin() {
        return edt_yuanyin.getText().toString();
    }

    public String getJianYi() {
        return edt_jianyi.getText().toString();
    }

    /**
     * The confirm button does nothing until this is called, and it never closes the dialog itself.
     * The listener runs only when both fields are non-empty, so it must call dismiss. Text made
     * only of spaces counts as filled, since only the exact empty string is refused.
     */
    public void setOnConfirm(final View.OnClickListener listener) {
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!edt_yuanyin.getText().toString().equals("") && !edt_jianyi.getText().toString().equals("")) {
                    listener.onClick(v);
                } else {
                    Toast.makeText(activity, "请完善退回信息", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void setCancelable(boolean isCancelable) {
        dialog.setCancelable(isCancelable);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }


}
