/*
 * Shows a fragment list built by the caller as pager pages, taking each tab title from a parallel
 * array.
 */
package com.dj.dianji.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class TabLayoutFragmentPagerAdapter extends FragmentPagerAdapter {

    public String[] mTitles;
    public ArrayList<Fragment> fragments;

    public TabLayoutFragmentPagerAdapter(FragmentManager fm, String[] titles , ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        this.mTitles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // mTitles is indexed by page position, so it needs at least as many entries as fragments;
        // a shorter array throws ArrayIndexOutOfBoundsException.
        return mTitles[position];
    }
}
