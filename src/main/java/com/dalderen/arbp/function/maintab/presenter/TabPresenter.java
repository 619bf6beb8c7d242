/*
 * Drives the main tab screen with three independent requests to a TabModel. getMessageCount stores
 * five unread counts in the MessageCountBean singleton and broadcasts a refresh.
 * checkUpdateNoticeNew caches the new version name and chooses a forced or optional update dialog.
 * checkSystemNotice shows the hot notice and joins the focus-notice titles into a marquee whose
 * items open a notice detail screen. Updates that touch views inside the pages are deferred with
 * afterLayout, so they run after the window's first layout rather than straight from the model
 * callback.
 */
package com.dalderen.arbp.function.maintab.presenter;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dalderen.arbp.base.BaseModel;
import com.dalderen.arbp.base.OnBaseModelListener;
import com.dalderen.arbp.bean.NoticeEntity;
import com.dalderen.arbp.bean.NoticePaomadengVo;
import com.dalderen.arbp.bean.SystemNoticeVo;
import com.dalderen.arbp.bean.SystemUpdateVo;
import com.dalderen.arbp.function.maintab.contract.TabContract;
import com.dalderen.arbp.function.maintab.model.TabModel;
import com.dalderen.arbp.function.property.bean.MessageCountBean;
import com.dalderen.arbp.function.react.ReactMainActivity;
import com.dalderen.arbp.utils.cache.ACache;
import com.dalderen.arbp.utils.other.LogUtils;
import com.gongwen.marqueen.MarqueeFactory;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选项卡：消息数量、系统通知、版本更新
 */
public class TabPresenter implements TabContract.MTabPresenter {
    private TabContract.MTabView mView;
    private Activity mActivity;
    private TabContract.MTabModel model;

    /**
     * The activity is kept for the decor view in afterLayout, for the cache, for broadcasts and
     * for starting activities, so it must be the one hosting the tab screen.
     */
    public TabPresenter(TabContract.MTabView view, Activity activity) {
        this.mView = view;
        this.mActivity = activity;
        // getModel returns a new TabModel on every call. Keeping this one instance means all three
        // requests share it.
        this.model = (TabContract.MTabModel) getModel();
    }

    @Override
    public void start() {
    }

    @Override
    public BaseModel getModel() {
        return new TabModel();
    }

    /**
     * 红点和跑马灯在各页面上，页面在界面第一次布局后才建好，所以等界面布局后再更新
     */
    private void afterLayout(Runnable runnable) {
        // View.post queues the runnable on the main thread behind pending work, and if the decor
        // view is not attached yet, it runs once it is attached.
        mActivity.getWindow().getDecorView().post(runnable);
    }

    @Override
    public void getMessageCount(String accountId) {
        // The five setters run in order, so a missing or non-integer key stops at that point. For
        // example, if "proInfoCount" is absent, the sys and bill counts are already updated while
        // the lease and total counts keep their old values, and the view gets the failure.
        model.getMessageCount(accountId, new OnBaseModelListener<JSONObject, String>() {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    MessageCountBean.getInstance().setSysInfoCount(json.getInt("sysInfoCount"));
                    MessageCountBean.getInstance().setBillInfoCount(json.getInt("billInfoCount"));
                    MessageCountBean.getInstance().setProInfoCount(json.getInt("proInfoCount"));
                    MessageCountBean.getInstance().setLeaseInfoCount(json.getInt("leaseInfoCount"));
                    MessageCountBean.getInstance().setTotalCount(json.getInt("totalCount"));
                } catch (JSONException e) {
                    mView.onGetMessageCountFaild("数据解析失败");
                    // Returning here skips both the refresh broadcast and the success callback
                    // after a parse failure.
                    return;
                }
                //通知各页面刷新红点
                afterLayout(new Runnable() {
                    @Override
                    public void run() {
                        // Every receiver registered for this action re-reads the counts from
                        // MessageCountBean, which were all set before this runs.
                        mActivity.sendBroadcast(new Intent("com.bbw.arbp.public.message.count"));
                    }
                });
                // The view hears of success at once, before the posted broadcast has run.
                mView.onGetMessageCountSuccess();
            }

            @Override
            public void onFaild(String msg) {
                mView.onGetMessageCountFaild(msg);
            }
        });
    }

    @Override
    public void checkUpdateNoticeNew() {
        model.checkUpdateNoticeNew(new OnBaseModelListener<SystemUpdateVo, String>() {
            @Override
            public void onSuccess(SystemUpdateVo vo) {
                // A null result ends here silently: nothing is cached and no dialog is shown.
                if (vo == null) {
                    return;
                }
                //新版本号，供安装提示和关于页面使用
                ACache.get(mActivity).put("appVersion", vo.getVersionName());
                // Only the exact string "1" forces the update. Any other value, including null,
                // shows the optional dialog. The literal-first equals cannot throw on null.
                if ("1".equals(vo.getIsForce())) {
                    mView.showQiangZhiDialog(vo);
                } else {
                    mView.showAppUptateDialog(vo);
                }
            }

            @Override
            public void onFaild(String msg) {
                // Update-check failures are only logged. The user sees nothing.
                LogUtils.e("检查更新", msg);
            }
        });
    }

    @Override
    public void checkSystemNotice() {
        model.checkSystemNotice(new OnBaseModelListener<SystemNoticeVo, String>() {
            @Override
            public void onSuccess(final SystemNoticeVo vo) {
                if (vo == null) {
                    return;
                }
                // The hot notice and the marquee are handled separately, so a response can show
                // either one, both or neither.
                if (vo.getHotNotice() != null) {
                    mView.showHotDialog(vo.getHotNotice());
                }
                if (vo.getFocusNoticeTitleObjArray() != null && !vo.getFocusNoticeTitleObjArray().isEmpty()) {
                    final StringBuilder content = new StringBuilder();
                    for (NoticePaomadengVo notice : vo.getFocusNoticeTitleObjArray()) {
                        // Titles are separated by newlines with none leading. For example, titles
                        // A, B and C give "A\nB\nC".
                        if (content.length() > 0) {
                            content.append("\n");
                        }
                        content.append(notice.getTitle());
                    }
                    final MarqueeFactory.OnItemClickListener<TextView, String> listener = new MarqueeFactory.OnItemClickListener<TextView, String>() {
                        @Override
                        public void onItemClickListener(MarqueeFactory.ViewHolder<TextView, String> holder) {
                            NoticeEntity noticeEntity = new NoticeEntity();
                            noticeEntity.setNoticeType(0);
                            // holder.position is used as an index into the same list whose titles
                            // built the marquee text, so item i opens notice i. The whole notice
                            // is passed on as Gson JSON.
                            noticeEntity.setMessage(new Gson().toJson(vo.getFocusNoticeTitleObjArray().get(holder.position)));
                            // These static fields are set before startActivity, so they are in
                            // place when ReactMainActivity starts.
                            ReactMainActivity.noticeEntity = noticeEntity;
                            ReactMainActivity.rnviewType = "RN_NOTICE_DETAIL";
                            mActivity.startActivity(new Intent(mActivity, ReactMainActivity.class));
                        }
                    };
                    // vo, content and the listener are final so this deferred runnable and the
                    // click listener can capture them.
                    afterLayout(new Runnable() {
                        @Override
                        public void run() {
                            mView.showPaomadeng(content.toString(), listener);
                        }
                    });
                }
            }

            @Override
            public void onFaild(String msg) {
                LogUtils.e("系统通知", msg);
            }
        });
    }
}
