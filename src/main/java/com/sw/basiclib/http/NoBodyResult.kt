package com.sw.basiclib.http

/**
 * Reply envelope shared with the server: {"code":200,"msg":"ok","data":...}. Success iff code == 200.
 */
open class NoBodyResult(
    val code: Int = 0,
    val msg: String? = null,
) {
    fun isSuccess(): Boolean = code == SUCCESS

    companion object {
        const val SUCCESS = 200
    }
}
