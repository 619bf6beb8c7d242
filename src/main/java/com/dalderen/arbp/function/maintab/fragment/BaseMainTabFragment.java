/*
 * Abstract fragment base that adds an unread-message dot to main tabs. initMessage binds the dot
 * and its container, makes a click on the container open ReactMainActivity, and registers a
 * receiver for the public message-count broadcast. Each broadcast then calls refreshMessageView,
 * which shows or hides the dot from MessageCountBean's total. Subclasses must call initMessage
 * once rootView exists, and onDestroy unregisters the receiver only if initMessage ran.
 */
package com.dalderen.arbp.function.maintab.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BaseFragment;
import com.dalderen.arbp.function.property.bean.MessageCountBean;
import com.dalderen.arbp.function.react.ReactMainActivity;

public abstract class BaseMainTabFragment extends BaseFragment {
    private FrameLayout fm_main_notify;
    protected View view_main_notification;
    private int notificationVisible = -1;
    private int initTimes = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Needs rootView already set. The receiver is registered on getActivity(), which is why
     * onDestroy unregisters it through the same activity.
     */
    protected void initMessage() {
        view_main_notification = rootView.findViewById(R.id.view_main_notification);
        fm_main_notify = (FrameLayout) rootView.findViewById(R.id.fm_main_notify);
        fm_main_notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both static fields are set, with noticeEntity cleared, before the Intent is
                // started.
                ReactMainActivity.rnviewType = "NOTICE";
                ReactMainActivity.noticeEntity = null;
                Intent intent = new Intent(getActivity(), ReactMainActivity.class);
                startActivity(intent);
            }
        });
        publicMessageCountReciver = new PublicMessageCountReciver();
        getActivity().registerReceiver(publicMessageCountReciver, new IntentFilter("com.bbw.arbp.public.message.count"));
    }

    public void refreshMessageView() {
        // Returns early when called before initMessage has bound the dot, or when there is no
        // count instance yet.
        if (MessageCountBean.getInstance() == null || view_main_notification == null) {
            return;
        }
        // initTimes makes initNotificationEvent run only on the first refresh that gets past the
        // null checks.
        if (initTimes <= 0) {
            initNotificationEvent();
        }
        initTimes++;
        // A total of 0 hides the dot, while any total of 1 or more, say 3, shows it.
        if (MessageCountBean.getInstance().getTotalCount() < 1) {
            view_main_notification.setVisibility(View.GONE);
        } else {
            view_main_notification.setVisibility(View.VISIBLE);
        }
    }

    private void initNotificationEvent() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (publicMessageCountReciver != null) {
            getActivity().unregisterReceiver(publicMessageCountReciver);
        }
    }

    private class PublicMessageCountReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
              refreshMessageView();
        }
    }

    private PublicMessageCountReciver publicMessageCountReciver;
}
