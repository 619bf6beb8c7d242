/*
 * Connects the invite-record screen to InviteRecordModel. Each request method forwards its
 * arguments to the model and routes the model's success or failure to the matching MInviteView
 * callback. The presenter keeps no list of its own, so paging, delete and repost results go
 * straight to the view, which tracks positions and pages itself.
 */
package com.dalderen.arbp.function.visitor.presenter;

import android.content.Context;

import com.dalderen.arbp.base.BaseModel;
import com.dalderen.arbp.base.OnBaseModelListener;
import com.dalderen.arbp.function.visitor.bean.InviteRecordBean;
import com.dalderen.arbp.function.visitor.bean.InviteShareBean;
import com.dalderen.arbp.function.visitor.contract.VisitorContract;
import com.dalderen.arbp.function.visitor.model.InviteRecordModel;

import java.util.List;

public class InviteRecordPresenter implements VisitorContract.MInvitePresenter {
    private Context mContext;
    private VisitorContract.MInviteView mView;
    private VisitorContract.MInviteModel mModel;

    public InviteRecordPresenter(Context mContext, VisitorContract.MInviteView mView) {
        this.mContext = mContext;
        this.mView = mView;
        // getModel builds a new InviteRecordModel, so the cast to MInviteModel holds. An override
        // of getModel must return an MInviteModel or construction fails with ClassCastException.
        this.mModel = (VisitorContract.MInviteModel) getModel();
    }

    @Override
    public void start() {

    }

    @Override
    public void getInviteRecordList(int pageNo) {
        mModel.getInviteRecordList(pageNo, new OnBaseModelListener<List<InviteRecordBean>, String>() {
            @Override
            public void onSuccess(List<InviteRecordBean> inviteRecordBeen) {
                mView.onGetInviteRecordSuccess(inviteRecordBeen);
            }

            @Override
            public void onFaild(String s) {
                mView.onGetInviteRecordFaild(s);
            }
        });
    }

    @Override
    public void deleteInviteRecord(int position, String id) {
        mModel.deleteInviteRecord(position, id, new OnBaseModelListener<Integer, String>() {
            @Override
            public void onSuccess(Integer position) {
                // This is the position passed into deleteInviteRecord, echoed back by the model.
                mView.onDeleteInviteRecordSuccess(position);
            }

            @Override
            public void onFaild(String s) {
                mView.onDeleteInviteRecordFaild(s);
            }
        });
    }

    @Override
    public void rePostInvite(Integer position, String id) {
        mModel.rePostInvite(position, id, new OnBaseModelListener<InviteShareBean, String>() {
            @Override
            public void onSuccess(InviteShareBean bean) {
                // The bean already carries the reposted row's position, set by the model.
                mView.onRePostInviteSuccess(bean);
            }

            @Override
            public void onFaild(String s) {
                mView.onRePostInviteFaild(s);
            }
        });
    }

    @Override
    public BaseModel getModel() {
        return new InviteRecordModel();
    }

}
