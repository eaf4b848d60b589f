/*
 * Runs each feedback request through the base class launch helpers and publishes the outcome to
 * its own LiveData, which a screen observes. Each method pairs a request block with error, success
 * and done callbacks. Most results are Booleans; submitUserFeedback and getFeedBackReply publish a
 * bean, or null on error. The error branches of submitSendVerifyContent, submitCreateFeedback and
 * getFeedBackReply also toast errMsg. Every call passes isShowLoading = false.
 */
package com.sw.chatgpt.core.feedback

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.silas.toast.ToastUtil
import com.sw.basiclib.base.mvvm.BaseViewModel
import com.sw.chatgpt.bean.SubmitUserFeedbackBean
import com.sw.chatgpt.core.feedback.bean.AnswerFeedBackListBean

class FeedBackViewModel :BaseViewModel(){
    val feedbackResult = MutableLiveData<Boolean>()
    /**
     * Holds the returned bean on success and null on error, so observers must handle null.
     */
    val submitUserFeedbackResult = MutableLiveData<SubmitUserFeedbackBean>()
    val submitSendVerifyContentResult = MutableLiveData<Boolean>()
    val submitCreateFeedbackResult = MutableLiveData<Boolean>()
    val readFeedBackReplyResult = MutableLiveData<Boolean>()
    /**
     * Null means the request failed, and ContentFeedbackListActivity's observer relies on that.
     */
    val getFeedBackReplyResult = MutableLiveData<AnswerFeedBackListBean>()
    /**
     * 反馈
     */
    fun feedback(context: Context, phone: String, content: String) {
        // The error branch posts only false with no toast, so the observing screen must report the
        // failure itself.
        launchNoResultBody(
            block = {
                feedbackRequest(phone, content, context)
            },
            error = {
                feedbackResult.value = false
            },
            success = {
                feedbackResult.value = true
            },
            done = {
                feedbackDone()
            },
            isShowLoading = false,
        )
    }

    /**
     * 提交用户反馈
     */
    fun submitUserFeedback(id:String,word:String) {
        launchOnlyResultBody(
            block = {
                submitUserFeedbackRequest(id,word)
            },
            success = {
                submitUserFeedbackResult.value = it
            },
            error = {
                submitUserFeedbackResult.value = null
            },
            done = {
                submitUserFeedbackDone()
            },
            isShowLoading = false,
        )
    }

    /**
     * 提交审核内容
     */
    fun submitSendVerifyContent(type:Int, word:String, content: String, assistId: Int) {
        // The request receives word first, then type, content and assistId, an order that differs
        // from this method's parameters.
        launchNoResultBody(
            block = {
                submitSendVerifyContentRequest(word, type, content, assistId)
            },
            error = {
                ToastUtil.show(it.errMsg)
                submitSendVerifyContentResult.value = false
            },
            success = {
                submitSendVerifyContentResult.value = true
            },
            done = {
                submitSendVerifyContentDone()
            },
            isShowLoading = false,
        )
    }

    /**
     * 创建反馈
     */
    fun submitCreateFeedback(id: Int, word: String) {
        // The response bean is discarded: only true or false is published. The request takes word
        // before id, the reverse of this method's parameters.
        launchOnlyResultBody(
            block = {
                submitCreateFeedbackRequest(word, id)
            },
            error = {
                ToastUtil.show(it.errMsg)
                submitCreateFeedbackResult.value = false
            },
            success = {
                submitCreateFeedbackResult.value = true
            },
            done = {
                submitCreateFeedbackDone()
            },
            isShowLoading = false,
        )
    }

    /**
     * 已读反馈
     */
    fun readFeedBackReply(id: Int) {
        // Marks the reply with this id as read. The outcome is only a Boolean, and nothing is
        // shown to the user on error.
        launchNoResultBody(
            block = {
                readFeedBackReplyRequest(id)
            },
            error = {
                readFeedBackReplyResult.value=false
            },
            success = {
                readFeedBackReplyResult.value=true
            },
            done = {
                readFeedBackReplyDone()
            },
            isShowLoading = false,
        )
    }
    /**
     * 获取反馈回复
     */
    fun getFeedBackReply(page:Int,pageSize:Int) {
        // Failure shows errMsg and posts null. ContentFeedbackListActivity then keeps its list,
        // finishes the refresh indicator and lets a failed load-more be retried.
        launchOnlyResultBody(
            block = {
                getFeedBackReplyRequest(page,pageSize)
            },
            error = {
                ToastUtil.show(it.errMsg)
                getFeedBackReplyResult.value=null
            },
            success = {
                getFeedBackReplyResult.value = it
            },
            done = {
                getFeedBackReplyDone()
            },
            isShowLoading = false,
        )
    }
}
