/*
 * Backs a ViewPager with a fixed fragment array, and the page count follows the fragments alone.
 */
package com.fennefen.basicui.ext

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * One page per fragment, titled by the title at the same position.
 */
class TabFragmentPagerAdapter(
    fragmentManager: FragmentManager,
    private val fragments: Array<out Fragment>,
    private val titles: Array<out CharSequence>
) : FragmentPagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * A titles array shorter than the fragments gives null titles for the extra pages instead of
     * throwing; for example, three fragments and two titles leave page 2 untitled.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)
}
