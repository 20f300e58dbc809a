/*
 * Pages a fixed list of fragments in a ViewPager, with optional tab titles taken from a parallel
 * list.
 */
package com.quararen.base.widget

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class CommonPagerAdapter(
    private val fragmentsList: List<Fragment>,
    mFm: FragmentManager,
    var titles: List<String>? = null
) : FragmentStatePagerAdapter(mFm) {


    override fun getCount(): Int {
        return fragmentsList.size
    }

    override fun getItem(position: Int): Fragment {
        return fragmentsList[position]
    }

    /**
     * POSITION_NONE makes every page be rebuilt on notifyDataSetChanged.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // titles must have at least as many entries as fragmentsList, or this index throws.
        return if (titles != null) titles!![position] else super.getPageTitle(position)
    }


}
