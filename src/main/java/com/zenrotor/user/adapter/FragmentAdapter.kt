/*
 * Feeds a list of fragments to ViewPager2, one page per entry in list order.
 */
package com.zenrotor.user.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val fragmentList: MutableList<Fragment>?
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    override fun createFragment(position: Int): Fragment {
        return fragmentList!![position]
    }

    override fun getItemCount(): Int {
        // A null or empty list yields zero pages, so createFragment, which uses !!, is never asked
        // for a position.
        return if (fragmentList != null && !fragmentList.isEmpty()) fragmentList.size else 0
    }
}
