/*
 * Lets the user pick an employee to dispatch the order whose id arrives as the "serverId" extra.
 * onCreate checks connectivity, then posts for the personnel list. The reply is parsed into list,
 * and a handler message rebuilds the adapter over it. The send button needs the public static
 * bpaccountId to be non-null, then posts the dispatch. On success it returns RESULT_OK and
 * finishes. onDestroy resets bpaccountId.
 */
package com.dalderen.arbp.function.bbgj.orders.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BaseActivity;
import com.dalderen.arbp.base.UserBean;
import com.dalderen.arbp.function.bbgj.orders.adapter.UserItemSearchAdapter;
import com.dalderen.arbp.function.bbgj.orders.bean.WaitOrderBean;
import com.dalderen.arbp.net.APIProxy;
import com.dalderen.arbp.net.ConstantNet;
import com.dalderen.arbp.net.OnNetRequestListener;
import com.dalderen.arbp.net.RequestNetwork;
import com.dalderen.arbp.utils.other.NetWorkUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WaitOrderActivity extends BaseActivity implements View.OnClickListener{

	private ListView listView;
	private TextView tv_title;
	private List<WaitOrderBean> list;
	private UserItemSearchAdapter adapter;
	/**
	 * This is public and static, so it persists across instances until onDestroy clears it. While
	 * it is null, sending is refused.
	 */
	public static String bpaccountId = null;//被派单人宝盘号
	private Button send;
	private String serverId;
	/**
	 * The no-argument Handler binds to the thread that creates the activity. Every message builds
	 * a fresh adapter over the same list and sets it on the ListView.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			adapter = new UserItemSearchAdapter(WaitOrderActivity.this, list);
			listView.setAdapter(adapter);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orders_wait);
		list= new ArrayList<WaitOrderBean>();
		// This order id is sent with both the personnel request and the dispatch request.
		serverId=getIntent().getStringExtra("serverId");
		listView=(ListView) findViewById(R.id.waitorder_listView);
		tv_title=(TextView) findViewById(R.id.tv_title);
		send=(Button) findViewById(R.id.waitorder_send);
		tv_title.setText("选择员工");
		
		
		// Without a connection only a toast is shown; the back and send listeners are attached
		// only in the else branch.
		if (! NetWorkUtils.isConnectedByState(this)) {
			toastShow("无网络连接,请稍后再试...");
		}else {
			getPersonnel(ConstantNet.BUSINESS_ORDER_PERSON_URL,APIProxy.paramsToMap( 
					"accountId", UserBean.getInstance().getAccountId(),
					"serverId", serverId));
			
			findViewById(R.id.img_btn_back).setOnClickListener(this);
			send.setOnClickListener(this);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_btn_back:
			finishiCurrentActivity();
			break;
		case R.id.waitorder_send:
			// This guard refuses to dispatch until an employee id is present.
			if (bpaccountId == null) {
				toastShow("请选择被派单人员");
				break;
			}
			sendOrder(ConstantNet.BUSINESS_ORDER_SEND_URL,APIProxy.paramsToMap( 
					"accountId", UserBean.getInstance().getAccountId(),
					"serverId", serverId,
					"bpaccountId", bpaccountId));
			break;
		}
	}
	private void sendOrder(String url,Map<String, String> addParams){
		RequestNetwork.postRequest("派单", url, addParams, new OnNetRequestListener() {
			
			@Override
			public void onSuccess(String title, String data) {
				// RESULT_OK is set before finishing so the starting screen's onActivityResult sees
				// it; the screens above act only on RESULT_OK.
				setResult(RESULT_OK);
				toastShow("派单成功");
				finishiCurrentActivity();
			}
			
			@Override
			public void onFaild(String title, String data) {
				toastShow("派单失败");
			}
		});
	}
	
	private void getPersonnel(String url,Map<String, String> addParams){
		RequestNetwork.postRequest("获取派单人", url, addParams, new OnNetRequestListener() {
			
			@Override
			public void onSuccess(String title, String data) {
				Gson gson = new Gson();
				// The TypeToken keeps the element type, so Gson yields WaitOrderBean objects.
				List<WaitOrderBean> personnel=gson.fromJson(data,new TypeToken<List<WaitOrderBean>>(){}.getType());
				// Clearing before adding leaves only the latest reply in the list.
				list.clear();
				list.addAll(personnel);
				
				// Building the adapter is handed to the handler, so it runs on the handler's
				// thread, not inside the network callback.
				handler.sendEmptyMessage(0);
			}
			
			@Override
			public void onFaild(String title, String data) {
				toastShow("获取数据失败");
			}
		});
	}
	
	private void toastShow(String mContent) {
		Toast.makeText(this, mContent, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This clears the pick so a later dispatch screen starts with nobody selected.
		bpaccountId = null;
	}
	
	
}
