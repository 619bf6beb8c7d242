/*
 * Shows one work order fetched from the server by the "serverId" extra, and lets the user accept,
 * complete, dispatch or revoke it. onCreate reads the extras and binds the views, then
 * getOrderDetails posts the request; a parsed reply fills propertyBean, picPathList and list, and
 * a message to handler moves the view updates onto the main thread, where the status code picks
 * the button labels and visibility. The two action buttons check the network and the jd flag, then
 * either ask for confirmation before a complete or revoke request, or open another screen for a
 * result whose RESULT_OK reloads the order. A successful complete or revoke sets RESULT_OK and
 * closes the screen.
 */
package com.dalderen.arbp.function.bbgj.orders.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BaseActivity;
import com.dalderen.arbp.base.ErrorActivity;
import com.dalderen.arbp.base.ImagePagerActivity;
import com.dalderen.arbp.base.UserBean;
import com.dalderen.arbp.function.maintab.activity.MainTabActivity;
import com.dalderen.arbp.function.property.adapter.OrderScheduleAdapterIM;
import com.dalderen.arbp.function.property.adapter.OrderScheduleAdapterTV;
import com.dalderen.arbp.function.property.bean.PropertyServerDetailBean;
import com.dalderen.arbp.net.APIProxy;
import com.dalderen.arbp.net.ConstantNet;
import com.dalderen.arbp.net.OnNetRequestListener;
import com.dalderen.arbp.net.RequestNetwork;
import com.dalderen.arbp.utils.other.NetWorkUtils;
import com.dalderen.arbp.utils.other.ToastUtils;
import com.dalderen.arbp.widgets.CantScrollListView;
import com.dalderen.arbp.widgets.MyAlertDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrdersDetailActivity extends BaseActivity implements OnClickListener{
	/**
	 * Text fields filled by handler; join and send are the two action buttons whose label and
	 * visibility depend on the order status.
	 */
	private TextView 					tv_title, content_tv, odd_tv, pro_server_type_tv, 
							project_tv, address_tv, name_tv, time_tv, phone_tv, type_tv,
							join, send, or_yuorder_title, or_yuorder_content, or_yutime_title;
	/**
	 * Four fixed picture slots, filled in order from the first four entries of picPathList.
	 */
	private ImageView 					pro_server_im1, pro_server_im2, pro_server_im3, pro_server_im4;
	private LinearLayout 				horizontalListView, time_lin;
 	/**
 	 * Starts empty and is replaced by the parsed bean's picture list; it is also the list handed
 	 * to ImagePagerActivity, so slot k opens page k of the same data.
 	 */
 	private ArrayList<String> 			picPathList;
	private CantScrollListView 			list_tv, list_im;
	private OrderScheduleAdapterTV 		adapter_tv;
	private OrderScheduleAdapterIM 		adapter_im;
	/**
	 * Schedule entries from the parsed bean, shared by both list adapters.
	 */
	private List<PropertyServerDetailBean> 
										list;
	/**
	 * serverId is sent with every request; jd must be "1" for either action button to do anything;
	 * pd of "1" makes the send button visible.
	 */
	private String 						serverId, jd, pd;
	private ProgressDialog 				progressDialog;
	/**
	 * Last confirmation dialog built by setDialog, kept so onDestroy can close it.
	 */
	private MyAlertDialog 				dialog;
	private ScrollView 					scrollView;
	private TextView 					or_yutime_tv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orders_detail);
		list = new ArrayList<PropertyServerDetailBean>();
		picPathList = new ArrayList<String>();
		// Missing extras leave these fields null; the checks below use "1".equals(...) or a null
		// test, so null simply means "not allowed" or "leave as laid out".
		serverId = getIntent().getStringExtra("serverId");
		pd = getIntent().getStringExtra("pd");
		jd = getIntent().getStringExtra("jd");
		findViewById();
 		// Runs after the views are bound because the reply handler writes straight into them.
 		getOrderDetails();
	}
	
	/**
	 * Loads picPathList at the given index into the view, showing the default head icon while
	 * loading and when loading fails; the index must be below the list size.
	 */
	private void glideMethod( int posotion, ImageView iview) {
        Glide.with(this)
        		.load(picPathList.get(posotion))  // 加载地址,参数可以为 资源ID,URL地址
                .crossFade()    // 加载图时会有个淡入,这个效果可取消
                .placeholder(R.drawable.icon_exist_account_head)  // 无图时显示的图
                .error(R.drawable.icon_exist_account_head)  	  // 加载出错时显示的图,中间的参数也可以是资源ID
                .diskCacheStrategy(DiskCacheStrategy.ALL)         // 设置图片的缓存方式
                .into(iview);
    }
	
	private void findViewById() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("工单详情");
		findViewById(R.id.img_btn_back).setOnClickListener(this);
		scrollView = (ScrollView) findViewById(R.id.order_scrollview);
		pro_server_im1 = (ImageView) findViewById(R.id.pro_server_im1);
		pro_server_im2 = (ImageView) findViewById(R.id.pro_server_im2);
		pro_server_im3 = (ImageView) findViewById(R.id.pro_server_im3);
		pro_server_im4 = (ImageView) findViewById(R.id.pro_server_im4);
		or_yuorder_title = (TextView) findViewById(R.id.or_yuorder_title);
		or_yuorder_content = (TextView) findViewById(R.id.or_yuorder_content);
		horizontalListView = (LinearLayout) findViewById(R.id.horizon_listview);
		join = (Button) findViewById(R.id.orderdetails_join_bt);
		send = (Button) findViewById(R.id.orderdetails_send_bt);
		or_yutime_tv = (TextView) findViewById(R.id.or_yutime);
		or_yutime_title = (TextView) findViewById(R.id.or_yutime_title);
		time_lin = (LinearLayout) findViewById(R.id.or_lin_time);
		list_tv = (CantScrollListView) findViewById(R.id.orderdetails_list_tv);
		list_im = (CantScrollListView) findViewById(R.id.orderdetails_list_im);	
		odd_tv = (TextView) findViewById(R.id.pro_server_odd_tv);	
		pro_server_type_tv = (TextView) findViewById(R.id.pro_server_type_tv);
		project_tv = (TextView) findViewById(R.id.or_project);
		address_tv = (TextView) findViewById(R.id.or_address);
		content_tv = (TextView) findViewById(R.id.or_content);
		name_tv = (TextView) findViewById(R.id.or_name);
		time_tv = (TextView) findViewById(R.id.or_time);
		phone_tv = (TextView) findViewById(R.id.or_phone);
		type_tv = (TextView) findViewById(R.id.or_type);
		
		join.setOnClickListener(this);
		send.setOnClickListener(this);
		pro_server_im1.setOnClickListener(this);
		pro_server_im2.setOnClickListener(this);
		pro_server_im3.setOnClickListener(this);
		pro_server_im4.setOnClickListener(this);
				
		// With pd null the send button keeps its layout visibility; for example pd "0" hides it
		// and "1" shows it.
		if (pd != null) {
			if (pd.equals("1")) {
				send.setVisibility(View.VISIBLE);
			} else {
				send.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent im;
		switch (v.getId()) {
		case R.id.img_btn_back:
			finishiCurrentActivity();
			break;
		case R.id.pro_server_im1:
			// The pager is started at the page matching the tapped slot, and only when the slot
			// holds a drawable.
			if (pro_server_im1.getDrawable() != null) {
				im = new Intent(this, ImagePagerActivity.class);
				im.putStringArrayListExtra("data", picPathList);
				im.putExtra("page", 0);
				startActivity(im);
			}
			break;
		case R.id.pro_server_im2:
			if (pro_server_im2.getDrawable() != null) {
				im = new Intent(this, ImagePagerActivity.class);
				im.putStringArrayListExtra("data", picPathList);
				im.putExtra("page", 1);
				startActivity(im);
			}
			break;
		case R.id.pro_server_im3:
			if (pro_server_im3.getDrawable() != null) {
				im = new Intent(this, ImagePagerActivity.class);
				im.putStringArrayListExtra("data", picPathList);
				im.putExtra("page", 2);
				startActivity(im);
			}
			break;
		case R.id.pro_server_im4:
			if (pro_server_im4.getDrawable() != null) {
				im = new Intent(this, ImagePagerActivity.class);
				im.putStringArrayListExtra("data", picPathList);
				im.putExtra("page", 3);
				startActivity(im);
			}
			break;
		case R.id.orderdetails_join_bt:
			// Both actions refuse to start without a connection, before any permission check or
			// request.
			if (!NetWorkUtils.isConnectedByState(this)) {
				toastShow("无网络连接,请稍后再试...");
				return;
			}
			
			// With permission, an order whose type text is "已接单" gets a completion confirmation;
			// otherwise OrdersCompletedTimeDialog is opened for a result with the order id.
			if ("1".equals(jd)) {
				if (propertyBean.getType().equals("已接单")) {
					setDialog("完成工单", "确定完成工单？", false);
				} else {
					Intent intent = new Intent(this, OrdersCompletedTimeDialog.class);
					intent.putExtra("serverId", serverId);
					startActivityForResult(intent, 0);
				}
			} else {
				toastShow("你没有权限");
			}
			break;
		case R.id.orderdetails_send_bt:
			if (!NetWorkUtils.isConnectedByState(this)) {
				toastShow("无网络连接,请稍后再试...");
				return;
			}
			
			if ("1".equals(jd)) {
				// Status "04" means this button reads "撤回" (see handler), so it asks to revoke;
				// any other status opens WaitOrderActivity for a result.
				if (propertyBean.getStatusCode().equals("04")) {
					setDialog("撤回工单", "确定撤回工单？", true);
				} else {
					Intent intent = new Intent(this, WaitOrderActivity.class);
					intent.putExtra("serverId", serverId);				
					startActivityForResult(intent, 0);
				}
			} else {
				toastShow("你没有权限");
			}
			break;
		}		
	}
	
	 @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				getOrderDetails();
			}
    }	 
	
	/**
	 * With recall true, confirming revokes the order; with false, it completes it. The dialog is kept
	 * in a field so onDestroy can dismiss it.
	 */
	private void setDialog(String title, String content, boolean recall) {
		dialog = new MyAlertDialog(this, true);
		dialog.setTitle(title);
		dialog.setContentTv(content);
		dialog.setNegativeButton(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (dialog!=null) dialog.dismiss();
			}
		});
		dialog.setPositiveButton(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (recall) {
					recalurl();
				} else {
					completeOrder();
				}
				if (dialog!=null) dialog.dismiss();
			}
		});
	}
	
	/**
	 * Posts the account and order ids to the completion endpoint; success marks the result OK,
	 * shows a toast and closes the screen, failure shows the server's message text.
	 */
	private void completeOrder() {
		Map<String, String> params = APIProxy.paramsToMap(
				"accountId", UserBean.getInstance().getAccountId(),
				"serverId", serverId);
		RequestNetwork.postRequest(this, "完成工单", ConstantNet.BUSINESS_ORDER_OVER_URL,
				params, new OnNetRequestListener() {
					
					@Override
					public void onSuccess(String title, String data) {
						setResult(RESULT_OK);
						toastShow("工单完成");
						finishiCurrentActivity();
					}
					
					@Override
					public void onFaild(String title, String data) {
						toastShow(data);
					}
				});
	}
	
	/**
	 * Same request shape as completeOrder but sent to the revoke endpoint, with the same success
	 * and failure handling.
	 */
	private void recalurl() {
		Map<String, String> params = APIProxy.paramsToMap(
				"accountId", UserBean.getInstance().getAccountId(),
				"serverId", serverId);
		RequestNetwork.postRequest(this, "撤回工单", ConstantNet.BUSINESS_REVOKE_URL,
				params, new OnNetRequestListener() {
					
					@Override
					public void onSuccess(String title, String data) {
						setResult(RESULT_OK);
						toastShow("工单撤回");
						finishiCurrentActivity();
					}
					
					@Override
					public void onFaild(String title, String data) {
						toastShow(data);
					}
				});
	}
	
	private void getOrderDetails() {
		// Indeterminate progress dialog that back can cancel; every reply path below closes it,
		// either directly or after handler runs.
		progressDialog = ProgressDialog.show(this, "请稍等...", "获取数据中...", true);
		progressDialog.setCancelable(true);
		Map<String, String> params = APIProxy.paramsToMap(
				"accountId", UserBean.getInstance().getAccountId(),
				"serverId", serverId);
		RequestNetwork.postRequest(this, "工单详情", ConstantNet.SERVER_INFO,
				params, new OnNetRequestListener() {
					
					@Override
					public void onSuccess(String title, String data) {
						// An empty JSON object reply sends the user to ErrorActivity and closes
						// this screen instead of showing blank fields.
						if (data.equals("{}")) {
							Intent intent = new Intent(OrdersDetailActivity.this, ErrorActivity.class);
							startActivity(intent);
							finishiCurrentActivity(); 
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						} else {
							try {
								// The parse and the cast of the picture list both sit inside the
								// try, so a failure in either closes the progress dialog and shows
								// the parse-failure toast.
								propertyBean = new Gson().fromJson(data, PropertyServerDetailBean.class);
								picPathList = (ArrayList<String>) propertyBean.getPicPath();
								list = propertyBean.getpList();
								// The handler was created with the activity, so its handleMessage
								// runs on the main thread where view updates are allowed.
								handler.sendEmptyMessage(0);
							} catch (Exception e) {
								e.printStackTrace();
								if (progressDialog != null) {
									progressDialog.dismiss();
								}
								ToastUtils.showToastShort(OrdersDetailActivity.this, "数据解析失败");
							}
						}
					}
					
					@Override
					public void onFaild(String title, String data) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						toastShow(data);
					}
				});
	}
	
	private void toastShow(String mContent) {
		Toast.makeText(this, mContent, Toast.LENGTH_SHORT).show();
	}
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) dialog.dismiss();
		// When MainTabActivity.isRunApplicat is 0, closing this screen starts MainTabActivity.
		if (MainTabActivity.isRunApplicat == 0) {
			Intent intent = new Intent(this, MainTabActivity.class);
			startActivity(intent);
		}
	}
    
    /**
     * Fills the screen from propertyBean; does nothing but close the progress dialog if
     * propertyBean is null.
     */
    private Handler handler = new Handler(){ 

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (propertyBean !=null) {	
				scrollView.setVisibility(View.VISIBLE);
				
				content_tv.setText(propertyBean.getBillDesc());
				odd_tv.setText("单号:" + propertyBean.getBillCode());
				project_tv.setText(propertyBean.getProject());
				address_tv.setText(propertyBean.getAddress());
				time_tv.setText(propertyBean.getServertime());
				pro_server_type_tv.setText(propertyBean.getBillType());
				name_tv.setText(propertyBean.getCustomerName());
				phone_tv.setText(propertyBean.getPhone());
				type_tv.setText(propertyBean.getType());
								
				// For "03" or "04", isSend "1" labels the person as "被指派人", anything else as
				// "派单人".
				if (propertyBean.getStatusCode().equals("04") || propertyBean.getStatusCode().equals("03")) {
					if (propertyBean.getIsSend().equals("1")) {
						or_yuorder_title.setText("被指派人:");
					} else {
						or_yuorder_title.setText("派单人:");
					}		
					
					join.setText("接单");
					// Only the account stored as the order's dispatcher (pdAccountId) keeps the
					// send button, relabelled as revoke; everyone else loses it.
					if (!UserBean.getInstance().getAccountId().equals(propertyBean.getPdAccountId())) {
						send.setVisibility(View.GONE);
					
					} else {
						send.setBackgroundResource(R.drawable.btn_bg_orders_gray);
						send.setText("撤回");
					}
					
				} else if (propertyBean.getStatusCode().equals("06")) {
					// Status "06" is shown as in progress: join becomes "完成", and the receiver and
					// expected finish time row are revealed.
					send.setVisibility(View.GONE);
					join.setText("完成");
					type_tv.setText("进行中");
					or_yuorder_title.setText("接单人:");
					or_yuorder_content.setText(propertyBean.getParameter());
					or_yutime_title.setText("预计完成时间:");
					or_yutime_tv.setText(propertyBean.getPreservertime());
					time_lin.setVisibility(View.VISIBLE);
				
						
				} else if (propertyBean.getStatusCode().equals("07") || propertyBean.getStatusCode().equals("08") || propertyBean.getStatusCode().equals("09")) {
					// Statuses "07", "08" and "09" remove both actions and show who finished it
					// and the actual finish time.
					join.setVisibility(View.GONE);
					send.setVisibility(View.GONE);
					or_yuorder_title.setText("完成人:");
					or_yuorder_content.setText(propertyBean.getParameter());
					or_yutime_title.setText("实际完成时间:");
					or_yutime_tv.setText(propertyBean.getRealservertime());
					time_lin.setVisibility(View.VISIBLE);
				
					
				} else if (propertyBean.getStatusCode().equals("01") || propertyBean.getStatusCode().equals("02") || propertyBean.getStatusCode().equals("05")) {
					// Statuses "01", "02" and "05" turn send into a green dispatch button; any
					// other status leaves both buttons as laid out.
					send.setBackgroundResource(R.drawable.btn_bg_orders_green);
					send.setText("派单");
					join.setText("接单");
				}
				
				// Both adapters are built over the same schedule list, one for the text column and
				// one for the image column.
				adapter_tv = new OrderScheduleAdapterTV(OrdersDetailActivity.this, list);
			    list_tv.setAdapter(adapter_tv);
			    
				adapter_im = new OrderScheduleAdapterIM(OrdersDetailActivity.this, list);
				list_im.setAdapter(adapter_im);
								
				// The picture row stays hidden when there are no paths; with two paths, for
				// example, only slots 1 and 2 are loaded and slots 3 and 4 are left untouched.
				if (picPathList.size() != 0) {
					horizontalListView.setVisibility(View.VISIBLE);  
				
					// picture i goes into image slot i
					for (int i = 0; i < picPathList.size(); i++) {
						// Pictures beyond the fourth get no slot.
						if (i == 0) {
							glideMethod(i, pro_server_im1);				
						} else if (i == 1) {
							glideMethod(i, pro_server_im2);
						} else if (i == 2) {
							glideMethod(i, pro_server_im3);
						} else if (i == 3) {
							glideMethod(i, pro_server_im4);
						}	
					}
				} 			
			}
			// Runs whether or not the bean was present, so the progress dialog never outlives the
			// update.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}	
    };
    
	/**
	 * Null until getOrderDetails parses a reply; onClick reads its type and status code to choose
	 * an action.
	 */
	private PropertyServerDetailBean propertyBean = null;
}
