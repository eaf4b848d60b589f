/*
 * Checks that a result containing a loaded sensitive word is replaced by a warning and that the
 * rebuild button becomes a feedback button. Confirming the feedback dialog then leaves one entry
 * on the server, holding the word with type 3, and shows the submitted toast.
 */
package com.sw.chatgpt.core.create

import com.sw.chatgpt.R
import com.sw.chatgpt.core.feedback.FeedBackViewModel
import com.sw.chatgpt.core.feedback.dialog.CreateFeedbackDialog
import com.sw.chatgpt.util.sensitive.SensitiveWordUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CreateSensitiveTest : CreateTestSupport() {

    @Test
    fun aSensitiveResultOffersFeedbackWhichIsSubmitted() {
        // The template title is loaded as a type-1 word, so the streamed text that contains it
        // gets flagged.
        SensitiveWordUtil.loadWords(1, listOf("产品介绍"))
        val show = openShow(14, "保温杯", "产品介绍")
        val b = show.binding
        assertTrue(b.tvCreateShowContent.text.startsWith("抱歉，生成的内容可能包含敏感词汇"))
        assertEquals("去反馈", b.tvCreateShowRebuild.text.toString())

        b.tvCreateShowRebuild.performClick()
        waitFor { show.supportFragmentManager.fragments.any { it is CreateFeedbackDialog } }
        val dialog = show.supportFragmentManager.fragments.first { it is CreateFeedbackDialog }
        dialog.requireView().findViewById<android.view.View>(R.id.tv_confirm).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "反馈已提交，审核通过后将通知您" }

        // A fresh FeedBackViewModel reads the server's feedback list to confirm the submission
        // arrived.
        val feedback = FeedBackViewModel()
        feedback.getFeedBackReply(1, 20)
        waitFor { feedback.getFeedBackReplyResult.value != null }
        // single() fails unless exactly one feedback entry exists.
        val item = feedback.getFeedBackReplyResult.value!!.list!!.single()
        assertEquals(listOf("产品介绍", 3), listOf(item.word, item.type))
    }
}
