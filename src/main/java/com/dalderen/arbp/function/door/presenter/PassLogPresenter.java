/*
 * Bridges the pass-log view and model. getPassLog reads the account id from the UserBean
 * singleton, picks the month or day query by type, and forwards the model's list or message to the
 * view. The model is created once in the constructor through getModel, and the view and context
 * are held for the presenter's lifetime.
 */
package com.dalderen.arbp.function.door.presenter;

import android.content.Context;

import com.dalderen.arbp.base.BaseModel;
import com.dalderen.arbp.base.OnBaseModelListener;
import com.dalderen.arbp.base.UserBean;
import com.dalderen.arbp.function.door.bean.PassLogDayBean;
import com.dalderen.arbp.function.door.bean.PassLogMonthBean;
import com.dalderen.arbp.function.door.contract.PassLogContract;
import com.dalderen.arbp.function.door.model.PassLogModel;

import java.util.List;

public class PassLogPresenter  implements PassLogContract.PassLogPresenter {
    /**
     * Raw type, so either bean list can be passed to onGetLogSuccess.
     */
    private PassLogContract.PassLogView mView;
    private Context mContext;

    private PassLogContract.PassLogModel model;

    public PassLogPresenter(Context context, PassLogContract.PassLogView view) {
        this.mContext = context;
        this.mView = view;
        // getModel returns a BaseModel, so this cast relies on it returning a
        // PassLogContract.PassLogModel implementation.
        this.model = (PassLogContract.PassLogModel) getModel();
    }

    @Override
    public void getPassLog(int type, String date) {
        // type==0 按月查询  type==1 按天查询
        if (type == 0) {
            model.getPassLogByMonth(UserBean.getInstance().getAccountId(), date, new OnBaseModelListener<List<PassLogMonthBean>, String>() {
                @Override
                public void onSuccess(List<PassLogMonthBean> passLogMonthBeen) {
                    mView.onGetLogSuccess(passLogMonthBeen);
                }

                @Override
                public void onFaild(String s) {
                    mView.onGetLogFaild(s);
                }
            });
        }else if (type == 1){
            model.getPassLogByDay(UserBean.getInstance().getAccountId(), date, new OnBaseModelListener<List<PassLogDayBean>, String>() {
                @Override
                public void onSuccess(List<PassLogDayBean> passLogDayBeen) {
                    mView.onGetLogSuccess(passLogDayBeen);
                }

                @Override
                public void onFaild(String s) {
                    mView.onGetLogFaild(s);
                }
            });
        }
    }

    @Override
    public void start() {

    }

    @Override
    public BaseModel getModel() {
        return new PassLogModel();
    }
}
