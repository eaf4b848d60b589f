/*
 * Builds a ViewPager with one CreateListFragment per entry of CreateTypeBean.list and lets the
 * TabLayout take its tab titles from the type names.
 */
package com.sw.chatgpt.core.main.create.tab

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.sw.chatgpt.core.main.create.CreateFragment
import com.sw.chatgpt.core.main.create.CreateListFragment
import com.sw.chatgpt.core.main.create.bean.CreateTypeBean

/**
 * One tab per creation type; page i lists the templates of type i.
 */
class CreateTabHelper(private val fragment: CreateFragment, private val bean: CreateTypeBean) {

    fun init(tabLayout: TabLayout, viewPager: ViewPager) {
        val types = bean.list
        // The child fragment manager ties the pages to CreateFragment, and only the visible page
        // is resumed.
        viewPager.adapter = object : FragmentPagerAdapter(fragment.childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = types.size

            // Each page gets both the whole type item and its index.
            override fun getItem(position: Int): Fragment = CreateListFragment.start(types[position], position)

            override fun getPageTitle(position: Int): CharSequence = types[position].typeName
        }
        tabLayout.setupWithViewPager(viewPager)
    }
}
