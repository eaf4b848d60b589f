/*
 * Runs with one free use set on the server. It checks that the spent count hides the label and
 * that the next question opens OpenVipDialog without being asked. It also checks that a question
 * let through by a stale local count is refused by the server, which stores the refusal text as
 * its answer.
 */
package com.sw.chatgpt.core.main.chat

import android.view.View
import androidx.fragment.app.DialogFragment
import com.sw.basiclib.cache.user.SpUser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper.getMainLooper

@RunWith(RobolectricTestRunner::class)
class ChatFreeUseTest : ChatTestSupport() {

    override fun serverSettings() {
        System.setProperty("server.freeCount", "1")
    }

    @After
    fun clearSettings() {
        System.clearProperty("server.freeCount")
    }

    @Test
    fun spentFreeUsesOpenTheVipDialog() {
        openChat()
        askAndWait("第一个问题")
        // The local count reaches 0 once the answer reports the spent use.
        waitFor { SpUser.getCountLimit() == 0 }
        assertEquals(View.GONE, fragment.binding.tvFreeCount.visibility)

        // No free use left: the VIP dialog opens and nothing is asked.
        ask("第二个问题")
        shadowOf(getMainLooper()).idle()
        assertNotNull(dialog("OpenVipDialog"))
        // Still only the first question and its answer.
        assertEquals(2, contents().size)
        (dialog("OpenVipDialog") as DialogFragment).dismiss()
        shadowOf(getMainLooper()).idle()

        // A stale count lets the question out; the server stops it with -3.
        SpUser.setCountLimit(1)
        askAndWait("第三个问题")
        assertEquals("免费次数已用完，开通会员可无限次使用", contents()[3])
        assertNotNull(dialog("OpenVipDialog"))
    }
}
