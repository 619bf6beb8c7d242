/*
 * Shows the user's login name and round avatar, a menu of rows that open other screens, the unread
 * notice count, and a title bar whose background fades in as the page scrolls. createView binds
 * every view and registers this fragment as the click and scroll listener before calling
 * initMessage. onResume reloads the name and avatar. onClick routes each row id to its screen.
 * refreshMessageView and onScrollChanged only update views that createView has already bound, so
 * they depend on createView having run first.
 */
package com.dalderen.arbp.function.maintab.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.UserBean;
import com.dalderen.arbp.function.property.bean.MessageCountBean;
import com.dalderen.arbp.function.react.ReactMainActivity;
import com.dalderen.arbp.function.usercenter.activity.AboutBaoBanActivity;
import com.dalderen.arbp.function.usercenter.activity.FeedBackActivity;
import com.dalderen.arbp.function.usercenter.activity.SettingActivity;
import com.dalderen.arbp.function.usercenter.activity.UseHelpActivity;
import com.dalderen.arbp.function.usercenter.activity.UserDataActivity;
import com.dalderen.arbp.utils.other.GlideCircleTransform;
import com.dalderen.arbp.utils.other.ToastUtils;
import com.dalderen.arbp.widgets.ObservableScrollView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

//用户中心
public class UserCenterFragment extends BaseMainTabFragment implements View.OnClickListener,
        ObservableScrollView.ScrollViewListener {

    /**
     * Avatar and login name are filled in onResume, not in createView, so they are refreshed every
     * time the fragment comes back to the front.
     */
    private ImageView img_user_header;
    private TextView tv_user_name;

    private LinearLayout ll_about_baoban, ll_user_data;//关于保班、个人信息
    private LinearLayout ll_setting, ll_shoucang;//设置、收藏
    private LinearLayout ll_help, ll_feed;//帮助、反馈
    private LinearLayout ll_message;//未读消息按钮

    /**
     * Title bar whose background alpha is driven by the scroll offset in onScrollChanged.
     */
    private RelativeLayout rl_title;
    /**
     * Latest vertical scroll offset, written on every scroll event and read only by the alpha
     * calculation right after it.
     */
    private int scroll_y = 0;
    private ObservableScrollView scrollView;
    /**
     * Unread notice text; refreshMessageView writes it even when the count is zero.
     */
    private TextView tv_notify_count_wd;

    @Override
    public int setRootViewId() {
        return R.layout.fragment_user_center;
    }

    @Override
    protected void createView(View rootView) {
        rl_title = (RelativeLayout) rootView.findViewById(R.id.rl_title);
        tv_notify_count_wd = (TextView) rootView.findViewById(R.id.tv_notify_count_wd);
        scrollView = (ObservableScrollView) rootView.findViewById(R.id.scrollView);

        img_user_header = (ImageView) rootView.findViewById(R.id.img_user_header);
        tv_user_name = (TextView) rootView.findViewById(R.id.tv_user_name);

        ll_about_baoban = (LinearLayout) rootView.findViewById(R.id.ll_about_baoban);//关于保班
        ll_about_baoban.setOnClickListener(this);
        ll_setting = (LinearLayout) rootView.findViewById(R.id.ll_setting);//设置
        ll_setting.setOnClickListener(this);
        ll_user_data = (LinearLayout) rootView.findViewById(R.id.ll_user_data);//个人信息
        ll_user_data.setOnClickListener(this);
        ll_shoucang = (LinearLayout) rootView.findViewById(R.id.ll_shoucang);//收藏
        ll_shoucang.setOnClickListener(this);
        ll_feed = (LinearLayout) rootView.findViewById(R.id.ll_feed);//意见反馈
        ll_feed.setOnClickListener(this);
        ll_message = (LinearLayout) rootView.findViewById(R.id.ll_message);//消息未读
        ll_message.setOnClickListener(this);
        ll_help = (LinearLayout) rootView.findViewById(R.id.ll_help);//帮助
        ll_help.setOnClickListener(this);
        // Registering here is what makes onScrollChanged fade the title bar.
        scrollView.setScrollViewListener(this);


        initMessage();
    }

    @Override
    public void refreshMessageView() {
        // Does nothing unless both the count singleton and the inherited notification view exist,
        // so a call before they are ready leaves the text as it was.
        if (MessageCountBean.getInstance() != null && null != view_main_notification) {
            // Any total below 1, negatives included, hides the badge and shows a zero count;
            // otherwise the badge is shown with the total, e.g. 5 gives "5条未读通知".
            if (MessageCountBean.getInstance().getTotalCount() < 1) {
                view_main_notification.setVisibility(View.GONE);
                tv_notify_count_wd.setText("0条未读通知");
            } else {
                view_main_notification.setVisibility(View.VISIBLE);
                tv_notify_count_wd.setText(MessageCountBean.getInstance().getTotalCount() + "条未读通知");
            }
        }

    }

    @Override
    public void onResume() {
        // Name and avatar are read from UserBean again on each resume. Glide shows the default
        // head icon while loading and on error, caches all versions on disk, and crops the image
        // to a circle.
        super.onResume();
        //名称
        tv_user_name.setText(UserBean.getInstance().getLoginName());
        //头像
        Glide.with(this).load(UserBean.getInstance().getHeadPath())
                .placeholder(R.drawable.icon_exist_account_head)
                .error(R.drawable.icon_exist_account_head)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideCircleTransform(getActivity())).into(img_user_header);
    }

    @Override
    public void onClick(View v) {
        // One Intent serves every branch, and only the matching branch sets its target. An id with
        // no case leaves the Intent unused.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_about_baoban:
                intent.setClass(getActivity(), AboutBaoBanActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_user_data:
                intent.setClass(getActivity(), UserDataActivity.class);
                startActivity(intent);
                break;
            // Favourites has no screen of its own; tapping it only shows a short toast.
            case R.id.ll_shoucang:
                ToastUtils.showToastShort(getActivity(), "暂无收藏");
                break;
            case R.id.ll_feed:
                intent.setClass(getActivity(), FeedBackActivity.class);
                startActivity(intent);
                break;
            // The target is set through static fields on ReactMainActivity, not through Intent
            // extras. They are assigned before startActivity, and noticeEntity is nulled so no
            // value left from an earlier launch stays set.
            case R.id.ll_message:
                //直接跳转到消息列表
                ReactMainActivity.rnviewType = "NOTICE";
                ReactMainActivity.noticeEntity = null;
                intent.setClass(getActivity(), ReactMainActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_help:
                intent.setClass(getActivity(), UseHelpActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_setting:
                intent.setClass(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        scroll_y = y;
        // Alpha grows linearly over the first 300 pixels. For example, y = 150 gives 150 * 255 /
        // 300 = 127 with integer division, roughly half opaque, and y = 300 gives 255.
        if (y <= 300) {// 滑至title完全显示初始化当前title背景颜色
            int alpha = scroll_y * 255 / 300;
            rl_title.setBackgroundColor(Color.argb(alpha, 51, 178, 176));
        } else {
            // Past 300 the bar stays fully opaque in the same colour, so a fling that jumps over
            // the threshold still ends opaque.
            rl_title.setBackgroundColor(Color.argb(255, 51, 178, 176));
        }

    }

}
