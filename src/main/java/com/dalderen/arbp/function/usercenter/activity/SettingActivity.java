/*
 * Shows the settings screen: a push-message switch stored in the ACache value "thumb", the app
 * version name, rows that open the account safety, help, feedback and about screens, and a logout
 * button. The switch counts as on when "thumb" is absent or "true", and each tap flips both the
 * icon and the stored value. Logout goes through a confirmation popup that is given this activity
 * as its click listener, so the confirm button returns to onClick. That branch clears the stored
 * login state and finishes every activity on the stack.
 */
package com.dalderen.arbp.function.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.ActivityManagerStack;
import com.dalderen.arbp.base.BaseActivity;
import com.dalderen.arbp.function.login.activity.LoginActivity;
import com.dalderen.arbp.utils.cache.ACache;
import com.dalderen.arbp.utils.other.ApkUtils;
import com.dalderen.arbp.widgets.SettingShowPopwindow;
import com.yuntongxun.ecsdk.ECDevice;

public class SettingActivity extends BaseActivity implements View.OnClickListener{

    private Button btn_exit_account;
    private TextView tv_title;
    private ImageView img_btn_back;

    private LinearLayout ll_user_help;//使用帮助
    private LinearLayout ll_about_baoban;//关于爱包办
    private LinearLayout ll_account_safety;//账号安全
    private LinearLayout ll_yijian_fankui;//意见反馈
    private TextView tv_app_version;//版本号
    private ImageView img_msg_push;

    /**
     * Opened in onCreate before findViews runs, because findViews reads "thumb" from it.
     */
    private ACache aCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aCache = ACache.get(SettingActivity.this);

        setContentView(R.layout.activity_setting);
        findViews();
    }


    private void findViews(){
        btn_exit_account = (Button)findViewById(R.id.btn_exit_account);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("设置");
        img_btn_back = (ImageView)findViewById(R.id.img_btn_back);
        img_msg_push = (ImageView)findViewById(R.id.img_msg_push);

        //判断消息推送按钮的开关状态
        if (aCache.getAsString("thumb") == null||aCache.getAsString("thumb").equals("true")){
            // An absent value counts as on, so a first run shows the switch on.
            img_msg_push.setImageDrawable(getResources().getDrawable(R.drawable.icon_switch_on));
        }else{
            img_msg_push.setImageDrawable(getResources().getDrawable(R.drawable.icon_switch_off));
        }

        ll_user_help = (LinearLayout) findViewById(R.id.ll_user_help);
        ll_about_baoban = (LinearLayout) findViewById(R.id.ll_about_baoban);
        ll_account_safety= (LinearLayout) findViewById(R.id.ll_account_safety);
        ll_yijian_fankui = (LinearLayout) findViewById(R.id.ll_yijian_fankui);
        tv_app_version = (TextView) findViewById(R.id.tv_app_version);

        img_btn_back.setOnClickListener(this);
        btn_exit_account.setOnClickListener(this);
        ll_user_help.setOnClickListener(this);
        ll_about_baoban.setOnClickListener(this);
        ll_account_safety.setOnClickListener(this);
        ll_yijian_fankui.setOnClickListener(this);
        img_msg_push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 切换开关：当前为开则关闭，否则打开
                if (aCache.getAsString("thumb") == null||aCache.getAsString("thumb").equals("true")){
                    // Turning off stores "false"; any stored value other than "true" is read as
                    // off.
                    img_msg_push.setImageDrawable(getResources().getDrawable(R.drawable.icon_switch_off));
                    aCache.put("thumb","false");
                }else{
                    img_msg_push.setImageDrawable(getResources().getDrawable(R.drawable.icon_switch_on));
                    aCache.put("thumb","true");
                }
            }
        });

        tv_app_version.setText(ApkUtils.getVersionName(this));


    }

    @Override

    public void onClick(View v) {
        // One Intent serves every branch; only the navigation cases give it a target class.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.img_btn_back:
                this.finishiCurrentActivity();
                break;

            case R.id.ll_account_safety://账号安全
                intent.setClass(SettingActivity.this,AccountSafetyActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_user_help://使用帮助
                intent.setClass(SettingActivity.this,UseHelpActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_yijian_fankui://意见反馈
                intent.setClass(SettingActivity.this,FeedBackActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_about_baoban://关于爱包办
                intent.setClass(SettingActivity.this,AboutBaoBanActivity.class);
                startActivity(intent);
                break;

            //退出当前账号
            case R.id.btn_exit_account:
                // The confirm and cancel labels are passed in, and a confirm click comes back here
                // as R.id.btn_set_popwindow_confirm.
                SettingShowPopwindow.showPopwindow(SettingActivity.this,btn_exit_account,"退出当前账号？"
                        ,"退出","暂不退出",SettingActivity.this);
                break;

            case  R.id.btn_set_popwindow_confirm://退出
                // Marks the user as logged out and blanks the stored password before the login
                // screen opens.
                aCache.put("isLanding","false");
                aCache.put("psw","");
                Intent exit = new Intent(SettingActivity.this,LoginActivity.class);
                startActivity(exit);
                //退出的时候调用注销方法
                ECDevice.unInitial();
                //退出当前账号的时候finishi掉所有的activity
                ActivityManagerStack.getInstance().finishAllActivity();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //释放掉当前的pupowindow窗口
        SettingShowPopwindow.dismiss();
    }
}
