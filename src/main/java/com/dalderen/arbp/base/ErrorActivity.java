/*
 * Shows the activity_error layout. Its back button closes this screen through the activity stack,
 * which both removes the screen from the stack and finishes it.
 */
package com.dalderen.arbp.base;

import android.os.Bundle;
import android.view.View;

import com.dalderen.arbp.R;

/**
 * 数据不存在时的提示页面
 */
public class ErrorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
        findViewById(R.id.img_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishiCurrentActivity();
            }
        });
    }
}
