/*
 * Shows a titled list of the AddressBean items passed in under the "name" and "list" extras. The
 * tapped item is returned as the "AddressBean" extra with RESULT_OK. CreatePropertyServeActivity
 * uses this screen for both project addresses and service types.
 */
package com.dalderen.arbp.function.property.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BaseActivity;
import com.dalderen.arbp.bean.AddressBean;
import com.dalderen.arbp.function.property.adapter.DialogItmeAdapter;

import java.util.ArrayList;

public class DialogItmeActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private TextView tv_dialog_title;
    private String name;
    private ListView listView_dialog_item;
    private DialogItmeAdapter adapter;
    private ArrayList<AddressBean> addressBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window does not finish on outside touches by itself. onTouchEvent instead closes on
        // any finger lift the list does not consume, without setting a result, so the caller
        // receives a cancel.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_dialog_itme);
        tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
        listView_dialog_item = (ListView) findViewById(R.id.listView_dialog_item);
        listView_dialog_item.setOnItemClickListener(this);
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        addressBeanList = (ArrayList<AddressBean>) intent.getSerializableExtra("list");
        tv_dialog_title.setText(name);
        adapter = new DialogItmeAdapter(this,addressBeanList);
        listView_dialog_item.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same list given to the adapter, so the returned bean is the row
        // that was tapped.
        AddressBean bean = addressBeanList.get(position);
        Intent intent = new Intent();
        intent.putExtra("AddressBean",bean);
        setResult(RESULT_OK,intent);
        finishiCurrentActivity();
    }
    public boolean onTouchEvent(MotionEvent event){

        if(event.getAction()==MotionEvent.ACTION_UP){
            finishiCurrentActivity();
        } else {
            return super.onTouchEvent(event);
        }
        return true;
    }

}
