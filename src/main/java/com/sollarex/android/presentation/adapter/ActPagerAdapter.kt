/*
 * Serves a list of BaseFragment pages to a ViewPager and can look up the fragment instance the
 * manager holds for a page by its tag.
 */
package com.sollarex.android.presentation.adapter

import android.support.v4.app.FragmentManager
import android.support.v4.view.PagerAdapter

import com.zenbevex.nucleo.presentation.adapter.BasePagerAdapter
import com.zenbevex.nucleosnucleo.presentation.BaseFragment

class ActPagerAdapter(
    val fm: FragmentManager,
    fragments: List<BaseFragment> = ArrayList(),
    titles: List<String> = ArrayList()): BasePagerAdapter<BaseFragment>(fm, fragments, titles) {

    override fun getItem(position: Int): BaseFragment {
        return fragments[position]
    }

    /**
     * Returns null when the stored fragment has no tag or the manager has no fragment with that
     * tag.
     */
    fun getFragment(positon:Int) = fragments[positon].tag?.let { fm.findFragmentByTag(it) }

    // Forces the pager to recreate its pages whenever the data set changes
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
