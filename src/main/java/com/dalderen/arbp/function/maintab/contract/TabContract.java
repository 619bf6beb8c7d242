/*
 * Groups the view, presenter and model interfaces for the main-tab screens, each extending the
 * shared BaseView, BasePresenter or BaseModel. Presenter methods take plain arguments, while the
 * matching model methods add an OnBaseModelListener typed by the success result and a String
 * error, so results come back through callbacks that feed the view's success and failure methods.
 * HomePageBaoBanFragment implements MHomePagerView, and the three pass-card interfaces declare
 * nothing beyond their base types.
 */
package com.dalderen.arbp.function.maintab.contract;

import android.widget.TextView;

import com.dalderen.arbp.base.BaseModel;
import com.dalderen.arbp.base.BasePresenter;
import com.dalderen.arbp.base.BaseView;
import com.dalderen.arbp.base.OnBaseModelListener;
import com.dalderen.arbp.bean.HotNoticeVo;
import com.dalderen.arbp.bean.SystemNoticeVo;
import com.dalderen.arbp.bean.SystemUpdateVo;
import com.dalderen.arbp.function.maintab.bean.HtmlUrlBean;
import com.gongwen.marqueen.MarqueeFactory;

import org.json.JSONObject;

public interface TabContract {

    interface MTabPresenter extends BasePresenter{
        void getMessageCount(String accountId);
        void checkUpdateNoticeNew();
        void checkSystemNotice();
    }

    interface MTabView extends BaseView{

        void onGetMessageCountSuccess();
        void onGetMessageCountFaild(String msg);

        /**
         * The item click listener comes with the text so the view can handle taps on the scrolling
         * marquee items.
         */
        void showPaomadeng(String content, MarqueeFactory.OnItemClickListener<TextView, String> onItemClickListener);
        void showAppUptateDialog(SystemUpdateVo vo);
        void showQiangZhiDialog(SystemUpdateVo vo);
        void showHotDialog(HotNoticeVo hotNoticeVo);
        void doDownLoadApp(SystemUpdateVo bean);
    }

    interface MTabModel extends BaseModel{
        void getMessageCount(String accountId, OnBaseModelListener<JSONObject, String> onModelListener);
        void checkUpdateNoticeNew(OnBaseModelListener<SystemUpdateVo, String> onModelListener);
        void checkSystemNotice(OnBaseModelListener<SystemNoticeVo, String> onModelListener);
    }

    interface MPassCardCodeView extends BaseView{

    }

    interface MPassCardCodePresenter extends BasePresenter{

    }

    interface MPassCardCodeModel extends BaseModel{

    }

    interface MHomePagerView extends BaseView{
        void onGetHomePagerUrlSuccess(HtmlUrlBean bean);
        void onGetHomePagerUrlFaild(String msg);
    }

    interface MHomePagePresenter extends BasePresenter{
        void getHomePagerVersion();
    }

    interface MHomePageModel extends BaseModel{
        /**
         * Model side of the home-page flow: its HtmlUrlBean result or String error lines up with
         * the two MHomePagerView callbacks.
         */
        void getHomePagerUrl( OnBaseModelListener<HtmlUrlBean , String> onModelListener);
    }
}
