/*
 * Shows the app's version and offers three actions: installing a downloaded update, rating the app
 * in a market app, and opening the terms screen. onCreate compares the version cached under
 * appVersion with the installed one and labels tv_new_version with 可更新 or 已最新. onClick later reads
 * that label to decide whether the update file may be opened. The update file is opened only when
 * it exists and isSignedLikeThisApp finds the same package name and signatures as the running app.
 */
package com.dalderen.arbp.function.usercenter.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BaseActivity;
import com.dalderen.arbp.base.Constant;
import com.dalderen.arbp.utils.cache.ACache;
import com.dalderen.arbp.utils.other.ApkUtils;
import com.dalderen.arbp.utils.other.FileUtils;

import java.io.File;
import java.util.Arrays;

public class AboutBaoBanActivity extends BaseActivity implements View.OnClickListener{
	private TextView tv_title;
	private ImageView img_btn_back;
	private TextView tv_new_version,tv_version;
	private LinearLayout ll_check_version,ll_pingfen,ll_xieyi;
	private ACache cache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cache = ACache.get(AboutBaoBanActivity.this);
		setContentView(R.layout.activity_about_baoban);
		// Binds tv_new_version, so this must run before the version check below.
		findViews();
		if (cache.getAsString("appVersion") != null) {
			// Versions are compared as integers after the dots are removed. Cached 1.3.0 gives 130
			// and installed 1.2.9 gives 129; since 130 > 129, the label reads 可更新. A version
			// holding anything besides digits and dots makes parseInt throw NumberFormatException.
			if (Integer.parseInt(cache.getAsString("appVersion").replaceAll("\\.", "")) > Integer.parseInt(ApkUtils.getVersionName(AboutBaoBanActivity.this).replaceAll("\\.", ""))) {
				tv_new_version.setText("可更新");
			}else{
				tv_new_version.setText("已最新");
			}
		}else {
			tv_new_version.setText("已最新");
		}
	}

	private void findViews() {
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText("关于安荣物业");
		img_btn_back=(ImageView) findViewById(R.id.img_btn_back);
		tv_version=(TextView) findViewById(R.id.tv_version);
		ll_check_version=(LinearLayout) findViewById(R.id.ll_check_version);
		ll_pingfen=(LinearLayout) findViewById(R.id.ll_pingfen);
		ll_xieyi=(LinearLayout) findViewById(R.id.ll_xieyi);
		tv_new_version=(TextView) findViewById(R.id.tv_new_version);
		tv_version.setText("V " + ApkUtils.getVersionName(AboutBaoBanActivity.this));
		img_btn_back.setOnClickListener(this);
		ll_pingfen.setOnClickListener(this);
		ll_xieyi.setOnClickListener(this);
		ll_check_version.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_check_version:
			// Decided by the label set in onCreate, not by a new check. When the file is missing
			// or its signatures differ, the tap does nothing.
			if (tv_new_version.getText().toString().equals("可更新")) {
				File file = new File(Constant.NEW_VERSION_FILE);
				if (file.exists() && isSignedLikeThisApp(file)) {
					FileUtils.openFile(file, AboutBaoBanActivity.this);
				}
			} else {
				Toast.makeText(AboutBaoBanActivity.this, "已是最新版本", Toast.LENGTH_SHORT).show();
			}
			break;
			case R.id.ll_pingfen:
				openApplicationMarket(getPackageName());
				break;
			case R.id.ll_xieyi:
				Intent intent = new Intent(AboutBaoBanActivity.this,ClauseActivity.class);
				startActivity(intent);
				break;
			case R.id.img_btn_back:
				finishiCurrentActivity();
				break;
		}
	}
	private boolean isSignedLikeThisApp(File apk) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		// A file that cannot be read as a package, carries no signatures, or names another package
		// is refused.
		if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the signature arrays element by element and in order, so both
			// count and order must match.
			return own.signatures != null && Arrays.equals(own.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	private void openApplicationMarket(String packageName) {
		// If no app handles the market link, startActivity throws; the catch then shows a toast
		// and opens a web page in the browser instead.
		try {
			String str = "market://details?id=" + packageName;
			Intent localIntent = new Intent("android.intent.action.VIEW");
			localIntent.setData(Uri.parse(str));
			startActivity(localIntent);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext() , "打开应用商店失败", Toast.LENGTH_SHORT).show();
			String url = "http://app.mi.com/detail/163525?ref=search";
			openLinkBySystem(url);
		}
	}
	/**
	 * 使用系统默认的浏览器打开指定网页
	 * @param url the target web's url  
	 */
	private void openLinkBySystem(String url){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		startActivity(intent);
	}
}
