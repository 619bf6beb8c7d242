/*
 * Shows a small choice screen and reports the choice to the activity that started it for a result.
 * Tapping the enter or exit view sets RESULT_OK with a "data" extra, then closes. The cancel view,
 * and a released touch that no child consumes, close the screen without setting a result.
 */
package com.dalderen.arbp.function.door.acyivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BaseActivity;

/**
 * Dialog-style screen asking how a gate is passed. Returns the "data" extra with RESULT_OK:
 * "0" for the entrance, "1" for the exit.
 */
public class EnterDoorDialogActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the dialog window's own close-on-outside-touch, so closing is handled only by
        // onClick and onTouchEvent below.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_enter_door_dialog);
        findViewById(R.id.tv_enter).setOnClickListener(this);
        findViewById(R.id.tv_exit).setOnClickListener(this);
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel sets no result, so the caller receives the default RESULT_CANCELED with no data.
        if (v.getId() != R.id.tv_dialog_cancel) {
            Intent intent = new Intent();
            // Only three views have this listener, so any id other than tv_enter here is tv_exit,
            // which maps to "1".
            intent.putExtra("data", v.getId() == R.id.tv_enter ? "0" : "1");
            setResult(RESULT_OK, intent);
        }
        finishiCurrentActivity();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release of a touch that no child view consumed ends the screen. The caller gets
        // RESULT_CANCELED, as for cancel.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            finishiCurrentActivity();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
