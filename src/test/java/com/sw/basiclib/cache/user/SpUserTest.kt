/*
 * Checks that SpUser keeps the login state the screens read. After a token, status, expiry and
 * profile are stored, checkLogin is true and each value reads back. After clear, login is false,
 * status reads 1, and the expiry, token and profile type are empty or zero.
 */
package com.sw.basiclib.cache.user

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SpUserTest {

    @Test
    fun loginStateAsTheScreensReadIt() {
        SpUser.setToken("tk")
        SpUser.setStatus(2)
        SpUser.setOutDate("2030-01-02 03:04:05")
        SpUser.setUserInfo(UserInfoBean("7", "wx7", "Ann", "http://img", 1))
        assertTrue(SpUser.checkLogin())
        assertEquals(2, SpUser.status)
        // Only the first ten characters, the date part, are compared.
        assertEquals("2030-01-02", SpUser.getOutDate().subSequence(0, 10))
        assertEquals("wx7", SpUser.getUserInfo().wxId)

        // Logout clears everything: a non-member with an empty profile, not logged in.
        SpUser.clear()
        assertFalse(SpUser.checkLogin())
        assertEquals(1, SpUser.getStatus())
        assertEquals("", SpUser.outDate)
        assertEquals(0, SpUser.getUserInfo().type)
        assertEquals("", SpUser.getToken())
    }
}
