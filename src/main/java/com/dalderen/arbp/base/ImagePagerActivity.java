/*
 * Shows full-size images from the data extra list in a ViewPager. Each page is a freshly built
 * ImageView into which Glide loads the address. The pager opens at the page extra, or at 0 when it
 * is absent, and a tap on any image closes the screen.
 */
package com.dalderen.arbp.base;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalderen.arbp.R;

import java.util.List;

/**
 * 图片大图浏览（extra "data" 图片地址列表，"page" 打开第几张），点击图片关闭
 */
public class ImagePagerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        final List<String> urls = getIntent().getStringArrayListExtra("data");
        ViewPager pager = (ViewPager) findViewById(R.id.image_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // check is the match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImagePagerActivity.this);
                Glide.with(ImagePagerActivity.this).load(urls.get(position)).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishiCurrentActivity();
                    }
                });
                // The page must be in the container before it is returned, or the pager cannot
                // show it.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages that leave the pager's kept range are removed, then rebuilt and reloaded
                // through Glide when they come back.
                container.removeView((View) object);
            }
        });
        // For example, page 2 with five addresses opens the third image.
        pager.setCurrentItem(getIntent().getIntExtra("page", 0));
    }
}
