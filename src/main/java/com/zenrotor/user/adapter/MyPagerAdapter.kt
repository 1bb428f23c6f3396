/*
 * Pages a list of fragments in a ViewPager with matching titles, keeping only the visible fragment
 * resumed.
 */
package com.zenrotor.user.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class MyPagerAdapter(
    fm: FragmentManager,
    private val mFragments: ArrayList<Fragment>,
    private val dynamicTitles: MutableList<String>
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int {
        return mFragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // A page past the end of dynamicTitles gets "". For example, with three fragments and two
        // titles, page 2 is untitled.
        return if (position < dynamicTitles.size) {
            dynamicTitles[position]
        } else ""
    }

    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    override fun getItemPosition(`object`: Any): Int {
        // Marks every page as changed, so notifyDataSetChanged rebuilds them all.
        return POSITION_NONE
    }
}
