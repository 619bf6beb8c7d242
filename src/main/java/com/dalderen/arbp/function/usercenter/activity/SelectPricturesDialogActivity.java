/*
 * Shows a dialog-style chooser that returns one picture Uri to the caller. onCreate fixes a target
 * file Uri in the app's disk directory and reads the "isCrop" extra. Taking a photo or choosing
 * from the album goes through PhotoUtil. onActivityResult either starts a crop that writes into
 * the same target Uri or sets the result Uri on the reply Intent and finishes. A touch that ends
 * without being consumed by a view also closes the screen.
 */
package com.dalderen.arbp.function.usercenter.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BaseActivity;
import com.dalderen.arbp.utils.other.FileUtils;
import com.dalderen.arbp.utils.other.PhotoUtil;

import java.io.File;

public class SelectPricturesDialogActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView btn_take_picture;
	private TextView btn_from_album;
	private PhotoUtil photoUtil;
	private String filePath = "";
	private String fileName = "";
	/**
	 * Set once per instance; it is the camera's output file and the output of every crop.
	 */
	private Uri fileUri = null;
	private boolean isCrop = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Outside touches do not close the window automatically; onTouchEvent closes it on
		// ACTION_UP instead.
		this.setFinishOnTouchOutside(false);
		setContentView(R.layout.activity_dialog_select_pictures);

		photoUtil = new PhotoUtil(this);

		btn_take_picture = (TextView) findViewById(R.id.btn_take_picture);
		btn_take_picture.setOnClickListener(this);

		btn_from_album = (TextView) findViewById(R.id.btn_from_album);
		btn_from_album.setOnClickListener(this);

		filePath = FileUtils.getDiskFileDir(this);
		// A millisecond timestamp, so each opening of this screen targets a new file name.
		fileName = System.currentTimeMillis() + ".jpg";
		fileUri = Uri.fromFile(new File(filePath, fileName));

		// False unless the caller asks for cropping.
		isCrop = getIntent().getBooleanExtra("isCrop", false);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_picture:
			photoUtil.takePicture(fileUri);
			break;
		case R.id.btn_from_album:
			photoUtil.selectAlbum(fileUri, isCrop);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 拍照
			case 1001:
				// Crops the captured photo in place: fileUri is both source and destination.
				if (isCrop) {
					photoUtil.cameraCropImageUri(fileUri, fileUri);
				} else {
					Intent resultIntnet = new Intent();
					resultIntnet.setData(fileUri);
					setResult(RESULT_OK, resultIntnet);
					finishiCurrentActivity();
				}
				break;
			case 2001:
				// Returns fileUri itself, not any Uri carried by the result Intent.
				Intent resultIntnet = new Intent();
				resultIntnet.setData(fileUri);
				setResult(RESULT_OK, resultIntnet);
				finishiCurrentActivity();
				break;
			// 选择相册
			case 5001:
				// new File(String) throws on null, so an unresolved path is replaced with an empty
				// string first.
				String path = PhotoUtil.getPath(this, data.getData());
				if (path == null) {
					path = "";
				}
				if (isCrop) {
					// The chosen album file is the crop source, and the output goes to fileUri.
					photoUtil.cameraCropImageUri(Uri.fromFile(new File(path)),
							fileUri);
				} else {
					Intent resultIntnet1 = new Intent();
					resultIntnet1.setData(Uri.fromFile(new File(path)));
					setResult(RESULT_OK, resultIntnet1);
					finishiCurrentActivity();
				}
				break;
			case 3001:
				Intent resultIntnet2 = new Intent();
				resultIntnet2.setData(fileUri);
				setResult(RESULT_OK, resultIntnet2);
				finishiCurrentActivity();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_UP closes the screen and reports the event as consumed; other actions go to the
		// default handling.
		boolean result = true;
		if (event.getAction() == MotionEvent.ACTION_UP) {
			finishiCurrentActivity();
		} else {
			result = super.onTouchEvent(event);
		}
		return result;
	}

}
