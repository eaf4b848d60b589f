/*
 * Links a TabLayout of five tabs to a ViewPager with one extra leading page. Tab index i maps to
 * page i + 1 in both directions, and a swipe onto page 0 bounces back to page 1.
 */
package com.sw.chatgpt.core.main.tab

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.sw.chatgpt.core.main.MainActivity
import com.sw.chatgpt.core.main.create.CreateFragment
import com.sw.chatgpt.core.setting.SettingFragment

/**
 * The five main tabs. Tab i shows pager page i + 1; page 0 has no tab. A tab whose fragment is
 * not joined yet (null) shows an empty page.
 */
class MainTabHelper(private val activity: MainActivity) {

    /**
     * Each entry is a tab label with a factory, so a fragment is made only when the pager asks for
     * its page.
     */
    private val tabs = listOf<Pair<String, (() -> Fragment)?>>(
        "聊天" to { com.sw.chatgpt.core.main.chat.ChatFragment() },
        "助手" to { com.sw.chatgpt.core.main.assistant.AssistantFragment() },
        "创作" to { CreateFragment() },
        "工具" to { com.sw.chatgpt.core.main.tool.ToolFragment() },
        "我的" to { SettingFragment() },
    )

    fun init(tabLayout: TabLayout, viewPager: ViewPager) {
        // All pages stay alive, so a fragment's view is made once.
        viewPager.offscreenPageLimit = tabs.size
        viewPager.adapter = object : FragmentPagerAdapter(activity.supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            // One blank page plus one page per tab, which makes 6 here.
            override fun getCount(): Int = tabs.size + 1

            // Page 0 is always a bare Fragment; for example, page 4 invokes the factory of
            // tabs[3], which builds ToolFragment.
            override fun getItem(position: Int): Fragment =
                if (position == 0) Fragment() else tabs[position - 1].second?.invoke() ?: Fragment()
        }
        for (tab in tabs) {
            // Added unselected; the initial selection comes from the page listener once
            // currentItem is set.
            tabLayout.addTab(tabLayout.newTab().setText(tab.first), false)
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Switches pages without animation.
                viewPager.setCurrentItem(tab.position + 1, false)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Page 0 cannot be shown: any arrival there moves straight to page 1.
                if (position == 0) {
                    viewPager.currentItem = 1
                } else {
                    tabLayout.selectTab(tabLayout.getTabAt(position - 1))
                }
            }
        })
        // Page 1 fires onPageSelected, which selects tab 0, so the app opens on the chat tab.
        viewPager.currentItem = 1
    }
}
