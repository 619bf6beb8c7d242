/*
 * Shows a fullscreen, enlarged QR code built from the intent's data string, with the user's head
 * image drawn in a circle by Glide. Once both images are set, the window brightness is raised to
 * full. Releasing any touch closes the screen.
 */
package com.dalderen.arbp.function.maintab.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BaseActivity;
import com.dalderen.arbp.base.UserBean;
import com.dalderen.arbp.utils.other.GlideCircleTransform;
import com.dalderen.arbp.utils.zxing.CreateQrImageUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Project ARBP
 * DESC 二维码变大
 */
public class EnlargeQrCodeActivity extends BaseActivity {
    private ImageView img_qr_code, img_qr_head;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taps outside do not finish the window by themselves. onTouchEvent closes it on release
        // instead.
        setFinishOnTouchOutside(false);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_enlarge_qrcode);
        img_qr_code = (ImageView) this.findViewById(R.id.img_qr_code);
        img_qr_head = (ImageView) this.findViewById(R.id.img_qr_head);
        String data = getIntent().getStringExtra("data");
        GenerateQPCode(data);
    }

    private void GenerateQPCode(String codes) {
        try {
            Bitmap qrcodeBitmap;
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The QR bitmap is sized to the full display, e.g. 1080 by 1920 pixels on such a
            // screen, so it fills the fullscreen window.
            qrcodeBitmap = CreateQrImageUtil.createQRImage(codes, dm.widthPixels, dm.heightPixels);
            String path = UserBean.getInstance().getHeadPath();
            Glide.with(this).load(path).placeholder(R.mipmap.ic_launcherr).error(R.mipmap.ic_launcherr).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideCircleTransform(this)).into(img_qr_head);
            img_qr_code.setImageBitmap(qrcodeBitmap);
            // Brightness is raised only after both images are set. Any exception thrown earlier
            // skips it and is only printed.
            setIntScreenBrightness();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            finishiCurrentActivity();
        }
        // Returning true consumes every touch, so the down event is taken and the matching up
        // closes the screen.
        return true;
    }

    /**
     * 改变屏幕亮度
     */
    private void setIntScreenBrightness() {
        try {
            Window localWindow = getWindow();
            WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
            // A screenBrightness of 1 means full brightness, applied to this window only.
            localLayoutParams.screenBrightness = Float.valueOf("1");
            localWindow.setAttributes(localLayoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
