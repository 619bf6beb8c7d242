/*
 * Headlines tab that pairs a TabLayout with a BannerViewPager of web-list pages. createView builds
 * five titled TabBean entries, each holding a feed URL, and then setViewData creates one
 * WebListFragment per entry. Both lists go to HeadlinesAdapter, so tab i and page i match by
 * index.
 */
package com.dalderen.arbp.function.maintab.fragment;

import android.support.design.widget.TabLayout;
import android.view.View;

import com.dalderen.arbp.R;
import com.dalderen.arbp.function.maintab.adapter.HeadlinesAdapter;
import com.dalderen.arbp.function.maintab.bean.TabBean;
import com.dalderen.arbp.function.maintab.widgth.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

public class HeadlinesFrament extends BaseMainTabFragment {

    private TabLayout tabLayout = null;
    private BannerViewPager viewPager;
    private List<TabBean> list;

    @Override
    protected void createView(View rootView) {
        tabLayout =  (TabLayout) rootView.findViewById(R.id.fragment_new_shop_tablayout);
        viewPager = (BannerViewPager) rootView.findViewById(R.id.fragment_new_shop_viewpager);
        // The order of the adds below is the order of the tabs.
        list = new ArrayList<>();
        list.add(new TabBean("娱乐" , "https://cpu.baidu.com/1001/c2eb70f3?scid=10672"));
        list.add(new TabBean("科技" ,"https://cpu.baidu.com/1013/c2eb70f3?scid=10676"));
        list.add(new TabBean("手机" , "https://cpu.baidu.com/1005/c2eb70f3?scid=10673"));
        list.add(new TabBean("汽车" , "https://cpu.baidu.com/1007/c2eb70f3?scid=10674"));
        list.add(new TabBean("房产" , "https://cpu.baidu.com/1008/c2eb70f3?scid=10675"));
        setViewData();
    }

    private void setViewData() {
        // The fragment count follows list.size(), so both adapter lists have the same length, five
        // here.
        List<WebListFragment>listFrament = new ArrayList<>();
        for(int i = 0 ; i < list.size() ;i++){
              WebListFragment fragment = new WebListFragment();
            listFrament.add(fragment);
        }
        // getChildFragmentManager is used because the pages are nested inside this fragment.
        HeadlinesAdapter myAdapter = new HeadlinesAdapter(getChildFragmentManager(), listFrament , list);
        viewPager.setAdapter(myAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);//设置Tab模式
        // This later setTabMode call replaces the earlier one, so the tabs end up fixed rather
        // than scrollable.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    public int setRootViewId() {
        return R.layout.fragment_headlines;
    }
}
