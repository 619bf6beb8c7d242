/*
 * Lists the devices of one pass area received in the intent and sends open-door requests for them.
 * onCreate posts a request for the area's devices, and onSuccess either builds the device grid or,
 * once isOpen is set, shows a toast chosen by type. isOpen and type are state shared by both kinds
 * of request, since this activity is the listener for both. A device of type "02" is opened at
 * once with type 1. A device of type "01" first opens EnterDoorDialogActivity, and
 * onActivityResult then sends the request with type 2 or 3 depending on the choice.
 */
package com.dalderen.arbp.function.door.acyivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BaseActivity;
import com.dalderen.arbp.database.DataHelper;
import com.dalderen.arbp.function.door.adapter.MyPassAreaRecycleAdapter;
import com.dalderen.arbp.function.door.bean.MyPassAreaBean;
import com.dalderen.arbp.net.APIProxy;
import com.dalderen.arbp.net.ConstantNet;
import com.dalderen.arbp.net.OnNetRequestListener;
import com.dalderen.arbp.net.RequestNetwork;
import com.dalderen.arbp.utils.other.JsonTool;
import com.dalderen.arbp.utils.other.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MyPassAreaOpenDoorActivity extends BaseActivity implements OnNetRequestListener{
    private TextView title;
    private TextView tv_title;
    private MyPassAreaRecycleAdapter areaAdapter;

    private List<MyPassAreaBean> list = new ArrayList<>();
    /**
     * Holds the area from the intent at first, then the tapped device. onActivityResult reads the
     * device code from it, so it must hold the device by then.
     */
    private MyPassAreaBean bean;
    private static final int CODE_SELECT_TYPE = 1001;
    private ImageView img_btn_back;
    private RecyclerView recyclerView;
    /**
     * While false, the next onSuccess is read as the device list; once true, it is read as an
     * open-door result. type is 1 for a door, 2 for a gate entry, 3 for a gate exit and 0 before
     * any open request.
     */
    private boolean isOpen = false;
    private int type = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataHelper db = new DataHelper(this);
        db.query(DataHelper.NEW_TABLE_USER);
        setContentView(R.layout.activity_pass_area_open_door);
        // The area passed by MyPassAreaActivity under the "data" key.
        bean = (MyPassAreaBean) getIntent().getSerializableExtra("data");
        findViews();
        String data = JsonTool.JosnToolOpenDoor(bean.getArrangeId());
        // Reset so that the first reply is parsed as the device list.
        type = 0;
        isOpen = false;
        RequestNetwork.postRequest("同行区域", ConstantNet.MY_TRAFFICAREA_MYDECE, APIProxy.getParams(data), this);
    }

    private void findViews() {
        title = (TextView) findViewById(R.id.tv_my_pass_area_title);
        title.setText(bean.getArrangeName());
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("门禁");
        img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        img_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishiCurrentActivity();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A cancelled dialog sends nothing and leaves isOpen and type
        // as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_SELECT_TYPE:
                    String oiType;
                    // A "data" extra of "0" maps to oiType "00" and type 2, and any other value
                    // maps to "01" and type 3.
                    if (data.getStringExtra("data").equals("0")){
                        oiType = "00";
                        type = 2;
                    }else {
                        oiType = "01";
                        type = 3;
                    }
                    // bean is the device tapped in the grid, stored by the item click listener
                    // before the dialog opened.
                    String jsons = JsonTool.JosnToolOpenDoor(bean.getDeviceCode(), oiType, this);
                    isOpen = true;
                    RequestNetwork.postRequest("同行区域", ConstantNet.MY_TRAFFICAREA_OPENG_DOOE, APIProxy.getParams(jsons), this);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onSuccess(String title, String data) {
        // isOpen is never reset after an open request, so every later reply is read as an
        // open-door result.
        if (isOpen){
            if (type == 1){
                ToastUtils.showToastShort(this,"开门成功");
            }else if (type == 2){
                ToastUtils.showToastShort(this,"闸道入口开");
            }else if (type == 3){
                ToastUtils.showToastShort(this,"闸道出口开");
            }
        }else {
            // The reply is parsed as a JSON array of devices and replaces list. The click listener
            // reads the same field, so its positions match the adapter's.
            list = new Gson().fromJson(data, new TypeToken<List<MyPassAreaBean>>() {}.getType());
            for (MyPassAreaBean bean : list) {
                // Every device is tagged with TYPE_DEVICE, distinct from the TYPE_PROJECT headers
                // in the area list. All of them go to the shared adapter.
                bean.setType(MyPassAreaRecycleAdapter.TYPE_DEVICE);
            }
            areaAdapter = new MyPassAreaRecycleAdapter(MyPassAreaOpenDoorActivity.this, list, new MyPassAreaRecycleAdapter.OnAreaItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The tapped device is kept in bean for onActivityResult.
                    bean = list.get(position);
                    // An "01" device first needs a choice of entry or exit, while an "02" device
                    // is opened at once with oiType "00". Any other device type does nothing.
                    if (bean.getDeviceType().equals("01")) {
                        Intent intent = new Intent(MyPassAreaOpenDoorActivity.this, EnterDoorDialogActivity.class);
                        startActivityForResult(intent, CODE_SELECT_TYPE);
                    } else if (bean.getDeviceType().equals("02")) {
                        String jsons = JsonTool.JosnToolOpenDoor(bean.getDeviceCode(), "00", MyPassAreaOpenDoorActivity.this);
                        type = 1;
                        isOpen = true;
                        RequestNetwork.postRequest("同行区域", ConstantNet.MY_TRAFFICAREA_OPENG_DOOE, APIProxy.getParams(jsons), MyPassAreaOpenDoorActivity.this);
                    }
                }
            });
            recyclerView.setAdapter(areaAdapter);
        }
    }

    @Override
    public void onFaild(String title, String data) {
        // Only a toast is shown, and isOpen and type stay unchanged.
        ToastUtils.showToastShort(this,data);
    }
}
