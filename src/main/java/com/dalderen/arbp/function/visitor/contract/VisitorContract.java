/*
 * Defines the MVP contracts for two visitor screens: my visitors and invitation records. Each
 * screen has a View that receives success or failure callbacks and a Presenter that the view
 * calls. Each also has a Model that reports through OnBaseModelListener with a typed result and a
 * String error. Row positions are passed down to the model, and the Integer or InviteShareBean
 * success results carry enough for the view to find the row again.
 */
package com.dalderen.arbp.function.visitor.contract;

import com.dalderen.arbp.base.BaseModel;
import com.dalderen.arbp.base.BasePresenter;
import com.dalderen.arbp.base.BaseView;
import com.dalderen.arbp.base.OnBaseModelListener;
import com.dalderen.arbp.function.visitor.bean.InviteRecordBean;
import com.dalderen.arbp.function.visitor.bean.InviteShareBean;
import com.dalderen.arbp.function.visitor.bean.VisitorListBean;

import java.util.List;

/**
 * 功能： 访客申请模块
 */

public interface VisitorContract {

    /**
     * 我的访客 view 层
     */
    interface MVisitorView extends BaseView {

        /**
         * 请求列表成功
         */
        void onGetVisitorListSuccess(List<VisitorListBean> list);

        /**
         * 获取数据失败
         */
        void onGetVisitorListFaild(String error);

        /**
         * 删除访客成功
         */
        void onDeleteVisitorSuccess(int position);

        /**
         * 删除数据失败
         */
        void onDeleteVisitorFaild(String error);

    }

    /**
     * 我的访客 model 层
     */
    interface MVisitorModel extends BaseModel {

        /**
         * 请求列表
         */
        void getVisitorList(OnBaseModelListener<List<VisitorListBean>, String> listener);

        /**
         * 删除访客
         */
        void deleteVisitor(int position,String visitorId,OnBaseModelListener<Integer, String> listener);

    }

    /**
     * searchMyVisitor is called from MyVisitorFragment on every change to the search box text.
     */
    interface MVisitorPresenter extends BasePresenter {

        /**
         * 获取访客列表
         */
        void getVisitorList();

        /**
         * 搜索我的访客
         */
        void searchMyVisitor(String name);

        /**
         * 删除访客
         */
        void deleteVisitor(int position, String visitorId);
    }

    //------------------------邀请记录--------------------------

    /**
     * 邀请记录 view 层
     */
    interface MInviteView extends BaseView {

        /**
         * 请求列表成功
         */
        void onGetInviteRecordSuccess(List<InviteRecordBean> list);

        /**
         * 获取数据失败
         */
        void onGetInviteRecordFaild(String error);

        /**
         * 删除邀请记录成功
         */
        void onDeleteInviteRecordSuccess(int position);

        /**
         * 删除数据失败
         */
        void onDeleteInviteRecordFaild(String error);

        /**
         * 重新发送邀请
         */
        void onRePostInviteSuccess(InviteShareBean bean);

        /**
         * Failure counterpart of onRePostInviteSuccess; receives the error message to show.
         */
        void onRePostInviteFaild(String error);
    }

    /**
     * 邀请记录 model 层
     */
    interface MInviteModel extends BaseModel {

        /**
         * 请求邀请记录列表
         */
        void getInviteRecordList(int pageNO, OnBaseModelListener<List<InviteRecordBean>, String> listener);

        /**
         * 删除邀请记录
         */
        void deleteInviteRecord(int position,String id, OnBaseModelListener<Integer, String> listener);

        /**
         * 重新发送邀请
         */
        void rePostInvite(Integer position, String id, OnBaseModelListener<InviteShareBean, String> listener);
    }

    /**
     * pageNO is 1-based and advanced by the fragment on load-more; rePostInvite takes a boxed
     * Integer position, matching MInviteModel.rePostInvite.
     */
    interface MInvitePresenter extends BasePresenter {

        /**
         * 获取邀请列表
         */
        void getInviteRecordList(int pageNO);

        /*
         * 删除邀请信息
         * */
        void deleteInviteRecord(int position, String id);

        /**
         * 重新发送邀请
         */
        void rePostInvite(Integer position, String applyId);
    }

}
