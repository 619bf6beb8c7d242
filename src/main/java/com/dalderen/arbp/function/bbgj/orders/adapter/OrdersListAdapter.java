/*
 * Binds each order to a row with address, title, a name line, a time line and up to three buttons,
 * and turns taps on those buttons into either a new screen or a server request. getView sets
 * button labels and visibility from the order's status code. The click listeners then act on each
 * button's current label, so the label is the state that links the two. Confirmations go through
 * setDialog or boHuiDialog, which post through chehui, wancheng or boHui. A success shows a toast
 * and calls the refresh listener, while a failure only shows a toast.
 */
package com.dalderen.arbp.function.bbgj.orders.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.UserBean;
import com.dalderen.arbp.function.bbgj.orders.OrdersListFragment;
import com.dalderen.arbp.function.bbgj.orders.activity.OrdersCompletedTimeDialog;
import com.dalderen.arbp.function.bbgj.orders.activity.WaitOrderActivity;
import com.dalderen.arbp.function.bbgj.orders.bean.OrdersListBean;
import com.dalderen.arbp.net.APIProxy;
import com.dalderen.arbp.net.ConstantNet;
import com.dalderen.arbp.net.OnNetRequestListener;
import com.dalderen.arbp.net.RequestNetwork;
import com.dalderen.arbp.widgets.BoHuiDialog;
import com.dalderen.arbp.widgets.MyAlertDialog;

import java.util.List;
import java.util.Map;

/**
 * Keeps the caller's list itself rather than a copy, so changes to it show once the host calls
 * notifyDataSetChanged.
 */
public class OrdersListAdapter extends BaseAdapter {
	private List<OrdersListBean> list;
	private Activity activity;
	private MyAlertDialog dialog;
	/**
	 * Called after any of the three requests succeeds; it may be null, in which case nothing
	 * reloads.
	 */
	private OnRefreshDataListener onRefreshDataListener;
	/**
	 * pd and jd are compared with "1": pd decides whether the dispatch button is made visible on a
	 * row, and jd gates every action on the two bottom buttons.
	 */
	private String pd , jd,type;
	private int reteun = -1;

	/**
	 * pd and jd are kept as given and compared with "1" in getView and the click handlers, so a
	 * null pd or jd would throw there.
	 */
	public OrdersListAdapter(Activity activity, List<OrdersListBean> list, String pd, String jd , OnRefreshDataListener onRefreshDataListener) {
		this.activity = activity;
		this.list = list;
		this.pd = pd;
		this.jd = jd;
		this.onRefreshDataListener = onRefreshDataListener;
	}

	public void setReteun(int reteun) {
		this.reteun = reteun;
	}

	/**
	 * Size of the caller's list, which must not be null.
	 */
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Rebuilds the whole state of a row on each call because rows are recycled. It resets the
	 * three buttons, picks labels by status code, then attaches fresh listeners that capture this
	 * position.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHodler viewHodler;
		if (convertView == null) {
			viewHodler = new ViewHodler();
			convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_orders_list, null);
			viewHodler.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			viewHodler.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			viewHodler.time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHodler.name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHodler.btn_paidan = (Button) convertView.findViewById(R.id.btn_paidan);
			viewHodler.btn_bohui = (Button) convertView.findViewById(R.id.btn_bohui);
			// Checked when a row is first inflated; every bind below sets it again for a recycled row.
			if (pd.equals("1")) {
				viewHodler.btn_paidan.setVisibility(View.VISIBLE);
			}
			viewHodler.btn_jiedan = (Button) convertView.findViewById(R.id.btn_jiedan);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}
		// bean is used only for binding; the click handlers look the order up again by position
		// when tapped.
		final OrdersListBean bean = list.get(position);
		// A recycled row keeps the buttons of the order it showed before: start from the inflated row's.
		viewHodler.btn_bohui.setVisibility(View.GONE);
		viewHodler.btn_paidan.setVisibility(pd.equals("1") ? View.VISIBLE : View.GONE);
		viewHodler.btn_jiedan.setVisibility(View.VISIBLE);
		viewHodler.tv_content.setText(bean.getTittle());
		viewHodler.tv_address.setText("地址:" + bean.getAddress());

		// Status codes are compared as strings, so "4" would not match "04", and a null code
		// throws. A code in none of the five branches gets only the reset above, and name and time
		// are not set for this bind.
		if (bean.getStatusCode().equals("04") || bean.getStatusCode().equals("03")) {    //已经被指派
			viewHodler.btn_bohui.setVisibility(View.VISIBLE);
			// An isSend of "1" labels the name as the assignee, and anything else labels it as the
			// dispatcher.
			if (bean.getIsSend().equals("1")) {
				viewHodler.name.setText("被指派人:" + bean.getName());
			} else {
				viewHodler.name.setText("派单人:" + bean.getName());
			}
			viewHodler.time.setText("指派时间:" + bean.getMonadtime() + "  " + bean.getMonadrype());
			// Only the user who dispatched the order keeps the dispatch button, relabelled 撤回 and
			// grayed, and only if pd "1" made it visible in the reset; for anyone else it is
			// hidden.
			if (UserBean.getInstance().getAccountId().equals(bean.getPdAccountId())) {
				viewHodler.btn_paidan.setText("撤回");
                viewHodler.btn_paidan.setBackgroundResource(R.drawable.btn_bg_orders_gray);
            }else{
                viewHodler.btn_paidan.setVisibility(View.GONE);
            }
			viewHodler.btn_jiedan.setText("接单");
		} else if (bean.getStatusCode().equals("06")) {         //工单完成中
			viewHodler.btn_bohui.setVisibility(View.VISIBLE);
			viewHodler.name.setText("接单人:" + bean.getName());
			viewHodler.time.setText("创建时间:" + bean.getMonadtime() + "  " + bean.getMonadrype());
			viewHodler.btn_paidan.setVisibility(View.GONE);
			viewHodler.btn_paidan.setText("取消");
			viewHodler.btn_jiedan.setText("完成");
		} else if (bean.getStatusCode().equals("07") || bean.getStatusCode().equals("08") || bean.getStatusCode().equals("09")) {     //已经完成
			viewHodler.name.setText("完成人:" + bean.getName());
			viewHodler.time.setText("完成时间:" + bean.getMonadtime() + "  " + bean.getMonadrype());
			viewHodler.btn_jiedan.setVisibility(View.GONE);
			viewHodler.btn_paidan.setVisibility(View.GONE);
		} else if (bean.getStatusCode().equals("01") || bean.getStatusCode().equals("02") || bean.getStatusCode().equals("05")) {   //新创建的
			viewHodler.btn_bohui.setVisibility(View.VISIBLE);
			viewHodler.name.setText("发起人:" + bean.getName());
			viewHodler.time.setText("创建时间:" + bean.getMonadtime() + "  " + bean.getMonadrype());
			// Blue is set here because a recycled row may still carry the gray background from the
			// 03/04 branch.
			viewHodler.btn_paidan.setBackgroundResource(R.drawable.btn_bg_orders_blue);
			viewHodler.btn_paidan.setText("派单");
			viewHodler.btn_jiedan.setText("接单");
		} else if (bean.getStatusCode().equals("10")) {
			viewHodler.name.setText("完成人:" + bean.getName());
			viewHodler.time.setText("创建时间:" + bean.getMonadtime() + "  " + bean.getMonadrype());
			viewHodler.btn_paidan.setVisibility(View.GONE);
			viewHodler.btn_jiedan.setVisibility(View.GONE);
		}
		// The handlers below read the label at click time, not the status code, so a label that
		// matches none of their strings makes the tap do nothing.
		final Button orders_bt = viewHodler.btn_jiedan;            //底部接单   完成按钮
		final Button completeAndrecall_bt = viewHodler.btn_paidan; //底部派单   取消  撤回按钮

		orders_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both screens are started for result with the same request code CODE_REFRESH, so the
				// host cannot tell from the code alone which one returned.
				if (jd.equals("1")) {
					if (orders_bt.getText().toString().equals("接单")) {
						Intent intent = new Intent(activity, OrdersCompletedTimeDialog.class);
						intent.putExtra("serverId", list.get(position).getServerId());
						activity.startActivityForResult(intent, OrdersListFragment.CODE_REFRESH);
					} else if (orders_bt.getText().toString().equals("完成")) {
						// recall false makes the confirm button call wancheng.
						setDialog("完成工单", "确定完成工单？", list.get(position).getServerId(), false);
					}
				} else {
					Toast.makeText(activity, "你没有权限", Toast.LENGTH_SHORT).show();
				}
			}
		});
		completeAndrecall_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (jd.equals("1")) {
					if (completeAndrecall_bt.getText().toString().equals("派单")) {
						Intent intent = new Intent(activity, WaitOrderActivity.class);
						intent.putExtra("serverId", list.get(position).getServerId());
						activity.startActivityForResult(intent, OrdersListFragment.CODE_REFRESH);
					} else if (completeAndrecall_bt.getText().toString().equals("撤回")) {
						// Both 撤回 and 取消 pass recall true, so both post to the same
						// GONG_DAN_CHE_HUI endpoint through chehui.
						setDialog("撤回工单", "确定撤回工单？", list.get(position).getServerId(), true);
					} else if (completeAndrecall_bt.getText().toString().equals("取消")) {
						setDialog("取消工单", "确定取消工单？", list.get(position).getServerId(), true);
					}
				} else {
					Toast.makeText(activity, "你没有权限", Toast.LENGTH_SHORT).show();
				}
			}
		});

		viewHodler.btn_bohui.setOnClickListener(new View.OnClickListener() {    //退回  按钮
			@Override
			public void onClick(View v) {
				// Status 06 sends the return form to GONGDAN_CANCEL_SERVER and any other status to
				// GONGDAN_BOHUI. 退回 is visible only for codes 01 to 06.
				if (list.get(position).getStatusCode().equals("06")) {
					boHuiDialog(list.get(position).getServerId(), ConstantNet.GONGDAN_CANCEL_SERVER);
				} else {
					boHuiDialog(list.get(position).getServerId(), ConstantNet.GONGDAN_BOHUI);
				}

			}
		});
		return convertView;
	}

	/**
	 * recall picks the request made on confirm: true posts through chehui and false through wancheng.
	 * Both send the current user's accountId and the given serverId. The dialog field holds only
	 * the most recently built dialog.
	 */
	private void setDialog(String title, String content, final String serverId, final boolean recall) {
		dialog = new MyAlertDialog(activity, true);
		dialog.setTitle(title);
		dialog.setContentTv(content);
		dialog.setNegativeButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		dialog.setPositiveButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (recall) {
					chehui(APIProxy.paramsToMap("accountId", UserBean.getInstance().getAccountId(), "serverId", serverId));
				} else {
					wancheng(APIProxy.paramsToMap("accountId", UserBean.getInstance().getAccountId(), "serverId", serverId));
				}
				// Dismissed as soon as the request is handed off; the outcome is reported only by
				// the toasts in chehui or wancheng.
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		dialog.setNegativeButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * The dialog is local, so each tap builds its own. Its confirm listener reads getYuanYin and
	 * getJianYi when pressed and sends them as solution and rejectedContent.
	 */
	private void boHuiDialog(final String serverId, final String url) {
		final BoHuiDialog dialog = new BoHuiDialog(activity);
		dialog.setOnConfirm(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boHui(APIProxy.paramsToMap("accountId", UserBean.getInstance().getAccountId(), "serverId", serverId, "solution", dialog.getYuanYin(), "rejectedContent", dialog.getJianYi()), url);
				dialog.dismiss();
			}
		});
	}

	/**
	 * Posts under the title 退回工单 to the url chosen by the caller. Success shows a toast and
	 * refreshes, while failure only shows a toast and leaves the list as it is.
	 */
	private void boHui(Map<String, String> addParams, final String url) {
		RequestNetwork.postRequest("退回工单", url, addParams, new OnNetRequestListener() {
			@Override
			public void onSuccess(String title, String data) {
				toastShow("退回工单成功");
				if (onRefreshDataListener != null) {
					onRefreshDataListener.refresh();
				}
			}

			@Override
			public void onFaild(String title, String data) {
				toastShow("退回工单失败");
			}
		});
	}

	/**
	 * Serves both 撤回 and 取消, and its toasts say 撤回 in both cases.
	 */
	private void chehui(Map<String, String> addParams) {
		RequestNetwork.postRequest("撤回工单", ConstantNet.GONG_DAN_CHE_HUI, addParams, new OnNetRequestListener() {
			@Override
			public void onSuccess(String title, String data) {
				toastShow("撤回工单成功");
				if (onRefreshDataListener != null) {
					onRefreshDataListener.refresh();
				}
			}

			@Override
			public void onFaild(String title, String data) {
				toastShow("撤回工单失败");
			}
		});
	}

	/**
	 * Reached only from the 完成 confirmation.
	 */
	private void wancheng(Map<String, String> addParams) {
		RequestNetwork.postRequest("完成工单", ConstantNet.GONG_DAN_WAN_CHENG, addParams, new OnNetRequestListener() {
			@Override
			public void onSuccess(String title, String data) {
				toastShow("完成工单成功");
				if (onRefreshDataListener != null) {
					onRefreshDataListener.refresh();
				}
			}

			@Override
			public void onFaild(String title, String data) {
				toastShow("完成工单失败");
			}
		});
	}

	/**
	 * Implemented by the host to reload the orders; refresh runs only from a success callback.
	 */
	public interface OnRefreshDataListener {
		void refresh();
	}

	/**
	 * Cached in the row's tag so a recycled row skips the findViewById lookups.
	 */
	private class ViewHodler {
		private TextView tv_address;
		private TextView tv_content;
		private Button btn_jiedan;
		private Button btn_bohui;
		private Button btn_paidan;
		private TextView name;
		private TextView time;
	}

	/**
	 * Short toast shown on the activity passed to the constructor.
	 */
	private void toastShow(String mContent) {
		Toast.makeText(activity, mContent, Toast.LENGTH_SHORT).show();
	}
}
