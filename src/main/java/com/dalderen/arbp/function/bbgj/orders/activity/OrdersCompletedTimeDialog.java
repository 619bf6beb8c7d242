/*
 * A dialog-styled activity that accepts one work order. The user picks an expected completion
 * window on a wheel, and the button posts the account id, the serverId from the launching intent
 * and the window's code. On success it sets RESULT_OK and finishes, so the screen that opened it
 * can reload. On failure it shows the returned message and stays open for another try.
 */
package com.dalderen.arbp.function.bbgj.orders.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BaseActivity;
import com.dalderen.arbp.base.UserBean;
import com.dalderen.arbp.net.APIProxy;
import com.dalderen.arbp.net.ConstantNet;
import com.dalderen.arbp.net.OnNetRequestListener;
import com.dalderen.arbp.net.RequestNetwork;
import com.dalderen.arbp.utils.other.TimeDate;
import com.dalderen.arbp.widgets.WheelView;

import java.util.Map;

public class OrdersCompletedTimeDialog extends BaseActivity {
    private WheelView time;
    private Button bt;
    private TimeDate timeDate;
    private String serverId;
    /**
     * Codes follow the mapping in onSelected: "1" for one hour, "2" for three hours, "3" for one
     * day; "2" is sent unless the wheel reports another choice.
     */
    private String selectorTime = "2";//选择的时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tapping outside the window finishes the activity without sending anything.
        setFinishOnTouchOutside(true);
        // Sent as the serverId parameter; the launching intent must carry it.
        serverId = getIntent().getStringExtra("serverId");
        timeDate = new TimeDate();
        setContentView(R.layout.activity_orders_com_time);
        time = (WheelView) findViewById(R.id.wheelview_time);
        bt = (Button) findViewById(R.id.wheelview_tv_ok);
        time.setSeletion(1);
        time.setItems(timeDate.getTime2());
        time.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

            @Override
            public void onSelected(int selectedIndex, String item) {
                // Only these three labels change the code; any other item keeps the previous one.
                if (item.equals("1小时内")) {
                    selectorTime = "1";
                } else if (item.equals("3小时内")) {
                    selectorTime = "2";
                } else if (item.equals("1天内")) {
                    selectorTime = "3";
                }
            }
        });
        bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every tap posts a new request with the code selected at that moment.
                orferReceiving(APIProxy.paramsToMap("accountId",
                        UserBean.getInstance().getAccountId(),//帐号ID
                        "serverId", serverId,//工单ID
                        "pretime", selectorTime));//预计完成时间
            }
        });
    }

    /**
     * 接单
     */
    private void orferReceiving(Map<String, String> addParams) {
        RequestNetwork.postRequest("接单",
                ConstantNet.BUSINESS_ORDER_REECEIVING_URL, addParams, new OnNetRequestListener() {
                    @Override
                    public void onSuccess(String title, String data) {
                        toastShow("接单成功");
                        // RESULT_OK tells the screen that opened this one that the order was
                        // accepted.
                        setResult(RESULT_OK);
                        finishiCurrentActivity();
                    }

                    @Override
                    public void onFaild(String title, String data) {
                        // On failure the dialog stays open with the same selection, so the button
                        // can be pressed again.
                        toastShow(data);
                    }
                });
    }

    private void toastShow(String mContent) {
        Toast.makeText(this, mContent, Toast.LENGTH_SHORT).show();
    }
}
