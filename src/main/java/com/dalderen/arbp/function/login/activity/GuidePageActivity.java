/*
 * Shows three full-screen intro pages in a ViewPager with a row of indicator dots, and offers a
 * button that opens LoginActivity and finishes this screen. initViewData inflates one view per
 * page and builds a matching dot. The page-change listener then highlights the selected dot and
 * swaps the dots for the button on the last page. The adapter serves the pre-inflated views from
 * pageViewsList, adding them to the pager and removing them as it asks.
 */
package com.dalderen.arbp.function.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BaseActivity;

import java.util.ArrayList;

public class GuidePageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_guide_page);
		initView();
		initViewData();
	}

	private Button btn_login;
	private ViewPager viewpager_guide;
	private ImageView[] dotViewsArray;
	private LinearLayout ll_dotView;
	private ArrayList<View> pageViewsList;
	/**
	 * Layout order here is page order.
	 */
	private int guideLayouts[] = { R.layout.layout_guide_one,
			R.layout.layout_guide_two, R.layout.layout_guide_three };

	private void initView() {
		btn_login = (Button) findViewById(R.id.btn_login);
		ll_dotView = (LinearLayout) findViewById(R.id.ll_dotView);
		viewpager_guide = (ViewPager) findViewById(R.id.viewpager_guide);
		btn_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GuidePageActivity.this, LoginActivity.class);
				startActivity(intent);
				finishiCurrentActivity();
			}
		});
	}

	private int currentItem = 0;

	private void initViewData() {
		pageViewsList = new ArrayList<View>();
		// The dot count drives the loop, so guideLayouts must hold at least as many layouts as there are
		// dots; each page and its dot share index i.
		dotViewsArray = new ImageView[3];
		for (int i = 0; i < dotViewsArray.length; i++) {
			View view = LayoutInflater.from(this).inflate(guideLayouts[i], null);
			pageViewsList.add(view);

			ImageView docImg = new ImageView(this);
			// Each dot is 30 by 30 with 10 on each side; LayoutParams take raw pixels, not dp.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(30,
					30);
			lp.setMargins(10, 0, 10, 0);
			docImg.setLayoutParams(lp);
			dotViewsArray[i] = docImg;

			// The first dot starts highlighted to match the pager's initial page 0.
			if (i == 0) {
				dotViewsArray[i].setBackgroundResource(R.drawable.icon_guide_dot_p);
			} else {
				dotViewsArray[i].setBackgroundResource(R.drawable.icon_guide_dot_n);
			}
			ll_dotView.addView(dotViewsArray[i]);
		}
		viewpager_guide.addOnPageChangeListener(new GuideViewPageChangeListener());
		viewpager_guide.setAdapter(new GuideViewpagerAdapter());
	}

	class GuideViewPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			currentItem = position;

			// Index 2 is the last of the three pages, so the button appears only there; adding
			// pages means changing this index.
			if (currentItem == 2) {
				btn_login.setVisibility(View.VISIBLE);
				ll_dotView.setVisibility(View.GONE);
			} else {
				btn_login.setVisibility(View.GONE);
				ll_dotView.setVisibility(View.VISIBLE);
			}

			// Leaves only the selected dot highlighted, e.g. position 1 gives the dots normal,
			// selected, normal.
			for (int j = 0; j < dotViewsArray.length; j++) {
				dotViewsArray[position]
						.setBackgroundResource(R.drawable.icon_guide_dot_p);
				if (position != j) {
					dotViewsArray[j]
							.setBackgroundResource(R.drawable.icon_guide_dot_n);
				}
			}
		}

	}

	class GuideViewpagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViewsList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key object, so an identity
			// comparison is enough.
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are kept in pageViewsList, so removal only detaches the view, and
			// instantiateItem can re-add the same instance later.
			container.removeView(pageViewsList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pageViewsList.get(position));
			return pageViewsList.get(position);
		}
	}
}
