/*
 * Shows a dialog-styled two-option chooser that is used either for gender or for
 * complaint/suggestion type, depending on the boolean "type" extra. onCreate sets the title,
 * labels and initial selection from the intent, and a RadioGroup listener keeps the shared content
 * field in step with the checked button. The confirm button returns content under the "data" extra
 * with RESULT_OK. An ACTION_UP that reaches the activity's own touch handling closes it without
 * setting any result.
 */
package com.dalderen.arbp.function.usercenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BaseActivity;

/**
 * 选择性别
 */
public class ChoiceSexDialogActivity extends BaseActivity {
    private RadioGroup rg_dialog_Sex = null;
    private RadioButton rb_dialog_ms = null;
    private RadioButton rb_dialog_sir = null;
    private Button btn_dialog_confirm;
    private TextView tv_dialog_title;
    /**
     * True selects gender mode, false selects complaint/suggestion mode; read once in onCreate and
     * used again by the check listener.
     */
    private boolean type;
    /**
     * Text handed back on confirm; it stays null in gender mode until a button is checked.
     */
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 点击dialog外边不由系统关闭
        this.setFinishOnTouchOutside(false);
        this.setContentView(R.layout.activity_choice_sex_dialog);
        rg_dialog_Sex = (RadioGroup) findViewById(R.id.rg_dialog_Sex);
        tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
        rb_dialog_ms = (RadioButton) findViewById(R.id.rb_dialog_ms);
        rb_dialog_sir = (RadioButton) findViewById(R.id.rb_dialog_sir);
        btn_dialog_confirm = (Button) findViewById(R.id.btn_dialog_confirm);
        //判断是选择性别
        type = getIntent().getBooleanExtra("type", false);
        // Incoming gender: 1 checks the male button, 2 the female one, and 0 or any other value
        // leaves both unchecked, so confirming at once returns a null "data" extra.
        int sign = getIntent().getIntExtra("data", 0);
        if (type) {
            tv_dialog_title.setText("选择性别");
            rb_dialog_ms.setText("女士");
            rb_dialog_sir.setText("男士");
            // These setChecked calls run before the listener is registered, so content has to be
            // assigned here directly rather than by the listener.
            if (sign == 0) {
                rb_dialog_ms.setChecked(false);
                rb_dialog_sir.setChecked(false);
            } else if (sign == 1) {
                rb_dialog_sir.setChecked(true);
                content = "男";

            } else if (sign == 2) {
                rb_dialog_ms.setChecked(true);
                content = "女";
            }
        } else {
            // Suggestion mode always starts with "建议" checked and preset, so confirming without
            // touching anything returns "建议".
            tv_dialog_title.setText("选择投诉建议类型");
            content = "建议";
            rb_dialog_sir.setChecked(true);
            rb_dialog_ms.setText("投诉");
            rb_dialog_sir.setText("建议");
        }
        // Maps the checked button id to the text for the current mode, so the female/complaint
        // button and the male/suggestion button share one view each.
        rg_dialog_Sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (type) {
                    if (checkedId == rb_dialog_ms.getId()) {
                        content = "女";
                    } else if (checkedId == rb_dialog_sir.getId()) {
                        content = "男";
                    }
                } else {
                    if (checkedId == rb_dialog_ms.getId()) {
                        content = "投诉";
                    } else if (checkedId == rb_dialog_sir.getId()) {
                        content = "建议";
                    }
                }
            }
        });
        btn_dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("data", content);
                setResult(Activity.RESULT_OK, intent);
                finishiCurrentActivity();
            }
        });

    }

    /**
     * 当点击界面外的区域,退出界面
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP finishes; other actions go to the default handling, and the up event is
        // reported as consumed.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            finishiCurrentActivity();
        } else {
            return super.onTouchEvent(event);
        }
        return true;
    }

}
