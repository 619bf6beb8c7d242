/*
 * Declares the three roles of the pass-log screen: a view that receives a log list or an error
 * message, a presenter asked for logs by type and date, and a model that fetches month or day logs
 * for an account and reports through a listener.
 */
package com.dalderen.arbp.function.door.contract;

import com.dalderen.arbp.base.BaseModel;
import com.dalderen.arbp.base.BasePresenter;
import com.dalderen.arbp.base.BaseView;
import com.dalderen.arbp.base.OnBaseModelListener;
import com.dalderen.arbp.function.door.bean.PassLogDayBean;
import com.dalderen.arbp.function.door.bean.PassLogMonthBean;

import java.util.List;

public interface PassLogContract {
    interface PassLogView<T> extends BaseView {
        void onGetLogSuccess(List<T> log);
        void onGetLogFaild(String msg);
    }

    interface PassLogPresenter extends BasePresenter {
        void  getPassLog(int type,String date);
    }

    interface PassLogModel extends BaseModel {
        void getPassLogByMonth(String accountId, String date, OnBaseModelListener<List<PassLogMonthBean>, String> listener);
        void getPassLogByDay(String accountId, String date, OnBaseModelListener<List<PassLogDayBean>, String> listener);
    }
}
