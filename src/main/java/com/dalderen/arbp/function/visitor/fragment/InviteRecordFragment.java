/*
 * Shows the paged list of sent invitations with pull-to-refresh and load-more, and lets the user
 * delete a record or resend an invitation. The fragment is the presenter's view and also both
 * adapter callbacks. Delete asks for confirmation, then shows a progress dialog and calls the
 * presenter. Resend calls the presenter and, on success, offers to send the returned share content
 * by WeChat or SMS. pageNo and mList are shared state: load-more increments the page and appends,
 * refresh resets both, and a failed load steps the page back.
 */
package com.dalderen.arbp.function.visitor.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BaseFragment;
import com.dalderen.arbp.base.BasePresenter;
import com.dalderen.arbp.base.BaseView;
import com.dalderen.arbp.function.visitor.adapter.InviteRecordAdapter;
import com.dalderen.arbp.function.visitor.bean.InviteRecordBean;
import com.dalderen.arbp.function.visitor.bean.InviteShareBean;
import com.dalderen.arbp.function.visitor.contract.VisitorContract;
import com.dalderen.arbp.function.visitor.presenter.InviteRecordPresenter;
import com.dalderen.arbp.utils.other.MyProgressDialog;
import com.dalderen.arbp.utils.other.ToastUtils;
import com.dalderen.arbp.widgets.SwipeRefreshListView;
import com.dalderen.arbp.widgets.YesOrNoDialog;
import com.dalderen.arbp.wxapi.Util;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能： 邀请记录
 */
public class InviteRecordFragment extends BaseFragment implements SwipeRefreshListView.LoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, VisitorContract.MInviteView, InviteRecordAdapter.OnDeleteInviteRecordListener
        , InviteRecordAdapter.OnRePostInviteListener {

    private VisitorContract.MInvitePresenter mPresenter;
    private List<InviteRecordBean> mList;
    /**
     * Page to request, 1-based; rolled back on a failed load so the next load-more retries the
     * same page.
     */
    private int pageNo = 1;
    private SwipeRefreshListView mListView;
    private InviteRecordAdapter mAdapter;
    /**
     * Progress dialog for the pending delete or resend; each result callback cancels it.
     */
    private ProgressDialog dialog;
    private YesOrNoDialog shareDialog;
    private YesOrNoDialog deleteDialog;
    /**
     * Set in regToWx, which createView calls; senWXContent depends on it.
     */
    private IWXAPI api;

    @Override
    public int setRootViewId() {
        return R.layout.fragment_invite_record;
    }

    @Override
    protected void createView(View rootView) {
        // Created before the adapter so both share one list; later changes go through mList
        // followed by notifyDataSetChanged.
        mList = new ArrayList<InviteRecordBean>();
        mListView = (SwipeRefreshListView) rootView.findViewById(R.id.listView);
        mAdapter = new InviteRecordAdapter(getActivity(), mList,this,this);
        mListView.setAdapter(mAdapter);

        // The presenter must exist before the first page request below and before any adapter
        // callback reaches it.
        mPresenter = (VisitorContract.MInvitePresenter) getPresenter(this, getActivity());
        mListView = (SwipeRefreshListView) rootView.findViewById(R.id.listView);
        mListView.setOnRefreshListener(this);
        mListView.setLoadMoreListener(this);
        mPresenter.getInviteRecordList(pageNo);

        regToWx();
    }

    @Override
    public void loadMore() {
        // Example: after pages 1 and 2 have loaded this requests page 3, and a failure puts pageNo
        // back to 2.
        pageNo++;
        mPresenter.getInviteRecordList(pageNo);
    }

    @Override
    public void onRefresh() {
        if (mList !=null){
            // Clearing and notifying before the request leaves the list empty until page 1
            // arrives.
            pageNo = 1;
            mList.clear();
            mAdapter.notifyDataSetChanged();
            mPresenter.getInviteRecordList(pageNo);
        }
    }

    @Override
    public void onGetInviteRecordSuccess(List<InviteRecordBean> list) {
        mListView.setRefreshing(false);
        // Pages are appended in arrival order; a refresh has already cleared the list.
        mList.addAll(list);
        // A page of fewer than 10 (the page size asked for) is the last one.
        mListView.setEnd(list.size() < 10);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetInviteRecordFaild(String msg) {
        // Undoes the increment from loadMore, never going below page 1.
        if (pageNo > 1) {
            pageNo--;
        }
        ToastUtils.showToastShort(getActivity(),msg);
        mListView.setRefreshing(false);
    }

    @Override
    public void onDeleteInviteRecordSuccess(int position) {
        if (dialog != null) {
            dialog.cancel();
        }
        // Removes by the position received here, which indexes the same mList the adapter shows.
        mList.remove(position);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onDeleteInviteRecordFaild(String msg) {
        if (dialog != null) {
            dialog.cancel();
        }
        ToastUtils.showToastShort(getActivity(),msg);
    }

    @Override
    public void onRePostInviteSuccess(InviteShareBean bean) {
        if (dialog != null) {
            dialog.cancel();
        }
        // The bean's position selects the record that fills the share dialog.
        shareDialog(bean);
    }

    @Override
    public void onRePostInviteFaild(String msg) {
        if (dialog != null) {
            dialog.cancel();
        }
        ToastUtils.showToastShort(getActivity(),msg);
    }

    @Override
    public BasePresenter getPresenter(BaseView view, Activity activity) {
        return new InviteRecordPresenter(activity,(VisitorContract.MInviteView)view);
    }

    /**
     * Called from the adapter's delete button; nothing is sent until the user confirms.
     */
    @Override
    public void detele(final String applyId, final int position) {
        deleteDialog = new YesOrNoDialog(getActivity())
                .setTitle("提示")
                .setMessage("确定删除邀请记录？")
                .setConfirmOnClickListener("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                        {
                            dialog = MyProgressDialog.getNetDialog(getActivity(),
                                    "请稍等...", "正在删除...");
                            // Concatenating with an empty string turns a null applyId into the
                            // text "null" rather than passing null.
                            mPresenter.deleteInviteRecord(position,""+applyId);
                        }
                    }
                })
                .setCancelOnClickListener("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (deleteDialog != null)
                            deleteDialog.dismiss();
                    }
                })
                .showDialog();
    }

    @Override
    public void onRePostInvite(int position) {
        dialog = MyProgressDialog.getNetDialog(getActivity(),
                "请稍等...", "正在加载...");
        // The apply id is read from this fragment's list at the position the adapter reported.
        mPresenter.rePostInvite(position,mList.get(position).getApplyId());
    }

    /**
     * 弹出分享的框
     */
    private void shareDialog(final InviteShareBean content) {
        // getPosition indexes mList, so the record's visitor, project and date fill the dialog
        // text.
        final InviteRecordBean bean = mList.get(content.getPosition());
        shareDialog = new YesOrNoDialog(getActivity());
        shareDialog.setTitle("      被邀请人：" + bean.getVisitorName() + "      ")
                .setMessage("地址：" + bean.getProjectName() + "\n" + "时间：" + bean.getVisitorDate())
                .setConfirmOnClickListener("微信发送", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        senWXContent(content);
                        if (shareDialog != null) {
                            shareDialog.cancel();
                        }
                    }
                })
                .setCancelOnClickListener("短信发送", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cancel button sends by SMS: an ACTION_SENDTO intent with an smsto:
                        // URI opens a messaging app addressed to the bean's phone, with the text
                        // prefilled through sms_body.
                        Uri smsToUri = Uri.parse("smsto:" + content.getMobilephone());
                        Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
                        intent.putExtra("sms_body", content.getMessage());
                        startActivity(intent);
                        if (shareDialog != null) {
                            shareDialog.dismiss();
                        }
                    }
                })
                .showDialog();
    }

    private void senWXContent(InviteShareBean bean) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = bean.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = bean.getMessageTitle();
        msg.description = bean.getMessage();
        // Thumbnail for the shared card comes from a bundled mipmap resource.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_wx_bbw);
        msg.thumbData = Util.bmpToByteArray(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // WXSceneSession sends the card to a single chat.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    private void regToWx() {
        // The true argument turns on signature checking; registration must happen before sendReq
        // is used.
        api = WXAPIFactory.createWXAPI(getActivity(), "WX_APP_ID_PLACEHOLDER", true);
        // 将应用的appId注册到微信
        api.registerApp("WX_APP_ID_PLACEHOLDER");
    }

    private String buildTransaction(final String type) {
        // Example: type "webpage" at millisecond 12345 gives "webpage12345"; a null type yields
        // the timestamp alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
