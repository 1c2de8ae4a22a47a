/*
 * Backs a fragment ViewPager with two fixed lists. The page count comes from fragments, and each
 * title is looked up at the same position.
 */
package com.zenbevex.nucleo.presentation.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * One page per fragment; a page without a title gets none.
 */
open class BasePagerAdapter<T : Fragment>(
    fm: FragmentManager,
    val fragments: List<T>,
    val titles: List<String>
) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * getOrNull gives null when titles is shorter, so three fragments with two titles leave the
     * page at position 2 untitled.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)
}
