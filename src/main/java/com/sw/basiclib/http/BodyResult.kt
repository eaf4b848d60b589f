/*
 * A reply envelope with a typed data payload, null when absent.
 */
package com.sw.basiclib.http

class BodyResult<T>(
    code: Int = 0,
    msg: String? = null,
    val data: T? = null,
) : NoBodyResult(code, msg)
