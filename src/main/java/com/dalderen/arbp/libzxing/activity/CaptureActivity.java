/*
 * Scans QR codes from the camera preview. onResume opens the camera, records its preview size and
 * starts a preview on the SurfaceView with this activity as the frame callback. onPreviewFrame
 * tries to decode each frame and, on the first success, sets RESULT_OK with the text and finishes.
 * onPause clears the callback, stops the preview and releases the camera, so each resume opens it
 * again.
 */
package com.dalderen.arbp.libzxing.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BaseActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 扫一扫：识别相机预览帧中的二维码，结果放在 extra "result" 中返回
 */
public class CaptureActivity extends BaseActivity implements Camera.PreviewCallback {
    private Camera camera;
    private SurfaceView surfaceView;
    /**
     * Stored in onResume because onPreviewFrame needs the frame size to read the raw byte array.
     */
    private int previewWidth, previewHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
        findViewById(R.id.img_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishiCurrentActivity();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // With no argument this opens the first back-facing camera. Any failure in this setup
            // is only printed, and then no frames arrive.
            camera = Camera.open();
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is cleared before stopPreview and release, so no frame is delivered for
            // a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Set to null so that a later onPause does nothing.
            camera = null;
        }
    }

    /**
     * 相机的每一帧（NV21），识别出二维码即返回
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        try {
            // The crop is the whole frame from offset 0,0, and false means the image is not
            // mirrored.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewWidth, previewHeight,
                    0, 0, previewWidth, previewHeight, false);
            // decode throws when the frame holds no readable QR code, which sends control to the
            // catch below.
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            Intent intent = new Intent();
            intent.putExtra("result", result.getText());
            setResult(RESULT_OK, intent);
            finishiCurrentActivity();
        } catch (Exception e) {
            //本帧没有二维码，等下一帧
        }
    }
}
