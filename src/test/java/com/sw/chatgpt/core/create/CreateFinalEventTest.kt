/*
 * Drives the creation result screen through openShow against the stub server and checks how the
 * stream's final event ends up on screen. Both classes reuse CreateTestSupport's per-test server,
 * visitor login and MainActivity. The first class covers a finished text refused after the check,
 * and a stop caused by a replaced token. The second sets the server's free count before the server
 * starts, so its first stream is stopped.
 */
package com.sw.chatgpt.core.create

import android.view.View
import androidx.fragment.app.DialogFragment
import com.sw.basiclib.cache.user.SpUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The final event: with resultMsg the server checks the finished text, without it message is the text. */
@RunWith(RobolectricTestRunner::class)
class CreateFinalEventTest : CreateTestSupport() {

    @Test
    fun aFinishedTextRefusedByTheServerShowsAnErrorAndIsDeleted() {
        val show = openShow(13, "敏感内容", "广告语")
        // The deletion result is the last step of the refusal, so waiting on it ensures the list
        // check below sees the record gone.
        waitFor { show.viewModel.getDeleteAICreateResult.value != null }

        assertEquals("数据错误", show.binding.tvCreateShowContent.text.toString())
        assertEquals("重新生成", show.binding.tvCreateShowRebuild.text.toString())
        // A separate view model asks the server for the user's creations; an empty list shows the
        // refused text was not kept.
        val check = CreateViewModel()
        check.getUserAICreateLists(1, 10)
        waitFor { check.getUserAICreateListsResult.value != null }
        assertEquals(0, check.getUserAICreateListsResult.value!!.list!!.size)
    }

    @Test
    fun aServerStopIsShownAsTheTextWithoutACheck() {
        // Replacing the visitor's token after login makes the stream end with the login-expired
        // message as its text.
        SpUser.setToken("expired")
        val show = openShow(13, "夏天", "广告语")

        assertEquals("登录失效，请重新登录", show.binding.tvCreateShowContent.text.toString())
        assertEquals(View.VISIBLE, show.binding.tvCreateShowNum.visibility)
        // The sensitive check never ran, so its result stays null.
        assertNull(show.viewModel.streamSensitiveCheckResult.value)
        assertTrue(show.binding.tvCreateShowRebuild.isEnabled)
    }
}

/** Free uses spent: the server's -3 stop opens the VIP dialog. */
@RunWith(RobolectricTestRunner::class)
class CreateFreeUsesSpentTest : CreateTestSupport() {
    override fun serverSettings() {
        // Called first in startServer, before StubServer.start, so this server starts with zero
        // free uses.
        System.setProperty("server.freeCount", "0")
    }

    @Test
    fun freeUsesSpentOpensTheVipDialog() {
        // Cleared after setup has already started the server, so the setting does not carry into
        // other tests.
        System.clearProperty("server.freeCount")
        val show = openShow(13, "夏天", "广告语")

        assertEquals("免费次数已用完，开通会员可无限次使用", show.binding.tvCreateShowContent.text.toString())
        // The word count stays hidden for this stop, unlike the expired-token stop, where it is
        // visible.
        assertEquals(View.GONE, show.binding.tvCreateShowNum.visibility)
        assertNull(show.viewModel.streamSensitiveCheckResult.value)
        assertTrue(show.supportFragmentManager.fragments.any { it is DialogFragment })
    }
}
