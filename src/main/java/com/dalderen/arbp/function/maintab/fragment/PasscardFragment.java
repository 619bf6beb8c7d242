/*
 * Shows the user's pass QR code, regenerated every minute, and handles scanning another QR code to
 * open a door. Each refresh runs setTime, then offLine, then GenerateQPCode: setTime stores a
 * server-adjusted timestamp in the shared field time, offLine encodes it with the user's QR id
 * into a code string, and GenerateQPCode draws that string into img_code and keeps it in strCode.
 * The Handler field drives the minute loop from createView until onDestroy removes it. A scan
 * result returned to onActivityResult is checksum-checked, decrypted and posted as an open-door
 * request with this fragment as listener; onSuccess, onFaild and every local failure show a
 * status, then a short-lived thread sleeps two seconds and messages restoreHintHandler to bring
 * back the refresh hint. Around this the fragment raises window brightness while visible, shows a
 * banner ad and a scrolling notice bar, and offers an update install.
 */
package com.dalderen.arbp.function.maintab.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.AppActivity;
import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BasePresenter;
import com.dalderen.arbp.base.BaseView;
import com.dalderen.arbp.base.Constant;
import com.dalderen.arbp.base.UserBean;
import com.dalderen.arbp.bean.NoticeEntity;
import com.dalderen.arbp.function.door.acyivity.MyPassAreaActivity;
import com.dalderen.arbp.function.maintab.activity.EnlargeQrCodeActivity;
import com.dalderen.arbp.function.maintab.contract.TabContract;
import com.dalderen.arbp.function.maintab.presenter.PasscardPresenter;
import com.dalderen.arbp.function.react.ReactMainActivity;
import com.dalderen.arbp.function.visitor.activity.InviteVisitorActivity;
import com.dalderen.arbp.libzxing.activity.CaptureActivity;
import com.dalderen.arbp.net.APIProxy;
import com.dalderen.arbp.net.ConstantNet;
import com.dalderen.arbp.net.OnNetRequestListener;
import com.dalderen.arbp.net.RequestNetwork;
import com.dalderen.arbp.utils.BarCode.BarCodeCRC16Utils;
import com.dalderen.arbp.utils.BarCode.BarCodeUtil;
import com.dalderen.arbp.utils.BarCode.EidentityType;
import com.dalderen.arbp.utils.BarCode.SecretUtils;
import com.dalderen.arbp.utils.cache.ACache;
import com.dalderen.arbp.utils.other.ApkUtils;
import com.dalderen.arbp.utils.other.FileUtils;
import com.dalderen.arbp.utils.other.GlideCircleTransform;
import com.dalderen.arbp.utils.other.JsonTool;
import com.dalderen.arbp.utils.zxing.CreateQrImageUtil;
import com.dalderen.arbp.widgets.NoticeMarqueeTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gongwen.marqueen.MarqueeFactory;
import com.gongwen.marqueen.MarqueeView;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Acts as the pass-code view for its presenter, as the single click listener for every button
 * wired in createView, and as the network callback for the scan-to-open request.
 */
public class PasscardFragment extends BaseMainTabFragment implements TabContract.MPassCardCodeView, View.OnClickListener, OnNetRequestListener {
    private RelativeLayout bannerAd;
    /**
     * 二维码
     */
    private String strCode = "";

    /**
     * 二维码图标
     */
    private ImageView img_code;

    /**
     * 头像
     */
    private ImageView img_code_header;

    /**
     * 刷新
     */
    private TextView tv_passcard_refresh;
    /**
     * Status label for scan-to-open progress and results; hidden at start and shown in place of
     * tv_passcard_refresh while a result is displayed.
     */
    private TextView tv_passcard_refreshs;
    /**
     * Animated image beside the status label: a loading image while a door request is pending,
     * then a success or failure image, hidden again by restoreHintHandler.
     */
    private GifImageView gifImageView;
    /**
     * 通行区域
     */
    private TextView tv_txqy;
    //标题
    private RelativeLayout rl_title;
    /**
     * 邀请访客
     */
    private TextView tv_yqfk;

    /**
     * 下载app
     */
    private TextView tv_app_install;

    private TextView tv_paomadeng;
    private LinearLayout linearLayout;
    /**
     * 扫一扫
     */
    private TextView tv_xjfwd;
    private AdView adView;

    /**
     * Notified once from createView after the views are bound; set through setListener.
     */
    private OnFragmentCreateViewListener listener;
    /**
     * 顶部横幅
     */
    private LinearLayout fragment_passcard_topbox;

    /**
     * Cache read in onResume for the key appVersion; it is assigned in createView, so onResume
     * depends on createView having run first.
     */
    private ACache cache;

    /**
     * Mirrors the last visibility hint so onResume reapplies the brightness boost only when this
     * page is the one showing.
     */
    private boolean isVisible = false; //默认当前页面不可见

    /**
     * Main-thread handler that runs the minute refresh loop and the one-second label reset;
     * onDestroy removes both callbacks and sets it to null.
     */
    private Handler handler = new Handler();

    /**
     * Builds the marquee's TextViews from the notice strings; created near the end of createView
     * and used by showPaomadeng and the notice button.
     */
    MarqueeFactory<TextView, String> marqueeFactory;

    private MarqueeView marqueeView;
    private Button btn_notice_message;

    @Override
    public int setRootViewId() {
        return R.layout.fragment_passcard;
    }

    @Override
    protected void createView(View rootView) {
        cache = ACache.get(getActivity());
        rl_title = (RelativeLayout) rootView.findViewById(R.id.rl_title);
        img_code = (ImageView) rootView.findViewById(R.id.img_code);
        tv_passcard_refresh = (TextView) rootView.findViewById(R.id.tv_passcard_refresh);
        tv_passcard_refreshs = (TextView) rootView.findViewById(R.id.tv_passcard_refreshs);
        img_code_header = (ImageView) rootView.findViewById(R.id.img_code_header);
        tv_app_install = (TextView) rootView.findViewById(R.id.tv_app_install);
        tv_txqy = (TextView) rootView.findViewById(R.id.tv_txqy);
        linearLayout = (LinearLayout) rootView.findViewById(R.id.fragment_passcard_l);
        tv_txqy.setOnClickListener(this);
        tv_xjfwd = (TextView) rootView.findViewById(R.id.tv_xjfwd);
        tv_xjfwd.setOnClickListener(this);
        tv_yqfk = (TextView) rootView.findViewById(R.id.tv_yqfk);
        tv_yqfk.setOnClickListener(this);
        img_code.setOnClickListener(this);
        tv_passcard_refresh.setOnClickListener(this);
        // The scan status label stays hidden until a scan result arrives.
        tv_passcard_refreshs.setVisibility(View.GONE);

        tv_app_install.setOnClickListener(this);
        gifImageView = (GifImageView) rootView.findViewById(R.id.test_gif);
        fragment_passcard_topbox = (LinearLayout) rootView.findViewById(R.id.fragment_passcard_topbox);
        marqueeView = rootView.findViewById(R.id.marqueeView);
        btn_notice_message = rootView.findViewById(R.id.btn_notice_message);
        btn_notice_message.setOnClickListener(this);
        // Posting rather than calling directly queues the first QR build on the main thread; the
        // runnable then keeps rescheduling itself.
        handler.post(runnable);
        initMessage();

        // The listener fires before marqueeFactory is assigned below, so showPaomadeng cannot be
        // called from inside onCreateView without meeting a null factory.
        if (listener != null) {
            listener.onCreateView();
        }

        bannerAd = (RelativeLayout) rootView.findViewById(R.id.banner);
        setAd();

        // Attaching the factory to the view is what lets resetData in showPaomadeng fill the
        // marquee.
        marqueeFactory = new NoticeMarqueeTextView(getContext());
        marqueeView.setMarqueeFactory(marqueeFactory);

    }

    /**
     * Creates the banner AdView in code, registers a listener that only logs events, and adds the
     * view to the banner container at a size derived from the screen width.
     */
    private void setAd() {
        AppActivity.setActionBarColorTheme(AppActivity.ActionBarColorTheme.ACTION_BAR_WHITE_THEME);
        String adPlaceId = "YOUR_AD_PLACE_ID";
        adView = new AdView(getActivity(), adPlaceId);
        adView.setListener(new AdViewListener() {
            public void onAdSwitch() {
                Log.w("", "onAdSwitch");

            }

            @Override
            public void onAdShow(JSONObject info) {

            }

            @Override
            public void onAdReady(AdView adView) {
                Log.w("", "onAdReady " + adView);
            }

            @Override
            public void onAdFailed(String reason) {
                Log.w("", "onAdFailed " + reason);
            }

            @Override
            public void onAdClick(JSONObject info) {
                Log.e("onAdClick", "onAdClick " + info.toString());
            }

            @Override
            public void onAdClose(JSONObject info) {
                Log.w("", "onAdClose");
            }
        });

        // 以动态创建的方式实现广告条
        DisplayMetrics dm = new DisplayMetrics();//获取屏幕尺寸
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int winW = dm.widthPixels;//取到屏幕宽度像素
        // Banner width is the screen width minus 60 dp and its height keeps a 20:3 ratio; for
        // example 1080 px at density 3 gives 1080 - 180 = 900 px wide and 900 * 3 / 20 = 135 px
        // high.
        int width = winW - (int) (60 * dm.density);
        int height = width * 3 / 20;
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(width, height);//设置广告条宽高
        bannerAd.addView(adView, rllp);//填充广告条到父容器
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isVisible = true;//表示当前Fragment可见
            setIntScreenBrightness(true);
        } else {
            isVisible = false;//表示当前Fragment不可见
            setIntScreenBrightness(false);

        }
    }

    //调节屏幕亮度
    private void setIntScreenBrightness(boolean isSet) {
        try {
            if (getActivity() != null) {
                //获取系统当前设置的亮度   0 <—> 255
                int intScreenBrightness = Settings.System.getInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);

                Window window = getActivity().getWindow();

                WindowManager.LayoutParams lp = window.getAttributes();
                int mode = Settings.System.getInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
                if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
                    if (intScreenBrightness < 128) {
                        setScreenBrightness(isSet, lp, window);
                    }
                } else {
                    setScreenBrightness(isSet, lp, window);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A window brightness of 0.6 (60 / 100) overrides the system level for this window only, and
     * -1 removes the override so the system setting applies again. The attributes must be written
     * back with setAttributes for either change to take effect.
     */
    private void setScreenBrightness(boolean isSet, WindowManager.LayoutParams lp, Window window) {
        if (isSet) {
            lp.screenBrightness = 60f / 100;
        } else {
            lp.screenBrightness = -1f;
        }
        window.setAttributes(lp);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the boost when the activity resumes with this page showing.
        if (isVisible) {
            setIntScreenBrightness(true);
        }
        // Dots are stripped and the remainders compared as integers: a cached 1.2.1 becomes 121
        // and beats an installed 1.2.0 at 120, so the install button is shown. This method only
        // ever shows the button, never hides it.
        if (cache.getAsString("appVersion") != null && Integer.parseInt(cache.getAsString("appVersion").replaceAll("\\.", "")) > Integer.parseInt(ApkUtils.getVersionName(getActivity()).replaceAll("\\.", ""))) {
            tv_app_install.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Millisecond timestamp encoded into the QR code; written by setTime and read by offLine, so
     * setTime must run first on every refresh.
     */
    private long time;


    /**
     * Builds the resident pass code string from the user's QR id and the stored time, using the
     * default device and permission values below. On any encoding failure it prints the error and
     * returns an empty string, which GenerateQPCode then replaces with its fallback text.
     */
    private String offLine() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String qrDate = format.format(time);
        String defaultDevice = "FFFF";
        String permission = "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";
        String s = "";
        try {
            // substring(2, 14) drops the two century digits from the 14-character stamp, leaving a
            // 12-digit yyMMddHHmmss value.
            s = BarCodeUtil.createBarCode(EidentityType.RESIDENT, UserBean.getInstance().getQrId(), qrDate.substring(2, 14), defaultDevice, permission);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Renders the given text as a QR bitmap sized to the screen's pixel width and height, records
     * the text in strCode, and loads the user's avatar, cropped to a circle, into the header
     * image. Null or empty input is replaced by a fixed error text so a code is still drawn. An
     * exception is printed and skips the remaining steps, so img_code keeps its previous bitmap.
     */
    private void GenerateQPCode(String codes) {
        try {
            DisplayMetrics dm = new DisplayMetrics();//获取屏幕尺寸
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            if (codes == null || codes.equals("")) {
                codes = "二维码有误";
            }
            Bitmap qrcodeBitmap = CreateQrImageUtil.createQRImage(codes, dm.widthPixels,
                    dm.heightPixels);
            strCode = codes;
            String path = UserBean.getInstance().getHeadPath();
            Glide.with(this).load(path)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.ic_launcherr)
                    .error(R.mipmap.ic_launcherr)
                    .crossFade()
                    .transform(new GlideCircleTransform(getActivity())) //圆形裁剪
                    .into(img_code_header);
            img_code.setImageBitmap(qrcodeBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置字体显示
     */
    private Runnable runnableSetText = new Runnable() {
        // Restores the refresh label's normal text and grey colour; posted one second after a
        // manual refresh so the teal confirmation shows only briefly.
        @Override
        public void run() {
            tv_passcard_refresh.setText("每分钟刷新一次");
            tv_passcard_refresh.setTextColor(Color.parseColor("#666666"));
        }
    };

    /**
     * 每分钟刷新一次
     */
    private Runnable runnable = new Runnable() {
        // Each run rebuilds the code with a fresh timestamp and then schedules itself again 60
        // seconds later, so the loop continues until onDestroy removes it from the handler.
        @Override
        public void run() {
            setTime();
            GenerateQPCode(offLine());
            handler.postDelayed(this, 60000);//每分钟执行一次runnable
        }
    };

    /**
     * Lets other code perform the same refresh as tapping the refresh label: new timestamp, new
     * code, a teal confirmation, and the grey hint back after one second. It does not reset the
     * minute loop, so the next timed refresh keeps its own schedule.
     */
    public void triggerRrefashClick() {
        setTime();
        GenerateQPCode(offLine());
        tv_passcard_refresh.setText("已更新");
        tv_passcard_refresh.setTextColor(Color.parseColor("#33b2b0"));
        handler.postDelayed(runnableSetText, 1000);
    }

    /**
     * 按钮点击事件
     *
     * @param v View v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_notice_message:
                // 打开当前显示的公告详情
                List<TextView> viewList = marqueeFactory.getMarqueeViews();
                for(TextView textView : viewList) {
                    if (textView.getVisibility() == View.VISIBLE) {
                        Intent intent = new Intent(getContext(), ReactMainActivity.class);
                        MarqueeFactory.ViewHolder<TextView, String> viewHolder = (MarqueeFactory.ViewHolder) textView.getTag();
                        int position = viewHolder.position;
                        NoticeEntity noticeEntity = new NoticeEntity();
                        noticeEntity.setNoticeType(0);
                        noticeEntity.setMessage(new Gson().toJson(ReactMainActivity.systemNoticeVo.getFocusNoticeTitleObjArray().get(position)));
                        ReactMainActivity.noticeEntity = noticeEntity;
                        ReactMainActivity.rnviewType = "RN_NOTICE_DETAIL";
                        getContext().startActivity(intent);
                        // This break only leaves the loop, so at most one notice opens; the break
                        // below leaves the switch.
                        break;
                    }
                }
                break;
            case R.id.img_code:
                Intent intent = new Intent(getActivity(), EnlargeQrCodeActivity.class);
                // Passes the exact text currently encoded, not a newly generated one.
                intent.putExtra("data", strCode);
                startActivity(intent);
                break;
            case R.id.tv_passcard_refresh:
                setTime();
                GenerateQPCode(offLine());
                tv_passcard_refresh.setText("已更新");
                tv_passcard_refresh.setTextColor(Color.parseColor("#33b2b0"));
                handler.postDelayed(runnableSetText, 1000);
                break;
            case R.id.tv_txqy:
                Intent passAreaIntent = new Intent(getActivity(), MyPassAreaActivity.class);
                startActivity(passAreaIntent);
                break;
            case R.id.tv_xjfwd:
                Intent scanIntent = new Intent(getActivity(), CaptureActivity.class);
                // Request code 0 is the one onActivityResult checks for a scan result.
                startActivityForResult(scanIntent, 0);
                break;
            case R.id.tv_yqfk:
                Intent inviteIntent = new Intent(getActivity(), InviteVisitorActivity.class);
                startActivity(inviteIntent);
                break;
            case R.id.tv_app_install:
                File file = new File(Constant.NEW_VERSION_FILE);
                // Nothing happens if the update file has not been downloaded yet.
                if (file.exists()) {
                    FileUtils.openFile(file, getActivity());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives the delayed message from the two-second worker threads; message 1 hides the
     * animation and status label and shows the refresh hint again. Other message codes are
     * ignored.
     */
    private Handler restoreHintHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //子线程延时后发来的消息,恢复刷新提示
                case 1:
                    gifImageView.setVisibility(View.GONE);
                    tv_passcard_refreshs.setVisibility(View.GONE);
                    tv_passcard_refresh.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the scanner launched with request code 0 is handled; a
        // cancelled scan changes nothing.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // The loading animation and status text replace the refresh hint until the request or
            // a failure path restores it.
            gifImageView.setVisibility(View.VISIBLE);
            gifImageView.setImageResource(R.drawable.longin);
            tv_passcard_refreshs.setText("努力开门中");
            tv_passcard_refreshs.setVisibility(View.VISIBLE);
            tv_passcard_refresh.setVisibility(View.GONE);
            try {
                String result = data.getStringExtra("result");
                // The result must be longer than 8 characters; its last 4 are a CRC16 checksum and
                // the rest is the encrypted body.
                if (result != null && result.length() > 8) {
                    String body = result.substring(0, result.length() - 4);
                    // The checksum is computed on the upper-cased body and compared exactly with
                    // the scanned suffix. The body is decrypted before this comparison, so a
                    // decryption error also falls to the outer catch.
                    String crc16 = BarCodeCRC16Utils.getCRC16(body.toUpperCase());
                    String code = SecretUtils.decryptStr(body);
                    String scannedCrc16 = result.substring(result.length() - 4, result.length());
                    if (crc16.equals(scannedCrc16)) {
                        try {
                            // The decrypted text is expected in the form A@B#C: splitting on @ and
                            // then # yields the three request values, so A@B#C gives A, B and C. A
                            // missing separator throws an index error and lands in the catch
                            // below.
                            String[] qrParts = code.split("@");
                            String[] location = qrParts[1].split("#");
                            String josnToolOpenDoor = JsonTool.JosnToolSanOpenDoor(qrParts[0], location[0], location[1]);
                            // The reply arrives at onSuccess or onFaild because this fragment is
                            // passed as the listener.
                            RequestNetwork.postRequest("扫码开门", ConstantNet.MY_TRAFFICAREA_QR_OPENG_DOOE, APIProxy.getParams(josnToolOpenDoor), this);
                        } catch (Exception e) {
                            // Every failure path shows the same failure image and format-error
                            // text, then a worker thread sleeps two seconds and asks
                            // restoreHintHandler to restore the hint.
                            gifImageView.setImageResource(R.drawable.onfaild);
                            tv_passcard_refreshs.setText("二维码格式错误");
                            tv_passcard_refreshs.setVisibility(View.VISIBLE);
                            tv_passcard_refresh.setVisibility(View.GONE);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(2000);
                                        restoreHintHandler.sendEmptyMessage(1);
                                    } catch (Exception e) {
                                    }
                                }
                            }).start();
                        }
                    } else {
                        // Reached when the computed checksum differs from the scanned one.
                        gifImageView.setImageResource(R.drawable.onfaild);
                        tv_passcard_refreshs.setText("二维码格式错误");
                        tv_passcard_refreshs.setVisibility(View.VISIBLE);
                        tv_passcard_refresh.setVisibility(View.GONE);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(2000);
                                    restoreHintHandler.sendEmptyMessage(1);
                                } catch (Exception e) {
                                }
                            }
                        }).start();
                    }
                } else {
                    // Reached when the result is null or too short to hold a body and checksum.
                    gifImageView.setImageResource(R.drawable.onfaild);
                    tv_passcard_refreshs.setText("二维码格式错误");
                    tv_passcard_refreshs.setVisibility(View.VISIBLE);
                    tv_passcard_refresh.setVisibility(View.GONE);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(2000);
                                restoreHintHandler.sendEmptyMessage(1);
                            } catch (Exception e) {
                            }
                        }
                    }).start();
                }
            } catch (Exception e) {
                // Catches any exception above, including a null data intent or a decryption error.
                gifImageView.setImageResource(R.drawable.onfaild);
                tv_passcard_refreshs.setText("二维码格式错误");
                tv_passcard_refreshs.setVisibility(View.VISIBLE);
                tv_passcard_refresh.setVisibility(View.GONE);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                            restoreHintHandler.sendEmptyMessage(1);
                        } catch (Exception e) {
                        }
                    }
                }).start();
            }
        }
    }

    @Override
    public BasePresenter getPresenter(BaseView mView, Activity mActivity) {
        return new PasscardPresenter(mView, mActivity);
    }

    /**
     * 根据服务器时间差计算二维码时间
     */
    private void setTime() {
        // An empty stored offset is treated as zero; any other value must parse as a long.
        String currentTime = UserBean.getInstance().getCurrentTime();
        if (currentTime.equals("")) {
            currentTime = "0";
        }
        // The 120000 ms term moves the encoded time two minutes ahead of the adjusted clock; for
        // example an offset of -5000 ms gives now + 115000 ms.
        long timeDifference = Long.parseLong(currentTime);
        // The offset is server time minus local time, for either sign.
        time = System.currentTimeMillis() + 120000 + timeDifference;
    }

    @Override
    public void onSuccess(String msg, String data) {
        // Called with the open-door reply; shows the success image and text, then the same
        // two-second restore as the failure paths.
        gifImageView.setImageResource(R.drawable.ok);
        tv_passcard_refreshs.setText("开门成功");
        tv_passcard_refreshs.setVisibility(View.VISIBLE);
        tv_passcard_refresh.setVisibility(View.GONE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    restoreHintHandler.sendEmptyMessage(1);
                } catch (Exception e) {
                }
            }
        }).start();
    }

    @Override
    public void onFaild(String msg, String data) {
        // A msg of 1 selects its own image and any other value shows the general failure image;
        // the data text becomes the status message.
        if (msg.equals("1")) {
            gifImageView.setImageResource(R.drawable.wuxingyin);
        } else {
            gifImageView.setImageResource(R.drawable.onfaild);
        }

        tv_passcard_refreshs.setText(data);
        // Together these two lines leave the refresh hint hidden; the status label keeps the
        // visibility it got when the scan started.
        tv_passcard_refresh.setVisibility(View.VISIBLE);
        tv_passcard_refresh.setVisibility(View.GONE);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    restoreHintHandler.sendEmptyMessage(1);
                } catch (Exception e) {
                }
            }

        }).start();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both pending callbacks are removed before the references are cleared, so no refresh or
        // label reset runs after destruction; the null check skips the removal if it already ran.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
            handler.removeCallbacks(runnableSetText);
            runnable = null;
            handler = null;
        }
        // Releases the banner created in setAd.
        adView.destroy();
    }

    public void setTitleGone() {
        // Views must already be bound by createView.
        rl_title.setVisibility(View.GONE);
    }

    /**
     * Callback for a host that needs to know when this fragment's views exist.
     */
    public interface OnFragmentCreateViewListener {
        void onCreateView();
    }

    public void setListener(OnFragmentCreateViewListener listener) {
        this.listener = listener;
    }

    /**
     * 轮循播放
     *
     * @param content
     * @param txtColor
     * @param listener
     */
    public void showPaomadeng(String content, String txtColor,
                              MarqueeFactory.OnItemClickListener<TextView, String> listener) {

        // Null or empty content leaves the notice bar unchanged.
        if (null == content || content.length() <= 0) {
            return;
        }
        fragment_passcard_topbox.setVisibility(View.VISIBLE);
        marqueeFactory.setOnItemClickListener(listener);
        List<String> list = new ArrayList<>();
        // Each line of the content becomes one marquee item, so A\nB gives two items, and the
        // listener set above receives item clicks.
        String[] strArray = content.split("\n");
        for (String str : strArray) {
            list.add(str);
        }
        marqueeFactory.resetData(list);
        // Stopping before starting restarts the flipping with the new list.
        marqueeView.stopFlipping();
        marqueeView.startFlipping();
    }

}
