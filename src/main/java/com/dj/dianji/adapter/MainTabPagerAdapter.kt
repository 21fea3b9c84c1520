/*
 * Supplies the main tab fragments to a ViewPager by position. The page count is the value given to
 * the constructor.
 */
package com.dj.dianji.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.dj.dianji.fragment.GrabTreasureFragment
import com.dj.dianji.fragment.HomeFragment
import com.dj.dianji.fragment.MessageFragment
import com.dj.dianji.fragment.MineFragment

/**
 * 首页tab的viewpage适配器
 */
class MainTabPagerAdapter(fm: FragmentManager, private val count: Int) : FragmentPagerAdapter(fm, count) {

    override fun getCount(): Int {
        return count
    }

    /**
     * Positions 0 to 3 map to HomeFragment, MessageFragment, GrabTreasureFragment and
     * MineFragment; any other position falls back to a new HomeFragment. FragmentPagerAdapter
     * calls this only when it holds no fragment for that position.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> HomeFragment.newInstance()
            1 -> MessageFragment.create()
            2 -> GrabTreasureFragment.newInstance()
            3 -> MineFragment.create()
            else -> HomeFragment.newInstance()
        }
    }
}
