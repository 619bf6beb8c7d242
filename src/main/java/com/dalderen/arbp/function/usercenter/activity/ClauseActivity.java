/*
 * Shows the user agreement layout, sets the title text, and closes the screen when the back image
 * is tapped.
 */
package com.dalderen.arbp.function.usercenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BaseActivity;

/**
 * 用户协议
 */
public class ClauseActivity extends BaseActivity {
    private ImageView img_btn_back;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clause);
        img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("用户协议");
        img_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishiCurrentActivity comes from BaseActivity and closes this screen.
                finishiCurrentActivity();
            }
        });
    }
}
