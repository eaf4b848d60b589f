/*
 * Each call launches a coroutine on a scope owned by the view model, runs the request on the IO
 * dispatcher, and routes the outcome to success, error and done. A thrown ResponseThrowable passes
 * through unchanged; any other exception becomes a NETWORK_ERROR.
 */
package com.sw.basiclib.base.mvvm

import androidx.lifecycle.ViewModel
import com.sw.basiclib.http.BodyResult
import com.sw.basiclib.http.NoBodyResult
import com.sw.basiclib.http.ResponseThrowable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The request block runs off the main thread; success, error and done run on the main thread, in
 * a later message than the call that started the request, even when the reply is already there.
 */
open class BaseViewModel : ViewModel() {

    /**
     * SupervisorJob keeps one failed request from cancelling the others; Dispatchers.Main puts the
     * callbacks on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onCleared() {
        // Cancelling when the view model is cleared drops pending callbacks, so none reach a
        // finished screen.
        scope.cancel()
    }

    fun launchNoResultBody(
        block: suspend () -> NoBodyResult,
        success: () -> Unit,
        error: (ResponseThrowable) -> Unit,
        done: () -> Unit,
        isShowLoading: Boolean = false,
    ) {
        request(block, { success() }, error, done)
    }

    fun <T> launchOnlyResultBody(
        block: suspend () -> BodyResult<T>,
        success: (T) -> Unit,
        error: (ResponseThrowable) -> Unit,
        done: () -> Unit,
        isShowLoading: Boolean = false,
    ) {
        // data is nullable in BodyResult, so a reply without data reaches success as null.
        @Suppress("UNCHECKED_CAST")
        request(block, { success(it.data as T) }, error, done)
    }

    private fun <R : NoBodyResult> request(
        block: suspend () -> R,
        success: (R) -> Unit,
        error: (ResponseThrowable) -> Unit,
        done: () -> Unit,
    ) {
        scope.launch {
            val result = try {
                withContext(Dispatchers.IO) { block() }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so a cleared view model stops the coroutine instead of
                // reporting an error.
                throw e
            } catch (e: Throwable) {
                error(e as? ResponseThrowable ?: ResponseThrowable(ResponseThrowable.NETWORK_ERROR, "网络异常，请稍后重试"))
                done()
                return@launch
            }
            if (result.isSuccess()) {
                success(result)
            } else {
                // A reply whose code is not 200 becomes an error with that code; a null msg
                // becomes an empty string.
                error(ResponseThrowable(result.code, result.msg ?: ""))
            }
            // done follows success or error on every path except cancellation.
            done()
        }
    }
}
