package com.sw.basiclib.http

/**
 * A failed request: the server's code and msg, or NETWORK_ERROR when no reply came.
 */
class ResponseThrowable(val code: Int, val errMsg: String) : Exception(errMsg) {
    companion object {
        const val NETWORK_ERROR = 1000
    }
}
