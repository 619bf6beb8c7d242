/*
 * Feeds a tabbed ViewPager from two parallel lists: the fragment at index i is shown under the
 * title of tabs[i], and it loads the URL of tabs[i]. Both lists are held by reference, not copied.
 * The pager's page count comes from the fragment list.
 */
package com.dalderen.arbp.function.maintab.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalderen.arbp.function.maintab.bean.TabBean;
import com.dalderen.arbp.function.maintab.fragment.WebListFragment;

import java.util.List;

/**
 * 头条选项卡适配器：每个选项卡一个网页
 */
public class HeadlinesAdapter extends FragmentPagerAdapter {
    private List<WebListFragment> fragments;
    private List<TabBean> tabs;

    public HeadlinesAdapter(FragmentManager fm, List<WebListFragment> fragments, List<TabBean> tabs) {
        super(fm);
        this.fragments = fragments;
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the caller's prebuilt instance, not a new one. FragmentPagerAdapter calls
        // getItem only when that page's fragment is not already in the FragmentManager.
        WebListFragment fragment = fragments.get(position);
        Bundle args = new Bundle();
        // Fragments and tabs are paired by index. tabs must be at least as long as fragments, or
        // get(position) throws here and in getPageTitle.
        args.putString("url", tabs.get(position).getUrl());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        // With 3 fragments and 5 tabs, only 3 pages are shown and the last 2 tabs are never read.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }
}
