/*
 * Covers the creation tab end to end on top of CreateTestSupport. It checks the tab's three
 * categories and their templates, a template leading through CreateDetailActivity to a streamed
 * result, the records screen listing and deleting a creation, and the footer opening the wish
 * screen. Each screen change is followed with started, and each server reply is awaited with
 * waitFor.
 */
package com.sw.chatgpt.core.create

import android.view.View
import android.widget.ImageView
import com.sw.chatgpt.R
import com.sw.chatgpt.core.create.adapter.CreateRecordAdapter
import com.sw.chatgpt.core.main.create.adapter.CreateAdapter
import com.sw.chatgpt.core.wish.EditWishActivity
import com.sw.chatgpt.util.WordUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CreateTabTest : CreateTestSupport() {

    @Test
    fun choosingAnItemAndEnteringKeywordsStreamsTheText() {
        // The tabs appear asynchronously, so their count is awaited before the titles are read.
        waitFor { tab.binding.tabLayout.tabCount == 3 }
        assertEquals(listOf("热门", "文案", "学习"), (0 until 3).map { tab.binding.tabLayout.getTabAt(it)!!.text.toString() })
        // Asking for index 2 waits until at least three templates are loaded before the adapter is
        // read.
        tile(2)
        val adapter = page.binding.rvCreateContent.adapter as CreateAdapter
        assertEquals(listOf("绘画", "小红书文案", "朋友圈文案"), adapter.data.map { it.title })

        tile(1).performClick()
        // The detail screen is started from the host activity, so its intent is taken from host.
        val detail = started<CreateDetailActivity>(host)
        detail.binding.etCreateKeyword.setText("春天的花")
        detail.binding.tvCreateConfirm.performClick()
        val show = started<CreateDetailShowActivity>(detail)
        // A true sensitive check is the point at which the streamed text is accepted and shown.
        waitFor { show.viewModel.streamSensitiveCheckResult.value == true }

        val text = "【小红书文案】关于“春天的花”：第一，明确主题，围绕春天的花展开。第二，语言简洁，条理清楚。第三，结尾点题，呼应开头。"
        assertEquals("小红书文案", show.findViewById<android.widget.TextView>(R.id.toolbar_title).text.toString())
        assertEquals("输入关键词：\n春天的花", show.binding.tvCreateShowTitleContent.text.toString())
        assertEquals(text, show.binding.tvCreateShowContent.text.toString())
        // The count shown is whatever WordUtil.getMSWordsCount returns for the text, followed by
        // 字.
        assertEquals("${WordUtil.getMSWordsCount(text)}字", show.binding.tvCreateShowNum.text.toString())
        assertEquals("重新生成", show.binding.tvCreateShowRebuild.text.toString())
        assertTrue(show.binding.tvCreateShowRebuild.isEnabled)
        // The output-type switch stays hidden here, while template 16 in CreateShowTest shows it.
        assertEquals(View.GONE, show.binding.tvCreateChangeOutputType.visibility)
    }

    @Test
    fun recordsListTheCreationsAndDeleteThem() {
        // openShow leaves one creation on the server for this device's user.
        openShow(15, "我的老师", "作文")
        tab.binding.tvCreateMy.performClick()
        val records = started<CreateRecordActivity>(host)
        val adapter = records.binding.rvCreateRecord.adapter as CreateRecordAdapter
        waitFor { adapter.data.size == 1 }
        assertEquals("我的老师", adapter.data[0].content)

        // Laying out the list gives row 0 a view holder, so its delete button can be tapped.
        row(records.binding.rvCreateRecord, 0).findViewById<View>(R.id.tv_record_delete).performClick()
        waitFor { adapter.data.isEmpty() }
        val check = CreateViewModel()
        check.getUserAICreateLists(1, 10)
        waitFor { check.getUserAICreateListsResult.value != null }
        // A fresh view model confirms that the server's list is empty too, not just the adapter.
        assertEquals(0, check.getUserAICreateListsResult.value!!.list!!.size)
    }

    @Test
    fun theFooterOpensTheWishScreenWhichSendsAWish() {
        tile(0)
        val adapter = page.binding.rvCreateContent.adapter as CreateAdapter
        adapter.footerLayout!!.findViewById<ImageView>(R.id.iv_add_function).performClick()
        val wish = started<EditWishActivity>(host)
        wish.binding.etWishContent.setText("希望增加写诗功能")
        // The counter shows the entered length out of 200; the wish text has 8 characters.
        assertEquals("8/200", wish.binding.tvWishNum.text.toString())
        wish.binding.tvWishCommit.performClick()
        // The wish screen finishing marks the commit as accepted, after which the success toast is
        // checked.
        waitFor { wish.isFinishing }
        assertEquals("提交成功，感谢您的建议", ShadowToast.getTextOfLatestToast())
    }
}
