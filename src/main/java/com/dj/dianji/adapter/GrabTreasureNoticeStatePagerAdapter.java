/*
 * Feeds a ViewPager with one GrabTreasureNoticeGoodsFragment per state bean and uses each state's
 * description as that page's tab title. The constructor builds every fragment at once, and
 * resetStates later rebuilds them after first removing the old ones from the FragmentManager.
 * Because getItemPosition always returns POSITION_NONE, each notifyDataSetChanged makes the pager
 * throw away its current pages and request them all again.
 */
package com.dj.dianji.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.dj.dianji.bean.GrabTreasureStateBean;
import com.dj.dianji.fragment.GrabTreasureNoticeGoodsFragment;

import java.util.ArrayList;

//夺宝数据适配器
public class GrabTreasureNoticeStatePagerAdapter extends FragmentPagerAdapter {
    /**
     * Read only while createFragments runs, so the constructor always builds with the empty
     * default; call setGoodsType before resetStates for a new type to reach the fragments.
     */
    public String goodsType="";
    public FragmentManager fragmentManager;
    public ArrayList<Fragment> fragments;
    public ArrayList<GrabTreasureStateBean> states;

    public GrabTreasureNoticeStatePagerAdapter(FragmentManager fm, ArrayList<GrabTreasureStateBean> states) {
        super(fm);
        this.fragmentManager = fm;
        fragments = new ArrayList<>();
        this.states = states;
        createFragments();
    }

    public void createFragments() {
        for (GrabTreasureStateBean state : states) {
            fragments.add(GrabTreasureNoticeGoodsFragment.create(goodsType, state));
        }
    }

    /**
     * The old fragments are removed and the removal is executed at once, before new ones are
     * built, so the manager holds no stale pages when the pager asks for items again.
     */
    public void resetStates(ArrayList<GrabTreasureStateBean> states) {
        if (fragments != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Fragment f : fragments) {
                ft.remove(f);
            }
            ft.commit();
            fragmentManager.executePendingTransactions();
        }
        this.states = states;
        if (fragments !=null) {
            fragments.clear();
        }
        fragments = new ArrayList<>();
        createFragments();
        notifyDataSetChanged();
    }

    public void setGoodsType(String goodsType) {
        this.goodsType=goodsType;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles come from states at the same index as fragments, which lines up because
        // createFragments builds exactly one fragment per state.
        return states.get(position).getStateDes();
    }
}
